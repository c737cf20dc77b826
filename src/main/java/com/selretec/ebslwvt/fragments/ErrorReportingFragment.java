/*
 * Lets a signed-in user send feedback: a subject and a message plus the device location, posted as
 * a multipart form. ButterKnife binds the views in onCreateView, and onViewCreated fills the
 * issue-type spinner. The proceed button copies and validates the two text fields. Only if both
 * pass and a network is available does it start postNewFeedback, which reads those copies on its
 * background thread. A JSON reply with error false swaps the form for the feedback_received panel.
 * An error message or any failure is shown in an indefinite snackbar.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ErrorReportingFragment extends Fragment {
    View view;
    @BindView(R.id.spinner_issue_type)
    Spinner spinner_issue_type;
    @BindView(R.id.feedback_subject)
    EditText edt_subject;
    @BindView(R.id.feedback_message)
    EditText edt_message;
    @BindView(R.id.content_area)
    LinearLayout content_area;
    @BindView(R.id.feedback_received)
    LinearLayout feedback_received;

    /**
     * Set by validateStaffInputs and read by the task in the background. The task starts only
     * after both fields pass, so it always sees validated text.
     */
    private String subject;
    private String message;

    public static final int RequestPermissionCode = 1;
    private CustomSpinnerAdapter issue_adapter;
    OkHttpClient client = MyApp.provideOkHttpClient();
    private List<Item> issues = new ArrayList<>();
    private String TAG = "eBSLWVT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_error_reporting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // issues is a field and the fragment outlives its view in the dashboard: start it afresh.
        // The ids 1 to 4 follow spinner order.
        issues.clear();
        issues.add(new Item(1, getString(R.string.emmergency)));
        issues.add(new Item(2, getString(R.string.past_and_diseases)));
        issues.add(new Item(3, getString(R.string.error_bugs)));
        issues.add(new Item(4, getString(R.string.general)));

        issue_adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, issues);
        spinner_issue_type.setAdapter(issue_adapter);

    }


    @OnClick(R.id.btn_proceed)
    public void proceed() {
        // Validation runs first, so with a short message the network check is skipped. If
        // MyApp.hasNetwork returns false, no task starts and this method shows nothing.
        if (validateStaffInputs() && MyApp.hasNetwork())
            new postNewFeedback().execute();
    }

    /**
     * Checks the message before the subject and stops at the first failure. A 19-character message
     * fails even when the subject is fine. Lengths count every character, spaces included.
     */
    public boolean validateStaffInputs() {

        message = edt_message.getEditableText().toString();
        if (message.length() < 20) {
            Toaster.show(edt_message, getString(R.string.message_short));
            return false;
        }

        subject = edt_subject.getEditableText().toString();
        if (subject.length() < 5) {
            Toaster.show(edt_subject, getString(R.string.subject_short));
            return false;
        }
        return true;
    }

    private class postNewFeedback extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        String url = "https://api.example/index.php/app/ebslpi/form_feedback";
        int user_type = PrefManager.getUser().getUsertype();
        int user_id = PrefManager.getUser().getUserId();
        /**
         * Field initializers run when the task is built on the main thread, so user and location
         * are read before onPreExecute.
         */
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(getContext());
        /**
         * These stay 0.0 when no location is available, and then 0.0 is sent for both coordinates.
         */
        double longitude = 0.0;
        double latitude = 0.0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }
            // Every part is text, and numbers become strings by concatenation, e.g. user_id 7 is
            // sent as "7".
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("user_type", user_type + "")
                    .addFormDataPart("user_id", user_id + "")
                    .addFormDataPart("subject", subject)
                    .addFormDataPart("feedback", message)
                    .addFormDataPart("lat", latitude + "")
                    .addFormDataPart("long", longitude + "")
                    .build();
            final Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            // try-with-resources closes the response. A non-2xx status or an IOException returns
            // null.
            try (Response response = client.newCall(request).execute()) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();

            try {
                // A null reply from a failed request fails here too and falls through to the
                // generic error snackbar.
                JSONObject Jobject = new JSONObject(response);

                // Both keys must be present; a missing one goes to the catch. When error is true,
                // error_msg is the text shown.
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");

                if (error) {
                    Toaster.show(view.findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                } else {
                    //success posting, show thanks screen
                    edt_subject.setText("");
                    edt_message.setText("");
                    // Hiding content_area and showing feedback_received swaps the form for the
                    // thanks panel.
                    content_area.setVisibility(View.GONE);
                    feedback_received.setVisibility(View.VISIBLE);

                    Toaster.show(view.findViewById(R.id.lrootview), getString(R.string.received), Snackbar.LENGTH_INDEFINITE);
                }


            } catch (Exception e) {

                // Any exception in parsing or handling the reply ends here with the generic
                // message, shown until dismissed.
                Toaster.show(view.findViewById(R.id.lrootview), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);

            }
        }
    }

}
