/*
 * Records a manual payment for an invoice. onCreate reads the amount, order id, invoice id, phone
 * and email from the extras and shows the amount and phone. Each tap on Pay starts a Pay task.
 * That task posts a multipart form with the officer's user id and the current date and time, then
 * shows the reply's error_msg. The screen closes only when the reply's "error" is false; otherwise
 * it stays open so the user can try again.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Pays the balance of an ecosystem invoice (opened by BuyerEcosystemInvoiceActivity after the
 * passcode check): shows the amount and the payer's phone, and on Pay records the payment of that
 * amount against the invoice. On success the screen closes; the invoice reloads on its return.
 */
public class MainCheckoutActivity extends AppCompatActivity {

    private static final String TAG = "eBSLWVT";

    OkHttpClient client = MyApp.provideOkHttpClient();
    double amount;
    int order_id, invoice_id;
    String phone, email;
    TextView tvAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_checkout);
        setTitle(R.string.checkout);

        // Missing keys read as 0 for the numbers and null for the strings.
        Bundle extras = getIntent().getExtras();
        amount = extras.getDouble("PRICE_AMOUNT");
        order_id = extras.getInt("order_id");
        invoice_id = extras.getInt("invoice_id");
        phone = extras.getString("PHONE_NUMBER");
        email = extras.getString("EMAIL_ADDRESS");

        tvAmount = findViewById(R.id.tv_checkout_amount);
        // The amount is formatted by MyApp.getValue from its double text form; for example, 1500
        // is passed in as "1500.0".
        tvAmount.setText(getString(R.string.amount_to_pay) + ": " + getString(R.string.currency) + ". " + MyApp.getValue("" + amount));
        ((TextView) findViewById(R.id.tv_checkout_phone)).setText(phone);
        Button pay = findViewById(R.id.bt_checkout_pay);
        // Every tap starts its own task, and a progress dialog stays up until that task finishes.
        pay.setOnClickListener(v -> new Pay().execute());
    }

    private class Pay extends AsyncTask<String, Void, String> {
        String url = "https://api.example/index.php/app/ebslpi/buyer_manual_payment";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainCheckoutActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("payment_details", getString(R.string.mobile_money) + " " + phone + " " + email)
                    .addFormDataPart("order_id", "" + order_id)
                    .addFormDataPart("invoice_id", "" + invoice_id)
                    .addFormDataPart("payment_amount", "" + amount)
                    .addFormDataPart("officer", "" + PrefManager.getUser().getUserId())
                    .addFormDataPart("payment_txn_num", phone)
                    .addFormDataPart("payment_date", MyApp.getCurrentDateTime())
                    .build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                Response response = client.newCall(request).execute();
                // Only a successful HTTP status yields a body. Any other status or an IOException
                // returns null, which onPostExecute reports as the generic error.
                if (response.isSuccessful()) {
                    return response.body().string();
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
                JSONObject Jobject = new JSONObject(response);
                Toaster.show(tvAmount, Jobject.getString("error_msg"));
                if (!Jobject.getBoolean("error")) {
                    finish();
                }
            } catch (Exception e) {
                // Reached for a reply that does not parse or lacks either key; the screen stays
                // open.
                Toaster.show(tvAmount, getString(R.string.error_occured));
            }
        }
    }
}
