/*
 * Shows a list of question and answer pairs fetched from the backend. onCreateView finds the
 * recycler and its empty view. onViewCreated attaches an adapter over quotationList and starts
 * populateProducts. That task shows a progress dialog and downloads the response body on a
 * background thread with OkHttp. Back on the main thread, it parses the body as a JSON array,
 * refills quotationList and tells the adapter to redraw.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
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
import com.selretec.ebslwvt.adapters.FaqsAdapter;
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

public class FaqsFragment extends Fragment {
    /**
     * This list is handed to the adapter in onViewCreated, and the task later clears and refills
     * it.
     */
    private List<Quotation> quotationList = new ArrayList<>();

    private RecyclerViewEmptySupport recyclerView;
    private FaqsAdapter faqsAdapter;

    private String TAG = "eBSLWVT";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.fragment_faqs,container,false);
        // The cast assumes buyer_history is a RecyclerViewEmptySupport, and list_empty is
        // registered as its empty view.
        recyclerView = (RecyclerViewEmptySupport) view1.findViewById(R.id.buyer_history);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view1.findViewById(R.id.list_empty));
        return view1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        faqsAdapter = new FaqsAdapter(quotationList,getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // This replaces the layout manager set in onCreateView with a fresh vertical one.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(faqsAdapter);

        // The task starts after the adapter is set, so onPostExecute can notify it; each view
        // creation starts a new fetch.
        new populateProducts().execute();
    }


    private class populateProducts extends AsyncTask<String, Void,String> {

        ProgressDialog dialog;
        String url;
        OkHttpClient client = MyApp.provideOkHttpClient();
        /**
         * These are read when the task is constructed on the main thread, so PrefManager.getUser()
         * must return a user by then or construction throws.
         */
        int user_id = PrefManager.getUser().getUserId();
        int village_id= PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            PrefManager.getUser().getUsertype();
            url = "https://backend.example/index.php/app/ebslpi/faqs";
            // getContext() is used for the dialog, so the task must start while the fragment is
            // attached.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client = MyApp.provideOkHttpClient();
            Request request = new Request.Builder().url(url).build();

            try {

                Response response = client.newCall(request).execute();
                // Only a successful status returns a body; any other status, or an IOException,
                // yields null.
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory.
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request from server");
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before parsing so it closes even when parsing fails.
            dialog.dismiss();
            try{
                // A null response from a failed request makes this throw, and the catch below
                // swallows it, leaving the old list shown.
                JSONArray main_response = new JSONArray(response);
                // The list is cleared only after the array parses; a malformed item later on ends
                // the loop with a partly rebuilt list and no notify.
                quotationList.clear();
                for (int i =0; i < main_response.length(); i++){
                    JSONObject Jobject = main_response.getJSONObject(i);
                    // getString throws if question or answer is missing from an entry.
                    String title = Jobject.getString("question");
                    String content = Jobject.getString("answer");
                    Quotation quotation = new Quotation();
                    quotation.setTitle(title);
                    quotation.setContent(content);
                    quotationList.add(quotation);
                }
                // This is called once after the loop and redraws every row.
                faqsAdapter.notifyDataSetChanged();

            }catch (Exception e){

            }
        }
    }
}
