/*
 * Lets a buyer turn a quotation into a contract. onCreate fills the form from intent extras and
 * the stored user, and sets up two spinners and two date pickers. The submit button runs
 * validatePassInputs, which copies every input into the string fields, then shows a confirmation
 * dialog whose button starts CreateContract. The task posts those fields as a form, reads the JSON
 * reply, and shows either an indefinite snackbar or a result dialog. From that dialog the buyer
 * can go back to the buyer main screen or open a share screen with plain-text and HTML summaries
 * built from the same fields.
 */
package com.selretec.ebslwvt.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds the form state in package-private fields. The inner task and its click handlers read these
 * later, so they must hold what validatePassInputs last copied from the views.
 */
public class BuyerNewContractActivity extends AppCompatActivity {

    /**
     * Root layout used as the anchor view for every snackbar the task shows.
     */
    @BindView(R.id.content)
    RelativeLayout rv_root;
    /**
     * Not bound by ButterKnife. onCreate looks it up by id before calling setSupportActionBar.
     */
    Toolbar toolbar;
    @BindView(R.id.et_variety)
    EditText edtVariety;
    @BindView(R.id.et_grade)
    EditText edtGrade;
    @BindView(R.id.et_packaging_type)
    EditText edtPackaging;
    @BindView(R.id.packaging_weight)
    EditText edtPackageWeight;
    @BindView(R.id.edt_packages_quantity)
    EditText edtPackageQuantity;
    @BindView(R.id.edt_package_price)
    EditText edtPackagePrice;
    @BindView(R.id.delivery_pickup_location)
    EditText edt_delivery_pickup_location;
    @BindView(R.id.contracting_officer)
    EditText edtContractingOfficer;
    @BindView(R.id.delivery_date)
    EditText edtDeliveryDate;
    @BindView(R.id.contract_start_date)
    EditText edtContractStart;
    @BindView(R.id.contract_end_date)
    EditText edtContractEnd;
    @BindView(R.id.contracting_officer_position)
    EditText edtContractingOfficerPosition;
    @BindView(R.id.delivery_time)
    EditText edtDeliveryTime;
    @BindView(R.id.remarks)
    EditText edtRemarks;
    @BindView(R.id.delivery_frequency)
    Spinner deliveryFrequencySpinner;
    @BindView(R.id.order_company)
    Spinner orderCompanySpinner;
    @BindView(R.id.package_weight_layout)
    TextInputLayout packageWeightLayout;
    @BindView(R.id.availability_date_layout)
    TextInputLayout dateLayout;

    /**
     * Backing lists for the two spinners. Each Item pairs a numeric id with a display name, and
     * the task reads the selection back through the adapters.
     */
    private List<Item> delivery_frequencies = new ArrayList<>();
    private List<Item> order_companies = new ArrayList<>();

    /**
     * Several of these start as intent extras and are overwritten from the edit texts on each
     * submit. The officer, location and contract date fields are only ever set by
     * validatePassInputs.
     */
    String farmer, farmer_code, crop_name, quantity, price, unit, description, prodDetails, variety,
            grade, package_type, contracting_officer, contracting_officer_position, delivery_location,
            contract_start_date, contract_end_date;
    /**
     * package_weight is the integer extra used only to prefill the field. package_weight_str is
     * the edited text that is sent and multiplied in the totals.
     */
    String package_weight_str;
    int package_weight;
    int activity_id;

    /**
     * One calendar shared by both date pickers. Whichever date was picked last becomes the
     * starting date shown by the next picker, start or end.
     */
    private Calendar myCalendar;
    private CustomSpinnerAdapter frequencyAdapter, orderCompanyAdapter;

    private String TAG = "eBSLWVT";

