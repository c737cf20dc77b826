/*
 * Follows a supplier selling part of a quotation to a buyer's order. The sale is confirmed only
 * when the scanned code belongs to that buyer. checkout seeds the users, the quotation and a
 * 15-bag order, walks from the recent activity tab to the checkout screen and submits a sale of
 * 10. scan then feeds a code back as the barcode scanner's result. The accepted case expects 10
 * sold and the add product screen. The refused case expects no screen to start and nothing sold.
 */
package com.selretec.ebslwvt.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.Add_Product_Activity;
import com.selretec.ebslwvt.activities.BarcodeScannerActivity;
import com.selretec.ebslwvt.activities.CvtfProductCheckoutActivity;
import com.selretec.ebslwvt.activities.SupplierReceivedOrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Supplier: part of a quotation sold to a buyer's order, verified by the buyer's code. */
public class SupplierCheckoutTest extends TradingTest {

    /**
     * Ids set by checkout. The tests build the expected code as "BY" followed by the buyer's id.
     */
    private int quotation, buyer;

    /** The checkout of a 40-bag quotation with a buyer's order for 15 bags, filled in for 10. */
    private Activity checkout() throws Exception {
        int me = addUser(2, "Asha", "Mushi");
        buyer = addUser(3, "Baraka", "Kweka");
        // The supplier signs in before the quotation and order are seeded, so the tab built next
        // shows this supplier's quotation.
        signInAs(me, 2);
        quotation = postQuotation(me, 40, 60000);
        placeOrder(buyer, quotation, 15, 60000);

        // the quotation's page, opened from the crop page's recent activity, starts the sale
        androidx.fragment.app.Fragment recent = recentActivityTab();
        androidx.recyclerview.widget.RecyclerView quotations = recent.getView().findViewById(R.id.rv_recent_activities1);
        waitFor(() -> quotations.getAdapter().getItemCount() == 1);
        quotations.measure(1000, 2000);
        quotations.layout(0, 0, 1000, 2000);
        quotations.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity orders = Robolectric.buildActivity(SupplierReceivedOrdersActivity.class,
                shadowOf(recent.getActivity()).getNextStartedActivity()).setup().get();
        click(orders, R.id.btn_checkout);
        Activity activity = Robolectric.buildActivity(CvtfProductCheckoutActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        ((Spinner) activity.findViewById(R.id.buyer_type_spinner)).setSelection(1);
        Spinner buyers = activity.findViewById(R.id.buyer_spinner);
        waitFor(() -> buyers.getAdapter().getCount() == 2);
        buyers.setSelection(1);
        type(activity, R.id.et_quantity_kgs, "10");
        type(activity, R.id.agreed_price, "60000");
        // Submitting opens the verify dialog that scan works with, but it does not yet record the
        // sale.
        click(activity, R.id.btn_signup_submit);
        return activity;
    }

    /** The scanner's answer arrives as the capture activity's result. */
    private static Dialog scan(Activity activity, String code) {
        Dialog verify = ShadowDialog.getLatestDialog();
        // Pressing scan starts BarcodeScannerActivity for a result rather than reading a code
        // directly.
        verify.findViewById(R.id.buttonScan).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarcodeScannerActivity.class.getName(), capture.getComponent().getClassName());
        // The scanned text goes back under the scanner library's result key, which is the key the
        // checkout reads.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        // Idling the main looper lets the result reach the dialog before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return verify;
    }

    @Test
    public void productCheckedOutWithScannedBuyerCode() throws Exception {
        Activity activity = checkout();
        Dialog verify = scan(activity, "BY" + buyer);
        assertEquals("BY" + buyer, ((TextView) verify.findViewById(R.id.farmer_details_code)).getText().toString());

        verify.findViewById(R.id.button_finish).performClick();
        Intent next = waitForStarted(activity);

        assertEquals(Add_Product_Activity.class.getName(), next.getComponent().getClassName());
        // The 10 typed in checkout, out of the buyer's 15-bag order, is what is counted as sold.
        assertEquals(10, server.find("quotations", "id", quotation).get("quantity_sold"));
    }

    @Test
    public void checkoutWithAnotherBuyersCodeRefused() throws Exception {
        Activity activity = checkout();
        // buyer + 1 is a different id, so the code does not match the buyer chosen in the form.
        Dialog verify = scan(activity, "BY" + (buyer + 1));

        verify.findViewById(R.id.button_finish).performClick();
        // Waiting on either a checkout row or a snackbar ends the wait in both cases, and the
        // later checks then tell which one happened.
        waitFor(() -> !server.select("checkouts", r -> true).isEmpty() || activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text) != null);

        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents with no component are allowed, but any Intent that names a screen would mean
            // the refused sale moved on.
            assertNull(started.getComponent());
        }
        // Nothing is sold, so the quotation still has all 40 bags.
        assertEquals(0, server.find("quotations", "id", quotation).get("quantity_sold"));
    }
}
