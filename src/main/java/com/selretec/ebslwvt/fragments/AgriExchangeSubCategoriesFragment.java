/*
 * Shows a list of commodity categories. Rows read from the local database for the current language
 * appear at once, and a background request to the server may then replace them. onViewCreated
 * builds the adapter on categoryList and starts FetchCategories. Its onPreExecute picks the
 * endpoint from the user type, doInBackground downloads the reply body, and onPostExecute parses
 * it into categoryList in place. A tap stores the chosen category's id, name and unit in
 * PrefManager and opens AgriTradingCategoryActivity.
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
import com.selretec.ebslwvt.activities.AgriTradingCategoryActivity;
import com.selretec.ebslwvt.adapters.CategoryAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.category;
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

public class AgriExchangeSubCategoriesFragment extends Fragment implements ItemClickListener  {
    private RecyclerViewEmptySupport recyclerView;
    private CategoryAdapter CategoryAdapter;
    /**
     * Shared by the adapter, onClick and onPostExecute. The positions passed to onClick index into
     * this list, so its order must match the rows the adapter shows.
     */
    private List<category> categoryList = new ArrayList<>();
    private String TAG = "eBSLWVT";
    DatabaseHelper db;
    /**
     * One client per fragment instance, taken from MyApp. It is used only from the background
     * thread in doInBackground.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agri_exchange_main, container, false);


        recyclerView = view.findViewById(R.id.category_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        return view;

    }



    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        db = new DatabaseHelper(getContext());

        // Database rows fill the list before any server reply, so something is shown even if the
        // request fails. This assignment replaces the initial empty list, so it must run before
        // the adapter is built from categoryList below.
        categoryList = db.getCommodityCategories(MyApp.getlanguageId());

        CategoryAdapter = new CategoryAdapter(categoryList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(CategoryAdapter);
        // Set CustomClickListener for Recyckerview items
        CategoryAdapter.setClickListener(this);

        // Started only after the adapter exists, because onPostExecute calls
        // CategoryAdapter.notifyDataSetChanged.
        new FetchCategories().execute();


    }

    @Override
    public void onClick(View view, int position) {
        category cat = categoryList.get(position);
        Intent i = new Intent(getContext(), AgriTradingCategoryActivity.class);
        // The Intent carries no extras. The selection reaches the next screen only through these
        // PrefManager values, so they are written before startActivity.
        PrefManager.setCurrentCategoryId(cat.getCategoryId());
        PrefManager.setCurrentCategoryName(cat.getCategoryName());
        PrefManager.setCurrentCategoryUnit(cat.getCategoryUnit());
        startActivity(i);
    }

    private class FetchCategories extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        String url ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            int user_type = PrefManager.getUserType();

            // User type 3 gets the product category endpoint, type 4 the service category
            // endpoint, and any other type the subcategory endpoint. The URL is set here on the
            // main thread and read later by doInBackground, so it is in place before the request
            // runs.
            if(user_type == 3)
                url = "https://api.example/index.php/app/ebslpi/product_categories";
            else if(user_type == 4)
                url = "https://api.example/index.php/app/ebslpi/service_categories";
            else
                url = "https://api.example/index.php/app/ebslpi/subcategories";

            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on the background thread, so the blocking execute call does not hold up the UI.
            Request request = new Request.Builder().url(url).build();
            Response response;
            try {
                response = client.newCall(request).execute();
                // Only a 2xx reply yields a body string. A non-2xx reply is closed and, like an
                // IOException, ends in a null result.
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
            try {
                if (dialog.isShowing()) dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The dialog's window was already removed together with its activity.
            }
            try {
                // A null or malformed result throws here and is caught below, leaving the database
                // rows on screen.
                JSONArray main_response = new JSONArray(result);
                List<category> parsed = new ArrayList<>();
                // If any entry lacks one of the four keys, it throws and the whole reply is
                // discarded, because parsed is copied into categoryList only after the loop
                // finishes.
                for( int i = 0; i < main_response.length();i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    String cname = Jobject.getString("name");
                    String unit = Jobject.getString("unit");
                    int id = Jobject.getInt("id");
                    String icon = Jobject.getString("category_icon_url");

                    category category = new category();
                    category.setCategoryName(cname);
                    category.setCategoryUnit(unit);
                    category.setCategoryId(id);
                    category.setCategoryIconUrl(icon);
                    parsed.add(category);
                }
                // An empty array from the server is ignored, so the database rows stay; only a
                // non-empty reply replaces them. clear plus addAll change the list in place rather
                // than reassigning it, so it stays the same object handed to the adapter and used
                // by onClick.
                if (parsed.size() > 0) {
                    categoryList.clear();
                    categoryList.addAll(parsed);
                    CategoryAdapter.notifyDataSetChanged();
                }
            }
            catch( Exception e) {
                Log.e(TAG, "error in parsing categories", e);
            }
        }
    }
}
