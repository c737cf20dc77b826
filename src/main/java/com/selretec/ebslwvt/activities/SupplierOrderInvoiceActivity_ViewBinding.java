/*
 * Binds the invoice screen's views to fields on the activity, sends taps on three buttons to its
 * methods, and undoes both on unbind. The constructor looks up each view by id under the source
 * view and casts it to the field's type, so a missing id or a view of the wrong class fails at
 * once rather than later. The three clickable views are also kept in this binding so unbind can
 * detach their listeners after the activity's fields are cleared. unbind may run only once; a
 * second call throws.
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

public class SupplierOrderInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and also serves as the flag that detects a repeated
   * unbind.
   */
  private SupplierOrderInvoiceActivity target;

  /**
   * Kept only so unbind can remove the click listener; the matching field on the activity is
   * cleared separately.
   */
  private View shareInvoiceView;

  private View viewReceiptView;

  private View goHomeView;

  public SupplierOrderInvoiceActivity_ViewBinding(SupplierOrderInvoiceActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be found; this
    // needs the content view to be set first, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierOrderInvoiceActivity_ViewBinding(final SupplierOrderInvoiceActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView throws IllegalStateException, using the description
    // string to name the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.share_invoice, "field 'shareInvoice' and method 'shareInvoice'");
    target.shareInvoice = Utils.castView(view, R.id.share_invoice, "field 'shareInvoice'", Button.class);
    shareInvoiceView = view;
    // The debouncing listener ignores taps that arrive while a debounced click is still being
    // handled, so quick repeated taps do not each reach shareInvoice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareInvoice();
      }
    });
    // Does the lookup and the cast in one step; a view of another class under this id throws,
    // naming the field.
    target.screenshotView = Utils
        .findRequiredViewAsType(source, R.id.screnshot_content, "field 'screenshotView'", ScrollView.class);
    target.shimmerTop = Utils
        .findRequiredViewAsType(source, R.id.shimmer_top_view_container, "field 'shimmerTop'", ShimmerFrameLayout.class);
    target.main_container = Utils
        .findRequiredViewAsType(source, R.id.main_cont_linear, "field 'main_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_receipt, "field 'btnReceipt' and method 'viewReceipt'");
    target.btnReceipt = Utils.castView(view, R.id.view_receipt, "field 'btnReceipt'", Button.class);
    viewReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewReceipt();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_go_home, "field 'btnGoHome' and method 'goHome'");
    target.btnGoHome = Utils.castView(view, R.id.share_go_home, "field 'btnGoHome'", Button.class);
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome();
      }
    });
    target.main_title = Utils
        .findRequiredViewAsType(source, R.id.big_title, "field 'main_title'", TextView.class);
    target.formatted_html_content = Utils
        .findRequiredViewAsType(source, R.id.content_formatted, "field 'formatted_html_content'", WebView.class);
  }

  @Override
  public void unbind() {
    SupplierOrderInvoiceActivity target = this.target;
    // A second unbind finds the target already null and fails here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once the layout is gone.
    target.shareInvoice = null;
    target.screenshotView = null;
    target.shimmerTop = null;
    target.main_container = null;
    target.btnReceipt = null;
    target.btnGoHome = null;
    target.main_title = null;
    target.formatted_html_content = null;

    // Each listener captures the final target, so detaching it also removes the view's path back
    // to the activity.
    shareInvoiceView.setOnClickListener(null);
    shareInvoiceView = null;
    viewReceiptView.setOnClickListener(null);
    viewReceiptView = null;
    goHomeView.setOnClickListener(null);
    goHomeView = null;
  }
}
