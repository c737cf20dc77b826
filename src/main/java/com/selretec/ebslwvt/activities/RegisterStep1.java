/*
 * Collects a reference key, checks it locally, and then verifies it with a server before opening
 * the signup step. A button click runs isDataValid, and only a passing key starts the
 * checkRefKeyExists task. That task shows a progress dialog, posts the key as a multipart form
 * field on a background thread with the shared OkHttp client, and parses the JSON reply on the UI
 * thread. A true "error" flag shows the server's message in an indefinite snackbar. Otherwise the
 * key is handed to CvtfStepOneSignupActivity as the "ref_key" extra.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selretec.ebslwvt.CvtfStepOneSignupActivity;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RegisterStep1 extends AppCompatActivity {

    EditText refKey;
    Button registerBtn;
    String TAG = "eBSLWVT";


    /**
     * Client shared through MyApp; the task's background thread runs its blocking call on it.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }

        refKey = findViewById(R.id.et_ref_key);
        registerBtn = findViewById(R.id.bt_register);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation gates the network call, so an empty or short key never leaves the
                // device and only gets a field error.
                if(isDataValid()) {
                    //Start fetching refKey
                    new checkRefKeyExists().execute();
                }
            }
        });
    }

    boolean isEmpty(EditText text) {
        CharSequence str = text.getText().toString();
        return TextUtils.isEmpty(str);
    }
    /**
     * Length is counted on the raw text, spaces included: "abcd" (4) is short, "abcde" (5) passes.
     */
    boolean isShort(EditText text){
        CharSequence str = text.getText().toString();
        return str.length() < 5;
    }
    /**
     * Emptiness is checked first so an empty field shows the "required" message rather than the
     * "invalid" one; the first failure sets the error and stops.
     */
    boolean isDataValid() {
        if (isEmpty(refKey)) {
            refKey.setError(getString(R.string.ref_key_required));
            return false;
        }
        else if (isShort(refKey)){
            refKey.setError(getString(R.string.ref_key_invalid));
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is enabled in onCreate, and pressing it just closes this screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private class checkRefKeyExists extends AsyncTask<String, Void, String> {
        String url = "https://registry.example/index.php/app/ebslpi/refkey_check";
        /**
         * Field initializers run when the task is constructed in onClick on the UI thread, so the
         * key sent is the text at click time; later edits don't change it.
         */
        String ref_key_string = refKey.getEditableText().toString();
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(RegisterStep1.this);
            dialog.setMessage(getResources().getString(R.string.ref_key_verification));
            dialog.show();
        }

        @Override
        protected String doInBackground( String... params ) {
            // The varargs are not read; the form carries only the key captured above.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("ref_key", ref_key_string)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // Only a successful HTTP status returns the body; any other status or an
                // IOException falls through to return null, which onPostExecute treats as a
                // failure.
                if(response.isSuccessful()) {
                    Log.e(TAG,"Got response from server " + response);
                    String response_ = response.body().string();
                    return response_;

                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request");
            }
            return null;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing so the dialog closes on both the success and the error
            // path.
            dialog.dismiss();


            try {
                // A null or non-JSON body makes this throw. The catch then logs it and tells the
                // user the check could not be completed.
                JSONObject Jobject = new JSONObject(response);
                // A reply without a boolean "error" key throws JSONException, which lands in the
                // generic error toast below.
                boolean error = Jobject.getBoolean("error");
                if (error) {
                    String err_msg = Jobject.getString("error_msg");
                    Toaster.show(findViewById(android.R.id.content),err_msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
                } else {
                    Intent i= new Intent(RegisterStep1.this, CvtfStepOneSignupActivity.class);
                    // The same string that was sent for checking is forwarded, not a value from
                    // the reply.
                    i.putExtra("ref_key", ref_key_string);
                    startActivity(i);
                }
            } catch (Exception e) {
               e.printStackTrace();
               Toaster.show(findViewById(android.R.id.content), getString(R.string.error_occured), BaseTransientBottomBar.LENGTH_LONG);
            }

        }
    }
}
