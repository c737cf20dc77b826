/*
 * Shows the households list: it fills the list from the local database first, then fetches
 * households from the server in the background and swaps in the server rows when a non-empty JSON
 * array comes back. Household_list is the one list the adapter displays, the fetch task refills
 * and the click handler reads, so its contents are replaced in place and the object itself stays
 * the same. Tapping a row with a positive id opens the household detail screen with that row's id,
 * name, count and head as extras. The floating button opens the new-household form and closes this
 * screen.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.GroupListAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ItemClickListener so that the adapter can pass row taps to onClick(View, int) below.
 */
public class HouseHoldsListActivity extends AppCompatActivity implements ItemClickListener {


    private RecyclerViewEmptySupport recyclerView;
    private GroupListAdapter HHListAdapter;

    /**
     * Backing list handed to HHListAdapter. It is only cleared and refilled, never reassigned, so
     * the adapter keeps pointing at the same object.
     */
    private List<Item> Household_list = new ArrayList<>();


    private String TAG = "eBSLWVT";

    DatabaseHelper db;
    /**
     * HTTP client from MyApp, used only by the fetch task's blocking call in doInBackground.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_holds_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country)+" "+getString(R.string.house_holds));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }
        recyclerView = findViewById(R.id.farmers_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(findViewById(R.id.list_empty));
        db =  new DatabaseHelper(this);
        // Local rows are shown first. If the server call fails or returns nothing usable, these
        // rows stay on screen.
        Household_list.addAll(db.getAllHouseHols());
        HHListAdapter = new GroupListAdapter(Household_list,this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(HHListAdapter);
        HHListAdapter.setClickListener(this);
        // Started after the adapter is attached, because onPostExecute calls notifyDataSetChanged
        // on HHListAdapter.
        new HouseHoldsListActivity.getHouseholds().execute();

        ExtendedFloatingActionButton add_new_household = findViewById(R.id.asset_add_but);
        add_new_household.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(HouseHoldsListActivity.this,NewHouseHoldActivity.class));
                // finish() closes this list once the form is launched, so leaving the form does
                // not return to this instance.
                finish();
            }
        });
    }


    // fetch households from the server and replace the locally loaded list
    private class getHouseholds extends AsyncTask<String , Void , String> {

        String url ;

        ProgressDialog dialog ;
        /**
         * Read when the task object is constructed on the UI thread, before onPreExecute builds
         * the URL from it.
         */
        int village_id = PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A user type of 7 fetches households by the user's id; every other type fetches by
            // the stored village id.
            if (PrefManager.getUserType()==7){
                url = "https://server.example/index.php/app/ebslpi/households_by_group_leader?userid="+PrefManager.getUser().getUserId();
            }else {
                url = "https://server.example/index.php/app/ebslpi/households?villageid="+village_id;
            }

            dialog = new ProgressDialog(HouseHoldsListActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
            PrefManager.getLangCode();

        }

        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            String response_ = null;
            try {
                // Synchronous call, allowed here only because doInBackground runs off the main
                // thread.
                Response response = client.newCall(request).execute();
                // A successful response returns its body text. A non-success status or an
                // IOException falls through and returns null, so onPostExecute receives null for
                // any failure.
                if (response.isSuccessful()) {
                    response_ = response.body().string();
                    Log.e(TAG, "Response "+response_);

                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return response_;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {

                // A null or empty body skips parsing entirely and leaves the local rows in place.
                if (!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);

                    // An empty array "[]" also leaves the current list untouched instead of
                    // clearing it.
                    if (main_response.length() > 0){

                        // Rows are parsed into a separate list first. If any object is missing
                        // "id", "name", "hh_farmer_count" or "head", getInt or getString throws,
                        // the catch below logs the error, and Household_list is never touched. For
                        // example, if the third of five objects lacks "head", all local rows
                        // remain.
                        List<Item> fetched = new ArrayList<>();

                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            int hhId = Jobject.getInt("id");
                            String Name = Jobject.getString("name");
                            int hh_count = Jobject.getInt("hh_farmer_count");
                            int hh_head = Jobject.getInt("head");

                            Item hh = new Item();
                            hh.setItemId(hhId);
                            hh.setItemName(Name);
                            hh.setItemCount(hh_count);
                            hh.setHh_head(hh_head);

                            fetched.add(hh);

                        }
                        // Clearing and refilling in place keeps the adapter's reference valid
                        // before notifying it.
                        Household_list.clear();
                        Household_list.addAll(fetched);
                        HHListAdapter.notifyDataSetChanged();

                    }

                }

            }catch (Exception e){
                Log.e(TAG,"Error "+e);
            }
        }
    }

    @Override
    public void onClick(View view, int position) {
        // The position comes from the adapter, which displays this same list, so it indexes the
        // row that was tapped.
        Item hh = Household_list.get(position);
        // Rows with an id of 0 or below do not open the detail screen.
        if (hh.getItemId() > 0){
            Intent i = new Intent(this,SingleHouseholdActivity.class);
            i.putExtra("id",hh.getItemId());
            i.putExtra("hh_name",hh.getItemName());
            i.putExtra("hh_count",hh.getItemCount());
            i.putExtra("hh_head",hh.getHh_head());
            startActivity(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            // The toolbar up arrow closes the screen. The call still falls through to super, and
            // its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
