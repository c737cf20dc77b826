/*
 * Covers the event report screen end to end. Before each test DeviceMediaStore is registered as
 * the media provider, so a gallery picture inserted through MediaStore gets a real file.
 * fileReport walks the whole form: the cascading spinners, ticking two attendees, the text fields,
 * a gallery photo returned as an activity result, and a signature drawn on SignActivity whose
 * result is fed back. It then submits and returns the stored row. The tests check the posted
 * fields, the group leader's own group, that a second report needs a new photo, and an empty
 * title.
 */
package com.selretec.ebslwvt.enterprise;

import static com.selretec.ebslwvt.stub.StubServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.SignActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class EventReportTest extends EnterpriseAppTest {

    @Before
    public void devicePictures() {
        // The authority "media" is MediaStore's, so insertImage in fileReport reaches this
        // provider.
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    @Test
    public void aReportWithAttendeesAndASignatureIsFiled() throws Exception {
        // Farmers join the group through cpg set to its id; three are inserted, matching the three
        // attendee rows fileReport waits for.
        Map<String, Object> group = server.insert("farmer_groups", map("name", "Upendo CPG", "village", 1));
        Map<String, Object> amina = server.insert("farmers", map("fname", "Amina", "lname", "Juma", "cpg", group.get("id")));
        server.insert("farmers", map("fname", "Baraka", "lname", "Said", "cpg", group.get("id")));
        Map<String, Object> chausiku = server.insert("farmers", map("fname", "Chausiku", "lname", "Ali", "cpg", group.get("id")));
        Activity screen = open(1, R.string.ent_menu_event_report);
        // Choosing the group is what loads its farmers into the attendee list.
        choose(screen, R.id.cpg_spinner, "Upendo CPG");

        Map<String, Object> report = fileReport(screen);
        assertEquals("Tomato staking demo", report.get("title"));
        assertEquals("Neema Kileo", report.get("trainer"));
        // 11 and 102 are the ids the app posts for the chosen module and topic.
        assertEquals(11, report.get("module"));
        assertEquals(102, report.get("topic"));
        assertEquals(group.get("id"), report.get("farmer_group"));
        // Only the ticked first and third rows are posted, in that order; with ids 1 and 3 the
        // field would read "[1, 3]".
        assertEquals("[" + amina.get("id") + ", " + chausiku.get("id") + "]", report.get("participants_ids"));
        assertEquals("Chairperson", report.get("leader_role"));
        waitFor(() -> screen.getString(R.string.activity_recorded).equals(snackbarText(screen)));
        // After success the form is cleared for the next report.
        assertEquals("", ((TextView) screen.findViewById(R.id.event_title)).getText().toString());
    }

    @Test
    public void aGroupLeaderReportsForTheirOwnGroup() throws Exception {
        // The leader signs in with group 1 and picks no group: its farmers are listed at once.
        for (String name : new String[]{"Amina", "Baraka", "Chausiku"}) {
            // Farmers in group 1, the group the leader is signed in with.
            server.insert("farmers", map("fname", name, "lname", "Juma", "cpg", 1));
        }
        Activity screen = open(7, R.string.ent_menu_event_report);
        // A leader picks no group, so the spinner is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cpg_spinner).getVisibility());

        assertEquals(1, fileReport(screen).get("farmer_group"));
    }

    @Test
    public void theNextReportAsksForItsOwnPhoto() throws Exception {
        Map<String, Object> group = server.insert("farmer_groups", map("name", "Upendo CPG", "village", 1));
        for (String name : new String[]{"Amina", "Baraka", "Chausiku"}) {
            server.insert("farmers", map("fname", name, "lname", "Juma", "cpg", group.get("id")));
        }
        Activity screen = open(1, R.string.ent_menu_event_report);
        choose(screen, R.id.cpg_spinner, "Upendo CPG");
        fileReport(screen);
        waitFor(() -> screen.getString(R.string.activity_recorded).equals(snackbarText(screen)));

        // The next report, without a new photo or signature.
        choose(screen, R.id.cpg_spinner, "Upendo CPG");
        choose(screen, R.id.ext_group, "Horticulture");
        choose(screen, R.id.training_module, "Tomatoes");
        choose(screen, R.id.training_module_topic, "Staking and pruning");
        type(screen, R.id.event_title, "Pruning follow-up");
        type(screen, R.id.training_trainer, "Neema Kileo");
        type(screen, R.id.participants, "2");
        type(screen, R.id.desc, "Pruning checked on the demo plot.");
        click(screen, R.id.bt_submit);
        // The photo and signature of the first report are not reused, so this post is refused
        // locally.
        waitFor(() -> screen.getString(R.string.photo_required).equals(snackbarText(screen)));
        // Only the first report is stored.
        assertEquals(1, server.table("activity_reports").size());
    }

    @Test
    public void aReportWithoutATitleIsRefused() throws Exception {
        Activity screen = open(1, R.string.ent_menu_event_report);
        type(screen, R.id.training_trainer, "Neema Kileo");
        click(screen, R.id.bt_submit);
        // Without a title the post is refused before any request.
        assertEquals(screen.getString(R.string.empty_title), snackbarText(screen));
        // Idling first lets a late post show up before the table is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.table("activity_reports").isEmpty());
    }

    /** Fills the report (tomato staking, first and third farmers present, photo, signature), posts it and returns what the server stored. */
    private Map<String, Object> fileReport(Activity screen) {
        // Extension group, then its module (crop) in the app's language, then the module's topic.
        choose(screen, R.id.ext_group, "Horticulture");
        // Each spinner's entries load only after the one above is chosen, which choose waits for.
        choose(screen, R.id.training_module, "Tomatoes");
        choose(screen, R.id.training_module_topic, "Staking and pruning");
        RecyclerView attendees = screen.findViewById(R.id.attendee_list);
        // Both counts are awaited because the clicks below need laid-out rows, not just adapter
        // items.
        waitFor(() -> attendees.getAdapter().getItemCount() == 3 && attendees.getChildCount() == 3);
        attendees.getChildAt(0).findViewById(R.id.selected_checkbox).performClick();
        attendees.getChildAt(2).findViewById(R.id.selected_checkbox).performClick();

        type(screen, R.id.event_title, "Tomato staking demo");
        type(screen, R.id.training_trainer, "Neema Kileo");
        // Matches the two attendees ticked above.
        type(screen, R.id.participants, "2");
        type(screen, R.id.desc, "Staking and pruning shown on the demo plot.");
        type(screen, R.id.sign_leader_name, "Amina Juma");
        type(screen, R.id.sign_leader_role, "Chairperson");

        // The photo, picked from the gallery.
        click(screen, R.id.bt_capture);
        // Position 1 of the capture dialog's list is the gallery choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // The started intent is kept so the result can be addressed to the same request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // insertImage creates the picture through DeviceMediaStore, writing the bitmap to its
        // file, and returns its content Uri as a string.
        Uri photo = Uri.parse(MediaStore.Images.Media.insertImage(screen.getContentResolver(),
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "demo plot", ""));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // The leader signs on the pad.
        click(screen, R.id.bt_get_signature);
        Intent sign = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        SignActivity pad = Robolectric.buildActivity(SignActivity.class, sign).setup().get();
        // A stroke gives the pad something to save.
        stroke(pad.findViewById(R.id.signature_view));
        click(pad, R.id.btnSave);
        // RESULT_OK shows the save succeeded before the result is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // The pad's result intent reaches the report screen as a real activity result would.
        shadowOf(screen).receiveResult(sign, Activity.RESULT_OK, shadowOf(pad).getResultIntent());

        click(screen, R.id.bt_submit);
        waitFor(() -> !server.table("activity_reports").isEmpty());
        // get(0) is this report because no test files one before calling this.
        return server.table("activity_reports").get(0);
    }

    /** One stroke of the finger across the view. */
    private static void stroke(View pad) {
        // All three events share down time t; the move and up come 10 and 20 ms later, going from
        // (10,10) through (60,40) to (90,20).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 20, 0));
    }
}
