package com.selretec.ebslwvt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.DashBoardAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.DashBoard;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;

import java.util.List;

/**
 * The page of the category picked in the agri-exchange lists (its id, name and unit are in
 * PrefManager): the category's modules stored in the local database. A tapped module opens its
 * crop page.
 */
public class AgriTradingCategoryActivity extends AppCompatActivity implements ItemClickListener {

    private List<DashBoard> modules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agri_trading_category);
        setTitle(PrefManager.getCurrentCategoryName());

        modules = new DatabaseHelper(this).getCategoryModules(MyApp.getlanguageId(), PrefManager.getCurrentCategoryID());
        DashBoardAdapter adapter = new DashBoardAdapter(modules, this);
        adapter.setClickListener(this);
        RecyclerViewEmptySupport list = findViewById(R.id.rv_category_modules);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setEmptyView(findViewById(R.id.list_empty));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view, int position) {
        DashBoard module = modules.get(position);
        Intent i = new Intent(this, SingleCropDataActivity.class);
        i.putExtra("cropid", module.getCropId());
        i.putExtra("cropname", module.getProduceName());
        i.putExtra("audio", module.getAudioUrl());
        startActivity(i);
    }
}
