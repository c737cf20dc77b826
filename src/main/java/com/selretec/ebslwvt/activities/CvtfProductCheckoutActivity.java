/*
 * Lets the user sell a listed crop lot to a chosen buyer. onCreate shows the product details
 * passed in the launching Intent and fills a buyer-type spinner; picking a type starts one of two
 * background fetches that refill the shared buyers list behind the second spinner. Submitting
 * checks the spinner choices, quantity and price, then opens a verification dialog where a QR code
 * can be scanned (the result arrives through onActivityResult) and a text code typed. The dialog's
 * finish button runs cvtfCheckout, which posts the sale and, on success, opens
 * Add_Product_Activity and closes this screen. validatePassInputs must run before cvtfCheckout,
 * because it fills the quantity and price fields that the post reads.
 */
package com.selretec.ebslwvt.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CvtfProductCheckoutActivity extends AppCompatActivity {
    @BindView(R.id.buyer_message)
    TextView buyerMessage;

    @BindView(R.id.buyer_type_spinner)
    Spinner buyerTypeSpinner;

    @BindView(R.id.buyer_spinner)
    Spinner buyerSpinner;
    private String TAG = "eBSLWVT";
    @BindView(R.id.content)
    LinearLayout rv_root;
    @BindView(R.id.product_name)
    TextView productName;

    @BindView(R.id.product_farmer)
    TextView productFarmer;

    @BindView(R.id.product_quantity)
    TextView productQuantity;

    @BindView(R.id.product_price)
    TextView productPrice;

    @BindView(R.id.choiceItemImg)
    ImageView img_view_1;

    @BindView(R.id.choiceItemImg2)
    ImageView img_view_2;

    @BindView(R.id.choiceItemImg3)
    ImageView img_view_3;

    @BindView(R.id.choiceItemImg4)
    ImageView img_view_4;
    /**
     * Image paths relative to the backend root, taken from the Intent; only those with a non-empty
     * value get a visible ImageView.
     */
    String img1 = "";
    String img2 = "";
    String img3 = "";
    String img4 = "";


    @BindView(R.id.et_quantity_kgs)
    EditText saleQuantity;
    @BindView(R.id.agreed_price)
    EditText salePrice;

    @BindView(R.id.product_desc)
    TextView productDescription;

    CustomSpinnerAdapter buyer_type_adapter;
    CustomSpinnerAdapter buyer_adapter;

    TextView QrDetails;
    Button scanButton;
    EditText txtCode;
    IntentIntegrator integrator;
    Dialog verificationDialog;

    /**
     * Product details copied from the launching Intent in onCreate and shown read-only; quantity
     * is also the upper bound for the sale quantity in validatePassInputs.
     */
    String farmer;
    String quantity;
    String price;
    String unit;
    int activity_id;
    String description;
    String crop_name;
    /**
     * Typed into the verification dialog and read only when its finish button is pressed, just
     * before cvtfCheckout starts.
     */
    String transaction_code;

    Toolbar toolbar;
    int user_type;
    int user_id;
    /**
     * Starts as "0" and is overwritten by validatePassInputs with the entered text, which
     * cvtfCheckout then posts unchanged.
     */
    String selling_qty = "0";
    String selling_price;
    /**
     * Integer forms of the listed and requested quantities, filled only while validating the
     * quantity.
     */
    int available_qty;
    int required_qty;

    /**
     * buyerTypes holds three fixed entries; buyers is shared and refilled by both fetch tasks. In
     * both lists id 0 marks the placeholder meaning nothing is chosen, which validatePassInputs
     * rejects.
     */
    private List<Item> buyerTypes = new ArrayList<>();
    private List<Item> buyers = new ArrayList<>();

    /**
     * One client shared by all three background tasks.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvtf_product_checkout);
        ButterKnife.bind(this);
        crop_name = PrefManager.getCurrentCropName();
        integrator = new IntentIntegrator(this);
        setTitle(getString(R.string.checkout));
        farmer = getIntent().getStringExtra("farmer");
        quantity = getIntent().getStringExtra("quantity");
        price = getIntent().getStringExtra("price");
        unit = getIntent().getStringExtra("unit");
        // Bundle.getInt returns 0 when the key is absent, so a missing activityId is posted as
        // agid 0.
        activity_id = getIntent().getExtras().getInt("activityId");
        description = getIntent().getStringExtra("description");

        img1 = getIntent().getStringExtra("img1");
        img2 = getIntent().getStringExtra("img2");
        img3 = getIntent().getStringExtra("img3");
        img4 = getIntent().getStringExtra("img4");


        productName.setText(crop_name);
        productFarmer.setText(farmer);
        // Shows amount and unit together, e.g. quantity "25" and unit "kg" give "25 kg".
        productQuantity.setText(quantity + " " + unit);
        productPrice.setText("@" + getString(R.string.currency) + " " + price);
        productDescription.setText(description);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Ids 0, 1 and 2 are what the type spinner listener switches on and what cvtfCheckout
        // posts as buyer_type.
        buyerTypes.add(new Item(0, getString(R.string.select_buyer_type)));
        buyerTypes.add(new Item(1, getString(R.string.individual_buyer)));
        buyerTypes.add(new Item(2, getString(R.string.mtf_order)));
        // Gives the buyer spinner one id-0 entry before any fetch has run, so its selection can be
        // read without a crash and is rejected as no buyer.
        Item placeholder = new Item();
        placeholder.setItemId(0);
        placeholder.setItemName(getString(R.string.select_a_buyer));
        buyers.add(placeholder);
        buyer_type_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, buyerTypes);
        buyerTypeSpinner.setAdapter(buyer_type_adapter);
        buyer_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, buyers);
        buyerSpinner.setAdapter(buyer_adapter);

        // Each image loads from the backend root plus its path, e.g. "a.jpg" loads the root
        // followed by "a.jpg".
        if (img1.length() > 0) {
            img_view_1.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://backend.example/" + img1).into(img_view_1);

        }
        if (img2.length() > 0) {
            img_view_2.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://backend.example/" + img2).into(img_view_2);

        }

        if (img3.length() > 0) {
            img_view_3.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://backend.example/" + img3).into(img_view_3);

        }
        if (img4.length() > 0) {
            img_view_4.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://backend.example/" + img4).into(img_view_4);

        }

        // Type id 1 fetches individual buyers and id 2 fetches MTF orders; the placeholder (id 0)
        // starts no fetch and leaves the buyers list as it was.
        buyerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the previous buyer's message because the buyer list is about to be
                // replaced.
                buyerMessage.setText("");
                Item buyerTyp = buyer_type_adapter.getItem(position);
                if (buyerTyp.getItemId() == 1) {
                    new fetchIndividualBuyers().execute();
                } else if (buyerTyp.getItemId() == 2) {
                    new fetchMtfBuyers().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        buyerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Item buyer = buyer_adapter.getItem(position);
                // Shows the selected entry's description: the server's "description" for MTF
                // orders or "message" for individual buyers.
                buyerMessage.setText("" + buyer.getItemDescription());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_signup_submit)
    public void submit() {
        // The verification dialog opens only after every check passes, so the fields cvtfCheckout
        // posts are filled first.
        if (validatePassInputs())
            showVerificationDialog();
    }

    /**
     * Reads the form into fields, then checks buyer type, buyer, quantity and price in that order;
     * the first failure shows its message and returns false. Example: listed quantity "50" and
     * entered "60" give required_qty 60 > available_qty 50, so the message ends with " 50". Price
     * is only compared as text with "" and "0".
     */
    public boolean validatePassInputs() {
        selling_qty = saleQuantity.getEditableText().toString();
        selling_price = salePrice.getEditableText().toString();
        // Ids come from the spinners' current positions, so they match what is on screen at submit
        // time.
        user_type = buyer_type_adapter.getItem(buyerTypeSpinner.getSelectedItemPosition()).getItemId();
        user_id = buyer_adapter.getItem(buyerSpinner.getSelectedItemPosition()).getItemId();

        if (user_type == 0) {
            Toaster.show(rv_root, getString(R.string.select_user_type));
            return false;
        }

        if (user_id == 0) {
            Toaster.show(rv_root, getString(R.string.select_a_buyer));
            return false;
        }

        if (selling_qty.equals("") || selling_qty.equals("0")) {
            Toaster.show(saleQuantity, getString(R.string.zero_quantity));
            return false;
        } else {
            available_qty = Integer.parseInt(quantity);
            required_qty = Integer.parseInt(selling_qty);
            if (required_qty > available_qty) {
                Toaster.show(saleQuantity, getString(R.string.quantity_cannot_be_greater_than) + " " + quantity);
                return false;
            }
        }

        if (selling_price.equals("") || selling_price.equals("0")) {
            Toaster.show(salePrice, getString(R.string.zero_price));
            return false;
        }
        return true;
    }

    /**
     * Each call builds a new Dialog and points verificationDialog, QrDetails, txtCode and
     * scanButton at its views, so the scan result and the checkout use the latest dialog.
     */
    public void showVerificationDialog() {
        Dialog dialog = new Dialog(this);
        verificationDialog = dialog;
        dialog.setContentView(R.layout.verification_dialog);
        QrDetails = dialog.findViewById(R.id.farmer_details_code);
        txtCode = dialog.findViewById(R.id.edt_txtcode);
        Button finish = dialog.findViewById(R.id.button_finish);
        scanButton = dialog.findViewById(R.id.buttonScan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the scanner with BarcodeScannerActivity as the capture screen; its result
                // returns through onActivityResult.
                integrator.setCaptureActivity(BarcodeScannerActivity.class).initiateScan();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transaction_code = txtCode.getEditableText().toString();
                new cvtfCheckout().execute();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult gives null for results that did not come from the scanner, and those
        // go to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, R.string.scan_cancelled, Toast.LENGTH_LONG).show();
            } else {
                // The scanned text goes into the dialog's QrDetails, which cvtfCheckout posts as
                // qrcode; hiding the button allows one scan per dialog.
                QrDetails.setText(result.getContents());
                scanButton.setVisibility(View.GONE);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fetches open MTF orders for the current crop and turns each into a buyer entry whose id is
     * the order id.
     */
    private class fetchMtfBuyers extends AsyncTask<String, Void, String> {
        String url;
        /**
         * These initializers run on the UI thread when the task object is created, so they read
         * the preferences at selection time.
         */
        int village_id = PrefManager.getUser().getVillageId();
        int crop_id = PrefManager.getCurrentCropID();
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "https://backend.example/index.php/app/ebslpi/crop_mtfs?cropid=" + crop_id;
            dialog = new ProgressDialog(CvtfProductCheckoutActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // try-with-resources closes the response; a non-success status or an IOException
            // leaves null as the result.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    return response_;
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The progress dialog is dismissed before parsing so it also closes when parsing
            // fails.
            dialog.dismiss();
            try {
                JSONArray main_response = new JSONArray(response);

                // The list is reset to just the placeholder only when rows arrived; an empty array
                // leaves the previous buyers in place.
                if (main_response.length() > 0) {
                    buyers.clear();
                    buyer_adapter.notifyDataSetChanged();
                    Item buyer = new Item();
                    buyer.setItemId(0);
                    buyer.setItemName(getString(R.string.select_a_buyer));
                    buyer.setItemDescription("");
                    buyers.add(buyer);
                }

                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int orderId = Jobject.getInt("id");
                    int quantity = Jobject.getInt("quantity");
                    int price = Jobject.getInt("amount");
                    String fname = Jobject.getString("mtf_fname");
                    String lname = Jobject.getString("mtf_lname");
                    String description = Jobject.getString("description");

                    Item buyer = new Item();
                    buyer.setItemId(orderId);
                    // Label example: names "X" and "Y", quantity 20, unit "kg", amount 500 give "X
                    // Y(20kg @500)".
                    buyer.setItemName(fname + " " + lname + "(" + quantity + PrefManager.getCurrentCategoryUnit() + " @" + price + ")");
                    buyer.setItemDescription(description);
                    buyers.add(buyer);
                }
                buyer_adapter.notifyDataSetChanged(); // This data will populate the spinner
            } catch (Exception e) {
                // A null result from a failed request is not valid JSON either, so it also ends
                // here.
                Toaster.show(rv_root, getString(R.string.error_occured));
            }
        }
    }

    /**
     * Same flow as fetchMtfBuyers, but it queries by village and crop and reads the buyer_fname,
     * buyer_lname, price and message keys.
     */
    private class fetchIndividualBuyers extends AsyncTask<String, Void, String> {
        String url;
        int village_id = PrefManager.getUser().getVillageId();
        int crop_id = PrefManager.getCurrentCropID();
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "https://backend.example/index.php/app/ebslpi/crop_buyers?villageid=" + village_id + "&cropid=" + crop_id;
            dialog = new ProgressDialog(CvtfProductCheckoutActivity.this);
            dialog.setMessage("Loading ...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    return response_;
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                JSONArray main_response = new JSONArray(response);
                // Same reset rule: only a non-empty result replaces the list, leaving the
                // placeholder first.
                if (main_response.length() > 0) {
                    buyers.clear();
                    buyer_adapter.notifyDataSetChanged();
                    Item buyer = new Item();
                    buyer.setItemId(0);
                    buyer.setItemName(getString(R.string.select_a_buyer));
                    buyer.setItemDescription("");
                    buyers.add(buyer);
                }
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int orderId = Jobject.getInt("id");
                    int quantity = Jobject.getInt("quantity");
                    int price = Jobject.getInt("price");
                    String fname = Jobject.getString("buyer_fname");
                    String lname = Jobject.getString("buyer_lname");
                    String message = Jobject.getString("message");
                    Item buyer = new Item();
                    buyer.setItemId(orderId);
                    // Same label format as the MTF list, with the server's price in place of
                    // amount.
                    buyer.setItemName(fname + " " + lname + "(" + quantity + PrefManager.getCurrentCategoryUnit() + " @" + price + ")");
                    buyer.setItemDescription(message);
                    buyers.add(buyer);
                }
                buyer_adapter.notifyDataSetChanged(); // This data will populate the spinner
            } catch (Exception e) {
                Toaster.show(rv_root, getString(R.string.error_occured));
            }
        }
    }

    /**
     * Posts the sale to the checkout endpoint and, on success, moves on to Add_Product_Activity.
     */
    private class cvtfCheckout extends AsyncTask<String, Void, String> {

        String url;
        ProgressDialog dialog;

        /**
         * Read when the task is constructed on the UI thread by the finish button, so the posted
         * ids are the spinner selections at that moment.
         */
        int b_type = buyer_type_adapter.getItem(buyerTypeSpinner.getSelectedItemPosition()).getItemId();
        int request_id = buyer_adapter.getItem(buyerSpinner.getSelectedItemPosition()).getItemId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            url = "https://backend.example/index.php/app/ebslpi/checkout";
            dialog = new ProgressDialog(CvtfProductCheckoutActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Ints are sent as text via "" +; quantity and price are the strings kept by the last
            // validation, and qrcode is whatever QrDetails shows, scanned or not.
            RequestBody formBody = new FormBody.Builder()
                    .add("buyer_type", "" + b_type)
                    .add("request_id", "" + request_id)
                    .add("agid", "" + activity_id)
                    .add("quantity", selling_qty)
                    .add("price", selling_price)
                    .add("qrcode", QrDetails.getText().toString())
                    .add("txtcode", transaction_code)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;

                }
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
                // The server must answer with a JSON object holding a boolean "error".
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");

                if (error) {
                    // On a server-reported error the verification dialog stays open, so the user
                    // can change the code and press finish again.
                    Toaster.show(rv_root, getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
                } else {
                    // On success the dialog is dismissed before finishing, so it is not left
                    // attached to the closing activity.
                    verificationDialog.dismiss();
                    startActivity(new Intent(CvtfProductCheckoutActivity.this, Add_Product_Activity.class));
                    finish();
                }
            } catch (Exception e) {
                // Any parse failure, including the null result of a failed request, shows the
                // exception text until dismissed.
                Toaster.show(rv_root, e.toString(), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
}
