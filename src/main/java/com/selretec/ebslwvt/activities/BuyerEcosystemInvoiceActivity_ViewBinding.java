/*
 * Binds BuyerEcosystemInvoiceActivity's invoice screen. It binds eighteen TextViews for
 * quantities, amounts, dates, order and supplier details, plus a scroll view, a shimmer container,
 * a linear container and four buttons. Each button's click goes through a debouncing listener to
 * one activity method: makePayment, shareInvoice, viewReceipt or goHome. Every lookup is required,
 * so the layout must hold all these views with matching types, or construction throws. unbind
 * nulls all 25 fields, removes the four listeners and may be called only once.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.R;

public class BuyerEcosystemInvoiceActivity_ViewBinding implements Unbinder {
  private BuyerEcosystemInvoiceActivity target;

  /**
   * These four View fields keep the button views so unbind can remove their listeners; each is set
   * where its button is bound.
   */
  private View view7f0a00fa;

  private View view7f0a0468;

  private View view7f0a0573;

  private View view7f0a0467;

  /**
   * Looks up views under the window's decor view, so it has to be called after the activity's
   * layout is set.
   */
  public BuyerEcosystemInvoiceActivity_ViewBinding(BuyerEcosystemInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyerEcosystemInvoiceActivity_ViewBinding(final BuyerEcosystemInvoiceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and names
    // the field in the message.
    target.tvAcceptedQTY = Utils.findRequiredViewAsType(source, R.id.accepted_quntity, "field 'tvAcceptedQTY'", TextView.class);
    target.tvAcceptedPRC = Utils.findRequiredViewAsType(source, R.id.accepted_price, "field 'tvAcceptedPRC'", TextView.class);
    target.RejectedQTY = Utils.findRequiredViewAsType(source, R.id.rejected_quantity, "field 'RejectedQTY'", TextView.class);
    target.tvAcceptedtopay = Utils.findRequiredViewAsType(source, R.id.total_to_pay, "field 'tvAcceptedtopay'", TextView.class);
    target.tvTotalPaid = Utils.findRequiredViewAsType(source, R.id.total_paid, "field 'tvTotalPaid'", TextView.class);
    target.tvTotalBalance = Utils.findRequiredViewAsType(source, R.id.total_due, "field 'tvTotalBalance'", TextView.class);
    target.totalDue = Utils.findRequiredViewAsType(source, R.id.order_total_due, "field 'totalDue'", TextView.class);
    target.dueDate = Utils.findRequiredViewAsType(source, R.id.due_date, "field 'dueDate'", TextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.quotationId = Utils.findRequiredViewAsType(source, R.id.quotation, "field 'quotationId'", TextView.class);
    target.edtInvStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'edtInvStatus'", TextView.class);
    target.supplierName = Utils.findRequiredViewAsType(source, R.id.supplier_name, "field 'supplierName'", TextView.class);
    target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.payment_method, "field 'paymentMethod'", TextView.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", TextView.class);
    target.bankProvider = Utils.findRequiredViewAsType(source, R.id.bank_provider, "field 'bankProvider'", TextView.class);
    target.Semail = Utils.findRequiredViewAsType(source, R.id.supplier_contact, "field 'Semail'", TextView.class);
    target.productOrdered = Utils.findRequiredViewAsType(source, R.id.product_ordered, "field 'productOrdered'", TextView.class);
    // The untyped view is taken first because it serves as both the makePayment field and the
    // click source for the makePayment method.
    view = Utils.findRequiredView(source, R.id.bt_make_payment, "field 'makePayment' and method 'makePayment'");
    target.makePayment = Utils.castView(view, R.id.bt_make_payment, "field 'makePayment'", Button.class);
    view7f0a00fa = view;
    // The anonymous listener captures the final target parameter, so it keeps calling the activity
    // even after this.target is nulled; only unbind removing the listener ends that link.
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
    // These three containers are bound without listeners, so unbind only nulls their fields.
    target.screenshotView = Utils.findRequiredViewAsType(source, R.id.screnshot_content, "field 'screenshotView'", ScrollView.class);
    target.shimmerTop = Utils.findRequiredViewAsType(source, R.id.shimmer_top_view_container, "field 'shimmerTop'", ShimmerFrameLayout.class);
    target.main_container = Utils.findRequiredViewAsType(source, R.id.main_cont_linear, "field 'main_container'", LinearLayout.class);
    // Same pattern as the payment button: the view becomes btnReceipt, is kept in view7f0a0573 and
    // forwards clicks to viewReceipt.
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
    // The debouncing flag is shared by all these listeners, so a tap on one button also blocks
    // taps on the other three until the posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome();
      }
    });
  }

  @Override
  public void unbind() {
    BuyerEcosystemInvoiceActivity target = this.target;
    // The check, the clearing of this.target and the field nulling all use one local reference; a
    // second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAcceptedQTY = null;
    target.tvAcceptedPRC = null;
    target.RejectedQTY = null;
    target.tvAcceptedtopay = null;
    target.tvTotalPaid = null;
    target.tvTotalBalance = null;
    target.totalDue = null;
    target.dueDate = null;
    target.orderId = null;
    target.quotationId = null;
    target.edtInvStatus = null;
    target.supplierName = null;
    target.paymentMethod = null;
    target.accountName = null;
    target.accountNumber = null;
    target.bankProvider = null;
    target.Semail = null;
    target.productOrdered = null;
    target.makePayment = null;
    target.shareInvoice = null;
    target.screenshotView = null;
    target.shimmerTop = null;
    target.main_container = null;
    target.btnReceipt = null;
    target.btnGoHome = null;

    // Listeners are removed after the fields are nulled; this order works because the View fields
    // still hold the buttons.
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
