/*
 * Tests how children are aged, registered and shown, and how records saved offline are uploaded. A
 * child is registered through NewChildActivity, found on the server, opened from the children list
 * and again from its household, group and S4T pages, each of which must show it as single and not
 * parenting. The upload tests save a group and one of its farmers on the device and send
 * connectivity broadcasts with the network down and then up. They check that each record reaches
 * the server once, with the farmer's group resolved to the server's id.
 */
package com.selretec.ebslwvt.farmer;

import static com.selretec.ebslwvt.stub.StubServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.farmer.ChildrenListActivity;
import com.selretec.ebslwvt.activities.farmer.NewChildActivity;
import com.selretec.ebslwvt.activities.farmer.SingleChildActivity;
import com.selretec.ebslwvt.activities.farmer.SingleGroupActivity;
import com.selretec.ebslwvt.activities.farmer.SingleHouseholdActivity;
import com.selretec.ebslwvt.activities.farmer.SingleS4tActivity;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.HouseHold;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Children (listed, registered, opened) and the upload of records saved offline. */
public class ChildrenAndUploadTest extends FarmerTest {

    @Test
    public void aChildBornAfterALeapFebruaryTurnsAYearOlderOnTheBirthday() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // 2000 is a leap year, so 1 March is day 61 there but day 60 in 2025; comparing by day of
        // year would give 25 already on 28 February, which the first assertion rules out.
        assertEquals(24, MyApp.getAgeFromDOB(day.parse("2000-03-01"), day.parse("2025-02-28")));
        assertEquals(25, MyApp.getAgeFromDOB(day.parse("2000-03-01"), day.parse("2025-03-01")));
    }

    @Test
    public void registersAChildThenListsAndOpensIt() throws Exception {
        signInAs(4);
        // One household in the user's village, for the form's household spinner to offer.
        Map<String, Object> home = server.insert("households", map("name", "Mollel home", "village", "" + VILLAGE, "leader", 0));
        Activity list = openFromDashboard(R.string.farmer_children);
        click(list, R.id.asset_add_but);
        NewChildActivity form = (NewChildActivity) start(waitForStarted(list));
        Spinner household = form.findViewById(R.id.fmr_household);
        // Two entries once the single household loads; position 1 is that household, as its id
        // posted below confirms.
        waitFor(() -> household.getAdapter().getCount() == 2);
        household.setSelection(1);
        type(form, R.id.fmr_first_name, "Zawadi");
        type(form, R.id.fmr_last_name, "Mollel");
        type(form, R.id.fmr_dob, "02/05/2015");
        takePhoto(form, R.id.imagePreviw);

        click(form, R.id.bt_submit);
        waitFor(() -> server.find("farmers", "fname", "Zawadi") != null);
        Map<String, Object> child = server.find("farmers", "fname", "Zawadi");
        // A registered child is posted with user_type "2" and the household id as a string.
        assertEquals("2", child.get("user_type"));
        assertEquals("" + home.get("id"), child.get("household"));

        // After the post the form starts the children list.
        ChildrenListActivity children = (ChildrenListActivity) start(waitForStarted(form));
        waitFor(() -> rows(children, R.id.farmers_list) == 1);
        RecyclerViewClick.row(children, R.id.farmers_list, 0);
        SingleChildActivity page = (SingleChildActivity) start(waitForStarted(children));
        assertEquals("Zawadi Mollel", ((TextView) page.findViewById(R.id.child_name)).getText().toString());
        // The details page gets its content as HTML, in which the household shows as "#HH"
        // followed by its id.
        assertTrue(page.getIntent().getStringExtra("child_details_html").contains("#HH" + home.get("id")));
        showsSingleAndNotParenting(page, page.getIntent());

        // The same child as a member of its household, a group and an S4T.
        child.put("cpg", "" + server.insert("farmer_groups", map("name", "Umoja", "village", VILLAGE, "leader", 0)).get("id"));
        // child is the server's stored row, so these puts make the child a member of a new group
        // and S4T for the pages below.
        child.put("s4t", "" + server.insert("s4ts", map("name", "Savings", "village", "" + VILLAGE, "leader", 0)).get("id"));
        // Each page is opened with the extras it reads: the record id and a member count of one.
        Intent hh = new Intent().putExtra("id", (int) home.get("id")).putExtra("hh_count", 1);
        // The stored ids are strings, so they are parsed back for the int extras.
        Intent group = new Intent().putExtra("id", Integer.parseInt((String) child.get("cpg"))).putExtra("member_count", 1);
        Intent s4t = new Intent().putExtra("id", Integer.parseInt((String) child.get("s4t"))).putExtra("member_count", 1);
        showsMemberSingleAndNotParenting(launch(SingleHouseholdActivity.class, hh), R.id.household_members_list);
        showsMemberSingleAndNotParenting(launch(SingleGroupActivity.class, group), R.id.household_members_list);
        showsMemberSingleAndNotParenting(launch(SingleS4tActivity.class, s4t), R.id.s4t_members_list);
    }

    /** NewChildActivity's first choices post marital status 1 (single) and parenting 1 (no). */
    private void showsSingleAndNotParenting(Activity page, Intent open) {
        String html = open.getStringExtra("child_details_html");
        // Each label cell is followed by its value cell; the trailing "<" keeps a longer value
        // that starts with the same word from matching.
        assertTrue(html.contains(page.getString(R.string.marital_status) + "</td><td>" + page.getString(R.string.single) + "<"));
        assertTrue(html.contains(page.getString(R.string.parenting) + "</td><td>" + page.getString(R.string.no) + "<"));
    }

    /** The page lists the device's rows first; the server's members, children marked, replace them before the progress bar goes. */
    private void showsMemberSingleAndNotParenting(Activity page, int listId) {
        // Waiting for one row alone could see the device's rows; the progress bar going shows that
        // the server's members have replaced them.
        waitFor(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE && rows(page, listId) == 1);
        RecyclerViewClick.row(page, listId, 0);
        // The row click starts the child page with the details HTML checked above.
        showsSingleAndNotParenting(page, waitForStarted(page));
    }

    @Test
    public void uploadsOfflineRecordsWhenTheNetworkComesBack() throws Exception {
        signInAs(4);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        saveOffline(db);
        // With the network down the broadcast uploads nothing, as the three checks below confirm.
        networkDown();
        broadcastConnectivity();
        assertEquals(1, db.getUnsyncedFarmerGroups().size());
        assertEquals(1, db.getUnsyncedOfflineFarmers().size());
        assertTrue(server.select("farmers", f -> true).isEmpty());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcastConnectivity();
        // Both unsynced lists emptying marks the end of the upload.
        waitFor(() -> db.getUnsyncedOfflineFarmers().isEmpty() && db.getUnsyncedFarmerGroups().isEmpty());
        Map<String, Object> group = server.find("farmer_groups", "name", "Jitegemee");
        Map<String, Object> farmer = server.find("farmers", "fname", "Neema");
        // The farmer was saved with the group's offline id yet is stored with the group's server
        // id, so the upload replaced one with the other.
        assertEquals("" + group.get("id"), farmer.get("cpg"));
        // The farmer's photo path on the server ends in .jpg.
        assertTrue(String.valueOf(farmer.get("profile_photo")).endsWith(".jpg"));
    }

    @Test
    public void aSecondBroadcastBeforeTheRepliesUploadsEachRecordOnce() throws Exception {
        signInAs(4);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        saveOffline(db);
        // Two broadcasts are sent before the looper is idled once, so both arrive before any
        // upload has replied.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        broadcastConnectivity();
        CountDownLatch queueRan = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one after another in order, so the latch opens only after
        // the work queued there before it has run.
        AsyncTask.SERIAL_EXECUTOR.execute(queueRan::countDown);
        waitFor(() -> queueRan.getCount() == 0 && db.getUnsyncedOfflineFarmers().isEmpty());
        // One group and one farmer on the server show that the second broadcast did not upload
        // them again.
        assertEquals(1, server.select("farmer_groups", g -> "Jitegemee".equals(g.get("name"))).size());
        assertEquals(1, server.select("farmers", f -> "Neema".equals(f.get("fname"))).size());
    }

    /** A group and a farmer of that group, saved on the device as the registration screens do offline (empty fields as ""). */
    private static void saveOffline(DatabaseHelper db) throws Exception {
        HouseHold group = new HouseHold();
        group.setHhName("Jitegemee");
        group.setDescription("");
        group.setVillageId(VILLAGE);
        // The same offline id is set as the farmer's offline cpg id, linking the two before either
        // has a server id.
        group.setOfflineID("7_1700000000000");
        // Status 0 is what the unsynced queries count, as the first upload test's checks show.
        group.setSyncStatus(0);
        db.createFarmerGroup(group);

        // A three-byte file gives the farmer a photo path that exists in the app's files
        // directory.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "neema.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Farmer farmer = new Farmer();
        farmer.setFirstname("Neema");
        farmer.setLastname("Laizer");
        farmer.setPhone("+255712345000");
        farmer.setProfilePhoto(photo.getPath());
        farmer.setDob("12/03/1985");
        farmer.setIdnumber("19850312");
        farmer.setAcarage("");
        farmer.setEmailAddress("");
        farmer.setAddress("");
        farmer.setNext_of_kin("");
        farmer.setNo_id_reason("");
        farmer.setOfflineHhId("");
        farmer.setOfflines4tId("");
        farmer.setUserType(1);
        farmer.setVillageId(VILLAGE);
        farmer.setSyncStatus(0);
        farmer.setOfflineCpgId("7_1700000000000");
        farmer.setFarmerOfflineId("7_fmr_1700000000001");
        db.createFarmer(farmer);
    }

    private static void broadcastConnectivity() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper lets the receivers run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
