package com.selretec.ebslwvt.farmer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.selretec.ebslwvt.stub.StubServer.map;
import static org.robolectric.Shadows.shadowOf;

/** The farmer registry's tests: a signed-in field officer of village 5, and farmers on the server. */
abstract class FarmerTest extends AppTest {

    static final int VILLAGE = 5;
    static final int OFFICER = 40;

    /** Stores the signed-in user as LoginActivity does. */
    void signInAs(int userType) {
        User user = new User();
        user.setUserId(OFFICER);
        user.setUsertype(userType);
        user.setVillageId(VILLAGE);
        user.setFirstname("Asha");
        PrefManager.saveUser(user);
        PrefManager.setUserType(userType);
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

    /** The text of the snackbar the screen shows, or null. */
    static String snackbar(Activity a) {
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    static void networkDown() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
