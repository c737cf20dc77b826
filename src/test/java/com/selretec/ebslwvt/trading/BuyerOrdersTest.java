/*
 * Follows a buyer's orders after they are placed: the history list, one order's LPO approval and
 * receipt, contracts, and paying the invoices. Orders and contracts are mostly seeded through call
 * and the order helpers, then opened in screens built with Robolectric. The tests read status,
 * quantities, invoices and receipts back from the server's tables. Server handlers set with
 * server.on stand in for failures, and passcodeAccepted answers the passcode screen that guards
 * each payment.
 */
package com.selretec.ebslwvt.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.BuyerEcosystemInvoiceActivity;
import com.selretec.ebslwvt.activities.BuyerFarmerInvoiceActivity;
import com.selretec.ebslwvt.activities.BuyerOrderDetailsActivity;
import com.selretec.ebslwvt.activities.MainCheckoutActivity;
import com.selretec.ebslwvt.activities.PasscodeForResultActivity;
import com.selretec.ebslwvt.activities.QuotationShareActivity;
import com.selretec.ebslwvt.fragments.BuyerContractsListFragment;
import com.selretec.ebslwvt.fragments.BuyerOrderHistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Buyer: order history, an order's LPO and receipt, contracts, invoices and their payment. */
public class BuyerOrdersTest extends TradingTest {

    /**
     * Ids set by buyerWithQuotation for the buyer, the supplier and the supplier's 40-bag
     * quotation at 60,000.
     */
    private int supplier, buyer, quotation;

    private void buyerWithQuotation() throws Exception {
        supplier = addUser(2, "Asha", "Mushi");
        buyer = addUser(3, "Baraka", "Kweka");
        quotation = postQuotation(supplier, 40, 60000);
        signInAs(buyer, 3);
    }

