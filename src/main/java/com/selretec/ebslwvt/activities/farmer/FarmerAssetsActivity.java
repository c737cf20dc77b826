/*
 * Shows the current farmer's assets in a list loaded from the server, and lets the user record a
 * new asset through a dialog anchored to the bottom of the screen. onCreate binds the RecyclerView
 * to assetList through GroupListAdapter and starts getAssets, which fetches JSON on a background
 * thread and refills assetList on the UI thread. The dialog's submit handler copies the form
 * values into the activity fields, checks them, then starts postNewAsset, which reads those same
 * fields to build a multipart POST. Once a reply parses, postNewAsset closes the form, and when
 * the reply reports no error it runs getAssets again so the list picks up the new entry.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.adapters.GroupListAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own ItemClickListener for the asset list, so row taps arrive in
 * onClick(View, int).
 */
public class FarmerAssetsActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * These fields hold the last submitted form values. postNewAsset reads them from its
     * background thread, so the submit handler must set them before it calls execute.
     */
    private String cost;
    private String name;
    private String description;
    private String dop;
    private int asset_type;
    private int payment_mode;
    private CustomSpinnerAdapter cpg_adapter;
    private CustomSpinnerAdapter farmer_adapter;
    private CustomSpinnerAdapter asset_type_adapter;
    private CustomSpinnerAdapter payment_mode_adapter;
    /**
     * Both lists are reused each time the dialog opens and are cleared before being refilled, so
     * opening the dialog again does not duplicate the spinner entries.
     */
    private List<Item> payment_modes = new ArrayList<>();
    private List<Item> asset_types = new ArrayList<>();
    /**
     * Holds the most recently opened add-asset dialog. postNewAsset dismisses whatever this field
     * points to when its reply arrives.
     */
    private Dialog dialog;
    /**
     * Shared by the date picker and its listener. It starts at the current date in onCreate and
     * then keeps the last picked date, so the picker reopens on that date.
     */
    private Calendar myCalendar;
    private String TAG = "eBSLWVT";
    private RecyclerView recyclerView;
    /**
     * Owned by the activity and shared with GroupListAdapter. It is changed only in
     * getAssets.onPostExecute on the UI thread, followed by notifyDataSetChanged.
     */
    private List<Item> assetList = new ArrayList<>();
    private GroupListAdapter assetListAdapter;
    ExtendedFloatingActionButton asset_add_new;

    /**
     * One client from MyApp serves both the list request and the submit request.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_assets);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        myCalendar = Calendar.getInstance();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.farmer_assets);
        }

        // set recycler view
        recyclerView = (RecyclerView) findViewById(R.id.assets);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        assetListAdapter = new GroupListAdapter(assetList,this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(assetListAdapter);

        // Without this registration, taps on rows would not reach onClick(View, int).
        assetListAdapter.setClickListener(this);

        // load the farmer's assets from the server
        new getAssets().execute();

        asset_add_new = findViewById(R.id.asset_add_but);
        asset_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showAsseNewDialog();
            }
        });

    }

    /**
     * Taps on an asset row are received but do nothing.
     */
    @Override
    public void onClick(View view, int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's Up arrow closes this screen and returns to the previous one. The item is
        // still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fresh dialog on every call and replaces the dialog field, so values typed into a
     * dismissed form are not kept.
     */
    private void showAsseNewDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.farmer_add_asset_bottom_sheet);

        EditText edt_asset_name = dialog.findViewById(R.id.asset_name);
        EditText edt_asset_date_purchase = dialog.findViewById(R.id.asset_year_month_purchase);
        EditText edt_asset_cost = dialog.findViewById(R.id.asset_cost);
        EditText edt_description = dialog.findViewById(R.id.description);
        Spinner spinner_asset_type = dialog.findViewById(R.id.asset_type_spinner);
        Spinner spinner_payment_modes = dialog.findViewById(R.id.asset_mode_of_payment);
        ImageView cancelButton = dialog.findViewById(R.id.cancelButton);
        Button submitButton = dialog.findViewById(R.id.bt_submit);

        // asset types
        asset_types.clear();
        // Item ids start at 1 and are what gets sent as asset_type, so each id is its list
        // position plus one. For example, picking livestock at position 2 sends 3.
        asset_types.add(0, new Item(1,getString(R.string.household_asset)));
        asset_types.add(1, new Item(2,getString(R.string.equipment_and_machinery)));
        asset_types.add(2, new Item(3,getString(R.string.livestock)));
        asset_types.add(3, new Item(4,getString(R.string.transport_asset)));
        asset_types.add(4, new Item(5,getString(R.string.building)));
        asset_types.add(5, new Item(6,getString(R.string.mobile_phone)));
        asset_types.add(6, new Item(7,getString(R.string.others)));

        asset_type_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, asset_types);
        spinner_asset_type.setAdapter(asset_type_adapter);

        // payment modes
        payment_modes.clear();
        // Same scheme as the asset types: savings at position 3 sends payment_mode 4.
        payment_modes.add(0,new Item(1,getString(R.string.loan)));
        payment_modes.add(1, new Item(2,getString(R.string.salary)));
        payment_modes.add(2, new Item(3,getString(R.string.sales_incode)));
        payment_modes.add(3, new Item(4,getString(R.string.savings)));
        payment_modes.add(4, new Item(5,getString(R.string.gift_donation)));
        payment_modes.add(5,new Item(6,getString(R.string.mixed_resources)));

        payment_mode_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, payment_modes);
        spinner_payment_modes.setAdapter(payment_mode_adapter);


        // date picker
        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Year, month and day are set together. The day is not shown,
                // because the text is formatted as MM/yyyy. For example, monthOfYear 2 gives "03/"
                // followed by the four-digit year, since Calendar months start at 0.
                myCalendar.set(year, monthOfYear, dayOfMonth);
                String myFormat = "MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edt_asset_date_purchase.setText(sdf.format(myCalendar.getTime()));
            }
        };


        // The picker opens on myCalendar's date, which is today at first and the last chosen date
        // afterwards.
        edt_asset_date_purchase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(FarmerAssetsActivity.this, startDate, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // onSubmit
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are read when submit is tapped, not as the user types.
                cost = edt_asset_cost.getEditableText().toString();
                name = edt_asset_name.getEditableText().toString();
                description = edt_description.getEditableText().toString();
                dop = edt_asset_date_purchase.getEditableText().toString();
                // The selected position is mapped back to its Item so that the server id is stored
                // rather than the position.
                asset_type = asset_type_adapter.getItem(spinner_asset_type.getSelectedItemPosition()).getItemId();
                payment_mode = payment_mode_adapter.getItem(spinner_payment_modes.getSelectedItemPosition()).getItemId();

                // Checks run in the order date, name, cost, description. The first failing field
                // gets a message anchored to its view, and nothing is sent. The text "0" is
                // rejected like an empty field, so a cost of "0" shows the zero-price message.
                // Because the check compares text, "0.0" or "00" pass.
                if(!dop.equals("")  && !dop.equals("0")){
                    if(!name.equals("") && !name.equals("0")){
                        if(!cost.equals("") && !cost.equals("0")){
                            if(!description.equals("") && !description.equals("0")){

                                // A new task instance is created for each submit, because an
                                // AsyncTask instance can be executed only once.
                                new postNewAsset().execute();

                            }else{
                                Toaster.show(edt_description, getString(R.string.blank_description));
                            }
                        }else{
                            Toaster.show(edt_asset_cost, getString(R.string.zero_price));
                        }
                    }else{
                        Toaster.show(edt_asset_name, getString(R.string.asset_name));
                    }
                }else{
                    Toaster.show(edt_asset_date_purchase, getString(R.string.purchase_date_required));
                }
            }
        });



        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the form. Its contents are lost, since the next open builds a
                // new dialog.
                dialog.dismiss();
            }
        });

        dialog.show();
        // Makes the window full width and as tall as its content, with a transparent background,
        // the DialogAnimation style and bottom gravity, so it looks like a bottom sheet.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Sends a GET request for the current farmer's assets. The body string, or null, is handed to
     * onPostExecute on the UI thread.
     */
    private class getAssets extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        int site_id = 2;
        /**
         * The farmer id is read when the task object is constructed on the UI thread, so the URL
         * is fixed before execute runs.
         */
        int farmer_id = PrefManager.getCurrentFarmerId();

        /**
         * The id is appended as a query parameter; for example, farmer id 15 ends the URL with
         * "?farmer_id=15".
         */
        String url = "https://app-server.example/index.php/app/ebslpi/farmer_assets?farmer_id=" + farmer_id;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work starts, so the loading dialog is
            // visible during the request.
            dialog = new ProgressDialog(FarmerAssetsActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();

            String lang_code = PrefManager.getLangCode();

        }

        /**
         * Runs off the UI thread. Only a successful HTTP status returns the body; any other status
         * or an IOException returns null.
         */
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {

                Response response = client.newCall(request).execute();
                if(response.isSuccessful()){
                    // The body can be read only once, so the string is kept and returned.
                    String response_ = response.body().string();
                    Log.e(TAG, "Response " + response_);
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request from server");
            }
            return null;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The list is emptied first, so a reload after a submit replaces the entries instead
            // of appending to them.
            assetList.clear();
            assetListAdapter.notifyDataSetChanged();
            // Skips the dismiss when the activity has already been destroyed and its window is
            // gone.
            if (!isDestroyed()) dialog.dismiss();

            try {
                // Expects a top-level array of objects that each carry "id" and "asset_name". A
                // missing key or malformed JSON ends in the catch, where the error is only logged.
                JSONArray main_response = new JSONArray(response);

                for(int i=0;i<main_response.length();i++){
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int assetId = Jobject.getInt("id");
                    String name = Jobject.getString("asset_name");

                    // Only the id and name are kept for display in the list row.
                    Item asset = new Item();
                    asset.setItemId(assetId);
                    asset.setItemName(name);

                    assetList.add(asset);
                }
                assetListAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                Log.e(TAG,"Error " + e);
            }
        }
    }

    /**
     * Posts the form values held in the activity fields as a multipart request and reports the
     * server's answer.
     */
    private class postNewAsset extends AsyncTask<String, Void, String> {

        ProgressDialog loading_dialog;
        String url = "https://app-server.example/index.php/app/ebslpi/new_asset";
        /**
         * The user id and the location are captured when the task is constructed on the UI thread,
         * before execute is called.
         */
        int user_type = PrefManager.getUser().getUsertype();
        int user_id = PrefManager.getUser().getUserId();

        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(FarmerAssetsActivity.this);
        /**
         * These stay 0 when no location is available, so "0.0" is sent for both lat and long.
         */
        double longitude = 0;
        double latitude = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getSharedPreferences("ah_firebase", MODE_PRIVATE);

            loading_dialog = new ProgressDialog(FarmerAssetsActivity.this);
            loading_dialog.setMessage(getString(R.string.sending));
            loading_dialog.show();
        }



        protected String doInBackground(String... params) {

            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }

            // Integer fields become form strings by concatenation, so asset_type 3 is sent as "3".
            // The location goes in two fields, "lat" and "long".
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("farmer_id", ""+PrefManager.getCurrentFarmerId())
                    .addFormDataPart("asset_type", ""+asset_type)
                    .addFormDataPart("asset_name", name)
                    .addFormDataPart("asset_cost", cost)
                    .addFormDataPart("officer", ""+user_id)
                    .addFormDataPart("description", description)
                    .addFormDataPart("lat", ""+latitude)
                    .addFormDataPart("long", ""+longitude)
                    .addFormDataPart("d_o_p", dop)
                    .addFormDataPart("payment_mode", ""+payment_mode)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // Same pattern as getAssets: the body is returned only on a successful status,
                // otherwise null.
                if(response.isSuccessful()){
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request okhttp");
            }
            return null;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The progress dialog is closed before the reply is parsed, so it goes away even when
            // parsing fails.
            if (!isDestroyed()) loading_dialog.dismiss();

            try {
                // Expects an object with a boolean "error" and a string "error_msg". If either is
                // missing, the catch shows the generic error snackbar and the form stays open.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                // The form dialog closes once both keys parse, whether or not the server reported
                // an error.
                if (!isDestroyed()) dialog.dismiss();

                if(error){
                    // The server's own message stays on screen until the user dismisses it.
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                }else{
                    Toaster.show(findViewById(R.id.lrootview), getString(R.string.recorded), Snackbar.LENGTH_INDEFINITE);
                    // Reloads the list so the newly recorded asset appears.
                    new getAssets().execute();
                }
            } catch (Exception e) {
                // Any failure in reading the reply lands here and shows a generic error message.
                Toaster.show(findViewById(R.id.lrootview), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
}
