/*
 * Lists the aggregated quantity per site for the crop currently chosen in PrefManager. onCreate
 * sets up the header, toolbar and an empty RecyclerView, then starts populateProducts. That task
 * fetches a JSON array over HTTP off the main thread and appends one Quotation per entry to the
 * shared list before notifying the adapter. Tapping a row opens BuyerCvAggregatedActivity with the
 * crop details and that row's site.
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
import com.selretec.ebslwvt.adapters.BuyerSiteAdapter;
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

public class BuyerSiteAggregatedActivity extends AppCompatActivity implements ItemClickListener {
    ImageView cropImage;
    Toolbar toolbar;
    String crop_name, img_url;
    int crop_id;
    /**
     * Shared between the adapter and populateProducts. The adapter holds this same list, so
     * entries added in onPostExecute appear after notifyDataSetChanged.
     */
    List<Quotation> buyerDashboardList = new ArrayList<>();
    BuyerSiteAdapter siteAdapter;
    RecyclerView recyclerView;
    TextView totalsells;
    private String TAG = "eBSLWVT";

    /**
     * Client taken from MyApp when the activity is created and used by populateProducts for its
     * request.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on views inflated in
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_dash_board);

        crop_name = PrefManager.getCurrentCropName();
        crop_id = PrefManager.getCurrentCropID();
        img_url = PrefManager.getCurrentCropImage();
        cropImage = (ImageView) findViewById(R.id.iv_buyer_dashboard);
        totalsells = (TextView) findViewById(R.id.totalsells);
        // The sells extra is shown followed by the localised tons label; a missing extra is
        // concatenated as the text null.
        totalsells.setText(getIntent().getStringExtra("sells") +" " +getString(R.string.tons));

        Glide.with(this)
                .load(img_url)
                .into(cropImage);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("  " + getString(R.string.app_name_country) + " " + crop_name + " " + getString(R.string.inventory));
        getSupportActionBar().setIcon(R.drawable.tz_logo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // list of buyer's dashboard
        siteAdapter = new BuyerSiteAdapter(buyerDashboardList, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_buyer_dashboard);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(siteAdapter);
        siteAdapter.setClickListener(this);
        // Starts the fetch after the adapter and listener are attached, so results land in a list
        // the RecyclerView already shows. Each execute appends without clearing, so it runs once
        // per onCreate.
        new populateProducts().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view, int position) {
        // position indexes buyerDashboardList directly, matching the adapter built on the same
        // list.
        Quotation site = buyerDashboardList.get(position);
        Intent i = new Intent(BuyerSiteAggregatedActivity.this, BuyerCvAggregatedActivity.class);
        i.putExtra("cropid", crop_id);
        i.putExtra("cropname", crop_name);
        i.putExtra("cropimg",img_url);
        // The row's Quotation fields carry site data here: activity id is the site id, cpg the
        // site name and weight the aggregated quantity. They are sent on as siteid, sitename and
        // sells1.
        i.putExtra("siteid", site.getActiviyId());
        i.putExtra("sitename", site.getCpg());
        i.putExtra("sells1",site.getWeight());
        startActivity(i);

    }

    private class populateProducts extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * Site and crop ids are read when the task object is constructed, just before execute in
         * onCreate, so the URL reflects the preferences at that moment.
         */
        int site_id = PrefManager.getUser().getSiteId();
        int crop_id = PrefManager.getCurrentCropID();
        String url = "https://market-portal.example/index.php/app/ebslpi/site_data?cropid=" + crop_id + "&siteid=" + site_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String langCode = PrefManager.getLangCode();
            // The progress dialog is created here and dismissed in onPostExecute whether or not
            // the fetch succeeded.
            dialog = new ProgressDialog(BuyerSiteAggregatedActivity.this);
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
                if (response.isSuccessful()) {
                    String responseData = response.body().string();
                    return responseData;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");

            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Dismissal comes before parsing so the dialog closes even when the response is null
            // or malformed.
            dialog.dismiss();

            try {
                // A null response makes the JSONArray constructor throw, so a failed request
                // leaves the list empty. Each element must be an object with int site_id and
                // quantity and string site_name. A missing or mistyped key throws, ending the loop
                // and skipping notifyDataSetChanged, while entries appended before it stay in the
                // list.
                JSONArray main_response = new JSONArray(response);
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);

                    int id = Jobject.getInt("site_id");
                    int quantity = Jobject.getInt("quantity");
                    String site_name = Jobject.getString("site_name");

                    Quotation quotation = new Quotation();
                    quotation.setActiviyId(id);
                    // Every row uses the current crop's image, since the parsed fields include no
                    // per-site image.
                    quotation.setImage1_url(img_url);
                    quotation.setCpg(site_name);
                    quotation.setWeight(quantity);

                    buyerDashboardList.add(quotation);
                }

                siteAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
