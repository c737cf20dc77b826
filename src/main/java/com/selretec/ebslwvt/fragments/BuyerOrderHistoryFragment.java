/*
 * Loads the logged-in buyer's order history from the server, lists it, and opens a details screen
 * for a tapped order. A fresh populateProducts task runs when the view is created, on every
 * resume, and when the refresh menu item is chosen. Each task shows a shimmer animation, fetches a
 * JSON array on a background thread, and then, on the main thread, turns each record in the
 * current language into a BuyerOrderItem. ordersList is shared by the adapter, the tasks and
 * onClick, so an adapter position indexes it directly.
 */
package com.selretec.ebslwvt.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.BuyerOrderDetailsActivity;
import com.selretec.ebslwvt.adapters.BuyerOrdersAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.models.BuyerOrderItem;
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

public class BuyerOrderHistoryFragment extends Fragment  implements ItemClickListener {
    
    /**
     * Filled in place by the task and read by onClick. It belongs to the fragment, so it outlives
     * a rebuilt view.
     */
    private List<BuyerOrderItem> ordersList = new ArrayList<>()  ;
    private BuyerOrdersAdapter ordersAdapter;
    private RecyclerViewEmptySupport recyclerView;
    private ShimmerFrameLayout shimmerLayout;
    TextView empty_textview;
    private String TAG = "eBSLWVT";
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the framework never routes menu selections such as menu_refresh to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_buyer_order_history, container, false);

        // These views are captured here because onViewCreated and the tasks use them, and
        // onCreateView runs first.
        recyclerView =  view.findViewById(R.id.buyer_history);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
        empty_textview = view.findViewById(R.id.empty_textview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        return view;
    }

    @Override
    public void onResume() {
        // A new task is created on every resume because an AsyncTask instance can execute only
        // once. As a result, returning from another screen reloads the list.
        new BuyerOrderHistoryFragment.populateProducts().execute();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){

            case R.id.menu_refresh:
                new BuyerOrderHistoryFragment.populateProducts().execute();
                return true;
            default:
                break;
        }

        // Returning false for other ids lets the hosting activity or other handlers process them.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ordersAdapter = new BuyerOrdersAdapter(ordersList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(ordersAdapter);
        ordersAdapter.setClickListener(this);
        // Started only after the adapter is attached, so the rows parsed later have an adapter to
        // notify.
        new BuyerOrderHistoryFragment.populateProducts().execute();
    }

    private class  populateProducts extends AsyncTask<String, Void , String> {

        /**
         * Evaluated when the task is constructed, so the query uses the buyer id stored in
         * PrefManager at that moment.
         */
        int user_id = PrefManager.getUser().getUserId();
        String url = "https://app.example/index.php/app/ebslpi/orderhistory?buyerid=" + user_id ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String language = PrefManager.getLangCode();
            // The shimmer is turned on and the list hidden while loading. onPostExecute reverses
            // both before parsing, so the list becomes visible again even if parsing fails.
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String ... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // Only a 2xx response returns its body. Other statuses close the response and
                // return null, and an IOException is logged and also yields null.
                if (response.isSuccessful()) {
                    String response_ = response.body().string();

                    return response_;

                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request from server");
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
                // A null response, or a body that isn't a JSON array, throws here and is handled
                // by the catch below.
                JSONArray main_response = new JSONArray(response);
                // Old rows are dropped only when the new array has entries. An empty array leaves
                // the current list untouched and only sets the label text. After the clear, the
                // adapter is notified at once so it sees the empty list before rows are added
                // again.
                if(main_response.length() > 0){
                    ordersList.clear();
                    ordersAdapter.notifyDataSetChanged();
                }else{
                    empty_textview.setText("No Records Found");
                }

                for(int i=0; i<main_response.length(); i++){

                        // Each record is a flat object. getInt, getLong, getDouble and getString
                        // throw JSONException when a key is missing or has the wrong type, which
                        // stops parsing the remaining records and jumps to the catch.
                        JSONObject Jobject = main_response.getJSONObject(i);
                        int id =  Jobject.getInt("id");
                        int village_id = Jobject.getInt("village_id");
                        String village_name = Jobject.getString("village_name");
                        String image =  Jobject.getString("img_url");
                        String name = Jobject.getString("name");
                        String units = Jobject.getString("units");
                        int quantity = Jobject.getInt("quantity");
                        // getInt coerces a fractional JSON number by truncation, so a price of
                        // 12.5 is stored as 12.
                        int price = Jobject.getInt("price");
                        int lang = Jobject.getInt("language_id");
                        int credit_period = Jobject.getInt("credit_period");
                        int payment_option = Jobject.getInt("payment_option");
                        int payment_method = Jobject.getInt("payment_method");
                        long date = Jobject.getLong("date");
                        int status = Jobject.getInt("status");
                        long updated  = Jobject.getLong("updated_at");
                        // The accepted values are read as doubles and boxed. getDouble also
                        // accepts an integer such as 5 and yields 5.0.
                        Double accepted_quantity = Jobject.getDouble("accepted_quantity");
                        Double accepted_price = Jobject.getDouble("accepted_price");
                        int farmer = Jobject.getInt("farmer");


                        String fname = Jobject.getString("fname");
                        String lname = Jobject.getString("lname");
                        String bank_account_name = Jobject.getString("bank_account_name");
                        String bank_account_number = Jobject.getString("bank_account_number");
                        String bank_name = Jobject.getString("bank_name");
                        String m_account_name = Jobject.getString("m_account_name");
                        String m_account_number = Jobject.getString("m_account_number");
                        String m_provider = Jobject.getString("m_provider");
                        String email = Jobject.getString("email");
                        String phone = Jobject.getString("phone");
                        String message = Jobject.getString("message");
                        String delivery_date = Jobject.getString("delivery");
                        String delivery_time = Jobject.getString("delivery_time");
                        String package_type = Jobject.getString("package_type");
                        String order_expiry = Jobject.getString("order_expiry");
                        String tax_type = Jobject.getString("tax_type");


                        BuyerOrderItem order_item = new BuyerOrderItem();
                        order_item.setAmount(price);
                        order_item.setQuantity(quantity);
                        order_item.setProductName(name);
                        order_item.setUnits(units);
                        order_item.setOrderID(id);
                        // Both timestamps pass through MyApp.getDate before being stored, so the
                        // item holds the converted form and onClick forwards that form.
                        order_item.setDate(MyApp.getDate(date));
                        order_item.setStatus(status);
                        // The relative img_url is prefixed with the server base address to form a
                        // full image URL.
                        order_item.setProductImage("https://app.example/" + image);
                        order_item.setCreditPeriod(credit_period);
                        order_item.setPaymentOption(payment_option);
                        order_item.setUpdatedDate(MyApp.getDate(updated));
                        order_item.setAcceptedQuantity(accepted_quantity);
                        order_item.setAcceptedPrice(accepted_price);
                        // The supplier name joins first and last name with a single space, so
                        // fname "A" and lname "B" give "A B".
                        order_item.setSupplierName(fname +" "+ lname);
                        order_item.setSupplierBank(bank_name);
                        order_item.setSupplierBankAccount(bank_account_number);
                        order_item.setSupplierBankAccountName(bank_account_name);
                        order_item.setSupplierId(farmer);
                        order_item.setSupplierEmail(email);
                        order_item.setSupplierMobile(phone);
                        order_item.setSupplierMoileAccountName(m_account_name);
                        order_item.setSupplierMoileAccount(m_account_number);
                        order_item.setSupplierMobileprovider(m_provider);
                        order_item.setPaymentMethod(payment_method);
                        order_item.setDescription(message);
                        order_item.setDeliveryDate(delivery_date);
                        order_item.setDeliveryTime(delivery_time);
                        order_item.setOrderExpiryDate(order_expiry);
                        order_item.setPackageType(package_type);
                        order_item.setTaxType(tax_type);

                        // Only records whose language_id equals the app's current language id are
                        // kept. All others are parsed and then discarded.
                        if(MyApp.getlanguageId() == lang) {
                            ordersList.add(order_item);
                        }


                }
                // A single notify after the loop makes the adapter show every row added above.
                ordersAdapter.notifyDataSetChanged();

             }catch(Exception e){
                // Reached on any parsing failure or a null response, in which case the label shows
                // the no_orders_found string.
                empty_textview.setText(R.string.no_orders_found);
                Log.e(TAG, e +  toString());
                e.printStackTrace();
             }
        }
    }

    @Override
    public void onClick(View view, int position) {
        // The position comes from the adapter built over ordersList, so it indexes this same list.
        BuyerOrderItem order = ordersList.get(position);
        // Each order field travels as a separate extra under its own string key, and a receiver
        // must look it up with that exact key.
        Intent i = new Intent(getContext() , BuyerOrderDetailsActivity.class);
        i.putExtra("order_id", order.getOrderID());
        i.putExtra("order_date", order.getDate());
        i.putExtra("order_quantity", order.getQuantity());
        i.putExtra("order_price", order.getAmount());
        i.putExtra("order_image", order.getProductImage());
        i.putExtra("order_product", order.getProductName());
        i.putExtra("order_status", order.getStatus());
        i.putExtra("order_units", order.getUnits());
        i.putExtra("credit_period", order.getCreditPeriod());
        i.putExtra("payment_option", order.getPaymentOption());
        i.putExtra("status_date", order.getUpdatedDate());
        i.putExtra("accepted_quantity", order.getAcceptedQuantity());
        i.putExtra("accepted_price", order.getAcceptedPrice());
        i.putExtra("m_provider", order.getSupplierMobileprovider());
        i.putExtra("m_account_number", order.getSupplierMoileAccount());
        i.putExtra("m_account_name", order.getSupplierMoileAccountName());
        i.putExtra("s_phone", order.getSupplierMobile());
        i.putExtra("s_email", order.getSupplierEmail());
        i.putExtra("bank_account_name", order.getSupplierBankAccountName());
        i.putExtra("bank_account_number", order.getSupplierBankAccount());
        i.putExtra("bank_name", order.getSupplierBank());
        i.putExtra("s_name", order.getSupplierName());
        i.putExtra("payment_method", order.getPaymentMethod());
        i.putExtra("order_expiry", order.getOrderExpiryDate());
        i.putExtra("tax_type", order.getTaxType());
        startActivity(i);
    }
}
