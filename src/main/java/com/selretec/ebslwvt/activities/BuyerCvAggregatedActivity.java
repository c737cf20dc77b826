/*
 * Shows how much of one crop has been aggregated in each village at one site, and lets the user
 * open a village's inventory. onCreate reads crop and site details from the launching intent,
 * fills the header and toolbar, attaches an adapter to buyerDashboardList and then starts
 * populateProducts. That task fetches a JSON array over HTTP on a background thread. Back on the
 * main thread, it appends one Quotation per village to the list handed to the adapter. Tapping a
 * row stores the crop and village in PrefManager and opens BuyerInventoryActivity.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.BuyerDashBoardAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.models.Quotation;
import com.selretec.ebslwvt.utils.PrefManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyerCvAggregatedActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Crop image URL from the intent; it is used as the image for every row and passed on to the
     * next screen.
     */
    String img_url;
    Toolbar toolbar;
    BuyerDashBoardAdapter siteAdapter;
    int crop_id, site_id;
    ImageView cropImage;
    String crop_name, site_name;
    RecyclerView recyclerView;
    TextView totalsells;
    /**
     * Given to siteAdapter in onCreate and filled later by populateProducts; onClick indexes it
     * with adapter positions.
     */
    List<Quotation> buyerDashboardList = new ArrayList<>();
    private String TAG = "eBSLWVT";
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_dash_board);
        crop_name = getIntent().getStringExtra("cropname");
        site_name = getIntent().getStringExtra("sitename");
        totalsells =  findViewById(R.id.totalsells);
        // getInt returns 0 when "sells1" is absent from the extras, so such a launch shows "0
        // Tons"; a value of 120 shows "120 Tons".
        totalsells.setText(getIntent().getExtras().getInt("sells1") + " Tons");
        // These ids come from the intent; populateProducts uses this site_id but takes its crop id
        // from PrefManager instead.
        crop_id = getIntent().getExtras().getInt("cropid");
        site_id = getIntent().getExtras().getInt("siteid");
        img_url = getIntent().getStringExtra("cropimg");
        cropImage =  findViewById(R.id.iv_buyer_dashboard);
        Glide.with(this)
                .load(img_url).into(cropImage);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(" AP: " + site_name);
        getSupportActionBar().setIcon(R.drawable.tz_logo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        siteAdapter = new BuyerDashBoardAdapter(buyerDashboardList,this);
        recyclerView =  findViewById(R.id.rv_buyer_dashboard);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(BuyerCvAggregatedActivity.this,LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(siteAdapter);
        siteAdapter.setClickListener(this);
        // Started last, after the adapter is set, so the task's notifyDataSetChanged reaches a
        // RecyclerView that is already showing that adapter.
        new populateProducts().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The up arrow enabled in onCreate only closes this screen; other items fall through
            // to the superclass.
            case android.R.id.home:
                finish();
                return  true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view, int position) {
        // position is used directly as an index into buyerDashboardList, the list given to the
        // adapter.
        Quotation village = buyerDashboardList.get(position);
        Intent i = new Intent(this, BuyerInventoryActivity.class);
        // Preferences are written before startActivity, so they already hold the selection when
        // the next screen starts.
        PrefManager.setCurrentCropId(crop_id);
        PrefManager.setCurrentCropName(crop_name);
        PrefManager.setCurrentCv(village.getActiviyId());// holds the village id
        PrefManager.setCurrentCvName(village.getCpg());// holds the village name
        i.putExtra("cropid",crop_id);
        i.putExtra("cropname",crop_name);
        i.putExtra("cropimg",img_url);
        startActivity(i);
    }

    /// loads the aggregated quantities per village for the current crop and site
    private class populateProducts extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int village_id = PrefManager.getUser().getVillageId();
        /**
         * This field hides the activity's crop_id, so the request uses the crop id saved in
         * PrefManager, not the one from the intent.
         */
        int crop_id = PrefManager.getCurrentCropID();
        /**
         * The URL is built when the task is constructed, using the values at that moment; with
         * crop 3 and site 7 it ends in cropid=3&siteid=7.
         */
        String url = "https://ebslwvt.example/index.php/app/ebslpi/village_data?cropid="+crop_id+"&siteid="+site_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            // Created here and dismissed first thing in onPostExecute, whatever the outcome.
            dialog = new ProgressDialog(BuyerCvAggregatedActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // Only a successful status returns the body; any other status closes the response
                // and falls through to return null.
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();

            } catch (IOException e) {
                // A network failure is logged and also yields null.
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                // A null or unparseable body throws here, before any row is added, and ends in the
                // catch.
                JSONArray main_response = new JSONArray(response);
                for (int i=0; i<main_response.length();i++){
                    JSONObject Jobject = main_response.getJSONObject(i);
                    // getInt and getString throw if an element lacks village_id, quantity or
                    // village_name, which sends control to the catch.
                    int id = Jobject.getInt("village_id");
                    // getInt truncates a fractional number, so a quantity of 12.5 becomes 12.
                    int quantity = Jobject.getInt("quantity");
                    String  cv_name = Jobject.getString("village_name");

                    Quotation quotation = new Quotation();
                    quotation.setImage1_url(img_url);
                    // The village id and name are stored in the slots that onClick later reads
                    // back into PrefManager.
                    quotation.setActiviyId(id);
                    quotation.setCpg(cv_name);
                    quotation.setWeight(quantity);
                    // If a later entry fails, rows added so far stay in the list and the catch
                    // shows them.
                    buyerDashboardList.add(quotation);
                }

                siteAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e(TAG, "error in parsing village data response", e);
                siteAdapter.notifyDataSetChanged();
            }
        }
    }
}
