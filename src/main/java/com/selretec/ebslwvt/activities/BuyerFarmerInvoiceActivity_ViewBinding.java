/*
 * Binds BuyerFarmerInvoiceActivity's invoice screen, which shows its content as a title TextView
 * and a WebView rather than separate detail fields. The same four button ids as the ecosystem
 * invoice binding are wired through debouncing listeners to makePayment, shareInvoice, viewReceipt
 * and goHome. The same scroll view, shimmer and container ids are bound as plain fields. Required
 * lookups throw when a view is missing or of another type, and unbind clears the nine fields and
 * four listeners only once.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.R;

public class BuyerFarmerInvoiceActivity_ViewBinding implements Unbinder {
  private BuyerFarmerInvoiceActivity target;

  /**
   * Each button View field is the only reference unbind uses to take that button's listener off.
   */
  private View view7f0a00fa;

  private View view7f0a0468;

  private View view7f0a0573;

  private View view7f0a0467;

  /**
   * Roots the lookups at the window's decor view, so construct it after setContentView.
   */
  public BuyerFarmerInvoiceActivity_ViewBinding(BuyerFarmerInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyerFarmerInvoiceActivity_ViewBinding(final BuyerFarmerInvoiceActivity target,
                                                View source) {
    this.target = target;

    View view;
    // One lookup feeds both the field and the click wiring; castView throws if the view found is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.bt_make_payment, "field 'makePayment' and method 'makePayment'");
    target.makePayment = Utils.castView(view, R.id.bt_make_payment, "field 'makePayment'", Button.class);
    view7f0a00fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makePayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_invoice, "field 'shareInvoice' and method 'shareInvoice'");
    target.shareInvoice = Utils.castView(view, R.id.share_invoice, "field 'shareInvoice'", Button.class);
    view7f0a0468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareInvoice();
      }
    });
    target.screenshotView = Utils.findRequiredViewAsType(source, R.id.screnshot_content, "field 'screenshotView'", ScrollView.class);
    target.shimmerTop = Utils.findRequiredViewAsType(source, R.id.shimmer_top_view_container, "field 'shimmerTop'", ShimmerFrameLayout.class);
    target.main_container = Utils.findRequiredViewAsType(source, R.id.main_cont_linear, "field 'main_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_receipt, "field 'btnReceipt' and method 'viewReceipt'");
    target.btnReceipt = Utils.castView(view, R.id.view_receipt, "field 'btnReceipt'", Button.class);
    view7f0a0573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewReceipt();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_go_home, "field 'btnGoHome' and method 'goHome'");
    target.btnGoHome = Utils.castView(view, R.id.share_go_home, "field 'btnGoHome'", Button.class);
    view7f0a0467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome();
      }
    });
    // main_title and formatted_html_content take the place of the ecosystem invoice's per-item
    // TextViews, and unbind nulls them too.
    target.main_title = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'main_title'", TextView.class);
    target.formatted_html_content = Utils.findRequiredViewAsType(source, R.id.content_formatted, "field 'formatted_html_content'", WebView.class);
  }

  @Override
  public void unbind() {
    BuyerFarmerInvoiceActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.makePayment = null;
    target.shareInvoice = null;
    target.screenshotView = null;
    target.shimmerTop = null;
    target.main_container = null;
    target.btnReceipt = null;
    target.btnGoHome = null;
    target.main_title = null;
    target.formatted_html_content = null;

    // Once each listener is detached, the buttons no longer hold anything that reaches the
    // activity, and their View fields can be dropped.
    view7f0a00fa.setOnClickListener(null);
    view7f0a00fa = null;
    view7f0a0468.setOnClickListener(null);
    view7f0a0468 = null;
    view7f0a0573.setOnClickListener(null);
    view7f0a0573 = null;
    view7f0a0467.setOnClickListener(null);
    view7f0a0467 = null;
  }
}
