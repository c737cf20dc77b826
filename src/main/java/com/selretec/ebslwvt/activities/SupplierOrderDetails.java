package com.selretec.ebslwvt.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Order detail screen for a supplier. The intent's order_status picks which action button shows,
 * and a bottom dialog submits that action to the server. Missing int extras read as 0.
 */
public class SupplierOrderDetails extends AppCompatActivity {

    @BindView(R.id.str_message)
    TextView main_string;
    @BindView(R.id.big_title)
    TextView main_title;
    @BindView(R.id.bt_order_confirm)
    Button bntConfirmOrder;
    @BindView(R.id.bt_offer_accept)
    Button bntAcceptOffer;
    @BindView(R.id.bt_record_payment)
    Button bntRecordPayment;
    @BindView(R.id.manual_payment_title)
    TextView manualPaymentTitle;
    @BindView(R.id.bt_print_receipt)
    Button printReceiptBtn;
    EditText txtAcceptedRKS;
    EditText Vessel_number;

    private String TAG ="eBSLWVT";
    /**
     * One client is shared by all three request tasks below.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();


    String title;
    /**
     * decision is 1 or 2 for approving or declining an order, and 5 or 6 for accepting or
     * rejecting a buyer offer. It is sent as given.
     */
    int order_id, order_status, decision, activity_id=0;
    Toolbar toolbar;
    /**
     * accepted_rmk, vessel and decision are written by the dialog click handlers and read by the
     * tasks in doInBackground, so each must be set before execute() is called.
     */
    String accepted_rmk, vessel="",str_complete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_order_details);

        ButterKnife.bind(this);

        // Set up action bar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Retrieve extras
        order_id = getIntent().getExtras().getInt("order_id");
        order_status = getIntent().getExtras().getInt("order_status");
        activity_id = getIntent().getExtras().getInt("activity_id");
        str_complete = getIntent().getStringExtra("str_complete");
        if (order_status == 0) {// New purchase order generated
            bntConfirmOrder.setVisibility(View.VISIBLE);
            bntAcceptOffer.setVisibility(View.GONE);
        } else if (order_status == 3) {
            // Buyer made offer
            bntAcceptOffer.setVisibility(View.VISIBLE);
            bntConfirmOrder.setVisibility(View.GONE);
        }
        else if (order_status == 5) {
            // Payment can be recorded manually
            bntRecordPayment.setVisibility(View.VISIBLE);
            manualPaymentTitle.setVisibility(View.VISIBLE);
        }
        else if (order_status == 7) {
            // Order fulfilled successfully
            printReceiptBtn.setVisibility(View.VISIBLE);
        }
        else {
            bntConfirmOrder.setVisibility(View.GONE);
            bntAcceptOffer.setVisibility(View.GONE);
        }
        // Statuses 0 to 2 are titled as an order and 3 and above as a purchase order. Either way
        // the id is appended with no separator, e.g. order_id 42 gives the string resource
        // followed by "42".
        if (order_status < 3) {
            title = getString(R.string.order_no) + order_id;
        } else {
            title = getString(R.string.purchase_order_for_order_no) + order_id;
        }
        getSupportActionBar().setTitle(getString(R.string.app_name_country) + " " + title);
        getSupportActionBar().setIcon(R.drawable.tz_logo);
        // Set up the information
        main_string.setText(str_complete);
        main_title.setText(title);



    }

    /**
     * Confirm, accept and record payment all open the same dialog. The dialog chooses its controls
     * from order_status, not from which button was tapped.
     */
    @OnClick(R.id.bt_order_confirm)
    public void confirmOrder() {
        showVerificationDialog(order_id);
    }

    @OnClick(R.id.bt_offer_accept)
    public void acceptOffer() {
        showVerificationDialog(order_id);
    }

    @OnClick(R.id.bt_print_receipt)
    public void viewReceipt() {
        Intent i = new Intent(SupplierOrderDetails.this, ReceiptDetailsActivity.class);
        // The receipt screen receives activity_id under the key "qtn_id".
        i.putExtra("qtn_id", activity_id);
        i.putExtra("order_id", order_id);
        startActivity(i);
    }

    @OnClick(R.id.bt_record_payment)
    public void RecordManualPayment() {
        showVerificationDialog(order_id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the action dialog for the current order_status. Statuses 0, 3 and 5 get input
     * controls. Every other status only shows an explanatory instruction, with the remarks and
     * vessel inputs hidden.
     */
    public void showVerificationDialog(final int order_id) {
        // Supplier verification dialog
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.supplier_order_action);

        txtAcceptedRKS = (EditText)dialog.findViewById(R.id.remarks);
        Vessel_number = (EditText)dialog.findViewById(R.id.et_vessel);


        TextInputLayout vesselcontainer = (TextInputLayout)dialog.findViewById(R.id.vesselcontainer);
        TextInputLayout remarks_container = (TextInputLayout)dialog.findViewById(R.id.remarks_container);


        Button approve_order = (Button)dialog.findViewById(R.id.button_approve_order);
        Button decline_order = (Button)dialog.findViewById(R.id.reject_order);
        TextView instructions = (TextView)dialog.findViewById(R.id.inst);

        TextView remarks_title = (TextView)dialog.findViewById(R.id.remarks_title);

        Button accept_buyer_offer = (Button)dialog.findViewById(R.id.buyer_offer_accept);
        Button reject_buyer_offer = (Button)dialog.findViewById(R.id.buyer_offer_reject);
        Button btn_record_payment = (Button)dialog.findViewById(R.id.btn_record_payment);

        LinearLayout new_order_container = (LinearLayout)dialog.findViewById(R.id.new_order_layout);
        LinearLayout received_order_container = (LinearLayout)dialog.findViewById(R.id.received_order_layout);
        TextView open_order_inst = (TextView)dialog.findViewById(R.id.open_order_inst);

        TextView vessel_title = (TextView)dialog.findViewById(R.id.vessel_title);
        TextView verification_title = (TextView) dialog.findViewById(R.id.verification_title);

        // With no activity id, the order can only be approved here.
        if(activity_id==0) {
            open_order_inst.setVisibility(View.VISIBLE);
            decline_order.setVisibility(View.GONE);
        }

        if (order_status == 0) {
            new_order_container.setVisibility(View.VISIBLE);
        } else if (order_status == 3) {
            verification_title.setText(R.string.purchase_order_confirmation);
            vessel_title.setVisibility(View.GONE);
            vesselcontainer.setVisibility(View.GONE);
            received_order_container.setVisibility(View.VISIBLE);
        }
        else if (order_status == 5) {
            verification_title.setText(R.string.record_offline_payment);
            // Change hint for remarks container
            remarks_container.setHint(R.string.please_provide_payment_details);
            remarks_title.setText(R.string.payment_details_e_g);
            vessel_title.setVisibility(View.GONE);
            vesselcontainer.setVisibility(View.GONE);
            btn_record_payment.setVisibility(View.VISIBLE);
        }
        else {
            // Hide content
            remarks_container.setVisibility(View.GONE);
            txtAcceptedRKS.setVisibility(View.GONE);
            remarks_title.setVisibility(View.GONE);
            vesselcontainer.setVisibility(View.GONE);

            vessel_title.setVisibility(View.GONE);

            // Change instructions
            if (order_status == 2) {
                instructions.setText(getString(R.string.order_closed_after_supplier_decline));
            }
            else if (order_status == 1) {
                instructions.setText(getString(R.string.no_action_required_arrange_delivery));
            }
            else if (order_status == 4) {
                instructions.setText(getString(R.string.order_closed_after_buyer_decline));
            }
            else if (order_status == 6) {
                instructions.setText(getString(R.string.order_closed_after_offer_rejection));
            }
            else if (order_status == 7) {
                instructions.setText(getString(R.string.order_closed_after_fulfillment_and_payment));
            }
        }


        approve_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted_rmk = txtAcceptedRKS.getEditableText().toString();
                vessel = Vessel_number.getEditableText().toString();
                decision = 1;
                // Only an empty remark is rejected. Whitespace alone passes.
                if (accepted_rmk.length() < 1)
                    Toaster.show(txtAcceptedRKS, getString(R.string.remarks_cannot_be_empty));
                else {
                    // The dialog is dismissed only after the task starts, so a rejected input
                    // keeps the dialog open for correction.
                    new SupplierApproveRejectOrder().execute();
                    dialog.dismiss();
                }
            }
        });

        decline_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted_rmk = txtAcceptedRKS.getEditableText().toString();
                vessel = Vessel_number.getEditableText().toString();
                decision = 2;
                if (accepted_rmk.length() < 1)
                    Toaster.show(txtAcceptedRKS, getString(R.string.remarks_cannot_be_empty));
                else {
                    new SupplierApproveRejectOrder().execute();
                    dialog.dismiss();
                }
            }
        });

        accept_buyer_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vessel is not read on the offer path. SupplierOfferApproveReject still sends the
                // vessel field, carrying its initial value or whatever an earlier approve or
                // decline click stored.
                accepted_rmk = txtAcceptedRKS.getEditableText().toString();
                decision = 5;
                if (accepted_rmk.length() < 1)
                    Toaster.show(txtAcceptedRKS, getString(R.string.remarks_cannot_be_empty));
                else {
                    new SupplierOfferApproveReject().execute();
                    dialog.dismiss();
                }
            }
        });

        reject_buyer_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted_rmk = txtAcceptedRKS.getEditableText().toString();
                decision = 6;
                if (accepted_rmk.length() < 1)
                    Toaster.show(txtAcceptedRKS, getString(R.string.remarks_cannot_be_empty));
                else {
                    new SupplierOfferApproveReject().execute();
                    dialog.dismiss();
                }
            }
        });

        btn_record_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted_rmk = txtAcceptedRKS.getEditableText().toString();
                // Payment details need at least 20 characters, a stricter rule than the
                // one-character remarks check above.
                if (accepted_rmk.length() < 20)
                    Toaster.show(txtAcceptedRKS, getString(R.string.payment_details_too_short));
                else {
                    new RecordManualPayment().execute();
                    dialog.dismiss();
                }
            }
        });

        // Show dialog at the bottom of the screen
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Posts manual payment details for the order. On success the screen stays open and switches to
     * the receipt button.
     */
    private class RecordManualPayment extends AsyncTask<String, Void, String> {

        String url = "https://orders.example/index.php/app/ebslpi/manual_payment";

        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SupplierOrderDetails.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("payment_details", accepted_rmk)
                    .addFormDataPart("order_id", ""+order_id)
                    .addFormDataPart("officer", ""+PrefManager.getUser().getUserId())
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                // A network error or a non-2xx reply returns null.
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    // The body can be read only once, so it is returned straight away.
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
            dialog.dismiss();

            try {
                // A null or non-JSON response makes this throw. The catch below shows an error,
                // and the screen and buttons stay unchanged.
                JSONObject Jobject = new JSONObject(response);

                boolean error = Jobject.getBoolean("error");
                // The reply must carry both "error" and "error_msg". If either is missing, JSON
                // parsing throws and falls into the same catch.
                String msg = Jobject.getString("error_msg");

                if (error) {
                    // Show error
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                } else {
                    // Payment recorded successfully

                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);

                    // Update button visibility
                    bntConfirmOrder.setVisibility(View.GONE);
                    bntAcceptOffer.setVisibility(View.GONE);
                    bntRecordPayment.setVisibility(View.GONE);
                    manualPaymentTitle.setVisibility(View.GONE);

                    // Recording a payment moves the order toward fulfilment, so the receipt is
                    // offered without reloading the screen.
                    printReceiptBtn.setVisibility(View.VISIBLE);

                }


            } catch (Exception e) {
                e.printStackTrace();
                Toaster.show(findViewById(R.id.lrootview), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }
        }

    }

    /**
     * Sends the supplier's answer to a buyer offer: decision 5 accepts, 6 rejects. It also sends
     * the current vessel field.
     */
    private class SupplierOfferApproveReject extends AsyncTask<String, Void, String> {

        String url = "https://orders.example/index.php/app/ebslpi/supplier_offer_action";

        ProgressDialog dialog;
        /**
         * Read once when the task is created, on the UI thread.
         */
        int  village_id = PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SupplierOrderDetails.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("acceptance_remarks", accepted_rmk)
                    .addFormDataPart("order_id", ""+order_id)
                    .addFormDataPart("decision", ""+decision)
                    .addFormDataPart("vessel", vessel)
                    .addFormDataPart("officer", ""+PrefManager.getUser().getUserId())
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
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
            dialog.dismiss();

            try {
                JSONObject Jobject = new JSONObject(response);

                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");

                if (error) {
                    // Show error
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                } else {

                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);

                    // Update button visibility
                    bntConfirmOrder.setVisibility(View.GONE);
                    bntAcceptOffer.setVisibility(View.GONE);
                    // On success the screen closes instead of refreshing. Hiding the buttons first
                    // keeps them from being tapped again before it goes.
                    finish();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Approves (1) or declines (2) a new order, sending the vessel number and activity id. An
     * activity id of 0 is sent as "0".
     */
    private class SupplierApproveRejectOrder extends AsyncTask<String, Void, String> {

        String url = "https://orders.example/index.php/app/ebslpi/supplier_approve_reject_order";

        ProgressDialog dialog;
        int  village_id = PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SupplierOrderDetails.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("acceptance_remarks", accepted_rmk)
                    .addFormDataPart("order_id", ""+order_id)
                    .addFormDataPart("decision", ""+decision)
                    .addFormDataPart("vessel", vessel)
                    .addFormDataPart("officer", ""+PrefManager.getUser().getUserId())
                    .addFormDataPart("activityid", ""+activity_id)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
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
            dialog.dismiss();

            try {
                JSONObject Jobject = new JSONObject(response);

                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");

                if (error) {
                    // Show error
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                } else {
                    // Decision submitted successfully

                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);

                    // Update button visibility
                    bntConfirmOrder.setVisibility(View.GONE);
                    bntAcceptOffer.setVisibility(View.GONE);

                    // Leaves the screen after a successful decision, because the loaded
                    // order_status no longer matches the server.
                    finish();

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
