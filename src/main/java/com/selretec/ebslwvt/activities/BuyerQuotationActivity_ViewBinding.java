/*
 * Binds BuyerQuotationActivity's annotated fields to views found under a source view and routes
 * the three button clicks to the activity's handler methods. unbind clears every binding it made
 * and can be called only once.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class BuyerQuotationActivity_ViewBinding implements Unbinder {
  private BuyerQuotationActivity target;

  private View shareInvoiceView;

  private View makeOrderView;

  private View createContractView;

  /**
   * Uses the activity's window decor view as the search root, so the activity's content view must
   * already be set before binding.
   */
  public BuyerQuotationActivity_ViewBinding(BuyerQuotationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyerQuotationActivity_ViewBinding(final BuyerQuotationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // description names the field in that message.
    target.main_string = Utils.findRequiredViewAsType(source, R.id.str_message, "field 'main_string'", TextView.class);
    target.main_title = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'main_title'", TextView.class);
    View view;
    // Each button is looked up once and kept twice: as the typed field on the activity and as a
    // private View so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.share_invoice, "field 'shareInvoice' and method 'shareInvoice'");
    target.shareInvoice = Utils.castView(view, R.id.share_invoice, "field 'shareInvoice'", Button.class);
    shareInvoiceView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched,
    // which keeps a double tap from starting two shares or opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareInvoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.make_order, "field 'btnMakeOrder' and method 'makeOrder'");
    target.btnMakeOrder = Utils.castView(view, R.id.make_order, "field 'btnMakeOrder'", Button.class);
    makeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_contract, "field 'btnCreateContract' and method 'createContract'");
    target.btnCreateContract = Utils.castView(view, R.id.create_contract, "field 'btnCreateContract'", Button.class);
    createContractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createContract();
      }
    });
    target.img_view_1 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg, "field 'img_view_1'", ImageView.class);
    target.img_view_2 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg2, "field 'img_view_2'", ImageView.class);
    target.img_view_3 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg3, "field 'img_view_3'", ImageView.class);
    target.img_view_4 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg4, "field 'img_view_4'", ImageView.class);
    target.screenshotView = Utils.findRequiredViewAsType(source, R.id.screnshot_content, "field 'screenshotView'", ScrollView.class);
    target.main_content = Utils.findRequiredViewAsType(source, R.id.content_formatted, "field 'main_content'", WebView.class);
  }

  @Override
  public void unbind() {
    // Reading and nulling target first makes a second unbind fail fast with IllegalStateException
    // instead of touching released views.
    BuyerQuotationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_string = null;
    target.main_title = null;
    target.shareInvoice = null;
    target.btnMakeOrder = null;
    target.btnCreateContract = null;
    target.img_view_1 = null;
    target.img_view_2 = null;
    target.img_view_3 = null;
    target.img_view_4 = null;
    target.screenshotView = null;
    target.main_content = null;

    // Listeners are removed from the stored button views, since the activity's fields were already
    // set to null above.
    shareInvoiceView.setOnClickListener(null);
    shareInvoiceView = null;
    makeOrderView.setOnClickListener(null);
    makeOrderView = null;
    createContractView.setOnClickListener(null);
    createContractView = null;
  }
}
