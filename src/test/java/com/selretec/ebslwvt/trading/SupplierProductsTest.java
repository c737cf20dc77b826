/*
 * Tests a supplier's product pages: the crop grid on the dashboard, the quotation form in
 * Add_Product_Activity, and its recent-activity tab. fillForm stores a local farmer group and
 * farmer, builds the form activity, fills each field and feeds a picked image back as an activity
 * result; confirm then sends the form through its confirmation dialog. The online tests read what
 * was sent from the stub server's quotations table, while the offline test clears the active
 * network and expects a row in the local database instead.
 */
package com.selretec.ebslwvt.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.Add_Product_Activity;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.fragments.AddProductFragment;
import com.selretec.ebslwvt.fragments.CvtfAgritradingFragment;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Map;

/** Supplier: products on the crop grid, a quotation added online and offline, recent activity. */
public class SupplierProductsTest extends TradingTest {

    /**
     * Measures and lays the list out in a 1000 × 2000 box so its view holders exist, then returns
     * it.
     */
    private static RecyclerView laidOut(View view, int id) {
        RecyclerView list = view.findViewById(id);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void productsListedAndCropOpensAddProduct() throws Exception {
        AppCompatActivity dashboard = dashboard(2);
        postQuotation(signedIn(2), 40, 60000);

        // pick opens the dashboard menu entry titled with the agri-trading string and returns the
        // fragment it shows.
        CvtfAgritradingFragment grid = pick(dashboard, R.string.nav_agri_trading);
        RecyclerView list = grid.getView().findViewById(R.id.rv_dashboard);
        // Two crops are expected on the grid once loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // laidOut finds the same list by the same id, so list's holders exist after this call.
        laidOut(grid.getView(), R.id.rv_dashboard);
        assertEquals("Maize", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.produce_name)).getText().toString());

