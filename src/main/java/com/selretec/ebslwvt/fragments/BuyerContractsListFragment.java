/*
 * Shows the contracts of the logged-in buyer and turns a tapped contract into a shareable summary.
 * onViewCreated attaches the adapter to contractList and starts LoadContracts, and the refresh
 * menu item starts another. LoadContracts builds its URL from the user id, downloads a JSON array
 * in the background and rebuilds contractList from it in onPostExecute. onClick copies the tapped
 * contract's values into fields and locals and builds a plain-text and an HTML version of the
 * details. It sends both, with a title, to QuotationShareActivity.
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

public class BuyerContractsListFragment extends Fragment implements ItemClickListener {
    private RecyclerViewEmptySupport recyclerView;
    private EbslContractListAdapter contractsAdapter;
    /**
     * Shared by the adapter, onClick and LoadContracts. It is cleared and refilled in place, so
     * the object given to the adapter stays the same, and click positions index straight into it.
     */
    private List<UbslContract> contractList = new ArrayList<>();
    private String TAG = "eBSLWVT";
    OkHttpClient client = MyApp.provideOkHttpClient();
    /**
     * These fields hold values of the contract tapped last. onClick overwrites them on every tap,
     * and nothing else in this class reads them.
     */
    String quantity;
    String crop_name;
    String price;
    String description;
    String variety;
    String grade;
    String package_type;
    String unit;
    int package_weight;
    String contracting_officer;
    String contract_start_date;
    String contract_end_date;
    String contracting_officer_position;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected is not called for this fragment, and the refresh
        // item could not reach it.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_buyer_contracts_list, container, false);

        recyclerView =view.findViewById(R.id.contracts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        return view;
    }
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        contractsAdapter = new EbslContractListAdapter(contractList, getContext());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(contractsAdapter);
        // Set CustomClickListener for Recyckerview items
        contractsAdapter.setClickListener(this);

        // The first load runs only after the adapter is attached, since onPostExecute notifies it.
        new LoadContracts().execute();
    }

    @Override
    public void onClick(View view, int position) {
        UbslContract contract = contractList.get(position);
        final Intent i = new Intent(getContext(), QuotationShareActivity.class);
        // The title is built from localized strings around the contract id.
        String title =  getString(R.string.contract_n0)+" "+contract.getContractId()+" "+getString(R.string.details);
        int user_type = PrefManager.getUserType();
        String str_complete ;
        String str_complete_html ;
        // Numbers become strings by concatenation with an empty string. quantity is parsed back to
        // an int further down to compute the total weight.
        quantity = ""+contract.getContract_quantity();
        crop_name = contract.getCrop_name();
        price = ""+contract.getContract_price();
        description = contract.getMessage();
        variety = contract.getVariety();
        grade = contract.getGrade();
        package_type = contract.getPackage_type();
        // This local String shadows the int field package_weight. The field stays untouched here,
        // and the rest of the method uses the string.
        String package_weight =""+ contract.getPackage_weight();
        unit = contract.getUnits();
        contracting_officer = contract.getContracting_officer();
        contract.getQuotation();
        contract_start_date = contract.getContract_start_date();
        contract_end_date = contract.getContract_end_date();
        contracting_officer_position = contract.getContractingOfficerPosition();
        String delivery_freq = contract.getDelivery_frequency();
        String delivery_town_string = contract.getDelivery_town();
        contract.getOrder_company();
        // The plain-text summary puts the MyApp.userTypeCode value for the user type directly
        // before the user id and name. It then lists the supplier, contract number, product
        // details, price passed through MyApp.getValue, delivery town, frequency, dates and terms,
        // separated by blank lines.
        str_complete = getString(R.string.buyer_ebsl_id)+ MyApp.userTypeCode(user_type)+""+ PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "\n\n"+getString(R.string.supplier_ebsl_id_str)+" "+contract.getSupplier() + "\n\n" +
                "" + getString(R.string.quatation_number_id) + contract.getContractId() + "\n\n" + getString(R.string.product) + ": " + crop_name + "\n\n" + getString(R.string.variety) + ": " + variety + "\n\n" +
                "" + getString(R.string.grade) + ": " + grade + "\n\n" + getString(R.string.type_of_packaging) + ": " + package_type + "\n\n" + getString(R.string.weight_per_package) + ": " + package_weight + " " + unit + "\n\n" +
                "" + getString(R.string.no_of_packages_ordered) + quantity + " " + package_type + "\n\n" + getString(R.string.price_per_package_unit) + ": "+getString(R.string.currency)+"." + MyApp.getValue(price) + "\n\n" + getString(R.string.delivery_location) + ": " + delivery_town_string + "\n\n" + getString(R.string.contract_frequency) + delivery_freq + "\n\n" + getString(R.string.contract_start_date) + contract_start_date + "\n\n" + getString(R.string.contract_end_date) +  contract_end_date + "\n\n=============================\n\n" +
                "" + getString(R.string.contract_addititonal_information) + description + "\n\n"+getString(R.string.contract_terms_applies)+"\n\n";


        // The HTML version lays the same details out as a two-column table. Unlike the text
        // version, it adds a total weight row plus the contracting officer and position. Total
        // weight is quantity times package weight, both parsed from their strings: for example, 20
        // packages of 50 give 1000, which is then passed through MyApp.getValue.
        str_complete_html =  "<table><tr><td>"+getString(R.string.buyer_ebsl_id)+"</td><td>#"+ MyApp.userTypeCode(user_type)+""+PrefManager.getUser().getUserId()+" "+PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname()+
                "</td></tr><tr><td>"+getString(R.string.supplier_ebsl_id_str)+"</td><td> "+contract.getSupplier()+"</td></tr><tr><td>"+getString(R.string.quotation_no)+"</td><td>#"+contract.getContractId()+"</td></tr>"+
                "<tr><td>"+getString(R.string.product)+"</td><td>"+crop_name+"</td></tr><tr><td>"+getString(R.string.variety)+"</td><td>"+variety+"</td></tr>"+
                "<tr><td>"+getString(R.string.grade)+"</td><td>"+grade+"</td></tr><tr><td>"+getString(R.string.type_of_packaging)+"</td><td>"+package_type+"</td></tr>"+
                "<tr><td>"+getString(R.string.weight_per_package)+"</td><td>"+package_weight+" "+unit+"</td></tr>"+
                "<tr><td>"+getString(R.string.no_of_packages)+"</td><td>"+quantity+" "+package_type+"</td></tr>"+
                "<tr><td>"+getString(R.string.total_weight)+"</td><td>"+MyApp.getValue(String.valueOf(Integer.parseInt(quantity)*Integer.parseInt(package_weight)))+" "+unit+"</td></tr>"+
                "<tr><td>"+getString(R.string.price_per_package)+"</td><td>"+getString(R.string.currency)+MyApp.getValue(price)+"</td></tr>"+
                "<tr><td>"+getString(R.string.contract_addititonal_information)+"</td><td>"+description+"</td></tr><tr><td>"+getString(R.string.supply_freqquency)+"</td><td> "+delivery_freq+"</td></tr><tr><td>"+getString(R.string.delivery_location)+"</td><td>"+delivery_town_string+"</td></tr>"+
                "<tr><td>"+getString(R.string.contract_start_date)+"</td><td>"+contract_start_date+"</td></tr>"+
                "<tr><td>"+getString(R.string.contract_end_date)+"</td><td>"+contract_end_date+"</td></tr><tr><td colspan=\"2\"></td></tr><tr><td>"+getString(R.string.contracting_officer)+"</td><td>"+contracting_officer+"</td></tr><tr><td>"+getString(R.string.contracting_officer_position)+"</td><td>"+contracting_officer_position+"</td></tr><tr><td colspan=\"2\">"+getString(R.string.contract_terms_applies)+"</td></tr>" +
                "</table>";
        // The three extras carry the title and both renderings, so the next screen needs no access
        // to the contract object.
        i.putExtra("big_title",title);
        i.putExtra("str_complete",str_complete);
        i.putExtra("str_complete_html",str_complete_html);
        startActivity(i);
    }

    /**
     * Only menu_refresh is handled. It starts a new LoadContracts and returns true to consume the
     * event; any other item returns false.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                new LoadContracts().execute();
                return true;
        }
        return false;
    }
    private class LoadContracts extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        /**
         * Field initializers run each time a LoadContracts is constructed. Every refresh therefore
         * reads the current user id from PrefManager and builds the query from it; for example,
         * user 42 gives buyer_id=42.
         */
        int user_id = PrefManager.getUser().getUserId();
        String url = "https://api.example/index.php/app/ebslpi/buyer_contracts?buyer_id="+user_id;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog per task, shown on the main thread before the request starts and
            // dismissed in onPostExecute.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder().url(url).build();
            Response response;
            try {
                response = client.newCall(request).execute();
                // Only a 2xx reply returns its body. A non-2xx reply is closed and, like an
                // IOException, yields null.
                if (response.isSuccessful()) {
                    String responseData = response.body().string();
                    return responseData;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // A null or malformed reply throws here. The catch only prints the trace, so the
                // contracts already shown stay.
                JSONArray main_response = new JSONArray(result);
                // Old contracts are dropped only when the reply holds at least one entry, so an
                // empty array keeps what was on screen.
                if(main_response.length() > 0 ) {
                    contractList.clear();
                    contractsAdapter.notifyDataSetChanged();
                }
                for( int i = 0; i < main_response.length();i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int id = Jobject.getInt("id");
                    // crop_id and created_at are read and discarded. A missing or non-numeric key
                    // still throws and stops the loop.
                    Jobject.getInt("crop_id");
                    String crop_name = Jobject.getString("product_name");
                    // Price and quantity are read as ints. onClick later turns them back into
                    // strings for display and parses the quantity again.
                    int contract_price = Jobject.getInt("contract_price");
                    int contract_quantity = Jobject.getInt("contract_quantity");
                    // The activityid key is stored as the contract's quotation number.
                    int quotation = Jobject.getInt("activityid");
                    String package_type = Jobject.getString("package_type");
                    String img_url = Jobject.getString("img_url");
                    String delivery_freqquency = Jobject.getString("delivery_freqquency");
                    int buyer_id = Jobject.getInt("buyer_id");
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
                    String fname = Jobject.getString("supplier_fname");
                    String lname = Jobject.getString("supplier_lname");
                    String contract_company = Jobject.getString("contract_company");
                    String contracting_officer_position = Jobject.getString("contracting_officer_position");

                    UbslContract contract = new UbslContract();
                    contract.setContract_price(contract_price);
                    contract.setQuotation(quotation);
                    contract.setCrop_name(crop_name);
                    contract.setContract_quantity(contract_quantity);
                    contract.setPackage_type(package_type);
                    contract.setDelivery_frequency(delivery_freqquency);
                    contract.setProductimage(img_url);
                    contract.setContractId(id);
                    contract.setBuyer_id(""+buyer_id);
                    // The supplier is stored as first and last name joined by a space, which
                    // onClick prints on the supplier line.
                    contract.setSupplier(fname+" "+lname);
                    contract.setVariety(variety);
                    contract.setGrade(grade);
                    contract.setContract_start_date(contract_start_date);
                    contract.setContract_end_date(contract_end_date);
                    contract.setContracting_officer(contracting_officer);
                    contract.setDelivery_town(delivery_town);
                    contract.setOrder_company(contract_company);
                    contract.setUnits(units);
                    contract.setPackage_weight(package_weight);
                    contract.setMessage(message);
                    contract.setContractingOfficerPosition(contracting_officer_position);


                    // Entries are appended as they parse. If a later entry throws, the contracts
                    // added before it stay in contractList.
                    contractList.add(contract);
                }
                // Reached only when every entry has parsed. It refreshes the adapter once for the
                // whole batch.
                contractsAdapter.notifyDataSetChanged();
            }
            catch( Exception e) {
                e.printStackTrace();
            }
        }
    }
}