    IntentIntegrator integrator;

    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_new_contract);
        ButterKnife.bind(this);

        integrator = new IntentIntegrator(this);

        crop_name = PrefManager.getCurrentCropName();
        // getExtras() returns null for an intent without extras, and this line would then throw. A
        // missing "activityId" key gives 0.
        activity_id = getIntent().getExtras().getInt("activityId");

        // The quotation id is appended straight after the label, so id 42 gives the label followed
        // by "42".
        setTitle(getString(R.string.quatation_number_id) + activity_id);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myCalendar = Calendar.getInstance();
        // Ids 1 to 3 exist here, but the task sends the selected item's name, so the server
        // receives the localized label rather than the id.
        delivery_frequencies.add(new Item(1, getString(R.string.weekly)));
        delivery_frequencies.add(new Item(2, getString(R.string.monthly)));
        delivery_frequencies.add(new Item(3, getString(R.string.entire_contract)));

        frequencyAdapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, delivery_frequencies);
        deliveryFrequencySpinner.setAdapter(frequencyAdapter);

        // For the order company the task sends only the item id, so the server gets 1 or 2
        // depending on which entry is selected.
        order_companies.add(new Item(1, ""));
        order_companies.add(new Item(2, ""));

        orderCompanyAdapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, order_companies);
        orderCompanySpinner.setAdapter(orderCompanyAdapter);

        //** retrieving data passed from previous activity
        farmer = getIntent().getStringExtra("farmer");
        farmer_code = getIntent().getStringExtra("farmer_code");
        quantity = getIntent().getStringExtra("quantity");
        price = getIntent().getStringExtra("price");
        unit = getIntent().getStringExtra("unit");
        description = getIntent().getStringExtra("description");
        prodDetails = getIntent().getStringExtra("product_details");
        variety = getIntent().getStringExtra("variety");
        grade = getIntent().getStringExtra("grade");
        package_type = getIntent().getStringExtra("package_type");
        // Read as an int rather than a string. A missing key gives 0, which the field then shows
        // as "0", and validation rejects that until it is edited.
        package_weight = getIntent().getExtras().getInt("package_weight");


        edtVariety.setText(variety);
        edtGrade.setText(grade);
        edtPackaging.setText(package_type);
        edtPackageWeight.setText("" + package_weight);
        // The officer name defaults to the logged-in user's first and last name joined by a space.
        // The position field is left for the user to fill in.
        edtContractingOfficer.setText(PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname());
        // String concatenation turns a missing quantity extra into the visible text "null", and
        // the same applies to price below.
        edtPackageQuantity.setText("" + quantity);
        edtPackagePrice.setText("" + price);
        // The unit extra is appended to the hint, so a unit of "kg" labels the field as weight per
        // package followed by "kg".
        packageWeightLayout.setHint(getString(R.string.weight_per_package) + " " + unit);

        /// Dates
        DatePickerDialog.OnDateSetListener ContractStartDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edtContractStart.setText(sdf.format(myCalendar.getTime()));

            }

        };

        // Same as the start listener but writes to the end field. Because the calendar is shared,
        // picking an end date also moves where the next start picker opens.
        DatePickerDialog.OnDateSetListener ContractEndDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edtContractEnd.setText(sdf.format(myCalendar.getTime()));

            }

        };
        // The picker opens on the shared calendar's date, which is the current date until the user
        // picks one.
        edtContractStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(BuyerNewContractActivity.this, ContractStartDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        edtContractEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(BuyerNewContractActivity.this, ContractEndDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    /**
     * Inflates the shared settings menu but hides the notification entry. Returning true makes the
     * menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        menu.findItem(R.id.menu_notification).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button is handled here. It finishes the activity without submitting
        // anything, and every other item goes to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validation runs first and also refreshes every string field, so the dialog and the task both
     * see the values currently on screen.
     */
    @OnClick(R.id.order_submit_button)
    public void submit() {

        if (validatePassInputs()) {

            showVerificationDialog();

        }
    }

    /**
     * Shows the supplier and asks for confirmation. Only the finish button starts the upload, so
     * closing the dialog any other way sends nothing.
     */
    public void showVerificationDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.new_order_confirmation_popup);

        TextView supplier_name = (TextView) dialog.findViewById(R.id.farmer);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.verification_title);
        TextView farmer_details_title = (TextView) dialog.findViewById(R.id.farmer_details_title);
        dialog_title.setText(R.string.new_contract_confirmation);
        farmer_details_title.setText(R.string.contract_confirmation_description);
        // Builds the supplier label followed by ": ", the farmer extra, and the farmer code in
        // parentheses.
        supplier_name.setText(getString(R.string.supplier) + ": " + farmer + " (" + farmer_code + ")");

        Button finish = (Button) dialog.findViewById(R.id.button_finish);
        finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The confirmation dialog is dismissed first, so the task is constructed and run
                // once, capturing the spinner values at that time.
                dialog.dismiss();
                new CreateContract().execute();

            }
        });

        dialog.show();

    }

    /**
     * Copies every input first and then checks in a fixed order, returning false at the first
     * failure after showing its message. Because the copy happens before the checks, the fields
     * are updated even when validation fails. The checks are exact text comparisons, so "0" is
     * rejected but "00", "0.0" or a lone space pass.
     */
    public boolean validatePassInputs() {
        quantity = edtPackageQuantity.getEditableText().toString();
        price = edtPackagePrice.getEditableText().toString();
        description = edtRemarks.getEditableText().toString();
        variety = edtVariety.getEditableText().toString();
        grade = edtGrade.getEditableText().toString();

        package_type = edtPackaging.getEditableText().toString();
        package_weight_str = edtPackageWeight.getEditableText().toString();
        contracting_officer = edtContractingOfficer.getEditableText().toString();
        contracting_officer_position = edtContractingOfficerPosition.getEditableText().toString();
        contract_start_date = edtContractStart.getEditableText().toString();
        contract_end_date = edtContractEnd.getEditableText().toString();

        delivery_location = edt_delivery_pickup_location.getEditableText().toString();

        // The dates can only be set through the pickers, so this catches only a date that was
        // never chosen.
        if (contract_start_date.equals("")) {
            Toaster.show(edtContractStart, getString(R.string.indicate_contract_start_date));
            return false;
        }
        if (contract_end_date.equals("")) {
            Toaster.show(edtContractEnd, getString(R.string.indicate_contract_end_date));
            return false;
        }
        // Both the officer name and the officer position must be non-empty. The name is prefilled
        // but the position starts blank.
        if (contracting_officer.equals("") || contracting_officer_position.equals("")) {

            Toaster.show(edtContractEnd, getString(R.string.contracting_officer_details_required));
            return false;
        }

        // Quantity must be neither empty nor exactly "0". It is later parsed with BigDecimal for
        // the totals.
        if (quantity.equals("") || quantity.equals("0")) {
            Toaster.show(edtPackageQuantity, getString(R.string.zero_quantity));
            return false;
        }

        if (price.equals("") || price.equals("0")) {
            Toaster.show(edtPackagePrice, getString(R.string.offer_price_cannot_be_zero));
            return false;
        }

        // Same rule for package weight, which is multiplied by quantity to get the total weight.
        if (package_weight_str.equals("") || package_weight_str.equals("0")) {
            Toaster.show(edtPackagePrice, getString(R.string.package_weight_cannot_be_zero));
            return false;
        }

        // The remarks text is required and is sent to the server as the "message" field.
        if (description.equals("")) {

            Toaster.show(edtPackageQuantity, getString(R.string.leave_message_to_supplier));
            return false;
        }


        return true;
    }

    /**
     * Field initializers run on the UI thread when the task is constructed. The crop and village
     * ids and the spinner choices are fixed at that moment, and doInBackground reads the
     * activity's string fields as validation left them.
     */
    private class CreateContract extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        /**
         * Set only when the call throws an IOException. onPostExecute checks it before anything
         * else.
         */
        IOException networkError;

        int village_id = PrefManager.getCurrentCv();
        int crop_id = PrefManager.getCurrentCropID();
        /**
         * Frequency is taken as its display name, while the order company is sent below as its
         * numeric id.
         */
        String delivery_freq = frequencyAdapter.getItem(deliveryFrequencySpinner.getSelectedItemPosition()).getItemName();
        int order_company = orderCompanyAdapter.getItem(orderCompanySpinner.getSelectedItemPosition()).getItemId();
        String order_company_string = orderCompanyAdapter.getItem(orderCompanySpinner.getSelectedItemPosition()).getItemName();

        String url = "https://app.example/index.php/app/ebslpi/create_contract";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BuyerNewContractActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The "" + prefix turns ints into text. The string fields all come from toString() in
            // validatePassInputs, so none is null here. The form keys are the names the server
            // reads and must not be renamed.
            RequestBody formBody = new FormBody.Builder()
                    .add("cropid", "" + crop_id)
                    .add("villageid", "" + village_id)
                    .add("contract_quantity", "" + quantity)
                    .add("contract_price", price)
                    .add("message", description)
                    .add("buyerid", "" + PrefManager.getUser().getUserId())
                    .add("variety", "" + variety)
                    .add("grade", "" + grade)
                    .add("activityid", "" + activity_id)
                    .add("units", "" + unit)
                    .add("package_type", "" + package_type)
                    .add("package_weight", package_weight_str)
                    .add("contracting_officer", "" + contracting_officer)
                    .add("contracting_officer_position", "" + contracting_officer_position)
                    .add("delivery_freqquency", "" + delivery_freq)
                    .add("delivery_town", "" + delivery_location)
                    .add("order_company", "" + order_company)
                    .add("contract_start_date", "" + contract_start_date)
                    .add("contract_end_date", "" + contract_end_date)

                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                // execute() blocks until the reply arrives, which is allowed only because this
                // runs on the background thread.
                final Response response = client.newCall(request).execute();
                // Only a 2xx reply has its body read and returned. Any other status closes the
                // response and falls through to return null with networkError still null.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
                networkError = e;
            }
            return null;

        }

        /**
         * A network error is shown first and stops here. Otherwise the reply is parsed, and any
         * parse or number failure lands in the catch at the end.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            if (networkError != null) {
                Toaster.show(rv_root, networkError.toString(), Snackbar.LENGTH_INDEFINITE);
                return;
            }
            try {
                // A null response, from a non-2xx status, makes this constructor
                // throw. The catch below then shows it as an indefinite snackbar.
                JSONObject Jobject = new JSONObject(response);

                // Both keys are required, and a missing one throws JSONException into the catch
                // below. error_msg is read and logged even on success.
                boolean error = Jobject.getBoolean("error");
                String message_ = Jobject.getString("error_msg");

                Log.e(TAG, message_);
                if (error) {
                    Toaster.show(rv_root, message_, Snackbar.LENGTH_INDEFINITE);
                } else {
                    // contract_id is read only on success. It appears in the dialog text and in
                    // the share title.
                    int contract_id = Jobject.getInt("contract_id");

                    // This local dialog shadows the task's progress dialog field, which was
                    // already dismissed above.
                    final Dialog dialog = new Dialog(BuyerNewContractActivity.this);
                    dialog.setContentView(R.layout.contract_generated_dialog);

                    Button finish = (Button) dialog.findViewById(R.id.button_finish);
                    Button share = (Button) dialog.findViewById(R.id.button_share);
                    TextView order_id_txt = (TextView) dialog.findViewById(R.id.order_num);
                    TextView order_total_txt = (TextView) dialog.findViewById(R.id.order_total);
                    // The layout's share button is relabeled to open the contract details screen.
                    share.setText(R.string.view_contract_details);

                    // The contract id is appended to the label, so id 17 shows the label followed
                    // by "17".
                    order_id_txt.setText(getString(R.string.contract_n0) + contract_id);
                    // BigDecimal accepts whole and decimal numbers. Validation only rejects the
                    // exact texts "" and "0", so non-numeric input still throws here and ends in
                    // the catch below. For example, 10 packages at 50 per package shows 500, and a
                    // price of 200 for 10 packages shows 2000.
                    order_total_txt.setText(MyApp.getValue(new BigDecimal(quantity).multiply(new BigDecimal(package_weight_str)).toPlainString()) + " " + unit + " " + getString(R.string.worth) + " " + getString(R.string.currency) + ". " + MyApp.getValue(new BigDecimal(price).multiply(new BigDecimal(quantity)).toPlainString()));

                    // Goes to the buyer main screen and finishes this activity, so Back cannot
                    // return to the submitted form.
                    finish.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(BuyerNewContractActivity.this, BuyerMainActivity.class);

                            startActivity(intent);
                            finish();

                        }
                    });
                    // Builds a title, a plain-text summary and an HTML table from the submitted
                    // fields, and passes all three to the share screen.
                    share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(BuyerNewContractActivity.this, QuotationShareActivity.class);

                            String title = getString(R.string.contract_n0) + contract_id + " " + getString(R.string.details);
                            // The buyer id shown is the code returned by MyApp.userTypeCode for
                            // this user type, followed by the user id.
                            int user_type = PrefManager.getUserType();
                            // Plain-text summary, one labeled line per field with a blank line
                            // between them. A separator line sets the additional information and
                            // terms apart from the contract data.
                            String all = getString(R.string.buyer_ebsl_id) + MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "\n\n" +
                                    getString(R.string.supplier_ebsl_id_str) + " " + farmer + " (" + farmer_code + ")" + "\n\n"
                                    + getString(R.string.quatation_number_id) + activity_id + "\n\n"
                                    + getString(R.string.product) + ": " + crop_name + "\n\n"
                                    + getString(R.string.variety) + ": " + variety + "\n\n"
                                    + getString(R.string.grade) + ": " + grade + "\n\n"
                                    + getString(R.string.type_of_packaging) + ": " + package_type + "\n\n"
                                    + getString(R.string.weight_per_package) + ": " + package_weight_str + " " + unit + "\n\n"
                                    + getString(R.string.no_of_packages_ordered) + quantity + " " + package_type + "\n\n"
                                    + getString(R.string.price_per_package_unit) + ": " + getString(R.string.currency) + "." + MyApp.getValue(price) + "\n\n"
                                    + getString(R.string.delivery_location) + ": " + delivery_location + "\n\n"
                                    + getString(R.string.contract_frequency) + delivery_freq + "\n\n"
                                    + getString(R.string.contract_start_date) + contract_start_date + "\n\n"
                                    + getString(R.string.contract_end_date) + contract_end_date + "\n\n"
                                    + "=============================" + "\n\n"
                                    + getString(R.string.contract_addititonal_information) + description + "\n\n"
                                    + getString(R.string.contract_terms_applies) + "\n\n"
                                    ;


                            // Two-column label and value table. Unlike the text version it adds a
                            // total weight row, computed the same way as in the dialog, plus the
                            // officer rows. Rows with colspan 2 span both columns for a spacer and
                            // for the terms line.
                            String allf = "<table>" +
                                    "<tr><td>" + getString(R.string.buyer_ebsl_id) + "</td><td>#" + MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.supplier_ebsl_id_str) + "</td><td> " + farmer + " (" + farmer_code + ")</td></tr>" +
                                    "<tr><td>" + getString(R.string.quotation_no) + "</td><td>#" + activity_id + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.product) + "</td><td>" + crop_name + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.variety) + "</td><td>" + variety + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.grade) + "</td><td>" + grade + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.type_of_packaging) + "</td><td>" + package_type + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.weight_per_package) + "</td><td>" + package_weight_str + " " + unit + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.no_of_packages) + "</td><td>" + quantity + " " + package_type + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.total_weight) + "</td><td>" + MyApp.getValue(new BigDecimal(quantity).multiply(new BigDecimal(package_weight_str)).toPlainString()) + " " + unit + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.price_per_package) + "</td><td>" + getString(R.string.currency) + MyApp.getValue(price) + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.contract_addititonal_information) + "</td><td>" + description + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.supply_freqquency) + "</td><td> " + delivery_freq + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.delivery_location) + "</td><td>" + delivery_location + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.contract_start_date) + "</td><td>" + contract_start_date + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.contract_end_date) + "</td><td>" + contract_end_date + "</td></tr>" +

                                    "<tr><td colspan=\"2\"></td></tr>" +

                                    "<tr><td>" + getString(R.string.contracting_officer) + "</td><td>" + contracting_officer + "</td></tr>" +
                                    "<tr><td>" + getString(R.string.contracting_officer_position) + "</td><td>" + contracting_officer_position + "</td></tr>" +

                                    "<tr><td colspan=\"2\">" + getString(R.string.contract_terms_applies) + "</td></tr>" +
                                    "</table>";

                            // The share screen reads the summaries under these three extra keys.
                            intent.putExtra("big_title", title);
                            intent.putExtra("str_complete", all);
                            intent.putExtra("str_complete_html", allf);

                            startActivity(intent);
                            // Finishing here also keeps Back from returning to this form after the
                            // contract exists.
                            finish();

                        }
                    });

                    dialog.show();

                }
            } catch (Exception e) {
                // Catches any exception from parsing or building the dialog, including
                // JSONException and a BigDecimal NumberFormatException, and shows its text as an
                // indefinite snackbar.
                Log.e(TAG, e.toString());
                Toaster.show(rv_root, e.toString(), Snackbar.LENGTH_INDEFINITE);
                e.printStackTrace();
            }
        }

    }
}