    private static void fill(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private Object status(int order) {
        // The order's current status is read from the server row. Tests wait on it, and details
        // passes it as the order_status extra.
        return server.find("orders", "id", order).get("status");
    }

    @Test
    public void orderHistoryListedAndOpened() throws Exception {
        AppCompatActivity dashboard = dashboard(3);
        buyer = addUser(3, "Zawadi", "Juma");
        quotation = postQuotation(addUser(2, "Asha", "Mushi"), 40, 60000);
        requestOrder(signedIn(3), quotation, 10, 60000);
        requestOrder(signedIn(3), quotation, 5, 60000);
        // Two of the three orders belong to the signed-in buyer and one to the other buyer, so a
        // history of only the signed-in user's orders shows 2.
        requestOrder(buyer, quotation, 5, 60000);

        BuyerOrderHistoryFragment history = pick(dashboard, R.string.nav_order_history);
        RecyclerView list = history.getView().findViewById(R.id.buyer_history);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list has to be measured and laid out before a view holder exists to click.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(history.getActivity()).getNextStartedActivity();
        assertEquals(BuyerOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    private Activity details(int order) {
        Activity details = Robolectric.buildActivity(BuyerOrderDetailsActivity.class,
                new Intent().putExtra("order_id", order).putExtra("order_status", (int) (Integer) status(order))).setup().get();
        // The top section becomes visible only after the order has loaded, so callers can read its
        // views right after this returns.
        waitFor(() -> details.findViewById(R.id.linear_top).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void orderLpoApprovedThenReceived() throws Exception {
        buyerWithQuotation();
        int order = requestOrder(buyer, quotation, 10, 60000);

        Activity awaitingLpo = details(order);
        // the delivery date the order was placed with, not today's
        assertTrue(((TextView) awaitingLpo.findViewById(R.id.order_details)).getText().toString().contains("20/01/2027"));
        click(awaitingLpo, R.id.lpo_approve_order);
        Dialog lpo = ShadowDialog.getLatestDialog();
        fill(lpo.getWindow().getDecorView(), R.id.et_lpo_num, "LPO-2027-01");
        fill(lpo.getWindow().getDecorView(), R.id.et_lpo_remarks, "Approved by procurement");
        lpo.findViewById(R.id.bt_submit).performClick();
        // After the LPO is assigned, the order's status moves from the request state to 0 and the
        // LPO number is stored.
        waitFor(() -> status(order).equals(0));
        assertEquals("LPO-2027-01", server.find("orders", "id", order).get("unga_lpo"));

        // The supplier accepts the order straight on the server, and the receive button then
        // applies to a freshly built details screen.
        call("supplier_approve_reject_order", "order_id", order, "decision", 1, "acceptance_remarks", "Ready");
        Activity toReceive = details(order);
        receive(toReceive);

        waitFor(() -> status(order).equals(5));
        // Receiving 8 of the 10 ordered bags records 8.0 accepted and 8 sold on the quotation,
        // moves the order to status 5 and creates two invoices for it.
        assertEquals(8.0, server.find("orders", "id", order).get("accepted_quantity"));
        assertEquals(8, server.find("quotations", "id", quotation).get("quantity_sold"));
        assertEquals(2, server.select("invoices", i -> i.get("order_id").equals(order)).size());
    }

    /** Receives 8 of the order's bags through the screen's receipt form. */
    private static void receive(Activity toReceive) {
        click(toReceive, R.id.bt_receive_order);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        fill(form, R.id.edt_qt_accepted, "8");
        fill(form, R.id.edt_accepted_price, "60000");
        fill(form, R.id.remarks, "Two bags wet, refused");
        fill(form, R.id.et_variety, "Staha");
        fill(form, R.id.et_grade, "A");
        fill(form, R.id.et_packaging_type, "Bag");
        fill(form, R.id.packaging_weight, "50");
        fill(form, R.id.delivery_date, "20/01/2027");
        fill(form, R.id.delivery_time, "10:00");
        fill(form, R.id.received_by, "Store keeper");
        fill(form, R.id.received_location, "Morogoro store");
        fill(form, R.id.weigh_bridge_ticket, "WB-9");
        fill(form, R.id.delivery_location, "Morogoro");
        // The finish button sends every filled value in one receipt request.
        form.findViewById(R.id.button_finish).performClick();
    }

    @Test
    public void aReceiptOrLpoTheServerFailsIsTold() throws Exception {
        buyerWithQuotation();
        int order = placeOrder(buyer, quotation, 10, 60000);
        call("supplier_approve_reject_order", "order_id", order, "decision", 1, "acceptance_remarks", "Ready");
        // The handler throws for each receive request, so the screen must report the server
        // failure instead of moving on.
        server.on("buyer_order_receive", req -> {
            throw new IllegalStateException("server down");
        });
        Activity toReceive = details(order);
        receive(toReceive);
        waitFor(() -> toReceive.getString(R.string.error_occured).equals(snackbarText(toReceive)));

        // A second order, still awaiting its LPO, is used to check the same failure report on the
        // LPO path.
        int second = requestOrder(buyer, quotation, 5, 60000);
        server.on("buyer_order_assign_lpo", req -> {
            throw new IllegalStateException("server down");
        });
        Activity awaitingLpo = details(second);
        click(awaitingLpo, R.id.lpo_approve_order);
        Dialog lpo = ShadowDialog.getLatestDialog();
        fill(lpo.getWindow().getDecorView(), R.id.et_lpo_num, "LPO-2027-02");
        fill(lpo.getWindow().getDecorView(), R.id.et_lpo_remarks, "Approved by procurement");
        lpo.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> awaitingLpo.getString(R.string.error_occured).equals(snackbarText(awaitingLpo)));
    }

    @Test
    public void aHistoryLoadEndingAfterTheScreenWasLeftIsDropped() throws Exception {
        AppCompatActivity dashboard = dashboard(3);
        // The latch holds the history reply until the user has left for the contracts screen, so
        // the reply arrives at a fragment that is no longer shown.
        CountDownLatch reply = new CountDownLatch(1);
        server.on("orderhistory", req -> {
            reply.await();
            throw new IllegalStateException("server down");
        });
        BuyerOrderHistoryFragment history = pick(dashboard, R.string.nav_order_history);
        TextView empty = history.getView().findViewById(R.id.empty_textview);
        pick(dashboard, R.string.nav_buyer_contracts);
        // Releasing the latch lets the held handler throw, which makes the late reply a failure.
        reply.countDown();
        // The empty-state view taken from the left history fragment ends up with text, so the late
        // failure is handled without a crash.
        waitFor(() -> empty.length() > 0);
    }

    @Test
    public void lpoViewedFromAnOrderOpenedWithoutItsTaxType() throws Exception {
        buyerWithQuotation();
        int order = requestOrder(buyer, quotation, 10, 60000);
        // opened as a notification opens it: no tax_type extra
        Activity details = details(order);

        click(details, R.id.bt_view_lpo);
        // Viewing the LPO starts QuotationShareActivity even though the details screen had no tax
        // type extra.
        assertEquals(QuotationShareActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyerContractsListed() throws Exception {
        AppCompatActivity dashboard = dashboard(3);
        buyer = addUser(3, "Zawadi", "Juma");
        quotation = postQuotation(addUser(2, "Asha", "Mushi"), 40, 60000);
        // Two contracts on the same quotation, one per buyer, and the list must show only the one
        // for the signed-in buyer.
        call("create_contract", "activityid", quotation, "buyerid", signedIn(3), "cropid", 3, "contract_quantity", 100,
                "contract_price", 58000);
        call("create_contract", "activityid", quotation, "buyerid", buyer, "cropid", 3,
                "contract_quantity", 50, "contract_price", 58000);

        BuyerContractsListFragment contracts = pick(dashboard, R.string.nav_buyer_contracts);
        RecyclerView list = contracts.getView().findViewById(R.id.contracts);

        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Taps make payment and answers the passcode screen with success. */
    private static void passcodeAccepted(Activity invoice, java.util.function.BooleanSupplier loaded) {
        // Paying before the invoice has loaded would tap a screen with no amount, so the caller's
        // load check runs first.
        waitFor(loaded);
        click(invoice, R.id.bt_make_payment);
        Intent passcode = shadowOf(invoice).getNextStartedActivity();
        while (passcode.getComponent() == null) passcode = shadowOf(invoice).getNextStartedActivity();
        assertEquals(PasscodeForResultActivity.class.getName(), passcode.getComponent().getClassName());
        // Returning RESULT_OK to the invoice screen stands for a correct passcode, and idling the
        // looper lets the screen handle that result and open the payment step.
        shadowOf(invoice).receiveResult(passcode, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Map<String, Object> invoice(int order, int type) {
        // Picks the order's single invoice of the given type (1 or 2 in these tests). get(0) fails
        // the test if no such invoice exists.
        return server.select("invoices", i -> i.get("order_id").equals(order) && i.get("invoice_type").equals(type)).get(0);
    }

    @Test
    public void farmerInvoicePaidManually() throws Exception {
        buyerWithQuotation();
        int order = receivedOrder(buyer, quotation);
        Activity invoice = Robolectric.buildActivity(BuyerFarmerInvoiceActivity.class, new Intent().putExtra("order_id", order)).setup().get();

        WebView page = invoice.findViewById(R.id.content_formatted);
        passcodeAccepted(invoice, () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // 10 bags of 50 kg
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(invoice.getString(R.string.weight_per_package) + "</td><td>50.0 Kgs"));
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 600,000 is the 10 bags at 60,000 each, the full amount of the farmer invoice.
        fill(form, R.id.et_invoice_amount_paid, "600000");
        fill(form, R.id.et_invoice_remarks, "Bank transfer");
        fill(form, R.id.et_invoice_txn_number, "TX-88");
        fill(form, R.id.et_invoice_payment_date, "22/01/2027");
        form.findViewById(R.id.bt_submit).performClick();

        // The type 1 invoice reaches status 2 and the order then moves to status 7.
        waitFor(() -> invoice(order, 1).get("status").equals(2));
        assertEquals(7, status(order));
    }

    @Test
    public void farmerInvoicePaymentOfOnlyAPointRefused() throws Exception {
        buyerWithQuotation();
        int order = receivedOrder(buyer, quotation);
        Activity invoice = Robolectric.buildActivity(BuyerFarmerInvoiceActivity.class, new Intent().putExtra("order_id", order)).setup().get();

        WebView page = invoice.findViewById(R.id.content_formatted);
        passcodeAccepted(invoice, () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        Dialog payment = ShadowDialog.getLatestDialog();
        // A lone "." is not a number, so the payment dialog must stay open instead of submitting.
        fill(payment.getWindow().getDecorView(), R.id.et_invoice_amount_paid, ".");
        payment.findViewById(R.id.bt_submit).performClick();

        assertTrue(payment.isShowing());
    }

    @Test
    public void ecosystemInvoicePaidAtCheckout() throws Exception {
        buyerWithQuotation();
        // the quotation of a farmer with a mobile money account (as FarmerPaymentAccountsActivity posts it)
        call("farmer", "fname", "Juma", "lname", "Hassan", "phone", "+255713000501");
        Object farmer = server.find("farmers", "phone", "+255713000501").get("id");
        call("farmer_mobile_payment_details", "farmer_id", farmer, "m_account_name", "Juma Hassan", "m_account_number", "0713000501",
                "m_provider", "M-Pesa", "m_id_num", "19800101-0001");
        // This quotation has payment method 2 and the farmer with the mobile account, and it
        // replaces the one from buyerWithQuotation so the order pays that farmer.
        quotation = (Integer) call("aggregate", "user_id", supplier, "farmer", farmer, "cropid", 3, "quantity", 40, "amount", 60000,
                "package_type", "Bag", "package_weight", 50, "payment_method", 2).get("id");
        int order = receivedOrder(buyer, quotation);
        // Paying 100,000 by hand first leaves 500,000 due on the type 2 invoice, and the checkout
        // must charge that remainder.
        call("buyer_manual_payment", "order_id", order, "invoice_id", invoice(order, 2).get("id"), "payment_amount", 100000);
        Activity invoice = Robolectric.buildActivity(BuyerEcosystemInvoiceActivity.class, new Intent().putExtra("order_id", order)).setup().get();

        passcodeAccepted(invoice, () -> shown(invoice, R.id.order_total_due).contains("500,000"));
        assertTrue(shown(invoice, R.id.account_number).contains("0713000501"));
        Intent next = shadowOf(invoice).getNextStartedActivity();
        assertEquals(MainCheckoutActivity.class.getName(), next.getComponent().getClassName());
        // The checkout receives the outstanding 500,000 as a double amount, not the invoice total.
        assertEquals(500000.0, next.getDoubleExtra("PRICE_AMOUNT", 0), 0.001);

        Activity checkout = Robolectric.buildActivity(MainCheckoutActivity.class, next).setup().get();
        click(checkout, R.id.bt_checkout_pay);

        waitFor(checkout::isFinishing);
        // The invoice's paid total reaches 600,000, the 100,000 manual payment plus the 500,000
        // checkout, with one receipt for each of the two payments.
        assertEquals(600000.0, invoice(order, 2).get("paid"));
        assertEquals(2, server.select("receipts", r -> r.get("order_id").equals(order)).size());
    }
}
