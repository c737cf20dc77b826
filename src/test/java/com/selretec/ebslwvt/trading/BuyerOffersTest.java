/*
 * Follows a buyer through the trading screens: crops on offer, quantity per site and then per
 * village, the inventory and a quotation, and from there an order or a contract. buyerWithOffers
 * seeds two sites, one village, a 40-bag quotation and a 25-unit aggregate at the other site, then
 * signs the buyer in. Each screen is built with Robolectric from the Intent the previous screen
 * started. Results are checked on the next Intent's extras, the dialogs shown and the rows the
 * server stores.
 */
package com.selretec.ebslwvt.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.BuyerCvAggregatedActivity;
import com.selretec.ebslwvt.activities.BuyerInventoryActivity;
import com.selretec.ebslwvt.activities.BuyerNewContractActivity;
import com.selretec.ebslwvt.activities.BuyerNewOrderActivity;
import com.selretec.ebslwvt.activities.BuyerQuotationActivity;
import com.selretec.ebslwvt.activities.BuyerSiteAggregatedActivity;
import com.selretec.ebslwvt.activities.QuotationShareActivity;
import com.selretec.ebslwvt.fragments.BuyerMainFragment;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Buyer: crops on offer, quantities per site and village, the inventory, a quotation, an order, a contract. */
public class BuyerOffersTest extends TradingTest {

    /**
     * User and quotation ids that buyerWithOffers sets, which the tests then compare with intent
     * extras and stored rows.
     */
    private int supplier, buyer, quotation;

    private void buyerWithOffers() throws Exception {
        server.insert("sites", new java.util.HashMap<>(Map.of("id", 21, "name", "Kilosa")));
        server.insert("sites", new java.util.HashMap<>(Map.of("id", 22, "name", "Gairo")));
        // Village 11 sits in site 21, the first site listed, so the village list reached from that
        // site has exactly this one row.
        server.insert("villages", new java.util.HashMap<>(Map.of("id", 11, "name", "Mvumi", "site", 21)));
        supplier = addUser(2, "Asha", "Mushi");
        buyer = addUser(3, "Baraka", "Kweka");
        quotation = postQuotation(supplier, 40, 60000);
        // The second offer, 25 at site 22, means the buyer sees two sites and a total of 40 + 25 =
        // 65.
        call("aggregate", "user_id", supplier, "cropid", 3, "site", 22, "village", 12, "quantity", 25, "amount", 59000);
        // Signing in comes last, so the seeded data already exists when the buyer's screens first
        // load.
        signInAs(buyer, 3);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates no view holders until it is measured and laid out, and without
        // this step findViewHolderForAdapterPosition returns null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static Intent tapFirst(Activity activity, RecyclerView list) {
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the Intent that the click starts instead of opening the screen, so
        // the caller receives it to check or to build the next activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cropsOnOfferOpenQuantityPerSite() throws Exception {
        AppCompatActivity dashboard = dashboard(3);
        buyerWithOffers();
        BuyerMainFragment crops = pick(dashboard, R.string.nav_crops_on_offer);
        RecyclerView grid = crops.getView().findViewById(R.id.rv_dashboard);
        // Two grid items match the two seeded offers, and waiting for them ensures the adapter has
        // loaded before the first item is tapped.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        Intent next = tapFirst(crops.getActivity(), grid);

        assertEquals(BuyerSiteAggregatedActivity.class.getName(), next.getComponent().getClassName());
        // The "65" extra is the sum of both offers, 40 from the quotation plus 25 from the
        // aggregate.
        assertEquals("65", next.getStringExtra("sells"));
    }

