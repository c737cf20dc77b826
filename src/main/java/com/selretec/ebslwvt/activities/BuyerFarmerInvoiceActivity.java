/*
 * Shows one supplier invoice for the order whose id comes in the "order_id" intent extra. It also
 * lets the buyer share a picture of the invoice, open its receipts, or record a manual payment
 * once a passcode check succeeds. LoadInvoice fetches the invoice JSON, fills the activity fields,
 * renders an HTML table into the WebView and sets invoice_id and total_to_pay. Later clicks read
 * those fields. The payment path runs passcode screen, then showRecordPaymentDialog, then
 * RecordManualPayment, then reloadApp, which restarts the activity so the invoice is fetched
 * again. The data_loaded flag, cleared in onPause, makes onResume fetch the invoice again after
 * any other screen has covered this one.
 */
package com.selretec.ebslwvt.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyerFarmerInvoiceActivity extends AppCompatActivity {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together, but verifyStoragePermission decides whether to ask
     * by checking only the write permission.
     */
    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String title;
    double accepted_quantity;
    double accepted_price;
    double rejected_quantity;
    String product_name;
    int payment_method;
    int payment_option;
    String package_type;
    String s_name, s_email, s_phone;
    String m_account_name, m_account_number, m_provider;
    String bank_account_name, bank_account_number, bank_name;
    /**
     * Unit label appended to package weight and total weight in the rendered table; it is not read
     * from the server.
     */
    String units = "Kgs";
    String due_date;
    double package_weight;
    @BindView(R.id.big_title)
    TextView main_title;
    @BindView(R.id.share_invoice)
    Button shareInvoice;
    @BindView(R.id.bt_make_payment)
    Button makePayment;
    @BindView(R.id.main_cont_linear)
    LinearLayout main_container;
    @BindView(R.id.share_go_home)
    Button btnGoHome;
    @BindView(R.id.view_receipt)
    Button btnReceipt;
    @BindView(R.id.screnshot_content)
    ScrollView screenshotView;
    @BindView(R.id.shimmer_top_view_container)
    ShimmerFrameLayout shimmerTop;
    String str_complete;
    String invoice_amount_paid_record;
    String payment_date;
    String invoice_maount_remarks;
    String payment_txn_num;
    /**
     * Outstanding balance, computed in LoadInvoice as total_amount_due minus amount_paid. The
     * payment dialog shows it and rejects any entered amount above it.
     */
    double total_to_pay;
    @BindView(R.id.content_formatted)
    WebView formatted_html_content;
    private String TAG = "eBSLWVT";
    /**
     * Passcode launcher; its callback opens the payment dialog only on RESULT_OK, so payment
     * cannot be recorded without passing PasscodeForResultActivity.
     */
    ActivityResultLauncher<Intent> checkPassCode;
    OkHttpClient client = MyApp.provideOkHttpClient();
    /**
     * Result code the passcode screen is compared against to show the incorrect-PIN notice; its
     * value 0 is the same as Activity.RESULT_CANCELED.
     */
    private int WRONG_PIN = 0;
    /**
     * True from onCreate until the next onPause; onResume loads the invoice only while it is
     * false, which avoids a second load on the first resume.
     */
    boolean data_loaded;
    int order_id;
    /**
     * Set only by LoadInvoice; until that task finishes it stays 0, and the receipt intent, share
     * subject and payment form use whatever value it holds.
     */
    int invoice_id;
    int credit_period;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_farmer_invoice);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("eBSL Supplier Invoice");

        // getExtras() must not be null, so the caller has to pass extras; if the "order_id" key
        // itself is absent getInt yields 0 and that 0 goes into the request URL.
        order_id = getIntent().getExtras().getInt("order_id");
        // Asking for permission is asynchronous, so the invoice load below starts without waiting
        // for the user's answer.
        verifyStoragePermission(BuyerFarmerInvoiceActivity.this);
        new LoadInvoice().execute();
        data_loaded = true;
        // Registration happens in onCreate because an activity result launcher has to be
        // registered before the activity reaches the started state.
        checkPassCode = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            showRecordPaymentDialog();
                        } else if (result.getResultCode()==WRONG_PIN) {
                            Toaster.show(makePayment, getString(R.string.incorrect_pin_3_times));
                        }
                    }
                });
    }

    @OnClick(R.id.bt_make_payment)
    public void makePayment() {
        // The payment dialog is not shown here; it opens from the launcher callback after the
        // passcode screen returns RESULT_OK.
        checkPassCode.launch(new Intent(this, PasscodeForResultActivity.class));
    }

    @OnClick(R.id.share_go_home)
    public void goHome() {
        startActivity(new Intent(this, BuyerMainActivity.class));
        // Finishing removes this invoice from the back stack, so Back from the home screen does
        // not return to it.
        finish();
    }

    @OnClick(R.id.share_invoice)
    public void shareInvoice() {
        // These buttons are hidden before capture; they come back in onActivityResult when the
        // result code is 0, or at once if saving the capture fails.
        makePayment.setVisibility(View.GONE);
        shareInvoice.setVisibility(View.GONE);
        btnReceipt.setVisibility(View.GONE);
        btnGoHome.setVisibility(View.GONE);
        // The decor view argument is not what gets drawn; takeScreenShot renders screenshotView.
        takeScreenShot(getWindow().getDecorView());

    }

    @OnClick(R.id.view_receipt)
    public void viewReceipt() {
        Intent i = new Intent(this, ReceiptsActivity.class);
        i.putExtra("invoice_id", invoice_id);
        i.putExtra("order_id", order_id);
        startActivity(i);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Draws the whole scroll view content to a JPEG under the app-specific Pictures/FilShare
     * directory, then hands the file to shareScreenShot. Any IOException brings the hidden buttons
     * back at once.
     */
    private void takeScreenShot(View v) {
        Date now = new Date();
        // The timestamp has one-second resolution, so two captures in the same second get the same
        // file name and the second overwrites the first.
        CharSequence now_date = DateFormat.format("MM-dd-yyyy_hh:mm:ss", now);
        try {
            File mainDir = new File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");
            if (!mainDir.exists()) {
                // mkdir creates only this last folder; getExternalFilesDir has already created its
                // parent.
                mainDir.mkdir();
            }

            String path = mainDir + "/eBSLWVT-" + now_date + ".jpeg";

            // Using the first child's full width and height captures the scrolled-out part too,
            // not just the visible area. The scroll view must therefore have a child that has been
            // laid out.
            Bitmap bitmap = MyApp.getBitmapFromView(screenshotView, screenshotView.getChildAt(0).getWidth(), screenshotView.getChildAt(0).getHeight());

            File imageFile = new File(path);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // JPEG quality on the 0 to 100 scale.
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            // Flushing and closing before sharing ensures the receiving app reads a complete file.
            outputStream.flush();
            outputStream.close();

            shareScreenShot(imageFile);

        } catch (IOException e) {
            e.printStackTrace();
            makePayment.setVisibility(View.VISIBLE);
            shareInvoice.setVisibility(View.VISIBLE);
            btnReceipt.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
        }
    }

    private void shareScreenShot(File imageFile) {
        // getUriForFile throws IllegalArgumentException unless the file lies under a path declared
        // in the provider's paths resource. That resource must therefore cover the FilShare
        // folder.
        Uri uri = FileProvider.getUriForFile(
                BuyerFarmerInvoiceActivity.this,
                "com.selretec.ebslwvt.provider",//This should match the authority in android manifest
                imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Subject is the invoice-number prefix string followed by invoice_id, the same text
        // LoadInvoice puts in the title.
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ebsl_invoice_number_pref) + invoice_id);
        intent.putExtra(Intent.EXTRA_TEXT, str_complete);
        // A image we want to share.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // Request code 0 routes the chooser's result to onActivityResult below.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_with)), 0);
        } catch (ActivityNotFoundException ex) {
            // This branch only shows the toast.
            Toast.makeText(BuyerFarmerInvoiceActivity.this, R.string.no_sharing_app_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is what the chooser returns on going back; the request code is not
        // checked, so any cancelled result restores the buttons.
        if (resultCode == RESULT_CANCELED) {
            // when user go back from sharer
            makePayment.setVisibility(View.VISIBLE);
            shareInvoice.setVisibility(View.VISIBLE);
            btnReceipt.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static so any activity can use it. requestPermissions shows the system prompt asynchronously
     * with request code REQUEST_EXTERNAL_STORAGE and returns at once.
     */
    public static void verifyStoragePermission(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSION_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // data_loaded is false here only after an onPause. Returning from the passcode screen,
        // share chooser or receipts screen therefore refetches the invoice.
        if (!data_loaded) {
            new LoadInvoice().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        data_loaded = false;
    }

    /**
     * Restarts this activity with its own intent, so the same order_id is loaded fresh. Passing 0,
     * 0 around both calls suppresses the close and open animations so the reload looks like an
     * in-place refresh.
     */
    public void reloadApp() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Builds a bottom-anchored payment form. It checks amount, remarks, transaction number and
     * date, copies them into activity fields and starts RecordManualPayment. Any failed check
     * shows a notice and leaves the dialog open.
     */
    private void showRecordPaymentDialog() {
        // One calendar is shared by the picker and its listener. It starts at today and remembers
        // the last picked date when the picker is reopened.
        final java.util.Calendar myCalendar = java.util.Calendar.getInstance();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buyer_record_payment_dialog);
        Button submit = (Button) dialog.findViewById(R.id.bt_submit);
        final EditText edt_invoice_amount_paid = (EditText) dialog.findViewById(R.id.et_invoice_amount_paid);
        final EditText edt_invoice_remarks = (EditText) dialog.findViewById(R.id.et_invoice_remarks);
        final EditText edt_invoice_txn_number = (EditText) dialog.findViewById(R.id.et_invoice_txn_number);
        final EditText edt_invoice_payment_date = (EditText) dialog.findViewById(R.id.et_invoice_payment_date);
        final TextView dialog_amount = (TextView) dialog.findViewById(R.id.invoice_total_due);
        // Shows total_to_pay from the last invoice load, formatted by MyApp.getValue.
        dialog_amount.setText(getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(total_to_pay)));

        DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(java.util.Calendar.YEAR, year);
                myCalendar.set(java.util.Calendar.MONTH, monthOfYear);
                myCalendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                // Locale.US keeps Western digits in the date text, which is sent as payment_date.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edt_invoice_payment_date.setText(sdf.format(myCalendar.getTime()));
            }
        };
        edt_invoice_payment_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(BuyerFarmerInvoiceActivity.this, startDate, myCalendar
                        .get(java.util.Calendar.YEAR), myCalendar.get(java.util.Calendar.MONTH),
                        myCalendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values go into activity fields rather than locals because RecordManualPayment
                // reads them from there.
                invoice_amount_paid_record = edt_invoice_amount_paid.getEditableText().toString();
                invoice_maount_remarks = edt_invoice_remarks.getEditableText().toString();
                payment_date = edt_invoice_payment_date.getEditableText().toString();
                payment_txn_num = edt_invoice_txn_number.getEditableText().toString();
                // An empty field or the exact text "0" is rejected before any parsing.
                if (!invoice_amount_paid_record.equals("") && !invoice_amount_paid_record.equals("0")) {
                    Double paid_amount;
                    try {
                        // Text that is not a number shows the same empty-or-zero notice and
                        // returns, keeping the dialog open.
                        paid_amount = Double.parseDouble(invoice_amount_paid_record);
                    } catch (NumberFormatException nfe) {
                        Toaster.show(edt_invoice_amount_paid, getString(R.string.amount_cannot_be_empty_or_zero));
                        return;
                    }
                    // With total_to_pay at 750, entering 800 shows the notice with 750 appended.
                    // Entering 750 or less moves on to the field checks.
                    if (paid_amount > total_to_pay) {
                        Toaster.show(edt_invoice_amount_paid, getString(R.string.amount_more_than_invoice_amount) + MyApp.getValue(String.valueOf(total_to_pay)));
                    } else {
                        // Remarks, payment date and transaction number must each have at least one
                        // character.
                        if (invoice_maount_remarks.length() < 1 || payment_date.length() < 1 || payment_txn_num.length() < 1) {
                            Toaster.show(edt_invoice_remarks, getString(R.string.all_fields_are_required));
                        } else {
                            // The dialog closes as soon as the task starts; the result arrives
                            // later through a toast and a reload.
                            new RecordManualPayment().execute();
                            dialog.dismiss();
                        }
                    }
                } else {
                    Toaster.show(edt_invoice_amount_paid, getString(R.string.amount_cannot_be_empty_or_zero));
                }
            }
        });
        dialog.show();
        // The layout and window attributes are applied after show(). At that point the dialog's
        // own default size no longer overrides the full-width, bottom-gravity settings.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
    }

    /**
     * Posts the payment captured by the dialog as a multipart form. It parses the JSON reply and
     * reloads the activity whatever the outcome, so the invoice and balance are fetched again.
     */
    private class RecordManualPayment extends AsyncTask<String, Void, String> {
        String url = "https://api.example/index.php/app/ebslpi/buyer_manual_payment";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BuyerFarmerInvoiceActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The remarks text is sent as payment_details and the logged-in user's id as officer.
            // The amount is sent as the raw text typed, not the parsed double.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("payment_details", invoice_maount_remarks)
                    .addFormDataPart("order_id", "" + order_id)
                    .addFormDataPart("invoice_id", "" + invoice_id)
                    .addFormDataPart("payment_amount", "" + invoice_amount_paid_record)
                    .addFormDataPart("officer", "" + PrefManager.getUser().getUserId())
                    .addFormDataPart("payment_txn_num", "" + payment_txn_num)
                    .addFormDataPart("payment_date", "" + payment_date)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            String response_;
            try {
                Response response = client.newCall(request).execute();
                // Only a 2xx response returns its body; string() reads the whole body and closes
                // it. A non-2xx response is closed and null is returned, and an IOException also
                // ends in null.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            // The progress dialog is dismissed before parsing, so it goes away on failure too.
            dialog.dismiss();
            try {
                // A null response throws here; the catch logs it, shows a notice and reloads.
                JSONObject Jobject = new JSONObject(response);
                // Both "error" and "error_msg" must be present; a missing key throws JSONException
                // and falls into the generic error branch.
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
                // Reloading after either outcome refreshes amount paid and balance from the
                // server.
                reloadApp();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), R.string.error_occured, Toast.LENGTH_LONG).show();
                reloadApp();
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadInvoice extends AsyncTask<String, Void, String> {
        int user_id = PrefManager.getUser().getUserId();
        /**
         * The URL is built when the task object is created, so it uses order_id as it stands at
         * that moment.
         */
        String url = "https://api.example/index.php/app/ebslpi/order_invoice" + "?invoice_type=1&order_id="+ order_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            // The shimmer replaces the content area until onPostExecute runs.
            shimmerTop.startShimmer();
            shimmerTop.setVisibility(View.VISIBLE);
            main_container.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            String response_;
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            // The shimmer is stopped and content shown before parsing, so on any failure the
            // previous or empty content stays visible.
            shimmerTop.stopShimmer();
            shimmerTop.setVisibility(View.GONE);
            main_container.setVisibility(View.VISIBLE);
            try {
                // The reply must be a JSON array, and only its first element is read. A null
                // response, an empty array or any missing key throws, and the outer catch only
                // logs it, leaving fields from any earlier load in place.
                JSONArray main_response = new JSONArray(response);
                JSONObject Jobject = main_response.getJSONObject(0);
                invoice_id = Jobject.getInt("id");
                int quotation_id = Jobject.getInt("quotation_id");
                accepted_quantity = Jobject.getDouble("quantity");
                accepted_price = Jobject.getDouble("price");
                Double total_due = Jobject.getDouble("total_amount_due");
                Double paid_amount = Jobject.getDouble("amount_paid");
                // Example: total_amount_due 1000 and amount_paid 250 give total_to_pay 750.
                total_to_pay=total_due-paid_amount;
                due_date = Jobject.getString("due_date");
                String fname = Jobject.getString("fname");
                String lname = Jobject.getString("lname");
                bank_account_name = Jobject.getString("bank_account_name");
                bank_account_number = Jobject.getString("bank_account_number");
                bank_name = Jobject.getString("bank_name");
                m_account_name = Jobject.getString("m_account_name");
                m_account_number = Jobject.getString("m_account_number");
                m_provider = Jobject.getString("m_provider");
                s_name = fname + " " + lname;
                s_email = Jobject.getString("email");
                s_phone = Jobject.getString("phone");
                product_name = Jobject.getString("name");
                payment_option = Jobject.getInt("payment_method");
                payment_method = Jobject.getInt("payment_method");
                package_type = Jobject.getString("packaging");
                package_weight = Jobject.getDouble("package_weight");
                int invoice_status = Jobject.getInt("status");
                Jobject.getInt("order_status");
                // hide the payment button for invoices with status 2
                if (invoice_status == 2){
                    makePayment.setVisibility(View.GONE);
                }
                // if amount is more than zero, allow download of receipt
                if (paid_amount > 0){
                    btnReceipt.setVisibility(View.VISIBLE);
                }else {
                    btnReceipt.setVisibility(View.GONE);
                }
                // If due_date is not in year-month-day form with dashes, out_date keeps the
                // current time, and both date rows show today.
                Date out_date = new Date();
                try {
                    out_date = new SimpleDateFormat("yyyy-MM-dd").parse(due_date);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                // Price is per package, so dividing by the package weight gives the per-kg price:
                // 500 per package at 50 kg gives 10. A zero weight gives Infinity, since this is
                // double division.
                double price_per_kg = accepted_price / package_weight;
                double tax_amount = 0;
                // With tax fixed at 0, total_after_tax equals total_due. payment_balance then
                // equals total_to_pay: 1000 minus 250 gives 750.
                double total_after_tax = total_due-tax_amount;
                double payment_balance = total_after_tax - paid_amount;

                // This timestamp goes into the "generated by" footer.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                String currentDateandTime = sdf.format(new Date());

                int user_type = PrefManager.getUserType();
                title = getString(R.string.ebsl_invoice_number_pref) + invoice_id;

                // Text fields from the server are HTML-encoded before insertion, while numbers and
                // resource strings go in as they are. In the date cells, SimpleDateFormat prints
                // the full year for the "yyy" pattern, and "EEEE" adds the weekday name.
                String str_complete_html = "<table>" +
                        "<tr><td>" + getString(R.string.supplier_name) + "</td><td> " + TextUtils.htmlEncode(fname) + " " + TextUtils.htmlEncode(lname) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.quotation_no) + "</td><td>#" + quotation_id + "</td></tr>" +
                        "<tr><td>" + getString(R.string.order_no) + "</td><td>#" + order_id + "</td></tr>" +
                        "<tr><td>" + getString(R.string.product_supplied) + "</td><td>" + TextUtils.htmlEncode(product_name) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.type_of_packaging) + "</td><td>" + TextUtils.htmlEncode(package_type) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.weight_per_package) + "</td><td>" + package_weight + " " + units + "</td></tr>" +
                        "<tr><td> " + getString(R.string.no_supplied_packages) + "</td><td>" + accepted_quantity + " " + TextUtils.htmlEncode(package_type) + "</td></tr>" +
                        "<tr><td> " + getString(R.string.supplied_total_weight_kg) + "</td><td>" + MyApp.getValue(String.valueOf(accepted_quantity*package_weight)) + " " + units + "</td></tr>" +
                        "<tr><td>" + getString(R.string.price_per_package) + "</td><td>" + getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(accepted_price)) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.accepted_price_per_kg) + "</td><td>" + getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(price_per_kg)) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.delivery_date_and_time) + "</td><td>" +
                        new SimpleDateFormat("EEEE").format(out_date) + " " +
                        new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date) + "</td></tr>" +
                        "<tr><td colspan=\"2\"></td></tr>" +
                        "<tr><td colspan=\"2\" class=\"heading\">" + getString(R.string.supplier_payment_details) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.total_value_before_tax) + "</td><td>" + getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(total_due)) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.tax_amount) + "</td><td>" + getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(tax_amount)) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.total_value_after_tax) + "</td><td>" + getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(total_after_tax)) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.due_date) + "</td><td>" +
                        new SimpleDateFormat("EEEE").format(out_date) + " " +
                        new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.payment_method) + "</td><td> " + MyApp.getOrderPaymentMethod(payment_method, BuyerFarmerInvoiceActivity.this) + "</td></tr>" +
                        "<tr><td colspan=\"2\"></td></tr>" +
                        "<tr><td colspan=\"2\" class=\"heading\">" + getString(R.string.official_use_only) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.lpo_number) + "</td><td>#" + order_id + "</td></tr>" +
                        "<tr><td>" + getString(R.string.amount_paid) + "</td><td>" + getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(paid_amount)) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.balance) + " </td><td>" + getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(payment_balance)) + "</td></tr>"+
                        "</table>"
                        + "<p><i>" + getString(R.string.generated_by) + MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId() + " " + TextUtils.htmlEncode(String.valueOf(PrefManager.getUser().getFirstname())) + " " + TextUtils.htmlEncode(String.valueOf(PrefManager.getUser().getLastname())) + " - " + currentDateandTime + "</i></p>";

                // Wraps the table in a page that loads its styling from style.css in the app's
                // assets.
                String webContent="<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><link rel=\"stylesheet\" href=\"file:///android_asset/style.css\"></head><body><div class=\"doc_content\">"+str_complete_html+"</div></body></html>";
                // Caching is turned off so each reload renders the newly fetched invoice rather
                // than an earlier copy.
                formatted_html_content.getSettings().setAppCacheEnabled(false);
                formatted_html_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                formatted_html_content.loadDataWithBaseURL("https://api.example/", webContent, "text/html", "UTF-8", null);

                // The header shows the same invoice-number text used as the share subject.
                main_title.setText(title);


            } catch (Exception e) {
                // Errors are only logged, so a failed load leaves the buttons and WebView as they
                // were.
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }
    }


}
