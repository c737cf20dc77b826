/*
 * Binds BuyerOrderDetailsActivity's order-details screen to 30 view fields and nine click targets,
 * each of which calls one activity method. The bound views include the shimmer placeholders and
 * the top, middle and bottom sections. Five buttons are both fields and click targets, while
 * statusHistory, viewLPO, shareGoodsReceivedNote and sharePurchaseOrder are reached only through
 * listeners. The constructor performs every lookup in order and throws on the first missing or
 * mistyped view. unbind() clears the fields, then detaches every listener, and may be called only
 * once.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.R;

public class BuyerOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() nulls it first, so a second unbind() finds null and throws.
   */
  private BuyerOrderDetailsActivity target;

  /**
   * One field per click target, holding the raw view so unbind() can remove its listener,
   * including the four targets that have no activity field.
   */
  private View view7f0a00fe;

  private View view7f0a00fa;

  private View view7f0a056f;

  private View view7f0a0570;

  private View view7f0a030c;

  private View view7f0a0104;

  private View view7f0a0106;

  private View view7f0a0293;

  private View view7f0a0469;

  /**
   * Uses the window's decor view as the search root, so this must be called after the activity's
   * layout is set, or the required lookups throw.
   */
  public BuyerOrderDetailsActivity_ViewBinding(BuyerOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; target is final because each anonymous listener
   * below captures it.
   */
  public BuyerOrderDetailsActivity_ViewBinding(final BuyerOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing
    // under source or the view is not the requested class. Note that productName is bound from the
    // id product_ordered and productQuantity from quantity_ordered, not from ids matching their
    // names.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_ordered, "field 'productName'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    target.productQuantity = Utils.findRequiredViewAsType(source, R.id.quantity_ordered, "field 'productQuantity'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.quantity_price, "field 'orderPrice'", TextView.class);
    target.orderTotal = Utils.findRequiredViewAsType(source, R.id.order_total, "field 'orderTotal'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.paymentTerms = Utils.findRequiredViewAsType(source, R.id.buyer_payment_terms, "field 'paymentTerms'", TextView.class);
    target.statusDate = Utils.findRequiredViewAsType(source, R.id.order_status_date, "field 'statusDate'", TextView.class);
    target.orderStatusLong = Utils.findRequiredViewAsType(source, R.id.order_latest_status, "field 'orderStatusLong'", TextView.class);
    target.textAction = Utils.findRequiredViewAsType(source, R.id.action_no_action, "field 'textAction'", TextView.class);
    target.paymentContainer = Utils.findRequiredViewAsType(source, R.id.payment_container, "field 'paymentContainer'", LinearLayout.class);
    // A view used both as a field and a click target is looked up once as a plain View, and
    // castView then checks that it is a Button before assigning it. The same View object is kept
    // for unbind(). The description names both uses, so a failure message covers either one.
    view = Utils.findRequiredView(source, R.id.bt_receive_order, "field 'btnReceive' and method 'submit'");
    target.btnReceive = Utils.castView(view, R.id.bt_receive_order, "field 'btnReceive'", Button.class);
    view7f0a00fe = view;
    // The debounced listener ignores a repeat tap that arrives before the current click is
    // handled, so a double tap does not call submit() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // Lookups are independent of each other, so their order only decides which missing view is
    // reported first.
    target.receiveOrderMessage = Utils.findRequiredViewAsType(source, R.id.receive_order_message, "field 'receiveOrderMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_make_payment, "field 'btnMakePayment' and method 'makePayment'");
    target.btnMakePayment = Utils.castView(view, R.id.bt_make_payment, "field 'btnMakePayment'", Button.class);
    view7f0a00fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makePayment();
      }
    });
    // The field spelling btnVewInvoice is used here as the activity declares it; the click calls
    // viewInvoice().
    view = Utils.findRequiredView(source, R.id.view_invoice, "field 'btnVewInvoice' and method 'viewInvoice'");
    target.btnVewInvoice = Utils.castView(view, R.id.view_invoice, "field 'btnVewInvoice'", Button.class);
    view7f0a056f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewInvoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_invoice_supplier, "field 'btnVewSupplierInvoice' and method 'viewSupplierInvoice'");
    target.btnVewSupplierInvoice = Utils.castView(view, R.id.view_invoice_supplier, "field 'btnVewSupplierInvoice'", Button.class);
    view7f0a0570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewSupplierInvoice();
      }
    });
    // The accepted, rejected and to-pay values are display-only TextViews, so they get no listener
    // and are only nulled in unbind().
    target.tvAcceptedQTY = Utils.findRequiredViewAsType(source, R.id.accepted_quntity, "field 'tvAcceptedQTY'", TextView.class);
    target.tvAcceptedPRC = Utils.findRequiredViewAsType(source, R.id.accepted_price, "field 'tvAcceptedPRC'", TextView.class);
    target.RejectedQTY = Utils.findRequiredViewAsType(source, R.id.rejected_quantity, "field 'RejectedQTY'", TextView.class);
    target.tvAcceptedtopay = Utils.findRequiredViewAsType(source, R.id.total_to_pay, "field 'tvAcceptedtopay'", TextView.class);
    target.tv_order_details = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'tv_order_details'", TextView.class);
    target.topLinear = Utils.findRequiredViewAsType(source, R.id.linear_top, "field 'topLinear'", LinearLayout.class);
    target.middleLinear = Utils.findRequiredViewAsType(source, R.id.linear_middle, "field 'middleLinear'", LinearLayout.class);
    target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'bottomLinear'", LinearLayout.class);
    // The binding only fills the shimmer and section fields and never changes visibility, leaving
    // the choice of what to show to the activity.
    target.shimmerTop = Utils.findRequiredViewAsType(source, R.id.shimmer_top_view_container, "field 'shimmerTop'", ShimmerFrameLayout.class);
    target.shimmerMiddle = Utils.findRequiredViewAsType(source, R.id.shimmer_middle_view_container, "field 'shimmerMiddle'", ShimmerFrameLayout.class);
    target.shimmerBottom = Utils.findRequiredViewAsType(source, R.id.shimmer_bottom_view_container, "field 'shimmerBottom'", ShimmerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.lpo_approve_order, "field 'btnApproveLpo' and method 'approveDialog'");
    target.btnApproveLpo = Utils.castView(view, R.id.lpo_approve_order, "field 'btnApproveLpo'", Button.class);
    view7f0a030c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.approveDialog();
      }
    });
    // From here on the views have no activity field, so the matching view fields in this class are
    // their only references, kept solely for detaching listeners.
    view = Utils.findRequiredView(source, R.id.bt_status_history, "method 'statusHistory'");
    view7f0a0104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statusHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_view_lpo, "method 'viewLPO'");
    view7f0a0106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewLPO();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_received_note, "method 'shareGoodsReceivedNote'");
    view7f0a0293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareGoodsReceivedNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_purchase_order, "method 'sharePurchaseOrder'");
    view7f0a0469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePurchaseOrder();
      }
    });
  }

  @Override
  public void unbind() {
    BuyerOrderDetailsActivity target = this.target;
    // Fails on a second call, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 30 fields are cleared before the listeners are removed, so after unbind() the activity
    // sees null for every bound view.
    target.productImage = null;
    target.orderNumber = null;
    target.productName = null;
    target.orderDate = null;
    target.productQuantity = null;
    target.orderPrice = null;
    target.orderTotal = null;
    target.orderStatus = null;
    target.paymentTerms = null;
    target.statusDate = null;
    target.orderStatusLong = null;
    target.textAction = null;
    target.paymentContainer = null;
    target.btnReceive = null;
    target.receiveOrderMessage = null;
    target.btnMakePayment = null;
    target.btnVewInvoice = null;
    target.btnVewSupplierInvoice = null;
    target.tvAcceptedQTY = null;
    target.tvAcceptedPRC = null;
    target.RejectedQTY = null;
    target.tvAcceptedtopay = null;
    target.tv_order_details = null;
    target.topLinear = null;
    target.middleLinear = null;
    target.bottomLinear = null;
    target.shimmerTop = null;
    target.shimmerMiddle = null;
    target.shimmerBottom = null;
    target.btnApproveLpo = null;

    // Each of the nine listeners captures target, so removing them stops the views from keeping
    // the activity reachable. The removals are independent, so their order does not matter.
    view7f0a00fe.setOnClickListener(null);
    view7f0a00fe = null;
    view7f0a00fa.setOnClickListener(null);
    view7f0a00fa = null;
    view7f0a056f.setOnClickListener(null);
    view7f0a056f = null;
    view7f0a0570.setOnClickListener(null);
    view7f0a0570 = null;
    view7f0a030c.setOnClickListener(null);
    view7f0a030c = null;
    view7f0a0104.setOnClickListener(null);
    view7f0a0104 = null;
    view7f0a0106.setOnClickListener(null);
    view7f0a0106 = null;
    view7f0a0293.setOnClickListener(null);
    view7f0a0293 = null;
    view7f0a0469.setOnClickListener(null);
    view7f0a0469 = null;
  }
}
