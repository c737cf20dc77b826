/*
 * Drives the login screens against the stub server and checks what ends up in PrefManager, the
 * local database and the next started activity. The password tests rely on the server already
 * holding a type-1 user with phone 0712345678 and password secret12, whose id is 1.
 */
package com.selretec.ebslwvt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.LoginActivity;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.PassCodeActivity;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.ResetPasswordActivity;
import com.selretec.ebslwvt.activities.GuestLoginActivity;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Logging in, as a guest, with a passcode, and resetting a password. */
public class LoginTest extends AppTest {

    private LoginActivity fillLogin(int type, String phone, String password) {
        // Returns right after the tap without waiting, so each caller waits for the outcome it
        // expects; the spinner position picks the user type, and position 0 leaves it unchosen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.officer_type_spinner)).setSelection(type);
        type(login, R.id.officer_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.login_button);
        return login;
    }

    /** The message the screen shows, as the string resource it comes from. */
    private static int refusal(LoginActivity login) {
        waitFor(() -> snackbarText(login) != null);
        // Matches the newest Snackbar against the three check messages and returns 0 for any other
        // text, so an unexpected message fails the assertion with 0.
        for (int id : new int[]{R.string.select_user_type_to_login, R.string.error_phone_length, R.string.error_password_length}) {
            if (login.getString(id).equals(snackbarText(login))) return id;
        }
        return 0;
    }

    @Test
    public void rightPasswordStoresUserAndVillageGroupsThenAsksPasscode() {
        LoginActivity login = fillLogin(1, "0712345678", "secret12");

        Intent next = waitForStarted(login);
        assertEquals(PassCodeActivity.class.getName(), next.getComponent().getClassName());
        // The server's user has id 1; the user type is checked through its own preference key,
        // apart from the saved user JSON.
        assertEquals(1, PrefManager.getUser().getUserId());
        assertEquals(1, PrefManager.getUserType());
        List<String> groups = new ArrayList<>();
        // The local database must hold the groups of the user's village only: both Mikese groups,
        // and not the Chamwino one.
        for (Item cpg : new DatabaseHelper(MyApp.getContext()).getAllCpgs()) groups.add(cpg.getItemName());
        assertTrue(groups.contains("Mikese Maize Growers"));
        assertTrue(groups.contains("Mikese Women Farmers"));
        assertFalse(groups.contains("Chamwino Sunflower Group"));
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingStored() {
        LoginActivity login = fillLogin(1, "0712345678", "wrongpass");

        waitFor(() -> snackbarText(login) != null);
        assertEquals("Wrong phone number or password", snackbarText(login));
        assertEquals(0, PrefManager.getUser().getUserId());
        // No next activity means the passcode screen was never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void checksRefuseMissingTypeShortPhoneAndShortPassword() {
        assertEquals(R.string.select_user_type_to_login, refusal(fillLogin(0, "0712345678", "secret12")));
        // Each case builds a new login screen; "00012" has five digits and "12345" five
        // characters, and the last line shows that none of the three stored a user.
        assertEquals(R.string.error_phone_length, refusal(fillLogin(1, "00012", "secret12")));
        assertEquals(R.string.error_password_length, refusal(fillLogin(1, "0712345678", "12345")));
        assertEquals(0, PrefManager.getUser().getUserId());
    }

    @Test
    public void guestLoginStoresLocalGuestAndAsksPasscode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.guest_login);
        GuestLoginActivity guest = Robolectric.buildActivity(GuestLoginActivity.class, waitForStarted(login)).setup().get();
        type(guest, R.id.et_guest_name, "Juma");
        type(guest, R.id.et_guest_email, "juma@example.org");
        click(guest, R.id.bt_login);
        // Name and email alone are refused; the position is required too.
        assertEquals(guest.getString(R.string.error_field_required), snackbarText(guest));

        type(guest, R.id.et_guest_position, "Visitor");
        click(guest, R.id.bt_login);
        assertEquals(PassCodeActivity.class.getName(), waitForStarted(guest).getComponent().getClassName());
        assertEquals("Juma", PrefManager.getUser().getFirstname());
        // The guest is stored locally under the name typed in the form, with user type 0.
        assertEquals(0, PrefManager.getUserType());
    }

    @Test
    public void passcodeIsSetOnFirstVisitThenCheckedOnTheNext() {
        PassCodeActivity first = Robolectric.buildActivity(PassCodeActivity.class).setup().get();
        // With no passcode stored yet, the four digits are saved as the passcode and the screen
        // closes.
        enterPasscode(first, "2580");
        assertEquals("2580", PrefManager.getPassCode());
        assertTrue(first.isFinishing());

        PassCodeActivity again = Robolectric.buildActivity(PassCodeActivity.class).setup().get();
        enterPasscode(again, "1111");
        // A different code on the next visit is refused and the screen stays open; the right one
        // then closes it without changing the stored code.
        assertEquals(again.getString(R.string.incorrect_passcode), snackbarText(again));
        assertFalse(again.isFinishing());
        enterPasscode(again, "2580");
        assertTrue(again.isFinishing());
        assertEquals("2580", PrefManager.getPassCode());
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenLogInWithTheNewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgot_password);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, waitForStarted(login)).setup().get();
        ((Spinner) reset.findViewById(R.id.officer_type_spinner)).setSelection(1);
        type(reset, R.id.et_phone, "0712345678");
        click(reset, R.id.bt_reset_pass);
        // The code field appears only after the server has accepted the phone number.
        waitFor(() -> reset.findViewById(R.id.CodedWrapper).isShown());
        // The server keeps the code under the number in +255 form, with the leading 0 replaced.
        Map<String, Object> sms = server.find("reset_codes", "phone", "+255712345678");

        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(reset, R.id.et_code, "000000".equals(sms.get("code")) ? "111111" : "000000");
        type(reset, R.id.et_password, "newpass9");
        type(reset, R.id.confirm_new_password, "newpass9");
        click(reset, R.id.bt_reset_pass);
        waitFor(() -> snackbarText(reset) != null);
        assertEquals("The code is not valid", snackbarText(reset));

        // Only the code is retyped; both password fields still hold newpass9.
        type(reset, R.id.et_code, (String) sms.get("code"));
        click(reset, R.id.bt_reset_pass);
        waitFor(reset::isFinishing);

        // Reaching the passcode screen with the new password shows the reset took effect.
        assertEquals(PassCodeActivity.class.getName(),
                waitForStarted(fillLogin(1, "0712345678", "newpass9")).getComponent().getClassName());
    }
}
