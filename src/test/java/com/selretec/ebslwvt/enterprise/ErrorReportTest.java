/*
 * Exercises the dashboard's error-report page. A long enough message is posted to the feedback
 * table with the signed-in user's id and type, and a thank-you view then replaces the form. A
 * message judged too short is stopped before posting, and a server refusal keeps the form shown
 * with the server's text.
 */
package com.selretec.ebslwvt.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;

import java.util.Map;

public class ErrorReportTest extends EnterpriseAppTest {

    @Test
    public void anErrorReportIsStoredAndThanked() throws Exception {
        Activity screen = open(1, R.string.ent_menu_error_report);
        // Opened again from the menu, the form offers the four kinds of issue once.
        pick(pick(screen, R.string.home), R.string.ent_menu_error_report);
        // Reopening the page must not add a second set of issue kinds to the spinner's adapter.
        assertEquals(4, ((Spinner) screen.findViewById(R.id.spinner_issue_type)).getAdapter().getCount());

        type(screen, R.id.feedback_subject, "Prices page");
        type(screen, R.id.feedback_message, "The weekly prices do not load for my market.");
        click(screen, R.id.bt_submit);

        // The thank-you view appearing marks success; the form area is hidden at the same time.
        waitFor(() -> screen.findViewById(R.id.feedback_received).getVisibility() == View.VISIBLE);
        Map<String, Object> stored = server.table("feedback").get(0);
        assertEquals("Prices page", stored.get("subject"));
        assertEquals("The weekly prices do not load for my market.", stored.get("feedback"));
        assertEquals(PrefManager.getUser().getUserId(), stored.get("user_id"));
        assertEquals(View.GONE, screen.findViewById(R.id.content_area).getVisibility());
    }

    @Test
    public void aShortMessageIsNotSentAndARefusalKeepsTheForm() throws Exception {
        Activity screen = open(1, R.string.ent_menu_error_report);
        type(screen, R.id.feedback_subject, "Prices page");
        type(screen, R.id.feedback_message, "Does not load");
        click(screen, R.id.bt_submit);
        // "Does not load" is refused locally, so the snackbar is read at once; the longer message
        // below is accepted.
        assertEquals(screen.getString(R.string.message_short), snackbarText(screen));

        // The server refuses a report from a user it does not know; the form stays for a retry.
        server.table("users").clear();
        // With the users table emptied, the server no longer knows the sender.
        type(screen, R.id.feedback_message, "The weekly prices do not load for my market.");
        click(screen, R.id.bt_submit);
        waitFor(() -> "Unknown user".equals(snackbarText(screen)));
        assertTrue(server.table("feedback").isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_area).getVisibility());
    }

    @Test
    public void aReportCarriesTheUsersOwnType() throws Exception {
        Activity screen = open(1, R.string.ent_menu_error_report);
        type(screen, R.id.feedback_subject, "Prices page");
        type(screen, R.id.feedback_message, "The weekly prices do not load for my market.");
        click(screen, R.id.bt_submit);
        waitFor(() -> !server.table("feedback").isEmpty());
        // The type posted is the one used to sign in, 1, stored as an integer.
        assertEquals(1, server.table("feedback").get(0).get("user_type"));
    }
}
