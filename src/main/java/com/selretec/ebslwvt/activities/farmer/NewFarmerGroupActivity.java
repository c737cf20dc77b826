/*
 * Collects a farmer group's name, description and registration type from a form and registers the
 * group in one of two ways: it posts the group to the server, or, when there is no network and the
 * user agrees, it saves it to the local database for a later sync. submit validates first, and
 * validation copies the text fields into group_name and group_description. Both the upload task
 * and the offline save read those fields, not the views. The registration type is read from the
 * spinner each time one of the two paths starts. Whichever path succeeds closes the screen, and it
 * opens the group list unless a caller is waiting for a result.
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

public class NewFarmerGroupActivity extends AppCompatActivity {

    String TAG="eBSLWVT";

    @BindView(R.id.content)
    RelativeLayout rv_root;
    @BindView(R.id.et_group_name)
    EditText edt_group_name;
    @BindView(R.id.et_group_description)
    EditText edt_group_description;
    @BindView(R.id.edt_group_reg_type)
    Spinner regTypeSpinner;

    /**
     * The spinner's entries are loaded once in onCreate. Each Item's itemId is the value that is
     * sent or stored as the registration type.
     */
    private List<Item> reg_types;//list of registration types

    CustomSpinnerAdapter reg_type_adapter;

    String group_name,group_description;
    /**
     * One shared client, through which every RegisterCpg task sends its request.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    DatabaseHelper db;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity. It
        // has to happen here, before setContentView inflates anything.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_farmer_group);
        // Binding must come after setContentView so the annotated views exist. It also wires the
        // bt_send button to submit.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db=new DatabaseHelper(this);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country)+" "+getString(R.string.new_farmer_group));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }

        //registration types spinner
        reg_types = MyApp.groupRegistrationType(this);
        // The adapter keeps the list order, so the spinner's selected position indexes straight
        // back into reg_types through getItem.
        reg_type_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item,reg_types);
        regTypeSpinner.setAdapter(reg_type_adapter);
    }
    @OnClick(R.id.bt_send)
    public void submit(){
        // Validation runs first because it fills group_name and group_description, which both
        // paths below depend on.
        if(validatePassInputs()){
            if(MyApp.hasNetwork()){
                new RegisterCpg().execute();
            }else{
                // The dialog has only a positive button. Dismissing it saves nothing and leaves
                // the form as it was.
                androidx.appcompat.app.AlertDialog.Builder builder;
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
        int reg_type = reg_type_adapter.getItem(regTypeSpinner.getSelectedItemPosition()).getItemId();
        HouseHold hh=new HouseHold();
        hh.setHhName(group_name);
        hh.setVulnerabilty(reg_type);
        hh.setDescription(group_description);
        hh.setVillageId(PrefManager.getUser().getVillageId());
        hh.setOfficerid(PrefManager.getUser().getUserId());
        // The offline record takes MyApp's stored coordinates, not the location lookup the online
        // task makes. Concatenating with an empty string turns each double into its decimal text.
        hh.setLatitude(MyApp.getLatitude()+"");
        hh.setLongitude(MyApp.getLongitude()+"");
        // The ID is the user id plus the current time in milliseconds, so user 42 saving at 1000
        // ms gives "42_1000". Two records clash only if one user saves twice in the same
        // millisecond.
        hh.setOfflineID(PrefManager.getUser().getUserId()+"_"+new Date().getTime());
        // A sync status of 0 and a household id of 0 are what this screen writes for a record that
        // has not been sent. The online path writes nothing locally.
        hh.setSyncStatus(0);
        hh.setHouseHoldId(0);
        db.createFarmerGroup(hh);
        // getCallingActivity is non-null only when this screen was started for a result. In that
        // case it just finishes so the caller resumes; otherwise it opens the list so the new
        // group is visible.
        if (getCallingActivity() != null) {
            finish();
        } else {
            startActivity(new Intent(this, FarmerGroupsListActivity.class));
            finish();
        }

    }

    public boolean validatePassInputs(){
        group_name=edt_group_name.getEditableText().toString();
        group_description=edt_group_description.getEditableText().toString();
        // Only an exactly empty name is rejected, so a name made only of spaces passes. The
        // description may be empty.
        if(group_name.equals("")) {
            Toaster.show(edt_group_name,getString(R.string.group_name_very_short));
           return false;
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the item is still passed on to super for its return value.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The field initializers run when submit constructs the task on the UI thread. This captures
     * the village, the location and the selected registration type at the moment of the tap.
     */
    private class RegisterCpg extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int village_id= PrefManager.getUser().getVillageId();
        String url="https://api.example/index.php/app/ebslpi/new_farmer_group";
        /**
         * This may be null. onPreExecute then leaves latitude and longitude at 0, and those zeros
         * are sent.
         */
        Location loc= MyApp.getLocationWithCheckNetworkAndGPS(NewFarmerGroupActivity.this);
        int reg_type=reg_type_adapter.getItem(regTypeSpinner.getSelectedItemPosition()).getItemId();
        double longitude=0;
        double latitude=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(loc!=null){
                longitude=loc.getLongitude();
                latitude=loc.getLatitude();
            }

            dialog = new ProgressDialog(NewFarmerGroupActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {



            //request body built from the form inputs
            MultipartBody.Builder builder= new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // Every value is sent as a text form part; a missing location goes out as "0.0".
            builder.addFormDataPart("village_id",""+village_id);
            builder.addFormDataPart("user_id",""+PrefManager.getUser().getUserId());
            builder.addFormDataPart("name",group_name);
            builder.addFormDataPart("description",group_description);
            builder.addFormDataPart("reg_type",reg_type+"");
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


                // A non-2xx status or an IOException returns null. onPostExecute then shows a
                // message, and the form stays open.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    // string() reads the whole body and closes it. The close below only runs for
                    // an unsuccessful status.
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
            // The progress dialog is dismissed before any outcome is handled, so it never stays on
            // screen.
            dialog.dismiss();
            if (response == null) {
                Toaster.show(rv_root, getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
                return;
            }
            try {
                // The reply must be a JSON object with a boolean error and a string error_msg.
                // error_msg is shown in both cases, as failure text or as the server's
                // confirmation.
                JSONObject Jobject = new JSONObject(response);
                boolean error= Jobject.getBoolean("error");
                String error_msg=Jobject.getString("error_msg");

                if(error){
                    Toaster.show(rv_root,error_msg, Snackbar.LENGTH_INDEFINITE);
                }
                else {
                    Toaster.show(rv_root,error_msg, Snackbar.LENGTH_INDEFINITE);
                    // The form is reset before leaving, so the screen is blank if the user comes
                    // back to it.
                    regTypeSpinner.setSelection(0);
                    edt_group_description.setText("");
                    edt_group_name.setText("");
                    if (getCallingActivity() != null) {
                        finish();
                    } else {
                        startActivity(new Intent(NewFarmerGroupActivity.this, FarmerGroupsListActivity.class));
                        finish();
                    }

                }



            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
        }
    }
}
