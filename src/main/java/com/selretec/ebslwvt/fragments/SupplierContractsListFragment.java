/*
 * Lists the signed-in supplier's contracts and lets the user open a shareable summary of any one
 * of them. LoadContracts runs as an AsyncTask when the view is created and again from the refresh
 * menu item. It shows a progress dialog, fetches a JSON array from the server off the main thread,
 * and rebuilds contractList, the list passed to EbslContractListAdapter. A tapped row calls
 * onClick, which copies the contract's values into the fragment's fields and builds a plain-text
 * and an HTML summary. These go to QuotationShareActivity as the extras big_title, str_complete
 * and str_complete_html. setHasOptionsMenu must run in onCreate for the refresh item to reach
 * onOptionsItemSelected.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.QuotationShareActivity;
import com.selretec.ebslwvt.adapters.EbslContractListAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.models.UbslContract;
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

public class SupplierContractsListFragment extends Fragment implements ItemClickListener {
    private EbslContractListAdapter contractsAdapter;
    /**
     * Created once and handed to the adapter; loads clear and refill it in place, and onClick
     * indexes it by adapter position.
     */
    private List<UbslContract> contractList = new ArrayList<>();
    private RecyclerViewEmptySupport recyclerView;
    private String TAG = "eBSLWVT";
    OkHttpClient client;
    int package_weight;
    /**
     * These are scratch values that onClick overwrites from the tapped contract before building
     * both summaries, so they only reflect the most recent tap.
     */
    String quantity, crop_name, price, unit, variety, grade, description, package_type, contract_start_date, contract_end_date, contracting_officer, contracting_officer_position ;
    String farmer, farmer_code, prodDetails;
    public SupplierContractsListFragment() {
        // Required empty public constructor
        client = MyApp.provideOkHttpClient();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's menu items, including refresh, would not be delivered to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_contracts_list, container, false);

        recyclerView = view.findViewById(R.id.contracts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contractsAdapter = new EbslContractListAdapter(contractList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        recyclerView.setAdapter(contractsAdapter);
        // The fragment registers itself so that row taps call its onClick with the tapped
        // position.
        contractsAdapter.setClickListener(this);
        // The first load starts after the adapter is attached; each later load uses a new task,
        // because an AsyncTask instance can run only once.
        new LoadContracts().execute();


    }

    @Override
    public void onClick(View view, int position) {
        // The position must match the order of contractList, which holds as long as the adapter
        // shows that same list.
        UbslContract contract = contractList.get(position);
        Intent i = new Intent(getContext(), QuotationShareActivity.class);
        // The title joins the localised contract label, a hash, the id and the fixed word Details;
        // contract id 17 gives "<label> #17 Details".
        String title = getString(R.string.contract_n0) + " #" + contract.getContractId() + " Details";
        int user_type = PrefManager.getUserType();
        // Numbers are turned into text by concatenating them with an empty string; if a getter
        // here returns null, concatenation prints the word null.
        quantity = "" + contract.getContract_quantity();
        crop_name = contract.getCrop_name();
        price = "" + contract.getContract_price();
        description = contract.getMessage();
        variety = contract.getVariety();
        grade = contract.getGrade();
        package_type = contract.getPackage_type();
        package_weight_str = "" + contract.getPackage_weight();
        unit = contract.getUnits();
        contracting_officer = contract.getContracting_officer();
        contract.getQuotation();
        contract_start_date = contract.getContract_start_date();
        contract_end_date = contract.getContract_end_date();
        contracting_officer_position = contract.getContractingOfficerPosition();
        String delivery_freq = contract.getDelivery_frequency();
        contract.getDelivery_town();
        contract.getOrder_company();
        // In the plain-text summary, the buyer code is MyApp.userTypeCode(1) followed by the
        // contract's buyer id. The supplier line is built from the signed-in user's type, id and
        // names, and fields are separated by blank lines. The price line puts a dot between the
        // currency label and the value.
        String str_complete = getString(R.string.buyer_ebsl_id) + ": #" + MyApp.userTypeCode(1) + contract.getBuyer_id() + " " + contract.getBuyer_name() + "\n\n" +
                getString(R.string.supplier_ebsl_id_str) + ": " + MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId() + " " +  PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "\n\n" +
                getString(R.string.contract_n0) + ": #" + contract.getContractId() + "\n\n" +
                getString(R.string.quotation_no) + ": #" + contract.getQuotation() + "\n\n" +  getString(R.string.product) + ": " + crop_name + "\n\n" + getString(R.string.variety) + ": " + variety + "\n\n" + getString(R.string.grade) + ": " + grade + "\n\n" + getString(R.string.type_of_packaging) +
                ": " + package_type + "\n\n" + getString(R.string.weight_per_package) + ": " + package_weight_str + " " + unit + "\n\n" + getString(R.string.no_of_packages_ordered) + ": " + quantity + " " + package_type + "\n\n" + getString(R.string.price_per_package) + ": " + getString(R.string.currency) + "." + MyApp.getValue(price) + "\n\n" + getString(R.string.contract_frequency) + ": " + delivery_freq  +
               "\n\n" + getString(R.string.contract_start_date) +": " + contract_start_date +
                "\n\n" + getString(R.string.contract_end_date) +": " + contract_end_date +
                "\n\n=============================\n\n" + getString(R.string.contract_addititonal_information) + ": " + description + "\n\n" +
                "" + getString(R.string.contract_terms_applies) + "\n\n";


        // In the HTML summary, the supplier row takes contract.getSupplier() instead of the
        // signed-in user. The price has no dot after the currency. A total-weight row is added,
        // computed as quantity times package weight: 12 packages of 25 give 300, which is passed
        // through MyApp.getValue before the unit.
        String str_complete_html = "<table>" +
                "<tr><td>" + getString(R.string.buyer_ebsl_id) + "</td><td>#" + MyApp.userTypeCode(1) + contract.getBuyer_id() + " " + contract.getBuyer_name() + "</td></tr>" +
                "<tr><td>" + getString(R.string.supplier_ebsl_id_str) + "</td><td> " + contract.getSupplier() + "</td></tr>" +
                "<tr><td>" + getString(R.string.quotation_no) + "</td><td>#" + contract.getQuotation() + "</td></tr>" +
                "<tr><td>" + getString(R.string.product) + "</td><td>" + crop_name + "</td></tr>" +
                "<tr><td>" + getString(R.string.variety) + "</td><td>" + variety + "</td></tr>" +
                "<tr><td>" + getString(R.string.grade) + "</td><td>" + grade + "</td></tr>" +
                "<tr><td>" + getString(R.string.type_of_packaging) + "</td><td>" + package_type + "</td></tr>" +
                "<tr><td>" + getString(R.string.weight_per_package) + "</td><td>" + package_weight_str + " " + unit + "</td></tr>" +
                "<tr><td>" + getString(R.string.no_of_packages) + "</td><td>" + quantity + " " + package_type + "</td></tr>" +
                "<tr><td>" + getString(R.string.total_weight) + "</td><td>" + MyApp.getValue(String.valueOf((Integer.parseInt(quantity) * Integer.parseInt(package_weight_str)))) + " " + unit + "</td></tr>" +
                "<tr><td>" + getString(R.string.price_per_package) + "</td><td>" + getString(R.string.currency) + MyApp.getValue(price) + "</td></tr>" +
                "<tr><td>" + getString(R.string.contract_addititonal_information) + "</td><td>" + description + "</td></tr>" +
                "<tr><td>" + getString(R.string.supply_freqquency) + "</td><td> " + delivery_freq + "</td></tr>" +
                "<tr><td>" + getString(R.string.contract_start_date) + "</td><td>" + contract_start_date + "</td></tr>" +
                "<tr><td>" + getString(R.string.contract_end_date) + "</td><td>" + contract_end_date + "</td></tr>" +
                "<tr><td colspan=\"2\"></td></tr>" +
                "<tr><td>" + getString(R.string.contracting_officer) + "</td><td>" + contracting_officer + "</td></tr>" +
                "<tr><td>" + getString(R.string.contracting_officer_position) + "</td><td>" + contracting_officer_position + "</td></tr>" +
                "<tr><td colspan=\"2\">" + getString(R.string.contract_terms_applies) + "</td></tr>" +

                "</table>";

        // The receiving activity reads these three keys, so their names must stay in step with
        // QuotationShareActivity.
        i.putExtra("big_title",title);
        i.putExtra("str_complete",str_complete);
        i.putExtra("str_complete_html", str_complete_html);
        startActivity(i);

    }
    /**
     * Filled by onClick from the contract's integer package weight, so Integer.parseInt in the
     * total-weight row always gets digits.
     */
    String package_weight_str;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks.
        int id = item.getItemId();
        // Only the refresh item is handled here; returning false for any other item lets normal
        // menu handling continue.
        if (id == R.id.menu_refresh) {
            new SupplierContractsListFragment.LoadContracts().execute();
            return true;
        }
        return false;
    }
    private class LoadContracts extends AsyncTask<String, Void, String> {
        /**
         * Both fields are set when the task is constructed on the calling thread, so each load
         * uses the user id current at that moment; user 42 gives a URL ending in supplier_id=42.
         */
        int user_id = PrefManager.getUser().getUserId();
        String url = "https://app.example/index.php/app/ebslpi/supplier_contracts?supplier_id=" + user_id;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the fragment's current context and is shown on the main thread
            // before the request starts.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request;
            request = new Request.Builder()
                    .url(url)
                    .build();

            try {

                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    return response.body().string();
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
            // The dialog is dismissed before parsing, so it closes even when the reply is null or
            // malformed.
            dialog.dismiss();

            try {

                // A null result or non-array body throws here, before the clear, so the previously
                // listed contracts stay.
                JSONArray main_response = new JSONArray(response);
                // Every reply, including an empty array, replaces the earlier rows.
                contractList.clear();
                // The adapter is told about the emptied list before the refill, and told again
                // after the loop finishes.
                contractsAdapter.notifyDataSetChanged();
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject;
                    Jobject = main_response.getJSONObject(i);

                    // getInt throws on a missing key or a value that is not a number; a numeric
                    // string such as "1500" is converted to 1500, and a fractional value such as
                    // 12.5 is cut to 12.
                    int id = Jobject.getInt("id");
                    Jobject.getInt("crop_id");
                    String crop_name = Jobject.getString("product_name");
                    int contract_price = Jobject.getInt("contract_price");
                    int contract_quantity = Jobject.getInt("contract_quantity");
                    int activityid= Jobject.getInt("activityid");
                    String package_type = Jobject.getString("package_type");
                    String img_url = Jobject.getString("img_url");

                    String delivery_freqquency = Jobject.getString("delivery_freqquency");

                    // The buyer id is read as a number and stored as text on the contract, so 42
                    // becomes "42".
                    int  buyer_id = Jobject.getInt("buyer_id");
                    String variety = Jobject.getString("variety");
                    String grade = Jobject.getString("grade");
                    String units = Jobject.getString("units");
                    int package_weight = Jobject.getInt("package_weight");
                    String contracting_officer = Jobject.getString("contracting_officer");
                    Jobject.getLong("created_at");
                    String delivery_town = Jobject.getString("delivery_town");
                    String contract_start_date = Jobject.getString("contract_start_date");
                    String contract_end_date = Jobject.getString("contract_end_date");
                    String message = Jobject.getString("message");
                    String buyer_fname = Jobject.getString("buyer_fname");
                    String buyer_lname = Jobject.getString("buyer_lname");
                    String contract_company = Jobject.getString("contract_company");
                    String contracting_officer_position  = Jobject.getString("contracting_officer_position");
                    // Each JSON object becomes one UbslContract. activityid is stored as the
                    // quotation number, and the buyer name joins the first and last names with one
                    // space.
                    UbslContract item = new UbslContract();
                    item.setContract_price(contract_price);
                    item.setQuotation(activityid);
                    item.setCrop_name(crop_name);
                    item.setContract_quantity(contract_quantity);
                    item.setPackage_type(package_type);
                    item.setDelivery_frequency(delivery_freqquency);
                    item.setProductimage(img_url);
                    item.setContractId(id);
                    item.setBuyer_id("" + buyer_id);
                    item.setBuyer_name(buyer_fname + " " + buyer_lname);
                    item.setVariety(variety);
                    item.setGrade(grade);
                    item.setContract_start_date(contract_start_date);
                    item.setContract_end_date(contract_end_date);
                    item.setContracting_officer(contracting_officer);
                    item.setDelivery_town(delivery_town);
                    item.setOrder_company(contract_company);
                    item.setUnits(units);
                    item.setPackage_weight(package_weight);
                    item.setMessage(message);
                    item.setContractingOfficerPosition(contracting_officer_position);
                    contractList.add(item);
                }

                contractsAdapter.notifyDataSetChanged();
            } catch (Exception d) {
                d.printStackTrace();
            }


        }
    }
}
