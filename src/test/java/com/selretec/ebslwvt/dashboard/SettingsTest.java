package com.selretec.ebslwvt.dashboard;

import static com.selretec.ebslwvt.stub.StubServer.map;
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
import com.selretec.ebslwvt.activities.EbslCvtfDashboardActivity;
import com.selretec.ebslwvt.activities.EditProfileActivity;
import com.selretec.ebslwvt.activities.PasscodeForResultActivity;
import com.selretec.ebslwvt.activities.SettingsActivity;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class SettingsTest extends AppTest {

    private Map<String, Object> user;

    /** Signs a field officer in and opens the settings from the dashboard menu. */
    private Activity settings() {
        user = server.insert("users", map("phone", "+255712345678", "password", "secret", "usertype", 2,
                "fname", "Asha", "lname", "Juma", "email", "asha@mail.example", "country", 1, "town", 2, "market", 3,
                "site", 4, "village", 5, "ref_key", "RK1", "profile_photo", ""));
        User u = new User();
        u.setUserId((Integer) user.get("id"));
        u.setUsertype(2);
        u.setFirstname("Asha");
        u.setLastname("Juma");
        u.setEmail("asha@mail.example");
        u.setPhone("+255712345678");
        u.setPhoto("");
        PrefManager.saveUser(u);
        PrefManager.setUserType(2);
        EbslCvtfDashboardActivity dashboard = Robolectric.buildActivity(EbslCvtfDashboardActivity.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        return Robolectric.buildActivity(SettingsActivity.class, waitForStarted(dashboard)).setup().get();
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void editProfileIsStoredOnServerAndInApp() throws Exception {
        Activity settings = settings();
        click(settings, R.id.btn_edit_profile);
        Activity profile = open(waitForStarted(settings));
        assertTrue(profile instanceof EditProfileActivity);
        type(profile, R.id.et_fname, "Amina");
        type(profile, R.id.et_email, "amina@mail.example");
        click(profile, R.id.btn_signup_submit);

        assertEquals(SettingsActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());
        assertEquals("Amina", user.get("fname"));
        assertEquals("amina@mail.example", user.get("email"));
        assertEquals("Amina", PrefManager.getUser().getFirstname());
        assertEquals(5, PrefManager.getUser().getVillageId());
    }

    @Test
    public void profileRefusedOrInvalidChangesNothing() throws Exception {
        Activity settings = settings();
        click(settings, R.id.btn_edit_profile);
        Activity profile = open(waitForStarted(settings));
        type(profile, R.id.et_email, "a@b");   // too short: not sent
        click(profile, R.id.btn_signup_submit);
        assertTrue(shows(profile.getWindow().getDecorView(), profile.getString(R.string.wrong_email)));

        server.table("users").clear();          // the server no longer knows the user: refused
        type(profile, R.id.et_email, "amina@mail.example");
        type(profile, R.id.et_fname, "Amina");
        click(profile, R.id.btn_signup_submit);
        waitFor(() -> shows(profile.getWindow().getDecorView(), profile.getString(R.string.error_occured)));
        assertEquals("Asha", PrefManager.getUser().getFirstname());
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
    }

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
    public void changeLanguage() {
        Activity settings = settings();
        click(settings, R.id.rb_swahili);
        assertEquals("sw", PrefManager.getLangCode());
        assertEquals(2, MyApp.getlanguageId());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        Activity settings = settings();
        click(settings, R.id.btn_logout);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(0, PrefManager.getUser().getUserId());
        assertTrue(settings.isFinishing());
    }

    private static void enter(Activity passcode, String digits) {
        int[] keys = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
                R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine};
        for (char c : digits.toCharArray()) click(passcode, keys[c - '0']);
    }

    @Test
    public void passcodeForResultRightCodeGivesOk() {
        PrefManager.setPassCode("2580");
        Activity passcode = Robolectric.buildActivity(PasscodeForResultActivity.class).setup().get();
        enter(passcode, "2580");
        assertTrue(passcode.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(passcode).getResultCode());
    }

    @Test
    public void passcodeForResultEndsWithWrongPinAfterRepeatedMisses() {
        PrefManager.setPassCode("2580");
        Activity passcode = Robolectric.buildActivity(PasscodeForResultActivity.class).setup().get();
        enter(passcode, "1111" + "2222" + "3333");
        assertFalse(passcode.isFinishing());
        enter(passcode, "4444");
        assertTrue(passcode.isFinishing());
        assertEquals(0, shadowOf(passcode).getResultCode());
    }
}
