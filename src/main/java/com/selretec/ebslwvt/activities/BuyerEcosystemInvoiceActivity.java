/*
 * Shows one buyer invoice for an order passed in the launching intent, and lets the buyer pay it,
 * view receipts, share it as an image or go back to the buyer home screen. onCreate starts
 * LoadInvoice, which fetches the invoice JSON, fills the text views and fields such as invoice_id
 * and total_to_pay, and decides which buttons show. The pay button first runs the passcode screen
 * through checkPassCode, and only an OK result opens checkout with the remaining balance. Sharing
 * hides the buttons, saves the scroll view as a JPEG and opens a share chooser; onActivityResult
 * shows the buttons again. RecordManualPayment posts the fields collected by
 * showRecordPaymentDialog and then restarts the activity so the invoice is fetched again.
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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyerEcosystemInvoiceActivity extends AppCompatActivity {
    private String TAG = "eBSLWVT";
    @BindView(R.id.quotation)TextView quotationId;
    @BindView(R.id.order_status)TextView edtInvStatus;
    @BindView(R.id.order_id)TextView orderId;

    @BindView(R.id.due_date) TextView dueDate;
    @BindView(R.id.total_due)TextView tvTotalBalance;
    @BindView(R.id.total_paid)TextView tvTotalPaid;
    @BindView(R.id.order_total_due)TextView totalDue;
    @BindView(R.id.supplier_name)TextView supplierName;
    @BindView(R.id.payment_method)TextView paymentMethod;
    @BindView(R.id.product_ordered)TextView productOrdered;
    @BindView(R.id.account_name)TextView accountName;
    @BindView(R.id.account_number)TextView accountNumber;
    @BindView(R.id.bank_provider)TextView bankProvider;
    @BindView(R.id.supplier_contact)TextView Semail;
    @BindView(R.id.accepted_quntity)TextView tvAcceptedQTY;
    @BindView(R.id.accepted_price)TextView tvAcceptedPRC;
    @BindView(R.id.total_to_pay)TextView tvAcceptedtopay;
    @BindView(R.id.rejected_quantity)TextView RejectedQTY;
    @BindView(R.id.bt_make_payment)Button makePayment;
    @BindView(R.id.share_go_home)Button btnGoHome;
    @BindView(R.id.view_receipt)Button btnReceipt;
    @BindView(R.id.share_invoice)Button shareInvoice;

    @BindView(R.id.main_cont_linear)LinearLayout main_container;
    @BindView(R.id.screnshot_content)ScrollView screenshotView;
    @BindView(R.id.shimmer_top_view_container)
    ShimmerFrameLayout shimmerTop;


    /**
     * Read from the intent in onCreate before LoadInvoice is built, because its URL is formed in
     * the LoadInvoice constructor.
     */
    int order_id;
    /**
     * Holds 0 until LoadInvoice parses the response; the checkout, receipt, share and manual
     * payment calls all send this value.
     */
    int invoice_id;
    int payment_option;
    int payment_method;
    /**
     * One client shared by both background tasks.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    double accepted_quantity;
    double accepted_price;
    /**
     * Remaining balance, total_amount_due minus amount_paid; it is the amount passed to checkout
     * and the upper limit for a manually recorded payment.
     */
    double total_to_pay;
    double rejected_quantity;
    String m_account_name;
    String m_account_number;
    String m_provider;
    String bank_account_name;
    String bank_account_number;
    String bank_name;
    String s_name;
    String s_email;
    String s_phone;
    String product_name;
    String due_date;
    String package_type;
    String units;
    String title;
    String payment_date;
    String invoice_maount_remarks;
    String invoice_amount_paid_record;
    String payment_txn_num;
    String str_complete;
    /**
     * Tells onResume whether it must fetch the invoice again: set true once onCreate starts a load
     * and cleared in every onPause.
     */
    boolean data_loaded;
    int credit_period;

    /**
     * Compared with the passcode screen's result code; 0 is also the value of
     * Activity.RESULT_CANCELED.
     */
    private int WRONG_PIN = 0;

    ActivityResultLauncher<Intent> checkPassCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_ecosystem_invoice);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.ebsl_ecosystem_invoice_title));
        // getExtras() returns null when the intent has no extras at all, so the caller must always
        // supply an int "order_id".
        order_id = getIntent().getExtras().getInt("order_id");

        verifyStoragePermission(this);
        new LoadInvoice().execute();
        // Set right after the first load starts so the onResume that follows onCreate does not
        // start a second load.
        data_loaded = true;

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why the launcher is created here and not in the click handler.
        checkPassCode = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // On OK, checkout gets the balance still owed, not the invoice total, plus
                        // the order and invoice ids and the user's phone number.
                        if(result.getResultCode()== Activity.RESULT_OK){
                            Intent intent = new Intent(BuyerEcosystemInvoiceActivity.this, MainCheckoutActivity.class);
                            intent.putExtra("PRICE_AMOUNT", total_to_pay);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("invoice_id", invoice_id);
                            intent.putExtra("PHONE_NUMBER", PrefManager.getUser().getPhone());
                            intent.putExtra("EMAIL_ADDRESS", "user@mail.example");
                            startActivity(intent);
                        }else if (result.getResultCode() == WRONG_PIN) {
                            Toaster.show(makePayment, getString(R.string.incorrect_pin_3_times));
                        }
                    }
                });
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.bt_make_payment)
    public void makePayment(){
       // Checkout is never opened directly; it is started only from the callback registered in
       // onCreate after the passcode screen returns OK.
       checkPassCode.launch(new Intent(this, PasscodeForResultActivity.class));
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.share_go_home)
    public void goHome(){
        // finish() takes this invoice off the back stack, so Back from the home screen does not
        // return here.
        startActivity(new Intent(this, BuyerMainActivity.class));
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.share_invoice)
    public void shareInvoice(){
        // The action buttons are hidden so they do not appear in the captured image. They come
        // back when onActivityResult sees RESULT_CANCELED, or at once if saving the capture fails.
        makePayment.setVisibility(View.GONE);
        shareInvoice.setVisibility(View.GONE);
        btnReceipt.setVisibility(View.GONE);
        btnGoHome.setVisibility(View.GONE);
        takeScreenShot(getWindow().getDecorView());
    }


    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.view_receipt)
    public void viewReceipt(){
        // The receipts screen gets the same invoice and order ids; invoice_id is 0 if the load has
        // not finished or failed.
        Intent i = new Intent(this, ReceiptsActivity.class);
        i.putExtra("invoice_id", invoice_id);
        i.putExtra("order_id", order_id);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                BuyerEcosystemInvoiceActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Writes the whole scrollable invoice to a timestamped JPEG in the app's external Pictures
     * folder and passes the file to shareScreenShot. The view argument is not used; the image is
     * always taken from screenshotView.
     */
    private void takeScreenShot(View view){
        Date date = new Date();
        // hh is a 12-hour clock and the pattern has no AM/PM marker, so two captures twelve hours
        // apart would get the same name.
        CharSequence format = android.text.format.DateFormat.format("MM-dd-yyyy_hh:mm:ss",date);

        try{
            File mainDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"FilShare");
            // Only the FilShare folder itself is created here; its parent comes from
            // getExternalFilesDir.
            if(!mainDir.exists()){
                mainDir.mkdir();
            }
            String path = mainDir+"/eBSLWVT-"+format+".jpeg";
            // The bitmap size comes from the scroll view's first child, so it spans the full
            // content height rather than only the part on screen.
            Bitmap bitmap = MyApp.getBitmapFromView(screenshotView, screenshotView.getChildAt(0).getWidth(),screenshotView.getChildAt(0).getHeight());
            File imageFile = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            // JPEG at quality 90; the stream is flushed and closed before sharing so the receiving
            // app reads a complete file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            shareScreenShot(imageFile);

        }catch (IOException e){
            e.printStackTrace();
            // Sharing will not start, so onActivityResult will never put the buttons back; they
            // are restored here instead.
            makePayment.setVisibility(View.VISIBLE);
            shareInvoice.setVisibility(View.VISIBLE);
            btnReceipt.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.error_occured, Toast.LENGTH_SHORT).show();
        }

    }

    private void shareScreenShot(File imageFile){
        // getUriForFile throws IllegalArgumentException unless this authority matches a
        // FileProvider declared for the app and the file sits under one of its configured paths.
        Uri uri = FileProvider.getUriForFile(this,"com.selretec.ebslwvt.provider", imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ebsl_invoice_number_pref) +invoice_id);
        intent.putExtra(Intent.EXTRA_TEXT, str_complete);
        intent.putExtra(Intent.EXTRA_STREAM,uri);

        try{
            // Started for a result with request code 0 so that onActivityResult is called when the
            // chooser closes.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_with)),0);
        }catch (ActivityNotFoundException e){
            Toast.makeText(this, R.string.no_sharing_app_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No request code is checked, so any RESULT_CANCELED delivered here brings back all four
        // buttons.
        if (resultCode == RESULT_CANCELED) {
            makePayment.setVisibility(View.VISIBLE);
            shareInvoice.setVisibility(View.VISIBLE);
            btnReceipt.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
        }
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Only the write permission is checked, but both read and write are requested together under
     * request code 1. The request runs asynchronously and this method returns at once.
     */
    public static void verifyStoragePermission(Activity activity) {
        // Check if we have read or write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSION_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Fetches the invoice for order_id and fills the screen. While it runs a shimmer placeholder
     * replaces the content, and afterwards the response is parsed on the main thread.
     */
    private class LoadInvoice extends AsyncTask<String, Void, String> {
        String url;
        int user_id = PrefManager.getUser().getUserId();
        public LoadInvoice(){
            // invoice_type=2 is fixed; only order_id varies between requests.
            url = "https://api.example/index.php/app/ebslpi/order_invoice?invoice_type=2&order_id="+order_id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String app_language = PrefManager.getLangCode();
            shimmerTop.startShimmer();
            shimmerTop.setVisibility(View.VISIBLE);
            // The content stays hidden until onPostExecute, so half-filled views are never shown.
            main_container.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Making HTTP request
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                // Only a 2xx response returns its body; any other status, or an IOException, makes
                // the task return null.
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e){
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The placeholder is removed and content shown before parsing, so after a failure the
            // screen shows whatever the layout holds by default.
            shimmerTop.stopShimmer();
            shimmerTop.setVisibility(View.GONE);
            main_container.setVisibility(View.VISIBLE);
            try {
                // Only the first element of the array is read. A null or malformed response throws
                // here and the broad catch below hides the pay button, as invoice_id is still 0,
                // and tells the user.
                JSONArray main_response = new JSONArray(response);
                JSONObject Jobject = null;
                Jobject = main_response.getJSONObject(0);
                invoice_id = Jobject.getInt("id");
                int quotation_id = Jobject.getInt("quotation_id");
                accepted_quantity = Jobject.getDouble("quantity");
                accepted_price = Jobject.getDouble("price");
                Double total_due = Jobject.getDouble("total_amount_due");
                Double paid_amount = Jobject.getDouble("amount_paid");
                // Example: total_amount_due 1500 and amount_paid 400 give total_to_pay 1100, which
                // shows as both the balance and the order's total due.
                total_to_pay = total_due - paid_amount;
                due_date = Jobject.getString("due_date");
                String fname = Jobject.getString("fname");
                String lname = Jobject.getString("lname");
                bank_account_name = Jobject.getString("bank_account_name");
                bank_account_number = Jobject.getString("bank_account_number");
                bank_name = Jobject.getString("bank_name");
                m_account_name = Jobject.getString("m_account_name");
                m_account_number = Jobject.getString("m_account_number");
                m_provider = Jobject.getString("m_provider");
                s_name = fname+" "+lname;
                s_email = Jobject.getString("email");
                s_phone = Jobject.getString("phone");
                product_name = Jobject.getString("name");
                // payment_option picks which account details are shown below, while payment_method
                // only feeds the payment method label.
                payment_option = Jobject.getInt("payment_method");
                payment_method = Jobject.getInt("payment_method");
                package_type = Jobject.getString("packaging");
                int invoice_status = Jobject.getInt("status");
                int order_status = Jobject.getInt("order_status");

                // The status number is turned into display text by MyApp.getInvoiceStatus.
                edtInvStatus.setText(MyApp.getInvoiceStatus(invoice_status, BuyerEcosystemInvoiceActivity.this));

                // The quantity goes through String.valueOf on a double, so 50 shows as "50.0"
                // followed by the packaging text.
                tvAcceptedQTY.setText(getString(R.string.accepted_quantity)+accepted_quantity+" "+package_type);
                tvAcceptedPRC.setText(getString(R.string.accepted_price_at)+getString(R.string.currency)+MyApp.getValue(String.valueOf(accepted_price)));
                tvAcceptedtopay.setText(getString(R.string.currency)+MyApp.getValue(String.valueOf(total_due)));
                tvTotalPaid.setText(getString(R.string.currency)+MyApp.getValue(String.valueOf(paid_amount)));
                tvTotalBalance.setText(getString(R.string.currency)+MyApp.getValue(String.valueOf(total_to_pay)));

                //Display the loaded data.
                orderId.setText(getString(R.string.order_number_id)+order_id);
                quotationId.setText(getString(R.string.quatation_number_id)+quotation_id);
                totalDue.setText(getString(R.string.total_due_)+getString(R.string.currency)+MyApp.getValue(String.valueOf(total_to_pay)));
                supplierName.setText(getString(R.string.supplier_name)+s_name);
                paymentMethod.setText(getString(R.string.payment_method)+ MyApp.getOrderPaymentMethod(payment_method, BuyerEcosystemInvoiceActivity.this));
                Semail.setText(getString(R.string.contact)+s_email);
                productOrdered.setText(getString(R.string.product_ordered)+product_name);


                // 1 shows bank account details, 2 shows mobile account details and the provider,
                // and any other value hides all three rows.
                if(payment_option == 1){
                    accountName.setText(getString(R.string.account_name)+bank_account_name);
                    accountNumber.setText(getString(R.string.account_number)+bank_account_number);
                    bankProvider.setText(getString(R.string.bank)+bank_name);
                }else if(payment_option == 2){
                    accountName.setText(getString(R.string.account_name)+m_account_name);
                    accountNumber.setText(getString(R.string.account_number)+m_account_number);
                    bankProvider.setText(getString(R.string.provider)+m_provider);
                }else{
                    accountName.setVisibility(View.GONE);
                    accountNumber.setVisibility(View.GONE);
                    bankProvider.setVisibility(View.GONE);
                }

                // Status 2 hides the pay button and every other status shows it.
                if(invoice_status==2){
                    makePayment.setVisibility(View.GONE);
                }else{
                    makePayment.setVisibility(View.VISIBLE);
                }

                // The receipt button is only ever made visible here and never hidden, so for
                // status 0 its layout default decides.
                if(invoice_status!=0){
                    btnReceipt.setVisibility(View.VISIBLE);
                }


                // If due_date cannot be parsed, out_date keeps the current time and the screen
                // shows today's date as the due date.
                Date out_date = new Date();
                try {
                    out_date = new SimpleDateFormat("yyyy-MM-dd").parse(due_date);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }

                // The weekday name follows the device's default locale while the numeric part is
                // formatted with Locale.US.
                dueDate.setText(getString(R.string.due_date)+": "+ new SimpleDateFormat("EEEE").format(out_date) + " " + new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date));

                // Same text as the share subject built in shareScreenShot.
                title = getString(R.string.ebsl_invoice_number_pref)+invoice_id;
            } catch(Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
                // With no valid invoice loaded the pay button is hidden, so checkout cannot start
                // with invoice_id 0.
                makePayment.setVisibility(View.GONE);
                Toast.makeText(BuyerEcosystemInvoiceActivity.this, R.string.error_occured, Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after any pause, for example after returning from checkout or receipts, so the
        // balance and status reflect payments made meanwhile.
        if(!data_loaded){
            new LoadInvoice().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so the next onResume fetches fresh data.
        data_loaded = false;
    }

    /**
     * Restarts with the same intent, which keeps the "order_id" extra, and passes 0 to
     * overridePendingTransition both times so the restart has no visible animation.
     */
    public void reloadApp(){
        finish();
        //Next line of code is used to remove transition effect
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        //This line of code is used to enable transition again.
        overridePendingTransition(0, 0);
    }


    /**
     * Bottom dialog for recording a manual payment against the current balance. Valid input is
     * copied into activity fields, which RecordManualPayment then reads on its background thread.
     */
    private void showRecordPaymentDialog() {

        // Shared by the picker listener and the click handler, so the picker reopens on the last
        // chosen date, or on today before any choice.
        final Calendar myCalendar = Calendar.getInstance();

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buyer_record_payment_dialog);
        Button submit = (Button) dialog.findViewById(R.id.bt_submit);
        EditText edt_invoice_amount_paid = (EditText) dialog.findViewById(R.id.et_invoice_amount_paid);
        EditText edt_invoice_remarks = (EditText) dialog.findViewById(R.id.et_invoice_remarks);
        EditText edt_invoice_txn_number = (EditText) dialog.findViewById(R.id.et_invoice_txn_number);
        EditText edt_invoice_payment_date = (EditText) dialog.findViewById(R.id.et_invoice_payment_date);

        TextView dialog_amount = (TextView) dialog.findViewById(R.id.invoice_total_due);
        dialog_amount.setText(getString(R.string.currency)+MyApp.getValue(String.valueOf(total_to_pay)));

        DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                // The date is stored as dd/MM/yyyy text and sent to the server in that form.
                edt_invoice_payment_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        edt_invoice_payment_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(BuyerEcosystemInvoiceActivity.this, startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are written to the activity before validation, so they keep the last
                // attempt's values even if it is rejected.
                invoice_amount_paid_record = edt_invoice_amount_paid.getEditableText().toString();
                invoice_maount_remarks = edt_invoice_remarks.getEditableText().toString();
                payment_date = edt_invoice_payment_date.getEditableText().toString();
                payment_txn_num = edt_invoice_txn_number.getEditableText().toString();

                // Only an empty entry or the exact text "0" is rejected here.
                if(invoice_amount_paid_record.equals("") || invoice_amount_paid_record.equals("0")){
                    Toaster.show(edt_invoice_amount_paid, getString(R.string.amount_cannot_be_empty_or_zero));
                    return;
                }

                Double paid_amount = Double.parseDouble(invoice_amount_paid_record);
                // Example: with total_to_pay 1100, entering 1200 shows the message with the
                // balance and returns; entering 1100 is allowed.
                if(paid_amount > total_to_pay){
                    Toaster.show(edt_invoice_amount_paid, getString(R.string.amount_more_than_invoice_amount)+MyApp.getValue(String.valueOf(total_to_pay)));
                    return;
                }

                // Remarks, date and transaction number must each be non-empty before the request
                // is sent.
                if(invoice_maount_remarks.length()<1 || payment_date.length()<1 || payment_txn_num.length()<1){
                    Toaster.show(edt_invoice_remarks, getString(R.string.all_fields_are_required));
                    return;
                }

                // The dialog closes right after the task starts; the task's own progress dialog
                // shows while it runs.
                new RecordManualPayment().execute();

                dialog.dismiss();
            }
        });

        dialog.show();
        // Full width, transparent background and bottom gravity give the dialog a bottom-sheet
        // look, applied to the window once it is shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setNavigationBarColor(getResources().getColor(R.color.white));

    }


    /**
     * Posts a manual payment as a multipart form. It uses the fields filled by
     * showRecordPaymentDialog together with order_id and invoice_id, then reloads the screen.
     */
    private class RecordManualPayment extends AsyncTask<String, Void, String> {
        String url;
        ProgressDialog dialog;
        public RecordManualPayment(){
            url = "https://api.example/index.php/app/ebslpi/buyer_manual_payment";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request and dismissed in onPostExecute, whatever
            // the outcome.
            dialog = new ProgressDialog(BuyerEcosystemInvoiceActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response_ = null;
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("payment_details", invoice_maount_remarks)
                    .addFormDataPart("order_id", ""+order_id)
                    .addFormDataPart("invoice_id", ""+invoice_id)
                    .addFormDataPart("payment_amount", ""+invoice_amount_paid_record)
                    .addFormDataPart("officer", ""+PrefManager.getUser().getUserId())
                    .addFormDataPart("payment_txn_num", ""+payment_txn_num)
                    .addFormDataPart("payment_date", ""+payment_date)
                    .build();

            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                Response response = client.newCall(request).execute();
                // As in LoadInvoice, a non-2xx status or an IOException leads to a null result.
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                // A null or non-JSON response lands in the catch below, which shows the generic
                // error and does not reload.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");

                // Both branches show the server's error_msg text, so the same message reaches the
                // user on success and on error.
                if(error){
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
                // Reloads in both cases, so the balance and status are fetched again from the
                // server.
                reloadApp();

            } catch (Exception e){
                e.printStackTrace();
                Toast.makeText(BuyerEcosystemInvoiceActivity.this, R.string.error_occured, Toast.LENGTH_LONG).show();
            }
        }
    }
}
