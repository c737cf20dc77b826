/*
 * Shows the signed-in user's stored profile in an editable form and sends edits to the server.
 * onCreate fills the fields from the user saved in PrefManager, and tapping the submit button runs
 * proceed. proceed validates the three text fields and, if they pass, starts EditProfileHandler.
 * The task posts first name, last name, email and user id as a form on a background thread. Back
 * on the main thread it parses the JSON reply, rebuilds a User from it, saves it through
 * PrefManager and opens SettingsActivity.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {

    /**
     * Set by validateStaffInputs and read later by EditProfileHandler.doInBackground, so they hold
     * the last values that passed validation.
     */
    private String firstname;
    private String lastname;
    private String email;
    private String TAG = "eBSLWVT";
    /**
     * Shared HTTP client from MyApp, used for the blocking call inside the background task.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    Toolbar toolbar;

    /**
     * Filled by ButterKnife.bind in onCreate through EditProfileActivity_ViewBinding, and null
     * before that call.
     */
    @BindView(R.id.et_fname)
    EditText edt_fname;
    @BindView(R.id.et_lname)
    EditText edt_lname;
    @BindView(R.id.et_email)
    EditText edt_email;
    @BindView(R.id.phone)
    TextView edt_phone;
    @BindView(R.id.imagePreviw)
    CircleImageView photo_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Must follow setContentView so the bound views exist; every view access below depends on
        // it.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(" " + getString(R.string.profile));
        getSupportActionBar().setIcon(R.drawable.tz_logo);

        // Loads a photo only when the stored path is longer than five characters, so an empty path
        // keeps the default image; the path is appended to the server base address.
        if (PrefManager.getUser().getPhoto().length()>5) {
            Glide.with(this).load("https://app-server.example/" + PrefManager.getUser().getPhoto()).into(photo_preview);
        }

        // Phone goes into a TextView and is not part of the submitted form, so it is shown but not
        // sent.
        edt_phone.setText(PrefManager.getUser().getPhone());
        edt_fname.setText(PrefManager.getUser().getFirstname().toString());
        edt_lname.setText(PrefManager.getUser().getLastname().toString());
        edt_email.setText(PrefManager.getUser().getEmail().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_signup_submit)
    public void proceed() {
        // The task starts only when all three checks pass, and it posts the field values captured
        // during that validation.
        if (validateStaffInputs() ) {
            new EditProfileHandler().execute();
        }
    }


    public boolean validateStaffInputs() {
        firstname = edt_fname.getEditableText().toString();
        if(firstname.length()<1){
            Toaster.show(edt_fname,getString(R.string.wrong_fname));
            return false;
        }

        lastname = edt_lname.getEditableText().toString();
        if(lastname.length()<1){
            Toaster.show(edt_lname,getString(R.string.wrong_lname));
            return false;
        }

        email = edt_email.getEditableText().toString();
        if(email.length()<6){
            Toaster.show(edt_email,getString(R.string.wrong_email));
            return false;
        }



        return true;
    }

    /**
     * Runs the update request off the main thread and applies the result on it; the progress
     * dialog is shown for the whole round trip.
     */
    private class EditProfileHandler extends AsyncTask<String, Void, String>{
        ProgressDialog dialog;
            String url = "https://app-server.example/index.php/app/ebslpi/editprofile";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
            dialog = new ProgressDialog(EditProfileActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // userid comes from the saved user, not from the form, so the update targets whoever
            // is stored in PrefManager.
            RequestBody formBody = new FormBody.Builder().add("fname",firstname).add("lname",lastname).add("email",email).add("userid",""+ PrefManager.getUser().getUserId()).build();

            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                // execute() blocks until the reply arrives, which is why this runs in
                // doInBackground.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp " + response);
                    // Only a successful reply returns its body. Any other status, or an
                    // IOException, makes the method return null.
                    String response_ = response.body().string();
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
            // Dismissed before parsing so the dialog closes on every outcome, including the error
            // paths.
            dialog.dismiss();
            try {
                // A null or non-JSON response throws here and the catch shows an error message,
                // leaving the form as it was.
                JSONObject Jobject = new JSONObject(response);
                // A true error flag only shows a message, and the stored user is left unchanged.
                boolean error = Jobject.getBoolean("error");
                if (error) {
                    Toaster.show(findViewById(android.R.id.content), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
                } else {
                    int id = Jobject.getInt("userid");
                    String phone = Jobject.getString("phone");
                    String fname = Jobject.getString("fname");
                    String lname = Jobject.getString("lname");
                    String email = Jobject.getString("email");
                    String ref_key = Jobject.getString("ref_key");
                    int usertype = Jobject.getInt("usertype");
                    int country = Jobject.getInt("country");
                    int town = Jobject.getInt("town");
                    int market = Jobject.getInt("market");

                    String photo = Jobject.getString("profile_photo");

                    // Built fresh, so no field is carried over from the previously saved user;
                    // only what the reply supplies is kept.
                    User user = new User();
                    // The metadata shape depends on usertype. Type 1 carries a commodity string,
                    // and any other type carries site and village ids. A missing key throws into
                    // the catch, so nothing is saved.
                    if(usertype!=1) {
                        JSONObject usermeta = Jobject.getJSONObject("metadata");
                        int siteId = usermeta.getInt("site");
                        int villageId = usermeta.getInt("village");
                        user.setSiteId(siteId);
                        user.setVillageId(villageId);
                    }

                    if(usertype==1) {
                        JSONObject usermeta = Jobject.getJSONObject("metadata");
                        String commodity = usermeta.getString("commodity");
                        user.setCommodities(commodity);
                    }

                    user.setUserId(id);
                    user.setPhone(phone);
                    user.setFirstname(fname);
                    user.setLastname(lname);
                    user.setEmail(email);
                    user.setUsertype(usertype);
                    user.setPhoto(photo);
                    user.setCounntryId(country);
                    user.setMarketId(market);
                    user.setTownId(town);
                    user.setRef_key(ref_key);

                    // Saving happens before startActivity so the next screen reads the updated
                    // user. User type, country and market are also written as separate
                    // preferences.
                    PrefManager.saveUser(user);

                    PrefManager.setUserType(usertype);
                    PrefManager.setCountryId(country);
                    PrefManager.setMarketId(market);

                    // This activity is not finished here, so Back from the settings screen returns
                    // to the form.
                    startActivity(new Intent(EditProfileActivity.this, SettingsActivity.class));

                    Toaster.show(findViewById(android.R.id.content), getString(R.string.profile_updated_successfully), Snackbar.LENGTH_INDEFINITE);

                }
            } catch (Exception e) {
                // Also reached when a successful reply lacks any expected key, because getInt and
                // getString throw on missing fields.
                Toaster.show(findViewById(android.R.id.content), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
}
