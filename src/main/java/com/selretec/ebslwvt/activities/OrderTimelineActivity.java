/*
 * Shows the status history of one order as a vertical timeline. onCreate reads the order id from
 * the intent extras, sets up the title and the list, then starts a getStatus task. That task shows
 * a shimmer placeholder and fetches a JSON array on a background thread through the shared OkHttp
 * client. Back on the main thread, it turns each element into a TimeLineModel in mDataList, which
 * the adapter holds. order_id must be set before getStatus is constructed, because its url field
 * is built from order_id when the task object is created.
 */
package com.selretec.ebslwvt.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.TimeLineAdapter;
import com.selretec.ebslwvt.models.OrderStatus;
import com.selretec.ebslwvt.models.TimeLineModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderTimelineActivity extends AppCompatActivity {

    int order_id;

    private ShimmerFrameLayout LayoutShimmerFrameLayout;
    private RecyclerView recyclerView;
    private TimeLineAdapter mAdapter;
    /**
     * Shared with mAdapter by reference. It is cleared and refilled in place, then the adapter is
     * notified, so it must not be swapped for a new list.
     */
    private ArrayList<TimeLineModel> mDataList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_timeline);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras, or this line fails. getInt returns 0 when the key is
        // absent, and that 0 then goes into both the title and the request.
        order_id = bundle.getInt("order_id");

        setTitle(getString(R.string.order_no) + order_id + getString(R.string.status_history));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LayoutShimmerFrameLayout = findViewById(R.id.shimmer_main);
        // The adapter must exist before the task starts, since onPostExecute notifies it.
        initRecyclerView();
        new getStatus().execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);

    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(MyApp.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TimeLineAdapter(mDataList);
        recyclerView.setAdapter(mAdapter);
    }
    /**
     * Each instance runs one fetch on execute(). Its url is fixed when the object is created, so
     * every fetch needs a new instance.
     */
    private class getStatus extends AsyncTask<String, Void, String> {
        String url = "https://backend.example/index.php/app/ebslpi/order_trans?trax=" + order_id;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LayoutShimmerFrameLayout.startShimmer();
            LayoutShimmerFrameLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder().url(url).build();

            try {
                Response response = client.newCall(request).execute();
                // Only a successful response has its body read and returned. On any other status
                // code the response is closed and null is returned, as it is after an IOException.
                if (response.isSuccessful()) {
                    return response.body().string();
                }
                response.close();
            } catch (IOException e) {
                Log.e("eBSLWVT", "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            LayoutShimmerFrameLayout.stopShimmer();
            LayoutShimmerFrameLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                // A null response makes this constructor throw, and the catch below leaves the
                // list as it was. The list is cleared only when the array has at least one
                // element, so an empty array also keeps the old entries on screen.
                JSONArray main_response = new JSONArray(response);
                if (main_response.length() > 0) {
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                }

                // For an array of three entries, indexes 0 and 1 become COMPLETED and index 2
                // becomes ACTIVE, in server order.
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    // Throws if "id" is missing or not an int. That stops the loop and skips the
                    // notify at the end.
                    Jobject.getInt("id");
                    String status_desc = Jobject.getString("status_desc");
                    Long updated_at = Jobject.getLong("updated_at");
                    TimeLineModel tm = new TimeLineModel();
                    tm.setMessage(status_desc);
                    tm.setDate(MyApp.getDate(updated_at));
                    // the latest entry is the order's current status
                    if (i == main_response.length() - 1) {
                        tm.setStatus(OrderStatus.ACTIVE);
                    } else {
                        tm.setStatus(OrderStatus.COMPLETED);
                    }
                    mDataList.add(tm);
                }
                // If an element fails part-way, the entries added before it stay in mDataList
                // without this notify.
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
