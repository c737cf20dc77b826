/*
 * Shows a three-column grid of crops for the current category and routes a tap according to the
 * user's type. onViewCreated first fills the grid from DatabaseHelper for the current language and
 * category. populateProducts then fetches the category's crops from the server. When the reply has
 * rows, it replaces the grid's contents with the crops in the current language. A tap stores the
 * chosen crop in PrefManager and then shows a message or opens another screen, depending on
 * PrefManager.getUserType.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.Add_Product_Activity;
import com.selretec.ebslwvt.activities.BuyerSiteAggregatedActivity;
import com.selretec.ebslwvt.adapters.DashBoardAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.DashBoard;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CvtfAgritradingFragment extends Fragment implements ItemClickListener {

    private DashBoardAdapter dashBoardAdapater;
    /**
     * onViewCreated replaces this with the database result before building the adapter. After that
     * it is only changed in place, because the adapter holds the reference.
     */
    private List<DashBoard> dashBoardList = new ArrayList<>();
    private RecyclerView recyclerView;
    DatabaseHelper db;
    private String TAG = "eBSLWVT";
    OkHttpClient client = MyApp.provideOkHttpClient();
    View view;
    private boolean _hasLoadedOnce= false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agribusiness, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_dashboard);
        return view;
    }
    /**
     * This converts density-independent pixels to rounded screen pixels. For example, 10 dp at
     * density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        db = new DatabaseHelper(getContext());
        dashBoardList = db.getCategoryModules(MyApp.getlanguageId(), PrefManager.getCurrentCategoryID());
        dashBoardAdapater = new DashBoardAdapter(dashBoardList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(),3);

        // Even spacing between grid cells
        int spacingInPixels = dpToPx(10);
        // The span of 3 must match the GridLayoutManager's column count, and true adds spacing on
        // the outer edges too.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, true));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dashBoardAdapater);
        dashBoardAdapater.setClickListener(this);

        recyclerView.setLayoutManager(mLayoutManager);
        dashBoardAdapater.setClickListener(this);
        // The grid shows the database rows until this request returns and replaces them.
        new populateProducts().execute();
    }

    @Override
    public void onClick(View view, int position) {
        DashBoard crop = dashBoardList.get(position);
        PrefManager.setCurrentCropId(crop.getCropId());
        PrefManager.setCurrentCropName(crop.getProduceName());
        PrefManager.setCurrentCropImage(crop.getImgUrl());
        PrefManager.setCurrentCropQualityStatement(crop.getQualityStandards());

        int user_type = PrefManager.getUserType();

        // Type 1 gets an indefinite not-allowed message. Types 3, 5 and 6 open the aggregated
        // view. Types 2, 4 and 7 open the add-product screen. Any other type only stores the crop
        // in preferences.
        if(user_type == 1) {
            Toaster.show(recyclerView, getString(R.string.not_allowed), Snackbar.LENGTH_INDEFINITE);
        }
        else if(user_type == 3 || user_type == 5 || user_type == 6) {
            // The weight string is parsed as a number, and zero or less means the crop has no
            // recorded sells. A server row whose sells value was the text null was stored as "0"
            // and lands here.
            if(Double.valueOf(crop.getWeight()) <= 0){
                Toaster.show(recyclerView, getString(R.string.no_activity_for_selected_crop), Snackbar.LENGTH_INDEFINITE);
            }
            else {
                Intent i = new Intent(getContext(), BuyerSiteAggregatedActivity.class);
                PrefManager.setCurrentCropId(crop.getCropId());
                PrefManager.setCurrentCropName(crop.getProduceName());
                PrefManager.setCurrentCropImage(crop.getImgUrl());
                PrefManager.setCurrentCropQualityStatement(crop.getQualityStandards());
                // The weight string is passed on as the "sells" extra.
                i.putExtra("sells", crop.getWeight());
                startActivity(i);
            }
        }
        else if(user_type == 2 || user_type == 4 || user_type == 7) {
            Intent i = new Intent(getContext(), Add_Product_Activity.class);
            startActivity(i);
        }
    }

    private class populateProducts extends AsyncTask<String, Void, String> {

        /**
         * The category and URL are fixed when the task is created. For example, category 4 gives
         * ".../seller_crops?category=4".
         */
        int cat_id = PrefManager.getCurrentCategoryID();
        String url = "https://backend.example/index.php/app/ebslpi/seller_crops?category=" + cat_id;
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
                JSONArray main_response = new JSONArray(response);
                // Local rows are cleared only when the server returned rows, so an empty reply
                // leaves the database rows on screen. The adapter is notified right after clearing
                // so it does not keep the old item count.
                if(main_response.length()>0){
                    dashBoardList.clear();
                    dashBoardAdapater.notifyDataSetChanged();
                }
                for(int i=0; i<main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int cropId = Jobject.getInt("crop_id");
                    int language_id = Jobject.getInt("language_id");
                    String cropName = Jobject.getString("name");
                    String quality_standards = Jobject.getString("quality_statement");
                    // The value is not used, but the key must be present. getString throws when it
                    // is missing, which stops the loop in the catch below.
                    Jobject.getString("audio_url");
                    String image = Jobject.getString("img_url");
                    String sells = Jobject.getString("sells");
                    int views = Jobject.getInt("views");
                    // The image path is prefixed with the server root, and the view count is
                    // passed as text.
                    DashBoard crop =new DashBoard("https://backend.example/"+image, 1, ""+views, cropName);
                    // A sells value that reads as the text null becomes weight "0", which onClick
                    // treats as having no activity.
                    if(!sells.equals("null")){
                        crop.setWeight(sells);
                    }
                    else {
                        crop.setWeight("0");
                    }
                    crop.setCropId(cropId);
                    crop.setQualityStandards(quality_standards);
                    // Rows in other languages are skipped. A reply that has only other-language
                    // rows still clears the list, leaving the grid empty.
                    if (MyApp.getlanguageId() == language_id) {
                        dashBoardList.add(crop);
                    }
                }
                dashBoardAdapater.notifyDataSetChanged();
            }
            catch (Exception ex){
                // Failures are only logged. Any rows added before the error stay in the list, but
                // the adapter is not notified of them here.
                ex.printStackTrace();
            }
        }
    }

    // Spreads a fixed spacing evenly across the columns of a grid
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The number of columns, which must equal the layout manager's span count.
         */
        private int spanCount;
        /**
         * The gap in pixels between neighbouring cells.
         */
        private int spacing;
        /**
         * When true, the outer edges of the grid also get the full spacing.
         */
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is the position modulo the span. For example, with 3 columns position 4
            // is in column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Each cell's left and right insets are chosen so that adjacent insets add up to
                // the full spacing. With 3 columns and spacing 30, the columns get left/right
                // 30/10, 20/20 and 10/30, so every inner gap is 10+20 or 20+10, which is 30.
                // Integer division truncates these values when spacing is not a multiple of the
                // span.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset, and every row gets a bottom inset, so each
                // vertical gap is exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same 3 columns with spacing 30 get left/right 0/20, 10/10 and
                // 20/0, so the outer edges are 0 and the inner gaps are still 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Every row after the first gets a top inset, which puts one spacing between rows
                // and none above the grid.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
