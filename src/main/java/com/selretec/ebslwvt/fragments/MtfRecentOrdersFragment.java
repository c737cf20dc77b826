/*
 * Shows the orders for the current crop: rows stored locally come first, then rows fetched from
 * the server for the same user and crop are added below them. onCreateView inflates the layout and
 * prepares the list view. onViewCreated loads the local rows, builds the adapter and then starts
 * the background task. The task shows a progress dialog and runs a GET off the main thread. Back
 * on the main thread it parses each JSON entry into a Quotation, appends it to the list the
 * adapter already holds and tells the adapter to redraw.
 */
package com.selretec.ebslwvt.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.RecentActivitiesAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Quotation;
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

public class MtfRecentOrdersFragment extends Fragment {

    DatabaseHelper db;
    /**
     * The same list object is handed to the adapter, so rows the task adds here appear without a
     * new adapter. The database result in onViewCreated replaces this initial empty list before
     * the adapter is built.
     */
    private List<Quotation> quotationList = new ArrayList<>();
    private RecentActivitiesAdapter recentActivitiesAdapter;
    private RecyclerViewEmptySupport recyclerView;
    private String TAG="eBSLWVT";
    OkHttpClient client = MyApp.provideOkHttpClient();


    public MtfRecentOrdersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mtf_recent_orders, container, false);
        recyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.rv_recent_activities1);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Registers the list_empty view from the layout with the custom RecyclerView.
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        db = new DatabaseHelper(getContext());
        // The local rows are filtered by the current crop id, the same id the server URL uses.
        quotationList = db.getOfflineOrders(PrefManager.getCurrentCropID());
        recentActivitiesAdapter = new RecentActivitiesAdapter(quotationList, getContext());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(recentActivitiesAdapter);
        // Started only after the adapter is attached, so the notify in onPostExecute reaches a
        // bound list.
        new populateProducts().execute();
    }


    @SuppressLint("StaticFieldLeak")
    private class populateProducts extends AsyncTask<String, Void, String> {
        /**
         * These initializers run when the task is constructed on the main thread, so the URL uses
         * the user and crop at the time the view was created.
         */
        int user_id = PrefManager.getUser().getUserId();
        int crop_id = PrefManager.getCurrentCropID();
        String url = "https://api.example/index.php/app/ebslpi/mtforders?userid=" + user_id + "&cropid=" + crop_id;

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            // The dialog needs the fragment's context, so the fragment must still be attached when
            // the task starts.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(MtfRecentOrdersFragment.this.getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                // On a 2xx status the body text is returned. Any other status closes the response
                // and returns null. An IOException is logged and also returns null.
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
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
            // The dialog is dismissed before parsing, so it goes away even when the response
            // cannot be parsed.
            dialog.dismiss();

            try {
                int price, weight;
                JSONObject Jobject;
                // The response must be a JSON array of objects with association_name, quantity,
                // amount, id and package_type. A missing key throws and stops the loop; rows added
                // before that stay in the list and the catch shows them.
                JSONArray main_response = new JSONArray(response);
                // A null response from a failed request cannot be parsed and goes straight to the
                // catch, leaving only the local rows.
                for (int i = 0; i < main_response.length(); i++) {
                    Jobject = main_response.getJSONObject(i);
                    String associatio = Jobject.getString("association_name");
                    weight = Jobject.getInt("quantity");
                    price = Jobject.getInt("amount");
                    Quotation quotation = new Quotation();
                    // Each row's label is the localized buyer word, a colon and the server's
                    // association_name.
                    quotation.setCpg(getString(R.string.buyer) + ":" + associatio);
                    quotation.setPrice(price);
                    quotation.setWeight(weight);
                    // The product name comes from the current crop in preferences, not from the
                    // server entry.
                    quotation.setProductName(PrefManager.getCurrentCropName());
                    quotation.setActiviyId(Jobject.getInt("id"));
                    quotation.setPackageType(Jobject.getString("package_type"));
                    quotationList.add(quotation);
                }
                recentActivitiesAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                recentActivitiesAdapter.notifyDataSetChanged();
            }
        }
    }
}
