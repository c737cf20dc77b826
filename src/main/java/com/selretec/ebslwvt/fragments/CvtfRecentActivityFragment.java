/*
 * Shows the current user's listings for the current crop, starting from the rows returned by
 * DatabaseHelper.getOfflineAggregation and then appending rows fetched from the server.
 * onViewCreated loads the database rows into quotationList, hands that list to the adapter and
 * starts populateProducts. populateProducts shows a progress dialog, downloads a JSON array on a
 * background thread, then turns each element into a Quotation on the main thread. quotationList is
 * the state that the fetch, the adapter and onClick share. onClick reads the tapped row from it
 * and passes its fields to SupplierReceivedOrdersActivity.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.SupplierReceivedOrdersActivity;
import com.selretec.ebslwvt.adapters.ItemClickListener;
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

public class CvtfRecentActivityFragment extends Fragment implements ItemClickListener {

    private RecyclerViewEmptySupport recyclerView;
    /**
     * Replaced in onViewCreated by the database rows, then appended to by the fetch. onClick uses
     * the tapped adapter position as the index into this list.
     */
    private List<Quotation> quotationList = new ArrayList<>();
    private RecentActivitiesAdapter recentActivitiesAdapter;
    DatabaseHelper db;
    private String TAG = "eBSLWVT";

    /**
     * Copied from PrefManager in onViewCreated before the fetch task is built. Both the request
     * URL and the crop_id extra in onClick read it.
     */
    int crop_id;
    OkHttpClient client = MyApp.provideOkHttpClient();

    public CvtfRecentActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recent_activity, container, false);
        // The cast needs the layout's view to be a RecyclerViewEmptySupport. It is handed
        // list_empty as its empty view.
        recyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.rv_recent_activities1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        db = new DatabaseHelper(getContext());
        // The field is reassigned to the list the database returns. Each new view therefore starts
        // from the database rows, and server rows from any earlier fetch are not carried over.
        quotationList = db.getOfflineAggregation(PrefManager.getCurrentCropID());
        recentActivitiesAdapter = new RecentActivitiesAdapter(quotationList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // This layout manager replaces the one set in onCreateView.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(recentActivitiesAdapter);
        recentActivitiesAdapter.setClickListener(this);

        // Must run before the task is constructed. populateProducts reads crop_id in a field
        // initializer, so a later assignment would not reach its URL.
        crop_id = PrefManager.getCurrentCropID();
        new populateProducts().execute();


    }


    @Override
    public void onClick(View view, int position) {
        Quotation act = quotationList.get(position);

        Intent i = new Intent(getContext(), SupplierReceivedOrdersActivity.class);
        i.putExtra("activityId", act.getActiviyId());
        // The price is sent as a String, e.g. 250 becomes "250". The quantity and num_packages
        // extras both carry getWeight, which the fetch fills from the server's quantity field.
        i.putExtra("price", "" + act.getPrice());
        i.putExtra("quantity", act.getWeight());
        i.putExtra("farmer", act.getSupplier());
        i.putExtra("unit", act.getUnit());
        i.putExtra("package_type", act.getPackageType());
        i.putExtra("description", act.getDescription());
        i.putExtra("quantity_sold", act.getQuantitySold());
        i.putExtra("date", act.getDate());
        i.putExtra("credit_period", act.getCreditPeriod());
        i.putExtra("availability_date", act.getAvailabilityDate());
        i.putExtra("availability_time", act.getAvailabilityTime());
        i.putExtra("payment_method", act.getPaymentMethod());
        i.putExtra("img1", act.getImage1_url());
        i.putExtra("img2", act.getImage2_url());
        i.putExtra("img3", act.getImage3_url());
        i.putExtra("img4", act.getImage4_url());
        i.putExtra("variety", act.getVariety());
        i.putExtra("grade", act.getPGrade());
        i.putExtra("package_type", act.getPackageType());
        i.putExtra("package_weight", act.getPackageWeight());
        i.putExtra("num_packages", act.getWeight());
        i.putExtra("crop_name", act.getProductName());
        // This is the fragment's current crop, not a field read from the tapped row.
        i.putExtra("crop_id", crop_id);
        i.putExtra("expiry_date", act.getExpiryDate());
        i.putExtra("delivery_location", act.getDeliveryPickupLocation());
        startActivity(i);

    }

    /**
     * Field initializers run when the task is constructed on the main thread, so user_id and the
     * URL are fixed then. For example, user 7 and crop 3 give a query ending in ?uid=7&cropid=3.
     */
    private class populateProducts extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        int user_id = PrefManager.getUser().getUserId();
        String url = "https://api.example/index.php/app/ebslpi/activity_by_user?uid=" + user_id +
                "&cropid=" + crop_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            final Request request = new Request.Builder()
                    .url(url)
                    .build();

            // try-with-resources closes the response on every path. A non-2xx status and an
            // IOException both lead to null, which onPostExecute treats like an empty reply.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    return response_;
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so the dialog closes whether or not parsing succeeds.
            dialog.dismiss();

            try {
                // TextUtils.isEmpty covers both the null from a failed request and an empty body.
                // In that case nothing is added and only the database rows remain.
                if (!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);
                    if (main_response.length() > 0) {
                        // Server rows are appended after the database rows, and the list is not
                        // cleared first.
                        for (int i = 0; i < main_response.length(); i++) {
                            // getInt and getString throw on a missing key. The catch then ends the
                            // loop: rows already added stay in the list and are shown, and the rest
                            // are skipped.
                            JSONObject Jobject = main_response.getJSONObject(i);
                            int id = Jobject.getInt("id");
                            int cpg_id = Jobject.getInt("cpg_id");
                            String cpg_name = Jobject.getString("cpg_name");
                            String farmer_fname = Jobject.getString("farmer_fname");
                            String farmer_lname = Jobject.getString("farmer_lname");
                            String variety = Jobject.getString("variety");
                            String unit = Jobject.getString("unit");
                            String description = Jobject.getString("description");
                            int aggregated_quantity = Jobject.getInt("quantity");
                            int sold_quantity = Jobject.getInt("quantity_sold");
                            long date = Jobject.getLong("created_at");
                            String image1 = Jobject.getString("imgUrl_1");
                            String image2 = Jobject.getString("imgUrl_2");
                            String image3 = Jobject.getString("imgUrl_3");
                            String image4 = Jobject.getString("imgUrl_4");
                            String package_type = Jobject.getString("package_type");
                            String tax_type = Jobject.getString("tax_type");
                            String grade = Jobject.getString("grade");
                            int price_type = Jobject.getInt("price_type");
                            int package_weight = Jobject.getInt("package_weight");
                            // The aggregated quantity becomes the Quotation's weight, and onClick
                            // later sends it as both quantity and num_packages.
                            int weight = aggregated_quantity;
                            int price = Jobject.getInt("amount");
                            int credit_period = Jobject.getInt("credit_period");
                            String availability_date = Jobject.getString("availability_date");
                            String availability_time = Jobject.getString("availability_time");
                            int payment_method = Jobject.getInt("payment_method");
                            String product_name = Jobject.getString("product_name");
                            String expiry_date = Jobject.getString("expiry_date");
                            String delivery_location = Jobject.getString("delivery_pickup_location");


                            Quotation quotation = new Quotation();
                            // The group name gets a prefix, e.g. cpg_name X is stored as the
                            // farmer_group string followed by ": X".
                            quotation.setCpg(getString(R.string.farmer_group) + ": " + cpg_name);
                            quotation.setPrice(price);
                            quotation.setWeight(weight);
                            quotation.setActiviyId(id);
                            // First and last name are joined by one space, e.g. A and B give "A
                            // B".
                            quotation.setSupplier(farmer_fname + " " + farmer_lname);
                            quotation.setVariety(variety);
                            quotation.setUnit(unit);
                            quotation.setQuantitySold(sold_quantity);
                            quotation.setDescription(description);
                            quotation.setImage1_url(image1);
                            quotation.setImage2_url(image2);
                            quotation.setImage3_url(image3);
                            quotation.setImage4_url(image4);
                            // created_at is read as a long and stored after formatting by
                            // MyApp.getDate.
                            quotation.setDate(MyApp.getDate(date));
                            quotation.setPriceType(price_type);
                            quotation.setTaxType(tax_type);
                            quotation.setPGrade(grade);
                            quotation.setPackageType(package_type);
                            quotation.setPackageWeight(package_weight);
                            quotation.setCreditPeriod(credit_period);
                            quotation.setAvailabilityDate(availability_date);
                            quotation.setAvailabilityTime(availability_time);
                            quotation.setPaymentMethod(payment_method);
                            quotation.setProductName(product_name);
                            quotation.setExpiryDate(expiry_date);
                            quotation.setDeliveryPickupLocation(delivery_location);

                            quotationList.add(quotation);
                        }
                        // Called once after the loop rather than once per row.
                        recentActivitiesAdapter.notifyDataSetChanged();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A body that is not a JSON array also lands here. Nothing was added in that case,
                // so the list keeps only the database rows.
                recentActivitiesAdapter.notifyDataSetChanged();
            }


        }
    }

}
