/*
 * Shows a farmer's top three crops with acreage, top two poultry and top two livestock with
 * counts, plus one area unit, and sends them to the server as a production projection. onCreate
 * fills the choice lists from the local database, each crop, poultry and livestock list led by a
 * placeholder with id 0. It then asks the server for a projection already saved for the current
 * farmer. If one exists, updateUiValues selects the matching entries, fills the numbers and locks
 * the whole form. Otherwise the user fills the form in: proceed copies every selection and text
 * into fields, and postProductionProjection posts those fields as a multipart form on a background
 * thread.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.adapters.SearchListAdapterSpinner;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.networking.APIService;
import com.selretec.ebslwvt.networking.RetrofitClientInstance;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.SearchableSpinner;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FarmerProductionProjectionsActivity extends AppCompatActivity {
    @BindView(R.id.top_crop_1)
    SearchableSpinner topCrop1Spinner;

    @BindView(R.id.top_crop_2)
    SearchableSpinner topCrop2Spinner;

    @BindView(R.id.top_crop_3)
    SearchableSpinner topCrop3Spinner;

    @BindView(R.id.top_poultry_1)
    Spinner topPoultry1Spinner;

    @BindView(R.id.top_poultry_2)
    Spinner topPoultry2Spinner;

    @BindView(R.id.top_livestock_1)
    Spinner topLivestock1Spinner;

    @BindView(R.id.top_livestock_2)
    Spinner topLivestock2Spinner;

    @BindView(R.id.acrage_all_unit)
    Spinner acreage_units;

    @BindView(R.id.top_crop_1_acreage)
    EditText edt_crop_1_acreage;

    @BindView(R.id.top_crop_2_acreage)
    EditText edt_crop_2_acreage;

    @BindView(R.id.top_crop_3_acreage)
    EditText edt_crop_3_acreage;

    @BindView(R.id.top_poultry_1_num)
    EditText edt_poultry_1_num;

    @BindView(R.id.top_poultry_2_num)
    EditText edt_poultry_2_num;

    @BindView(R.id.top_livestock_1_num)
    EditText edt_livestock_1_num;

    @BindView(R.id.top_livestock_2_num)
    EditText edt_livestock_2_num;

    @BindView(R.id.bt_submit)
    Button btn_submit;

    /**
     * Each adapter maps a spinner position back to an Item, whose id is the value sent.
     * crops_adapter is not attached to any view here; it serves only that lookup for the three
     * crop spinners.
     */
    private CustomSpinnerAdapter crops_adapter, livestock_adapter, units_adapter, poultry_adapter;

    /**
     * Snapshot of the form taken by proceed. The background task reads these fields, not the
     * views, so they must be set before the task runs.
     */
    private int crop1, crop2, crop3, poultry1, poultry2, livestock1, livestock2, unitId;
    private String crop1Acrearage, crop2Acrearage, crop3Acrearage, poultry1Num, poultry2Num, livestock1Num, livestock2Num;
    /**
     * crops backs crops_adapter, and crops_list is a copy given to the three searchable spinners.
     * Both hold the same items in the same order, so a position read from a crop spinner indexes
     * the adapter correctly. Adding to one list without the other would shift every crop id sent.
     */
    private List<Item> crops = new ArrayList<>();
    private ArrayList<Item> crops_list = new ArrayList<>();
    private List<Item> poultry_list = new ArrayList<>();
    private List<Item> livestock_list = new ArrayList<>();
    private List<Item> units = new ArrayList<>();
    SearchListAdapterSpinner crops_1_adapter;


    /**
     * HTTP client used by the submit task; the initial load goes through Retrofit instead.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();


    /**
     * Progress shown while the saved projection loads; either Retrofit callback dismisses it.
     */
    ProgressDialog dialog;

    DatabaseHelper db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_production_projections);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country) + getString(R.string.projections));
        }
        db = new DatabaseHelper(this);

        //get all crops as an item for spinner
        crops.add(new Item(0, getString(R.string.select_crop)));
        // Index 0 is the placeholder with id 0, so an untouched crop spinner submits 0. Categories
        // are appended in the order listed, and that order fixes each crop's spinner position.
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 6));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 7));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 10));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 17));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 18));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 19));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 20));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 21));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 22));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 23));


        // Adapter over the crop items, used to look up the selected crop ids
        crops_adapter = new CustomSpinnerAdapter(
                FarmerProductionProjectionsActivity.this, android.R.layout.simple_spinner_item,
                crops);

        // The copy is taken only after crops is complete, which keeps both lists identical.
        crops_list.addAll(crops);
        topCrop1Spinner.setAdapter(crops_list,0,0);
        topCrop2Spinner.setAdapter(crops_list,0,0);
        topCrop3Spinner.setAdapter(crops_list,0,0);


        Item _poultry = new Item();
        _poultry.setItemId(0);
        _poultry.setItemName(getString(R.string.select_poultry));
        poultry_list.add(_poultry);
        // Poultry entries come from category 16, then 15, after the placeholder. Both poultry
        // spinners share one adapter and so show the same list.
        poultry_list.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 16));
        poultry_list.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 15));
        poultry_adapter = new CustomSpinnerAdapter(
                FarmerProductionProjectionsActivity.this, android.R.layout.simple_spinner_item,
                poultry_list);
        topPoultry1Spinner.setAdapter(poultry_adapter);
        topPoultry2Spinner.setAdapter(poultry_adapter);

        Item _livestock = new Item();
        _livestock.setItemId(0);
        _livestock.setItemName(getString(R.string.select_livestock));
        livestock_list.add(_livestock);
        // Livestock follows the same pattern, with category 11 before 14.
        livestock_list.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 11));
        livestock_list.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), 14));


        livestock_adapter = new CustomSpinnerAdapter(
                FarmerProductionProjectionsActivity.this, android.R.layout.simple_spinner_item,
                livestock_list);
        topLivestock1Spinner.setAdapter(livestock_adapter);
        topLivestock2Spinner.setAdapter(livestock_adapter);

        // Units have no placeholder. An untouched spinner stays on the first entry and sends id 1.
        units.add(new Item(1, getString(R.string.hectares)));
        units.add(new Item(2, getString(R.string.acres)));
        units.add(new Item(3, getString(R.string.ares)));

        units_adapter = new CustomSpinnerAdapter(
                FarmerProductionProjectionsActivity.this, android.R.layout.simple_spinner_item,
                units);
        acreage_units.setAdapter(units_adapter);

        // Runs last because updateUiValues walks the adapters built above. The reply arrives later
        // on the main thread, so the form is briefly editable before a saved projection locks it.
        checkProjectionDetails();

    }

    @OnClick(R.id.bt_submit)
    public void proceed() {

        // Each position is mapped through its adapter to an item id. When nothing is chosen,
        // position 0 yields the placeholder id 0.
        crop1 = crops_adapter.getItem(topCrop1Spinner.getSelectedItemPosition()).getItemId();
        crop2 = crops_adapter.getItem(topCrop2Spinner.getSelectedItemPosition()).getItemId();
        crop3 = crops_adapter.getItem(topCrop3Spinner.getSelectedItemPosition()).getItemId();

        poultry1 = poultry_adapter.getItem(topPoultry1Spinner.getSelectedItemPosition()).getItemId();
        poultry2 = poultry_adapter.getItem(topPoultry2Spinner.getSelectedItemPosition()).getItemId();

        livestock1 = livestock_adapter.getItem(topLivestock1Spinner.getSelectedItemPosition()).getItemId();
        livestock2 = livestock_adapter.getItem(topLivestock2Spinner.getSelectedItemPosition()).getItemId();

        unitId = units_adapter.getItem(acreage_units.getSelectedItemPosition()).getItemId();

        // Text is taken as typed; an empty field is posted as an empty string.
        crop1Acrearage = edt_crop_1_acreage.getEditableText().toString();
        crop2Acrearage = edt_crop_2_acreage.getEditableText().toString();
        crop3Acrearage = edt_crop_3_acreage.getEditableText().toString();

        poultry1Num = edt_poultry_1_num.getEditableText().toString();
        poultry2Num = edt_poultry_2_num.getEditableText().toString();

        livestock1Num = edt_livestock_1_num.getEditableText().toString();
        livestock2Num = edt_livestock_2_num.getEditableText().toString();


        // Each click starts a new task that reads the fields set above. The submit button hides
        // only after a successful reply, so another click before then posts again.
        new postProductionProjection().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen; super is still called for every item.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    private void checkProjectionDetails() {
        APIService service = RetrofitClientInstance.getClient().create(APIService.class);
        // Requests the projection stored for the farmer currently held in PrefManager.
        Call<JsonObject> call = service.getFarmerProductionProjection(PrefManager.getCurrentFarmerId());

        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The isDestroyed check avoids dismissing the dialog of an activity that is
                // already gone when a late reply arrives.
                if (!isDestroyed()) dialog.dismiss();
                if (response.isSuccessful()) {

                    try {
                        // A body with error true carries error_msg, shown in a snackbar that stays
                        // until dismissed; otherwise data holds the saved projection. A missing
                        // key throws JSONException, which is only logged, so the form stays
                        // editable.
                        JSONObject Jobject = new JSONObject(response.body().toString());
                        boolean error = Jobject.getBoolean("error");

                        if (error) {
                            String msg = Jobject.getString("error_msg");
                            Toaster.show(findViewById(R.id.lrootview), msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
                        } else {
                            JSONObject data = Jobject.getJSONObject("data");
                            updateUiValues(data);
                            Log.e("Response", data.toString());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(FarmerProductionProjectionsActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isDestroyed()) dialog.dismiss();
                t.printStackTrace();
                // On a network or conversion failure, the throwable's text is shown briefly and
                // the form stays editable.
                Toast.makeText(FarmerProductionProjectionsActivity.this, "Server Unavailable : " + t.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Selects each spinner entry whose id equals the id in data and fills the number fields. It
     * then disables every input and hides submit, so a saved projection is shown read-only. A
     * missing key throws JSONException to the caller; this stops the fill partway and skips the
     * lock.
     */
    private void updateUiValues(JSONObject data) throws JSONException {
        // Every crop item is checked against all three keys, and the loop does not stop at a
        // match. If two items share an id, the later position wins. A crop1_id of 0 matches the
        // placeholder at index 0, so that spinner shows the placeholder.
        for (int x = 0; x < crops_adapter.getCount(); x++) {
            if (crops_adapter.getItem(x).getItemId() == data.getInt("crop1_id"))
                topCrop1Spinner.setSelection(x);
            if (crops_adapter.getItem(x).getItemId() == data.getInt("crop2_id"))
                topCrop2Spinner.setSelection(x);
            if (crops_adapter.getItem(x).getItemId() == data.getInt("crop3_id"))
                topCrop3Spinner.setSelection(x);
        }

        for (int x = 0; x < poultry_adapter.getCount(); x++) {
            if (poultry_adapter.getItem(x).getItemId() == data.getInt("poultry1_id"))
                topPoultry1Spinner.setSelection(x);
            if (poultry_adapter.getItem(x).getItemId() == data.getInt("poultry2_id"))
                topPoultry2Spinner.setSelection(x);
        }

        for (int x = 0; x < livestock_adapter.getCount(); x++) {
            if (livestock_adapter.getItem(x).getItemId() == data.getInt("livestock1_id"))
                topLivestock1Spinner.setSelection(x);
            if (livestock_adapter.getItem(x).getItemId() == data.getInt("livestock2_id"))
                topLivestock2Spinner.setSelection(x);
        }

        // Units stop at the first match. With ids 1 to 3 at positions 0 to 2, an acreage_unit of 3
        // selects position 2.
        for (int x = 0; x < units_adapter.getCount(); x++) {
            if (units_adapter.getItem(x).getItemId() == data.getInt("acreage_unit")) {
                acreage_units.setSelection(x);
                break;
            }
        }

        crop1Acrearage = edt_crop_1_acreage.getEditableText().toString();
        crop2Acrearage = edt_crop_2_acreage.getEditableText().toString();
        crop3Acrearage = edt_crop_3_acreage.getEditableText().toString();

        poultry1Num = edt_poultry_1_num.getEditableText().toString();
        poultry2Num = edt_poultry_2_num.getEditableText().toString();

        livestock1Num = edt_livestock_1_num.getEditableText().toString();
        livestock2Num = edt_livestock_2_num.getEditableText().toString();

        // Acreages are read as strings and shown as stored. Counts go through getInt, which turns
        // the value into a whole number before display.
        edt_crop_1_acreage.setText(data.getString("crop1_acreage") + "");
        edt_crop_2_acreage.setText(data.getString("crop2_acreage") + "");
        edt_crop_3_acreage.setText(data.getString("crop3_acreage") + "");

        edt_poultry_1_num.setText(data.getInt("poultry1_num") + "");
        edt_poultry_2_num.setText(data.getInt("poultry2_num") + "");

        edt_livestock_1_num.setText(data.getInt("livestock1_num") + "");
        edt_livestock_2_num.setText(data.getInt("livestock2_num") + "");

        // Disabled spinners get a white background, and with submit gone this screen cannot post
        // again.
        topCrop1Spinner.setEnabled(false);
        topCrop1Spinner.setBackgroundColor(getResources().getColor(R.color.white));
        topCrop2Spinner.setEnabled(false);
        topCrop2Spinner.setBackgroundColor(getResources().getColor(R.color.white));
        topCrop3Spinner.setEnabled(false);
        topCrop3Spinner.setBackgroundColor(getResources().getColor(R.color.white));
        topPoultry1Spinner.setEnabled(false);
        topPoultry1Spinner.setBackgroundColor(getResources().getColor(R.color.white));
        topPoultry2Spinner.setEnabled(false);
        topPoultry2Spinner.setBackgroundColor(getResources().getColor(R.color.white));
        topLivestock1Spinner.setEnabled(false);
        topLivestock1Spinner.setBackgroundColor(getResources().getColor(R.color.white));
        topLivestock2Spinner.setEnabled(false);
        topLivestock2Spinner.setBackgroundColor(getResources().getColor(R.color.white));
        acreage_units.setEnabled(false);
        acreage_units.setBackgroundColor(getResources().getColor(R.color.white));
        edt_crop_1_acreage.setEnabled(false);
        edt_crop_2_acreage.setEnabled(false);
        edt_crop_3_acreage.setEnabled(false);
        edt_poultry_1_num.setEnabled(false);
        edt_poultry_2_num.setEnabled(false);
        edt_livestock_1_num.setEnabled(false);
        edt_livestock_2_num.setEnabled(false);
        btn_submit.setVisibility(View.GONE);
    }


    /**
     * Posts the snapshot fields as a multipart form with OkHttp off the main thread, then reports
     * the server's reply in a snackbar. user_id is read from PrefManager when the task is built,
     * which happens inside proceed.
     */
    private class postProductionProjection extends AsyncTask<String, Void, String> {
        String url = "https://backend.example/index.php/app/ebslpi/new_production_proection";
        ProgressDialog loading_dialog;
        int user_id = PrefManager.getUser().getUserId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            loading_dialog = new ProgressDialog(FarmerProductionProjectionsActivity.this);
            loading_dialog.setMessage(getString(R.string.sending));
            loading_dialog.show();

        }

        //http post request
        @Override
        protected String doInBackground(String... params) {

            // Each form key matches a key that updateUiValues reads back, apart from farmer_id and
            // officer_id. Ints become strings by appending "".
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("farmer_id", PrefManager.getCurrentFarmerId() + "")
                    .addFormDataPart("officer_id", user_id + "")
                    .addFormDataPart("crop1_id", crop1 + "")
                    .addFormDataPart("crop2_id", crop2 + "")
                    .addFormDataPart("crop3_id", crop3 + "")
                    .addFormDataPart("crop1_acreage", crop1Acrearage)
                    .addFormDataPart("crop2_acreage", crop2Acrearage)
                    .addFormDataPart("crop3_acreage", crop3Acrearage)
                    .addFormDataPart("poultry1_id", poultry1 + "")
                    .addFormDataPart("poultry2_id", poultry2 + "")
                    .addFormDataPart("poultry1_num", poultry1Num)
                    .addFormDataPart("poultry2_num", poultry2Num)
                    .addFormDataPart("livestock1_id", livestock1 + "")
                    .addFormDataPart("livestock2_id", livestock2 + "")
                    .addFormDataPart("livestock1_num", livestock1Num)
                    .addFormDataPart("livestock2_num", livestock2Num)
                    .addFormDataPart("acreage_unit", unitId + "")
                    .build();


            //build a request to be sent
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                // execute blocks, which is acceptable because doInBackground runs off the main
                // thread. Only a 2xx reply returns its body. Any other status closes the response
                // and falls through to null, and an IOException does the same.
                okhttp3.Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e("FirebaseMessaging", "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    Log.e("FirebaseMessaging", response_);
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e("FirebaseMessaging", "error in getting response post request okhttp");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (!isDestroyed()) loading_dialog.dismiss();
            try {
                // A null response makes the JSONObject constructor throw, so the catch shows the
                // generic error message. A body that is not JSON, or lacks error or error_msg,
                // ends the same way.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                // Both outcomes show the server's message in an indefinite snackbar. Submit is
                // hidden after success.
                if (error) {
                    Toaster.show(findViewById(R.id.lrootview), msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
                } else {
                    Toaster.show(findViewById(R.id.lrootview), msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
                    btn_submit.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toaster.show(findViewById(R.id.lrootview), getString(R.string.error_occured), BaseTransientBottomBar.LENGTH_INDEFINITE);
            }
        }
    }


}
