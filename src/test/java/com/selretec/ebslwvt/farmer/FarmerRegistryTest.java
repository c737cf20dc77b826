/*
 * Checks the farmer list and the new-farmer form against the stub server. The list tests cover
 * which farmers a signed-in user sees and the intent extras that opening one carries. The form
 * tests cover what a filled form saves online, keeps unsynced on the device when offline, or
 * refuses. Registration tests share fillFarmerForm, which needs a household seeded on the server
 * beforehand so its household spinner has an entry to pick. It also takes a photo through the
 * camera flow before returning the form.
 */
package com.selretec.ebslwvt.farmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;


import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.farmer.FarmerListActivityActivity;
import com.selretec.ebslwvt.activities.farmer.NewFarmerActivity;
import com.selretec.ebslwvt.activities.farmer.SingleFarmerMainActivity;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Farmer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Farmer list, registration (online, offline, refused) and the farmer's page. */
public class FarmerRegistryTest extends FarmerTest {

    @Test
    public void listsTheVillagesFarmersAndOpensOne() throws Exception {
        signInAs(4);
        Map<String, Object> amina = farmer("Amina", "cpg", "3");
        // Baraka is seeded in village 9 while Amina keeps the default village, so the list is
        // expected to hold one row, hers.
        farmer("Baraka", "village", "9");
        FarmerListActivityActivity list = (FarmerListActivityActivity) openFromDashboard(R.string.farmers);
        waitFor(() -> rows(list, R.id.farmers_list) == 1);

        RecyclerViewClick.row(list, R.id.farmers_list, 0);
        Intent open = waitForStarted(list);
        assertEquals(SingleFarmerMainActivity.class.getName(), open.getComponent().getClassName());
        // The farmer's fields travel as extras; cpg is read as an int although it was seeded as
        // the string "3".
        assertEquals(amina.get("id"), open.getIntExtra("id", 0));
        assertEquals("Amina", open.getStringExtra("fname"));
        assertEquals(3, open.getIntExtra("cpg", 0));
    }

    @Test
    public void aGroupLeaderSeesTheFarmersOfTheirGroup() throws Exception {
        // Signs in as user type 7, for whom the list should hold two rows: the two farmers with
        // cpg "1", not Baraka with "4".
        signInAs(7);
        farmer("Amina", "cpg", "1");
        farmer("Baraka", "cpg", "4");
        farmer("Chausiku", "cpg", "1");
        FarmerListActivityActivity list = (FarmerListActivityActivity) openFromDashboard(R.string.farmers);
        waitFor(() -> rows(list, R.id.farmers_list) == 2);
    }

    @Test
    public void registersAFarmerOnline() throws Exception {
        signInAs(4);
        // The household must exist before the form opens so its spinner lists it after the
        // placeholder.
        server.insert("households", com.selretec.ebslwvt.stub.StubServer.map("name", "Mollel home", "village", "" + VILLAGE));
        NewFarmerActivity form = fillFarmerForm();

        click(form, R.id.bt_submit);
        // The form posts in the background; the table is polled until the new row is there.
        waitFor(() -> server.table("farmers").size() == 1);
        Map<String, Object> row = server.table("farmers").get(0);
        assertEquals("Neema", row.get("fname"));
        assertEquals("+255712345678", row.get("phone"));
        // Position 1 of each spinner maps to id 1 here, and both ids are sent as strings.
        assertEquals("1", row.get("cpg"));
        assertEquals("1", row.get("household"));
        assertEquals("" + VILLAGE, row.get("village"));
        // The photo taken in fillFarmerForm is uploaded and referenced under a name ending in
        // .jpg.
        assertTrue(String.valueOf(row.get("profile_photo")).endsWith(".jpg"));
        // On success the form starts the farmer list, which then lists the new farmer.
        Activity list = start(waitForStarted(form));
        assertTrue(list instanceof FarmerListActivityActivity);
        waitFor(() -> rows(list, R.id.farmers_list) == 1);
    }

