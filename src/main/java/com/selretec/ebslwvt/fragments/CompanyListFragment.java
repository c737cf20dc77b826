/*
 * Lists the enterprises tied to the signed-in officer and opens one for editing when it is tapped.
 * onViewCreated binds enterprisesList to an EnterpriseAdapter and starts FetchEnterprises. That
 * task downloads a JSON array off the main thread, rebuilds the same list in onPostExecute and
 * notifies the adapter, so the adapter and the fragment always read one shared list. A tap looks
 * up the row by its position in that list and passes the row's fields to CompanyEditActivity as
 * intent extras.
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
import com.selretec.ebslwvt.activities.CompanyEditActivity;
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

public class CompanyListFragment extends Fragment implements ItemClickListener {
    /**
     * The field shares its type's name, so where it is used as a value it means this field, and in
     * "new EnterpriseAdapter(...)" it means the class.
     */
    private EnterpriseAdapter EnterpriseAdapter;
    /**
     * The adapter keeps this exact reference, so the list is changed in place with clear and add,
     * never reassigned. A new list object would leave the adapter showing the old rows.
     */
    private List<Enterprise> enterprisesList = new ArrayList<>();
    private RecyclerViewEmptySupport recyclerView;
    private String TAG = "eBSLWVT";
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterprise_list, container, false);
        // list_empty is registered below through setEmptyView as this list's view for when it has
        // no rows.
        recyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.farmers_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        View emptyView = view.findViewById(R.id.list_empty);
        recyclerView.setEmptyView(emptyView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EnterpriseAdapter = new EnterpriseAdapter(enterprisesList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(EnterpriseAdapter);
        EnterpriseAdapter.setClickListener(this);
        // Each onViewCreated starts a fresh request. Stale rows are dropped when its result
        // arrives.
        new FetchEnterprises().execute();
    }

    @Override
    public void onClick(View view, int position) {
        // The position comes from the adapter, which draws enterprisesList, so it indexes the same
        // rows the user sees.
        Enterprise  enterprise = enterprisesList.get(position);
        Intent i = new Intent(getContext(), CompanyEditActivity.class);
        // Extra keys differ from the getter names. "id" carries the JSON "id" stored through
        // setEnterpriseId, and "market" carries the JSON "market" stored through setCpgId.
        i.putExtra("id", enterprise.getEnterpriseId());
        i.putExtra("name", enterprise.getName());
        i.putExtra("phone", enterprise.getPhone());
        i.putExtra("photo", enterprise.getProfilePhoto());
        i.putExtra("idnum", enterprise.getIdNumber());
        i.putExtra("market", enterprise.getCpgId());
        i.putExtra("address", enterprise.getAddress());
        i.putExtra("type", enterprise.getType());
        i.putExtra("reg_type", enterprise.getReg_type());
        i.putExtra("assets", enterprise.getAssets());
        i.putExtra("employees", enterprise.getEmployees());
        i.putExtra("owner", enterprise.getOwner());
        startActivity(i);
    }
    private class FetchEnterprises extends AsyncTask<String, Void, String> {
        String url;
        /**
         * The officer id is read when the task object is created in onViewCreated, on the main
         * thread, not when the request runs.
         */
        int officer_id = PrefManager.getUser().getUserId();
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // For example, officer 42 gives ".../my_companies?officerId=42".
            url = "https://backend.example/index.php/app/ebslpi/my_companies?officerId=" + officer_id;
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            // The dialog stays up until onPostExecute dismisses it, and it does so first on both
            // the success and the error path.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                // This blocking call runs on the AsyncTask worker thread, never on the main
                // thread.
                Response response = client.newCall(request).execute();
                // A non-success status and an IOException both end in the null return below, which
                // onPostExecute handles as a failure.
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
            dialog.dismiss();
            try {
                // A null or malformed body throws into the catch below, which tells the user. A row
                // missing any key read below also throws there, and rows added before it stay in
                // the list and are shown.
                JSONArray main_response = new JSONArray(response);
                // The fragment outlives its view in the dashboard: the fetched rows replace the old ones.
                enterprisesList.clear();
                for(int i=0; i<main_response.length(); i++) {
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
                    int cpg = Jobject.getInt("market");
                    int id = Jobject.getInt("id");
                    Enterprise enterprise =new Enterprise();
                    enterprise.setName(fname);
                    enterprise.setPhone(phone);
                    enterprise.setProfilePhoto("https://backend.example/"+image);
                    enterprise.setAddress(address);
                    enterprise.setType(type);
                    enterprise.setReg_type(reg_type);
                    enterprise.setOwner(owner);
                    enterprise.setAssets(assets);
                    enterprise.setEmployees(employees);
                    enterprise.setCpgId(cpg);
                    enterprise.setEnterpriseId(id);
                    enterprise.setIdNumber(idnum);

                    enterprisesList.add(enterprise);
                }
                // The adapter is notified once, after every row has been added.
                EnterpriseAdapter.notifyDataSetChanged();
            }
            catch (Exception ex){
                // The list may already be cleared or partly refilled when parsing fails, so the
                // adapter is notified here as well to match it.
                EnterpriseAdapter.notifyDataSetChanged();
                // getString needs an attached fragment, and the task can finish after the user has
                // left, so the message is skipped once the fragment is detached.
                if (isAdded()) Toaster.show(recyclerView, getString(R.string.error_occured));
            }
        }
    }
}
