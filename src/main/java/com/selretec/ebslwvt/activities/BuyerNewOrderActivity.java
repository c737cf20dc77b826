/*
 * Lets a buyer turn a supplier's quotation into an order. onCreate fills a product summary from
 * Intent extras, seeds the quantity and offer fields, and wires the watchers, date and time
 * pickers, spinners and images. Editing quantity or offer price reruns calculateTotal, and editing
 * the validity days or the availability date recomputes the expiry date. The save button runs
 * validatePassInputs, which copies the form into fields, and a confirmation dialog then starts the
 * BuyerOrder task that posts those fields with OkHttp. On a success reply, a dialog either returns
 * to BuyerMainActivity or builds plain-text and HTML order summaries for QuotationShareActivity.
 */
package com.selretec.ebslwvt.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The fields below are of three kinds: ButterKnife-bound views, values copied from the launching
 * Intent, and form values captured by validatePassInputs for the network task and the share
 * dialog.
 */
public class BuyerNewOrderActivity extends AppCompatActivity {
    Toolbar toolbar;
    @BindView(R.id.product_farmer)
    TextView productFarmer;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.product_price)
    TextView productPrice;
    @BindView(R.id.product_quantity)
    TextView productQuantity;

    @BindView(R.id.product_desc)
    TextView productDescription;
    @BindView(R.id.et_quantity)
    EditText edt_quantity;

    @BindView(R.id.credeit_period)
    EditText edt_credit_period;

    @BindView(R.id.order_validty_days)
    EditText edt_order_validity_days;

    @BindView(R.id.edt_vessel_number)
    EditText vessel_number;

    @BindView(R.id.et_offer_price)
    EditText offer_price;

    @BindView(R.id.et_message)
    EditText edt_message;

    @BindView(R.id.availability_date)
    EditText edt_availability_date;

    @BindView(R.id.availability_time)
    EditText edt_availability_time;

    @BindView(R.id.delivery_pickup_location)
    EditText edt_delivery_pickup_location;

    @BindView(R.id.content)
    LinearLayout rv_root;

    @BindView(R.id.summary)
    TextView txt_total;
    @BindView(R.id.availability_date_layout)
    TextInputLayout dateLayout;

    @BindView(R.id.buyer_readiness)
    Spinner payment_option;

    @BindView(R.id.order_company)
    Spinner orderCompanySpinner;

    @BindView(R.id.order_validty_days_time)
    TextView order_validity_days_time;

    /**
     * The adapters are kept as fields so that BuyerOrder can map each spinner's selected position
     * back to an Item and read its id.
     */
    private CustomSpinnerAdapter OptionsAdapter;
    private CustomSpinnerAdapter orderCompanyAdapter;

    @BindView(R.id.choiceItemImg)
    ImageView img_view_1;

    @BindView(R.id.choiceItemImg2)
    ImageView img_view_2;

    @BindView(R.id.choiceItemImg3)
    ImageView img_view_3;

    @BindView(R.id.choiceItemImg4)
    ImageView img_view_4;

    @BindView(R.id.prod_details)
    TextView prod_details;
    private CustomSpinnerAdapter deliveryTownAdapter;

    /**
     * The quotation number from the "activityId" extra, shown in the title and posted as
     * activityid.
     */
    int activity_id;
    /**
     * These are read from Intent extras in onCreate. price and quantity must hold whole numbers,
     * because onCreate and validatePassInputs parse them with Integer.parseInt, which throws
     * NumberFormatException on anything else.
     */
    String farmer, quantity, price, unit, description,  prodDetails, variety, delivery_town_selected,tax_type;
    String farmer_code;
    String img1 = "", img2 = "", img3 = "", img4 = "";
    String crop_name;

    /**
     * validatePassInputs fills these snapshot fields from the form on each save, and BuyerOrder
     * and the share handler read them afterwards. Their values therefore come from the last
     * validation run, not from the live fields.
     */
    String availabiltyDate;
    String availabiltyTime;
    String creditPeriod;
    String delivery_location;
    String required_quantity;
    String buyer_offer_price;
    String message;
    /**
     * The validity watcher sets this to the dd/MM/yyyy expiry date, or to null when the days field
     * is empty.
     */
    String order_expiry_date;
    String grade;
    String package_type;
    String vesselNumber;
    /**
     * Read with Bundle.getInt, so a missing "package_weight" extra gives 0.
     */
    int package_weight;
    int paymentOption;

    private List<Item> payment_options = new ArrayList<>();
    private List<Item> delivery_towns = new ArrayList<>();
    private List<Item> order_companies = new ArrayList<>();

    IntentIntegrator integrator;
    /**
     * Both pickers share this calendar: the date dialog opens on its date and writes the picked
     * day into it, and the time listener replaces it with a new instance.
     */
    private Calendar myCalendar;
    /**
     * Holds the last parsed quantity and offer price. calculateTotal keeps the previous value
     * whenever a field is empty, so Total_cost is the product of the last non-empty entries.
     */
    int _quantity_d = 0;
    int Total_cost = 0;
    int _price_d = 0;
    int o_price = 0;
    /**
     * The days typed into the validity field, or 0 when it is empty. It is posted as
     * order_validity and shown in the HTML summary.
     */
    int validity_days = 0;
    private String TAG = "eBSLWVT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_new_order);
        // Binds the @BindView fields. Every view access below depends on it, so it must stay
        // directly after setContentView.
        ButterKnife.bind(this);
        // The crop name comes from PrefManager, not from the Intent, and is reused as the product
        // name in both share summaries.
        crop_name = PrefManager.getCurrentCropName();

        integrator = new IntentIntegrator(this);
        activity_id = getIntent().getExtras().getInt("activityId");
        setTitle(getString(R.string.quotation_no) + activity_id);
        myCalendar = Calendar.getInstance();

        farmer = getIntent().getStringExtra("farmer");
        farmer_code = getIntent().getStringExtra("farmer_code");
        quantity = getIntent().getStringExtra("quantity");
        price = getIntent().getStringExtra("price");
        unit = getIntent().getStringExtra("unit");
        description = getIntent().getStringExtra("description");
        prodDetails = getIntent().getStringExtra("product_details");
        img1 = getIntent().getStringExtra("img1");
        img2 = getIntent().getStringExtra("img2");
        img3 = getIntent().getStringExtra("img3");
        img4 = getIntent().getStringExtra("img4");
        variety = getIntent().getStringExtra("variety");
        grade = getIntent().getStringExtra("grade");

        package_type = getIntent().getStringExtra("package_type");
        package_weight = getIntent().getExtras().getInt("package_weight");
        delivery_town_selected = getIntent().getStringExtra("delivery_town");
        tax_type = getIntent().getStringExtra("tax_type");

        productName.setText(crop_name);
        productFarmer.setText(farmer_code);
        prod_details.setText(prodDetails);
        productQuantity.setText(quantity + " " + unit);
        productPrice.setText("@" + getString(R.string.currency) + MyApp.getValue(String.valueOf(price)));
        // The quantity field starts at the full offered quantity and the offer field at the asking
        // price. Both are set before any watcher is attached, so neither fires a callback here.
        edt_quantity.setText(quantity);
        // Computes the first total from the extras: for example, price "250" and quantity "10"
        // give 2500.
        Total_cost = Integer.parseInt(price) * Integer.parseInt(quantity);
        offer_price.setText(price);
        txt_total.setText(getString(R.string.currency) + ". " + MyApp.getValue(String.valueOf(Total_cost)));

        edt_delivery_pickup_location.setText(delivery_town_selected);
        productDescription.setText(description);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // No watcher ran for the text set above, so this call seeds _quantity_d and _price_d from
        // the fields and rewrites txt_total in calculateTotal's own format.
        calculateTotal();

        // One watcher serves both the quantity and offer price fields. Only afterTextChanged acts,
        // recomputing the total after each edit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateTotal();
            }
        };
        edt_quantity.addTextChangedListener(textWatcher);
        offer_price.addTextChangedListener(textWatcher);


        //adding payment option items
        Item option_one = new Item();
        // Item ids 1, 2 and 3 become the payment_option value that BuyerOrder posts. The order in
        // which items are added fixes their spinner positions.
        option_one.setItemId(1);
        option_one.setItemName(getString(R.string.upon_delivery));
        payment_options.add(option_one);

        Item option_two = new Item();
        option_two.setItemId(2);
        option_two.setItemName(getString(R.string.at_collection));
        payment_options.add(option_two);

        Item option_three = new Item();
        option_three.setItemId(3);
        option_three.setItemName(getString(R.string.as_per_credit_period));
        payment_options.add(option_three);

        OptionsAdapter = new CustomSpinnerAdapter(BuyerNewOrderActivity.this, android.R.layout.simple_spinner_item, payment_options);
        payment_option.setAdapter(OptionsAdapter);

        // Two companies are added, with ids 1 and 2 and empty names. BuyerOrder posts the selected
        // id as order_company.
        order_companies.add(new Item(1,""));
        order_companies.add(new Item(2,""));

        orderCompanyAdapter = new CustomSpinnerAdapter(BuyerNewOrderActivity.this, android.R.layout.simple_spinner_item, order_companies);
        orderCompanySpinner.setAdapter(orderCompanyAdapter);

        // Each image slot is made visible and loaded with Glide only when its extra holds a
        // non-empty name; the name is appended to the server base address. Slots with an empty
        // name keep the visibility set in the layout.
        if (img1.length() > 0) {
            img_view_1.setVisibility(View.VISIBLE);
            Glide.with(BuyerNewOrderActivity.this).load("https://app-server.example/" + img1).transition(DrawableTransitionOptions.withCrossFade()).into(img_view_1);
        }
        if (img2.length() > 0) {
            img_view_2.setVisibility(View.VISIBLE);
            Glide.with(BuyerNewOrderActivity.this).load("https://app-server.example/" + img2).transition(DrawableTransitionOptions.withCrossFade()).into(img_view_2);
        }
        if (img3.length() > 0) {
            img_view_3.setVisibility(View.VISIBLE);
            Glide.with(BuyerNewOrderActivity.this).load("https://app-server.example/" + img3).transition(DrawableTransitionOptions.withCrossFade()).into(img_view_3);
        }
        if (img4.length() > 0) {
            img_view_4.setVisibility(View.VISIBLE);
            Glide.with(BuyerNewOrderActivity.this).load("https://app-server.example/" + img4).transition(DrawableTransitionOptions.withCrossFade()).into(img_view_4);
        }


        // Writes the picked day into the shared myCalendar, shows it as dd/MM/yyyy in the field
        // and puts the weekday name in the layout hint. Setting the field's text also fires
        // validity_date_watch, which recomputes the expiry.
        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This pattern must match the parsers in the validity watcher and the share
                // handler, both of which read this text back.
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                // This formatter uses the default locale, so the weekday hint follows the device
                // language.
                SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
                dateLayout.setHint(sdf2.format(myCalendar.getTime()));
                edt_availability_date.setText(sdf.format(myCalendar.getTime()));
            }


        };
        edt_availability_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens on the date held in myCalendar: today at first, then the last
                // picked day, until a time pick replaces the calendar.
                new DatePickerDialog(BuyerNewOrderActivity.this, startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        edt_availability_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time dialog always opens on the current clock time, in 12-hour mode because
                // the last constructor argument is false.
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(BuyerNewOrderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        // Replaces the shared myCalendar with the current moment before setting
                        // the hour and minute, so the next date dialog opens on today.
                        myCalendar = Calendar.getInstance();
                        myCalendar.set(Calendar.MINUTE, min);
                        myCalendar.set(Calendar.HOUR_OF_DAY, hour);
                        String min_str = String.valueOf(min);
                        String hour_str = String.valueOf(hour);
                        String am_pm = "AM";

                        // pad minutes and convert the hour to 12-hour form
                        if (min_str.length() == 1) {
                            min_str = "0" + min;
                        }
                        // Worked cases: 0:07 becomes 12:07 AM, 12:30 becomes 12:30 PM, 13:05
                        // becomes 1:05 PM, and 9:45 stays 9:45 AM. The hour is never zero-padded.
                        if (hour == 0) {
                            hour += 12;
                            am_pm = "AM";
                        } else if (hour == 12) {
                            am_pm = "PM";
                        } else if (hour > 12) {
                            hour -= 12;
                            am_pm = "PM";
                        } else {
                            am_pm = "AM";
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
                        String time_time = sdf.format(myCalendar.getTime());

                        // This exact h:mm AM/PM text is what gets posted as delivery_time and
                        // printed in both share summaries.
                        edt_availability_time.setText(hour + ":" + min_str + " " + am_pm);

                    }
                }, hour, minute, false);
                mTimePicker.show();
            }
        });

        // Registered on both the days field and the availability date field, so the expiry is
        // recomputed whenever either one changes.
        TextWatcher validity_date_watch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Editable editable_days = edt_order_validity_days.getText();
                // For a non-empty days field, the availability date is parsed and the days are
                // added. Calendar.add rolls over month and year ends: for example, 5 days from the
                // 28th of a 30-day month lands on the 3rd of the next month.
                if (editable_days != null && editable_days.length() >= 1) {
                    validity_days = Integer.parseInt(editable_days.toString());
                    String dt = edt_availability_date.getText().toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Calendar c = Calendar.getInstance();
                    // If the date field is empty or cannot be parsed, parse throws, the catch
                    // ignores it, and order_expiry_date and the expiry text keep their previous
                    // values.
                    try {
                        c.setTime(sdf.parse(dt));
                        c.add(Calendar.DATE, validity_days);
                        dt = sdf.format(c.getTime());
                        order_expiry_date = dt;
                        order_validity_days_time.setText(getString(R.string.order_expires_on) + dt);
                    } catch (Exception e) {
                    }
                } else {
                    // An empty days field resets all three values together, so a later post sends
                    // an order_validity of 0 and no computed expiry.
                    validity_days = 0;
                    order_expiry_date = null;
                    order_validity_days_time.setText("");
                }
            }
        };
        edt_order_validity_days.addTextChangedListener(validity_date_watch);
        edt_availability_date.addTextChangedListener(validity_date_watch);

    }

    /**
     * Reads both fields, keeps the old parsed value for any empty one, multiplies them in int
     * arithmetic and shows the product. For example, 10 × 250 gives 2500; clearing the quantity
     * then leaves 2500, and typing 12 gives 3000. Text that is not a whole number makes parseInt
     * throw NumberFormatException.
     */
    public void calculateTotal() throws NumberFormatException {
        Editable editable_quantity = edt_quantity.getText();
        Editable editable_offer_price = offer_price.getText();
        if (editable_quantity != null && editable_quantity.length() >= 1) {
            _quantity_d = Integer.parseInt(editable_quantity.toString());
        }
        if (editable_offer_price != null && editable_offer_price.length() >= 1) {
            _price_d = Integer.parseInt(editable_offer_price.toString());
        }
        Total_cost = _quantity_d * _price_d;


        txt_total.setText(getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(Total_cost)));
    }

    /**
     * Bound to the save button by ButterKnife. Nothing is sent unless every check passes and the
     * user also confirms in the dialog.
     */
    @OnClick(R.id.btn_save)
    public void submit() {
        if (validatePassInputs()) {
            showVerificationDialog();
        }
    }

    //validation functions
    public boolean validatePassInputs() {
        // Copies every form field into the snapshot fields before checking, so BuyerOrder and the
        // share dialog later see exactly the values validated here. The method stops at the first
        // failed check and shows a message.
        required_quantity = edt_quantity.getEditableText().toString();
        buyer_offer_price = offer_price.getEditableText().toString();
        message = edt_message.getEditableText().toString();
        availabiltyDate = edt_availability_date.getEditableText().toString();
        availabiltyTime = edt_availability_time.getEditableText().toString();
        creditPeriod = edt_credit_period.getEditableText().toString();
        vesselNumber = vessel_number.getEditableText().toString();
        delivery_location =edt_delivery_pickup_location.getEditableText().toString();

        // The checks run in this order: quantity, offer price, date, time, message, then the
        // quantity limit. Credit period, vessel number and delivery location may be left empty.
        if (required_quantity.equals("") || required_quantity.equals("0")) {
            Toaster.show(edt_quantity, getString(R.string.zero_quantity));
            return false;
        }
        if (buyer_offer_price.equals("") || buyer_offer_price.equals("0")) {
            Toaster.show(edt_quantity, getString(R.string.offer_price_cannot_be_zero));
            return false;
        }

        if (availabiltyDate.equals("")) {
            Toaster.show(edt_quantity, getString(R.string.indicate_when_product_is_available));
            return false;
        }
        if (availabiltyTime.equals("")) {
            Toaster.show(edt_availability_date, getString(R.string.pleade_select_availability_time));
            return false;
        }

        if (message.equals("")) {
            Toaster.show(edt_quantity, getString(R.string.leave_message_to_supplier));
            return false;
        }
        // The requested quantity may not exceed the offered quantity extra. For example, an offer
        // of "20" rejects "25" and appends the limit to the message, while "20" passes.
        int _quantity = Integer.parseInt(quantity);
        int _required_quantity = Integer.parseInt(required_quantity);
        if (_required_quantity > _quantity) {
            Toaster.show(edt_message, getString(R.string.quantity_cannot_be_greater_than) + quantity);
            return false;
        }

        return true;
    }


    @SuppressLint("SetTextI18n")
    public void showVerificationDialog() {
        // The confirmation dialog names the supplier and their code. Only its finish button
        // proceeds: it dismisses the dialog and then starts BuyerOrder.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.new_order_confirmation_popup);
        TextView supplier_name = dialog.findViewById(R.id.farmer);
        supplier_name.setText(getString(R.string.supplier) + " " + farmer + " (" + farmer_code + ")");
        Button finish = dialog.findViewById(R.id.button_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A new task is created on each confirmation, because an AsyncTask instance can be
                // executed only once.
                new BuyerOrder().execute();
            }
        });
        dialog.show();
    }

    /**
     * Posts the snapshot fields and shows the outcome. Its field initialisers run on the UI thread
     * when the finish handler constructs it, capturing the spinner selections and PrefManager ids
     * at that moment.
     */
    private class BuyerOrder extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        IOException networkError;
        int village_id = PrefManager.getCurrentCv();
        int crop_id = PrefManager.getCurrentCropID();

        String payment_ = payment_option.getSelectedItem().toString();
        /**
         * Mapping each spinner position to its Item through the adapter gives the ids posted as
         * payment_option and order_company.
         */
        int option_id = OptionsAdapter.getItem(payment_option.getSelectedItemPosition()).getItemId();
        int order_company = orderCompanyAdapter.getItem(orderCompanySpinner.getSelectedItemPosition()).getItemId();
        String order_company_str = orderCompanyAdapter.getItem(orderCompanySpinner.getSelectedItemPosition()).getItemName();

        String url = "https://app-server.example/index.php/app/ebslpi/aggregate_request";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BuyerNewOrderActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Both "price" and "offer_price" carry the buyer's offer. When no expiry was computed,
            // order_expiry becomes the text "null", because concatenating a null String yields
            // "null".
            RequestBody formBody = new FormBody.Builder()
                    .add("cropid", "" + crop_id)
                    .add("villageid", "" + village_id)
                    .add("quantity", required_quantity)
                    .add("offer_price", buyer_offer_price)
                    .add("price", buyer_offer_price)
                    .add("message", message)
                    .add("buyerid", "" + PrefManager.getUser().getUserId())
                    .add("delivery", availabiltyDate)
                    .add("credit_period", "" + creditPeriod)
                    .add("payment_option", "" + option_id)
                    .add("activityid", "" + activity_id)
                    .add("units", "" + unit)
                    .add("delivery_time", "" + availabiltyTime)
                    .add("vessel_number", vesselNumber)
                    .add("order_validity", ""+validity_days)
                    .add("order_expiry", ""+order_expiry_date)
                    .add("delivery_town", ""+delivery_location)
                    .add("order_company", ""+order_company)
                    .build();
            // The request runs synchronously on the background thread, through the client field
            // set when the activity was constructed.
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // Only a 2xx reply returns its body. Any other status returns null, and an
                // IOException is stored in networkError for onPostExecute to report.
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

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            // A network error is reported before any parsing, in a snackbar that stays until it is
            // dismissed.
            if (networkError != null) {
                Toaster.show(rv_root, networkError.toString(), Snackbar.LENGTH_INDEFINITE);
                return;
            }

            try {
                // A null response, from a non-2xx status, makes this constructor
                // throw. The catch below then shows the exception text. "error" and "error_msg"
                // must both be present, or getBoolean and getString throw into the same catch.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String message_ = Jobject.getString("error_msg");
                Log.e(TAG, message_);
                // When error is true, only the server message is shown. Otherwise the reply must
                // also carry order_id and payment_method, or getInt throws into the catch below.
                if (error) {
                    Toaster.show(rv_root, message_, Snackbar.LENGTH_INDEFINITE);
                } else {
                    int order_id = Jobject.getInt("order_id");
                    int payment_mode = Jobject.getInt("payment_method");
                    // Clearing the quantity field fires the watcher, but calculateTotal keeps the
                    // previous quantity when the field is empty. Total_cost therefore still holds
                    // the ordered total shown below, and the snapshot fields read by the share
                    // handler are unchanged.
                    edt_quantity.setText("");
                    edt_message.setText("");
                    Toaster.show(rv_root, message_, Snackbar.LENGTH_INDEFINITE);
                    final Dialog dialog = new Dialog(BuyerNewOrderActivity.this);
                    dialog.setContentView(R.layout.order_placed_dialog);
                    Button finish = dialog.findViewById(R.id.button_finish);
                    Button share = dialog.findViewById(R.id.button_share);

                    TextView order_id_txt = dialog.findViewById(R.id.order_num);
                    TextView order_total_txt = dialog.findViewById(R.id.order_total);
                    TextView payment_mode_txt = dialog.findViewById(R.id.payment_mode_txt);
                    order_id_txt.setText(getString(R.string.order_no) + " " + order_id);
                    // Total_cost is the quantity times the offer price, as last computed by
                    // calculateTotal.
                    order_total_txt.setText("("+getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(Total_cost)));
                    payment_mode_txt.setText(getString(R.string.payment_method) + " " + MyApp.getOrderPaymentMethod(payment_mode,BuyerNewOrderActivity.this));
                    finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finish opens the buyer home screen and closes this form.
                            startActivity(new Intent(BuyerNewOrderActivity.this,BuyerMainActivity.class));
                            finish();
                        }
                    });

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Share builds a plain-text summary and an HTML table from the
                            // snapshot fields and hands both to QuotationShareActivity.
                            Intent i = new Intent(BuyerNewOrderActivity.this, QuotationShareActivity.class);
                            Date out_date = new Date();
                            // If availabiltyDate cannot be parsed, out_date keeps the current
                            // moment, so the weekday printed in both summaries is today's.
                            try{
                                DateFormat formatter ; 
                                formatter = new SimpleDateFormat("dd/MM/yyyy");
                                out_date = formatter.parse(availabiltyDate);

                            }catch (ParseException pe){
                                pe.printStackTrace();
                            }
                            String title = getString(R.string.local_purchase_order_lpo) + " #" + order_id + " " + getString(R.string.details);
                            double tax_amount = 0;
                            int user_type = PrefManager.getUserType();
                            // These figures use the supplier's price extra, not the buyer's offer.
                            // Worked example: price "1000", package_weight 50 and 4 packages give
                            // a total_kg_weight of 200 and a price_per_kg of 20.0; if MyApp.round
                            // returns 20.0, total_due is 4000. Because the division is in double,
                            // a package_weight of 0 gives Infinity instead of throwing.
                            int total_kg_weight = (package_weight * Integer.parseInt(required_quantity));
                            double price_per_kg = (Double.parseDouble(price)/package_weight);
                            double total_due = (MyApp.round(price_per_kg, 2)) * total_kg_weight;
                            // Tax applies only to the two listed labels, which differ by a
                            // trailing space. Continuing the example, 16 percent of 4000 gives a
                            // tax_amount of 640, a total_after_tax of 3360, an esupply_expense of
                            // 0.4 percent of that (13.44) and a cost_plus_expense of 3373.44. Any
                            // other tax_type leaves tax_amount at 0, so total_after_tax equals
                            // total_due.
                            if(tax_type.equals("Value Added Tax (VAT)") || tax_type.equals("Value Added Tax (VAT) ")){
                                tax_amount = (total_due)*0.16;
                            }
                            double total_after_tax = (total_due - tax_amount);
                            double esupply_expense = (total_after_tax)*0.004;
                            double cost_plus_expense = total_after_tax+esupply_expense;
                            // The plain-text summary puts one label and value per paragraph. The
                            // buyer id is the user type code followed by the user id, and the
                            // total is Total_cost.
                            String all = getString(R.string.buyer_ebsl_id) + ": " + MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "\n\n" +
                                    getString(R.string.supplier_ebsl_id_str)+": " + farmer + " (" +farmer_code+")\n\n" +
                                    getString(R.string.quotation_no)+": " + activity_id + "\n\n" +
                                    getString(R.string.product)+": "+ crop_name + "\n\n" +
                                    getString(R.string.variety)+": "+variety + "\n\n" +
                                    getString(R.string.grade)+": "+grade + "\n\n"+
                                    getString(R.string.type_of_packaging)+": "+package_type + "\n\n" +
                                    getString(R.string.weight_per_package)+": "+package_weight+" "+unit + "\n\n" +
                                    getString(R.string.no_of_packages_ordered) + ": "+ required_quantity+" "+package_type+"\n\n" +
                                    getString(R.string.price_per_package_unit)+": "+ getString(R.string.currency) + MyApp.getValue(buyer_offer_price) + "\n\n" +
                                    getString(R.string.buyer_offer_price_per_package_unit) + getString(R.string.currency) + MyApp.getValue(buyer_offer_price) + "\n\n" +
                                    getString(R.string.credit_period_days) + ": " + creditPeriod + " "+getString(R.string.days)+"\n\n" +
                                    getString(R.string.delivery_date_and_time)+": " + new SimpleDateFormat("EEEE").format(out_date) + " " + availabiltyDate + " " + availabiltyTime + "\n\n" +
                                    getString(R.string.delivery_location)+": " + delivery_location + "\n\n" +
                                    getString(R.string.order_expires_on)+": " + order_expiry_date + "\n\n" +
                                    getString(R.string.buyer_message)+": " + message + "\n\n" +
                                    getString(R.string.payment_method)+": " + MyApp.getOrderPaymentMethod(payment_mode,BuyerNewOrderActivity.this) + "\n\n" +
                                    getString(R.string.total_value) + ": "+getString(R.string.currency) + MyApp.getValue(String.valueOf(Total_cost));

                            // The HTML version adds rows for total weight, price per kg, validity
                            // days, the tax breakdown, the expense figure and the approving user,
                            // all built from the values computed above.
                            String allf = "<table>"+
                                    "<tr><td>"+getString(R.string.supplier_ebsl_id_str)+"</td><td> " + farmer + " (" +farmer_code+")</td></tr>"+
                                    "<tr><td>"+getString(R.string.quotation_no)+"</td><td>#" + activity_id+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.product)+"</td><td>"+ crop_name+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.variety)+"</td><td>"+variety+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.grade)+"</td><td>"+grade+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.type_of_packaging)+"</td><td>"+package_type+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.weight_per_package)+"</td><td>"+package_weight+" "+unit+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.no_of_packages_ordered)+"</td><td>"+ required_quantity+" "+package_type+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.price_per_package_unit)+"</td><td>"+ getString(R.string.currency) + MyApp.getValue(buyer_offer_price)+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.total_weight_in_kgs)+"</td><td>"+ total_kg_weight+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.price_per_kg)+"</td><td>"+ getString(R.string.currency) + MyApp.getValue(String.valueOf(price_per_kg))+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.delivery_date)+"</td><td> " + new SimpleDateFormat("EEEE").format(out_date) + " " + availabiltyDate + "</td></tr>"+
                                    "<tr><td>"+getString(R.string.credit_period_days)+"</td><td> " + creditPeriod + " "+getString(R.string.days)+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.delivery_time)+"</td><td> " +availabiltyTime + "</td></tr>"+
                                    "<tr><td>"+getString(R.string.delivery_location)+"</td><td>" + delivery_location+ "</td></tr>"+
                                    "<tr><td>"+getString(R.string.order_validity_period_days)+"</td><td> " + validity_days + " "+getString(R.string.days)+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.order_expires_on)+"</td><td> " + order_expiry_date + "</td></tr>"+
                                    "<tr><td>"+getString(R.string.buyer_message)+"</td><td>" + message + "</td></tr>"+

                                    "<tr><td colspan=\"2\"></td></tr><tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.supplier_payment_details)+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.total_value_before_tax)+"</td><td>"+getString(R.string.currency) + MyApp.getValue(String.valueOf(total_due)) +"</td></tr>"+
                                    "<tr><td>"+getString(R.string.tax_type)+"</td><td> "+tax_type+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.tax_amount)+"</td><td>"+getString(R.string.currency) + " "+ MyApp.getValue(String.valueOf(tax_amount)) +"</td></tr>"+
                                    "<tr><td>"+getString(R.string.total_value_after_tax)+"</td><td>"+getString(R.string.currency) + ". "+ MyApp.getValue(String.valueOf(total_after_tax)) +"</td></tr>"+
                                    "<tr><td>"+getString(R.string.payment_method)+"</td><td> " + MyApp.getOrderPaymentMethod(payment_mode,BuyerNewOrderActivity.this)+"</td></tr>"+
                                    "<tr><td colspan=\"2\"></td></tr><tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.official_use_only)+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.ebsl_lpo_no)+"</td><td>#" + order_id+"</td></tr>"+
                                    "<tr><td>"+getString(R.string.internal_system_lpo_no)+"</td><td></td></tr>"+
                                    "<tr><td>"+getString(R.string.ebsl_ecosystem_expense)+"* </td><td>" + getString(R.string.currency) + MyApp.getValue(String.valueOf(esupply_expense)) + "</td></tr>"+
                                    "<tr><td>"+getString(R.string.total_lpo_value)+"</td><td>" + getString(R.string.currency) + MyApp.getValue(String.valueOf(cost_plus_expense)) + "</td></tr>"+
                                    "<tr><td>"+getString(R.string.lpo_approved_by_staff)+"</td><td>#"+MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId()+" "+ PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "</td></tr></table>";

                            // All three summaries go to QuotationShareActivity as extras. finish()
                            // then closes this form, so navigating back skips it.
                            i.putExtra("big_title", title);
                            i.putExtra("str_complete", all);
                            i.putExtra("str_complete_html", allf);
                            startActivity(i);
                            finish();
                        }
                    });
                    dialog.show();
                }
            } catch (Exception e) {
                // Any parsing failure, including the null response from a non-2xx status, is
                // logged and shown as the exception text in an indefinite snackbar.
                Log.e(TAG, e.toString());
                Toaster.show(rv_root, e.toString(), Snackbar.LENGTH_INDEFINITE);
                e.printStackTrace();
            }
        }
    }

    // making toolbar item clickable
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate; it simply finishes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This initialiser runs when the activity instance is constructed, before onCreate, so the
     * client is ready whenever doInBackground sends its request.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
}