    @Test
    public void quantityPerSiteThenPerVillage() throws Exception {
        buyerWithOffers();
        Activity sites = Robolectric.buildActivity(BuyerSiteAggregatedActivity.class, new Intent().putExtra("sells", "65")).setup().get();
        RecyclerView siteList = sites.findViewById(R.id.rv_buyer_dashboard);
        waitFor(() -> siteList.getAdapter().getItemCount() == 2);

        Intent next = tapFirst(sites, siteList);
        // The first site is 21, and its 40 is the quotation's share of the 65 shown per crop.
        assertEquals(21, next.getIntExtra("siteid", 0));
        assertEquals(40, next.getIntExtra("sells1", 0));
        Activity villages = Robolectric.buildActivity(BuyerCvAggregatedActivity.class, next).setup().get();
        RecyclerView villageList = villages.findViewById(R.id.rv_buyer_dashboard);
        waitFor(() -> villageList.getAdapter().getItemCount() == 1);

        Intent inventory = tapFirst(villages, villageList);
        assertEquals(BuyerInventoryActivity.class.getName(), inventory.getComponent().getClassName());
        // Tapping a village stores its id in PrefManager rather than in an extra, and
        // openQuotation relies on that by setting the same value before it builds the inventory.
        assertEquals(11, PrefManager.getCurrentCv());
    }

    /** The village's inventory, and the quotation of its first row. */
    private BuyerQuotationActivity openQuotation() {
        // BuyerInventoryActivity is started with no extras, so the current village id and name set
        // here pick which village it lists.
        PrefManager.setCurrentCv(11);
        PrefManager.setCurrentCvName("Mvumi");
        Activity inventory = Robolectric.buildActivity(BuyerInventoryActivity.class).setup().get();
        RecyclerView rows = inventory.findViewById(R.id.rv_recent_activities1);
        // One row matches the single quotation seeded in village 11.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        Intent next = tapFirst(inventory, rows);
        return Robolectric.buildActivity(BuyerQuotationActivity.class, next).setup().get();
    }

