/*
 * Registers a household from a form holding a name, an other name, a description and a
 * vulnerability type. It posts the household to the server when there is network, or, after the
 * user confirms, saves it to the local database for a later sync. submit reads the vulnerability
 * into hh_v_type, and validation copies the text fields into outer fields. Both the upload task
 * and the offline save read those fields, so submit's order has to be kept. The name that is sent
 * or saved is the two name fields joined by a space. Either path ends by closing the screen,
 * opening the household list unless a caller awaits a result.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.snackbar.Snackbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.HouseHold;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NewHouseHoldActivity extends AppCompatActivity {

    String TAG="eBSLWVT";

    @BindView(R.id.content)
    RelativeLayout rv_root;
    @BindView(R.id.et_hh_name)
    EditText edt_hh_name;

    @BindView(R.id.et_hh_other_name)
    EditText edt_hh_other_name;
    @BindView(R.id.et_hh_description)
    EditText edt_hh_description;
    @BindView(R.id.edt_hh_vulnerability)
    Spinner velnerabilitySpinner;

    /**
     * Loaded once in onCreate. Each Item's itemId is the vulnerability value that is sent or
     * stored.
     */
    private List<Item> hh_v_types;//list of vulnerability types

    CustomSpinnerAdapter vulnerability_type_adapter;



    String hh_name,hh_other_name;
    String hh_description;
    /**
     * One shared client, through which every RegisterHouseHold task sends its request.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    /**
     * Set in submit before validation. It holds the selected vulnerability's itemId for both
     * paths.
     */
    int hh_v_type;
    DatabaseHelper db;

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context here, before any layout is inflated, so it can intercept
        // view inflation.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_hold);
        // Binding must follow setContentView. It also wires bt_send to submit.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db=new DatabaseHelper(this);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country)+" "+getString(R.string.hh_registration));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }

        //vulnerability types spinner
        hh_v_types = MyApp.getVulnerabilityTypes(this);
        // The adapter keeps the list order, so a spinner position maps back to the same entry
        // through getItem.
        vulnerability_type_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item,hh_v_types);
        velnerabilitySpinner.setAdapter(vulnerability_type_adapter);
    }
    @OnClick(R.id.bt_send)
    public void submit(){
        // Read before validation, so the type is captured even if validation then fails.
        hh_v_type = vulnerability_type_adapter.getItem(velnerabilitySpinner.getSelectedItemPosition()).getItemId();

        if(validatePassInputs()){
            if(MyApp.hasNetwork()){
                new RegisterHouseHold().execute();
            }else{
                // Only a positive button is set. Dismissing the dialog saves nothing and leaves
                // the form filled.
                androidx.appcompat.app.AlertDialog.Builder  builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new androidx.appcompat.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog);
                } else {
                    builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                }
                builder.setTitle(R.string.offline_hh_reg)
                        .setMessage(R.string.offline_farmer_reg_desc)
                        .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                HHofflineRegister();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

        }
    }

    public void HHofflineRegister(){
        //save it to the offline record
        HouseHold hh=new HouseHold();
        // The name fields are joined with one space. A name "Asha" with an empty other name is
        // stored as "Asha " with a trailing space.
        hh.setHhName(hh_name+" "+hh_other_name);
        hh.setVulnerabilty(hh_v_type);
        hh.setDescription(hh_description);
        hh.setVillageId(PrefManager.getUser().getVillageId());
        hh.setOfficerid(PrefManager.getUser().getUserId());
        // The offline record uses MyApp's stored coordinates, not the location lookup the online
        // task makes.
        hh.setLatitude(MyApp.getLatitude()+"");
        hh.setLongitude(MyApp.getLongitude()+"");
        // The ID is the user id plus the time in milliseconds, so user 7 saving at 500 ms gives
        // "7_500".
        hh.setOfflineID(PrefManager.getUser().getUserId()+"_"+new Date().getTime());
        // Sync status 0 and household id 0 are what this screen writes for a record that has not
        // been sent.
        hh.setSyncStatus(0);
        hh.setHouseHoldId(0);
        db.createHouseHold(hh);
        // When started for a result, the screen only finishes so the caller resumes; otherwise it
        // opens the household list.
        if (getCallingActivity() != null) {
            finish();
        } else {
            startActivity(new Intent(this, HouseHoldsListActivity.class));
            finish();
        }

    }
    public boolean validatePassInputs(){
        hh_name=edt_hh_name.getEditableText().toString();
        hh_description=edt_hh_description.getEditableText().toString();
        hh_other_name=edt_hh_other_name.getEditableText().toString();

        // Only the first name is required, and only an exactly empty string fails. The other name
        // and the description may be empty.
        if(hh_name.equals("")) {
            Toaster.show(edt_hh_name,getString(R.string.hh_name_very_short));
           return false;
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the item is still passed to super for its return value.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The field initializers run when submit constructs the task on the UI thread, capturing the
     * village and the location at the moment of the tap.
     */
    private class RegisterHouseHold extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int village_id= PrefManager.getUser().getVillageId();
        String url="https://api.example/index.php/app/ebslpi/new_house_hold";
        /**
         * This may be null. onPreExecute then keeps both coordinates at 0, and they are sent as
         * "0.0".
         */
        Location loc= MyApp.getLocationWithCheckNetworkAndGPS(NewHouseHoldActivity.this);
        double longitude=0;
        double latitude=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(loc!=null){
                longitude=loc.getLongitude();
                latitude=loc.getLatitude();
            }

            dialog = new ProgressDialog(NewHouseHoldActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {



            //request body built from the form inputs
            MultipartBody.Builder builder= new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // Every part is sent as text. The name is joined the same way as in the offline save.
            builder.addFormDataPart("village_id",""+village_id);
            builder.addFormDataPart("user_id",""+PrefManager.getUser().getUserId());
            builder.addFormDataPart("name",hh_name+" "+hh_other_name);
            builder.addFormDataPart("description",hh_description);
            builder.addFormDataPart("vulnerability",hh_v_type+"");
            builder.addFormDataPart("lat",""+latitude);
            builder.addFormDataPart("long",""+longitude);

            RequestBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody).build();


            try {
                // execute blocks until the reply arrives, which is acceptable because
                // doInBackground runs off the UI thread.
                Response response = client.newCall(request).execute();


                // Any non-2xx status or IOException yields null. Parsing then throws in
                // onPostExecute and an error message is shown.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    // string() reads and closes the body. The close below covers only an
                    // unsuccessful status.
                    String response_=response.body().string();
                    return response_;

                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");

            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The progress dialog is dismissed before any outcome, so it never outlives the task.
            dialog.dismiss();
            try {
                // The reply must be a JSON object with a boolean error and a string error_msg. If
                // a key is missing or the text is not JSON, the catch below shows the generic
                // error.
                JSONObject Jobject = new JSONObject(response);
                boolean error= Jobject.getBoolean("error");
                String error_msg=Jobject.getString("error_msg");

                if(error){
                    Toaster.show(rv_root,error_msg, Snackbar.LENGTH_INDEFINITE);
                }
                else {
                    // error_msg is shown on success too, as the server's confirmation text.
                    Toaster.show(rv_root,error_msg, Snackbar.LENGTH_INDEFINITE);
                    // The spinner, the description and the first name are reset before leaving the
                    // screen.
                    velnerabilitySpinner.setSelection(0);
                    edt_hh_description.setText("");
                    edt_hh_name.setText("");
                    if (getCallingActivity() != null) {
                        finish();
                    } else {
                        startActivity(new Intent(NewHouseHoldActivity.this, HouseHoldsListActivity.class));
                        finish();
                    }
                }



            } catch (Exception e) {
                Log.e(TAG,e.toString());
                Toaster.show(rv_root,getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
}
