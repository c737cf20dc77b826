/*
 * Drives supplier and market-trader pages under Robolectric against the stub server. Contracts are
 * made through the create_contract path on quotations posted with TradingTest's helpers, then the
 * supplier-contracts page is opened from the toolbar menu with pick, and its list and its share
 * page are checked. A type-9 user fills the new-order form, and the order sent is read back from
 * the server's mtf_orders table and then from the recent-orders page. Each test builds its server
 * and local data before opening the page that shows it.
 */
package com.selretec.ebslwvt.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.QuotationShareActivity;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.fragments.MtfNewOrderFragment;
import com.selretec.ebslwvt.fragments.MtfRecentOrdersFragment;
import com.selretec.ebslwvt.fragments.SupplierContractsListFragment;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Supplier: contracts made on my quotations; a market trader's orders. */
public class SupplierContractsAndMtfTest extends TradingTest {

    @Test
    public void supplierContractsListed() throws Exception {
        // dashboard(2) signs a type-2 user in on crop 3, Maize, and signedIn(2) finds that user's
        // id, so quotations posted for me belong to the signed-in supplier.
        AppCompatActivity dashboard = dashboard(2);
        int me = signedIn(2);
        int other = addUser(2, "Neema", "Ally");
        int buyer = addUser(3, "Baraka", "Kweka");
        // The same buyer makes one contract on each supplier's quotation, so two contracts exist
        // on the server but only one is on the signed-in supplier's quotation.
        for (int quotation : new int[]{postQuotation(me, 40, 60000), postQuotation(other, 30, 60000)}) {
            call("create_contract", "activityid", quotation, "buyerid", buyer, "cropid", 3, "contract_quantity", 100,
                    "contract_price", 58000, "contract_start_date", "01/02/2027", "contract_end_date", "01/08/2027");
        }

        SupplierContractsListFragment contracts = pick(dashboard, R.string.nav_supplier_contracts);
        RecyclerView list = contracts.getView().findViewById(R.id.contracts);

        // A count of 1 out of the two contracts shows the page lists only contracts on the
        // signed-in supplier's own quotations.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void contractSharedWithItsBuyerAndQuotation() throws Exception {
        AppCompatActivity dashboard = dashboard(2);
        int buyer = addUser(3, "Baraka", "Kweka");
        // The other supplier's quotation is posted first, so the contract's quotation is not the
        // first one on the server.
        postQuotation(addUser(2, "Neema", "Ally"), 30, 60000);
        int quotation = postQuotation(signedIn(2), 40, 60000);
        call("create_contract", "activityid", quotation, "buyerid", buyer, "cropid", 3, "contract_quantity", 100,
                "contract_price", 58000, "contract_start_date", "01/02/2027", "contract_end_date", "01/08/2027");

        SupplierContractsListFragment contracts = pick(dashboard, R.string.nav_supplier_contracts);
        RecyclerView list = contracts.getView().findViewById(R.id.contracts);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the RecyclerView creates its view holders; without it
        // findViewHolderForAdapterPosition returns null and the click below fails.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click may start more than one activity, so started intents are taken in order until
        // the share screen's; if none is for QuotationShareActivity the loop meets a null intent
        // and fails.
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        while (!QuotationShareActivity.class.getName().equals(share.getComponent().getClassName())) {
            share = shadowOf(dashboard).getNextStartedActivity();
        }

        String page = share.getStringExtra("str_complete_html");
        // The shared page names the buyer by user-type code and id, then the name, closed by a
        // tag.
        assertTrue(page.contains("#" + MyApp.userTypeCode(1) + buyer + " Baraka Kweka<"));
        // The quotation number sits in the cell after its label, with a leading "#".
        assertTrue(page.contains(dashboard.getString(R.string.quotation_no) + "</td><td>#" + quotation + "<"));
    }

    /**
     * Sets the text of the view found by id under root; the view must be a TextView or the cast
     * fails.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    @Test
    public void mtfOrderSentAndListed() throws Exception {
        AppCompatActivity dashboard = dashboard(9);
        // Farmer 501 is stored locally in the current farmer group, so the form's farmer spinner
        // offers him at position 1.
        Farmer farmer = new Farmer();
        farmer.setFarmerId(501);
        farmer.setFirstname("Juma");
        farmer.setLastname("Hassan");
        farmer.setCpgId(PrefManager.getCurrentFarmerGroup());
        new DatabaseHelper(RuntimeEnvironment.getApplication()).createFarmer(farmer);

        MtfNewOrderFragment form = pick(dashboard, R.string.nav_mtf_new_order);
        View root = form.getView();
        ((Spinner) root.findViewById(R.id.farmer_spinner)).setSelection(1);
        ((Spinner) root.findViewById(R.id.price_type_spinner)).setSelection(1);
        ((Spinner) root.findViewById(R.id._packaging)).setSelection(1);
        // 12 packages of 50 kg at 61000; the server keeps the package count, not the kilograms, as
        // the quantity.
        type(root, R.id.num_packages, "12");
        type(root, R.id.et_quantity_kgs, "50");
        type(root, R.id.et_amount, "61000");
        type(root, R.id.et_description, "Maize for the Kariakoo market");
        root.findViewById(R.id.btn_signup_submit).performClick();
        // Idling the main looper runs the handlers the submit click posted before the snackbar is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // the form says so before it is left: its answer would otherwise reach a page no longer shown
        waitFor(() -> dashboard.getString(R.string.order_sent).equals(snackbarText(dashboard)));
        // The order is the first mtf_orders row: quantity 12 from the package count, farmer as the
        // string "501".
        Map<String, Object> order = server.table("mtf_orders").get(0);
        assertEquals(12, order.get("quantity"));
        assertEquals("501", order.get("farmer"));

        MtfRecentOrdersFragment recent = pick(dashboard, R.string.nav_mtf_orders);
        RecyclerView list = recent.getView().findViewById(R.id.rv_recent_activities1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the 12 packages with the packaging picked at spinner position 1.
        assertEquals("12 Bag", ((TextView) row.findViewById(R.id.tv_recent_weight)).getText().toString());
        // The second line joins the crop name, the quotation label and the server's id for the
        // order.
        assertEquals("Maize " + dashboard.getString(R.string.txt_quote) + ": #" + order.get("id"),
                ((TextView) row.findViewById(R.id.tv_cpg)).getText().toString());
    }
}
