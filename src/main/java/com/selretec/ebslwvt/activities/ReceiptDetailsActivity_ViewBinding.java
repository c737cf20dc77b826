/*
 * Binds each view field of ReceiptDetailsActivity by id from a source view and routes clicks on
 * the share and home buttons to shareInvoice and goHome. The one-argument constructor uses the
 * activity's decor view as the source, so it needs the layout already set. unbind nulls every
 * bound field and detaches both click listeners, and it works once only.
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

public class ReceiptDetailsActivity_ViewBinding implements Unbinder {
  private ReceiptDetailsActivity target;

  private View shareInvoiceView;

  private View goHomeView;

  public ReceiptDetailsActivity_ViewBinding(ReceiptDetailsActivity target) {
    // getDecorView covers the whole window, so every id in the inflated layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public ReceiptDetailsActivity_ViewBinding(final ReceiptDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife throws when the id is absent,
    // naming both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.bt_share_receipt, "field 'shareInvoice' and method 'shareInvoice'");
    target.shareInvoice = Utils.castView(view, R.id.bt_share_receipt, "field 'shareInvoice'", Button.class);
    // The raw view is kept so unbind can detach its listener after the field is nulled.
    shareInvoiceView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not start two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareInvoice();
      }
    });
    // Each findRequiredViewAsType both requires the id and checks the type, failing with the given
    // field name if either is wrong.
    target.receiptLayout = Utils.findRequiredViewAsType(source, R.id.receipt_details, "field 'receiptLayout'", LinearLayout.class);
    target.shimmerTop = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerTop'", ShimmerFrameLayout.class);
    target.ReceiptDate = Utils.findRequiredViewAsType(source, R.id.payment_date, "field 'ReceiptDate'", TextView.class);
    target.paidBy = Utils.findRequiredViewAsType(source, R.id.receipt_paid_by, "field 'paidBy'", TextView.class);
    target.paidTo = Utils.findRequiredViewAsType(source, R.id.receipt_paid_to, "field 'paidTo'", TextView.class);
    target.quotationNumber = Utils.findRequiredViewAsType(source, R.id.receipt_quotation_num, "field 'quotationNumber'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.receipt_order_num, "field 'orderNumber'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.receipt_product, "field 'productName'", TextView.class);
    target.receiptAmount = Utils.findRequiredViewAsType(source, R.id.receipt_amount, "field 'receiptAmount'", TextView.class);
    target.paymentDetails = Utils.findRequiredViewAsType(source, R.id.receipt_payment_mode, "field 'paymentDetails'", TextView.class);
    target.screenshotView = Utils.findRequiredViewAsType(source, R.id.screnshot_content, "field 'screenshotView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.share_go_home, "field 'btnGoHome' and method 'goHome'");
    target.btnGoHome = Utils.castView(view, R.id.share_go_home, "field 'btnGoHome'", Button.class);
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome();
      }
    });
    target.formatted_html_content = Utils.findRequiredViewAsType(source, R.id.content_formatted, "field 'formatted_html_content'", WebView.class);
  }

  @Override
  public void unbind() {
    ReceiptDetailsActivity target = this.target;
    // A second unbind fails here rather than clearing an already-cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareInvoice = null;
    target.receiptLayout = null;
    target.shimmerTop = null;
    target.ReceiptDate = null;
    target.paidBy = null;
    target.paidTo = null;
    target.quotationNumber = null;
    target.orderNumber = null;
    target.productName = null;
    target.receiptAmount = null;
    target.paymentDetails = null;
    target.screenshotView = null;
    target.btnGoHome = null;
    target.formatted_html_content = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    shareInvoiceView.setOnClickListener(null);
    shareInvoiceView = null;
    goHomeView.setOnClickListener(null);
    goHomeView = null;
  }
}
