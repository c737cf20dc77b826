/*
 * Shows the invoice for one supplier order, lets the user record a manual payment against it, and
 * shares the rendered invoice as an image. onCreate reads order_id from the launching intent and
 * starts LoadInvoice, which fetches the invoice JSON on a background thread. It then copies the
 * first element into fields and renders them as an HTML table in a WebView. Those fields, such as
 * invoice_id and total_to_pay, are shared with the payment dialog, the receipt button and the
 * share path, so those give real values only after a load has finished. RecordManualPayment posts
 * the dialog's values as a multipart form and then restarts the activity so the invoice is fetched
 * again.
 */
package com.selretec.ebslwvt.activities;

import android.Manifest;
import android.app.Activity;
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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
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
import com.google.android.material.snackbar.Snackbar;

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

public class SupplierOrderInvoiceActivity extends AppCompatActivity {

    private String TAG = "eBSLWVT";
    /**
     * invoice_id and payment_method stay 0 until LoadInvoice parses a reply. order_id is read from
     * the launching intent and goes into both the invoice URL and the payment form.
     */
    int invoice_id, order_id, payment_method, credit_period;
    /**
     * Request code and permission pair that verifyStoragePermission passes to requestPermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * One client is shared by both AsyncTasks, and they call it from their background threads.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    /**
     * Marks that a load was started, not that it finished: onCreate sets it right after starting
     * LoadInvoice and onPause clears it, so onResume fetches again only after the activity has
     * been paused.
     */
    boolean data_loaded;

    /**
     * units is appended after every weight figure in the HTML table.
     */
    String  product_name, package_type, units = "Kgs";
    /**
     * total_to_pay is total_amount_due minus amount_paid from the last load, for example 1000 -
     * 250 = 750, and it is the upper bound the payment dialog accepts.
     */
    double accepted_quantity, accepted_price, total_to_pay, rejected_quantity, package_weight;

    /**
     * payment_txn_num, invoice_amount_paid_record and invoice_maount_remarks are filled by the
     * payment dialog and read by RecordManualPayment on its background thread, so they must be set
     * before that task starts.
     */
    String due_date, title, s_name, s_email, s_phone, str_complete, 
        payment_txn_num, invoice_amount_paid_record, invoice_maount_remarks; 
    String bank_account_number, bank_account_name, bank_name, 
        m_account_name, m_account_number, m_provider, payment_date;
    /**
     * Holds the same JSON key as payment_method.
     */
    int payment_option;

    @BindView(R.id.share_invoice)
    Button shareInvoice;
    @BindView(R.id.share_go_home)
    Button btnGoHome;
    @BindView(R.id.view_receipt)
    Button btnReceipt;
    /**
     * Displays the HTML invoice that LoadInvoice builds.
     */
    @BindView(R.id.content_formatted)
    WebView formatted_html_content;
    /**
     * The share path draws this scroll view's first child at its full size, so the whole invoice
     * is captured, not just the visible part.
     */
    @BindView(R.id.screnshot_content)
    ScrollView screenshotView;

    @BindView(R.id.big_title)
    TextView main_title;
    @BindView(R.id.main_cont_linear)
    LinearLayout main_container;
    @BindView(R.id.shimmer_top_view_container)
    ShimmerFrameLayout shimmerTop;

