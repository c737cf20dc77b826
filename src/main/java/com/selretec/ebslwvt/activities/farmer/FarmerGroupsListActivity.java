/*
 * Shows the farmer groups of the signed-in user's village as a tappable list, first from the local
 * database and then from the server. onCreate fills groupList from DatabaseHelper and hands that
 * same list to the adapter. Each getgroups run fetches the village's groups, rewrites each group's
 * database row, and refills groupList in place before notifying the adapter. A fetch starts in
 * onCreate and again in every onResume. Tapping a row opens the group's detail screen with its
 * fields as extras, and the add button swaps this screen for the new-group form.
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

public class FarmerGroupsListActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Shared with GroupListAdapter and with the positions onClick receives, so it is cleared and
     * refilled in place and never replaced. That keeps the adapter and the tap handler working on
     * one list.
     */
    private List<Item> groupList = new ArrayList<>();
    private RecyclerViewEmptySupport recyclerView;
    private GroupListAdapter groupListAdapter;
    DatabaseHelper db;
    private String TAG = "eBSLWVT";
    OkHttpClient client =  MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_groups_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.groups);
        }

        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.farmers_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(findViewById(R.id.list_empty));
        db = new DatabaseHelper(this);
        // Cached groups show at once and stay on screen if the network request fails or returns
        // nothing.
        groupList.addAll(db.getAllCpgs());

        groupListAdapter = new GroupListAdapter(groupList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(groupListAdapter);

        groupListAdapter.setClickListener(this);
        // The result is handled in onPostExecute on the UI thread, which is why it may touch
        // groupList and the adapter directly.
        new getgroups().execute();

        ExtendedFloatingActionButton add_new_group=findViewById(R.id.asset_add_but);
        add_new_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FarmerGroupsListActivity.this, NewFarmerGroupActivity.class));
                // Finishing removes this list from the back stack, so it is rebuilt with fresh
                // data when opened again.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view, int position) {
        // position comes from the adapter, which draws from groupList, so it indexes the same rows
        // the user sees.
        Item group  = groupList.get(position);
        Intent i = new Intent(this, SingleGroupActivity.class);
        i.putExtra("id", group.getItemId());
        i.putExtra("group_name", group.getItemName());
        i.putExtra("member_count", group.getItemCount());
        i.putExtra("group_leader", group.getHh_head());
        startActivity(i);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshes from the server each time the screen comes back to the foreground, such as
        // after viewing a group; the reload flag is cleared once the new fetch has started.
        new  getgroups().execute();
        PrefManager.setReload(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow closes the screen; the call still falls through to the superclass.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private class getgroups extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int site_id = 2;
        /**
         * Read once, when the task object is built on the UI thread. For example, village 14 gives
         * a request ending in farmer_groups?villageid=14.
         */
        int village_id = PrefManager.getUser().getVillageId();
        String url = "https://api.example/index.php/app/ebslpi/farmer_groups?villageid=" + village_id;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(FarmerGroupsListActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
            String lang = PrefManager.getLangCode();

        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                // This is a blocking call, which is allowed because doInBackground runs off the
                // main thread.
                Response response = client.newCall(request).execute();
                // Only a 2xx status returns the body. Any other status or an IOException yields
                // null, which onPostExecute treats as no data.
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    Log.e(TAG, "Response " + response_);
                    return response_;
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
            dialog.dismiss();
            try {

                // TextUtils.isEmpty is true for null as well as for an empty string, so a failed
                // request skips parsing and keeps the current list.
                if(!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);
                    // An empty array leaves the cached list untouched instead of clearing it.
                    if (main_response.length() > 0) {
                        groupList.clear();
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            int cpgId = Jobject.getInt("id");
                            String cpgName = Jobject.getString("name");
                            int farmer_count = Jobject.getInt("member_count");
                            int group_leader = Jobject.getInt("group_leader");

                            Item group = new Item();
                            group.setItemId(cpgId);
                            group.setItemName(cpgName);
                            group.setItemCount(farmer_count);
                            group.setHh_head(group_leader);

                            // Deleting before creating keeps one database row per server id, and
                            // any older copy of the group is overwritten.
                            db.deleteCpg(cpgId);
                            db.createCpg(group);
                            groupList.add(group);
                        }
                        groupListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any missing key or non-integer value stops the loop here. Groups already handled
                // stay in the list and the database, and the adapter is notified of them here.
                Log.e(TAG, "Error " + e);
                groupListAdapter.notifyDataSetChanged();
            }
        }
    }
}
