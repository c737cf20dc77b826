/*
 * Drives one farmer's page and the screens it opens through Robolectric against the stub server.
 * Those screens are the details, edit form, assets, employment, payment accounts and production
 * projection. Each test then checks what reached the server's tables or the seeded farmer row.
 * Most tests start from openAmina, which signs in, seeds one farmer on the server and opens her
 * page from the farmer list. Then action taps an entry of that page's actions list by position and
 * starts the screen it asked for. The two dashboard asset tests instead fill the dashboard's own
 * asset form through sendBicycle.
 */
package com.selretec.ebslwvt.farmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.HouseHoldEditActivity;
import com.selretec.ebslwvt.activities.farmer.FarmerAssetsActivity;
import com.selretec.ebslwvt.activities.farmer.FarmerEmploymentActivity;
import com.selretec.ebslwvt.activities.farmer.FarmerPaymentAccountsActivity;
import com.selretec.ebslwvt.activities.farmer.FarmerProductionProjectionsActivity;
import com.selretec.ebslwvt.activities.farmer.SingleChildActivity;
import com.selretec.ebslwvt.activities.farmer.SingleFarmerMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** One farmer's page and the records kept for the farmer: details, assets, employment, accounts, projection. */
public class FarmerRecordsTest extends FarmerTest {

    /**
     * The row openAmina inserts on the server. Tests read saved edits back from it and take her id
     * from it, so it only holds a value once openAmina has run.
     */
    private Map<String, Object> amina;

    /** Signs in and opens Amina's page from the farmer list. */
    private SingleFarmerMainActivity openAmina() throws Exception {
        // Sign-in must come first because it sets the dashboard that openFromDashboard works on.
        signInAs(4);
        // The extra pairs override farmer()'s defaults; the acrearage "3" is what the details
        // screen is later expected to show as "3" plus the acres string.
        amina = farmer("Amina", "phone", "+255712000111", "units", "2", "acrearage", "3");
        Activity list = openFromDashboard(R.string.farmers);
        // The list fills asynchronously, so the count is polled until the one seeded farmer is
        // listed; clicking earlier would find no row.
        waitFor(() -> rows(list, R.id.farmers_list) == 1);
        RecyclerViewClick.row(list, R.id.farmers_list, 0);
        // The row click only records a started intent; start turns it into a running page, and the
        // cast fails if the row opened a different screen.
        return (SingleFarmerMainActivity) start(waitForStarted(list));
    }

    /** Taps the farmer page's action at the position and shows the screen it opens. */
    private static Activity action(SingleFarmerMainActivity page, int position) throws Exception {
        // Positions follow the page's actions list, as the casts in the tests show: 0 employment,
        // 1 assets, 2 projections, 3 payment accounts, 4 the edit form.
        RecyclerViewClick.row(page, R.id.actions_list, position);
        return start(waitForStarted(page));
    }

    @Test
    public void opensAFarmerAndTheirBioData() throws Exception {
        SingleFarmerMainActivity page = openAmina();
        // The full name is the first name followed by "Mollel", the last name farmer() fills in by
        // default.
        assertEquals("Amina Mollel", ((TextView) page.findViewById(R.id.farmer_name)).getText().toString());
        // Only the end of the text is compared, so any label the view puts before the number does
        // not matter.
        assertTrue(((TextView) page.findViewById(R.id.farmer_phone)).getText().toString().endsWith("+255712000111"));

        // The details screen is checked through the HTML string extra it is started with, not
        // through a server read.
        click(page, R.id.view_more);
        SingleChildActivity details = (SingleChildActivity) start(waitForStarted(page));
        assertEquals("Amina Mollel", ((TextView) details.findViewById(R.id.child_name)).getText().toString());
        // Traces the acrearage "3" seeded in openAmina into the details HTML as "3 " followed by
        // the localized acres word.
        assertTrue(details.getIntent().getStringExtra("child_details_html").contains("3 " + page.getString(R.string.acres)));
    }

