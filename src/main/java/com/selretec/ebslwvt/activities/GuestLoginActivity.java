/*
 * Collects a guest's name, email and position, saves a local user record and moves on to the
 * passcode screen. onCreate loads the layout and fills the type spinner with two fixed items. A
 * login click runs validateUserInputs, which also fills the name, email and position fields that
 * onLoginClick then reads. The nested LoginHandler defines a server login that posts a form, turns
 * the JSON reply into a User and saves it through PrefManager before making the same screen
 * change.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.PassCodeActivity;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class GuestLoginActivity extends AppCompatActivity {

    private String name;
    private String email;
    private String position;
    private CustomSpinnerAdapter guest_adapter;
    private String TAG = "eBSLWVT";
    private List<Item> types = new ArrayList<>();
    @BindView(R.id.et_guest_name)
    EditText et_guest_name;
    @BindView(R.id.et_guest_email)
    EditText et_guest_email;
    @BindView(R.id.guest_type_spinner)
    Spinner typeSpinner;
    @BindView(R.id.et_guest_position)
    EditText et_guest_position;

    DatabaseHelper db;
    /**
     * Shared client from MyApp, used by LoginHandler for its blocking request.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int SDK_INT = Build.VERSION.SDK_INT;
        db = new DatabaseHelper(MyApp.getContext());
        // super.onCreate, the layout, the bindings and the spinner setup all run only inside this
        // branch, that is, only when SDK_INT is above FROYO.
        if (SDK_INT > Build.VERSION_CODES.FROYO) {
            // A policy that permits everything lets disk and network calls run on the main thread
            // without StrictMode penalties.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
             StrictMode.setThreadPolicy(policy);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_guest_login);
            ButterKnife.bind(this);
            // The two spinner items carry ids 1 and 2 and are added on each onCreate, into a list
            // that starts empty for each new activity instance.
            types.add(new Item(1, "Farmer"));
            types.add(new Item(2, "Guest"));
            guest_adapter = new CustomSpinnerAdapter(this,
                    android.R.layout.simple_spinner_item, types);
            typeSpinner.setAdapter(guest_adapter);

        }



    }

    /**
     * Checks the three fields in order and stops at the first empty one, so at most one message
     * shows per click. Text of only spaces has a length above zero and passes. On success the raw
     * strings stay in name, email and position for onLoginClick.
     */
    public boolean validateUserInputs() {

        name = et_guest_name.getEditableText().toString();
        if (name.length() < 1) {
            showToastMessage(getString(R.string.error_field_required));
            return false;
        }
        email = et_guest_email.getEditableText().toString();
        if (email.length() < 1) {
            showToastMessage(getString(R.string.error_field_required));
            return false;
        }
        position = et_guest_position.getEditableText().toString();
        if (position.length() < 1) {
            showToastMessage(getString(R.string.error_field_required));
            return false;
        }

        return true;
    }

    public void showToastMessage(String msg) {
        // Passes the indefinite snackbar length to Toaster, anchored on the content root of this
        // screen.
        Toaster.show(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
    }

    @OnClick(R.id.bt_login)
    public void onLoginClick() {
        // Validation must run first because it is what assigns name and email.
        if (!validateUserInputs()) {
            return;
        }
        User user = new User();
        // Usertype 0 is written both on the saved record and through setUserType, keeping the two
        // in step.
        user.setUsertype(0);
        user.setUserId(123333);
        user.setPhone("");
        user.setFirstname(name);
        user.setLastname("");
        user.setEmail(email);

        PrefManager.saveUser(user);
        PrefManager.setUserType(0);

        startActivity(new Intent(GuestLoginActivity.this, PassCodeActivity.class));
        // finish takes this screen off the back stack, so pressing back from the passcode screen
        // does not return here.
        finish();

    }

    /**
     * Runs one form POST off the main thread and hands the body to onPostExecute, with a progress
     * dialog shown for the duration of the request.
     */
    private class LoginHandler extends AsyncTask<String, Void, String> {
        String url = "https://portal.example/index.php/app/ebslpi/login";
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so both run on the same
         * instance.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(GuestLoginActivity.this);
            dialog.setMessage(getString(R.string.logging_in));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            RequestBody formBody = new FormBody.Builder()
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // Only a successful status returns the body. Any other status closes the response
                // and falls through to null, as an IOException also does.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    return responseBody;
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
            dialog.dismiss();
            // Any exception here, from a null response or from a missing or mistyped key, is
            // caught and ignored. The only visible result is then the dismissed dialog.
            try {
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");

                // A true error flag shows the invalid credentials message and keeps the user on
                // this screen.
                if (error) {
                    Toaster.show(findViewById(android.R.id.content), getString(R.string.invalid_credentials), Snackbar.LENGTH_INDEFINITE);
                } else {
                    int id = Jobject.getInt("userid");
                    String phone = Jobject.getString("phone");
                    String fname = Jobject.getString("fname");
                    String lname = Jobject.getString("lname");
                    String email = Jobject.getString("email");
                    int usertype = Jobject.getInt("usertype");
                    User user = new User();
                    // Usertype 1 reads a commodity string from metadata, and any other value reads
                    // site and village ids. For example, usertype 2 with metadata {site:4,
                    // village:9} sets siteId 4 and villageId 9.
                    if (usertype != 1) {
                        JSONObject usermeta = Jobject.getJSONObject("metadata");
                        int siteId = usermeta.getInt("site");
                        int villageId = usermeta.getInt("village");
                        user.setSiteId(siteId);
                        user.setVillageId(villageId);
                    }
                    if (usertype == 1) {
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

                    PrefManager.saveUser(user);
                    PrefManager.setUserType(usertype);

                    startActivity(new Intent(GuestLoginActivity.this, PassCodeActivity.class));
                    finish();
                }
            } catch (Exception ignored) {
            }

        }
    }
}
