/*
 * Tests farmer groups, households and S4Ts against the stub server. They list each kind from the
 * dashboard and open one. Each kind is registered through its form with the network up, which
 * posts it to the server, and down, which keeps it unsynced in the device database after a
 * confirmation. Server failures must show as a snackbar with no new screen, and a leader or head
 * is named on each page. assignLeader drives the shared pick-a-member dialog, confirm answers the
 * offline question, and rowText lays a RecyclerView out by hand so a row's text can be read. The
 * pages are launched directly with the extras their lists would pass.
 */
package com.selretec.ebslwvt.farmer;

import static com.selretec.ebslwvt.stub.StubServer.map;
import static com.selretec.ebslwvt.stub.StubServer.same;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.farmer.FarmerGroupsListActivity;
import com.selretec.ebslwvt.activities.farmer.HouseHoldsListActivity;
import com.selretec.ebslwvt.activities.farmer.NewFarmerGroupActivity;
import com.selretec.ebslwvt.activities.farmer.NewHouseHoldActivity;
import com.selretec.ebslwvt.activities.farmer.NewS4TActivity;
import com.selretec.ebslwvt.activities.farmer.S4TListActivity;
import com.selretec.ebslwvt.activities.farmer.SingleGroupActivity;
import com.selretec.ebslwvt.activities.farmer.SingleHouseholdActivity;
import com.selretec.ebslwvt.activities.farmer.SingleS4tActivity;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.HouseHold;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Farmer groups, households and S4Ts: listed, registered (online and offline), opened, given a leader or head. */
public class GroupsTest extends FarmerTest {

