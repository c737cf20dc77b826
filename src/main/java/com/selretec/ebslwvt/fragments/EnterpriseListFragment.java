/*
 * Lists the enterprises registered under the signed-in officer. onViewCreated binds an adapter to
 * enterprisesList and starts FetchEnterprises. On the main thread, FetchEnterprises builds the
 * request URL and shows a progress dialog, then it fetches a JSON array in the background. It
 * parses every element before swapping all parsed rows into the list at once. Tapping a row opens
 * EnterpriseEditActivity with that enterprise's fields as extras.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.selretec.ebslwvt.activities.EnterpriseEditActivity;
import com.selretec.ebslwvt.adapters.EnterpriseAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.models.Enterprise;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;
import com.selretec.ebslwvt.utils.Toaster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseListFragment extends Fragment implements ItemClickListener {

    private RecyclerViewEmptySupport recyclerView;
    /**
     * The adapter receives this object. The code below never reassigns it and only clears and
     * refills it in place, so the adapter and onClick work on the same list object.
     */
    private List<Enterprise> enterprisesList = new ArrayList<>();
    private EnterpriseAdapter EnterpriseAdapter;

    private String TAG = "eBSLWVT";

    OkHttpClient client = MyApp.provideOkHttpClient();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_enterprise_list, container, false);
        // The cast needs the layout's view to be a RecyclerViewEmptySupport. It is handed
        // list_empty as its empty view.
        recyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.farmers_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built each time the view is created, over the same field list. That
        // list still holds the previous fetch until the new one finishes.
        EnterpriseAdapter = new EnterpriseAdapter(enterprisesList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(EnterpriseAdapter);
        EnterpriseAdapter.setClickListener(this);

        // Every view creation fetches again. The result replaces the rows rather than adding to
        // them.
        new FetchEnterprises().execute();

    }

    @Override
    public void onClick(View view, int position) {

        // The tapped adapter position is used directly as the index into enterprisesList.
        Enterprise enterprise = enterprisesList.get(position);

        Intent i = new Intent(getContext(), EnterpriseEditActivity.class);
        // The enterprise's server id travels under "id".
        i.putExtra("id", enterprise.getEnterpriseId());
        // The name extra is the server's fname field. No other name parts are read.
        i.putExtra("name", enterprise.getName());
        i.putExtra("phone", enterprise.getPhone());
        i.putExtra("photo", enterprise.getProfilePhoto());
        i.putExtra("idnum", enterprise.getIdNumber());
        i.putExtra("cpg", enterprise.getCpgId());
        i.putExtra("address", enterprise.getAddress());
        i.putExtra("type", enterprise.getType());
        i.putExtra("reg_type", enterprise.getReg_type());
        i.putExtra("assets", enterprise.getAssets());
        i.putExtra("employees", enterprise.getEmployees());
        i.putExtra("owner", enterprise.getOwner());
        i.putExtra("email", enterprise.getEmailAddress());
        startActivity(i);

    }

    private class FetchEnterprises extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        String url;
        /**
         * Read when the task is constructed, which happens on the main thread in onViewCreated.
         */
        int officer_id = PrefManager.getUser().getUserId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built in onPreExecute, after officer_id was set by the field initializer. For
            // example, officer 12 gives a query ending in my_enterprises?officerId=12.
            url = "https://api.example/index.php/app/ebslpi/my_enterprises"
                    + "?officerId=" + officer_id;

            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            final Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();

                // On success the body text is returned. Otherwise the response is closed and null
                // is returned, just as after an IOException.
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
            // Dismissed before parsing, so the dialog closes whether or not parsing succeeds.
            dialog.dismiss();

            try {
                // A null or non-array response fails here. The catch then leaves the list as it
                // was and tells the user.
                JSONArray main_response = new JSONArray(response);
                // The fragment outlives its view in the dashboard: the fetched rows replace the old ones.
                List<Enterprise> fetched = new ArrayList<>();
                for (int i = 0; i < main_response.length(); i++) {
                    // A missing key throws, and the list then stays as it was.
                    JSONObject Jobject = main_response.getJSONObject(i);

                    String fname = Jobject.getString("fname");
                    String phone = Jobject.getString("phone");
                    String image = Jobject.getString("img_url");
                    String address = Jobject.getString("address");
                    int type = Jobject.getInt("type");
                    int reg_type = Jobject.getInt("reg_type");
                    String owner = Jobject.getString("owner");
                    String assets = Jobject.getString("assets");
                    String employees = Jobject.getString("employees");
                    String idnum = Jobject.getString("id_number");
                    String email = Jobject.getString("email");
                    int cpg = Jobject.getInt("cpg");
                    int id = Jobject.getInt("id");

                    Enterprise enterprise = new Enterprise();
                    enterprise.setName(fname);
                    enterprise.setPhone(phone);
                    // img_url is prefixed with the API host, so a relative path such as img/a.jpg
                    // becomes a full URL.
                    enterprise.setProfilePhoto("https://api.example/" + image);
                    enterprise.setAddress(address);
                    enterprise.setType(type);
                    enterprise.setReg_type(reg_type);
                    enterprise.setOwner(owner);
                    enterprise.setAssets(assets);
                    enterprise.setEmployees(employees);
                    enterprise.setCpgId(cpg);
                    enterprise.setEnterpriseId(id);
                    enterprise.setIdNumber(idnum);
                    enterprise.setEmailAddress(email);
                    fetched.add(enterprise);
                }

                // clear plus addAll changes the list in place, and only after every element has
                // parsed. Either all fetched rows appear, or none do.
                enterprisesList.clear();
                enterprisesList.addAll(fetched);
                EnterpriseAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                // isAdded guards getString, which needs the fragment attached to a context. A
                // detached fragment shows no message.
                if (isAdded()) Toaster.show(recyclerView, getString(R.string.error_occured));
            }


        }
    }

}
