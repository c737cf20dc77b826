/*
 * Shows the goods received note for one order. onCreate reads the order id from the launching
 * intent and starts a background task that fetches the note as JSON. onPostExecute turns the first
 * record into a plain-text message and an HTML table shown in a WebView. title and str_complete,
 * set by that load, are later reused as the share subject and text. Sharing hides the two buttons,
 * saves the scroll view's content as a JPEG and offers it through a chooser; a cancelled chooser
 * restores the buttons. data_loaded is cleared in onPause, so onResume loads the note again when
 * the activity returns.
 */
package com.selretec.ebslwvt.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsReceivedNoteActivity extends AppCompatActivity {

    private String TAG = "eBSLWVT";
    /**
     * Set by onPostExecute and reused both as the toolbar heading and in the share subject.
     */
    String title;
    /**
     * Plain-text message shown in main_string and sent as the share text.
     */
    String str_complete;
    /**
     * Read from the intent; used in the request URL, the screen title and several table rows.
     */
    int order_id;

    /**
     * Scroll view whose first child's full width and height size the captured bitmap, so the image
     * holds the whole scrolled content, not just the visible part.
     */
    @BindView(R.id.screnshot_content)
    ScrollView screenshotView;

    @BindView(R.id.str_message)
    TextView main_string;

    @BindView(R.id.content_formatted)
    WebView formatted_html_content;

    @BindView(R.id.share_invoice)
    Button shareInvoice;

    @BindView(R.id.share_go_home)
    Button btnGoHome;

    /**
     * Placeholder animated while the request runs; it is swapped with main_container when the
     * result arrives.
     */
    @BindView(R.id.shimmer_top_view_container)
    ShimmerFrameLayout shimmerTop;

    @BindView(R.id.big_title)
    TextView main_title;

    /**
     * True from onCreate until the next onPause; onResume starts a load only when it is false.
     */
    boolean data_loaded;

    @BindView(R.id.main_cont_linear)
    LinearLayout main_container;


    /**
     * Shared client from MyApp; each load runs its call synchronously on the task's background
     * thread.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_received_note);

        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras returns null when the intent carries no extras, which throws here, so callers
        // must supply order_id; a bundle without that key yields 0.
        order_id = getIntent().getExtras().getInt("order_id");

        setTitle(getString(R.string.goods_received_note_top_title)+order_id);



        new BuyerLoadGoodsReceivedNote().execute();
        // Set right after starting the load so the onResume that follows onCreate does not start a
        // second request.
        data_loaded=true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow only closes this screen; it does not open a parent activity.
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @OnClick(R.id.share_go_home)
    public void goHome(){
        Intent i= new Intent(GoodsReceivedNoteActivity.this, EbslCvtfDashboardActivity.class);
        startActivity(i);
        // Finishing removes the note from the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }


    @OnClick(R.id.share_invoice)
    public void shareInvoice() {

        // Hidden so the buttons do not appear in the captured image. onActivityResult shows them
        // again if the chooser is cancelled, and a failed save shows them at once.
        shareInvoice.setVisibility(View.GONE);
        btnGoHome.setVisibility(View.GONE);

        takeScreenShot(getWindow().getDecorView());
    }


    /**
     * Fetches the note for order_id on a background thread and fills the views on the main thread.
     * A new instance is created for each load because an AsyncTask instance can run only once.
     */
    private class BuyerLoadGoodsReceivedNote extends AsyncTask<String, Void, String> {

        int user_id = PrefManager.getUser().getUserId();
        String url;

        BuyerLoadGoodsReceivedNote() {
            // order_id is an int, so appending it needs no URL encoding.
            this.url = "https://app-backend.example/index.php/app/ebslpi/order_grns?order_id="+order_id;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PrefManager.getLangCode();
            // Shows the placeholder and hides the content until onPostExecute reverses both.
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
                // Runs synchronously on the background thread. A non-2xx response or an
                // IOException returns null; onPostExecute's catch-all then logs and tells the user.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes the response, so only the
                    // unsuccessful branch needs the explicit close.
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);


            // Done before parsing, so the placeholder goes away even when parsing fails and only
            // the error toast follows.
            shimmerTop.stopShimmer();
            shimmerTop.setVisibility(View.GONE);
            main_container.setVisibility(View.VISIBLE);

            try {
                // Only the first array element is read; a body that is not an array, an empty
                // array or any missing key throws into the catch below and leaves the views
                // unfilled.
                JSONArray main_response = new JSONArray(response);
                JSONObject Jobject = main_response.getJSONObject(0);
                int grn_id = Jobject.getInt("id");
                int quotation_id = Jobject.getInt("quotation_id");
                Jobject.getString("img_url");
                String product_name = Jobject.getString("name");
                String units = Jobject.getString("units");

                String supplier_code = Jobject.getString("user_code");
                int farmer_id = Jobject.getInt("supplier_id");
                String fname = Jobject.getString("fname");
                String lname = Jobject.getString("lname");
                String farmer_name = fname+" "+lname;

                Double accepted_quantity = Jobject.getDouble("quantity");
                Double accepted_price = Jobject.getDouble("price");
                String accepted_packaging = Jobject.getString("packaging");
                String accepted_grade = Jobject.getString("grade");
                int accepted_package_weight = Jobject.getInt("package_weight");

                String accepted_variety = Jobject.getString("variety");
                int payment_method = Jobject.getInt("payment_method");
                String delivery_date = Jobject.getString("delivert_date");

                String delivery_time = Jobject.getString("delivery_time");
                String recived_by = Jobject.getString("recived_by");
                String recived_at = Jobject.getString("received_at");
                String weigh_bridge_ticket = Jobject.getString("weigh_bridge_ticket");
                String batch_number = Jobject.getString("batch_number");
                String remarks = Jobject.getString("remarks");
                String tax_type = Jobject.getString("tax_type");

                String delivery_location =Jobject.getString("delivery_location");
                String order_expiry =Jobject.getString("order_expiry");


                // Defaults to the current date, so a delivery_date that does not parse as
                // yyyy-MM-dd still prints, as today's date.
                java.util.Date out_date = new Date();
                try {
                    SimpleDateFormat delivery_format = new SimpleDateFormat("yyyy-MM-dd");
                    out_date = delivery_format.parse(delivery_date);

                } catch (ParseException pe) {
                    pe.printStackTrace();
                }


                title = getString(R.string.grn_title_no)+grn_id + getString(R.string.for_orde_no)+order_id;

                int user_type=PrefManager.getUserType();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                String currentDateandTime = sdf.format(new Date());
                double tax_amount =0;
                // Package weight times package count: 50 per package and 10 packages give 500.
                double total_kg_weight=(accepted_package_weight*accepted_quantity);
                // The price is per package, so dividing by the package weight gives the per-kg
                // rate; 1000 / 50 = 20.0. A package weight of 0 makes this infinite or NaN.
                double price_per_kg = (accepted_price/accepted_package_weight);
               // The per-kg rate goes through MyApp.round with 2 before it is multiplied by the
               // total weight; 20.0 × 500 = 10000.
               double total_due = (MyApp.round(price_per_kg,2)*total_kg_weight);
                double total_after_tax;

                // Only these two exact strings, the second with a trailing space, count as VAT;
                // any other tax_type leaves tax_amount at 0, so the after-tax value equals
                // total_due.
                if(tax_type.equals("Value Added Tax (VAT)") || tax_type.equals("Value Added Tax (VAT) ")){
                    tax_amount = ((16.00/100.00)*total_due);
                }
                 // Tax is subtracted from total_due: with total_due 10000 and VAT, the tax is 1600
                 // and the result 8400.
                 total_after_tax = (total_due-tax_amount);
                // A charge of 4 per 1000 on the after-tax value: 8400 gives 33.6, so
                // cost_plus_expense is 8433.6.
                double esupply_expense=(4.0/1000.0)*total_after_tax;
                double cost_plus_expense=total_after_tax + esupply_expense;


                str_complete = getString(R.string.please_find_attached)+title+"\n\nRegards\n\n";
                // Server strings pass through htmlText before they enter the markup, so characters
                // such as < and & show as text instead of altering the table; ids and numbers are
                // appended unescaped.
                String str_complete_html ="<table>";

                // The cell joins user_code and supplier_id with no separator, then adds the full
                // name.
                str_complete_html +="<tr><td>"+getString(R.string.supplier_ebsl_id_str)+"</td><td>#"+htmlText(supplier_code)+farmer_id+" "+htmlText(farmer_name)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.quotation_no)+"</td><td>#"+quotation_id+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.order_no)+"</td><td>#"+order_id+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.product)+"</td><td>"+htmlText(product_name)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.variety)+"</td><td>"+htmlText(accepted_variety)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.grade)+"</td><td>"+htmlText(accepted_grade)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.type_of_packaging)+"</td><td>"+htmlText(accepted_packaging)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.weight_per_package)+"</td><td>"+accepted_package_weight+" "+htmlText(units)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.no_of_packages_accepted)+"</td><td>"+(accepted_quantity)+" "+htmlText(accepted_packaging)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.accepted_total_weight_kgs)+"</td><td>"+MyApp.getValue(String.valueOf(accepted_quantity*accepted_package_weight))+" "+htmlText(units)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.final_price_per_package)+"</td><td>"+getString(R.string.currency)+"."+ MyApp.getValue(String.valueOf(accepted_price))+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.accepted_price_per_kg)+"</td><td>"+getString(R.string.currency)+". "+ MyApp.getValue(String.valueOf(price_per_kg))+"</td></tr>";
                // The weekday name uses the default locale, while the numeric date uses Locale.US.
                str_complete_html +="<tr><td>"+getString(R.string.delivery_date)+"</td><td>"+ new SimpleDateFormat("EEEE").format(out_date)+" " +new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.delivery_time)+"</td><td>"+htmlText(delivery_time)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.order_expires_on)+"</td><td>"+htmlText(order_expiry)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.delivery_location)+"</td><td>"+htmlText(delivery_location)+"</td></tr>";
                str_complete_html +="<tr><td colspan=\"2\"></td></tr>";
                str_complete_html +="<tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.supplier_payment_details)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.total_value_before_tax)+"</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(total_due))+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.tax_type)+"</td><td> "+htmlText(tax_type)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.tax_amount)+"</td><td>TZS. "+MyApp.getValue(String.valueOf(tax_amount))+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.total_value_after_tax)+"</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(total_after_tax))+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.payment_method)+"</td><td> "+MyApp.getOrderPaymentMethod(payment_method,GoodsReceivedNoteActivity.this)+"</td></tr>";
                str_complete_html +="<tr><td colspan=\"2\"></td></tr>";
                str_complete_html +="<tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.official_use_only)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.lpo_number)+"</td><td>#"+order_id+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.grn_no)+"</td><td>#"+grn_id+"</td></tr>";

                str_complete_html +="<tr><td>"+getString(R.string.internal_system_lpo_no)+"</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(esupply_expense))+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.total_grn_value)+"</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(cost_plus_expense))+"</td></tr>";

                str_complete_html +="<tr><td colspan=\"2\"></td></tr>";
                str_complete_html +="<tr><td colspan=\"2\"></td></tr>";

                str_complete_html +="<tr><td>"+getString(R.string.goods_received_by) +"</td><td>"+htmlText(recived_by)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.received_at)+"</td><td>"+htmlText(recived_at)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.weigh_bridge_ticket)+"</td><td>"+htmlText(weigh_bridge_ticket)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.batch_no)+"</td><td>"+htmlText(batch_number)+"</td></tr>";
                str_complete_html +="<tr><td>"+getString(R.string.receiver_remarks)+"</td><td>"+htmlText(remarks)+"</td></tr>";

                str_complete_html += "</table>";
                // The footer names the signed-in user from PrefManager and stamps the local time
                // formatted above.
                str_complete_html +="<p><i>"+getString(R.string.generated_by)+""+ MyApp.userTypeCode(user_type)+""+ PrefManager.getUser().getUserId()+" "+ htmlText(PrefManager.getUser().getFirstname())+" "+htmlText(PrefManager.getUser().getLastname())+" "+getString(R.string.on)+" "+currentDateandTime+"</i></p>";

                main_string.setText(str_complete);


                String webContent = "<!DOCTYPE html>" +
                        "<html>" +
                        "<head>" +
                        "<meta charset=\"UTF-8\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\">" +
                        "</head>" +
                        "<body>" +
                        "<div class=\"doc_content\">" +
                        str_complete_html +
                        "</div>" +
                        "</body></html>";

                // Caching is turned off so the page built on each load is what is shown.
                formatted_html_content.getSettings().setAppCacheEnabled(false);
                formatted_html_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                // The HTML is passed in as a string; the base URL only sets the page's origin, and
                // the stylesheet is referenced by its absolute asset URL.
                formatted_html_content.loadDataWithBaseURL("https://app-backend.example/", webContent, "text/html", "UTF-8", null);
                main_title.setText(title);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
                Toast.makeText(GoodsReceivedNoteActivity.this, getString(R.string.error_occured), Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * String.valueOf turns null into the text "null", and htmlEncode then escapes HTML special
     * characters such as <, > and &.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private void takeScreenShot(View view) {

        Date date = new Date();
        // The timestamp forms the file name, so two shares within the same second write to the
        // same file; hh is a 12-hour field.
        CharSequence format = DateFormat.format("MM-dd-yyyy_hh:mm:ss", date);

        try {
            // App-specific external pictures directory, which needs no storage permission and is
            // removed with the app.
            File mainDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");

            // A failed mkdir shows up as an IOException when the stream is opened below, and that
            // path restores the buttons.
            if (!mainDir.exists()) mainDir.mkdir();

            String path = mainDir + "/" + "eBSLWVT" + "-" + format + ".jpeg";
            // create bitmap screen capture
            Bitmap bitmap = MyApp.getBitmapFromView(screenshotView,screenshotView.getChildAt(0).getWidth(), screenshotView.getChildAt(0).getHeight());

            File imageFile = new File(path);

            FileOutputStream fos = new FileOutputStream(imageFile);
            // Writes a JPEG at quality 90 into the open stream; flush and close finish the file
            // before it is shared.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            shareScreenShot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            shareInvoice.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
        }
    }

    private void shareScreenShot(File imageFile) {

        // The authority must match a FileProvider declared by the app that covers this directory,
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.selretec.ebslwvt.provider", imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The image is sent as a content URI in EXTRA_STREAM; receivers read it through the
        // provider.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_country) + " - " + title);
        intent.putExtra(Intent.EXTRA_TEXT, str_complete);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            // Request code 0 is not checked in onActivityResult, which looks only at the result
            // code.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_with)), 0);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.no_sharing_app_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancelled result brings the buttons back; any other result leaves them hidden.
        if (resultCode == RESULT_CANCELED) {
            shareInvoice.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // After a pause, returning to the screen runs a fresh task, which shows the placeholder
        // again and rebuilds the note.
        if(!data_loaded){
            new BuyerLoadGoodsReceivedNote().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause, including when the share chooser opens over this screen, so the
        // note reloads each time the activity comes back.
        data_loaded=false;
    }


}
