/*
 * Collects a buyer's signup details, checks them, and posts them with a shrunken profile photo as
 * a multipart form, then stores the user the server returns and opens the passcode screen.
 * onCreate reads the company, user type, photo path and reference key from the launching intent
 * and sets up the policy link texts. A tap on submit runs proceed, which calls
 * validateBuyerInputs; that method also copies the form values into the activity's fields.
 * RegisterHandler then reads those fields, so validation must finish first. Its onPreExecute and
 * onPostExecute run on the main thread, and its doInBackground runs on a worker thread.
 */
package com.selretec.ebslwvt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.adapters.PeopleAdapter;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.hbb20.CountryCodePicker;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BuyerSignupActivity extends AppCompatActivity {


    PeopleAdapter Autoadapter;

    @BindView(R.id.officer_fname)
    EditText edt_fname;

    @BindView(R.id.officer_lname)
    EditText edt_lname;

    @BindView(R.id.et_phone)
    EditText edt_phone;

    @BindView(R.id.officer_password)
    EditText edt_password;

    @BindView(R.id.res_id)
    EditText edt_resid;

    @BindView(R.id.phone_prefix)
    CountryCodePicker phone_prefix;

    @BindView(R.id.officer_confirm_password)
    EditText edt_confirmpassword;

    @BindView(R.id.res_id_wrapper)
    LinearLayout edt_resid_wrap;

    @BindView(R.id.checkBox1)
    CheckBox terms_checkbox;

    @BindView(R.id.slaCheckbox)
    CheckBox sla_checkbox;

    @BindView(R.id.privacyCheckbox)
    CheckBox privacy_checkbox;

    @BindView(R.id.safeguardingcheckbox)
    CheckBox safe_guarding_checkbox;

    @BindView(R.id.childprotectionCheckbox)
    CheckBox child_protection_checkbox;

    /**
     * Wraps the base context with ViewPump so views inflated by this activity pass through the
     * app's ViewPump interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Stays empty when the preference has no "FCM_KEY" entry, so the "fcm" part is then sent as an
     * empty string rather than null.
     */
    private String FCM_key = "";
    private String firstname;
    private String lastname;
    /**
     * Validation fills this with the typed digits minus leading zeros, and onPreExecute then
     * overwrites it with the picker's full international number before the upload.
     */
    private String phone;
    private String password;
    private String confirmpassword;
    private String refKey;

    private String TAG = "eBSLWVT";

    /**
     * All come from intent extras; RegisterHandler uses mCurrentPhotoPath as soon as it is
     * constructed, so the activity must be started with a "photo_url" extra.
     */
    String mCurrentPhotoPath, companyPhone, companyName, companyEmail;
    /**
     * The value 8 makes the software id row visible and mandatory; it is also sent as "usertype".
     */
    int userType;
    int buyer_type;

    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Relaxes the thread policy for this thread so that disk or network work on the main
        // thread is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_signup);
        ButterKnife.bind(this);

        // Links the phone field to the country picker so getFullNumberWithPlus can join the chosen
        // country code with the typed number.
        phone_prefix.registerCarrierNumberEditText(edt_phone);

        TextView termsTv = findViewById(R.id.textView2);
        // The checkbox label is cleared and the TextView beside it holds the text, so tapping the
        // link opens the document instead of toggling the box.
        terms_checkbox.setText("");
        String termtAcceptanceText = getString(R.string.terms_acceptance_str) + " <a href='https://portal.example/assets/docs/terms_ebslwvt.pdf'>" + getString(R.string.terms_and_conditions) + "</a>";
        // Html.fromHtml turns the anchor into a link span, and the movement method set below is
        // what lets a tap on that span open it.
        termsTv.setText(Html.fromHtml(termtAcceptanceText));
        termsTv.setClickable(true);
        termsTv.setMovementMethod(LinkMovementMethod.getInstance());

        TextView slaTv = findViewById(R.id.slatxv);
        sla_checkbox.setText("");
        String termtAcceptanceText1 = getString(R.string.terms_acceptance_str) + " <a href='https://portal.example/assets/docs/sla_ebslwvt.pdf'>" + getString(R.string.service_level_agreement) + "</a>";
        slaTv.setText(Html.fromHtml(termtAcceptanceText1));
        slaTv.setClickable(true);
        slaTv.setMovementMethod(LinkMovementMethod.getInstance());

        TextView privacyTv = findViewById(R.id.privacytxv);
        privacy_checkbox.setText("");
        String termtAcceptanceText2 = getString(R.string.terms_acceptance_str) + " <a href='https://portal.example/assets/docs/privacy_ebslwvt.pdf'>" + getString(R.string.privacy_policy) + "</a>";
        privacyTv.setText(Html.fromHtml(termtAcceptanceText2));
        privacyTv.setClickable(true);
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());

        TextView safeguardingTv = findViewById(R.id.safeguardingtxv);
        safe_guarding_checkbox.setText("");
        String safeguardingAcceptanceText = getString(R.string.terms_acceptance_str) + " <a href='https://portal.example/assets/docs/sf_policy_ebslwvt.pdf'>" + getString(R.string.safeguarding_policy) + "</a>";
        safeguardingTv.setText(Html.fromHtml(safeguardingAcceptanceText));
        safeguardingTv.setClickable(true);
        safeguardingTv.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView childProtectionTv = findViewById(R.id.childprotectiontxv);
        child_protection_checkbox.setText("");
        // Unlike the four labels above, this prefix is a literal English phrase rather than the
        // terms_acceptance_str resource.
        String childProtectionAcceptanceText = "I have read and agreed to the <a href='https://portal.example/assets/docs/cp_policy_ebslwvt.pdf'>" + getString(R.string.child_protection_policy) + "</a>";
        childProtectionTv.setText(Html.fromHtml(childProtectionAcceptanceText));
        childProtectionTv.setClickable(true);
        childProtectionTv.setMovementMethod(LinkMovementMethod.getInstance());

        companyPhone = getIntent().getStringExtra("company_phone");
        companyName = getIntent().getStringExtra("company_name");
        companyEmail = getIntent().getStringExtra("company_email");
        // getInt yields 0 when the key is missing, which matches neither the type-8 branch nor any
        // buyer type the caller chose.
        userType = getIntent().getExtras().getInt("userType");
        buyer_type = getIntent().getExtras().getInt("buyer_type");

        mCurrentPhotoPath = getIntent().getStringExtra("photo_url");
        refKey = getIntent().getStringExtra("ref_key");

        // user type 8 also has to enter a software id
        if (userType == 8) {
            edt_resid_wrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The software id check runs only after every other field has passed, so its message appears
     * last.
     */
    @OnClick(R.id.btn_signup_submit)
    public void proceed() {
        if (validateBuyerInputs()) {
            if (userType == 8 && TextUtils.isEmpty(edt_resid.getText().toString())) {
                Toaster.show(edt_resid, getString(R.string.software_id_blank));
            } else {
                // A fresh task is built on each tap because an AsyncTask instance can execute only
                // once.
                new RegisterHandler().execute();
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing only that one message.
     * Values are stored in fields as a side effect, for RegisterHandler to send.
     */
    public boolean validateBuyerInputs() {
        firstname = edt_fname.getEditableText().toString();
        if (firstname.length() < 1) {
            Toaster.show(edt_fname, getString(R.string.wrong_fname));
            return false;
        }

        lastname = edt_lname.getEditableText().toString();
        if (lastname.length() < 1) {
            Toaster.show(edt_lname, getString(R.string.wrong_lname));
            return false;
        }

        phone = edt_phone.getEditableText().toString();
        // The regex removes only leading zeros: "007712" becomes "7712", which then fails the
        // length check below.
        phone = phone.replaceAll("^0*", "");

        if (phone.length() < 5) {
            Toaster.show(edt_phone, getString(R.string.wrong_phone));
            return false;
        }

        password = edt_password.getEditableText().toString();
        confirmpassword = edt_confirmpassword.getEditableText().toString();

        if (password.length() < 6) {
            Toaster.show(edt_password, getString(R.string.short_password));
            return false;
        }

        // Both lengths are checked before equality, so a short confirmation shows its own message
        // even when it matches the password.
        if (confirmpassword.length() < 6) {
            Toaster.show(edt_password, getString(R.string.short_c_password));
            return false;
        }

        if (!password.equals(confirmpassword)) {
            Toaster.show(edt_password, getString(R.string.password_missmatch));
            return false;
        }

        // All five agreement boxes must be ticked, and each message is anchored on the password
        // field whichever box is empty.
        if (!terms_checkbox.isChecked()) {
            Toaster.show(edt_password, getString(R.string.accept_terms_to_proceed));
            return false;
        }

        if (!sla_checkbox.isChecked()) {
            Toaster.show(edt_password, getString(R.string.accept_sla_top_proceed));
            return false;
        }

        if (!privacy_checkbox.isChecked()) {
            Toaster.show(edt_password, getString(R.string.accept_privacy_policy_to_proceed));
            return false;
        }

        if (!safe_guarding_checkbox.isChecked()) {
            Toaster.show(edt_password, getString(R.string.accept_safeguarding_policy));
            return false;
        }
	
	if (!child_protection_checkbox.isChecked()) {
            Toaster.show(edt_password, getString(R.string.accept_child_protection_policy));
            return false;
        }

        return true;
    }

    /**
     * Takes no parameters. It returns the raw response body on an HTTP success, or null when the
     * call fails or the server answers with an error status.
     */
    private class RegisterHandler extends AsyncTask<String, Void, String> {


        String url = "https://portal.example/index.php/app/ebslpi/steponebuyer";
        /**
         * Taken from the original path when the task is built: "/dir/IMG_1.jpg" gives "IMG_1.jpg",
         * and a path without "/" is used whole because lastIndexOf returns -1. The upload keeps
         * this name even after the source switches to the cached copy.
         */
        String filename = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1);
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reads the messaging token saved under the "ah_firebase" preferences, if one was
            // stored.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE); // 0 - for private mode
            // Runs on the main thread before the upload. The zero-stripped value from validation
            // is replaced by the picker's country code plus the number in the phone field.
            phone = phone_prefix.getFullNumberWithPlus();
            if (pref.contains("FCM_KEY")) {
                FCM_key = pref.getString("FCM_KEY", "");
            }

            // Shown until onPostExecute dismisses it, whatever the outcome.
            dialog = new ProgressDialog(BuyerSignupActivity.this);
            dialog.setMessage(getString(R.string.registering));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Starts as the picked file and is replaced by the compressed copy only if every step
            // in the try block succeeds.
            File sourceFile = new File(mCurrentPhotoPath);
            final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
            int jpegQuality = 25; // JPEG quality (0-100)

            try {
                // decodeFile returns null for an unreadable image; the getWidth call then throws,
                // the catch logs it, and the original file is uploaded instead.
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());

                int inWidth = bitmap.getWidth();
                int inHeight = bitmap.getHeight();

                int outWidth;
                int outHeight;

                // The longer side becomes 512 and the other keeps the aspect ratio with integer
                // division. For example, 4000x3000 gives 512x384, and 3000x4000 gives 384x512. A
                // square image takes the else branch and becomes 512x512.
                int outSize = 512;

                // if image is in landscape
                if (inWidth > inHeight) {
                    outWidth = outSize;
                    outHeight = (inHeight * outSize) / inWidth;
                } else {
                    outHeight = outSize;
                    outWidth = (inWidth * outSize) / inHeight;
                }
                // Passing false skips filtering, which is faster but gives rougher scaling.
                Bitmap bout = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
                // The JPEG goes to a copy in the app's cache, so the upload below sends the
                // reduced image and the picked photo stays as it was.
                File compressedFile = new File(getCacheDir(), sourceFile.getName());
                OutputStream fOut = new BufferedOutputStream(new FileOutputStream(compressedFile));
                // Quality 25 of 100 trades detail for a much smaller upload.
                bout.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fOut);
                fOut.flush();
                fOut.close();
                sourceFile = compressedFile;

                // Frees both bitmaps' pixel memory once the JPEG is written.
                bitmap.recycle();
                bout.recycle();

            } catch (Throwable t) {

                // Any failure here, including running out of memory, is logged and the request
                // below still goes out with whatever file sourceFile points to.
                Log.e("ERROR", "Error compressing file." + t.toString());
                t.printStackTrace();
            }



            RequestBody formBody;

            // Numbers are turned into text with "" + value. The same concatenation sends a null
            // company email as the text "null".
            formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("profile_photo", filename, RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                    .addFormDataPart("fname", firstname)
                    .addFormDataPart("lname", lastname)
                    .addFormDataPart("phone", phone)
                    .addFormDataPart("usertype", "" + userType)
                    .addFormDataPart("usertype_code", MyApp.userTypeCode(userType))
                    .addFormDataPart("company_name", companyName)
                    .addFormDataPart("email", "" + companyEmail)
                    .addFormDataPart("company_phone", companyPhone)
                    .addFormDataPart("password", password)
                    .addFormDataPart("fcm", FCM_key)
                    .addFormDataPart("ref_key", refKey)
                    .addFormDataPart("buyer_type", "" + buyer_type)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();


            try {
                // Runs synchronously, which is allowed here because doInBackground is off the main
                // thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // The body is read only on a 2xx status; any other status closes the response
                    // and falls through to return null.
                    String response_ = response.body().string();

                    Log.e(TAG, "Got response from server using OkHttp " + response_);
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "error in getting response post request okhttp");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing so the dialog also closes when parsing throws.
            dialog.dismiss();

            try {

                // Malformed JSON or any missing key throws JSONException and ends in the catch,
                // which shows the generic error message.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                // Read on both paths, so the server must include error_msg even on success, or the
                // catch is taken.
                String error_msg = Jobject.getString("error_msg");

                if (error) {
                    Toaster.show(findViewById(android.R.id.content), error_msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
                } else {
                    // The stored user is built from the server's reply, not from the values typed
                    // into the form.
                    int id = Jobject.getInt("userid");
                    String phone = Jobject.getString("phone");
                    String fname = Jobject.getString("fname");
                    String lname = Jobject.getString("lname");
                    String email = Jobject.getString("email");
                    int usertype = Jobject.getInt("usertype");
                    String ref_key = Jobject.getString("ref_key");
                    String photo = Jobject.getString("profile_photo");

                    User user = new User();

                    user.setUserId(id);
                    user.setPhone(phone);
                    user.setFirstname(fname);
                    user.setLastname(lname);
                    user.setEmail(email);
                    user.setUsertype(usertype);
                    user.setPhoto(photo);
                    user.setRef_key(ref_key);

                    // Saved before the next screen starts, so PassCodeActivity can read the user.
                    // finish removes signup from the back stack.
                    PrefManager.saveUser(user);
                    PrefManager.setUserType(usertype);

                    startActivity(new Intent(BuyerSignupActivity.this, PassCodeActivity.class));
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toaster.show(findViewById(android.R.id.content), getString(R.string.error_occured), BaseTransientBottomBar.LENGTH_INDEFINITE);
            }
        }
    }
}
