/*
 * Lists the payment receipts of one order and opens the details screen for a tapped row. onCreate
 * reads order_id from the intent, wires the RecyclerView to ReceiptsListAdapter over ordersList,
 * and starts loadReceipts. The task picks one of two endpoints by stored user type, fetches a JSON
 * array on a worker thread, and on the UI thread turns each element into an OrderReceipt in
 * ordersList before notifying the adapter. A row click reads the receipt at that position and
 * passes its id with order_id to ReceiptDetailsActivity.
 */
package com.selretec.ebslwvt.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.adapters.ReceiptsListAdapter;
import com.selretec.ebslwvt.models.OrderReceipt;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptsActivity extends AppCompatActivity implements ItemClickListener {
    private String TAG = "eBSLWVT";
    OkHttpClient client = MyApp.provideOkHttpClient();
    /**
     * receipt_id is only scratch space in the parse loop and holds the last parsed id afterwards.
     */
    int receipt_id, order_id;

    private RecyclerViewEmptySupport recyclerView;
    TextView noReceipts;
    /**
     * The same list object is handed to the adapter at construction; every change to it is
     * followed by notifyDataSetChanged.
     */
    private List<OrderReceipt> ordersList = new ArrayList<>();
    private ReceiptsListAdapter ordersAdapter;
    private ShimmerFrameLayout shimmerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipts);

        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The launching intent must carry extras; a missing order_id key reads as 0.
        order_id = getIntent().getExtras().getInt("order_id");
        setTitle(getString(R.string.app_name_country) +" - "+ getString(R.string.order_no) + " " + order_id + " " + getString(R.string.payment_receipts));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ordersAdapter = new ReceiptsListAdapter(ordersList, this);
        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.receipts);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        noReceipts = (TextView) findViewById(R.id.no_receipts);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(ordersAdapter);
        // Row taps come back to onClick below with the adapter position.
        ordersAdapter.setClickListener(this);
        new loadReceipts().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes ordersList directly, so the list must match what the adapter shows.
        final OrderReceipt receipt = ordersList.get(position);

        Intent i = new Intent(ReceiptsActivity.this, ReceiptDetailsActivity.class);
        i.putExtra("receipt_id", receipt.getReceipt_id());
        i.putExtra("order_id", order_id);
        startActivity(i);
    }

    private class loadReceipts extends AsyncTask<String, Void, String> {
        /**
         * Read when onCreate constructs the task; types 3, 5 and 6 use order_receipts, and every
         * other value uses supplier_order_receipts.
         */
        int user_type = PrefManager.getUserType();
        String url = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (user_type == 3 || user_type == 5 || user_type == 6) {
                url = "https://api.example/index.php/app/ebslpi/order_receipts?order_id=" + order_id;
            } else {
                url = "https://api.example/index.php/app/ebslpi/supplier_order_receipts?order_id=" + order_id;
            }

            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        /**
         * Returns the body of a 2xx response, or null for a non-success status or an IOException.
         */
        protected String doInBackground(String... args) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response;
            try {
                response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    Log.e(TAG, response_);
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

            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            try {
                JSONArray main_response = new JSONArray(response);
                // A non-empty result clears any old items before the loop adds new ones; an empty
                // array leaves the list as it is and shows the no-receipts text.
                if (main_response.length() > 0) {
                    ordersList.clear();
                    ordersAdapter.notifyDataSetChanged();
                } else {
                    noReceipts.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    receipt_id = Jobject.getInt("id");
                    // The double amount goes through String.valueOf first, so 250 reaches
                    // MyApp.getValue as "250.0".
                    String paid_amount = MyApp.getValue(String.valueOf(Jobject.getDouble("amount")));
                    Long date = Jobject.getLong("created_at");

                    OrderReceipt receipt_item = new OrderReceipt();
                    receipt_item.setReceipt_amount(paid_amount);
                    receipt_item.setReceipt_id(receipt_id);
                    receipt_item.setReceipt_date(MyApp.getDate(date));
                    ordersList.add(receipt_item);
                }
                // One notification after the loop redraws all added rows at once.
                ordersAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                noReceipts.setVisibility(View.VISIBLE);
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
    }
}
