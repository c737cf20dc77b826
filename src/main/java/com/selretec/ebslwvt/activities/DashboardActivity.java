/*
 * Gives its subclasses one shared dashboard. onCreate calls menuEntries() once, keeps that list,
 * and loads the first page only on a fresh start. onCreateOptionsMenu inflates the fixed menu and
 * adds one item per entry in NAV_GROUP. onOptionsItemSelected maps those items back to entries and
 * handles the fixed ones: the actions sheet, settings and log out. Pages replace each other in
 * frame_layout.
 */
package com.selretec.ebslwvt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.selretec.ebslwvt.LoginActivity;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.fragments.CreateActionsDialogFragment;
import com.selretec.ebslwvt.models.ActionsObject;
import com.selretec.ebslwvt.models.NavExpandedMenuModel;
import com.selretec.ebslwvt.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A dashboard: a toolbar and the frame_layout its pages load into. Its menu lists the pages
 * (menuEntries(), the first is the page it opens on), the action sheet (actions()), the settings
 * and log out.
 */
public abstract class DashboardActivity extends AppCompatActivity {

    /**
     * Separates the generated page items from the inflated menu items, so their ids cannot be
     * confused when handling a selection.
     */
    private static final int NAV_GROUP = 1;
    /**
     * Set in onCreate. Both menu methods read it, so they rely on onCreate having run first.
     */
    private List<NavExpandedMenuModel> entries;

    /** The pages of this dashboard's menu, in menu order. */
    protected abstract List<NavExpandedMenuModel> menuEntries();

    /** What the action sheet offers: type 1 opens an activity, type 2 loads a page. */
    protected abstract ArrayList<ActionsObject> actions();

    protected static NavExpandedMenuModel entry(String name, int icon, Fragment fragment) {
        NavExpandedMenuModel entry = new NavExpandedMenuModel();
        entry.setIconName(name);
        entry.setIconImg(icon);
        entry.setFragment(fragment);
        return entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.tz_logo);
        entries = menuEntries();
        // On recreation the fragment manager restores the page that was shown, so the first entry
        // is loaded only when there is no saved state.
        if (savedInstanceState == null) load(entries.get(0));
    }

    private void load(NavExpandedMenuModel entry) {
        setTitle(entry.getIconName());
        // The transaction is not added to the back stack, so Back leaves the dashboard rather than
        // returning to the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, entry.getFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        for (int i = 0; i < entries.size(); i++) {
            // Ids start at 1 and the menu order follows the list. For example, the third entry (i
            // = 2) gets id 3 and order 2.
            MenuItem item = menu.add(NAV_GROUP, i + 1, i, entries.get(i).getIconName());
            if (entries.get(i).getIconImg() != -1) item.setIcon(entries.get(i).getIconImg());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == NAV_GROUP) {
            // Reverses the id scheme: id 3 maps back to entries.get(2).
            load(entries.get(item.getItemId() - 1));
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_actions:
                CreateActionsDialogFragment.newInstance(actions()).show(getSupportFragmentManager(), "actions");
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.nav_logou:
                // Clears the stored preferences, then starts the login screen in a new task that
                // replaces the whole back stack.
                PrefManager.clearPrefs();
                Intent i = new Intent(this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
