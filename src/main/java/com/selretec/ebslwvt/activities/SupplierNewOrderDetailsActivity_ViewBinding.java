/*
 * Looks up the views of the order details screen and assigns them to fields of a
 * SupplierNewOrderDetailsActivity, and attaches click handlers that call methods on that activity.
 * The constructor does all the lookups at once, starting from a root view, and keeps each clicked
 * view in a field of its own. unbind reverses this: it nulls the activity's view fields and
 * removes every listener it attached. The constructor must run before unbind, and unbind may run
 * only once per instance.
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

/**
 * Implements Unbinder, so the activity can hold this object and call unbind when its views are no
 * longer needed.
 */
public class SupplierNewOrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity that receives the views. It stays non-null until unbind, and a null
     * here is how a second unbind call is detected.
     */
    private SupplierNewOrderDetailsActivity target;

    /**
     * Each clicked view is kept here only so unbind can later remove the listener set on it.
     */
    private View makePaymentView;
    private View viewInvoiceView;
    private View confirmOrderView;
    private View acceptOfferView;
    private View statusHistoryView;
    private View goodsReceivedNoteView;
    private View sharePurchaseOrderView;

    /**
     * Uses the window's decor view as the lookup root, so every id below must be in the activity's
     * current window hierarchy.
     */
    public SupplierNewOrderDetailsActivity_ViewBinding(SupplierNewOrderDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call fails with an exception if the id is absent or the view has the wrong
     * type. The quoted string names the field or method, so that error message points at the
     * binding that failed.
     */
    public SupplierNewOrderDetailsActivity_ViewBinding(SupplierNewOrderDetailsActivity target, View source) {
        this.target = target;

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
        target.receiveOrderMessage = Utils.findRequiredViewAsType(source, R.id.receive_order_message, "field 'receiveOrderMessage'", TextView.class);
        // A single local is reused for every clickable view. Each one is fetched once and then
        // both cast into a field and given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.bt_make_payment,
                "field 'btnMakePayment' and method 'makePayment'");
        // castView checks the already found view against Button. This catches a layout where
        // bt_make_payment is some other widget type.
        target.btnMakePayment = Utils.castView(view,
                R.id.bt_make_payment, "field 'btnMakePayment'", Button.class);
        makePaymentView = view;
        // The debouncing listener drops a second click that arrives while an earlier one is still
        // being handled. This guards actions such as payment against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures the target parameter, so it keeps a reference to
                // the activity until unbind clears it.
                target.makePayment();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_invoice, "field 'btnVewInvoice' and method 'viewInvoice'");
        target.btnVewInvoice = Utils.castView(view, R.id.view_invoice, "field 'btnVewInvoice'", Button.class);
        viewInvoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewInvoice();
            }
        });
        // These four text views are plain lookups with no listener, and unbind only nulls them.
        target.tvAcceptedQTY = Utils.findRequiredViewAsType(source, R.id.accepted_quntity, "field 'tvAcceptedQTY'", TextView.class);
        target.tvAcceptedPRC = Utils.findRequiredViewAsType(source, R.id.accepted_price, "field 'tvAcceptedPRC'", TextView.class);
        target.RejectedQTY = Utils.findRequiredViewAsType(source, R.id.rejected_quantity, "field 'RejectedQTY'", TextView.class);
        target.tvAcceptedtopay = Utils.findRequiredViewAsType(source, R.id.total_to_pay, "field 'tvAcceptedtopay'", TextView.class);

        target.tv_order_details = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'tv_order_details'", TextView.class);
        target.topLinear = Utils.findRequiredViewAsType(source, R.id.linear_top, "field 'topLinear'", LinearLayout.class);
        target.middleLinear = Utils.findRequiredViewAsType(source, R.id.linear_middle, "field 'middleLinear'", LinearLayout.class);
        target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'bottomLinear'", LinearLayout.class);
        // The three shimmer containers sit beside the top, middle and bottom layouts and are bound
        // as ShimmerFrameLayout. A layout that uses a different class for these ids fails here.
        target.shimmerTop = Utils.findRequiredViewAsType(source, R.id.shimmer_top_view_container, "field 'shimmerTop'", ShimmerFrameLayout.class);
        target.shimmerMiddle = Utils.findRequiredViewAsType(source, R.id.shimmer_middle_view_container, "field 'shimmerMiddle'", ShimmerFrameLayout.class);
        target.shimmerBottom = Utils.findRequiredViewAsType(source, R.id.shimmer_bottom_view_container, "field 'shimmerBottom'", ShimmerFrameLayout.class);

        // The field name bntConfirmOrder is spelled as the activity declares it. Its click calls
        // submit, not a method named after confirming.
        view = Utils.findRequiredView(source, R.id.bt_order_confirm, "field 'bntConfirmOrder' and method 'submit'");
        target.bntConfirmOrder = Utils.castView(view,
                R.id.bt_order_confirm, "field 'bntConfirmOrder'", Button.class);
        confirmOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_offer_accept, "field 'bntAcceptOffer' and method 'acceptOffer'");
        target.bntAcceptOffer = Utils.castView(view,
                R.id.bt_offer_accept, "field 'bntAcceptOffer'", Button.class);
        acceptOfferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.acceptOffer();
            }
        });
        // This view and the next two get only a click listener and are never stored on the
        // activity. unbind therefore detaches their listeners but has no activity field to null
        // for them.
        view = Utils.findRequiredView(source, R.id.bt_status_history, "method 'statusHistory'");
        statusHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.statusHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.goods_received_note, "method 'shareGoodsReceivedNote'");
        goodsReceivedNoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareGoodsReceivedNote();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_purchase_order, "method 'sharePurchaseOrder'");
        sharePurchaseOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sharePurchaseOrder();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any other work. A
        // repeated call then hits the IllegalStateException instead of clearing an activity a
        // second time.
        SupplierNewOrderDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the views be collected even if the activity object
        // outlives its layout.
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
        target.receiveOrderMessage = null;
        target.btnMakePayment = null;
        target.btnVewInvoice = null;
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
        target.bntConfirmOrder = null;
        target.bntAcceptOffer = null;

        // Removing each listener breaks the view-to-activity reference held by the anonymous
        // listeners. A view that outlives the activity then cannot fire a click into it.
        makePaymentView.setOnClickListener(null);
        // Nulling the stored view lets this binding object itself release the view after unbind.
        makePaymentView = null;
        viewInvoiceView.setOnClickListener(null);
        viewInvoiceView = null;
        confirmOrderView.setOnClickListener(null);
        confirmOrderView = null;
        acceptOfferView.setOnClickListener(null);
        acceptOfferView = null;
        // The views bound only for a click are released here the same way, even though the
        // activity has no field for them.
        statusHistoryView.setOnClickListener(null);
        statusHistoryView = null;
        goodsReceivedNoteView.setOnClickListener(null);
        goodsReceivedNoteView = null;
        sharePurchaseOrderView.setOnClickListener(null);
        sharePurchaseOrderView = null;
    }
}
