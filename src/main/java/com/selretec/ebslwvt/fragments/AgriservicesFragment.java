/*
 * Shows crops stored on the device in a list and refreshes them, along with related reference
 * data, from a web portal. onViewCreated asks the system to sync, loads crops from DatabaseHelper
 * filtered by the current language and extension group, and wires up the list, the download button
 * and the swipe gesture. A download or a swipe starts a chain of AsyncTasks. Each one fetches one
 * JSON endpoint on a background thread, replaces the matching database rows in onPostExecute on
 * the main thread, then starts the next: crops, module categories, commodity categories, farmer
 * groups (skipped for some user types), S4Ts, households, farmers and articles. Every step shares
 * the fragment's db, client, list and views, so the view must exist before a chain runs.
 */
package com.selretec.ebslwvt.fragments;

import android.Manifest.permission;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.SingleCropDataActivity;
import com.selretec.ebslwvt.adapters.AgronomyAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Agronomy;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.HouseHold;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.models.category;
import com.selretec.ebslwvt.utils.PrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgriservicesFragment extends Fragment implements ItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned once from the database in onViewCreated, before the adapter is built. After that it
     * is only cleared and refilled, so the adapter and onClick keep working on the same object.
     */
    private List<Agronomy> agronomyList = new ArrayList<>();
    private AgronomyAdapter agronomyAdapter;
    RecyclerView recyclerView;
    LinearLayout empty_layout;
    LinearLayout take_me_home;
    ProgressBar download_progess_bar;
    TextView instructions;
    DatabaseHelper db;
    ImageView download_button;
    View view;
    private ProgressBar audioProgress;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private String TAG = "eBSLWVT";
    /**
     * The crop step fills these three lists with the audio URL, the language id as text and the
     * crop name of each crop whose audio_url is not empty.
     */
    ArrayList<String> audios = new ArrayList<>();
    ArrayList<String> languages = new ArrayList<>();
    ArrayList<String> crops = new ArrayList<>();
    /**
     * One shared HTTP client, used by every step of the download chain.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    // Constants
    // Content provider authority
    public static final String AUTHORITY = "com.ebsl.sync.crops";
    // Account
    public static final String ACCOUNT = "cropssync";
    // Account type
    public static final String ACCOUNT_TYPE = "com.unga_esupply.sync";
    // An account instance
    private Account mAccount;

    /**
     * Only inflates the layout and finds the views. Data loading waits for onViewCreated, and
     * every view found here is touched later by the download chain.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_agronomy, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_agronomy);
        empty_layout = (LinearLayout) view.findViewById(R.id.list_empty);
        download_button = (ImageView) view.findViewById(R.id.bt_download);
        download_progess_bar = (ProgressBar) view.findViewById(R.id.download_ProgressBar);
        audioProgress = (ProgressBar) view.findViewById(R.id.audio_ProgressBar);
        take_me_home = (LinearLayout) view.findViewById(R.id.take_me_home);
        instructions = (TextView) view.findViewById(R.id.tv_download_instructions);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // A swipe calls onRefresh, which starts the same chain as the download button.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This helper is the store every chain step reads from and writes to, so it must exist
        // before any step's onPostExecute runs.
        db = new DatabaseHelper(getContext());
        // The system syncs the stored crops for this account (AgriServiceSyncAdapter) when asked.
        mAccount = new Account(ACCOUNT, ACCOUNT_TYPE);
        // If the account already exists, addAccountExplicitly returns false and leaves it as it
        // is, so running this on every view creation never adds it twice.
        AccountManager.get(getContext()).addAccountExplicitly(mAccount, null, null);
        Bundle settings = new Bundle();
        // The manual flag marks the request as user-initiated, so the system runs it even when
        // automatic sync is turned off.
        settings.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(mAccount, AUTHORITY, settings);
        // First load comes only from the local database. Nothing else is downloaded until the
        // button is pressed or the list is swiped.
        agronomyList = db.getAllCrops(MyApp.getlanguageId(), PrefManager.getCurrentExtensionGroup());

        // The adapter gets the list object itself, so later clear and add calls show up once
        // notifyDataSetChanged is called.
        agronomyAdapter = new AgronomyAdapter(agronomyList,getContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(agronomyAdapter);
        agronomyAdapter.setClickListener(this);

        // The empty state is decided only by this first local load. A later download never hides
        // it; only the take_me_home tap does.
        if(agronomyList.isEmpty()){
            empty_layout.setVisibility(View.VISIBLE);
        }


        download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Populate Database
                download_button.setVisibility(View.GONE);
                // The progress bar stays visible until the articles step finishes, or until one of
                // the two category steps fails and hides it.
                download_progess_bar.setVisibility(View.VISIBLE);
                // A new task object is needed on each press, because an AsyncTask instance can
                // only be executed once.
                new populateProducts().execute();

            }
        });

        take_me_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the empty-state panel so the list underneath it can be seen.
                empty_layout.setVisibility(View.GONE);
            }
        });



    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes agronomyList directly. This works because the adapter shows that
        // same list in the same order.
        Agronomy crop = agronomyList.get(position);

        Intent i = new Intent(getContext(), SingleCropDataActivity.class);
        i.putExtra("cropid", crop.getCropId());
        i.putExtra("cropname", crop.getProduceName());
        i.putExtra("audio", crop.getAudioUrl());
        startActivity(i);
    }

    @Override
    public void onRefresh() {
        // Starts the same chain as the download button but leaves the button and the progress bar
        // alone. The first step's onPreExecute shows the refresh indicator.
        new populateProducts().execute();
    }

    /**
     * First step of the chain: downloads every crop translation, rewrites it in the database, and
     * rebuilds the visible list from the entries that match the current settings.
     */
    private class populateProducts extends AsyncTask<String, Void, String> {

        String url = "https://agriportal.example/index.php/app/ebslpi/crops_json";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before the request, so the indicator appears for button
            // presses as well as swipes.
            mSwipeRefreshLayout.setRefreshing(true);

        }

        @Override
        protected String doInBackground(String... data) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                // Returns the body only for a 2xx response. Any other status, or an IOException,
                // gives null. In onPostExecute, a null result makes the JSONArray constructor
                // throw, which sends control to the catch block.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body_data = response.body().string();
                    return body_data;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // The list is cleared and refilled in place, not replaced, because the adapter and
            // onClick both use this same list object. The adapter is told about the change when
            // this step ends and again at the end of the chain, in fetchArticles.
            agronomyList.clear();
            audios.clear();

            try {

                // A null or non-array body throws here, after the list and audios have already
                // been cleared.
                JSONArray JArray = new JSONArray(res);
                for (int i=0;i < JArray.length(); i++){

                    JSONObject Jobject = JArray.getJSONObject(i);
                    int cropId = Jobject.getInt("crop_id");
                    int trans_id = Jobject.getInt("id");
                    int language_id = Jobject.getInt("language_id");
                    String cropName = Jobject.getString("name");
                    String audioUrl = Jobject.getString("audio_url");

                    // Every entry must carry a nested crop_crops object with all six fields read
                    // below. A missing key throws a JSONException that ends the whole loop, and
                    // the entries already written stay in the database.
                    JSONObject crop_crops = Jobject.getJSONObject("crop_crops");
                    String image = crop_crops.getString("img_url");
                    int views = crop_crops.getInt("views");
                    int order = crop_crops.getInt("custom_order");
                    int extension = crop_crops.getInt("extension");
                    int extension_group = crop_crops.getInt("extension_group");
                    int category_id = crop_crops.getInt("category_id");

                    // The image path from the server is joined onto the portal's base address, so
                    // an img_url of "uploads/a.png" becomes that base followed by "uploads/a.png".
                    Agronomy crop = new Agronomy("https://agriportal.example/" + image,
                            1, "350",cropName ,views);
                    crop.setCropId(cropId);
                    crop.setAudioUrl(audioUrl);
                    crop.setTrans_id(trans_id);
                    crop.setCropId(cropId);
                    crop.setLanguageId(language_id);
                    crop.setOrder(order);
                    crop.setExtension(extension);
                    crop.setExtensionGroup(extension_group);
                    crop.setModule_category(category_id);
                    // The delete-then-create pair, keyed on trans_id, is how a repeated download
                    // updates a crop row instead of adding a second one.
                    db.deleteCrop(trans_id);
                    db.createCrop(crop);
                    // Every crop is stored, but only matching ones are shown. For example, with
                    // current language 2 and extension group 4, a crop with language 2, extension
                    // 1 and group 4 is listed, while the same crop with extension 0 is only
                    // stored.
                    if (MyApp.getlanguageId() == language_id
                            && extension == 1
                            && extension_group == PrefManager.getCurrentExtensionGroup()){
                        agronomyList.add(crop);

                    }
                    if (!audioUrl.equals("")){
                        audios.add(audioUrl);
                        languages.add(""+language_id);
                        crops.add(cropName);
                    }



                }
                Log.e(TAG, "Crops populated");
                // The next step starts only after every entry has parsed. Any exception in the
                // loop skips it, and the chain ends here.
                new FetchCategories().execute();

            }catch (Exception e){
                Log.e(TAG, "Error populating Crops");
                // The crop and category steps are the failure paths that also stop the refresh
                // indicator. Failures in other later steps leave it as it was.
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Runs on both success and failure, so the list always shows whatever was added before
            // the loop stopped.
            agronomyAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Second step: module categories, stored by id, with the next step started only on full
     * success.
     */
    private class FetchCategories extends AsyncTask<String, Void, String> {
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The address is set in onPreExecute, which runs on the main thread just before
            // doInBackground reads it.
            url = "https://agriportal.example/index.php/app/ebslpi/categories";
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body_data = response.body().string();
                    return body_data;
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
            try {
                // A null body from a failed request throws here, just as in the crop step.
                JSONArray JArray = new JSONArray(response);
                for (int i=0;i < JArray.length(); i++){
                    JSONObject Jobject = JArray.getJSONObject(i);
                    String cname = Jobject.getString("name");
                    String unit = Jobject.getString("unit");
                    int id = Jobject.getInt("id");
                    int langId = Jobject.getInt("language_id");
                    category categoryItem = new category();
                    categoryItem.setCategoryName(cname);
                    categoryItem.setCategoryUnit(unit);
                    categoryItem.setCategoryId(id);
                    categoryItem.setCategoryLanguage(langId);
                    // Deleting by id before inserting makes a repeated run replace each category
                    // rather than add it again.
                    db.deleteModuleCategory(id);
                    db.createModuleCategory(categoryItem);
                }
                Log.e(TAG, "Module Categories populated");
                new FetchCommodityCategories().execute();

            }catch (Exception e){
                Log.e(TAG, "Error Populating Module Categories");
                mSwipeRefreshLayout.setRefreshing(false);
                // One of the places that hides the download progress bar. The other is the end of
                // the articles step.
                download_progess_bar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Third step: commodity categories. Its success path picks the next step from the user type.
     */
    private class FetchCommodityCategories extends AsyncTask<String, Void, String> {
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "https://agriportal.example/index.php/app/ebslpi/subcategories";
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body_data = response.body().string();
                    return body_data;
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
            try {
                JSONArray JArray = new JSONArray(response);
                for (int i=0;i < JArray.length(); i++){
                    JSONObject Jobject = JArray.getJSONObject(i);
                    String cname = Jobject.getString("name");
                    String unit = Jobject.getString("unit");
                    int id = Jobject.getInt("id");
                    int langId = Jobject.getInt("language_id");
                    category categoryItem = new category();
                    categoryItem.setCategoryName(cname);
                    categoryItem.setCategoryUnit(unit);
                    categoryItem.setCategoryId(id);
                    categoryItem.setCategoryLanguage(langId);
                    // The same replace-by-id pattern, applied to the commodity category table.
                    db.deleteCommodityCategory(id);
                    db.createCommodityCategory(categoryItem);
                }
                Log.e(TAG, "Categories populated");
                // User types 3, 5 and 6 go straight to S4Ts. Every other type fetches farmer
                // groups first. For example, type 6 skips getCpgs and type 7 runs it.
                if (PrefManager.getUserType() == 3 || PrefManager.getUserType() == 5 || PrefManager.getUserType() == 6){
                    new s4Ts().execute();
                }else{
                    new getCpgs().execute();
                }

            }catch (Exception e){
                Log.e(TAG, "Error Populating categories");
                mSwipeRefreshLayout.setRefreshing(false);
                download_progess_bar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Its fields are set when the task is constructed, which happens inside the previous step's
     * try block on the main thread. If PrefManager.getUser() throws there, the exception is caught
     * as a category failure and the chain stops.
     */
    private class getCpgs extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int site_id = 2;
        int village_id = PrefManager.getUser().getVillageId();
        /**
         * The village id is added as a query parameter, so village 12 requests
         * farmer_groups?villageid=12.
         */
        String url = "https://agriportal.example/index.php/app/ebslpi/farmer_groups?villageid=" + village_id;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body_data = response.body().string();
                    return body_data;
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
            try {

                // TextUtils.isEmpty is true for both null and "", so a failed or empty response
                // skips parsing without throwing and moves straight on.
                if (!TextUtils.isEmpty(response)){


                    JSONArray JArray = new JSONArray(response);
                    for (int i=0;i < JArray.length(); i++){

                        JSONObject Jobject = JArray.getJSONObject(i);
                        int cpgId = Jobject.getInt("id");
                        String cpgName = Jobject.getString("name");
                        Item cpg = new Item();
                        cpg.setItemId(cpgId);
                        cpg.setItemName(cpgName);
                        db.deleteCpg(cpgId);
                        db.createCpg(cpg);
                    }
                    Log.e(TAG, "CPGs populated");

                }

                // This step is not required: S4Ts start whether the farmer groups were stored,
                // skipped or failed.
                new s4Ts().execute();
            }
            catch (Exception e){
                Log.e(TAG, "Cpgs Could not be populated");
                new s4Ts().execute();
            }

        }
    }

    /**
     * Fourth step (third for user types 3, 5 and 6): S4Ts, stored by id. The chain continues on
     * success and on failure alike.
     */
    private class s4Ts extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int site_id = 2;
        int village_id = PrefManager.getUser().getVillageId();
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // User type 7 gets its S4Ts by the user's id. Everyone else gets them by the village
            // id fixed when the task was constructed.
            if (PrefManager.getUserType() == 7){
                url = "https://agriportal.example/index.php/app/ebslpi/s4ts_by_group_leader?userid="+ PrefManager.getUser().getUserId();
            }else{
                url = "https://agriportal.example/index.php/app/ebslpi/s4ts?villageid=" + village_id;
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body_data = response.body().string();
                    return body_data;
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
            try {

                // As in the farmer-group step, a null or empty body skips parsing and the chain
                // goes on.
                if (!TextUtils.isEmpty(response)){


                    JSONArray JArray = new JSONArray(response);
                    for (int i=0;i < JArray.length(); i++){

                        JSONObject Jobject = JArray.getJSONObject(i);
                        int s4tId = Jobject.getInt("id");
                        String s4tName = Jobject.getString("name");
                        Item s4t = new Item();
                        s4t.setItemId(s4tId);
                        s4t.setItemName(s4tName);
                        db.deleteS4t(s4tId);
                        // The delete by id followed by create keeps one stored row per S4T id
                        // across repeated runs.
                        db.createS4T(s4t);
                    }
                    Log.e(TAG, "S4Ts populated");

                }

                // Households start on both paths, so a failure here does not hold back later
                // steps.
                new HouseHolds().execute();
            }
            catch (Exception e){
                Log.e(TAG, "S4ts Could not be populated");
                new HouseHolds().execute();
            }

        }
    }

    /**
     * Households step. User type 7 fetches the households of the group leader; others fetch by
     * village. Every entry needs all four fields or the loop stops.
     */
    private class HouseHolds extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int site_id = 2;
        int village_id = PrefManager.getUser().getVillageId();
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The address is chosen by user type, the same way as in the S4T step.
            if (PrefManager.getUserType() == 7){
                url = "https://agriportal.example/index.php/app/ebslpi/households_by_group_leader?userid="+ PrefManager.getUser().getUserId();
            }else{
                url = "https://agriportal.example/index.php/app/ebslpi/households?villageid=" + village_id;
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body_data = response.body().string();
                    return body_data;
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
            try {

                if (!TextUtils.isEmpty(response)){


                    JSONArray JArray = new JSONArray(response);
                    for (int i=0;i < JArray.length(); i++){

                        JSONObject Jobject = JArray.getJSONObject(i);
                        int hhId = Jobject.getInt("id");
                        String hhName = Jobject.getString("name");
                        int hh_count = Jobject.getInt("hh_farmer_count");
                        int hh_head = Jobject.getInt("head");
                        HouseHold hh = new HouseHold();
                        hh.setHouseHoldId(hhId);
                        hh.setHhName(hhName);
                        hh.setSyncStatus(1);
                        hh.setFmrCount(hh_count);
                        hh.setHead(hh_head);
                        db.deleteHouseHold(hhId);
                        // Rows are replaced by id, so a household sent again overwrites its
                        // earlier row.
                        db.createHouseHold(hh);
                    }
                    Log.e(TAG, "HouseHolds populated");

                }

                // The farmer step starts whether or not the households were stored.
                new FetchFarmers().execute();
            }
            catch (Exception e){
                Log.e(TAG, "HouseHolds Could not be populated");
                new FetchFarmers().execute();
            }

        }
    }

    /**
     * Farmer step. It stores each farmer with the signed-in user as officer, and only starts the
     * articles step if no parsing error occurs.
     */
    private class FetchFarmers extends AsyncTask<String, Void, String> {
        int village_id = PrefManager.getUser().getVillageId();
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getUser().getUserId();
            // User type 7 fetches farmers of the current farmer group from PrefManager. Others
            // fetch by village.
            if (PrefManager.getUserType() == 7){
                url = "https://agriportal.example/index.php/app/ebslpi/farmers_by_cpg?cpgid="+ PrefManager.getCurrentFarmerGroup();
            }else{
                url = "https://agriportal.example/index.php/app/ebslpi/my_farmers?villageid=" + village_id;
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body_data = response.body().string();
                    return body_data;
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
            try {


                // An empty or null response skips the loop but still goes on to articles, through
                // the call after this block.
                if (!TextUtils.isEmpty(response)){
                    JSONArray JArray = new JSONArray(response);
                    Log.e(TAG, JArray.toString());
                    for (int i=0;i < JArray.length(); i++){

                        JSONObject Jobject = JArray.getJSONObject(i);
                        // These fields are read outside the inner try block. If one is missing,
                        // the outer catch handles it: it only logs, so articles are never fetched.
                        String fname = Jobject.getString("fname");
                        String lname = Jobject.getString("lname");
                        String phone = Jobject.getString("phone");
                        String profile_photo = Jobject.getString("profile_photo");
                        int gender = Jobject.getInt("gender");
                        int age = Jobject.getInt("age");
                        int id = Jobject.getInt("id");
                        int cpg = Jobject.getInt("cpg");
                        int units = Jobject.getInt("acrearage_unit");
                        String acrearage = Jobject.getString("acrearage");
                        String trees = Jobject.getString("trees");
                        String employees = Jobject.getString("employees");
                        String id_number = Jobject.getString("id_number");
                        String business = Jobject.getString("business");
                        Farmer farmer;
                        // The inner block covers the remaining fields and building the Farmer. It
                        // is the only place where farmer is assigned, so farmer is always set when
                        // the delete and create below run.
                        try {
                            String address = Jobject.getString("address");
                            String nextofkin = Jobject.getString("nextofkin");
                            String assets = Jobject.getString("assets");
                            String email = Jobject.getString("email");
                            int household = Jobject.getInt("household");
                            int user_type = Jobject.getInt("user_type");

                            farmer = new Farmer();
                            farmer.setFirstname(fname);
                            farmer.setLastname(lname);
                            farmer.setPhone(phone);
                            // The photo path is joined onto the portal base address, in the same
                            // way as crop images.
                            farmer.setProfilePhoto("https://agriportal.example/" + profile_photo);
                            farmer.setGender(gender);
                            farmer.setAcarage(acrearage);
                            farmer.setAge(age);
                            farmer.setEmployees(employees);
                            farmer.setIdnumber(id_number);
                            farmer.setTrees(trees);
                            farmer.setUnits(units);
                            farmer.setCpgId(cpg);
                            farmer.setFarmerId(id);
                            farmer.setBusiness(business);
                            farmer.setAddress(address);
                            farmer.setNext_of_kin(nextofkin);
                            farmer.setAssets(assets);
                            farmer.setSyncStatus(1);
                            farmer.setEmailAddress(email);
                            // The officer id comes from the signed-in user, not from the response,
                            // so every stored farmer is linked to whoever ran the download.
                            farmer.setOfficerid(PrefManager.getUser().getUserId());
                            farmer.setHouseHold(household);
                            farmer.setUserType(user_type);
                        }catch (Exception e){
                            // A farmer with missing details stops the sync chain
                            Log.e(TAG, e.toString());
                            // This returns from onPostExecute itself, not just the loop. Farmers
                            // already written stay stored, and the articles step is not started.
                            return;
                        }
                        db.deleteFarmer(id);
                        db.createFarmer(farmer);


                    }
                    Log.e(TAG, "Farmers populated");

                }
                // Reached after a full loop or an empty response. It is the only route to the last
                // step.
                new fetchArticles().execute();
            }catch (Exception e){
                // The chain ends here without the articles step running.
                Log.e(TAG, e.toString());
            }

        }
    }

    /**
     * Last step: articles, each stored as an Agronomy object. On success it also refreshes the
     * crop list and switches the screen to its finished state.
     */
    private class fetchArticles extends AsyncTask<String, Void, String> {

        String url = "https://agriportal.example/index.php/app/ebslpi/module_articles";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Usually already on from the first step; setting it again keeps it on for the rest of
            // the chain.
            mSwipeRefreshLayout.setRefreshing(true);

        }

        @Override
        protected String doInBackground(String... data) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body_data = response.body().string();
                    Log.e(TAG, body_data);
                    return body_data;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            try {

                JSONArray JArray = new JSONArray(res);
                for (int i=0;i < JArray.length(); i++){

                    JSONObject Jobject = JArray.getJSONObject(i);
                    int cropId = Jobject.getInt("crop_id");
                    int artcicle_id = Jobject.getInt("article_id");
                    String category_name = Jobject.getString("category_name");
                    String title = Jobject.getString("title");
                    int language_id = Jobject.getInt("language_id");
                    String content = Jobject.getString("content");

                    // Articles reuse the crop model. The title is stored through setProduceName
                    // and the body through setContent.
                    Agronomy article = new Agronomy();
                    article.setContent(content);
                    article.setProduceName(title);
                    article.setLanguageId(language_id);
                    article.setCropId(cropId);
                    article.setArticleId(artcicle_id);
                    article.setArticle_category(category_name);
                    // Articles are replaced by article_id, so several articles for the same
                    // crop_id can exist side by side.
                    db.deleteArticle(artcicle_id);
                    db.createArticle(article);
                }
                Log.e(TAG, "Articles populated");
                // This is the only place that shows the "all loaded" state. It is reached only
                // when every earlier step succeeded far enough to start this one.
                agronomyAdapter.notifyDataSetChanged();
                instructions.setText(R.string.all_loaded);
                audioProgress.setVisibility(View.GONE);
                download_progess_bar.setVisibility(View.GONE);
                take_me_home.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);


            }catch (Exception e){
                Log.e(TAG, "Error Occured "+e.toString());
                // A failure here stops only the refresh indicator. The progress bar and the home
                // link keep their current state.
                mSwipeRefreshLayout.setRefreshing(false);
            }

        }
    }

    /**
     * Returns true at once if READ_EXTERNAL_STORAGE is already granted. Otherwise it starts a
     * request with code 3 and returns false straight away, so false means "asked", not "denied".
     * The user's answer arrives later in onRequestPermissionsResult.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(getActivity(), permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted1");
                return true;
            } else {


                Log.v(TAG,"Permission is revoked1");
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            Log.v(TAG,"Permission is granted1");
            return true;
        }
    }
    /**
     * Same as the read check, but for WRITE_EXTERNAL_STORAGE with request code 2. A false result
     * only means the dialog was started.
     */
    public  boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(getActivity(),permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted2");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked2");
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted2");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The case numbers match the request codes above: 2 for write and 3 for read.
        switch (requestCode) {
            case 2:
                Log.d(TAG, "External storage2");
                // Only the first result is checked, since each request asks for a single
                // permission. The outcome is only logged, and no further action follows here.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Log.v(TAG,"Permission: " + permissions[0] + "was " + grantResults[0]);
                }
                break;

            case 3:
                Log.d(TAG, "External storage1");
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Log.v(TAG,"Permission: " + permissions[0] + "was " + grantResults[0]);

                }
                break;
        }
    }


}
