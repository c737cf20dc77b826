/*
 * Shows the buyer's inventory of quotations for the village and crop currently stored in
 * PrefManager. onCreate first fills quotationList from the local database and hands that same list
 * object to the adapter. It then starts populateQuotations, which fetches JSON from the server on
 * a background thread, appends one Quotation per record to quotationList and calls
 * notifyDataSetChanged. quotationList is the shared state that ties these steps together: the
 * fetch adds to it, and onClick reads it by position. Tapping a row builds a plain-text summary
 * and an HTML table of that quotation and passes them, with its fields, to BuyerQuotationActivity.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.selretec.ebslwvt.adapters.BuyerInventoriesAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Quotation;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyerInventoryActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Starts empty but is replaced in onCreate by the database result. Offline rows therefore hold
     * the first positions, and server rows follow them.
     */
    private List<Quotation> quotationList = new ArrayList<>();
    private RecyclerViewEmptySupport recyclerView;
    private BuyerInventoriesAdapter inventoriesAdapter;
    private String TAG = "eBSLWVT";
    DatabaseHelper db;
    /**
     * One shared client from MyApp, used by the background fetch in populateQuotations.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its inflation interceptors apply to every
        // view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_inventory);
        // The title combines the village name and the crop name from PrefManager, so it matches
        // the village and crop the server query uses.
        setTitle(getString(R.string.village) + ": " + PrefManager.getCurrentCvName() +
                " ("+PrefManager.getCurrentCropName()+" "+getString(R.string.inventory)+")");

        final Toolbar toolbar1 = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar1);
        // Enables the Up arrow, whose android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //RecyclerView
        recyclerView = findViewById(R.id.rv_recent_activities1);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(MyApp.getContext());
        recyclerView.setLayoutManager(mLayoutManager1);
        recyclerView.setEmptyView(findViewById(R.id.list_empty));
        db = new DatabaseHelper(MyApp.getContext());
        // Rows cached on the device for the current crop are shown at once, before any network
        // result arrives.
        quotationList = db.getOfflineAggregation(PrefManager.getCurrentCropID());
        inventoriesAdapter = new BuyerInventoriesAdapter(quotationList, MyApp.getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MyApp.getContext());
        // This layout manager replaces the one set a few lines above, so this one is the manager
        // the list uses.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(MyApp.getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(inventoriesAdapter);
        // Row taps come back to onClick with the adapter position, which indexes quotationList
        // directly.
        inventoriesAdapter.setClickListener(this);
        // Started only after the adapter is attached, so the offline rows stay visible while the
        // progress dialog shows.
        new populateQuotations().execute();
    }

    @Override
    public void onClick(View view, int position) {

        // Relies on the adapter and quotationList having the same order, which holds because the
        // adapter was given this list.
        Quotation act = quotationList.get(position);
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        DateFormat outputformat = new SimpleDateFormat("hh:mm aa");
        Date input_time = null;
        String output_time = null;
        Date out_date = new Date();
        Date in_date = new Date();
        // Both parses share one try. If the date fails, the time is not parsed either: out_date
        // keeps the current date and output_time stays null, so the summaries print "null". For
        // example, a time of 14:30:00 becomes 02:30 PM in an English locale.
        try {
            out_date = new SimpleDateFormat("yyyy-MM-dd").parse(act.getAvailabilityDate());
            input_time = df.parse(act.getAvailabilityTime());
            output_time = outputformat.format(input_time);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        int mode = PrefManager.getUserType();
        String delivery_town_str = act.getDeliveryPickupLocation();


        Intent i = new Intent(BuyerInventoryActivity.this, BuyerQuotationActivity.class);
        i.putExtra("activityId", act.getActiviyId());
        // Price and quantity are sent as strings by concatenating them with an empty string, not
        // as int extras.
        i.putExtra("price", "" + act.getPrice());
        i.putExtra("quantity", "" + act.getWeight());
        i.putExtra("farmer", act.getSupplier());
        i.putExtra("farmer_code", act.getSupplierCode());
        i.putExtra("unit", act.getUnit());
        i.putExtra("variety", act.getVariety());

        i.putExtra("description", act.getDescription());
        i.putExtra("img1", act.getImage1_url());
        i.putExtra("img2", act.getImage2_url());
        i.putExtra("img3", act.getImage3_url());
        i.putExtra("img4", act.getImage4_url());
        i.putExtra("variety", act.getVariety());
        i.putExtra("grade", act.getPGrade());
        i.putExtra("package_type", act.getPackageType());
        i.putExtra("package_weight", act.getPackageWeight());
        i.putExtra("delivery_town", act.getDeliveryPickupLocation());
        i.putExtra("tax_type", act.getTaxType());

        i.putExtra("activityId", act.getActiviyId());

        // Total value is number of packages times price per package, in int arithmetic. For
        // example, 20 packages at 150 gives 3000. For server rows, getWeight is the quantity still
        // unsold.
        int total_val = act.getWeight() * act.getPrice();

        String title = getString(R.string.quotation_no) + act.getActiviyId();
        // Plain-text summary with one field per paragraph. The date shows the weekday name, then
        // day/month/year formatted with the US locale.
        String all = getString(R.string.supplier_ebsl_id_str) + " " + act.getSupplierCode() + " " + act.getSupplier() +
                "\n\n" + getString(R.string.product) + ": " + PrefManager.getCurrentCropName() +
                "\n\n" + getString(R.string.variety) + ": " + act.getVariety() +
                "\n\n" + getString(R.string.grade) + ": " + act.getPGrade() +
                "\n\n" + getString(R.string.type_of_packaging) + ": " + act.getPackageType() +
                "\n\n" + getString(R.string.weight_per_package) + ": " + act.getPackageWeight() + " " + act.getUnit() +
                "\n\n" + getString(R.string.no_of_packages) + ": " + act.getWeight() + " "+act.getPackageType()+
                "\n\n" + getString(R.string.price_per_package_unit) + ": " + getString(R.string.currency)+""+MyApp.getValue(String.valueOf(act.getPrice())) +
                "\n\n" + getString(R.string.credit_period_days) + ": " + act.getCreditPeriod() +getString(R.string.days)+
                "\n\n" + getString(R.string.available_date) + " " + new SimpleDateFormat("EEEE").format(out_date) +" "+ new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date) +
                "\n\n" + getString(R.string.time) + ": " + output_time +
                "\n\n" + getString(R.string.delivery_location) + ": " + delivery_town_str +
                "\n\n" + getString(R.string.quotation_valid_till) + ": " + act.getExpiryDate() +
                "\n\n" + getString(R.string.description) + ": " + act.getDescription() +
                "\n\n" + getString(R.string.payment_method) + ": " + MyApp.getOrderPaymentMethod(act.getPaymentMethod(), BuyerInventoryActivity.this) +
                "\n\n" + getString(R.string.i_confirm_the_quality_and_quantity) + " " + "\n\n" + getString(R.string.total_value) + ": "+getString(R.string.currency) +" "+MyApp.getValue(String.valueOf(total_val));

        // HTML version of the same summary as label and value table rows. Unlike the text version,
        // it adds a total weight row: packages times package weight, for example 20 × 50 = 1000 in
        // the row's unit.
        String quotation_html = "" +
                "<table>" +
                "<tr><td>" + getString(R.string.supplier_ebsl_id_str) + "</td><td>" + "#" + act.getSupplierCode() + " " + act.getSupplier() + "</td></tr>" +
                "<tr><td>" + getString(R.string.product) + "</td><td>" + PrefManager.getCurrentCropName() + "</td></tr>" +
                "<tr><td>" + getString(R.string.variety) + "</td><td> " + act.getVariety() + "</td></tr>" +
                "<tr><td>" + getString(R.string.grade) + "</td><td>" + act.getPGrade() + "</td></tr>" +
                "<tr><td>" + getString(R.string.type_of_packaging) + "</td><td>" + act.getPackageType() + "</td></tr>" +
                "<tr><td>" + getString(R.string.weight_per_package) + "</td><td>" + act.getPackageWeight() + " " + act.getUnit() + "</td></tr>" +
                "<tr><td>" + getString(R.string.no_of_packages) + "</td><td>" + act.getWeight() + " " + act.getPackageType() + "</td></tr>"+
                "<tr><td>" + getString(R.string.total_weight) + "</td><td>" + MyApp.getValue(String.valueOf(act.getWeight() * act.getPackageWeight())) + " " + act.getUnit() +"</td></tr>" +
                "<tr><td>" + getString(R.string.price_per_package) + "</td><td>" + getString(R.string.currency)+"." + MyApp.getValue(String.valueOf(act.getPrice())) + "</td></tr>" +

                "<tr><td>" + getString(R.string.credit_period_days) + "</td><td>" + act.getCreditPeriod() + " " +getString(R.string.days)+  "</td></tr>" +
                "<tr><td>" + getString(R.string.available_date) + "</td><td>" + new SimpleDateFormat("EEEE").format(out_date) +" "+ new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date) + "</td></tr>" +
                "<tr><td>" + getString(R.string.time) + "</td><td>" + output_time + "</td></tr>" +
                "<tr><td>" + getString(R.string.delivery_location) + "</td><td> " + delivery_town_str + "</td></tr>" +
                "<tr><td>" + getString(R.string.quotation_valid_till) + "</td><td>" + act.getExpiryDate() + "</td></tr>" +
                "<tr><td>" + getString(R.string.description) + "</td><td>" + act.getDescription() + "</td></tr>" +
                "<tr><td>" + getString(R.string.payment_method) + "</td><td> " + MyApp.getOrderPaymentMethod(act.getPaymentMethod(), BuyerInventoryActivity.this) + "</td></tr>" +
                "<tr><td>" + getString(R.string.total_value) + "</td><td>" + getString(R.string.currency)+". "+ MyApp.getValue(String.valueOf(total_val)) + "</td></tr>" +
                "<tr><td colspan=\"2\">" + getString(R.string.i_confirm_the_quality_and_quantity) + "</td></tr>" +
                "</table>";

        i.putExtra("big_title", title);
        // The same plain-text summary is sent twice, under str_complete and under product_details.
        i.putExtra("str_complete", all);
        i.putExtra("str_complete_html", quotation_html);
        i.putExtra("product_details", all);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes this screen
        int id = item.getItemId();
        // android.R.id.home is the Up arrow enabled in onCreate. finish closes this screen and
        // returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The field initializers run when the task is created in onCreate, so the village and crop in
     * the URL are the ones in PrefManager at that moment.
     */
    private class populateQuotations extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int village_id = PrefManager.getCurrentCv();
        int crop_id = PrefManager.getCurrentCropID();
        String url = "https://api.example/index.php/app/ebslpi/activity?villageid=" + village_id + "&cropid=" + crop_id;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            Log.e(TAG, "Village " + village_id);
            Log.e(TAG, "crop_id " + crop_id);
            String lang = PrefManager.getLangCode();
            dialog = new ProgressDialog(BuyerInventoryActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }
        @Override
        protected String doInBackground(String...params) {
            String response;
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response1 = null;
            try {
                response1 = client.newCall(request).execute();
                if (response1.isSuccessful()) {
                    // string reads the entire body into memory, so closing the response in finally
                    // afterwards loses nothing.
                    response = response1.body().string();
                    Log.e(TAG, "Response "+response);
                    return response;
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            } finally {
                if (response1 != null) {
                    response1.close();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before parsing, so it closes even when the parse fails.
            dialog.dismiss();
            try {
                // A null or non-array response lands in the catch below, leaving only the offline
                // rows. A missing key or wrong type in any record also ends the loop there. Rows
                // added before that point stay in quotationList and are announced to the adapter
                // there.
                JSONArray main_response = new JSONArray(response);
                for (int i = 0; i<main_response.length(); i++){
                    JSONObject Jobject = main_response.getJSONObject(i);

                    int id =  Jobject.getInt("id");
                    int cpg_id =  Jobject.getInt("cpg_id");
                    String cpg_name =  Jobject.getString("cpg_name");
                    String farmer_fname =  Jobject.getString("farmer_fname");
                    String farmer_lname =  Jobject.getString("farmer_lname");
                    int aggregated_quantity =  Jobject.getInt("quantity");
                    int sold_quantity =  Jobject.getInt("quantity_sold");
                    // Only the unsold part is listed. For example, quantity 100 with quantity_sold
                    // 30 gives 70 packages available.
                    int weight =  aggregated_quantity - sold_quantity;
                    int price =  Jobject.getInt("amount");
                    String variety =  Jobject.getString("variety");
                    String unit =  Jobject.getString("unit");
                    String farmer =  Jobject.getString("farmer");
                    int supplier_id =  Jobject.getInt("userid");
                    String description =  Jobject.getString("description");
                    String user_code =  Jobject.getString("user_code");
                    String image1 =  Jobject.getString("imgUrl_1");
                    String image2 =  Jobject.getString("imgUrl_2");
                    String image3 =  Jobject.getString("imgUrl_3");
                    String image4 =  Jobject.getString("imgUrl_4");

                    String package_type =  Jobject.getString("package_type");
                    String tax_type =  Jobject.getString("tax_type");
                    String grade =  Jobject.getString("grade");
                    int price_type =  Jobject.getInt("price_type");
                    int package_weight =  Jobject.getInt("package_weight");
                    int credit_period =  Jobject.getInt("credit_period");
                    String availability_date =  Jobject.getString("availability_date");
                    String availability_time =  Jobject.getString("availability_time");
                    int payment_method =  Jobject.getInt("payment_method");
                    String expiry_date =  Jobject.getString("expiry_date");
                    String delivery_town =  Jobject.getString("delivery_pickup_location");

                    // A cpg_name that arrives as the text "null" is stored as NN instead.
                    if ("null".equals(cpg_name)){
                        cpg_name = "NN";
                    }

                    Quotation quotation = new Quotation();
                    quotation.setCpg(cpg_name);
                    quotation.setPrice(price);
                    quotation.setWeight(weight);
                    quotation.setActiviyId(id);
                    quotation.setSupplier(farmer_fname +" "+ farmer_lname);
                    // The supplier code is a hash sign, then user_code, then the user id. For
                    // example, user_code F and userid 42 give #F42.
                    quotation.setSupplierCode("#"+user_code+supplier_id);
                    quotation.setVariety(variety);
                    quotation.setUnit(unit);
                    quotation.setDescription(description);
                    quotation.setImage1_url(image1);
                    quotation.setImage2_url(image2);
                    quotation.setImage3_url(image3);
                    quotation.setImage4_url(image4);
                    quotation.setPriceType(price_type);
                    quotation.setTaxType(tax_type);
                    quotation.setPGrade(grade);
                    quotation.setPackageType(package_type);
                    quotation.setPackageWeight(package_weight);
                    quotation.setCreditPeriod(credit_period);
                    quotation.setAvailabilityDate(availability_date);
                    quotation.setAvailabilityTime(availability_time);
                    quotation.setPaymentMethod(payment_method);
                    quotation.setExpiryDate(expiry_date);
                    quotation.setDeliveryPickupLocation(delivery_town);

                    // Appended after any offline rows. Rows that the server also returns are not
                    // checked against them, so they can appear twice.
                    quotationList.add(quotation);
                }
                // The adapter is notified once after the whole array is parsed, not once per row.
                inventoriesAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // Also notifies here, so rows added before a failing record are still displayed.
                inventoriesAdapter.notifyDataSetChanged();
            }
        }
    }
}