    @Test
    public void editsDetailsWithStoredOnesLocked() throws Exception {
        // Action 4 is the edit form. Acreage, already stored as 3, should be locked, while the
        // business name, absent from the row, stays editable.
        HouseHoldEditActivity edit = (HouseHoldEditActivity) action(openAmina(), 4);
        assertFalse(edit.findViewById(R.id.farmer_acrearange).isEnabled());
        assertTrue(edit.findViewById(R.id.biz_name).isEnabled());
        type(edit, R.id.num_of_trees, "40");
        type(edit, R.id.num_of_employees, "2");
        type(edit, R.id.biz_name, "Amina Greens");
        type(edit, R.id.farmer_idnumber, "19800312");

        // Saving is asynchronous, so the test polls Amina's row until bizname changes and only
        // then compares the other typed fields.
        click(edit, R.id.bt_submit);
        waitFor(() -> "Amina Greens".equals(amina.get("bizname")));
        assertEquals("40", amina.get("trees"));
        assertEquals("19800312", amina.get("idnum"));
        // The form closes itself after the save, so this wait holds the test until the screen is
        // finishing.
        waitFor(edit::isFinishing);
    }

    @Test
    public void registersAnOfflineFarmerWithoutAPhotoWithTheirAccounts() throws Exception {
        // No farmer is seeded here; the edit form is launched directly for a farmer that exists
        // only on the device.
        signInAs(4);
        // id and local_id of 0 describe a farmer with no server record. Each listed extra is set
        // to an empty string so those fields, the photo among them, start blank.
        Intent offline = new Intent().putExtra("id", 0).putExtra("local_id", 0);
        for (String extra : new String[]{"photo", "acres", "tress", "employees", "business", "address", "next_of_kin",
                "assets", "email", "bank_account_name", "bank_account_number", "bank_branch", "bank_name",
                "m_account_name", "m_account_number", "m_provider", "m_id_num"}) {
            offline.putExtra(extra, "");
        }
        offline.putExtra("fname", "Neema").putExtra("lname", "Laizer").putExtra("phone", "712345000").putExtra("idnum", "19850312");
        HouseHoldEditActivity edit = launch(HouseHoldEditActivity.class, offline);
        type(edit, R.id.farmer_acrearange, "2");
        type(edit, R.id.num_of_trees, "40");
        type(edit, R.id.num_of_employees, "1");
        type(edit, R.id.b_acc_name, "Neema Laizer");
        type(edit, R.id.b_acc_number, "0150123456789");
        type(edit, R.id.b_acc_number_2, "0150123456789");
        type(edit, R.id.b_bank_name, "CRDB");
        type(edit, R.id.m_acc_number, "0712345000");
        type(edit, R.id.m_provider, "M-Pesa");

        // Submitting raises a confirmation dialog, and nothing is sent until its positive button
        // is pressed, so the latest dialog is taken right after the click.
        click(edit, R.id.bt_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The upload runs off the main thread; find returns null until the row exists, so it is
        // polled and then read again to compare the typed values.
        waitFor(() -> server.find("farmers", "fname", "Neema") != null);
        Map<String, Object> saved = server.find("farmers", "fname", "Neema");
        assertEquals("CRDB", saved.get("bank_name"));
        assertEquals("0150123456789", saved.get("bank_account_number"));
        assertEquals("M-Pesa", saved.get("m_provider"));
    }

    @Test
    public void recordsAnAssetAndListsIt() throws Exception {
        // Action 1 opens the assets screen.
        FarmerAssetsActivity assets = (FarmerAssetsActivity) action(openAmina(), 1);
        click(assets, R.id.asset_add_but);
        // The add button opens a dialog sheet; as the newest dialog, its fields are filled and
        // submitted directly.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.asset_name)).setText("Ox plough");
        ((EditText) sheet.findViewById(R.id.asset_year_month_purchase)).setText("03/2024");
        ((EditText) sheet.findViewById(R.id.asset_cost)).setText("250000");
        ((EditText) sheet.findViewById(R.id.description)).setText("Two oxen");
        sheet.findViewById(R.id.bt_submit).performClick();

        // One row in the list means the save came back and the list reloaded with it.
        waitFor(() -> rows(assets, R.id.assets) == 1);
        Map<String, Object> asset = server.table("farmer_assets").get(0);
        assertEquals("Ox plough", asset.get("asset_name"));
        // farmer_id is stored as a string, so the numeric id is turned into text with "" + before
        // comparing.
        assertEquals("" + amina.get("id"), asset.get("farmer_id"));
    }

    @Test
    public void savesAnEmploymentRecordThenShowsItLocked() throws Exception {
        // Action 0 opens the employment screen.
        FarmerEmploymentActivity employment = (FarmerEmploymentActivity) action(openAmina(), 0);
        // Waits for the submit button to show, the sign that the screen has finished loading and
        // takes input.
        waitFor(() -> shown(employment, R.id.bt_submit));
        type(employment, R.id.fmr_working_place, "Own farm");
        type(employment, R.id.farm_enterprise_full_time_male, "3");
        click(employment, R.id.self_employed_farming);

        click(employment, R.id.bt_submit);
        // After a save the button hides and the fields lock, so its hiding marks completion and
        // the disabled field confirms the lock.
        waitFor(() -> !shown(employment, R.id.bt_submit));
        assertFalse(employment.findViewById(R.id.fmr_working_place).isEnabled());
        assertEquals("3", ((TextView) employment.findViewById(R.id.farm_enterprise_full_time_male)).getText().toString());
        Map<String, Object> record = server.find("farmer_employment", "farmer_id", "" + amina.get("id"));
        assertEquals("Own farm", record.get("employment_desc"));
        // farming is stored as the int 1 for the checked box, unlike the string fields.
        assertEquals(1, record.get("farming"));
    }

    @Test
    public void sendsABoxUncheckedAfterARefusedSubmitAsNo() throws Exception {
        FarmerEmploymentActivity employment = (FarmerEmploymentActivity) action(openAmina(), 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for the screen's loading dialog to close, so the form is filled after its data has
        // arrived.
        waitFor(() -> !loading.isShowing());
        type(employment, R.id.fmr_working_place, "Own farm");
        click(employment, R.id.self_employed_farming);
        // With Amina's row removed from the server, the first submit, made with the box checked,
        // is refused.
        server.table("farmers").remove(amina);
        click(employment, R.id.bt_submit);
        Dialog sending = ShadowDialog.getLatestDialog();
        // The refused attempt closes its sending dialog; the form stays open with its inputs for a
        // second try.
        waitFor(() -> !sending.isShowing());

        server.table("farmers").add(amina);
        // Clicking the box again unchecks it. The retried submit must then send 0, not the checked
        // value of the refused attempt.
        click(employment, R.id.self_employed_farming);
        click(employment, R.id.bt_submit);
        waitFor(() -> !shown(employment, R.id.bt_submit));
        assertEquals(0, server.find("farmer_employment", "farmer_id", "" + amina.get("id")).get("farming"));
    }

    @Test
    public void addsMobileMoneyAndBankAccountsShownMasked() throws Exception {
        // Action 3 opens the payment accounts screen.
        FarmerPaymentAccountsActivity accounts = (FarmerPaymentAccountsActivity) action(openAmina(), 3);
        click(accounts, R.id.add_mobile_details);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.m_acc_name)).setText("Amina Mollel");
        // With only the account name filled, the submit is refused: the sheet stays open and no
        // mobile field reaches Amina's row.
        sheet.findViewById(R.id.bt_submit).performClick();
        assertTrue(sheet.isShowing());
        assertFalse(amina.containsKey("m_account_name"));
        ((EditText) sheet.findViewById(R.id.m_acc_number)).setText("0712000111");
        ((EditText) sheet.findViewById(R.id.m_provider)).setText("M-Pesa");
        ((EditText) sheet.findViewById(R.id.m_id_number)).setText("19800312");
        sheet.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> shown(accounts, R.id.mobile_details_card));
        // The ten-digit number 0712000111 is shown as seven stars followed by its last three
        // digits, 111.
        assertEquals("*******111", ((TextView) accounts.findViewById(R.id.mobile_num)).getText().toString());
        assertEquals("0712000111", amina.get("m_account_number"));

