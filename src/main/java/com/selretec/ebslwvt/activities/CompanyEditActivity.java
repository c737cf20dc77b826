/*
 * Edits an existing company. onCreate seeds the fields from intent extras, fills the text boxes,
 * and builds three spinners: the local market list plus a "no market" entry with id 0, and fixed
 * lists of company types and registration types. Each spinner is preselected by id. On submit,
 * proceed() reads the spinner ids and free-text fields, and validateInputs() reads and checks the
 * rest. Only if both checks pass does UpdateCompany post everything as a multipart form with the
 * officer's village, user id and device location. The reply's error_msg is shown, and a success
 * opens the dashboard and closes this screen. The fields are shared state: onCreate seeds them,
 * submit overwrites them, and the task reads them.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Edits a company whose current values arrive as intent extras from CompanyListFragment. Every
 * field is posted as a multipart form, and on success the user goes to the dashboard.
 */
public class CompanyEditActivity extends AppCompatActivity {

    /**
     * These hold the values that get posted. They are first set from intent extras, then replaced
     * from the form and spinners when the user submits.
     */
    private String name;
    private String idnum;
    private String phone;
    private int market_id;
    private String address;
    private int reg_type;
    private String owner;
    private String assets;
    private String employees;
    private int company_type;
    private int company_id;

    EditText edt_idnum;
    EditText edt_phone;
    EditText edt_fname;
    EditText edt_address;
    EditText edt_company_owner;
    EditText edt_company_assets;
    EditText edt_company_employees;
    Spinner marketSpinner;
    Spinner companyType;
    Spinner registrationType;

    /**
     * The initial empty list is replaced in onCreate by the list from the local database.
     */
    private List<Item> markets = new ArrayList<>();
    private List<Item> types = new ArrayList<>();
    private List<Item> regtypes = new ArrayList<>();

    private CustomSpinnerAdapter market_adapter;
    private CustomSpinnerAdapter company_adapter;
    private CustomSpinnerAdapter reg_type_adapter;

    private String TAG = "eBSLWVT";

    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edt_idnum = findViewById(R.id.farmer_idnumber);
        edt_phone = findViewById(R.id.et_phone);
        edt_fname = findViewById(R.id.officer_first_name);
        edt_address = findViewById(R.id.address);
        edt_company_owner = findViewById(R.id.enterprise_owner);
        edt_company_assets = findViewById(R.id.enterprise_assets);
        edt_company_employees = findViewById(R.id.enterprise_employees);
        marketSpinner = findViewById(R.id.cpg_spinner);
        companyType = findViewById(R.id.enterprise_spinner);
        registrationType = findViewById(R.id.type_of_reg);
        findViewById(R.id.bt_submit).setOnClickListener(v -> proceed());

        // Missing extras give 0 for ints and null for strings. A missing market therefore
        // preselects the "no market" entry (id 0). A missing type or reg_type matches no id, so
        // those spinners stay on their first entries ("Food Vendor", "Business Name").
        company_id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        idnum = getIntent().getStringExtra("idnum");
        phone = getIntent().getStringExtra("phone");
        market_id = getIntent().getIntExtra("market", 0);
        address = getIntent().getStringExtra("address");
        company_type = getIntent().getIntExtra("type", 0);
        reg_type = getIntent().getIntExtra("reg_type", 0);
        assets = getIntent().getStringExtra("assets");
        employees = getIntent().getStringExtra("employees");
        owner = getIntent().getStringExtra("owner");

        setTitle(getString(R.string.ent_company) + " - " + name);

        edt_fname.setText(name);
        edt_idnum.setText(idnum);
        edt_phone.setText(phone);
        edt_address.setText(address);
        edt_company_owner.setText(owner);
        edt_company_assets.setText(assets);
        edt_company_employees.setText(employees);