        // Tapping the first crop is expected to start Add_Product_Activity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(grid.getActivity()).getNextStartedActivity();
        assertEquals(Add_Product_Activity.class.getName(), next.getComponent().getClassName());
    }

    /** Fills the quotation form for farmer 501 of local group 7 with one picked image. */
    private AddProductFragment fillForm() {
        DatabaseHelper db = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // Local group 7 with farmer 501 in it, so choosing the group at spinner position 1 lists
        // that farmer.
        db.createCpg(new Item(7, "Umoja"));
        Farmer farmer = new Farmer();
        farmer.setFarmerId(501);
        farmer.setFirstname("Juma");
        farmer.setLastname("Hassan");
        farmer.setCpgId(7);
        db.createFarmer(farmer);

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Add_Product_Activity.class).setup().get();
        // The form is the fragment in R.id.container; its fields are then found through the
        // activity's views.
        AddProductFragment form = (AddProductFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.container);
        // a group leader has no group picker: the farmers are their group's, from the server
        if (PrefManager.getUserType() != 7) ((Spinner) activity.findViewById(R.id.cpg_spinner)).setSelection(1);
        // Idling the main looper lets the group pick's handlers fill the farmer spinner before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner farmers = activity.findViewById(R.id.farmer_spinner);
        // Two entries with one farmer are expected, with the farmer at position 1, which is then
        // picked.
        waitFor(() -> farmers.getAdapter().getCount() == 2);
        farmers.setSelection(1);
        ((Spinner) activity.findViewById(R.id.price_type_spinner)).setSelection(1);
        type(activity, R.id.num_packages, "20");
        type(activity, R.id.et_quantity_kgs, "50");
        type(activity, R.id.et_amount, "60000");
        type(activity, R.id.et_description, "Dry maize, well sorted");
        type(activity, R.id.availability_date, "20/01/2027");
        type(activity, R.id.availability_time, "10:00");
        type(activity, R.id.et_grade, "A");
        ((android.widget.CheckBox) activity.findViewById(R.id.qualityCheckbox)).setChecked(true);

        // the picture: the gallery's answer arrives as the activity result
        Uri picked = Uri.parse("content://media/external/images/media/9");
        // The content Uri is given a three-byte stream, so reading the picked image finds data.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        click(activity, R.id.choiceItemImg);
        // Item 1 of the image dialog leads to the chooser; started intents are skipped until the
        // ACTION_CHOOSER one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser's result carries the picked Uri back to the activity, as a gallery answer
        // would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static void confirm(Activity activity) {
        // Submit opens a confirmation dialog; its button with id comfirm sends the form, and
        // idling runs what that click posted.
        click(activity, R.id.btn_signup_submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void productAddedOnline() throws Exception {
        int me = addUser(2, "Asha", "Mushi");
        signInAs(me, 2);
        Activity activity = fillForm().getActivity();

        confirm(activity);
        // After sending, the form is expected to start Add_Product_Activity again.
        Intent next = waitForStarted(activity);

        assertEquals(Add_Product_Activity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> q = server.find("quotations", "user_id", me);
        // quantity is the 20 packages, not the 50 kg; the farmer comes back as the string "501",
        // with the one image fillForm picked.
        assertEquals(20, q.get("quantity"));
        assertEquals("501", q.get("farmer"));
        assertEquals(1, ((java.util.List<?>) q.get("images")).size());
    }

    @Test
    public void sellerTypeBackToFarmerListsTheGroupsFarmers() throws Exception {
        int me = addUser(2, "Asha", "Mushi");
        signInAs(me, 2);
        // An enterprise with officer me in group 7 gives seller type 1 an entry to list.
        server.insert("enterprises", com.selretec.ebslwvt.stub.StubServer.map("fname", "Umoja Traders", "officer", me, "cpg", 7));
        Activity activity = fillForm().getActivity();
        Spinner sellerType = activity.findViewById(R.id.seller_type_spinner);
        Spinner farmers = activity.findViewById(R.id.farmer_spinner);
        // Seller type 1 puts the officer's enterprises in the farmer spinner, Umoja Traders at
        // position 1.
        sellerType.setSelection(1);
        waitFor(() -> "Umoja Traders".equals(((Item) farmers.getAdapter().getItem(1)).getItemName()));
        // The wait for no dialog showing comes before switching back, so the next change is made
        // on a settled form.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Back at type 0 the spinner must list the group's farmers again, farmer 501 at position 1
        // and not the enterprise.
        sellerType.setSelection(0);
        waitFor(() -> farmers.getAdapter().getCount() == 2 && ((Item) farmers.getAdapter().getItem(1)).getItemId() == 501);
        farmers.setSelection(1);
        confirm(activity);
        waitForStarted(activity);

        // The quotation goes out for farmer 501, not for the enterprise.
        assertEquals("501", server.find("quotations", "user_id", me).get("farmer"));
    }

    @Test
    public void aGroupLeadersProductIsForTheirGroup() throws Exception {
        int me = addUser(7, "Neema", "Laizer");
        signInAs(me, 7);
        // The leader's farmer group is 1 and Juma is a server farmer of that group, so fillForm's
        // two entries come from the server and not from local farmer 501 of group 7.
        PrefManager.setCurrentFarmerGroup(1);
        Map<String, Object> juma = server.insert("farmers", com.selretec.ebslwvt.stub.StubServer.map("fname", "Juma", "lname", "Hassan", "cpg", "1", "user_type", "1"));
        Activity activity = fillForm().getActivity();

        confirm(activity);
        waitForStarted(activity);
        Map<String, Object> q = server.find("quotations", "user_id", me);
        // Both the group and the farmer id come back as strings.
        assertEquals("1", q.get("cpg"));
        assertEquals("" + juma.get("id"), q.get("farmer"));
    }

    @Test
    public void productAddedOfflineIntoLocalDatabase() throws Exception {
        int me = addUser(2, "Asha", "Mushi");
        signInAs(me, 2);
        Activity activity = fillForm().getActivity();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, confirming takes the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);

        confirm(activity);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing reaches the server; one row is expected from getOfflineAggregation(3) instead.
        assertTrue(server.table("quotations").isEmpty());
        assertEquals(1, new DatabaseHelper(activity).getOfflineAggregation(3).size());
    }

    @Test
    public void recentActivityListsMyQuotations() throws Exception {
        int me = addUser(2, "Asha", "Mushi");
        int other = addUser(2, "Neema", "Ally");
        signInAs(me, 2);
        postQuotation(me, 40, 60000);
        // One quotation each by the signed-in supplier and by another supplier.
        postQuotation(other, 10, 50000);

        Fragment recent = recentActivityTab();
        RecyclerView list = recent.getView().findViewById(R.id.rv_recent_activities1);
        // Only the signed-in supplier's own quotation is listed.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
