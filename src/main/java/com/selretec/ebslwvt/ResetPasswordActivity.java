/*
 * proceed runs on each tap of the reset button and, by codeSent, either checks the user type and
 * phone and posts the code request, or checks the new password and posts the reset. Both posts go
 * through ResetHandler, which sends the form on a background thread with the shared client and
 * reads the reply's "error" flag on the main thread. The first accepted reply sets codeSent and
 * swaps the phone fields for the code and password fields, and the second closes the screen. The
 * phone and type kept from the first step are sent again with the second.
 */
package com.selretec.ebslwvt;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.selretec.ebslwvt.adapters.ItemAdapter;
import com.selretec.ebslwvt.utils.Toaster;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Resets a forgotten password in two steps. First the user type and phone: the server sends a
 * one-time code to that phone by SMS. Then the code, the new password and its confirmation, which
 * the server checks before it changes the stored password.
 */
public class ResetPasswordActivity extends AppCompatActivity {
    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.phone_prefix) CountryCodePicker et_country_picker;
    @BindView(R.id.et_code) EditText edt_code;
    @BindView(R.id.et_password) EditText edt_password;
    @BindView(R.id.bt_reset_pass) Button btn_reset;
    @BindView(R.id.confirm_new_password) EditText edt_confirm_password;
    @BindView(R.id.phone_layout) LinearLayout phone_r_layout;
    @BindView(R.id.passwordWrapper) TextInputLayout pass_wrapper;
    @BindView(R.id.ConfirmpasswordWrapper) TextInputLayout pass_confirm_wrapper;
    @BindView(R.id.CodedWrapper) TextInputLayout code_wrapper;
    @BindView(R.id.officer_type_spinner) Spinner userType;

    private ItemAdapter adapter;
    /** Set once the server has sent the code: the screen then asks for it and the new password. */
    private boolean codeSent = false;
    private String phone;
    private int type_id;
    private String TAG = "eBSLWVT";

    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        // Links the picker to the phone field so getFullNumberWithPlus can join the chosen country
        // code and the typed number.
        et_country_picker.registerCarrierNumberEditText(et_phone);
        adapter = new ItemAdapter(this, android.R.layout.simple_spinner_item, MyApp.getUserTypes(this));
        userType.setAdapter(adapter);
    }

    @OnClick(R.id.bt_reset_pass)
    public void proceed() {
        if (!codeSent) {
            // Item ids follow the array positions and entry 0 is the "select" placeholder, so id 0
            // means no type was chosen.
            type_id = adapter.getItem(userType.getSelectedItemPosition()).getItemId();
            // The checks run in order: a type first, then at least six digits once leading zeros
            // are dropped. For example "0712345" becomes "712345" and passes, while "000123"
            // becomes "123" and is refused.
            if (type_id == 0) {
                Toaster.show(et_phone, getString(R.string.select_user_type));
            } else if (et_phone.getEditableText().toString().replaceAll("^0*", "").length() < 6) {
                Toaster.show(et_phone, getString(R.string.error_phone_length));
            } else {
                // Kept in a field because the second step posts this same phone along with the
                // code.
                phone = et_country_picker.getFullNumberWithPlus();
                new ResetHandler("reset_request", new FormBody.Builder()
                        .add("phone", phone)
                        .add("user_type", "" + type_id)).execute();
            }
        } else {
            String password = edt_password.getEditableText().toString();
            // Only the length is checked here; the code and the confirmation go to the server as
            // typed.
            if (password.length() < 6) {
                Toaster.show(edt_password, getString(R.string.error_password_length));
            } else {
                new ResetHandler("reset_password", new FormBody.Builder()
                        .add("phone", phone)
                        .add("user_type", "" + type_id)
                        .add("code", edt_code.getEditableText().toString())
                        .add("password", password)
                        .add("confirm_password", edt_confirm_password.getEditableText().toString())).execute();
            }
        }
    }

    /** Posts one step's form; the reply's "error" says whether the server took it. */
    private class ResetHandler extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url;
        RequestBody formBody;

        ResetHandler(String path, FormBody.Builder form) {
            // Each step posts to its own path under the same base.
            this.url = "https://api.example/index.php/app/ebslpi/" + path;
            this.formBody = form.build();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ResetPasswordActivity.this);
            dialog.setMessage(getString(R.string.sending));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The body is the form built in the constructor; execute passes no parameters.
            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // Returns the body text only for a successful status; any other status or an
                    // IOException yields null.
                    return response.body().string();
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing so the dialog closes whatever the reply is.
            dialog.dismiss();
            try {
                // A null reply from a failed request, or a body that is not JSON with an "error"
                // flag, throws here and ends in the catch, which shows the generic error until
                // dismissed.
                JSONObject Jobject = new JSONObject(response);
                if (Jobject.getBoolean("error")) {
                    Toaster.show(findViewById(android.R.id.content), Jobject.getString("error_msg"), Snackbar.LENGTH_INDEFINITE);
                } else if (!codeSent) {
                    codeSent = true;
                    phone_r_layout.setVisibility(View.GONE);
                    code_wrapper.setVisibility(View.VISIBLE);
                    pass_wrapper.setVisibility(View.VISIBLE);
                    pass_confirm_wrapper.setVisibility(View.VISIBLE);
                } else {
                    Toaster.show(findViewById(android.R.id.content), getString(R.string.password_reset_done));
                    finish();
                }
            } catch (Exception e) {
                Toaster.show(findViewById(android.R.id.content), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
}