        // The markets offered are those NewCompanyFragment offers, with its "No Market" entry last.
        markets = new DatabaseHelper(this).getAllCpgs();
        // Added last, so the database markets keep their positions. Id 0 is what gets posted when
        // no market is chosen.
        markets.add(new Item(0, getString(R.string.ent_no_market)));
        market_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, markets);
        marketSpinner.setAdapter(market_adapter);
        // Must run after setAdapter, because select() searches the adapter's items for the id.
        select(marketSpinner, market_adapter, market_id);

        // The ids 1 to 10 are the values posted as "type". They run in list order, so id n sits at
        // position n - 1.
        types.add(new Item(1, "Food Vendor"));
        types.add(new Item(2, "Informal Retailer"));
        types.add(new Item(3, "Food Processor"));
        types.add(new Item(4, "Wholesale Buyer"));
        types.add(new Item(5, "Warehouse and storage"));
        types.add(new Item(6, "Refrigeration fabricators"));
        types.add(new Item(7, "Equipment supplier"));
        types.add(new Item(8, "Packaging material"));
        types.add(new Item(9, "Agro-dealer"));
        types.add(new Item(10, "Logistics/Transport"));
        company_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, types);
        companyType.setAdapter(company_adapter);
        select(companyType, company_adapter, company_type);

        // The ids 1 to 8 are posted as "reg_type".
        regtypes.add(new Item(1, "Business Name"));
        regtypes.add(new Item(2, "Company"));
        regtypes.add(new Item(3, "Cooperative"));
        regtypes.add(new Item(4, "SACCO"));
        regtypes.add(new Item(5, "AMCOS"));
        regtypes.add(new Item(6, "CBO"));
        regtypes.add(new Item(7, "Self-help Group"));
        regtypes.add(new Item(8, "None"));
        reg_type_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, regtypes);
        registrationType.setAdapter(reg_type_adapter);
        select(registrationType, reg_type_adapter, reg_type);
    }

    /** Preselects the entry with the given id; without one the spinner keeps its first entry. */
    private static void select(Spinner spinner, CustomSpinnerAdapter adapter, int id) {
        // A linear scan where the first match wins, so with duplicate ids the earlier entry is
        // chosen. For example, market_id 0 lands on the appended entry at position markets.size()
        // - 1.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getItemId() == id) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Spinner ids and address, employees and assets are copied into the fields before validation.
     * Those three text fields are not checked and may be sent empty. validateInputs() fills the
     * remaining fields. The upload starts only when validation passes and MyApp.hasNetwork() is
     * true.
     */
    public void proceed() {
        market_id = market_adapter.getItem(marketSpinner.getSelectedItemPosition()).getItemId();
        company_type = company_adapter.getItem(companyType.getSelectedItemPosition()).getItemId();
        reg_type = reg_type_adapter.getItem(registrationType.getSelectedItemPosition()).getItemId();

        address = edt_address.getEditableText().toString();
        employees = edt_company_employees.getEditableText().toString();
        assets = edt_company_assets.getEditableText().toString();

        if (validateInputs() && MyApp.hasNetwork()) {
            new UpdateCompany().execute();
        }
    }

    /** The checks of the company form: phone, name, owner and id number, stopping at the first failure. */
    public boolean validateInputs() {
        // Leading zeros are stripped before the length check, and the stripped value is the one
        // posted. For example, "0712345678" becomes "712345678" (9 characters, passes), while
        // "00001234" becomes "1234" (4 characters, rejected).
        phone = edt_phone.getEditableText().toString().replaceAll("^0*", "");
        if (phone.length() < 5) {
            Toaster.show(edt_phone, getString(R.string.wrong_phone));
            return false;
        }

        name = edt_fname.getEditableText().toString();
        // Only emptiness is rejected, so a name of spaces passes.
        if (name.length() < 1) {
            Toaster.show(edt_fname, getString(R.string.wrong_fname));
            return false;
        }

        owner = edt_company_owner.getEditableText().toString();
        if (owner.length() < 1) {
            Toaster.show(edt_company_owner, "Company Owner cannot be Blank");
            return false;
        }

        idnum = edt_idnum.getEditableText().toString();
        // The id number needs at least 6 characters, but its content is not checked.
        if (idnum.length() < 6) {
            Toaster.show(edt_idnum, getString(R.string.wrong_idnum));
            return false;
        }
        return true;
    }

    /**
     * The field initializers run when proceed() constructs the task on the UI thread. Village id,
     * user id and location are therefore captured at submit time. When no location is available,
     * lat and long go out as 0.
     */
    private class UpdateCompany extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://backend.example/index.php/app/ebslpi/update_company";
        int village_id = PrefManager.getUser().getVillageId();
        int user_id = PrefManager.getUser().getUserId();
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(CompanyEditActivity.this);
        double longitude = 0;
        double latitude = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(CompanyEditActivity.this);
            dialog.setMessage(getString(R.string.uploading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }
            // Ints and doubles are sent as text through "" + value; for example, a latitude of 0
            // is sent as "0.0".
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("id", "" + company_id)
                    .addFormDataPart("fname", name)
                    .addFormDataPart("phone", phone)
                    .addFormDataPart("idnum", idnum)
                    .addFormDataPart("market", "" + market_id)
                    .addFormDataPart("officer", "" + user_id)
                    .addFormDataPart("village", "" + village_id)
                    .addFormDataPart("lat", "" + latitude)
                    .addFormDataPart("long", "" + longitude)
                    .addFormDataPart("owner", owner)
                    .addFormDataPart("assets", assets)
                    .addFormDataPart("employees", employees)
                    .addFormDataPart("address", address)
                    .addFormDataPart("type", "" + company_type)
                    .addFormDataPart("reg_type", "" + reg_type)
                    .build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                // The body is returned only for a successful HTTP status. Otherwise the response
                // is closed and null is returned, as it is after an IOException.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    return response.body().string();
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;
        }

        /**
         * A reply that is not a JSON object with both "error" and "error_msg", including a failed
         * request, falls into the catch branch. That branch shows the generic error text followed
         * by the raw response.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                // The server's message is shown on every parsed reply, success or error, and stays
                // until dismissed.
                Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                if (!error) {
                    // On success the app starts a fresh EbslCvtfDashboardActivity rather than
                    // returning to the screen that opened this one.
                    startActivity(new Intent(CompanyEditActivity.this, EbslCvtfDashboardActivity.class));
                    finish();
                }
            } catch (Exception e) {
                Log.e(TAG, "" + response);
                Toaster.show(findViewById(R.id.lrootview), getString(R.string.error_occured) + response, Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
}
