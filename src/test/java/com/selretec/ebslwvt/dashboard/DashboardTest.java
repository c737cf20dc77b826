/*
 * Checks the post-login dashboards: which activity each user type lands on, what the CVTF home
 * shows from the local database and the test server, and the menu-driven pages and action sheet.
 * Most tests reach a dashboard through signIn; the guest flow instead goes through the login
 * screen, the guest form and the passcode lock. pick finds a toolbar menu entry by its visible
 * title and idles the main looper, so the page it opens is in place before views are read.
 * Server-backed values are compared with the server's own rows rather than literals, so the
 * assertions follow whatever the stub data holds.
 */
package com.selretec.ebslwvt.dashboard;

import static com.selretec.ebslwvt.stub.StubServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.LoginActivity;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.BuyerMainActivity;
import com.selretec.ebslwvt.activities.EbslCvtfDashboardActivity;
import com.selretec.ebslwvt.activities.EditProfileActivity;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.fragments.CreateActionsDialogFragment;
import com.selretec.ebslwvt.fragments.NotificationsFragment;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.HouseHold;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class DashboardTest extends AppTest {

    /**
     * signIn returns a plain Activity; the cast gives access to the toolbar and the support
     * fragment manager.
     */
    private AppCompatActivity dashboard(int userType) throws Exception {
        return (AppCompatActivity) signIn(userType);
    }

    /** Picks the dashboard menu entry with that title. */
    private static void pick(AppCompatActivity dashboard, int title) {
        // Entries are matched by title text, not by id, so the lookup fails with an AssertionError
        // naming the title when the menu has no entry with that text.
        Menu menu = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(dashboard.getString(title))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                // Idling the main looper lets the work the entry started, such as a fragment
                // transaction, run before the caller inspects the screen.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + dashboard.getString(title));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cvtfHomeShowsLocalCountsAndServerWeather() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The same HouseHold object is inserted twice, giving two rows and the expected household
        // count of 2.
        HouseHold hh = new HouseHold();
        hh.setHhName("Juma household");
        db.createHouseHold(hh);
        db.createHouseHold(hh);
        // Four farmer rows: three of user type 1 and one of type 2; the home count of 3 covers
        // only the type-1 rows.
        for (int userType : new int[]{1, 1, 1, 2}) {
            Farmer farmer = new Farmer();
            farmer.setFirstname("F" + userType);
            farmer.setUserType(userType);
            db.createFarmer(farmer);
        }

        AppCompatActivity home = dashboard(1);
        assertTrue(home instanceof EbslCvtfDashboardActivity);
        Map<String, Object> dar = server.find("weather_places", "name", "Dar es Salaam");
        // temp_c is shown with one decimal and a degree sign, so a stored 28 appears as "28.0°";
        // the wait also covers the weather response arriving after the activity starts.
        waitFor(() -> text(home, R.id.home_weather_value).equals(dar.get("temp_c") + ".0°"));
        assertEquals("2", text(home, R.id.tv_hh_count));
        assertEquals("3", text(home, R.id.tv_farmer_count)); // the child is not a farmer
        // the groups of the user's village, stored at sign-in
        assertEquals(String.valueOf(server.select("farmer_groups", g -> g.get("village").equals(1)).size()), text(home, R.id.tv_group_count));
        assertEquals(dar.get("condition"), text(home, R.id.home_weather_condition));
        assertEquals("Dar es Salaam, Dar es Salaam", text(home, R.id.location));
        RecyclerView days = home.findViewById(R.id.rv_daily_forecast);
        // Three forecast rows are expected; row 0 is matched against the place's weather_days
        // entry for day 0.
        waitFor(() -> days.getChildCount() == 3);
        Map<String, Object> today = server.select("weather_days", d -> d.get("place").equals(dar.get("id")) && d.get("day").equals(0)).get(0);
        assertEquals(today.get("maxtemp_c") + ".0°", ((TextView) days.getChildAt(0).findViewById(R.id.temp_high)).getText().toString());
    }

    @Test
    public void buyersGetTheBuyerDashboardAndGuestsTheCvtfOne() throws Exception {
        // User types 3 and 6 both open BuyerMainActivity.
        assertTrue(dashboard(3) instanceof BuyerMainActivity);
        assertTrue(dashboard(6) instanceof BuyerMainActivity);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.guest_login);
        Activity guest = start(waitForStarted(login));
        type(guest, R.id.et_guest_name, "Neema");
        type(guest, R.id.et_guest_email, "neema@mail.example");
        type(guest, R.id.et_guest_position, "Trader");
        click(guest, R.id.bt_login);
        Activity lock = start(waitForStarted(guest));
        // The guest form leads to a passcode lock, and entering 1234 there opens the CVTF
        // dashboard.
        enterPasscode(lock, "1234");
        assertEquals(EbslCvtfDashboardActivity.class.getName(), waitForStarted(lock).getComponent().getClassName());
    }

    @Test
    public void informationPagesShowWhatTheServerHolds() throws Exception {
        AppCompatActivity dashboard = dashboard(1);
        // Two notifications are inserted, one for the signed-in user's id and one for the next id;
        // a single row shown proves the list is filtered by target.
        int me = PrefManager.getUser().getUserId();
        server.insert("notifications", map("target_id", me, "title", "Order received", "content", "Your maize order arrived"));
        server.insert("notifications", map("target_id", me + 1, "title", "Not mine", "content", "For someone else"));

        pick(dashboard, R.string.notifications);
        RecyclerView list = dashboard.findViewById(R.id.buyer_history);
        // Both counts are waited on because the adapter can hold the item before the RecyclerView
        // has laid out its row.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Order received", ((TextView) list.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());

        pick(dashboard, R.string.faqs);
        // The FAQ page uses the same list id, and the list is looked up again after pick so the
        // page now shown is the one read.
        RecyclerView faqs = dashboard.findViewById(R.id.buyer_history);
        waitFor(() -> faqs.getChildCount() == server.table("faqs").size());
        assertEquals(server.table("faqs").get(0).get("question"), ((TextView) faqs.getChildAt(0).findViewById(R.id.faq_question)).getText().toString());

        pick(dashboard, R.string.about_us);
        waitFor(() -> text(dashboard, R.id.tv_main_header).equals(server.table("about_us").get(0).get("title")));

        // Emptying partners leaves the inserted partner as the only one, so its name becomes the
        // header and its HTML description is loaded into the WebView.
        server.table("partners").clear();
        server.insert("partners", map("name", "Mkulima Bank", "description", "<p>Loans for groups</p>"));
        pick(dashboard, R.string.financial_partners);
        waitFor(() -> text(dashboard, R.id.tv_main_header).equals("Mkulima Bank"));
        assertTrue(shadowOf((WebView) dashboard.findViewById(R.id.main_content)).getLastLoadDataWithBaseURL().data.contains("Loans for groups"));
    }

    @Test
    public void actionSheetOpensAnActivityAndSwapsAPage() throws Exception {
        AppCompatActivity dashboard = dashboard(1);
        pick(dashboard, R.string.actions);
        CreateActionsDialogFragment sheet = (CreateActionsDialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("actions");
        RecyclerView actions = sheet.getView().findViewById(R.id.actions_list);
        // Row 0 of the action sheet starts EditProfileActivity; the sheet is fetched again by its
        // "actions" tag for the second run, because the menu entry opens it anew.
        actions.getChildAt(0).performClick();
        assertEquals(EditProfileActivity.class.getName(), waitForStarted(dashboard).getComponent().getClassName());

        pick(dashboard, R.string.actions);
        sheet = (CreateActionsDialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("actions");
        ((RecyclerView) sheet.getView().findViewById(R.id.actions_list)).getChildAt(1).performClick();
        // The page swap is a fragment transaction, so the looper is idled before frame_layout is
        // checked for NotificationsFragment and for the title.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment page = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(page instanceof NotificationsFragment);
        assertEquals(dashboard.getString(R.string.notifications), dashboard.getTitle().toString());
    }
}
