/*
 * Shows a quotation passed in through intent extras and lets the user share it as a PDF. onCreate
 * puts the HTML body into a WebView page that uses the bundled stylesheet. It also writes a
 * footnote with the signed-in user and a timestamp, and loads up to four images with Glide. The
 * share button hides both buttons, renders the scroll view's content into a one-page PDF in app
 * storage and sends it through a chooser with a FileProvider URI. The buttons come back when the
 * chooser returns cancelled or when writing the file fails, and the home button picks its target
 * screen from the cached user type.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QuotationShareActivity extends AppCompatActivity {
    @BindView(R.id.str_message) TextView main_string;
    @BindView(R.id.big_title) TextView main_title;
    @BindView(R.id.share_invoice) Button shareInvoice;
    @BindView(R.id.choiceItemImg) ImageView img_view_1;
    @BindView(R.id.choiceItemImg2) ImageView img_view_2;
    @BindView(R.id.choiceItemImg3) ImageView img_view_3;
    @BindView(R.id.choiceItemImg4) ImageView img_view_4;
    @BindView(R.id.content_formatted) WebView main_content;
    @BindView(R.id.screnshot_content) ScrollView screenshotView;
    @BindView(R.id.share_go_home) Button btnGoHome;
    @BindView(R.id.footnote) TextView footnote;
    /**
     * str_complete is plain text sent as EXTRA_TEXT; str_completef is HTML that is both embedded
     * in the page and sent as EXTRA_HTML_TEXT.
     */
    String str_complete,str_completef;
    String title;
    /**
     * Cached in onCreate and read later by goHome to choose the screen to return to.
     */
    int user_type;

    /**
     * The empty defaults are replaced in onCreate by the extras, which are null when absent, so
     * the image checks test for both null and empty.
     */
    String img1="";
    String img2="";
    String img3="";
    String img4="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_share);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each extra is read once; a missing HTML extra is concatenated into the page below as the
        // literal text null.
        str_complete = getIntent().getStringExtra("str_complete");
        str_completef = getIntent().getStringExtra("str_complete_html");
        title = getIntent().getStringExtra("big_title");
        img1 = getIntent().getStringExtra("img1");
        img2 = getIntent().getStringExtra("img2");
        img3 = getIntent().getStringExtra("img3");
        img4 = getIntent().getStringExtra("img4");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set the activity title shown in the toolbar
        setTitle(getString(R.string.app_name_country) + " - " + title);
        main_title.setText(title);

        String mimeType = "text/html";
        String encoding = "UTF-8";

        String page = "<!DOCTYPE html>"
                +"<html><head>"
                + "<meta charset=\"UTF-8\">"
                + "<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\">"
                +"</head><body>"
                +"<div class=\"doc_content\">"
                + str_completef
                + "</div></body></html>";
        // Cache use is turned off so the WebView loads resources fresh rather than from its cache.
        main_content.getSettings().setAppCacheEnabled(false);
        main_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The base URL makes relative paths inside the HTML resolve against the portal; the
        // history URL is null.
        main_content.loadDataWithBaseURL("https://portal.example/", page, mimeType, encoding,null);

        // The pattern gives day/month/year with a 24-hour clock, formatted with the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());

        user_type = PrefManager.getUserType();

        // The footnote is the generated_by text, then '#', then MyApp.userTypeCode's result
        // directly joined to the user id, then first and last name, then the on text and the
        // timestamp.
        String FootNoteStr = getString(R.string.generated_by) + "#"
                + MyApp.userTypeCode(user_type)
                + PrefManager.getUser().getUserId() + " "
                + PrefManager.getUser().getFirstname() + " "
                + PrefManager.getUser().getLastname()
                + " " + getString(R.string.on) + " " + currentDateandTime;
        footnote.setText(FootNoteStr);

        // Each image view is made visible only when its path is non-null and non-empty; the path
        // is appended to the portal base URL and faded in.
        if (img1 != null && img1.length() > 0) {
            img_view_1.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://portal.example/" + img1).transition(DrawableTransitionOptions.withCrossFade()).into(img_view_1);
        }
        if (img2 != null && img2.length() > 0) {
            img_view_2.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://portal.example/" + img2).transition(DrawableTransitionOptions.withCrossFade()).into(img_view_2);
        }
        if (img3 != null && img3.length() > 0) {
            img_view_3.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://portal.example/" + img3).transition(DrawableTransitionOptions.withCrossFade()).into(img_view_3);
        }
        if (img4 != null && img4.length() > 0) {
            img_view_4.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://portal.example/" + img4).transition(DrawableTransitionOptions.withCrossFade()).into(img_view_4);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes this screen, returning to whatever is below it on the back stack.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.share_go_home)
    public void goHome() {
        // User types 3, 5 and 6 go to BuyerMainActivity and every other type goes to the
        // dashboard; finish() removes this screen in both cases.
        if (user_type == 3 || user_type == 5 || user_type == 6)
        {
            startActivity(new Intent(QuotationShareActivity.this,BuyerMainActivity.class));
            finish();
        }
        else
        {
            startActivity(new Intent(QuotationShareActivity.this,EbslCvtfDashboardActivity.class));
            finish();

        }
    }

    @OnClick(R.id.share_invoice)
    public void shareInvoice() {
        // Hide the buttons so they do not appear in the shared document
        shareInvoice.setVisibility(View.GONE);
        btnGoHome.setVisibility(View.GONE);
        // The buttons stay hidden until the chooser returns cancelled or the PDF write throws.
        takeScreenShot(getWindow().getDecorView());
    }
    private void takeScreenShot(View rootView) {
        Date myDate = new Date();
        // define format for date
        CharSequence now = android.text.format.DateFormat.format("MM-dd-yyyy_hh:mm:ss", myDate);

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The PDF page takes the screen's pixel size, so a 1080x2340 display gives a 1080x2340
        // page.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float hight = displaymetrics.heightPixels ;
        float width = displaymetrics.widthPixels ;

        int convertHighet = (int) hight,convertWidth = (int) width;

        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        // With a default Paint this fills the whole page before the bitmap is drawn over it.
        canvas.drawPaint(paint);

        // The bitmap uses the scroll view's first child at its full size, so content scrolled out
        // of view is included.
        Bitmap bitmap = MyApp.getBitmapFromView(screenshotView,screenshotView.getChildAt(0).getWidth(),screenshotView.getChildAt(0).getHeight());

        // Scaling to the page size ignores aspect ratio; for example, a 1080x4000 child is
        // squeezed into 1080x2340.
        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0 , null);
        // The page must be finished before writeTo, or it would be left out of the document.
        document.finishPage(page);
        String targetPdf = "/sdcard/page.pdf";
        File filePath = new File(targetPdf);


        try {


            // Files go into a FilShare folder under the app's external Pictures directory, which
            // is created when missing.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"FilShare");
            if (!file.exists()) {
                file.mkdir();
            }

            String filename = file +"/eBSLWVT-"+now+".pdf";

            final File imageFile = new File(filename);
            // The stream closes via try-with-resources and the document in finally, and sharing
            // starts only if writeTo returned without throwing.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                document.writeTo(out);
            } finally {
                document.close();
            }

            shareScreenShot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            shareInvoice.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
        }
    }

    private void shareScreenShot(File imageFile) {
        // The authority must match a provider declared with this name, and the file must lie in a
        // path that provider exposes, or getUriForFile throws.
        Uri backUri = FileProvider.getUriForFile(this, "com.selretec.ebslwvt.provider", imageFile);

        // create new Intent
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/pdf");

        // The recipient is prefilled with the user's own email, and the subject repeats the
        // toolbar title.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {PrefManager.getUser().getEmail()});
        // subject is the app name followed by the title
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_country)+ " - " + title);
        intent.putExtra(Intent.EXTRA_TEXT, str_complete);
        intent.putExtra(Intent.EXTRA_HTML_TEXT, str_completef);
        intent.putExtra(Intent.EXTRA_STREAM, backUri);

        // check if share intent resolves to something
        try {
            // It is started for a result with request code 0 so that onActivityResult can restore
            // the buttons.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_with)), 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_sharing_app_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result restores the buttons; any other result leaves them hidden.
        if (resultCode == RESULT_CANCELED){
            // Show the buttons again when returning from the share chooser
            shareInvoice.setVisibility(View.VISIBLE);
            btnGoHome.setVisibility(View.VISIBLE);
        }
    }
}
