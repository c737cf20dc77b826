/*
 * Sets up the toolbar, opens profile editing, and keeps the language choice in sync with
 * PrefManager. It also offers the same log out as the dashboards: clear the preferences and
 * restart at login in a fresh task.
 */
package com.selretec.ebslwvt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selretec.ebslwvt.LoginActivity;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;

/**
 * The settings: the profile (EditProfileActivity), the app language ("en" or "sw") and log out.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(" " + getString(R.string.settings));

        findViewById(R.id.btn_edit_profile).setOnClickListener(v ->
                startActivity(new Intent(this, EditProfileActivity.class)));

        RadioGroup language = findViewById(R.id.rg_language);
        // Any stored code other than "sw", including none, shows English as selected.
        language.check("sw".equals(PrefManager.getLangCode()) ? R.id.rb_swahili : R.id.rb_english);
        language.setOnCheckedChangeListener((group, checkedId) -> {
            // Only stores the code and shows a message. This screen is not recreated here, so its
            // visible text does not change on the spot.
            PrefManager.setLangCode(checkedId == R.id.rb_swahili ? "sw" : "en");
            Toaster.show(group, getString(R.string.language_changed));
        });

        // Clearing the task removes every screen behind this one, so Back cannot return to a
        // logged-in screen.
        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            PrefManager.clearPrefs();
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like Back, returning to the screen that opened settings.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
