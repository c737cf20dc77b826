/*
 * Looks up the order-details screen's text views and buttons under a root view and stores them in
 * the screen's fields. It also routes each button's clicks to a matching method on that screen.
 * The constructor must run before the screen reads those fields, and unbind must run at most once.
 * Unbind clears the fields and listeners, dropping the references held in both directions.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class SupplierOrderDetails_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses null here as its "already
     * cleared" marker.
     */
    private SupplierOrderDetails target;

    /**
     * Each clickable view is kept so unbind can remove the listener that captures target.
     */
    private View view7f0a00fc;
    private View view7f0a00fb;
    private View view7f0a00ff;
    private View view7f0a00fd;

    public SupplierOrderDetails_ViewBinding(SupplierOrderDetails target) {
        // Uses the window's decor view as the lookup root, so every id below must exist somewhere
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public SupplierOrderDetails_ViewBinding(final SupplierOrderDetails target, View source) {
        this.target = target;

        View view;
        // A missing view throws an exception, and the quoted text names the field in that error.
        target.main_string = Utils.findRequiredViewAsType(source, R.id.str_message, "field 'main_string'", TextView.class);
        target.main_title = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'main_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_order_confirm, "field 'bntConfirmOrder' and method 'confirmOrder'");
        target.bntConfirmOrder = Utils.castView(view, R.id.bt_order_confirm, "field 'bntConfirmOrder'", Button.class);
        view7f0a00fc = view;
        // Debouncing ignores further clicks until the current click has been handled, so a quick
        // double tap calls confirmOrder once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_offer_accept, "field 'bntAcceptOffer' and method 'acceptOffer'");
        target.bntAcceptOffer = Utils.castView(view, R.id.bt_offer_accept, "field 'bntAcceptOffer'", Button.class);
        view7f0a00fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.acceptOffer();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_record_payment, "field 'bntRecordPayment' and method 'RecordManualPayment'");
        target.bntRecordPayment = Utils.castView(view, R.id.bt_record_payment, "field 'bntRecordPayment'", Button.class);
        view7f0a00ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.RecordManualPayment();
            }
        });
        // This title has no click method, so it gets no listener and no retained view.
        target.manualPaymentTitle = Utils.findRequiredViewAsType(source, R.id.manual_payment_title, "field 'manualPaymentTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_print_receipt, "field 'printReceiptBtn' and method 'viewReceipt'");
        target.printReceiptBtn = Utils.castView(view, R.id.bt_print_receipt, "field 'printReceiptBtn'", Button.class);
        view7f0a00fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewReceipt();
            }
        });
    }

    @Override
    public void unbind() {
        SupplierOrderDetails target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main_string = null;
        target.main_title = null;
        target.bntConfirmOrder = null;
        target.bntAcceptOffer = null;
        target.bntRecordPayment = null;
        target.manualPaymentTitle = null;
        target.printReceiptBtn = null;

        // Removing the listeners stops the views from keeping the screen reachable through the
        // anonymous classes.
        view7f0a00fc.setOnClickListener(null);
        view7f0a00fc = null;
        view7f0a00fb.setOnClickListener(null);
        view7f0a00fb = null;
        view7f0a00ff.setOnClickListener(null);
        view7f0a00ff = null;
        view7f0a00fd.setOnClickListener(null);
        view7f0a00fd = null;
    }
}
