/*
 * Shows a form for one farmer's employment details and, when the device has a network, loads any
 * saved record from the server on open. onCreate fills the employment-status spinner from MyApp
 * and then calls checkEmploymentDetails. On success that call passes the returned "data" object to
 * updateUiValues, which copies the values into the form, disables every input and hides submit.
 * Tapping submit calls RecordEmploymentDetails, which sends the checkboxes, the spinner choice and
 * every field's text as a string map. A success reply triggers checkEmploymentDetails again, so a
 * saved form ends read-only; both requests share the dialog field and the current farmer id from
 * PrefManager.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.networking.APIService;
import com.selretec.ebslwvt.networking.RetrofitClientInstance;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.gson.JsonObject;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FarmerEmploymentActivity extends AppCompatActivity {


    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call and
     * after the binding is cleared.
     */
    @BindView(R.id.spinner_farmer_employment)
    Spinner spinner_farmer_employment;
    @BindView(R.id.fmr_working_place)
    EditText edt_workplace;
    @BindView(R.id.self_employed_farming)
    CheckBox chk_farming;

    @BindView(R.id.self_employed_enterprise)
    CheckBox chk_enterprise;


    /**
     * The full-time enterprise inputs hold the male and female counts and a rate; each is sent as
     * the raw text typed, with no number check.
     */
    @BindView(R.id.farm_enterprise_full_time_male)
    EditText edt_employee_enterprise_full_time_male;
    @BindView(R.id.farm_enterprise_full_time_female)
    EditText edt_employee_enterprise_full_time_female;
    @BindView(R.id.farm_enterprise_full_time_average_rate)
    EditText edt_employee_enterprise_full_time_rate;


    /**
     * The seasonal enterprise inputs add a daily rate and a number of days to the male and female
     * counts.
     */
    @BindView(R.id.farm_enterprise_seasonal_male)
    EditText edt_employee_enterprise_seasonal_male;
    @BindView(R.id.farm_enterprise_seasonal_female)
    EditText edt_employee_enterprise_seasonal_female;
    @BindView(R.id.farm_enterprise_seasonal_daily_rate)
    EditText edt_employee_enterprise_seasonal_rate;
    @BindView(R.id.farm_enterprise_seasonal_days)
    EditText edt_employee_enterprise_seasonal_days;


    /**
     * The off-farm inputs hold only counts, with no rate or days.
     */
    @BindView(R.id.off_farm_full_time_male)
    EditText edt_off_farm_full_time_male;
    @BindView(R.id.off_farm_full_time_female)
    EditText edt_off_farm_full_time_female;

    @BindView(R.id.off_farm_seasonal_male)
    EditText edt_off_farm_seasonal_male;
    @BindView(R.id.off_farm_seasonal_female)
    EditText edt_off_farm_seasonal_female;

    @BindView(R.id.bt_submit)
    Button btn_submit;
    /**
     * Adapter positions match spinner positions, and each Item's getItemId is the server-side
     * employment type, which is what gets sent and matched on load.
     */
    private CustomSpinnerAdapter employment_status_adapter;
    private List<Item> employment_status = new ArrayList<>();
    /**
     * Each request replaces this field with a new dialog before showing it, and that request's
     * callbacks dismiss it through the field.
     */
    ProgressDialog dialog;


    /**
     * These three are set only in RecordEmploymentDetails, just before sending; the two checkbox
     * flags are 1 when checked and 0 otherwise.
     */
    int employment_type;
    int emplyment_farming = 0;
    int employment_enterprise = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_employment);
        // Binding must follow setContentView so the ids exist; it also attaches the bt_submit
        // click to proceed.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.employment_details);
        }

        // The spinner must be filled before checkEmploymentDetails runs, because updateUiValues
        // searches this adapter to select the saved type.
        employment_status = MyApp.getFarmerEmploymentStatus(this);
        employment_status_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, employment_status);
        spinner_farmer_employment.setAdapter(employment_status_adapter);
        Log.e("Offline Farmer ID : ", "" + PrefManager.getCurrentFarmerOfflineId());
        Log.e("Online Farmer ID : ", "" + PrefManager.getCurrentFarmerId());


        // Without a network no load happens, so the form stays empty and editable.
        if (MyApp.hasNetwork()) {
            checkEmploymentDetails();
        }


    }


    /**
     * Offline, a tap only writes a log line and nothing is saved or queued.
     */
    @OnClick({R.id.bt_submit})
    public void proceed() {

        if (MyApp.hasNetwork()) {
            RecordEmploymentDetails();
        } else {
            Log.e("Offline Farmer ID : ", "" + PrefManager.getCurrentFarmerId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen; the item is still passed to the superclass for
        // its return value.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a map of 17 string parameters from the form and the logged-in officer, then shows a
     * loading dialog while the request runs. Empty fields go as "" since no field is validated.
     */
    private void RecordEmploymentDetails() {

        emplyment_farming = chk_farming.isChecked() ? 1 : 0;
        employment_enterprise = chk_enterprise.isChecked() ? 1 : 0;

        // Example: if position 2 is selected and that Item's id is 5, employment_type is sent as
        // "5".
        employment_type = employment_status_adapter.getItem(spinner_farmer_employment.getSelectedItemPosition()).getItemId();
        APIService service = RetrofitClientInstance.getClient().create(APIService.class);
        Map<String, String> params = new HashMap<>();
        params.put("farming", "" + emplyment_farming);
        params.put("enterprise", "" + employment_enterprise);
        params.put("employment_type", "" + employment_type);
        params.put("employment_description", edt_workplace.getEditableText().toString());


        params.put("enterprise_full_time_males", edt_employee_enterprise_full_time_male.getEditableText().toString());
        params.put("enterprise_full_time_females", edt_employee_enterprise_full_time_female.getEditableText().toString());
        params.put("enterprise_rate", edt_employee_enterprise_full_time_rate.getEditableText().toString());
        params.put("enterprise_seasonal_males", edt_employee_enterprise_seasonal_male.getEditableText().toString());
        params.put("enterprise_seasonal_females", edt_employee_enterprise_seasonal_female.getEditableText().toString());
        params.put("enterprise_seasonal_daily_rate", edt_employee_enterprise_seasonal_rate.getEditableText().toString());
        params.put("enterprise_seasonal_days", edt_employee_enterprise_seasonal_days.getEditableText().toString());
        params.put("off_farm_full_time_males", edt_off_farm_full_time_male.getEditableText().toString());
        params.put("off_farm_full_time_females", edt_off_farm_full_time_female.getEditableText().toString());

        params.put("off_farm_seasonal_males", edt_off_farm_seasonal_male.getEditableText().toString());
        params.put("off_farm_seasonal_females", edt_off_farm_seasonal_female.getEditableText().toString());

        // The officer is the logged-in user and the farmer is the one currently selected in
        // PrefManager.
        params.put("officer_id", "" + PrefManager.getUser().getUserId());
        params.put("farmer_id", "" + PrefManager.getCurrentFarmerId());


        Call<JsonObject> call = service.newFarmerEmploymentRecord(params);
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed only while the activity still exists, since the reply
                // can arrive after the screen has closed.
                if (!isDestroyed()) dialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is re-parsed with org.json; a missing "error" or
                        // "error_msg" key throws JSONException, which is only printed, so the user
                        // sees no message.
                        JSONObject Jobject = new JSONObject(response.body().toString());
                        boolean error = Jobject.getBoolean("error");
                        String msg = Jobject.getString("error_msg");
                        // In both branches the server's message stays in a snackbar until
                        // dismissed.
                        if (error) {
                            Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);

                        } else {
                            // Reload the saved record so the form shows it read-only
                            checkEmploymentDetails();
                            Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-success HTTP status shows only a short generic toast, not the server
                    // text.
                    Toast.makeText(FarmerEmploymentActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isDestroyed()) dialog.dismiss();
                t.printStackTrace();
                // Network or conversion failures land here, and the throwable's text is shown to
                // the user.
                Toast.makeText(FarmerEmploymentActivity.this, "Server Unavailable : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fetches the saved record for the current farmer. A reply with error true shows its
     * error_msg; otherwise "data" goes to updateUiValues.
     */
    private void checkEmploymentDetails() {
        APIService service = RetrofitClientInstance.getClient().create(APIService.class);
        Call<JsonObject> call = service.getFarmerEmploymentRecord(PrefManager.getCurrentFarmerId());
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isDestroyed()) dialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        JSONObject Jobject = new JSONObject(response.body().toString());
                        boolean error = Jobject.getBoolean("error");

                        if (error) {
                            String msg = Jobject.getString("error_msg");
                            Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);

                        } else {
                            // "data" must be an object. A missing key inside updateUiValues throws
                            // part way, leaving the fields set so far filled but still editable.
                            JSONObject data = Jobject.getJSONObject("data");
                            updateUiValues(data);
                            Log.e("Response", data.toString());

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(FarmerEmploymentActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isDestroyed()) dialog.dismiss();
                t.printStackTrace();
                Toast.makeText(FarmerEmploymentActivity.this, "Server Unavailable : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Selects the spinner entry whose item id equals employment_type, then fills and locks the
     * form. If no entry matches, the spinner keeps its current selection. The keys read here
     * differ from some keys sent on save, for example enterprise_fulltime_males versus
     * enterprise_full_time_males.
     */
    private void updateUiValues(JSONObject data) throws JSONException {


        for (int i = 0; i < employment_status_adapter.getCount(); i++) {
            if (employment_status_adapter.getItem(i).getItemId() == data.getInt("employment_type")) {
                spinner_farmer_employment.setSelection(i);
                break;
            }
        }

        edt_workplace.setText(data.getString("employment_desc"));
        chk_enterprise.setChecked(data.getInt("enterprise") == 1);
        chk_farming.setChecked(data.getInt("farming") == 1);

        // getInt turns a numeric value into an int, so a stored 12.5 would appear as "12"; the ""
        // prefix makes the int a string for setText.
        edt_employee_enterprise_full_time_male.setText("" + data.getInt("enterprise_fulltime_males"));
        edt_employee_enterprise_full_time_female.setText("" + data.getInt("enterprise_fulltime_females"));
        edt_employee_enterprise_full_time_rate.setText("" + data.getInt("enterprise_rate"));
        edt_employee_enterprise_seasonal_male.setText("" + data.getInt("enterprise_seasonal_males"));
        edt_employee_enterprise_seasonal_female.setText("" + data.getInt("enterprise_seasonal_females"));
        edt_employee_enterprise_seasonal_rate.setText("" + data.getInt("enterprise_seasonal_rate"));
        edt_employee_enterprise_seasonal_days.setText("" + data.getInt("enterprise_seasonal_days"));
        edt_off_farm_full_time_male.setText("" + data.getInt("off_farm_fulltime_males"));
        edt_off_farm_full_time_female.setText("" + data.getInt("off_farm_fulltime_females"));
        edt_off_farm_seasonal_male.setText("" + data.getInt("off_farm_seasonal_males"));
        edt_off_farm_seasonal_female.setText("" + data.getInt("off_farm_seasonal_females"));

        // With every input disabled and submit removed, a loaded record cannot be sent again from
        // this screen.
        spinner_farmer_employment.setEnabled(false);
        spinner_farmer_employment.setBackgroundColor(getResources().getColor(R.color.white));
        edt_workplace.setEnabled(false);
        chk_enterprise.setEnabled(false);
        chk_farming.setEnabled(false);
        edt_employee_enterprise_full_time_male.setEnabled(false);
        edt_employee_enterprise_full_time_female.setEnabled(false);
        edt_employee_enterprise_full_time_rate.setEnabled(false);
        edt_employee_enterprise_seasonal_male.setEnabled(false);
        edt_employee_enterprise_seasonal_female.setEnabled(false);
        edt_employee_enterprise_seasonal_rate.setEnabled(false);
        edt_employee_enterprise_seasonal_days.setEnabled(false);
        edt_off_farm_full_time_male.setEnabled(false);
        edt_off_farm_full_time_female.setEnabled(false);
        edt_off_farm_seasonal_male.setEnabled(false);
        edt_off_farm_seasonal_female.setEnabled(false);
        edt_off_farm_seasonal_female.setBackgroundColor(getResources().getColor(R.color.white));
        // GONE also removes the button's space from the layout.
        btn_submit.setVisibility(View.GONE);
    }


}
