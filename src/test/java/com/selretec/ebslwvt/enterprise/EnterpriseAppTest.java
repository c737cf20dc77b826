package com.selretec.ebslwvt.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;

import org.robolectric.Robolectric;

import java.util.Map;

/** Base of this area's tests: a signed-in officer the server knows, and a host for the fragments. */
public abstract class EnterpriseAppTest extends AppTest {

    /** Stores an officer of the given type in the server and signs them in as LoginActivity does. */
    protected Map<String, Object> signedIn(int userType) {
        Map<String, Object> row = server.insert("users", com.selretec.ebslwvt.stub.StubServer.map(
                "phone", "+255712000111", "password", "secret", "usertype", userType,
                "fname", "Asha", "lname", "Mushi", "village", 4));
        User user = new User();
        user.setUserId((Integer) row.get("id"));
        user.setUsertype(userType);
        user.setFirstname("Asha");
        user.setVillageId(4);
        PrefManager.saveUser(user);
        PrefManager.setUserType(userType);
        return row;
    }

    /** An activity showing the fragment, as the dashboard's menu opens it. */
    protected static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the spinner to offer the entry, then picks it. */
    protected static void choose(Activity screen, int spinnerId, String entry) {
        Spinner spinner = screen.findViewById(spinnerId);
        waitFor(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) return i;
        }
        return -1;
    }
}
