/*
 * Lists S4T groups, first from the local database and then from the server each time the screen
 * resumes. The server call is chosen by user type: one kind is fetched by the user's id, the other
 * by the village id. Each returned group replaces any local row with the same id and is added to
 * the shown list. Tapping a row opens SingleS4tActivity with that group's details, and the
 * floating button opens the registration form.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.selretec.ebslwvt.networking.APIService;
import com.selretec.ebslwvt.networking.RetrofitClientInstance;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class S4TListActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * The adapter holds this same list, so changes to it appear once notifyDataSetChanged is
     * called.
     */
    private List<Item> groupList = new ArrayList<>();
    private GroupListAdapter groupListAdapter;
    private RecyclerViewEmptySupport recyclerView;
    ProgressDialog dialog;
    private String TAG = "eBSLWVT";
    OkHttpClient client;
    DatabaseHelper db;

    {
        client = MyApp.provideOkHttpClient(); // client I use to create HTTP requests using the okhttp3 library
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s4_t_list);

//        Toolbar setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country) + "  " + getString(R.string.s4ts));
            getSupportActionBar().setIcon(R.drawable.tz_logo);

        }

        recyclerView = findViewById(R.id.farmers_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = findViewById(R.id.list_empty);
        // The empty view is shown by RecyclerViewEmptySupport when the adapter has no rows.
        recyclerView.setEmptyView(emptyView);

        this.db = new DatabaseHelper(this);
        // Locally stored groups are shown at once, before any server reply arrives.
        this.groupList.addAll(db.getAllS4TS());

        groupListAdapter = new GroupListAdapter(groupList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(groupListAdapter);
        groupListAdapter.setClickListener(this);
        ExtendedFloatingActionButton add_new_s4t = findViewById(R.id.asset_add_but);
        add_new_s4t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//               open the registration form
                Intent iNewS4tReg = new Intent(S4TListActivity.this, NewS4TActivity.class);
                startActivity(iNewS4tReg);
                // This screen finishes here, so NewS4TActivity, finding no calling activity,
                // starts a new list after it registers a group.
                finish();
            }
        });

    }

    public void getServerData() {
        APIService api_service = RetrofitClientInstance.getClient().create(APIService.class);
        int village_id = PrefManager.getUser().getVillageId();


        int userid = PrefManager.getUser().getUserId();
        Call<List<Item>> call;
        // User type 7 fetches groups by the user's id; every other type fetches them by the
        // village id.
        if (PrefManager.getUserType() == 7) {
            call = api_service.getFarmerGroupLeaderS4ts(userid);
        } else {
            call = api_service.getFacilitatorS4ts(village_id);
        }
//        show loading dialog
        final ProgressDialog progress = new ProgressDialog(this);
        // The dialog is kept in a field, while the callbacks dismiss it through the final local
        // variable.
        dialog = progress;
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        call.enqueue(new Callback<List<Item>>() {
            @Override
            public void onResponse(Call<List<Item>> call, Response<List<Item>> response) {
                progress.dismiss();

                if (response.isSuccessful()) {
                    if (!TextUtils.isEmpty(response.toString())) {
                        // The list is cleared only on a successful reply, so a failed call leaves
                        // the locally loaded groups on screen.
                        groupList.clear();
                        updateUi(response.body());
                        Log.e(TAG, "Retrofit " + response.raw().toString());
                    }

                } else {
                    Log.e(TAG, getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailure(Call<List<Item>> call, Throwable t) {
                progress.dismiss();

                Log.e(TAG, getString(R.string.error_occured));
            }
        });
    }




    @Override
    public void onClick(View view, int position) {
        // The position indexes groupList directly, so the adapter's rows must stay in the same
        // order as this list.
        Item group = groupList.get(position);
        Intent i = new Intent(this, SingleS4tActivity.class);
        i.putExtra("id", group.getItemId());
        i.putExtra("group_name", group.getItemName());
        i.putExtra("member_count", group.getItemCount());
        i.putExtra("group_leader", group.getHh_head());

        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the fetch in onResume, not onCreate, refreshes the list on every return to this
        // screen.
        getServerData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
//          close the activity on  pressing the home button on the action bar
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateUi(List<Item> response) {

        try {
            // A null body makes response.size() throw, which is caught below; any groups added
            // before an exception stay in the list.
            for (int i = 0; i < response.size(); i++) {
                int s4tId = response.get(i).getItemId();
                String s4tName = response.get(i).getItemName();
                int farmer_count = response.get(i).getItemCount();
                int group_leader = response.get(i).getHh_head();


                Item group = new Item();
                group.setItemId(s4tId);
                group.setItemName(s4tName);
                group.setItemCount(farmer_count);
                group.setHh_head(group_leader);
                // Deleting and then creating by id keeps one local row per group. Local rows whose
                // ids the server did not return are left in the database, though they no longer
                // show in the list.
                this.db.deleteS4t(s4tId);

                this.db.createS4T(group);

                this.groupList.add(group);


            }

            groupListAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            Log.e(TAG, "Error " + e);

        }
        // The adapter is notified again after the try, so the view also refreshes when the loop
        // failed partway.
        groupListAdapter.notifyDataSetChanged();

    }

}
