package com.selretec.ebslwvt.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.R;

/** Base of this area's tests: the CVTF dashboard's pages, reached from sign-in. */
public abstract class EnterpriseAppTest extends AppTest {

    /** Signs a user of the type in from the start and opens the dashboard's menu entry with that title. */
    protected Activity open(int userType, int title) throws Exception {
        return pick(signIn(userType), title);
    }

    /** Opens the dashboard's menu entry with that title; returns the dashboard. */
    protected static Activity pick(Activity dashboard, int title) {
        Menu menu = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(dashboard.getString(title))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return dashboard;
            }
        }
        throw new AssertionError("no menu entry " + dashboard.getString(title));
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