    @Test
    public void withoutANetworkKeepsTheFarmerUnsyncedOnTheDevice() throws Exception {
        signInAs(4);
        server.insert("households", com.selretec.ebslwvt.stub.StubServer.map("name", "Mollel home", "village", "" + VILLAGE));
        NewFarmerActivity form = fillFarmerForm();
        // The network is cut only after the form has loaded its spinners, so only the submit meets
        // it offline.
        networkDown();

        click(form, R.id.bt_submit);
        // Offline, the submit asks whether to save on the device. Pressing the positive button and
        // idling the main looper runs that save before the database is read.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The saved farmer is read back from the device's unsynced rows, with the group kept as
        // the int 1.
        List<Farmer> saved = new DatabaseHelper(form).getUnsyncedOfflineFarmers();
        assertEquals(1, saved.size());
        assertEquals("Neema", saved.get(0).getFirstname());
        assertEquals("+255712345678", saved.get(0).getPhone());
        assertEquals(1, saved.get(0).getCpgId());
        assertTrue(server.table("farmers").isEmpty());
    }

    @Test
    public void refusesAFormWithoutTheLastName() throws Exception {
        signInAs(4);
        server.insert("households", com.selretec.ebslwvt.stub.StubServer.map("name", "Mollel home", "village", "" + VILLAGE));
        NewFarmerActivity form = fillFarmerForm();
        // Clearing only the last name makes the form's own check fail before any request is made.
        type(form, R.id.fmr_last_name, "");

        click(form, R.id.bt_submit);
        assertEquals(form.getString(R.string.wrong_lname), snackbarText(form));
        assertTrue(server.table("farmers").isEmpty());
    }

    @Test
    public void theServerRefusesAPhoneAlreadyRegistered() throws Exception {
        signInAs(4);
        server.insert("households", com.selretec.ebslwvt.stub.StubServer.map("name", "Mollel home", "village", "" + VILLAGE));
        NewFarmerActivity form = fillFarmerForm();
        // The phone is read back as the picker builds it, country prefix plus 712345678, so the
        // seeded farmer gets exactly the number the form will send.
        String phone = ((com.hbb20.CountryCodePicker) form.findViewById(R.id.phone_prefix_picker)).getFullNumberWithPlus();
        // Seeded after the form was filled, so the duplicate is only caught by the server on
        // submit.
        farmer("Amina", "phone", phone);

        click(form, R.id.bt_submit);
        // The refusal names the phone in a snackbar, the server still holds only Amina's row, and
        // the form stays open.
        waitFor(() -> snackbarText(form) != null && snackbarText(form).contains(phone));
        assertEquals(1, server.table("farmers").size());
        assertFalse(form.isFinishing());
    }

    /** The new-farmer form filled in, with the first group and the household the server lists, and a photo taken. */
    private NewFarmerActivity fillFarmerForm() {
        NewFarmerActivity form = launch(NewFarmerActivity.class);
        Spinner cpg = form.findViewById(R.id.cpg_spinner);
        Spinner household = form.findViewById(R.id.fmr_household);
        // the placeholder, then the village's groups (seeded) and its household
        waitFor(() -> cpg.getAdapter().getCount() == 3 && household.getAdapter().getCount() == 2);
        // Index 0 of each spinner is the placeholder, so 1 picks the first real group and the
        // household.
        cpg.setSelection(1);
        household.setSelection(1);
        ((Spinner) form.findViewById(R.id.farmer_cpg_role)).setSelection(2);
        type(form, R.id.fmr_first_name, "Neema");
        type(form, R.id.fmr_last_name, "Laizer");
        type(form, R.id.fmr_phone, "712345678");
        type(form, R.id.fmr_dob, "12/03/1985");
        type(form, R.id.farmer_idnumber, "19850312");
        // Takes a photo, which fills the form's photo preview before it is returned.
        takePhoto(form, R.id.imagePreviw);
        return form;
    }
}
