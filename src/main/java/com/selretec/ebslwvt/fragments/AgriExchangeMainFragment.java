/*
 * Lists trade categories. onViewCreated first fills the list from the local DatabaseHelper for the
 * current language and shows it. An AsyncTask then fetches categories from the server, and when
 * the reply is a non-empty JSON array it replaces the list with the entries that have items.
 * Tapping a row stores the chosen category's id, unit and name in PrefManager and opens
 * AgriTradingCategoryActivity. The list field is shared by the database load, the network update
 * and the click handler, all on the main thread.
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

public class AgriExchangeMainFragment extends Fragment implements ItemClickListener {
    /**
     * Replaced by the database result in onViewCreated. After that, FetchCategories clears and
     * refills this same list object, so it stays the one the adapter was built with.
     */
    private List<category> categoryList = new ArrayList<>();
    private RecyclerViewEmptySupport recyclerView;
    private CategoryAdapter CategoryAdapter;
    private String TAG = "eBSLWVT";
    DatabaseHelper db;

    OkHttpClient client = MyApp.provideOkHttpClient();

    public AgriExchangeMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agri_exchange_main, container, false);
        recyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.category_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        db = new DatabaseHelper(getContext());
        // The database list is shown at once, so the screen has content while the request runs. It
        // stays if the request fails or returns nothing.
        categoryList =  db.getModuleCategories(MyApp.getlanguageId());
        CategoryAdapter = new CategoryAdapter(categoryList, getContext());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(CategoryAdapter);
        CategoryAdapter.setClickListener(this);
        // Started only after the adapter is set, because onPostExecute calls notifyDataSetChanged
        // on it.
        new FetchCategories().execute();
    }

    @Override
    public void onClick(View view, int position) {
        // position indexes categoryList, the list the adapter was given, so it matches the tapped
        // row.
        category cat = categoryList.get(position);
        Intent i = new Intent(getContext(), AgriTradingCategoryActivity.class);
        // The category is handed over through PrefManager, not as Intent extras, so these values
        // must be set before startActivity.
        PrefManager.setCurrentCategoryId(cat.getCategoryId());
        PrefManager.setCurrentCategoryUnit(cat.getCategoryUnit());
        PrefManager.setCurrentCategoryName(cat.getCategoryName());
        startActivity(i);
    }

    private class FetchCategories extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // User type 4 gets the service categories, which take no language. Every other type
            // gets the categories for the current language id.
            if (PrefManager.getUserType() == 4) {
                url = "https://app-server.example/index.php/app/ebslpi/service_categories";
            } else {
                url = "https://app-server.example/index.php/app/ebslpi/lang_categories?lang=" + MyApp.getlanguageId();
            }
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {

                    String response_ = response.body().string();
                    return response_;

                }
                // A non-success response is closed here. A successful one is closed by
                // body().string() once it reads the text.
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                if (dialog.isShowing()) dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The dialog's window was already removed together with its activity.
            }

            try {
                JSONArray main_response = new JSONArray(response);
                // The list is cleared only when the server returns at least one entry, so an empty
                // array keeps the database categories. It is cleared even when every entry has
                // item_count 0, which leaves it empty. Example:
                // [{...,"item_count":0},{...,"item_count":3}] clears the list and adds only the
                // second category.
                if (main_response.length() > 0) {
                    categoryList.clear();
                    CategoryAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    String icon = Jobject.getString("category_icon_url");
                    String cname = Jobject.getString("name");
                    String unit = Jobject.getString("unit");
                    // A missing or non-numeric field aborts the loop. Categories added before that
                    // point stay in the list, and the adapter is notified in the catch.
                    int id = Jobject.getInt("id");
                    int item_count = Jobject.getInt("item_count");
                    Log.e(TAG, "Category " + cname);
                    if (item_count > 0) {
                        category category = new category();
                        category.setCategoryName(cname);
                        category.setCategoryUnit(unit);
                        category.setCategoryId(id);
                        category.setCategoryIconUrl(icon);
                        categoryList.add(category);
                    }

                }
                CategoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e(TAG, "error in parsing categories from server", e);
                // If the body was null or not a JSON array, parsing fails before the list is
                // cleared, so the database categories remain. Notifying here keeps the adapter in
                // step after a partial update.
                CategoryAdapter.notifyDataSetChanged();
            }
        }
    }
}