    @Test
    public void listsGroupsWithTheirMembersAndOpensOne() throws Exception {
        signInAs(4);
        farmer("Amina", "cpg", "1");
        Activity list = openFromDashboard(R.string.groups);
        // The expected row count comes from the groups the server holds for the signed-in village,
        // whatever groups are seeded there.
        int groups = server.select("farmer_groups", g -> same(g.get("village"), VILLAGE)).size();
        // the groups stored at sign-in show first; the server's answer brings the member counts
        RecyclerView rows = list.findViewById(R.id.farmers_list);
        // A child is required because the adapter can hold items before any row is laid out. The
        // first row's member count must also be non-empty, since it only fills in after the server
        // answers.
        waitFor(() -> rows(list, R.id.farmers_list) == groups && rows.getChildCount() > 0
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_group_count)).length() > 0);

        RecyclerViewClick.row(list, R.id.farmers_list, 0);
        Intent open = waitForStarted(list);
        assertEquals(SingleGroupActivity.class.getName(), open.getComponent().getClassName());
        // The first row is group id 1; Amina, seeded with cpg "1", is its only member, so
        // member_count is 1.
        assertEquals(server.find("farmer_groups", "id", 1).get("name"), open.getStringExtra("group_name"));
        assertEquals(1, open.getIntExtra("member_count", 0));
    }

    @Test
    public void registersAGroupOnlineAndOffline() throws Exception {
        signInAs(4);
        // Launched directly; the group's village on the server is expected to be the signed-in
        // user's village.
        NewFarmerGroupActivity form = launch(NewFarmerGroupActivity.class);
        type(form, R.id.et_group_name, "Umoja");
        click(form, R.id.bt_send);
        waitFor(() -> server.find("farmer_groups", "name", "Umoja") != null);
        assertEquals("" + VILLAGE, server.find("farmer_groups", "name", "Umoja").get("village"));
        // A successful send starts the groups list.
        assertEquals(FarmerGroupsListActivity.class.getName(), waitForStarted(form).getComponent().getClassName());

        // From here the device is offline; a second form is launched for the offline path.
        networkDown();
        NewFarmerGroupActivity offline = launch(NewFarmerGroupActivity.class);
        type(offline, R.id.et_group_name, "Jitegemee");
        click(offline, R.id.bt_send);
        // Offline sends ask for confirmation first; confirm accepts it and idles so the local save
        // has run.
        confirm();
        List<HouseHold> saved = new DatabaseHelper(offline).getUnsyncedFarmerGroups();
        assertEquals(1, saved.size());
        // Unsynced groups come back as HouseHold objects, with the group name under getHhName.
        assertEquals("Jitegemee", saved.get(0).getHhName());
        assertNull(server.find("farmer_groups", "name", "Jitegemee"));
    }

    @Test
    public void refusesAGroupWithoutAName() throws Exception {
        signInAs(4);
        NewFarmerGroupActivity form = launch(NewFarmerGroupActivity.class);
        // Counted before the submit so any added row would change the size.
        int groups = server.table("farmer_groups").size();
        click(form, R.id.bt_send);
        // An empty name is refused on the device with the too-short message, and the table keeps
        // its size.
        assertEquals(form.getString(R.string.group_name_very_short), snackbarText(form));
        assertEquals(groups, server.table("farmer_groups").size());
    }

    @Test
    public void assignsAGroupLeader() throws Exception {
        signInAs(4);
        // A leader of 0 is the state in which assignLeader expects the add button to show.
        Map<String, Object> group = server.insert("farmer_groups", map("name", "Umoja", "village", VILLAGE, "leader", 0));
        String id = "" + group.get("id");
        farmer("Amina", "cpg", id);
        Map<String, Object> baraka = farmer("Baraka", "cpg", id);
        // The extras mirror what the groups list sends; member_count 2 matches the two seeded
        // members.
        Intent open = new Intent().putExtra("id", (int) group.get("id")).putExtra("group_name", "Umoja").putExtra("member_count", 2);

        SingleGroupActivity page = launch(SingleGroupActivity.class, open);
        // Position 1 in the picker selects Baraka, the second member.
        assignLeader(page, R.id.household_members_list, 1);
        assertEquals(baraka.get("id"), server.find("farmer_groups", "id", id).get("leader"));
        // After the save, the leader is listed first with the title Group Leader, so row 0 becomes
        // Baraka.
        waitFor(() -> "Group Leader".equals(rowTitle(page, 0)));
        assertEquals("Baraka Mollel", rowName(page, 0));
    }

    @Test
    public void aMemberOpensWithTheirPhoto() throws Exception {
        signInAs(4);
        Map<String, Object> group = server.insert("farmer_groups", map("name", "Umoja", "village", VILLAGE, "leader", 0));
        farmer("Amina", "cpg", "" + group.get("id"), "profile_photo", "uploads/amina.jpg");
        Intent open = new Intent().putExtra("id", (int) group.get("id")).putExtra("group_name", "Umoja").putExtra("member_count", 1);

        SingleGroupActivity page = launch(SingleGroupActivity.class, open);
        waitFor(() -> rows(page, R.id.household_members_list) == 1);
        RecyclerViewClick.row(page, R.id.household_members_list, 0);
        // The stored relative path uploads/amina.jpg reaches the member screen joined to the
        // portal's base address.
        assertEquals("https://portal.example/uploads/amina.jpg", waitForStarted(page).getStringExtra("photo"));
    }

    @Test
    public void tellsWhenTheServerRefusesANewGroup() throws Exception {
        signInAs(4);
        // Every new_farmer_group request throws, so the form must show error_occured and start no
        // screen.
        server.on("new_farmer_group", req -> { throw new IllegalStateException("server down"); });
        NewFarmerGroupActivity form = launch(NewFarmerGroupActivity.class);
        type(form, R.id.et_group_name, "Umoja");
        click(form, R.id.bt_send);
        waitFor(() -> form.getString(R.string.error_occured).equals(snackbarText(form)));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void tellsWhenTheServerRefusesANewS4t() throws Exception {
        signInAs(4);
        // Same failure path for S4Ts: every new_s4t request throws.
        server.on("new_s4t", req -> { throw new IllegalStateException("server down"); });
        NewS4TActivity form = launch(NewS4TActivity.class);
        type(form, R.id.et_group_name, "Savings");
        click(form, R.id.bt_send);
        waitFor(() -> form.getString(R.string.error_occured).equals(snackbarText(form)));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void listsHouseholdsRegistersOneAndOpensIt() throws Exception {
        signInAs(4);
        NewHouseHoldActivity form = launch(NewHouseHoldActivity.class);
        type(form, R.id.et_hh_name, "Mollel");
        type(form, R.id.et_hh_other_name, "Home");
        click(form, R.id.bt_send);
        waitFor(() -> server.table("households").size() == 1);
        // The two name fields are joined with a space, so "Mollel" and "Home" are stored as
        // "Mollel Home".
        assertEquals("Mollel Home", server.table("households").get(0).get("name"));
        assertEquals(HouseHoldsListActivity.class.getName(), waitForStarted(form).getComponent().getClassName());

        // Amina is placed in the new household so its page should open with hh_count 1.
        farmer("Amina", "household", "" + server.table("households").get(0).get("id"));
        Activity list = openFromDashboard(R.string.house_holds);
        waitFor(() -> rows(list, R.id.farmers_list) == 1);
        RecyclerViewClick.row(list, R.id.farmers_list, 0);
        Intent open = waitForStarted(list);
        assertEquals(SingleHouseholdActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("hh_count", 0));
    }

    @Test
    public void registersAHouseholdOffline() throws Exception {
        signInAs(4);
        // The network is cut before the form opens, so sending can only go down the offline path.
        networkDown();
        NewHouseHoldActivity form = launch(NewHouseHoldActivity.class);
        type(form, R.id.et_hh_name, "Mollel");
        click(form, R.id.bt_send);
        confirm();
        // One unsynced household is on the device and none has reached the server.
        assertEquals(1, new DatabaseHelper(form).getUnsyncedHousehold().size());
        assertTrue(server.table("households").isEmpty());
    }

    @Test
    public void assignsAHouseholdHead() throws Exception {
        signInAs(4);
        Map<String, Object> hh = server.insert("households", map("name", "Mollel", "village", "" + VILLAGE, "leader", 0));
        String id = "" + hh.get("id");
        Map<String, Object> amina = farmer("Amina", "household", id);
        farmer("Baraka", "household", id);
        Intent open = new Intent().putExtra("id", (int) hh.get("id")).putExtra("hh_name", "Mollel").putExtra("hh_count", 2);

        SingleHouseholdActivity page = launch(SingleHouseholdActivity.class, open);
        // Position 0 picks Amina, the first member, as head.
        assignLeader(page, R.id.household_members_list, 0);
        assertEquals(amina.get("id"), server.find("households", "id", id).get("leader"));
        // The head is listed first with a title; the other member's title must stay blank.
        waitFor(() -> "Amina Mollel".equals(rowName(page, 0)) && !rowTitle(page, 0).isEmpty());
        assertEquals("", rowTitle(page, 1));
    }

    @Test
    public void submittingAnEmptyHeadPickerKeepsTheHouseholdOpen() throws Exception {
        signInAs(4);
        Map<String, Object> hh = server.insert("households", map("name", "Mollel", "village", "" + VILLAGE, "leader", 0));
        // a member kept on the phone whom the server no longer lists in the household
        Farmer amina = new Farmer();
        // No farmer with this id is seeded on the server, so the member exists only in the device
        // database.
        amina.setFarmerId(501);
        amina.setFirstname("Amina");
        amina.setLastname("Mollel");
        amina.setHouseHold((int) hh.get("id"));
        // Written straight into the device database, bypassing the server.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).createFarmer(amina);
        Intent open = new Intent().putExtra("id", (int) hh.get("id")).putExtra("hh_name", "Mollel").putExtra("hh_count", 1);

        SingleHouseholdActivity page = launch(SingleHouseholdActivity.class, open);
        waitFor(() -> shown(page, R.id.household_members_list));
        click(page, R.id.add_hh_head);
        Dialog pick = ShadowDialog.getLatestDialog();
        // The picker is submitted with no member chosen.
        pick.findViewById(R.id.bt_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The leader stays 0 and the add button stays shown: an empty pick neither saves a head
        // nor hides the option.
        assertEquals(0, server.find("households", "id", hh.get("id")).get("leader"));
        assertTrue(shown(page, R.id.add_hh_head));
    }

    @Test
    public void listsS4tsRegistersOneOnlineAndOffline() throws Exception {
        signInAs(4);
        NewS4TActivity form = launch(NewS4TActivity.class);
        type(form, R.id.et_group_name, "Savings");
        click(form, R.id.bt_send);
        // The S4T is posted online first; a successful send starts the S4T list.
        waitFor(() -> server.table("s4ts").size() == 1);
        assertEquals(S4TListActivity.class.getName(), waitForStarted(form).getComponent().getClassName());

        // Amina joins the new S4T so it lists with member_count 1.
        farmer("Amina", "s4t", "" + server.table("s4ts").get(0).get("id"));
        Activity list = openFromDashboard(R.string.s4ts);
        waitFor(() -> rows(list, R.id.farmers_list) == 1);
        RecyclerViewClick.row(list, R.id.farmers_list, 0);
        Intent open = waitForStarted(list);
        assertEquals(SingleS4tActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Savings", open.getStringExtra("group_name"));
        assertEquals(1, open.getIntExtra("member_count", 0));

        networkDown();
        NewS4TActivity offline = launch(NewS4TActivity.class);
        type(offline, R.id.et_group_name, "Credit");
        click(offline, R.id.bt_send);
        confirm();
        // The offline S4T is kept on the device, and the server still holds only the one sent
        // online.
        assertEquals(1, new DatabaseHelper(offline).getUnsynceds4Ts().size());
        assertEquals(1, server.table("s4ts").size());
    }

    @Test
    public void assignsAnS4tLeader() throws Exception {
        signInAs(4);
        // A leader of 0 lets assignLeader find the add button shown.
        Map<String, Object> s4t = server.insert("s4ts", map("name", "Savings", "village", "" + VILLAGE, "leader", 0));
        String id = "" + s4t.get("id");
        farmer("Amina", "s4t", id);
        Map<String, Object> baraka = farmer("Baraka", "s4t", id);
        Intent open = new Intent().putExtra("id", (int) s4t.get("id")).putExtra("group_name", "Savings").putExtra("member_count", 2);

        SingleS4tActivity page = launch(SingleS4tActivity.class, open);
        // S4T pages use their own members list, s4t_members_list, and position 1 is Baraka.
        assignLeader(page, R.id.s4t_members_list, 1);
        assertEquals(baraka.get("id"), server.find("s4ts", "id", id).get("leader"));
        // For S4Ts the first row's title is the s4t_leader string rather than the group leader
        // title.
        waitFor(() -> page.getString(R.string.s4t_leader).equals(rowText(page, R.id.s4t_members_list, 0, R.id.tv_farmer_title)));
    }

    /** Waits for the two members, then picks the one at the position as leader (or head). */
    private void assignLeader(Activity page, int listId, int position) {
        // Both members must be listed before the picker opens so the spinner has the position to
        // select.
        waitFor(() -> rows(page, listId) == 2);
        // The add button shows only before a leader is picked; it is expected to hide after the
        // submit, which marks the save as done.
        assertTrue(shown(page, R.id.add_hh_head));
        click(page, R.id.add_hh_head);
        Dialog pick = ShadowDialog.getLatestDialog();
        ((Spinner) pick.findViewById(R.id.hh_members_spinner)).setSelection(position);
        pick.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> !shown(page, R.id.add_hh_head));
    }

    /** Presses "proceed" on the offline-registration question. */
    private static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted, so the unsynced row exists when the test reads
        // the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowTitle(Activity page, int position) {
        // Title of the row at the position in the household or group members list.
        return rowText(page, R.id.household_members_list, position, R.id.tv_farmer_title);
    }

    private static String rowName(Activity page, int position) {
        // Full name shown in the row at the position.
        return rowText(page, R.id.household_members_list, position, R.id.tv_farmer_name);
    }

    private static String rowText(Activity page, int listId, int position, int id) {
        RecyclerView list = page.findViewById(listId);
        // Measuring and laying the list out by hand into a 1000 by 2000 area creates holders for
        // its visible rows; without it the lookup below can find no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Returns null when the position has no holder, which the waitFor callers treat as not
        // ready yet.
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
