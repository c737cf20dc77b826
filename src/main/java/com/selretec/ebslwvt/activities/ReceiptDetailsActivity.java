/*
 * Shows one payment receipt and lets the user share it as an image. onCreate reads receipt_id and
 * order_id from the intent and starts loadReceipt, which fetches the receipt JSON on a worker
 * thread. Back on the UI thread it fills the bound text views and an HTML copy in the WebView,
 * while a shimmer placeholder stands in during loading. Sharing hides both buttons, renders the
 * scroll content to a JPEG in app-specific external storage and offers it through a FileProvider
 * URI in a chooser. The buttons come back if writing fails or the share result is cancelled.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PrefManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptDetailsActivity extends AppCompatActivity {
    private String TAG = "eBSLWVT";
    /**
     * One client from MyApp, used by loadReceipt for its single request.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    /**
     * receipt_id starts as the intent extra and is replaced by the server's id once the receipt
     * parses; order_id stays as the intent gave it.
     */
    int receipt_id, order_id;

    @BindView(R.id.bt_share_receipt)
    Button shareInvoice;
    @BindView(R.id.receipt_details)
    LinearLayout receiptLayout;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerTop;
    @BindView(R.id.payment_date)
    TextView ReceiptDate;
    @BindView(R.id.receipt_paid_by)
    TextView paidBy;
    @BindView(R.id.receipt_paid_to)
    TextView paidTo;
    @BindView(R.id.receipt_quotation_num)
    TextView quotationNumber;
    @BindView(R.id.receipt_order_num)
    TextView orderNumber;
    @BindView(R.id.receipt_product)
    TextView productName;
    @BindView(R.id.receipt_amount)
    TextView receiptAmount;
    @BindView(R.id.receipt_payment_mode)
    TextView paymentDetails;
    /**
     * Its first child is what gets rendered into the shared image, sized to that child's full
     * width and height.
     */
    @BindView(R.id.screnshot_content)
    ScrollView screenshotView;
    @BindView(R.id.share_go_home)
    Button btnGoHome;
    /**
     * Receives the HTML version of the receipt built in onPostExecute.
     */
    @BindView(R.id.content_formatted)
    WebView formatted_html_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_details);
        // Fills the @BindView fields and wires the @OnClick methods, so no bound view may be
        // touched before this call.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.app_name_country) + " " + getString(R.string.payment_receipt_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry extras; a missing key reads as 0. This must run before
        // loadReceipt is created, because the task builds its URL from receipt_id when it is
        // constructed.
        receipt_id = getIntent().getExtras().getInt("receipt_id");
        order_id = getIntent().getExtras().getInt("order_id");
        new loadReceipt().execute();
    }

    @OnClick(R.id.share_go_home)
    public void goHome() {
        int user_type = PrefManager.getUserType();
        // Types 3, 5 and 6 go to BuyerMainActivity and every other value goes to the dashboard;
        // either way this activity finishes, so back does not return here.
        if (user_type == 3 || user_type == 5 || user_type == 6) {
            startActivity(new Intent(ReceiptDetailsActivity.this, BuyerMainActivity.class));
            finish();
        } else {
            startActivity(new Intent(ReceiptDetailsActivity.this, EbslCvtfDashboardActivity.class));
            finish();
        }
    }


    @OnClick(R.id.bt_share_receipt)
    public void shareInvoice() {
        // The buttons are hidden first so they do not appear in the captured image; they reappear
        // only on a write failure or a cancelled share.
        shareInvoice.setVisibility(View.GONE);
        btnGoHome.setVisibility(View.GONE);
        takeScreenShot(getWindow().getDecorView());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the scroll content as an image under the app's external Pictures folder and hands it
     * to the share sheet. An IOException is printed, and the hidden buttons come back.
     */
    private void takeScreenShot(View view) {
        Date date = new Date();
        // hh is the 12-hour clock with no AM/PM marker, so captures twelve hours apart in the same
        // minute and second get the same name.
        CharSequence format = android.text.format.DateFormat.format("MM-dd-yyyy_hh:mm:ss", date);
        try {
            File imageDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");
            if (!imageDirectory.exists()) {
                imageDirectory.mkdir();
            }
            // The timestamp in the name keeps each capture apart, except for two taken within the
            // same second.
            String mPath = imageDirectory + "/eBSLWVT-" + format + ".jpeg";
            // Render the full scroll content, not just the visible part
            Bitmap bitmap = MyApp.getBitmapFromView(screenshotView, screenshotView.getChildAt(0).getWidth(), screenshotView.getChildAt(0).getHeight());
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // JPEG quality on the 0–100 scale, trading size for detail.
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            // The stream is flushed and closed before sharing, so the receiving app reads a
            // complete file.
            shareScreenShot(imageFile);
        } catch (IOException io) {
            io.printStackTrace();
            shareInvoice.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
        }
    }

    private void shareScreenShot(File imageFile) {
        // The authority string must match a FileProvider declared in the manifest; the content URI
        // lets other apps read the file without a raw path.
        Uri screenshotUri = FileProvider.getUriForFile(this, "com.selretec.ebslwvt.provider", imageFile);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The subject carries receipt_id, which after a successful load is the server's id, and
        // the body text carries order_id.
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name_country) + " - " + getString(R.string.payment_receipt) + " #" + receipt_id);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.find_attached_receipt) + " #" + order_id);
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        try {
            // Request code 0 routes the chooser's result back to onActivityResult, which restores
            // the buttons on cancel.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_with)), 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_sharing_app_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_CANCELED restores the buttons; any other result code leaves them hidden.
        if (resultCode == RESULT_CANCELED) {
            shareInvoice.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Field initializers run when onCreate constructs the task on the UI thread, so url captures
     * receipt_id as read from the intent.
     */
    private class loadReceipt extends AsyncTask<String, Void, String> {
        int user_id = PrefManager.getUser().getUserId();
        int crop_id = PrefManager.getCurrentCropID();
        String url = "https://api.example/index.php/app/ebslpi/order_receipts_details?receipt_id=" + receipt_id;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            shimmerTop.startShimmer();
            shimmerTop.setVisibility(View.VISIBLE);
            // The content is hidden while loading so the shimmer is all that shows until
            // onPostExecute.
            receiptLayout.setVisibility(View.GONE);
        }

        /**
         * Runs on a worker thread and returns the body text of a 2xx response, or null for a
         * non-success status or an IOException.
         */
        protected String doInBackground(String... args) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response;
            try {
                response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // The layout is shown before parsing, so after a parse failure it appears with
            // whatever the text views held before.
            shimmerTop.stopShimmer();
            shimmerTop.setVisibility(View.GONE);
            receiptLayout.setVisibility(View.VISIBLE);

            try {
                // The server returns an array and only its first element is read; an empty array
                // makes getJSONObject(0) throw, and a null response from a failed request cannot
                // be parsed either, so both end in the catch block.
                JSONArray main_response = new JSONArray(response);
                JSONObject Jobject = main_response.getJSONObject(0);
                // From here receipt_id is the server's id, used in the HTML and in the share
                // subject.
                receipt_id = Jobject.getInt("id");
                Long date = Jobject.getLong("created_at");
                // Built as "#", the code from MyApp.userTypeCode(1), the buyer id, then both
                // names; for buyer_id 42 the text is "#" plus that code, then "42 first last".
                String paid_by = "#" + MyApp.userTypeCode(1) + Jobject.getInt("buyer_id") + " " + Jobject.getString("buyer_fname") + " " + Jobject.getString("buyer_lname");
                String paid_to = "#" + MyApp.userTypeCode(2) + Jobject.getInt("farmer") + " " + Jobject.getString("fname") + " " + Jobject.getString("lname");
                int quotation_i = Jobject.getInt("quotation");
                String product_n = Jobject.getString("name");
                // The amount is read as a double, so 1500 becomes "1500.0" before MyApp.getValue
                // formats it.
                String paid_amount = MyApp.getValue(String.valueOf(Jobject.getDouble("amount")));
                String payment_details = Jobject.getString("payment_details");
                ReceiptDate.setText(MyApp.getDate(date));
                paidBy.setText(paid_by);
                paidTo.setText(paid_to);
                quotationNumber.setText("#" + quotation_i);
                productName.setText(product_n);
                orderNumber.setText("#" + order_id);
                receiptAmount.setText(getString(R.string.currency) + ". " + paid_amount);
                paymentDetails.setText(payment_details);

                // Rows run receipt number, date, payee, quotation, order, product, amount and
                // payment mode; the payer is left out, and the footer names the current user and
                // the time of rendering.
                String str_complete_html = "<table><tr>" +
                        "<td>" + getString(R.string.receipt_no) + "</td><td>#" + receipt_id + "</td></tr>" +
                        "<tr><td>" + getString(R.string.payment_date) + "</td><td>" + MyApp.getDate(date) + "</td></tr>" +
                        "<tr><td>" + getString(R.string.paid_to) + "</td><td>" + paid_to + "</td></tr>" +
                        "<tr><td>" + getString(R.string.quotation_no) + "</td><td>#" + quotation_i + "</td></tr>" +
                        "<tr><td>" + getString(R.string.order_no) + "</td><td>#" + order_id + "</td></tr>" +
                        "<tr><td>" + getString(R.string.product_service) + "</td><td>" + product_n + "</td></tr>" +
                        "<tr><td>" + getString(R.string.amount_paid) + "</td><td>" + getString(R.string.currency) + ". " + paid_amount + "</td></tr>" +
                        "<tr><td>" + getString(R.string.mode_of_payment) + "</td><td>" + payment_details + "</td></tr>" +
                        "</table>" +
                        "<p><i>" + getString(R.string.generated_by) + " #" + MyApp.userTypeCode(PrefManager.getUserType()) + PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + " "+getString(R.string.on)+" " + MyApp.getCurrentDateTime() + "</i></p>";

                // The stylesheet is an absolute app-asset URL, and the doc_content class wraps the
                // table for that stylesheet.
                String webContent = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><link rel=\"stylesheet\" href=\"file:///android_asset/style.css\"></head><body><div class=\"doc_content\">" +
                        str_complete_html +
                        "</div></body></html>";
                formatted_html_content.getSettings().setAppCacheEnabled(false);
                // With caching off, each load renders the freshly built HTML rather than any
                // stored copy.
                formatted_html_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // The base URL resolves any relative links in the content; the HTML itself is
                // passed inline.
                formatted_html_content.loadDataWithBaseURL("https://api.example/", webContent, "text/html", "UTF-8", null);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }
    }

}
