/*
 * Each tab selection builds a fresh fragment and replaces whatever is in the container, so neither
 * tab keeps its state when the user switches back to it.
 */
package com.selretec.ebslwvt.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.fragments.AddProductFragment;
import com.selretec.ebslwvt.fragments.CvtfRecentActivityFragment;
import com.selretec.ebslwvt.utils.PrefManager;

/**
 * The selected crop's trading page for a supplier: a tab to put the crop up for sale
 * (AddProductFragment) and a tab with the quotations already posted for it
 * (CvtfRecentActivityFragment).
 */
public class Add_Product_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        setTitle(PrefManager.getCurrentCropName());

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.add_product));
        tabs.addTab(tabs.newTab().setText(R.string.recent_activity));
        // The listener is attached after both tabs are added, so the first tab's automatic
        // selection does not reach it; the starting fragment is shown below instead. Reselecting a
        // tab does nothing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition() == 0 ? new AddProductFragment() : new CvtfRecentActivityFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // After recreation the fragment manager restores the fragment in the container. Adding one
        // only on a first start keeps that restored fragment from being replaced.
        if (savedInstanceState == null) {
            show(new AddProductFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
