/*
 * Registers a new S4T group from a form that takes a name, an optional description and a
 * registration type chosen in a spinner. On send, the inputs are checked first. With a network,
 * the group is posted as a multipart form on a background task, and the JSON reply decides whether
 * to report an error or to clear the form and leave. Without a network, the user confirms a dialog
 * and the group is saved as a HouseHold row in the local database instead. Both paths read the
 * name and description from fields that validation fills.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NewS4TActivity extends AppCompatActivity {

    @BindView(R.id.et_group_name)
    TextInputEditText edt_group_name;

    @BindView(R.id.et_group_description)
    TextInputEditText edt_group_description;

    @BindView(R.id.edt_group_reg_type)
    Spinner regTypeSpinner;

    @BindView(R.id.content)
    RelativeLayout rv_root;

    String group_name;
    String group_description;

    String TAG = "eBSLWVT";
    OkHttpClient client;
    private List<Item> reg_types;
    CustomSpinnerAdapter reg_type_adapter;
    DatabaseHelper db;

    {
        // The client is built in an instance initializer, so it exists before onCreate runs;
        // Registers4t uses it for its POST.
        client = MyApp.provideOkHttpClient(); // client I use to create HTTP requests using the okhttp3 library
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_s4_t);
        ButterKnife.bind(this);
//        Toolbar setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.female) + "  " + getString(R.string.new_s4t));
            getSupportActionBar().setIcon(R.drawable.tz_logo);

        }
        this.db = new DatabaseHelper(this);
        this.reg_types = MyApp.groupRegistrationType(this);

        // The spinner's position maps to an Item in reg_types, and that Item's id is the
        // registration type that is later sent or stored.
        this.reg_type_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, this.reg_types);
        this.regTypeSpinner.setAdapter(this.reg_type_adapter);

    }

    @OnClick(R.id.bt_send)
    public void submit() {

        // Validation copies the text boxes into group_name and group_description, and both paths
        // below read those fields, so it must run first.
        if (validatePassInputs()) {
            if (MyApp.hasNetwork()) {
                new Registers4t().execute();
            } else {
                AlertDialog.Builder builder;
                // The Material dialog theme is used only on API 21 and up; older devices get the
                // default builder theme.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(NewS4TActivity.this, android.R.style.Theme_Material_Light_Dialog);
                } else {
                    builder = new AlertDialog.Builder(NewS4TActivity.this);
                }
                builder.setTitle(R.string.offline_hh_reg)
                        .setMessage(R.string.offline_farmer_reg_desc)
                        .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The group is stored only when the positive button is tapped; a
                                // dismissed dialog saves nothing.
                                s4tofflineRegister();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }

        }


    }

    public boolean validatePassInputs() {
        group_name = edt_group_name.getEditableText().toString();
        group_description = edt_group_description.getEditableText().toString();

        // Only the name is checked, and only for being empty: a name of spaces passes, and an
        // empty description is accepted.
        if (group_name.equals("")) {
            Toaster.show(edt_group_name, getString(R.string.s4t_name_very_short));
            return false;
        }

        return true;
    }

    public void s4tofflineRegister() {
        // The currently selected spinner position is turned into the registration type id through
        // the adapter's item.
        int reg_type = this.reg_type_adapter.getItem(this.regTypeSpinner.getSelectedItemPosition()).getItemId();

        HouseHold household = new HouseHold();
        household.setHhName(this.group_name);
        household.setVulnerabilty(reg_type);
        household.setDescription(this.group_description);
        household.setVillageId(PrefManager.getUser().getVillageId());
        household.setOfficerid(PrefManager.getUser().getUserId());
        // The coordinates are stored as strings built by concatenation, so a double such as 1.5
        // becomes "1.5".
        household.setLatitude("" + MyApp.getLatitude());
        household.setLongitude("" + MyApp.getLongitude());
        // The offline id joins the user id and the current time in milliseconds; for example, user
        // 12 at 5000 ms gives "12_5000".
        household.setOfflineID(PrefManager.getUser().getUserId() + "_" + (new Date()).getTime());
        household.setSyncStatus(0);
        household.setHouseHoldId(0);

        this.db.createOfflineS4t(household);
        // getCallingActivity is non-null only when this screen was started for a result.
        // S4TListActivity starts it with startActivity and finishes itself, so the else branch is
        // what reopens the list.
        if (getCallingActivity() != null) {
            finish();
        } else {
            startActivity(new Intent(this, S4TListActivity.class));
            finish();
        }
    }

    private class Registers4t extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        String url = "https://s4t-server.example/index.php/app/ebslpi/new_s4t";

        /**
         * These field initializers run when submit calls new Registers4t() on the UI thread, so
         * the village, location and spinner choice are captured at the moment send is tapped.
         */
        int village_id = PrefManager.getUser().getVillageId();

        // initialise the location and get the longitudes
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(NewS4TActivity.this);
        int reg_type = reg_type_adapter.getItem(regTypeSpinner.getSelectedItemPosition()).getItemId();
        /**
         * The coordinates stay 0 when no location was found, and 0 is then sent for both.
         */
        double longitude = 0;
        double latitude = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The Location was obtained at construction; its values are copied here before the
            // task runs.
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }
            dialog = new ProgressDialog(NewS4TActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            // Perform the HTTP POST request
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Every part is sent as a string. The name and description come from the outer fields
            // set by validatePassInputs.
            builder.addFormDataPart("village_id", "" + this.village_id);
            builder.addFormDataPart("user_id", "" + PrefManager.getUser().getUserId());
            builder.addFormDataPart("name", group_name);
            builder.addFormDataPart("description", group_description);
            builder.addFormDataPart("reg_type", "" + this.reg_type);
            builder.addFormDataPart("lat", "" + latitude);
            builder.addFormDataPart("long", "" + longitude);


            RequestBody formBody = builder.build();

            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                // A blocking execute is acceptable here because doInBackground runs off the main
                // thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    // The body is read only for a successful status. A non-success status closes
                    // the response and falls through to return null, as an IOException does.
                    String response_ = response.body().string();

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
            dialog.dismiss();

            try {
                // A null or non-JSON response throws here. It is caught, an error message is shown,
                // and the form keeps its text so the user can tap send again.
                JSONObject Jobject = new JSONObject(response);
//                except the values from the returned jsonobject
                boolean error = Jobject.getBoolean("error");
                // Both keys must be present; a missing key throws a JSONException and lands in the
                // catch below.
                String error_msg = Jobject.getString("error_msg");

                if (error) {
                    Toaster.show(rv_root, error_msg, Snackbar.LENGTH_INDEFINITE);
                } else {

//                    registration successful
                    Toaster.show(rv_root, error_msg, Snackbar.LENGTH_INDEFINITE);
                    // The form is reset before the screen leaves or is replaced by the list.
                    regTypeSpinner.setSelection(0);
                    edt_group_description.setText("");
                    edt_group_name.setText("");
//                    close the activity or check where we called it
                    if (getCallingActivity() != null) {
                        finish();
                    } else {
//                        goto the group list
                        Intent iListGroup = new Intent(NewS4TActivity.this, S4TListActivity.class);
                        startActivity(iListGroup);
                        finish();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                Toaster.show(rv_root, getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
//          close the activity on  pressing the home button on the action bar
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the screen; the event still passes to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