        click(accounts, R.id.add_bank_details);
        sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.b_acc_name)).setText("Amina Mollel");
        ((EditText) sheet.findViewById(R.id.b_acc_number)).setText("0150123456789");
        ((EditText) sheet.findViewById(R.id.b_bank_name)).setText("CRDB");
        ((EditText) sheet.findViewById(R.id.b_branch)).setText("Morogoro");
        sheet.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> shown(accounts, R.id.bank_details_card));
        // The thirteen-digit bank number 0150123456789 is shown as nine stars followed by its last
        // four digits, 6789.
        assertEquals("*********6789", ((TextView) accounts.findViewById(R.id.bank_ac_num)).getText().toString());
        assertEquals("CRDB", amina.get("bank_name"));
    }

    @Test
    public void savesAProductionProjection() throws Exception {
        // Action 2 opens the production projection screen.
        FarmerProductionProjectionsActivity projection = (FarmerProductionProjectionsActivity) action(openAmina(), 2);
        type(projection, R.id.top_crop_1_acreage, "2.5");
        type(projection, R.id.top_poultry_1_num, "30");
        click(projection, R.id.bt_submit);

        waitFor(() -> server.find("farmer_projections", "farmer_id", "" + amina.get("id")) != null);
        Map<String, Object> saved = server.find("farmer_projections", "farmer_id", "" + amina.get("id"));
        // The acreage is kept as the typed string "2.5", while the poultry count comes back as the
        // int 30.
        assertEquals("2.5", saved.get("crop1_acreage"));
        assertEquals(30, saved.get("poultry1_num"));
        // A snackbar appears after the save; waiting for it keeps the test running until the
        // screen has reacted to the reply.
        waitFor(() -> snackbarText(projection) != null);
    }

    /** Sends a bicycle from the dashboard's asset form for the last of the village's farmers. */
    private void sendBicycle(int farmers) {
        // The asset form sits on the dashboard itself, so every later lookup goes to dashboard
        // rather than a new screen.
        tapAction(R.string.farmer_assets);
        Spinner spinner = dashboard.findViewById(R.id.farmer_spinner);
        // The spinner holds a placeholder and then one entry per farmer, so it is ready at farmers
        // + 1 entries; for two farmers that is 3.
        waitFor(() -> spinner.getAdapter().getCount() == farmers + 1);
        // Index 0 is the placeholder, so index farmers is the last farmer: with 2 farmers, index 2
        // is the second.
        spinner.setSelection(farmers);
        type(dashboard, R.id.asset_name, "Bicycle");
        type(dashboard, R.id.asset_year_month_purchase, "03/04/2024");
        type(dashboard, R.id.asset_cost, "180000");
        type(dashboard, R.id.description, "For market days");
        click(dashboard, R.id.bt_submit);
    }

    @Test
    public void recordsAnAssetFromTheDashboard() throws Exception {
        signInAs(4);
        farmer("Amina");
        Map<String, Object> baraka = farmer("Baraka");
        // Baraka is the second and last farmer seeded, so sendBicycle(2) sends the bicycle for him
        // and farmer_id must be his id.
        sendBicycle(2);
        waitFor(() -> server.find("farmer_assets", "asset_name", "Bicycle") != null);
        assertEquals("" + baraka.get("id"), server.find("farmer_assets", "asset_name", "Bicycle").get("farmer_id"));
    }

    @Test
    public void anAssetAnsweredAfterTheFormWasLeftIsDropped() throws Exception {
        signInAs(4);
        farmer("Amina");
        // The latch holds the server's new_asset handler until the test has left the form; the
        // handler then throws, so a failure reply arrives after the form is gone.
        CountDownLatch reply = new CountDownLatch(1);
        server.on("new_asset", req -> {
            reply.await();
            throw new IllegalStateException("server down");
        });
        // With one farmer, index 1 selects Amina.
        sendBicycle(1);
        Dialog sending = ShadowDialog.getLatestDialog();
        ((AppCompatActivity) dashboard).getOnBackPressedDispatcher().onBackPressed();
        // Releasing the latch lets the handler throw and the failure reply through.
        reply.countDown();
        // The test only needs the sending dialog to close once the late failure has come back.
        waitFor(() -> !sending.isShowing());
    }
}
