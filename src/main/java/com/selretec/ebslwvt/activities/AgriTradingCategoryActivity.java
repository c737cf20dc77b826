package com.selretec.ebslwvt.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.fragments.CvtfAgritradingFragment;
import com.selretec.ebslwvt.utils.PrefManager;

/**
 * The page of the category picked in the agri-exchange lists (its id, name and unit are in
 * PrefManager): the grid of the category's crops, CvtfAgritradingFragment, under the category's
 * name.
 */
public class AgriTradingCategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agri_trading_category);
        setTitle(PrefManager.getCurrentCategoryName());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new CvtfAgritradingFragment()).commit();
        }
    }
}
