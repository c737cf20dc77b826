/*
 * Tests what a supplier does with orders on a quotation, most starting from supplierWithQuotation,
 * which stores a supplier and a buyer on the stub server, signs the supplier in and posts 40 bags
 * at 60000. Orders are moved along through TradingTest's server paths (placeOrder, receivedOrder),
 * screens are started directly with open and the intent extras the app's lists pass, and results
 * are read back from the server's tables. The helpers answer and pay drive the action and payment
 * dialogs; answer reads the quotation field, so it needs supplierWithQuotation to have run first.
 */
package com.selretec.ebslwvt.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.GoodsReceivedNoteActivity;
import com.selretec.ebslwvt.activities.OrderTimelineActivity;
import com.selretec.ebslwvt.activities.QuotationShareActivity;
import com.selretec.ebslwvt.activities.ReceiptDetailsActivity;
import com.selretec.ebslwvt.activities.ReceiptsActivity;
import com.selretec.ebslwvt.activities.SupplierNewOrderDetailsActivity;
import com.selretec.ebslwvt.activities.SupplierOrderDetails;
import com.selretec.ebslwvt.activities.SupplierOrderInvoiceActivity;
import com.selretec.ebslwvt.activities.SupplierReceivedOrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Supplier: orders received on a quotation and what follows them. */
public class SupplierOrdersTest extends TradingTest {

    /**
     * Set by supplierWithQuotation, or partly by largeQuotationSharedWithItsTotal itself; answer
     * sends quotation as the activity_id extra.
     */
    private int me, buyer, quotation;

    private void supplierWithQuotation() throws Exception {
        me = addUser(2, "Asha", "Mushi");
        buyer = addUser(3, "Baraka", "Kweka");
        signInAs(me, 2);
        quotation = postQuotation(me, 40, 60000);
    }

