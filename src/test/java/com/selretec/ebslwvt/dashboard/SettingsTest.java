/*
 * Tests the settings screen reached from a user-type-2 dashboard: profile editing, language
 * choice, logout, and the passcode screen that answers with a result. settings() signs in, keeps
 * the user's server row in the user field and opens the settings activity through the menu. The
 * profile assertions read that same map after the edit, so they rely on the server updating its
 * row in place. The passcode tests set the stored code first and build PasscodeForResultActivity
 * directly.
 */
package com.selretec.ebslwvt.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.LoginActivity;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.EditProfileActivity;
import com.selretec.ebslwvt.activities.PasscodeForResultActivity;
import com.selretec.ebslwvt.activities.SettingsActivity;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class SettingsTest extends AppTest {

    /**
     * The signed-in user's row as held by the test server; edits the app sends show up in this
     * map.
     */
    private Map<String, Object> user;

    /** Signs a field officer in and opens the settings from the dashboard menu. */
    private Activity settings() throws Exception {
        Activity dashboard = signIn(2);
        user = server.find("users", "id", PrefManager.getUser().getUserId());
        // The shadow clicks the settings entry, and the Intent that click started is used to build
        // the settings screen.
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        return start(waitForStarted(dashboard));
    }

    @Test
    public void editProfileIsStoredOnServerAndInApp() throws Exception {
        Activity settings = settings();
        click(settings, R.id.btn_edit_profile);
        Activity profile = start(waitForStarted(settings));
        assertTrue(profile instanceof EditProfileActivity);
        type(profile, R.id.et_fname, "Amina");
        type(profile, R.id.et_email, "amina@mail.example");
        click(profile, R.id.btn_signup_submit);

        // A successful save goes back to SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());
        assertEquals("Amina", user.get("fname"));
        assertEquals("amina@mail.example", user.get("email"));
        assertEquals("Amina", PrefManager.getUser().getFirstname());
        // After the save, the locally stored user still has the village from the server row.
        assertEquals(user.get("village"), PrefManager.getUser().getVillageId());
    }

    @Test
    public void profileRefusedOrInvalidChangesNothing() throws Exception {
        Activity settings = settings();
        click(settings, R.id.btn_edit_profile);
        Activity profile = start(waitForStarted(settings));
        type(profile, R.id.et_email, "a@b");   // too short: not sent
        click(profile, R.id.btn_signup_submit);
        // The error message is searched for across the whole window's view tree, because the view
        // showing it is not fixed.
        assertTrue(shows(profile.getWindow().getDecorView(), profile.getString(R.string.wrong_email)));

        // With the users table empty, a valid request no longer matches any user, and the app is
        // expected to show error_occured.
        server.table("users").clear();          // the server no longer knows the user: refused
        type(profile, R.id.et_email, "amina@mail.example");
        type(profile, R.id.et_fname, "Amina");
        click(profile, R.id.btn_signup_submit);
        waitFor(() -> shows(profile.getWindow().getDecorView(), profile.getString(R.string.error_occured)));
        // The local first name stays at its sign-in value, and no screen is started.
        assertEquals("Test", PrefManager.getUser().getFirstname());
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
    }

    /**
     * Depth-first search: true if this view is a TextView whose text equals the given text
     * exactly, or if any descendant of a ViewGroup is.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void changeLanguage() throws Exception {
        Activity settings = settings();
        click(settings, R.id.rb_swahili);
        // Choosing Swahili stores the code "sw" and sets the app language id to 2.
        assertEquals("sw", PrefManager.getLangCode());
        assertEquals(2, MyApp.getlanguageId());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() throws Exception {
        Activity settings = settings();
        click(settings, R.id.btn_logout);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK must be set on the login Intent; the stored user is reset to id 0, and the
        // settings screen finishes.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(0, PrefManager.getUser().getUserId());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void passcodeForResultRightCodeGivesOk() {
        // The code is stored before the activity is built, so the screen compares input against
        // 2580.
        PrefManager.setPassCode("2580");
        Activity passcode = Robolectric.buildActivity(PasscodeForResultActivity.class).setup().get();
        enterPasscode(passcode, "2580");
        assertTrue(passcode.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(passcode).getResultCode());
    }

    @Test
    public void passcodeForResultEndsWithWrongPinAfterRepeatedMisses() {
        PrefManager.setPassCode("2580");
        Activity passcode = Robolectric.buildActivity(PasscodeForResultActivity.class).setup().get();
        // Three wrong four-digit codes are entered as one twelve-digit run, and the screen stays
        // open after them.
        enterPasscode(passcode, "1111" + "2222" + "3333");
        assertFalse(passcode.isFinishing());
        enterPasscode(passcode, "4444");
        assertTrue(passcode.isFinishing());
        // The fourth miss finishes the screen with result code 0, the value of RESULT_CANCELED,
        // rather than RESULT_OK.
        assertEquals(0, shadowOf(passcode).getResultCode());
    }
}
