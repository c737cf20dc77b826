/*
 * Drives the enterprise pages of the CVTF dashboard through their widgets against the stub server.
 * The main test registers an enterprise, checks the posted row and the return to the dashboard,
 * and reopens the list after a server-side insert to see it reload without duplicates. It then
 * edits the first row and checks that the same stored row changed. The other tests check that
 * local checks, server refusals and a failed list load each leave a message on screen and keep the
 * screen open.
 */
package com.selretec.ebslwvt.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.EbslCvtfDashboardActivity;
import com.selretec.ebslwvt.activities.EnterpriseEditActivity;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class EnterpriseTest extends EnterpriseAppTest {

    /** Fills the new-enterprise form for a food processor registered as a cooperative. */
    private static void fill(Activity screen, String phone, String idNumber) {
        type(screen, R.id.officer_first_name, "Mikese Foods");
        // The phone stored after registration joins this prefix to the number without its leading
        // zero, so "+255" and "0754111222" give "+255754111222".
        choose(screen, R.id.phone_prefix, "+255");
        type(screen, R.id.et_phone, phone);
        // Eight digits pass; the five-digit "19870" used by the refusal test is rejected locally
        // with wrong_idnum.
        type(screen, R.id.farmer_idnumber, idNumber);
        type(screen, R.id.enterprise_owner, "Halima Said");
        type(screen, R.id.enterprise_employees, "12");
        type(screen, R.id.enterprise_assets, "Mill, two dryers");
        type(screen, R.id.address, "P.O. Box 22, Morogoro");
        type(screen, R.id.et_email_address, "mikese.foods@example.org");
        // Spinner entries are posted as codes: "Food Processor" is stored as type "3",
        // "Cooperative" as reg_type "3", and "Company" after the edit as "2".
        choose(screen, R.id.enterprise_spinner, "Food Processor");
        choose(screen, R.id.type_of_reg, "Cooperative");
    }

    @Test
    public void anEnterpriseIsRegisteredListedAndEdited() throws Exception {
        Activity form = open(1, R.string.ent_menu_new_enterprise);
        fill(form, "0754111222", "19870512");
        click(form, R.id.bt_submit);

        // Posting is asynchronous, so the row is awaited; the wait on a non-empty table only works
        // if it starts empty, which makes get(0) the new enterprise.
        waitFor(() -> !server.table("enterprises").isEmpty());
        Map<String, Object> stored = server.table("enterprises").get(0);
        assertEquals("Mikese Foods", stored.get("fname"));
        assertEquals("+255754111222", stored.get("phone"));
        // The officer is the signed-in user, not a form field.
        assertEquals(PrefManager.getUser().getUserId(), stored.get("officer"));
        assertEquals("3", stored.get("type"));
        assertEquals("3", stored.get("reg_type"));
        // On success the form starts the dashboard; Robolectric only records the intent, so the
        // dashboard is started by hand below.
        Intent back = waitForStarted(form);
        assertEquals(EbslCvtfDashboardActivity.class.getName(), back.getComponent().getClassName());

        Activity list = pick(start(back), R.string.ent_menu_enterprises);
        RecyclerView rows = list.findViewById(R.id.farmers_list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Mikese Foods", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_enterprise_name)).getText().toString());

        // Opened again from the menu, the list shows what the server holds now, once.
        server.insert("enterprises", com.selretec.ebslwvt.stub.StubServer.map("fname", "Kingolwira Millers",
                "phone", "+255754999000", "officer", PrefManager.getUser().getUserId()));
        // Home then the enterprise entry makes the list load again; waiting for at least two and
        // then asserting exactly two makes a reload that appends to the old rows fail rather than
        // time out.
        pick(pick(list, R.string.home), R.string.ent_menu_enterprises);
        RecyclerView again = list.findViewById(R.id.farmers_list);
        waitFor(() -> again.getAdapter().getItemCount() >= 2);
        assertEquals(2, again.getAdapter().getItemCount());
        waitFor(() -> again.getChildCount() == 2);
        // Row 0 is the enterprise registered through the form, as the owner shown on the edit
        // screen proves.
        again.getChildAt(0).performClick();
        Intent open = waitForStarted(list);
        assertEquals(EnterpriseEditActivity.class.getName(), open.getComponent().getClassName());

        EnterpriseEditActivity edit = Robolectric.buildActivity(EnterpriseEditActivity.class, open).setup().get();
        assertEquals("Halima Said", ((TextView) edit.findViewById(R.id.enterprise_owner)).getText().toString());
        assertEquals("Food Processor", ((Spinner) edit.findViewById(R.id.enterprise_spinner)).getSelectedItem().toString());
        type(edit, R.id.enterprise_owner, "Halima Said Mussa");
        type(edit, R.id.enterprise_employees, "15");
        choose(edit, R.id.type_of_reg, "Company");
        click(edit, R.id.bt_submit);

        // The map fetched after registration is polled, so the edit must update that same server
        // row rather than add another.
        waitFor(() -> "Halima Said Mussa".equals(stored.get("owner")));
        assertEquals("15", stored.get("employees"));
        assertEquals("2", stored.get("reg_type"));
        // The phone was not edited and keeps its earlier value.
        assertEquals("+255754111222", stored.get("phone"));
        assertEquals(EbslCvtfDashboardActivity.class.getName(), waitForStarted(edit).getComponent().getClassName());
    }

    @Test
    public void refusedEnterpriseFormsStayOpen() throws Exception {
        Activity form = open(1, R.string.ent_menu_new_enterprise);
        // The short id number is refused before any post, which is why the snackbar is read
        // without waiting.
        fill(form, "0754111222", "19870");
        click(form, R.id.bt_submit);
        assertEquals(form.getString(R.string.wrong_idnum), snackbarText(form));

        // A phone already registered is refused by the server; the form stays.
        server.insert("enterprises", com.selretec.ebslwvt.stub.StubServer.map("fname", "Other", "phone", "+255754111222"));
        type(form, R.id.farmer_idnumber, "19870512");
        click(form, R.id.bt_submit);
        // The server's refusal text is shown as is.
        waitFor(() -> "Phone number +255754111222 is already registered".equals(snackbarText(form)));
        // Only the pre-inserted enterprise is held; the refused form added nothing.
        assertEquals(1, server.table("enterprises").size());
        assertFalse(form.isFinishing());

        // An edit of an enterprise the server no longer holds is refused.
        EnterpriseEditActivity edit = Robolectric.buildActivity(EnterpriseEditActivity.class, new Intent()
                .putExtra("id", 99).putExtra("name", "Gone").putExtra("phone", "+255700000001").putExtra("photo", "")
                .putExtra("idnum", "12345678").putExtra("owner", "Nobody")).setup().get();
        // Id 99 is not in the enterprises table, so the server answers with its refusal.
        click(edit, R.id.bt_submit);
        waitFor(() -> "No such record".equals(snackbarText(edit)));
        // Idling lets any finish posted after the snackbar run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aFailedListLoadIsTold() throws Exception {
        // Any request to my_enterprises fails on the server side.
        server.on("my_enterprises", req -> {
            throw new IllegalStateException("server down");
        });
        Activity list = open(1, R.string.ent_menu_enterprises);
        // The user sees the generic error string, not the exception's message.
        waitFor(() -> list.getString(R.string.error_occured).equals(snackbarText(list)));
    }
}