    /**
     * Extras come as name/value pairs: Integer values go in as int extras and any other value is
     * cast to String, so a value of another type throws ClassCastException and an odd count throws
     * ArrayIndexOutOfBoundsException; setup() takes the activity through create, start and resume
     * before it is returned.
     */
    private static <A extends Activity> A open(Class<A> screen, Object... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The generic findViewById gives back the RecyclerView type without a cast; a wrong id yields
     * null.
     */
    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void receivedOrdersListedOnQuotation() throws Exception {
        supplierWithQuotation();
        // Two orders on one quotation, each with its LPO approved by placeOrder.
        placeOrder(buyer, quotation, 10, 60000);
        placeOrder(buyer, quotation, 5, 58000);
        androidx.fragment.app.Fragment recent = recentActivityTab();
        RecyclerView quotations = recent.getView().findViewById(R.id.rv_recent_activities1);
        // The recent-activity tab has one row per quotation, so both orders sit under the single
        // row.
        waitFor(() -> quotations.getAdapter().getItemCount() == 1);
        quotations.measure(1000, 2000);
        quotations.layout(0, 0, 1000, 2000);

        quotations.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row's click starts the received-orders screen; that intent is reused to build the
        // activity, so it gets the extras the row passed.
        Intent next = shadowOf(recent.getActivity()).getNextStartedActivity();
        Activity orders = Robolectric.buildActivity(SupplierReceivedOrdersActivity.class, next).setup().get();

        // Both orders on the quotation are expected in the list.
        waitFor(() -> list(orders, R.id.orders_list).getAdapter().getItemCount() == 2);
    }

    /** Opens the order as the received-orders list does and answers it from the action dialog. */
    private void answer(int order, int status, int openButton, int actionButton) throws Exception {
        // Extras as the received-orders list passes them; status is the order's status when it is
        // opened.
        Activity details = open(SupplierNewOrderDetailsActivity.class, "order_id", order, "order_status", status, "activity_id", quotation);
        // Waiting until no dialog is showing makes the dialog found after the button click the
        // action dialog and not an earlier one.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shown(details, R.id.order_details).contains("Maize"));
        // The expected buyer line is the buyer label, "#BY", the buyer id twice and the buyer's
        // name.
        assertTrue(shown(details, R.id.order_details).contains(details.getString(R.string.buyer) + ": #BY" + buyer + buyer + " Baraka Kweka"));
        click(details, openButton);
        Dialog action = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) action.findViewById(R.id.remarks)).setText("Stock is ready at the store");
        action.findViewById(actionButton).performClick();
        // Returns only once the server's status for the order differs from the status passed in,
        // so the next step sees the updated row.
        waitFor(() -> !status(order).equals(status));
    }

    /**
     * Reads the status column of the order's row in the server's orders table.
     */
    private Object status(int order) {
        return server.find("orders", "id", order).get("status");
    }

    @Test
    public void orderConfirmedDeclinedAndOfferTaken() throws Exception {
        supplierWithQuotation();
        int confirmed = placeOrder(buyer, quotation, 10, 60000);
        int declined = placeOrder(buyer, quotation, 5, 60000);
        // Offered at 55000, under the quotation's 60000, the order is already status 3 on the
        // server before the supplier answers it.
        int offered = placeOrder(buyer, quotation, 5, 55000);
        assertEquals(3, status(offered));

        // Confirm and decline both start from status 0 behind the confirm button and end at 1 and
        // 2; the offer starts from 3 behind the offer button and ends at 1.
        answer(confirmed, 0, R.id.bt_order_confirm, R.id.button_approve_order);
        answer(declined, 0, R.id.bt_order_confirm, R.id.reject_order);
        answer(offered, 3, R.id.bt_offer_accept, R.id.buyer_offer_accept);

        assertEquals(1, status(confirmed));
        assertEquals(2, status(declined));
        assertEquals(1, status(offered));
    }

    @Test
    public void confirmingADeclinedOrderRefused() throws Exception {
        supplierWithQuotation();
        int order = placeOrder(buyer, quotation, 10, 60000);
        // Declined directly through the server path with decision 2.
        call("supplier_approve_reject_order", "order_id", order, "decision", 2, "acceptance_remarks", "No stock");

        // A later decision 1 on the declined order is answered with error true and leaves its
        // status at 2.
        assertEquals(true, call("supplier_approve_reject_order", "order_id", order, "decision", 1, "acceptance_remarks", "Ok").get("error"));
        assertEquals(2, status(order));
    }

    /** Records a payment from the supplier's invoice screen. */
    private Activity pay(int order, String amount) {
        // The make-payment button is clicked only after the invoice page has loaded into the
        // WebView.
        SupplierOrderInvoiceActivity invoice = open(SupplierOrderInvoiceActivity.class, "order_id", order);
        WebView page = invoice.findViewById(R.id.content_formatted);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        click(invoice, R.id.bt_make_payment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_invoice_amount_paid)).setText(amount);
        ((android.widget.EditText) dialog.findViewById(R.id.et_invoice_remarks)).setText("Paid in cash at the store");
        ((android.widget.EditText) dialog.findViewById(R.id.et_invoice_txn_number)).setText("TX-1");
        ((android.widget.EditText) dialog.findViewById(R.id.et_invoice_payment_date)).setText("21/01/2027");
        // After submit, idling the main looper runs the handlers the click posted before the
        // caller checks the server.
        dialog.findViewById(R.id.bt_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return invoice;
    }

    @Test
    public void invoicePaidManually() throws Exception {
        supplierWithQuotation();
        // receivedOrder invoices 10 bags at 60000, that is 600000 in all.
        int order = receivedOrder(buyer, quotation);

        // 200000 is part of the 600000 invoice, so one receipt of 200000.0 is expected.
        pay(order, "200000");
        waitFor(() -> server.table("receipts").size() == 1);

        assertEquals(200000.0, server.find("receipts", "order_id", order).get("amount"));
        // The order's invoice of type 1 is expected at status 1 after this part payment.
        assertEquals(1, server.select("invoices", i -> i.get("order_id").equals(order) && i.get("invoice_type").equals(1)).get(0).get("status"));
    }

    @Test
    public void paymentOverTheInvoiceRefused() throws Exception {
        supplierWithQuotation();
        int order = receivedOrder(buyer, quotation);

        // 700000 is above the 600000 invoice, so no receipt may be stored.
        pay(order, "700000");

        assertTrue(server.table("receipts").isEmpty());
        // The server path itself also refuses the same 700000 with error true.
        assertEquals(true, call("buyer_manual_payment", "order_id", order, "invoice_id", 1, "payment_amount", 700000).get("error"));
    }

    @Test
    public void paymentAmountThatIsNoNumberRefused() throws Exception {
        supplierWithQuotation();
        int order = receivedOrder(buyer, quotation);

        // "." is not a number, so the dialog may not store a receipt.
        pay(order, ".");

        assertTrue(server.table("receipts").isEmpty());
    }

    @Test
    public void paymentOutsideTheAppRecordedOnOrderDetails() throws Exception {
        supplierWithQuotation();
        int order = receivedOrder(buyer, quotation);
        // Opened with order status 5 and a display string for the order as extras.
        Activity details = open(SupplierOrderDetails.class, "order_id", order, "order_status", 5, "activity_id", quotation,
                "str_complete", "Order " + order);

        click(details, R.id.bt_record_payment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.remarks)).setText("Paid by M-Pesa, reference QX81KD0");
        dialog.findViewById(R.id.btn_record_payment).performClick();

        // Recording the payment is expected to move the order to status 7 and store one receipt
        // for the full 10 × 60000 = 600000.
        waitFor(() -> status(order).equals(7));
        assertEquals(600000.0, server.find("receipts", "order_id", order).get("amount"));
    }

    @Test
    public void goodsReceivedNoteShown() throws Exception {
        supplierWithQuotation();
        int order = receivedOrder(buyer, quotation);

        Activity grn = open(GoodsReceivedNoteActivity.class, "order_id", order);

        WebView page = grn.findViewById(R.id.content_formatted);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // WB-501 is the weighbridge ticket given when receivedOrder receives the order.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("WB-501"));
    }

    @Test
    public void receiptsListedAndOneReceiptShown() throws Exception {
        supplierWithQuotation();
        int order = receivedOrder(buyer, quotation);
        // Two payments on invoice 1, 150000 then 50000.
        call("buyer_manual_payment", "order_id", order, "invoice_id", 1, "payment_amount", 150000, "payment_details", "Cash");
        call("buyer_manual_payment", "order_id", order, "invoice_id", 1, "payment_amount", 50000, "payment_details", "Bank");

        Activity receipts = open(ReceiptsActivity.class, "order_id", order, "invoice_id", 1);
        RecyclerView rows = list(receipts, R.id.receipts);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        // Position 1 is expected to hold the 50000 receipt, whose details screen shows "50,000".
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(receipts).getNextStartedActivity();
        assertEquals(ReceiptDetailsActivity.class.getName(), next.getComponent().getClassName());

        Activity receipt = Robolectric.buildActivity(ReceiptDetailsActivity.class, next).setup().get();
        waitFor(() -> shown(receipt, R.id.receipt_amount).contains("50,000"));
    }

    @Test
    public void orderTimelineShowsEachStatus() throws Exception {
        supplierWithQuotation();
        int order = receivedOrder(buyer, quotation);

        Activity timeline = open(OrderTimelineActivity.class, "order_id", order);

        // receivedOrder takes the order through four calls (request, LPO, confirmation, receipt),
        // and the timeline is expected to list four entries.
        waitFor(() -> list(timeline, R.id.recyclerView).getAdapter().getItemCount() == 4);
    }

    @Test
    public void quotationShared() throws Exception {
        supplierWithQuotation();
        // Opened with the extras a quotation row passes: quotation id, crop 3 and its name.
        Activity orders = open(SupplierReceivedOrdersActivity.class, "activityId", quotation, "crop_id", 3, "crop_name", "Maize");
        waitFor(() -> shown(orders, R.id.product_ordered).contains("Maize"));
        click(orders, R.id.order_share);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(QuotationShareActivity.class.getName(), next.getComponent().getClassName());

        // the PDF made from the page can't be drawn under Robolectric (no PdfDocument): the page shown is checked
        QuotationShareActivity share = Robolectric.buildActivity(QuotationShareActivity.class, next).setup().get();
        WebView page = share.findViewById(R.id.content_formatted);
        // "Staha" is the variety postQuotation sends, so both the crop and its variety must reach
        // the page.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Maize"));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Staha"));
    }

    @Test
    public void largeQuotationSharedWithItsTotal() throws Exception {
        me = addUser(2, "Asha", "Mushi");
        signInAs(me, 2);
        // 40000 × 60000 = 2,400,000,000, above Integer.MAX_VALUE (2,147,483,647), so the total
        // must not come from an int product.
        quotation = postQuotation(me, 40000, 60000);
        Activity orders = open(SupplierReceivedOrdersActivity.class, "activityId", quotation, "crop_id", 3, "crop_name", "Maize");
        waitFor(() -> shown(orders, R.id.product_ordered).contains("Maize"));

        click(orders, R.id.order_share);

        // The shared text must end with the currency label and the total grouped by commas.
        assertTrue(shadowOf(orders).getNextStartedActivity().getStringExtra("str_complete")
                .endsWith(orders.getString(R.string.currency) + "2,400,000,000"));
    }
}