    ActivityResultLauncher<Intent> checkPassCode;
    private int WRONG_PIN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_order_invoice);
        // Must follow setContentView so the @BindView fields and @OnClick handlers find their
        // views.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string.app_name_country)+ getString(R.string.supplier_invoice));
        // getInt returns 0 when the bundle has no order_id. This read must come before LoadInvoice
        // is constructed, because that task builds its URL in a field initializer.
        order_id = getIntent().getExtras().getInt("order_id");

        // The permission request is asynchronous, and onCreate carries on to load the invoice
        // without waiting for an answer.
        verifyStoragePermission(this);
        findViewById(R.id.bt_make_payment).setOnClickListener(v -> showRecordPaymentDialog());
        new LoadInvoice().execute();
        data_loaded = true;
    }

    @OnClick(R.id.share_go_home)
    public void goHome(){
        startActivity(new Intent(SupplierOrderInvoiceActivity.this, EbslCvtfDashboardActivity.class));
        finish();
    }

    @OnClick(R.id.share_invoice)
    public void shareInvoice() { 
        shareInvoice.setVisibility(View.GONE);
        btnReceipt.setVisibility(View.GONE);
        btnGoHome.setVisibility(View.GONE);
        takeScreenShot(getWindow().getDecorView());

    }

    @OnClick(R.id.view_receipt)
    public void viewReceipt() { 
        Intent i = new Intent(SupplierOrderInvoiceActivity.this, ReceiptsActivity.class);
        i.putExtra("invoice_id", invoice_id);
        i.putExtra("order_id", order_id);
        startActivity(i);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The JPEG goes into a subfolder of the app's external pictures directory, named from the
     * current time, which has a 12-hour clock and second resolution. The bitmap is taken from
     * screenshotView, and the file is written and closed before it is handed to the share intent.
     */
    private void takeScreenShot(View view) {
        Date now = new Date();
        CharSequence date_now = DateFormat.format("MM-dd-yyyy_hh:mm:ss", now);
        String mPath;

        try {

            final File mainDir = new File(
                    this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");

            // mkdir creates only the last level; getExternalFilesDir supplies and creates the
            // parent directory.
            if (!mainDir.exists()) {
                mainDir.mkdir();
            }

            mPath = mainDir + "/eBSLWVT-"
                    + date_now + ".jpeg";

            Bitmap takenscreenshot = MyApp.getBitmapFromView(screenshotView, screenshotView.getChildAt(0).getWidth(), screenshotView.getChildAt(0).getHeight());
            File imageFile = new File(mPath);

            FileOutputStream fout = new FileOutputStream(imageFile);
            // JPEG at quality 90 keeps the file small while the text stays readable.
            takenscreenshot.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            fout.flush();
            // Closing before sharing ensures the receiving app reads a complete file.
            fout.close();
            shareScreenShot(imageFile);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The content URI lets the receiving app read the image through FileProvider without access to
     * the file path. The authority string must match the provider declared for the app, or
     * getUriForFile throws.
     */
    private void shareScreenShot(File imageFile) {
        Uri uri = FileProvider.getUriForFile(
                this,
                "com.selretec.ebslwvt.provider", //(use your app signature + ".provider" )
                imageFile);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The subject line carries invoice_id, so it reads #0 if sharing happens before the load
        // finishes.
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_country)+" "+getString(R.string.invoice)+ " - #"+invoice_id);
        intent.putExtra(Intent.EXTRA_TEXT, str_complete);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_with)),0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_sharing_app_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only write access is checked; if it is missing, both read and write are requested together
     * under REQUEST_EXTERNAL_STORAGE.
     */
    public static void verifyStoragePermission(Activity activity) {
        // Check if we have write permission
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

    @Override
    public void onResume() {
        // Restores the buttons hidden by shareInvoice. The receipt button is left to LoadInvoice,
        // which sets it from the amount paid. On first start data_loaded is already true, so the
        // invoice is not fetched twice.
        super.onResume();
        shareInvoice.setVisibility(View.VISIBLE);
        btnGoHome.setVisibility(View.VISIBLE);
        if (!data_loaded)
            new LoadInvoice().execute();
    }

    @Override
    public void onPause() {
        // Clearing the flag makes the next onResume fetch the invoice again, so payments recorded
        // elsewhere show up.
        super.onPause();
        data_loaded = false;
    }

    /**
     * Restarting with the same intent keeps order_id. Zero transitions on both the finish and the
     * start make it look like an in-place refresh.
     */
    public void reloadApp(){
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Builds a bottom-sheet style dialog that shows the current amount due and collects amount,
     * remarks, transaction number and payment date. On submit, checks run in order and the first
     * failure shows a message and keeps the dialog open. The checks are: empty or the literal 0;
     * not a number; more than total_to_pay; then any of the three text fields empty.
     */
    private void showRecordPaymentDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buyer_record_payment_dialog);

        Button submit = dialog.findViewById(R.id.bt_submit);   
        EditText edt_invoice_amount_paid = dialog.findViewById(R.id.et_invoice_amount_paid);        
        EditText edt_invoice_remarks = dialog.findViewById(R.id.et_invoice_remarks);   
        EditText edt_invoice_txn_number = dialog.findViewById(R.id.et_invoice_txn_number);    
        EditText edt_invoice_payment_date = dialog.findViewById(R.id.et_invoice_payment_date);    
        TextView dialog_amount = dialog.findViewById(R.id.invoice_total_due);


        // The label reflects total_to_pay from the last completed load, or 0 before one.
        dialog_amount.setText(getString(R.string.currency)+" "+MyApp.getValue(String.valueOf(total_to_pay)));
        
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Stored in fields rather than locals because RecordManualPayment reads them later
                // on another thread.
                invoice_amount_paid_record = edt_invoice_amount_paid.getEditableText().toString();
                invoice_maount_remarks = edt_invoice_remarks.getEditableText().toString();
                payment_date = edt_invoice_payment_date.getEditableText().toString();
                payment_txn_num = edt_invoice_txn_number.getEditableText().toString();

                if(invoice_amount_paid_record.equals("") || invoice_amount_paid_record.equals("0")){
                    Toaster.show(edt_invoice_amount_paid, getString(R.string.amount_cannot_be_empty_or_zero));
                    return;
                }
                Double paid_amount;
                try {
                    paid_amount = Double.parseDouble(invoice_amount_paid_record);
                } catch (NumberFormatException nfe) {
                    Toaster.show(edt_invoice_amount_paid, getString(R.string.amount_cannot_be_empty_or_zero));
                    return;
                }
                // For example, with 750 due, typing 800 is rejected and the message shows 750 as
                // the limit; typing 750 passes.
                if(paid_amount > total_to_pay){
                    Toaster.show(edt_invoice_amount_paid, 
                        getString(R.string.amount_more_than_invoice_amount) +" "+MyApp.getValue(String.valueOf(total_to_pay)));                    
                    return;
                }
                if(invoice_maount_remarks.length() < 1 || payment_date.length() < 1 || payment_txn_num.length() < 1){
                    Toaster.show(edt_invoice_remarks, getString(R.string.all_fields_are_required));                    
                    return;
                }
               
                // The task is started before the dismiss; its progress dialog belongs to the
                // activity, not to this dialog.
                new RecordManualPayment().execute();
                dialog.dismiss();
            }
        });
        dialog.show();        
        // Window settings are applied after show, once the dialog window exists: full width,
        // content height, transparent background, pinned to the bottom with a slide animation.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
    }

    /**
     * Posts one manual payment for this invoice, shows the server's message and reloads the screen
     * on success.
     */
    private class RecordManualPayment extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        String url = "https://invoices.example/index.php/app/ebslpi/buyer_manual_payment";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog = new ProgressDialog(SupplierOrderInvoiceActivity.this);
            this.dialog.setMessage(getString(R.string.submitting));
            this.dialog.show();
        }

        protected String doInBackground(final String... args) {

            // payment_amount is sent as the typed string, not the parsed double; officer is the
            // signed-in user's id.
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

            Request customRequest = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                // Send Request to server
                Response customResponse = client.newCall(customRequest).execute();

                // Any non-2xx reply or IOException returns null. onPostExecute then fails to build
                // a JSONObject and ends in its catch, which shows a failure message and does not
                // reload the screen.
                if (customResponse.isSuccessful()) { 
                    Log.e(TAG, "Got response from server using OkHttp ");
                    // string() reads the whole body and closes it.
                    String myResponseFromServer = customResponse.body().string();
                    return myResponseFromServer;
                }
                customResponse.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;
        }

        /**
         * Expects a JSON object with error and error_msg keys. Missing keys or a null reply throw,
         * and the catch shows a generic error without reloading. Otherwise error_msg is shown in a
         * snackbar that stays until dismissed, and reloadApp restarts the activity.
         */
        protected void onPostExecute(String sResponse) {
            super.onPostExecute(sResponse);
            this.dialog.dismiss();
            try {
                JSONObject Jobject = new JSONObject(sResponse);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");

                if(error){
                    Toaster.show(findViewById(R.id.lrootview), msg,
                            Snackbar.LENGTH_INDEFINITE);
                }else{

                    Toaster.show(findViewById(R.id.lrootview), msg,
                            Snackbar.LENGTH_INDEFINITE);
                }
                reloadApp();

            } catch (Exception e) {
                e.printStackTrace();
                Toaster.show(findViewById(R.id.lrootview), getString(R.string.error_occured),
                        Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    /**
     * Fetches the invoice for order_id and fills the shared fields and the WebView. The URL is
     * fixed when the task object is constructed, so each run needs a new instance.
     */
    private class LoadInvoice extends AsyncTask<String, Void, String> {

        int user_id = PrefManager.getUser().getUserId(); 
        String url = "https://invoices.example/index.php/app/ebslpi/order_invoice?invoice_type=1&order_id="+order_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            // The shimmer placeholder stays in place of the content until onPostExecute runs.
            shimmerTop.startShimmer();
            shimmerTop.setVisibility(View.VISIBLE);
            main_container.setVisibility(View.GONE);
        }

        protected String doInBackground(final String... args) {

            Request customRequest = new Request.Builder()
                    .url(url)
                    .build();

            try {
                // Send Request to server
                Response customResponse = client.newCall(customRequest).execute();

                // A non-2xx reply or an IOException returns null; new JSONArray then fails in
                // onPostExecute and the catch leaves the table empty.
                if (customResponse.isSuccessful()) {

                    String myResponseFromServer = customResponse.body().string();
                    return myResponseFromServer;
                }
                customResponse.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        protected void onPostExecute(String sResponse) {
            super.onPostExecute(sResponse);
            // The shimmer is stopped before parsing, so the placeholder goes away even when
            // parsing fails.
            shimmerTop.stopShimmer();
            shimmerTop.setVisibility(View.GONE);
            main_container.setVisibility(View.VISIBLE);
            try {
                // The reply must be a JSON array; only its first element is used.
                JSONArray main_response = new JSONArray(sResponse);
                JSONObject Jobject = main_response.getJSONObject(0);

                invoice_id = Jobject.getInt("id");
                int quotation_id = Jobject.getInt("quotation_id");
                accepted_quantity = Jobject.getDouble("quantity");
                accepted_price = Jobject.getDouble("price"); 
                
                Double total_due = Jobject.getDouble("total_amount_due"); 
                Double paid_amount = Jobject.getDouble("amount_paid"); 
                // This remaining amount caps the payment dialog; with total_amount_due 1000 and
                // amount_paid 250 it becomes 750.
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
                
                s_name = fname+ " "+ lname;
                s_email = Jobject.getString("email");
                s_phone = Jobject.getString("phone");

                product_name = Jobject.getString("name");
                payment_option = Jobject.getInt("payment_method");
                payment_method = Jobject.getInt("payment_method");
                
                package_type = Jobject.getString("packaging");
                package_weight = Jobject.getDouble("package_weight");
                
                int order_status = Jobject.getInt("status");
                int order_delivery_status = Jobject.getInt("order_status");
                 

                // The receipt button appears only when some amount has already been paid.
                if(paid_amount > 0)
                    btnReceipt.setVisibility(View.VISIBLE);
                else
                    btnReceipt.setVisibility(View.GONE);

                // out_date defaults to the current time, so an unparseable due_date makes the
                // delivery-date and due-date rows, which both use out_date, show today.
                Date out_date = new Date();
                try {
                    out_date = new SimpleDateFormat("yyyy-MM-dd").parse(due_date);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                
                // format the date time
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                String currentDateandTime = sdf.format(new Date());
                
                int user_type = PrefManager.getUserType();

                // With tax fixed at 0, total_after_tax equals total_due and payment_balance equals
                // total_to_pay, for example 1000, 1000 and 750.
                double tax_amount = 0;
                // Double division: a package costing 500 at 50 kg gives 10 per kg, and a
                // package_weight of 0 gives Infinity or NaN instead of throwing.
                double price_per_kg = accepted_price / package_weight;
                double total_after_tax = total_due - tax_amount;
                double payment_balance = total_after_tax - paid_amount;

                title = getString(R.string.app_name_country)
                        + " "+getString(R.string.invoice)+" #"+invoice_id;

                // Rows mix string resources with parsed values; total weight is quantity times
                // package weight, for example 20 packages of 50 kg gives 1000. The weekday name
                // uses the default locale and the numeric date uses Locale.US.
                String str_complete_html = "<table>" +
                        "<tr><td>"+getString(R.string.supplier)+": </td><td> "+fname+" "+lname+"</td></tr>" +
                        "<tr><td>"+getString(R.string.quotation_no)+": </td><td>#"+quotation_id+"</td></tr>" +
                        "<tr><td>"+getString(R.string.order_no)+": </td><td>#"+order_id+"</td></tr>" +
                        "<tr><td>"+getString(R.string.product_supplied)+": </td><td>"+product_name+"</td></tr>" +
                        "<tr><td>"+getString(R.string.type_of_packaging)+": </td><td>"+package_type+"</td></tr>" +
                        "<tr><td>"+getString(R.string.weight_per_package)+": </td><td>"+package_weight+" "+units+"</td></tr>" +
                        "<tr><td>"+getString(R.string.no_supplied_packages)+": </td><td>"+accepted_quantity+" "+package_type+"</td></tr>" +
                        "<tr><td>"+getString(R.string.supplied_total_weight_kg)+": </td><td>"+MyApp.getValue(String.valueOf(accepted_quantity*package_weight))+" "+units+"</td></tr>" +
                        "<tr><td>"+getString(R.string.price_per_kg)+": </td><td>"+getString(R.string.currency)+"."+MyApp.getValue(String.valueOf(accepted_price))+"</td></tr>" +
                        "<tr><td>"+getString(R.string.accepted_price_per_kg)+":</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(price_per_kg))+"</td></tr>" +
                        "<tr><td>"+getString(R.string.delivery_date)+"</td><td>"+new SimpleDateFormat("EEEE").format(out_date)+" "+new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date)+"</td></tr>" +
                        "<tr><td colspan=\"2\"></td></tr>" +
                        "<tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.supplier_payment_details)+"</td></tr>" +
                        "<tr><td>"+getString(R.string.total_value_before_tax)+"</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(total_due))+"</td></tr>" +
                        "<tr><td>"+getString(R.string.tax_amount)+"</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(tax_amount))+"</td></tr>" +
                        "<tr><td>"+getString(R.string.total_value_after_tax)+"</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(total_after_tax))+"</td></tr>" +
                        "<tr><td>"+getString(R.string.due_date)+"</td><td>"+new SimpleDateFormat("EEEE").format(out_date)+" "+new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date)+"</td></tr>" +
                        "<tr><td>"+getString(R.string.payment_method)+"</td><td> "+MyApp.getOrderPaymentMethod(payment_method, SupplierOrderInvoiceActivity.this)+"</td></tr>" +
                        "<tr><td colspan=\"2\"></td></tr>" +
                        "<tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.official_use_only)+"</td></tr>" +
                        "<tr><td>"+getString(R.string.lpo_number)+"</td><td>#"+order_id+"</td></tr>" +
                        "<tr><td>"+getString(R.string.amount_paid)+"</td><td>"+getString(R.string.currency)+" "+MyApp.getValue(String.valueOf(paid_amount))+"</td></tr>" +
                        "<tr><td>"+getString(R.string.balance)+" </td><td>"+getString(R.string.currency)+" "+MyApp.getValue(String.valueOf(payment_balance))+"</td></tr>" +
                        "</table>" +
                        "<p><i>"+getString(R.string.generated_by)+" #"+MyApp.userTypeCode(user_type)+PrefManager.getUser().getUserId()+" "+PrefManager.getUser().getFirstname()+" "+PrefManager.getUser().getLastname()+" "+getString(R.string.on)+" "+currentDateandTime+"</i></p>";

                // Wraps the table in a full HTML document that pulls its stylesheet from the app's
                // assets.
                String webContent =
                        "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><link rel=\"stylesheet\" href=\"file:///android_asset/style.css\"></head>" +
                                "<body><div class=\"doc_content\">" +
                                str_complete_html + "</div></body></html>";

                // No cache, so every load is rendered fresh.
                formatted_html_content.getSettings().setAppCacheEnabled(false);
                // With caching off, every load is rendered fresh.
                formatted_html_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                formatted_html_content.loadDataWithBaseURL("https://invoices.example/", webContent, "text/html", "UTF-8", null);

                // Reached only when every key above parsed; otherwise the title keeps its layout
                // value.
                main_title.setText(title);
            } catch (Exception e) {
                // Any missing key or type mismatch lands here. The container is already visible,
                // and the WebView keeps whatever it showed before.
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }
    }
}