    @Test
    public void inventoryOpensQuotationAndItsShare() throws Exception {
        buyerWithOffers();
        BuyerQuotationActivity quote = openQuotation();
        assertTrue(shown(quote, R.id.str_message).contains("Staha"));
        // posted as the add-product form shows it, "2:30 PM"
        assertTrue(shown(quote, R.id.str_message).contains(quote.getString(R.string.time) + ": 02:30 PM"));

        click(quote, R.id.make_order);
        Intent order = shadowOf(quote).getNextStartedActivity();
        assertEquals(BuyerNewOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order form must carry the quotation id and its full 40 as the starting quantity.
        assertEquals(quotation, order.getIntExtra("activityId", 0));
        assertEquals("40", order.getStringExtra("quantity"));
    }

    private BuyerNewOrderActivity orderForm(String quantity) {
        BuyerQuotationActivity quote = openQuotation();
        click(quote, R.id.make_order);
        BuyerNewOrderActivity form = Robolectric.buildActivity(BuyerNewOrderActivity.class,
                shadowOf(quote).getNextStartedActivity()).setup().get();
        // The quantity is a parameter so the same path can place 15 bags or try 41 against the 40
        // in stock.
        type(form, R.id.et_quantity, quantity);
        type(form, R.id.et_offer_price, "60000");
        type(form, R.id.availability_date, "20/01/2027");
        type(form, R.id.availability_time, "10:00:00");
        type(form, R.id.et_message, "Deliver to the Morogoro store");
        // Submitting opens a confirmation dialog, and the callers decide whether to press its
        // finish button.
        click(form, R.id.btn_signup_submit);
        return form;
    }

    @Test
    public void orderPlacedAndShared() throws Exception {
        buyerWithOffers();
        BuyerNewOrderActivity form = orderForm("15");
        // Only the confirmation's finish button sends the order, so no row exists before this
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_finish).performClick();
        waitFor(() -> server.table("orders").size() == 1);
        Map<String, Object> order = server.table("orders").get(0);
        assertEquals(15, order.get("quantity"));
        // The stored order has status -1 and holds the 15 typed quantity.
        assertEquals(-1, order.get("status"));

        // The share button belongs to a later dialog shown after the server answers, so the test
        // waits for it to appear.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_share) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_share).performClick();
        Intent share = shadowOf(form).getNextStartedActivity();
        assertEquals(QuotationShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void orderOverTheStockRefused() throws Exception {
        buyerWithOffers();
        orderForm("41");
        // Idling the main looper runs any work that the submit posted, so an empty orders table
        // cannot come from work still waiting to run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.table("orders").isEmpty());
        // The server also refuses a direct request for 41 against the 40-bag quotation by
        // returning error true.
        assertEquals(true, call("aggregate_request", "buyerid", buyer, "activityid", quotation, "quantity", 41, "offer_price", 60000).get("error"));
    }

    @Test
    public void clearedValidityDaysNotSent() throws Exception {
        buyerWithOffers();
        BuyerQuotationActivity quote = openQuotation();
        click(quote, R.id.make_order);
        BuyerNewOrderActivity form = Robolectric.buildActivity(BuyerNewOrderActivity.class,
                shadowOf(quote).getNextStartedActivity()).setup().get();
        type(form, R.id.et_quantity, "15");
        type(form, R.id.et_offer_price, "60000");
        type(form, R.id.availability_date, "20/01/2027");
        type(form, R.id.availability_time, "10:00:00");
        // Typing 7 and then clearing the field checks that an emptied value is not sent as the
        // earlier 7.
        type(form, R.id.order_validty_days, "7");
        type(form, R.id.order_validty_days, "");
        type(form, R.id.et_message, "Deliver to the Morogoro store");
        click(form, R.id.btn_signup_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_finish).performClick();

        waitFor(() -> server.table("orders").size() == 1);
        // The stored validity is "0", not "7", after the field is emptied.
        assertEquals("0", server.table("orders").get(0).get("order_validity"));
    }

    @Test
    public void contractAtADecimalPriceMade() throws Exception {
        makeContract("57500.50", "25");

        // the contract-created dialog, with 200 bags of the 25 kg typed, not the 50 kg offered
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.order_total) != null);
        String total = ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.order_total)).getText().toString();
        // 200 packages of the typed 25 kg give 5,000 kg at the start, and 200 × 57,500.50 gives
        // 11,500,100 at the end.
        assertTrue(total, total.startsWith("5,000 ") && total.endsWith("11,500,100"));
    }

    @Test
    public void contractMade() throws Exception {
        makeContract("58000", "50");

        waitFor(() -> server.table("contracts").size() == 1);
        // The contract quantity is the 200 packages typed in makeContract, and the buyer id is
        // stored as a string.
        assertEquals(200, server.table("contracts").get(0).get("contract_quantity"));
        assertEquals(String.valueOf(buyer), server.table("contracts").get(0).get("buyerid"));
    }

    /** Fills the contract form from the offer for 200 packages at the price and weight, and confirms it. */
    private void makeContract(String price, String weight) throws Exception {
        buyerWithOffers();
        BuyerQuotationActivity quote = openQuotation();
        click(quote, R.id.create_contract);
        // The contract form is built from the Intent that the create contract button started, so
        // it carries the quotation it came from.
        Activity form = Robolectric.buildActivity(BuyerNewContractActivity.class, shadowOf(quote).getNextStartedActivity()).setup().get();
        type(form, R.id.contract_start_date, "01/02/2027");
        type(form, R.id.contract_end_date, "01/08/2027");
        type(form, R.id.contracting_officer, "Grace Mrema");
        type(form, R.id.contracting_officer_position, "Procurement officer");
        type(form, R.id.edt_packages_quantity, "200");
        type(form, R.id.edt_package_price, price);
        type(form, R.id.packaging_weight, weight);
        type(form, R.id.remarks, "Monthly deliveries to Morogoro");
        click(form, R.id.button_submit);
        // The finish button of the confirmation dialog is what submits the contract.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_finish).performClick();
    }
}
