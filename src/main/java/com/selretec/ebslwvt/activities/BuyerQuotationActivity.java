/*
 * Shows one quotation passed in by Intent extras: onCreate copies the extras into fields, renders
 * the HTML body in a WebView with a bundled stylesheet and loads up to four product images from
 * the portal. The share button hides the action buttons, renders the scrollable content into a
 * one-page PDF sized to the display and hands it to a share chooser. onActivityResult shows the
 * buttons again when the chooser returns cancelled, and the catch in takeScreenShot does so when
 * writing fails. The order and contract buttons forward the same set of quotation fields to the
 * next screen.
 */
package com.selretec.ebslwvt.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PrefManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class BuyerQuotationActivity extends AppCompatActivity {
    /**
     * Quotation fields filled from the launching Intent in onCreate and forwarded by makeOrder and
     * createContract under the same extra keys.
     */
    String title, grade, package_type, unit, message, variety, description, prodDetails, tax_type, delivery_town;
    String quantity, price, farmer, farmer_code, availabiltyDate, availabiltyTime, creditPeriod;
    int activity_id, package_weight;
    @BindView(R.id.big_title)
    TextView main_title;
    @BindView(R.id.str_message)
    TextView main_string;
    @BindView(R.id.share_invoice)
    Button shareInvoice;
    @BindView(R.id.make_order)
    Button btnMakeOrder;
    @BindView(R.id.create_contract)
    Button btnCreateContract;
    @BindView(R.id.choiceItemImg)
    ImageView img_view_1;
    /**
     * Relative image paths. Each non-empty one is appended to the portal base URL in onCreate. The
     * empty defaults are replaced by whatever getStringExtra returns for that key.
     */
    String img1 = "", img2 = "", img3 = "", img4 = "";
    @BindView(R.id.choiceItemImg2)
    ImageView img_view_2;
    @BindView(R.id.choiceItemImg3)
    ImageView img_view_3;
    @BindView(R.id.choiceItemImg4)
    ImageView img_view_4;
    /**
     * Plain-text and HTML forms of the quotation body. The plain text fills main_string and the
     * share text; the HTML fills the WebView and the share's HTML extra.
     */
    String str_complete_html, str_complete;
    @BindView(R.id.screnshot_content)
    ScrollView screenshotView;
    @BindView(R.id.content_formatted)
    WebView main_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_quotation);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        str_complete = getIntent().getStringExtra("str_complete");
        str_complete_html = getIntent().getStringExtra("str_complete_html");
        title = getIntent().getStringExtra("big_title");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.app_name_country) + " - " + title);

        main_string.setText(str_complete);
        main_title.setText(title);
        farmer = getIntent().getStringExtra("farmer");
        farmer_code = getIntent().getStringExtra("farmer_code");
        quantity = getIntent().getStringExtra("quantity");
        price = getIntent().getStringExtra("price");
        // Bundle.getInt yields 0 when the key is absent, so a missing activity id (or package
        // weight, read the same way below) is forwarded as 0.
        activity_id = getIntent().getExtras().getInt("activityId");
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
        tax_type = getIntent().getStringExtra("tax_type");
        delivery_town = getIntent().getStringExtra("delivery_town");

        //setup big main_content
        String htmlContent = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<meta charset=\"UTF-8\">" +
                "<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\">" +
                "</head>" +
                "<body>" +
                "<div class=\"doc_content\">" +
                str_complete_html
                + "</div>" +
                "</body>" +
                "</html>";
        main_content.getSettings().setAppCacheEnabled(false);
        main_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The base URL lets relative links and image paths inside the quotation HTML resolve
        // against the portal, while the stylesheet is read from the app's assets by its file URL.
        main_content.loadDataWithBaseURL("https://market-portal.example/", htmlContent, "text/html", "UTF-8", null);

        // Each image view is made visible only when its path is non-empty; otherwise it keeps the
        // visibility set in the layout. Glide cross-fades the loaded image in.
        if (img1.length() > 0) {
            img_view_1.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load("https://market-portal.example/" + img1)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img_view_1);
        }

        if (img2.length() > 0) {
            img_view_2.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load("https://market-portal.example/" + img2)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img_view_2);
        }

        if (img3.length() > 0) {
            img_view_3.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load("https://market-portal.example/" + img3)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img_view_3);
        }

        if (img4.length() > 0) {
            img_view_4.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load("https://market-portal.example/" + img4)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img_view_4);
        }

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
     * Hides the three buttons before capture so they do not appear in the PDF. The IOException
     * branch of takeScreenShot shows them again, and onActivityResult does so on a cancelled
     * share.
     */
    @OnClick(R.id.share_invoice)
    public void shareInvoice() {
        shareInvoice.setVisibility(View.GONE);
        btnMakeOrder.setVisibility(View.GONE);
        btnCreateContract.setVisibility(View.GONE);
        View view = getWindow().getDecorView();
        takeScreenShot(view);
    }

    /**
     * Opens the order form with this quotation's fields. Price and quantity are sent as strings
     * via concatenation, while activity id and package weight are sent as ints, so the receiver
     * must read them with matching types.
     */
    @OnClick(R.id.make_order)
    public void makeOrder() {
        int userType = PrefManager.getUserType();
        Intent i;
        i = new Intent(BuyerQuotationActivity.this, BuyerNewOrderActivity.class);
        i.putExtra("activityId", activity_id);
        i.putExtra("price", price + "");
        i.putExtra("quantity", quantity + "");
        i.putExtra("farmer", farmer);
        i.putExtra("farmer_code", farmer_code);
        i.putExtra("unit", unit);
        i.putExtra("variety", variety);
        i.putExtra("description", description);
        i.putExtra("img1", img1);
        i.putExtra("img2", img2);
        i.putExtra("img3", img3);
        i.putExtra("img4", img4);
        i.putExtra("grade", grade);
        i.putExtra("package_type", package_type);
        i.putExtra("package_weight", package_weight);
        i.putExtra("product_details", prodDetails);
        i.putExtra("delivery_town", delivery_town);
        i.putExtra("tax_type", tax_type);
        startActivity(i);
    }

    /**
     * Sends exactly the keys and types makeOrder sends, but to the contract form.
     */
    @OnClick(R.id.create_contract)
    public void createContract() {
        int userType = PrefManager.getUserType();
        Intent i;
        i = new Intent(BuyerQuotationActivity.this, BuyerNewContractActivity.class);
        i.putExtra("activityId", activity_id);
        i.putExtra("price", price + "");
        i.putExtra("quantity", quantity + "");
        i.putExtra("farmer", farmer);
        i.putExtra("farmer_code", farmer_code);
        i.putExtra("unit", unit);
        i.putExtra("variety", variety);
        i.putExtra("description", description);
        i.putExtra("img1", img1);
        i.putExtra("img2", img2);
        i.putExtra("img3", img3);
        i.putExtra("img4", img4);
        i.putExtra("grade", grade);
        i.putExtra("package_type", package_type);
        i.putExtra("package_weight", package_weight);
        i.putExtra("product_details", prodDetails);
        i.putExtra("delivery_town", delivery_town);
        i.putExtra("tax_type", tax_type);
        startActivity(i);
    }

    /**
     * Builds a single-page PDF whose page size equals the display in pixels and draws the whole
     * scroll content scaled onto it. It then writes the PDF to app-specific external storage and
     * passes the file to shareScreenShot.
     */
    private void takeScreenShot(View v) {
        Date now = new Date();
        CharSequence date = DateFormat.format("MM-dd-yyyy_hh:mm:ss", now);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = 0, hight = 0;
        // The page is the display's width × height in pixels, e.g. 1080 × 2340.
        width = displayMetrics.widthPixels;
        hight = displayMetrics.heightPixels;

        PdfDocument document = new PdfDocument();
        // Page number 1: the document holds only this page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, hight, 1).create();
        // start a page
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint painter = new Paint();
        canvas.drawPaint(painter);
        // The bitmap is sized to the scroll view's first child, which is the full content height
        // and not just the visible viewport, so off-screen parts are included.
        Bitmap bitmap = MyApp.getBitmapFromView(screenshotView, screenshotView.getChildAt(0).getWidth(), screenshotView.getChildAt(0).getHeight());
        // scale the whole scroll content to the page size
        Bitmap bmOverlay = Bitmap.createScaledBitmap(bitmap, width, hight, true);
        painter.setColor(Color.BLUE);
        // Scaling does not keep the aspect ratio. For example, content of 1080 × 5000 on a 1080 ×
        // 2340 display is squeezed vertically by 2340/5000 ≈ 0.47 while the width stays 1:1.
        canvas.drawBitmap(bmOverlay, 0, 0, null);

        // The page must be finished before writeTo; drawing after this point would not reach the
        // file.
        document.finishPage(page);
        String targetPdf = "/sdcard/page.pdf";
        File filePath = new File(targetPdf);
        try {

            // Files go under the app's own external Pictures directory in a FilShare subfolder.
            // mkdir creates only that last level, relying on getExternalFilesDir having created
            // its parent.
            File pdfFilesDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");
            if (!pdfFilesDir.exists()) {
                boolean isDirectoryCreated = pdfFilesDir.mkdir();
            }
            // The name has the form eBSLWVT-<MM-dd-yyyy_hh:mm:ss>.pdf, so a second share within
            // the same second reuses the name and overwrites the earlier file.
            String fileName = pdfFilesDir + "/" + "eBSLWVT-" + date + ".pdf";
            File viewPdf = new File(fileName);
            // try-with-resources closes the stream before the document is closed and the file
            // shared, so the receiving app reads a complete file.
            try (FileOutputStream out = new FileOutputStream(viewPdf)) {
                document.writeTo(out);
            }

            document.close();

            shareScreenShot(viewPdf);
        } catch (IOException e) {
            e.printStackTrace();
            document.close();
            shareInvoice.setVisibility(View.VISIBLE);
            btnMakeOrder.setVisibility(View.VISIBLE);
            btnCreateContract.setVisibility(View.VISIBLE);
            Toast.makeText(BuyerQuotationActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the PDF in a content URI from the FileProvider, whose authority string must match the
     * provider declared in the manifest. It offers the file through a chooser with the title as
     * subject and both text forms of the quotation.
     */
    private void shareScreenShot(File imagePath) {

        Uri screenShotUri = FileProvider.getUriForFile(this, "com.selretec.ebslwvt.provider", imagePath);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");

        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_country) + " - " + title);
        share.putExtra(Intent.EXTRA_TEXT, str_complete);
        share.putExtra(Intent.EXTRA_HTML_TEXT, str_complete_html);

        share.putExtra(Intent.EXTRA_STREAM, screenShotUri);
        try {
            // Request code 0 routes the chooser's outcome to onActivityResult. If no activity can
            // handle the chooser, a toast is shown and the buttons stay hidden.
            startActivityForResult(Intent.createChooser(share, getString(R.string.share_with)), 0);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(BuyerQuotationActivity.this, getString(R.string.no_sharing_app_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The buttons come back only for RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED) {
            shareInvoice.setVisibility(View.VISIBLE);
            btnMakeOrder.setVisibility(View.VISIBLE);
            btnCreateContract.setVisibility(View.VISIBLE);
        }
    }
}
