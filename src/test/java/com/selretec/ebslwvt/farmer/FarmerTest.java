package com.selretec.ebslwvt.farmer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static com.selretec.ebslwvt.stub.StubServer.map;
import static org.robolectric.Shadows.shadowOf;

/** The farmer registry's tests: a signed-in field officer of village 5, and farmers on the server. */
abstract class FarmerTest extends AppTest {

    /** The village of the user signIn registers. */
    static final int VILLAGE = 1;

    Activity dashboard;

    /** Signs in from the start (login, passcode) and keeps the dashboard. */
    void signInAs(int userType) throws Exception {
        dashboard = signIn(userType);
    }

    /** Opens the entry of the dashboard's action sheet with this title; returns the screen it starts. */
    Activity openFromDashboard(int title) throws Exception {
        tapAction(title);
        return start(waitForStarted(dashboard));
    }

    /** Taps the entry of the dashboard's action sheet with this title. */
    void tapAction(int title) {
        Menu menu = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(dashboard.getString(R.string.actions))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentByTag("actions");
        RecyclerView actions = sheet.getView().findViewById(R.id.actions_list);
        actions.measure(0, 0);
        actions.layout(0, 0, 1000, 5000);
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView name = actions.getChildAt(i).findViewById(R.id.item_title);
            if (name.getText().toString().equals(dashboard.getString(title))) {
                actions.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no action " + dashboard.getString(title));
    }

    Map<String, Object> farmer(String fname, Object... fields) {
        Map<String, Object> row = map("fname", fname, "lname", "Mollel", "phone", "+2557" + fname.hashCode() % 100000,
                "village", "" + VILLAGE, "user_type", "1", "dob", "12/03/1980", "gender", "1");
        for (int i = 0; i < fields.length; i += 2) row.put((String) fields[i], fields[i + 1]);
        return server.insert("farmers", row);
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    static int rows(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void networkDown() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** FileProvider keeps the roots it read in a static cache; each test has its own files folder. */
    static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks "Take Photo" and returns the camera's result. */
    static void takePhoto(Activity form, int photoView) {
        forgetFileProviderRoots();
        installCamera();
        click(form, photoView);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult shot;
        do {
            shot = shadowOf(form).getNextStartedActivityForResult();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        // the camera and permission requests are not screens of the app: forget them
        while (shadowOf(form).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
