/*
 * Binds QuotationShareActivity's annotated fields to views found by id and wires its two buttons
 * to shareInvoice and goHome through debounced listeners. ButterKnife.bind(this) locates this
 * class by name and calls its one-argument constructor. unbind reverses the work, clearing the
 * fields and listeners, and may run only once.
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

public class QuotationShareActivity_ViewBinding implements Unbinder {
  private QuotationShareActivity target;

  /**
   * Holds the share button so unbind can detach its click listener later.
   */
  private View view7f0a0468;

  private View view7f0a0467;

  public QuotationShareActivity_ViewBinding(QuotationShareActivity target) {
    // The decor view is used as the search root so that every id in the activity's content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public QuotationShareActivity_ViewBinding(final QuotationShareActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes this throw IllegalStateException, with the
    // quoted field name in the message.
    target.main_string = Utils.findRequiredViewAsType(source, R.id.str_message, "field 'main_string'", TextView.class);
    target.main_title = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'main_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_invoice, "field 'shareInvoice' and method 'shareInvoice'");
    target.shareInvoice = Utils.castView(view, R.id.share_invoice, "field 'shareInvoice'", Button.class);
    view7f0a0468 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap triggers only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareInvoice();
      }
    });
    target.img_view_1 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg, "field 'img_view_1'", ImageView.class);
    target.img_view_2 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg2, "field 'img_view_2'", ImageView.class);
    target.img_view_3 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg3, "field 'img_view_3'", ImageView.class);
    target.img_view_4 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg4, "field 'img_view_4'", ImageView.class);
    target.screenshotView = Utils.findRequiredViewAsType(source, R.id.screnshot_content, "field 'screenshotView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.share_go_home, "field 'btnGoHome' and method 'goHome'");
    target.btnGoHome = Utils.castView(view, R.id.share_go_home, "field 'btnGoHome'", Button.class);
    view7f0a0467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome();
      }
    });
    target.main_content = Utils.findRequiredViewAsType(source, R.id.content_formatted, "field 'main_content'", WebView.class);
    target.footnote = Utils.findRequiredViewAsType(source, R.id.footnote, "field 'footnote'", TextView.class);
  }

  @Override
  public void unbind() {
    QuotationShareActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_string = null;
    target.main_title = null;
    target.shareInvoice = null;
    target.img_view_1 = null;
    target.img_view_2 = null;
    target.img_view_3 = null;
    target.img_view_4 = null;
    target.screenshotView = null;
    target.btnGoHome = null;
    target.main_content = null;
    target.footnote = null;

    // Removing the listeners keeps the views from holding a reference to the activity through
    // these anonymous classes.
    view7f0a0468.setOnClickListener(null);
    view7f0a0468 = null;
    view7f0a0467.setOnClickListener(null);
    view7f0a0467 = null;
  }
}
