/*
 * Shows the user's crops as a two-column card grid and opens a per-crop screen when a card with
 * activity is tapped. onViewCreated wires the adapter, grid layout and spacing decoration to the
 * RecyclerView captured in onCreateView. It then starts populateProducts, which shows a progress
 * dialog, fetches crop data on a background thread and fills dashBoardList on the main thread.
 * dashBoardList is shared by the adapter, the task and onClick, so a tapped position indexes it
 * directly.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.BuyerSiteAggregatedActivity;
import com.selretec.ebslwvt.adapters.DashBoardAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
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

public class BuyerMainFragment extends Fragment implements  ItemClickListener {

    private List<DashBoard> dashBoardList = new ArrayList<>();
    private DashBoardAdapter dashBoardAdapater;
    private RecyclerView recyclerView;
    private String TAG = "eBSLWVT";
    View view;
    OkHttpClient client = MyApp.provideOkHttpClient();
    /**
     * Kept so onDestroyView can cancel the running fetch and close its dialog.
     */
    private populateProducts productsTask;

    public BuyerMainFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list belongs to the fragment and can outlive a destroyed view, while the task below
        // adds every row again. Without this clear, a rebuilt view would show each crop twice.
        dashBoardList.clear();
        dashBoardAdapater = new DashBoardAdapter(dashBoardList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(),2);
        // Two columns with 10dp gaps, outer edges included. At density 3 that is 30px: column 0
        // gets left 30 and right 15, and column 1 gets left 15 and right 30, so the 15+15 middle
        // gap equals the outer margins.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dashBoardAdapater);
        dashBoardAdapater.setClickListener(this);
        recyclerView.setLayoutManager(mLayoutManager);
        dashBoardAdapater.setClickListener(this);
        // A new task is created per view creation because an AsyncTask instance can execute only
        // once.
        productsTask = new BuyerMainFragment.populateProducts();
        productsTask.execute();

    }

    @Override
    public void onDestroyView() {
        // cancel(true) may interrupt the blocking HTTP call, and a cancelled task skips
        // onPostExecute, so the dialog has to be dismissed here instead.
        if (productsTask != null) {
            productsTask.cancel(true);
            if (productsTask.dialog != null) {
                productsTask.dialog.dismiss();
            }
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_buyer_main, container, false);
        // Stored here because onCreateView runs before onViewCreated, which configures this
        // RecyclerView.
        recyclerView = view.findViewById(R.id.rv_dashboard);

        return view;
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private class  populateProducts extends AsyncTask<String, Void , String>{

        ProgressDialog dialog ;
        /**
         * Both fields are evaluated when the task object is constructed. The commodity ids stored
         * in PrefManager at that moment are appended as-is to the crop_ids parameter.
         */
        String  crops = PrefManager.getUser().getCommodities();
        String url = "https://app.example/index.php/app/ebslpi/buyer_crops?crop_ids=" + crops;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();

        }

        @Override
        protected String doInBackground(String ... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // Only a 2xx response yields its body. Any other status closes the response and
                // returns null, and so does an IOException.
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
            // The dialog is dismissed before parsing, so it closes even when the parsing below
            // fails.
            dialog.dismiss();

            try {
                // Expects an array of arrays of crop objects, and each inner object becomes one
                // card. A null response or an unexpected shape throws, the exception is caught
                // below, and the grid keeps what it had.
                JSONArray main_response = new JSONArray(response);
                 for(int i=0; i<main_response.length(); i++){
                     JSONArray cropArray = main_response.getJSONArray(i);
                     for(int j=0; j<cropArray.length(); j++) {
                         JSONObject Jobject = cropArray.getJSONObject(j);
                         int cropId = Jobject.getInt("crop_id");
                         int language_id = Jobject.getInt("language_id");
                         String cropName = Jobject.getString("name");
                         String audio_url =  Jobject.getString("audio_url");
                         String image = Jobject.getString("img_url");
                         String sells = Jobject.getString("sells");
                         int views = Jobject.getInt("views");
                         DashBoard crop = new DashBoard("https://app.example/" + image, 1, "" + views, cropName);
                         // getString returns the text "null" for a JSON null, and that is mapped
                         // to weight "0", which onClick treats as no activity.
                         if(!sells.equals("null")){
                             crop.setWeight(sells);
                         }else{
                             crop.setWeight("0");
                         }
                         crop.setCropId(cropId);
                         // Only crops whose language_id equals the app's current language id are
                         // added to the grid.
                         if(MyApp.getlanguageId() == language_id) {
                             dashBoardList.add(crop);
                         }
                     }
                 }
                dashBoardAdapater.notifyDataSetChanged();
            }catch(Exception e){

            }
        }
    }

    @Override
    public void onClick(View view, int position) {
        DashBoard crop = dashBoardList.get(position);
        // weight holds the sells text from the server, or "0". It must parse as an integer, and a
        // value of zero or less shows an indefinite snackbar instead of navigating.
        int weight = Integer.parseInt(crop.getWeight());
        if(weight <=0){
            Toaster.show(getActivity().findViewById(R.id.rv_dashboard), getString(R.string.no_activity_for_selected_crop), Snackbar.LENGTH_INDEFINITE);
        }else {

            int user_type = PrefManager.getUserType();
            Intent i = new Intent(getContext(), BuyerSiteAggregatedActivity.class);
            // The crop id, name and image are stored through PrefManager, while sells is the only
            // value put in the Intent.
            PrefManager.setCurrentCropId(crop.getCropId());
            PrefManager.setCurrentCropName(crop.getProduceName());
            PrefManager.setCurrentCropImage(crop.getImgUrl());
            i.putExtra("sells", crop.getWeight());
            startActivity(i);
        }
    }


    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Positions below spanCount form the first row and are the only items given top
                // spacing. Every item gets bottom spacing, so rows are separated by exactly one
                // spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, a spacing of 30 over two columns gives column 0 left 0 and right
                // 15, and column 1 left 15 and right 0. That leaves a 30px middle gap and no outer
                // margin.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
