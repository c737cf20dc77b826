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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.LoginActivity;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one order to a supplier and lets them confirm it, decline it or answer a buyer's offer. It
 * also links to history, the invoice, the goods-received note and the purchase-order share screen.
 */
public class SupplierNewOrderDetailsActivity extends AppCompatActivity {

    EditText txtAcceptedRKS, Vessel_number;

    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.product_ordered)
    TextView productName;
    @BindView(R.id.order_date)
    TextView orderDate;
    @BindView(R.id.quantity_ordered)
    TextView productQuantity;
    @BindView(R.id.quantity_price)
    TextView orderPrice;
    @BindView(R.id.order_total)
    TextView orderTotal;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.order_status_date)
    TextView statusDate;
    @BindView(R.id.buyer_payment_terms)
    TextView paymentTerms;
    @BindView(R.id.receive_order_message)
    TextView receiveOrderMessage;
    @BindView(R.id.action_no_action)
    TextView textAction;
    @BindView(R.id.bt_order_confirm)
    Button bntConfirmOrder;
    @BindView(R.id.bt_offer_accept)
    Button bntAcceptOffer;
    @BindView(R.id.bt_make_payment)
    Button btnMakePayment;
    @BindView(R.id.view_invoice)
    Button btnVewInvoice;
    @BindView(R.id.order_details)
    TextView tv_order_details;

    @BindView(R.id.product_image)
    ImageView productImage;
    @BindView(R.id.order_latest_status)
    TextView orderStatusLong;
    @BindView(R.id.rejected_quantity)
    TextView RejectedQTY;
    @BindView(R.id.payment_container)
    LinearLayout paymentContainer;
    @BindView(R.id.accepted_quntity)
    TextView tvAcceptedQTY;
    @BindView(R.id.accepted_price)
    TextView tvAcceptedPRC;
    @BindView(R.id.total_to_pay)
    TextView tvAcceptedtopay;

    @BindView(R.id.shimmer_top_view_container)
    ShimmerFrameLayout shimmerTop;
    @BindView(R.id.shimmer_middle_view_container)
    ShimmerFrameLayout shimmerMiddle;
    @BindView(R.id.shimmer_bottom_view_container)
    ShimmerFrameLayout shimmerBottom;
    @BindView(R.id.linear_top)
    LinearLayout topLinear;
    @BindView(R.id.linear_middle)
    LinearLayout middleLinear;
    @BindView(R.id.linear_bottom)
    LinearLayout bottomLinear;
    int order_id, order_status, credit_period, payment_option, order_quantity, order_price;
    String status_date, units;
    double accepted_quantity, accepted_price;
    int quotation_id, activity_id, buyer_id, package_weight;
    String package_type, grade, variety, buyer_code;
    String accepted_rmk;
    String message, delivery_date, delivery_time, buyer_name, expiry_date, product_name, delivery_location;
    int payment_method, decision;
    double total_to_pay;
    /**
     * Starts as "" so that a form part always has a value even before the dialog sets it.
     */
    String vessel = "";
    int fcm_order_id = 0;
    /**
     * True while the current details are considered fresh; onPause clears it to force a reload on
     * resume.
     */
    boolean data_loaded;
    private String TAG = "eBSLWVT";

    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_new_order_details);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Bundle.getInt returns 0 for a missing key, so an order_id of 0 means no id came with the
        // intent. The checks below fall back to other sources in that case.
        order_id = getIntent().getExtras().getInt("order_id");
        order_status = getIntent().getExtras().getInt("order_status");
        activity_id = getIntent().getExtras().getInt("activity_id");
        package_weight = getIntent().getExtras().getInt("package_weight");
        package_type = getIntent().getStringExtra("package_type");
        grade = getIntent().getStringExtra("grade");
        variety = getIntent().getStringExtra("variety");
        delivery_location = getIntent().getStringExtra("delivery_location");
        String action_id = getIntent().getExtras().getString("action_id");

        if (order_id == 0 && fcm_order_id > 0) {
            order_id = fcm_order_id;
        }

        // Only reached while order_id is still 0, because && short-circuits. The "action_id"
        // string must then parse as an int. A null or non-numeric value makes Integer.parseInt
        // throw here.
        if (order_id == 0 && Integer.parseInt(action_id) > 0) {
            order_id = Integer.parseInt(action_id);
        }

        // Sets the first button state from the status in the intent before any details arrive.
        // getOrderDetails later sets the buttons again from the server's status. Statuses 5 and 7
        // leave the buttons as the layout defines them.
        if (order_status == 0) {
            bntConfirmOrder.setVisibility(View.VISIBLE);
            bntAcceptOffer.setVisibility(View.GONE);
        } else if (order_status == 3) {
            bntAcceptOffer.setVisibility(View.VISIBLE);
            bntConfirmOrder.setVisibility(View.GONE);
        } else if (order_status == 5 || order_status == 7) {
            // buttons keep their layout visibility
        } else {
            bntConfirmOrder.setVisibility(View.GONE);
            bntAcceptOffer.setVisibility(View.GONE);
        }

        // The title must be built after the id fallbacks above, so that it shows the resolved
        // order_id.
        setTitle(getString(R.string.app_name_country) + " " + getString(R.string.order_no) + order_id + " " + getString(R.string.details));

        // data_loaded is set right after the first fetch starts. The onResume that follows
        // onCreate then sees true and does not start a second request. onPause clears the flag, so
        // coming back from another screen fetches the order again.
        new getOrderDetails().execute();

        data_loaded = true;
    }

    @OnClick(R.id.bt_order_confirm)
    public void submit() {
        showVerificationDialog(order_id);
    }

    @OnClick(R.id.bt_offer_accept)
    public void acceptOffer() {
        showVerificationDialog(order_id);
    }

    @OnClick(R.id.order_history)
    public void statusHistory() {
        Intent i = new Intent(this, OrderTimelineActivity.class);
        i.putExtra("order_id", order_id);
        startActivity(i);
    }

    @OnClick(R.id.view_invoice)
    public void viewInvoice() {
        Intent i = new Intent(this, SupplierOrderInvoiceActivity.class);
        i.putExtra("order_id", order_id);
        startActivity(i);
    }

    @OnClick(R.id.bt_make_payment)
    public void makePayment() {
        Intent i = new Intent(this, SupplierOrderInvoiceActivity.class);
        i.putExtra("order_id", order_id);
        startActivity(i);
    }

    @OnClick(R.id.buyer_order_receipt)
    public void shareGoodsReceivedNote() {
        Intent i = new Intent(this, GoodsReceivedNoteActivity.class);
        i.putExtra("order_id", order_id);
        startActivity(i);
    }

    /**
     * Builds a purchase-order summary from the fields loaded by getOrderDetails. It then hands the
     * title, the plain text and the HTML form to QuotationShareActivity.
     */
    @OnClick(R.id.buyer_purchase_order)
    public void sharePurchaseOrder() {
        Intent i = new Intent(this, QuotationShareActivity.class);
        String title = getString(R.string.purchase_order_for_order_no) + order_id;
        int user_type = PrefManager.getUserType();
        Date out_date = new Date();
        // delivery_date is expected in yyyy-MM-dd form. If parsing fails, out_date stays at the
        // current date and the shared text shows that date.
        DateFormat original_format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            out_date = original_format.parse(delivery_date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        String all = getString(R.string.supplier) + ": #" + MyApp.userTypeCode(user_type)
                + PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "\n\n"
                + getString(R.string.buyer) + ": #" + buyer_code + buyer_id + " " + buyer_name + "\n\n"
                + getString(R.string.quotation_no) + ": " + quotation_id + "\n\n"
                + getString(R.string.product) + ": " + product_name + "\n\n"
                + getString(R.string.variety) + ": " + variety + "\n\n"
                + getString(R.string.grade) + ": " + grade + "\n\n"
                + getString(R.string.type_of_packaging) + ": " + package_type + "\n\n"
                + getString(R.string.weight_per_package) + ": " + package_weight + " " + units + "\n\n"
                + getString(R.string.no_of_packages_accepted) + ": " + (accepted_quantity) + " " + package_type + "\n\n"
                + getString(R.string.accepted_total_weight_kgs) + ": " + MyApp.getValue(String.valueOf(accepted_quantity * package_weight)) + " " + units + "\n\n"
                + getString(R.string.accepted_price_per_kg) + ": " + getString(R.string.currency) + "." + MyApp.getValue(String.valueOf(order_price)) + "\n\n"
                + getString(R.string.credit_period_days) + ": " + credit_period + " " + getString(R.string.days) + "\n\n"
                + getString(R.string.delivery_date) + ": " + new SimpleDateFormat("EEEE").format(out_date) + " " + new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date) + "\n"
                + getString(R.string.delivery_time) + ": " + delivery_time + "\n\n"
                + getString(R.string.delivery_location) + ": " + delivery_location + "\n\n"
                + getString(R.string.order_expires_on) + ": " + expiry_date + "\n\n"
                + getString(R.string.buyer_message) + ": " + message + "\n\n"
                + getString(R.string.payment_method) + ": " + MyApp.getOrderPaymentMethod(payment_method, this) + "\n\n"
                + getString(R.string.total_due) + ": " + getString(R.string.currency) + ". " + MyApp.getValue(String.valueOf((accepted_quantity) * accepted_price));

        // An HTML table carrying the same fields as the plain text. Both are passed so the share
        // screen can use either one.
        String allf = "<table><tr><td>" + getString(R.string.supplier) + "</td><td>#" + MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId() + " " +
                PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "</td></tr><tr><td>" +
                getString(R.string.buyer) + "</td><td>#" + buyer_code + buyer_id + " " + buyer_name + "</td></tr><tr><td>" +
                getString(R.string.quotation_no) + "</td><td>#" + quotation_id + "</td></tr><tr><td>" +
                getString(R.string.product) + "</td><td>" + product_name + "</td></tr><tr><td>" +
                getString(R.string.variety) + "</td><td>" + variety + "\n\n<tr><td>" +
                getString(R.string.grade) + "</td><td> " + grade + "</td></tr><tr><td>" +
                getString(R.string.type_of_packaging) + "</td><td>" + package_type + "</td></tr><tr><td>" +
                getString(R.string.weight_per_package) + "</td><td> " + package_weight + " " + units + "</td></tr><tr><td>" +
                getString(R.string.no_of_packages_accepted) + "</td><td> " + (accepted_quantity) + " " + package_type + "</td></tr><tr><td>" +
                getString(R.string.accepted_total_weight_kgs) + "</td><td>" + MyApp.getValue(String.valueOf(accepted_quantity * package_weight)) + " " + units + "</td></tr><tr><td>" +
                getString(R.string.accepted_price_per_kg) + "</td><td>" + getString(R.string.currency) + "." + MyApp.getValue(String.valueOf(order_price)) + "\n\n<tr><td>" +
                getString(R.string.credit_period_days) + "</td><td>" + credit_period + " " + getString(R.string.days) + "</td></tr><tr><td>" +
                getString(R.string.delivery_date) + "</td><td> " + new SimpleDateFormat("EEEE").format(out_date) + " " + new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date) + "</td></tr><tr><td>" +
                getString(R.string.delivery_time) + "</td><td>" + delivery_time + "</td></tr><tr><td>" +
                getString(R.string.delivery_location) + "</td><td>" + delivery_location + "</td></tr><tr><td>" +
                getString(R.string.order_expires_on) + "</td><td>" + expiry_date + "</td></tr><tr><td>" +
                getString(R.string.buyer_message) + "</td><td>" + message + "</td></tr><tr><td>" +
                getString(R.string.payment_method) + "</td><td>" + MyApp.getOrderPaymentMethod(payment_method, this) + "</td></tr><tr><td>" +
                getString(R.string.total_due) + "</td><td>" + getString(R.string.currency) + ". " + MyApp.getValue(String.valueOf((accepted_quantity) * accepted_price)) + "</td></tr></table>";

        i.putExtra("big_title", title);
        i.putExtra("str_complete", all);
        i.putExtra("str_complete_html", allf);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!data_loaded) {
            new getOrderDetails().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        data_loaded = false;
    }

    /**
     * Restarts this screen with the same intent, so the same extras are used again. The zero
     * transitions suppress the animations on both finish and start.
     */
    public void reloadApp() {
        this.finish();
        overridePendingTransition(0, 0);
        startActivity(this.getIntent());
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        // Reuses the shared settings menu but hides its notification item.
        menu.findItem(R.id.menu_notification).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // When nothing is beneath this screen in the task, Up opens the dashboard first.
                // Otherwise finishing would leave the app.
                if (isTaskRoot()) {
                    startActivity(new Intent(this, EbslCvtfDashboardActivity.class));
                    finish();
                } else {
                    finish();
                }
                return true;
            case R.id.action_settings:
                Intent i = new Intent(this, SettingsActivity.class);
                startActivityForResult(i, 1000);
                return true;
            case R.id.menu_refresh:
                new getOrderDetails().execute();
                return true;
            case R.id.nav_logou:
                // Preferences are cleared before the login screen starts. The flags in
                // startLoginActivity then clear the task, so Back cannot return here.
                PrefManager.clearPrefs();
                startLoginActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a bottom-sheet dialog whose sections depend on order_status and quotation_id. The
     * remarks and vessel inputs are stored in fields so that the click listeners and tasks can
     * read them. The submit actions require non-empty remarks before they send anything.
     */
    public void showVerificationDialog(final int order_id) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.supplier_order_action);
        txtAcceptedRKS = dialog.findViewById(R.id.remarks);
        Vessel_number = dialog.findViewById(R.id.et_vessel);
        TextInputLayout vesselcontainer = dialog.findViewById(R.id.vesselcontainer);
        TextInputLayout remarks_container = dialog.findViewById(R.id.remarks_container);
        Button approve_order = dialog.findViewById(R.id.button_approve_order);
        Button decline_order = dialog.findViewById(R.id.reject_order);

        TextView instructions = dialog.findViewById(R.id.inst);
        TextView remarks_title = dialog.findViewById(R.id.remarks_title);

        Button accept_buyer_offer = dialog.findViewById(R.id.buyer_offer_accept);
        Button reject_buyer_offer = dialog.findViewById(R.id.buyer_offer_reject);

        Button btn_record_payment = dialog.findViewById(R.id.btn_record_payment);

        LinearLayout new_order_container = dialog.findViewById(R.id.new_order_layout);
        LinearLayout received_order_container = dialog.findViewById(R.id.received_order_layout);

        TextView open_order_inst = dialog.findViewById(R.id.open_order_inst);
        TextView vessel_title = dialog.findViewById(R.id.vessel_title);
        TextView verification_title = dialog.findViewById(R.id.verification_title);


        // An order without a quotation has no decline option in this dialog.
        if (quotation_id == 0) {
            //open order
            open_order_inst.setVisibility(View.VISIBLE);
            decline_order.setVisibility(View.GONE);
        }

        if (order_status == 0) {
            //new order
            new_order_container.setVisibility(View.VISIBLE);
        } else if (order_status == 3) {
            //quotation awaiting supplier confirmation
            verification_title.setText(R.string.purchase_order_confirmation);
            vessel_title.setVisibility(View.GONE);
            vesselcontainer.setVisibility(View.GONE);
            received_order_container.setVisibility(View.VISIBLE);
        } else if (order_status == 5) {
            //awaiting payment
            verification_title.setText(R.string.record_offline_payment);
            remarks_container.setHint(R.string.please_provide_payment_details);
            remarks_title.setText(R.string.payment_details_e_g);
            vessel_title.setVisibility(View.GONE);
            vesselcontainer.setVisibility(View.GONE);
            btn_record_payment.setVisibility(View.VISIBLE);
        } else {
            //no action required
            remarks_container.setVisibility(View.GONE);
            txtAcceptedRKS.setVisibility(View.GONE);
            remarks_title.setVisibility(View.GONE);
            vesselcontainer.setVisibility(View.GONE);
            vessel_title.setVisibility(View.GONE);

            if (order_status == 2) {
                instructions.setText(getString(R.string.order_closed_after_supplier_decline));
            } else if (order_status == 1) {
                instructions.setText(getString(R.string.no_action_required_arrange_delivery));
            } else if (order_status == 4) {
                instructions.setText(getString(R.string.order_closed_after_buyer_decline));
            } else if (order_status == 6) {
                instructions.setText(getString(R.string.order_closed_after_offer_rejection));
            } else if (order_status == 7) {
                instructions.setText(getString(R.string.order_closed_after_fulfillment_and_payment));
            }
        }


        approve_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task reads accepted_rmk, vessel and decision from fields on its background
                // thread. They must be set before execute() is called, as is done here. Decision 1
                // comes from the approve button and 2 from the decline button.
                accepted_rmk = txtAcceptedRKS.getEditableText().toString();
                vessel = Vessel_number.getEditableText().toString();
                decision = 1;
                if (accepted_rmk.length() < 1) {
                    //remarks cannot be empty
                    Toaster.show(txtAcceptedRKS, getString(R.string.remarks_cannot_be_empty));
                } else {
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
                if (accepted_rmk.length() < 1) {
                    //remarks cannot be empty
                    Toaster.show(txtAcceptedRKS, getString(R.string.remarks_cannot_be_empty));
                } else {
                    new SupplierApproveRejectOrder().execute();
                    dialog.dismiss();
                }
            }
        });


        accept_buyer_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted_rmk = txtAcceptedRKS.getEditableText().toString();
                // The offer actions do not read the vessel field, so "vessel" is sent as "" or as
                // whatever an earlier approve or decline left in it.
                decision = 5;
                if (accepted_rmk.length() < 1) {
                    //remarks cannot be empty
                    Toaster.show(txtAcceptedRKS, getString(R.string.remarks_cannot_be_empty));
                } else {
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
                if (accepted_rmk.length() < 1) {
                    //remarks cannot be empty
                    Toaster.show(txtAcceptedRKS, getString(R.string.remarks_cannot_be_empty));
                } else {
                    new SupplierOfferApproveReject().execute();
                    dialog.dismiss();
                }
            }
        });

        btn_record_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted_rmk = txtAcceptedRKS.getEditableText().toString();
                // Payment details need at least 20 characters, not just one as the other actions
                // require.
                if (accepted_rmk.length() < 20) {
                    //payment details too short
                    Toaster.show(txtAcceptedRKS, getString(R.string.payment_details_too_short));
                } else {
                    dialog.dismiss();
                }
            }
        });

        // Window sizing is applied after show(). The dialog then spans the full width, takes its
        // content's height and sits at the bottom over a transparent background.
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;  //style id
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void startLoginActivity() {
        Intent i = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so login becomes the only
        // screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Posts the supplier's decision on a buyer's offer (decision 5 or 6) with remarks, vessel and
     * the officer's user id.
     */
    private class SupplierOfferApproveReject extends AsyncTask<String, Void, String> {
        String url = "https://backend.example/index.php/app/ebslpi/supplier_offer_action";
        ProgressDialog dialog;
        int village_id = PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SupplierNewOrderDetailsActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            RequestBody formBody = null;

            formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("acceptance_remarks", accepted_rmk)
                    .addFormDataPart("order_id", order_id + "")
                    .addFormDataPart("decision", decision + "")
                    .addFormDataPart("vessel", vessel)
                    .addFormDataPart("officer", PrefManager.getUser().getUserId() + "")
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    // string() reads the whole body into memory; it is returned to onPostExecute
                    // on the UI thread.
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
            JSONObject Jobject;
            try {
                // A null response, from a failed call or a non-2xx status, makes this throw, and
                // the catch swallows it. No message reaches the user in that case.
                Jobject = new JSONObject(response);

                boolean error = Jobject.getBoolean("error");
                // The server returns its message under "error_msg" for both outcomes, so the same
                // key is shown either way.
                String msg = Jobject.getString("error_msg");
                if (error) {
                    Toaster.show(SupplierNewOrderDetailsActivity.this.findViewById(R.id.lrootview), msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
                } else {
                    // On success both action buttons are hidden so the same decision cannot be
                    // submitted again. This screen stays open.
                    Toaster.show(SupplierNewOrderDetailsActivity.this.findViewById(R.id.lrootview), msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
                    bntConfirmOrder.setVisibility(View.GONE);
                    bntAcceptOffer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the supplier's approve or decline of a new order (decision 1 or 2), including the
     * related quotation or activity id.
     */
    private class SupplierApproveRejectOrder extends AsyncTask<String, Void, String> {
        String url = "https://backend.example/index.php/app/ebslpi/supplier_approve_reject_order";
        ProgressDialog dialog;
        int sell_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Open orders (quotation_id 0) send the activity id passed in the intent as
            // "activityid"; otherwise the quotation id is sent. This is resolved on the UI thread
            // before the background work reads it.
            if (quotation_id == 0) {
                sell_id = activity_id;
            } else {
                sell_id = quotation_id;
            }

            dialog = new ProgressDialog(SupplierNewOrderDetailsActivity.this);
            dialog.setMessage("Submitting ...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            RequestBody formBody = null;

            formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("acceptance_remarks", accepted_rmk)
                    .addFormDataPart("order_id", order_id + "")
                    .addFormDataPart("decision", decision + "")
                    .addFormDataPart("vessel", vessel)
                    .addFormDataPart("officer", PrefManager.getUser().getUserId() + "")
                    .addFormDataPart("activityid", sell_id + "")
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
            JSONObject Jobject;
            try {
                Jobject = new JSONObject(response);

                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error) {
                    Toaster.show(SupplierNewOrderDetailsActivity.this.findViewById(R.id.lrootview), msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
                } else {
                    Toaster.show(SupplierNewOrderDetailsActivity.this.findViewById(R.id.lrootview), msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
                    bntConfirmOrder.setVisibility(View.GONE);
                    bntAcceptOffer.setVisibility(View.GONE);

                    // Unlike the offer task, a successful approve or reject also closes this
                    // screen.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the order by id with a GET request, then fills every view and the shared details
     * text from the first JSON object returned.
     */
    private class getOrderDetails extends AsyncTask<String, Void, String> {
        /**
         * The URL captures order_id when the task object is created. onPostExecute overwrites
         * order_id with the server's "id", so later refreshes request that id.
         */
        String url = "https://backend.example/index.php/app/ebslpi/quotation_order_details?order_id=" + order_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String lang = PrefManager.getLangCode();
            shimmerTop.startShimmer();
            shimmerMiddle.startShimmer();
            shimmerBottom.startShimmer();
            shimmerTop.setVisibility(View.VISIBLE);
            shimmerMiddle.setVisibility(View.VISIBLE);
            shimmerBottom.setVisibility(View.VISIBLE);
            topLinear.setVisibility(View.GONE);
            middleLinear.setVisibility(View.GONE);
            bottomLinear.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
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
            // The shimmer is stopped and the content shown before parsing begins. A failed parse
            // therefore still leaves the real layouts visible rather than a spinning placeholder.
            shimmerTop.stopShimmer();
            shimmerMiddle.stopShimmer();
            shimmerBottom.stopShimmer();
            shimmerTop.setVisibility(View.GONE);
            shimmerMiddle.setVisibility(View.GONE);
            shimmerBottom.setVisibility(View.GONE);
            topLinear.setVisibility(View.VISIBLE);
            middleLinear.setVisibility(View.VISIBLE);
            bottomLinear.setVisibility(View.VISIBLE);

            String image;
            String fname, lname;

            JSONArray main_response;
            JSONObject Jobject;
            try {

                // The response is a JSON array, and only its first element is read. A null
                // response, an empty array or a missing key throws, and the catch below swallows
                // it. Fields assigned before the failing key keep their new values; the rest keep
                // their old ones.
                main_response = new JSONArray(response);
                Jobject = main_response.getJSONObject(0);

                order_id = Jobject.getInt("id");
                quotation_id = Jobject.getInt("sell_id");
                image = Jobject.getString("img_url");
                product_name = Jobject.getString("name");
                units = Jobject.getString("units");
                order_quantity = Jobject.getInt("quantity");
                order_price = Jobject.getInt("price");
                order_status = Jobject.getInt("status");
                int language_id = Jobject.getInt("language_id");
                credit_period = Jobject.getInt("credit_period");
                payment_option = Jobject.getInt("payment_option");
                long date = Jobject.getLong("date");
                long updated_date = Jobject.getLong("updated_at");
                accepted_quantity = Jobject.getDouble("accepted_quantity");
                accepted_price = Jobject.getDouble("accepted_price");

                fname = Jobject.getString("fname");
                lname = Jobject.getString("lname");
                buyer_name = fname + " " + lname;
                buyer_id = Jobject.getInt("buyer_id");
                message = Jobject.getString("message");
                delivery_date = Jobject.getString("delivery");
                delivery_time = Jobject.getString("delivery_time");
                buyer_code = Jobject.getString("user_code");
                expiry_date = Jobject.getString("order_expiry");

                // Only orders linked to a quotation carry packaging and payment fields. For open
                // orders, package_type, grade, variety and package_weight keep the values passed
                // in the intent.
                if (quotation_id != 0) {
                    payment_method = Jobject.getInt("payment_method");
                    package_type = Jobject.getString("package_type");
                    grade = Jobject.getString("grade");
                    package_weight = Jobject.getInt("package_weight");
                    variety = Jobject.getString("variety");
                } else {
                    //open order
                    payment_method = 0;
                }

                orderNumber.setText(getString(R.string.order_no) + " #" + order_id);
                productName.setText(product_name);
                orderDate.setText(getString(R.string.placed_on) + MyApp.getDate(date));
                productQuantity.setText(order_quantity + " " + package_type);
                orderPrice.setText("@" + getString(R.string.currency) + " " + order_price);
                // The product is taken as a long, so 50,000 × 50,000 shows 2.5 billion.
                orderTotal.setText(getString(R.string.currency) + " " + MyApp.getValue(String.valueOf((long) order_quantity * order_price)));
                orderStatus.setText(MyApp.getOrderStatus(order_status, SupplierNewOrderDetailsActivity.this));
                paymentTerms.setText(MyApp.getOrderPaymentOption(payment_option, credit_period, SupplierNewOrderDetailsActivity.this));

                status_date = String.valueOf(updated_date);
                statusDate.setText(MyApp.getDate(updated_date));
                orderStatusLong.setText(MyApp.getOrderStatusInstructins(order_status, SupplierNewOrderDetailsActivity.this));

                String action;

                if (order_status == 0) {
                    //new order
                    bntConfirmOrder.setVisibility(View.VISIBLE);
                    receiveOrderMessage.setVisibility(View.VISIBLE);
                    action = getString(R.string.new_order_received_please_confirm);
                } else if (order_status == 1) {
                    action = getString(R.string.no_action_required_arrange_delivery);
                } else if (order_status == 2) {
                    bntConfirmOrder.setVisibility(View.GONE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.GONE);
                    action = getString(R.string.order_closed_after_supplier_decline);
                } else if (order_status == 3) {
                    bntConfirmOrder.setVisibility(View.GONE);
                    bntAcceptOffer.setVisibility(View.VISIBLE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.GONE);
                    action = getString(R.string.supplier_to_confirm_order);
                } else if (order_status == 4) {
                    bntConfirmOrder.setVisibility(View.GONE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.GONE);
                    action = getString(R.string.order_closed_after_buyer_decline);
                } else if (order_status == 5) {
                    bntConfirmOrder.setVisibility(View.GONE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.VISIBLE);
                    action = getString(R.string.invoiced_awaiting_payment);
                } else if (order_status == 6) {
                    bntConfirmOrder.setVisibility(View.GONE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.GONE);
                    action = getString(R.string.order_closed_after_offer_rejection);
                } else if (order_status == 7) {
                    bntConfirmOrder.setVisibility(View.GONE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.GONE);
                    action = getString(R.string.order_closed_after_fulfillment_and_payment);
                } else {
                    action = getString(R.string.no_action_required_from_supplier_at_the_moment);
                    bntConfirmOrder.setVisibility(View.GONE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.GONE);
                }

                // Covers every status from 5 upward, not just 5.
                if (order_status >= 5)
                    btnVewInvoice.setVisibility(View.VISIBLE);

                // This runs after the status chain, so an accepted quantity hides the make-payment
                // button even when status 5 has just shown it. Keep this block below the chain.
                if (accepted_quantity > 0) {
                    paymentContainer.setVisibility(View.VISIBLE);
                    btnMakePayment.setVisibility(View.GONE);
                    // Rebuilds the total from a per-unit price passed through MyApp.round(…, 2),
                    // not from accepted_price directly. For example, accepted_price 1000,
                    // package_weight 50 and accepted_quantity 4 give 20 per unit and 20 × 4 × 50 =
                    // 4000. Both divisions here are in double, so a package_weight of 0 gives
                    // Infinity or NaN rather than an exception.
                    total_to_pay = (MyApp.round(accepted_price / package_weight, 2)) * accepted_quantity * package_weight;
                    // accepted_quantity counts packages, so it is scaled by package_weight for
                    // display. For example, 4 packages × 50 gives 200 units.
                    tvAcceptedQTY.setText(getString(R.string.accepted_quantity) + ": " + accepted_quantity * package_weight + " " + units);
                    tvAcceptedPRC.setText(getString(R.string.accepted_price_per_kg) + "@" + getString(R.string.currency) + MyApp.getValue(String.valueOf(accepted_price / package_weight)));
                    tvAcceptedtopay.setText(getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(total_to_pay)));
                }

                textAction.setText(action);

                int user_type = PrefManager.getUserType();
                Date out_date = new Date();
                DateFormat original_format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    out_date = original_format.parse(delivery_date);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                // Tax is fixed at zero, so total_after_tax equals total_due.
                double tax_amount = 0d;

                // Order quantity counts packages. For example, 10 packages of 50 units at 1000 per
                // package give 500 units in total, 20 per unit and a total of 10,000.
                double total_kg_weight = package_weight * order_quantity;
                // The cast forces floating-point division. Without it, int division would
                // truncate: 1000 / 3 would give 333 instead of 333.33…
                double price_per_kg = order_price / (double) package_weight;
                double total_due = (MyApp.round(price_per_kg, 2)) * total_kg_weight;
                double total_after_tax = total_due - tax_amount;
                // The expense is 0.4% of the total after tax. For example, 10,000 gives 40.
                double esupply_expense = 0.004 * total_after_tax;
                double total_with_expense = total_after_tax + esupply_expense;

                String all = getString(R.string.supplier) + ": #" + MyApp.userTypeCode(user_type)
                        + PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "\n\n"
                        + getString(R.string.buyer) + ": #" + buyer_code + buyer_id + " " + buyer_name + "\n\n"
                        + getString(R.string.quotation_no) + ": " + quotation_id + "\n\n"
                        + getString(R.string.product) + ": " + product_name + "\n\n"
                        + getString(R.string.variety) + ": " + variety + "\n\n"
                        + getString(R.string.grade) + ": " + grade + "\n\n"
                        + getString(R.string.type_of_packaging) + ": " + package_type + "\n\n"
                        + getString(R.string.weight_per_package) + ": " + package_weight + " " + units + "\n\n"
                        + getString(R.string.no_of_packages_ordered) + ": " + order_quantity + " " + package_type + "\n\n"
                        + getString(R.string.total_weight) + ": " + MyApp.getValue(String.valueOf(order_quantity * package_weight)) + " " + units + "\n\n"
                        + getString(R.string.price_per_package) + ": " + getString(R.string.currency) + "." + MyApp.getValue(String.valueOf(order_price)) + "\n\n"
                        + getString(R.string.price_per_kg) + ": " + getString(R.string.currency) + "." + MyApp.getValue(String.valueOf(price_per_kg)) + "\n\n"
                        + getString(R.string.credit_period_days) + ": " + credit_period + " " + getString(R.string.days) + "\n\n"
                        + getString(R.string.delivery_location) + ": " + delivery_location + "\n\n"
                        + getString(R.string.delivery_date) + ": " + new SimpleDateFormat("EEEE").format(out_date) + " " + new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date) + "\n"
                        + getString(R.string.delivery_time) + ": " + delivery_time + "\n\n"
                        + getString(R.string.expiry_date) + ": " + expiry_date + "\n\n"
                        + getString(R.string.description) + ": " + message + "\n\n"
                        + getString(R.string.payment_method) + ": " + MyApp.getOrderPaymentMethod(payment_method, SupplierNewOrderDetailsActivity.this) + "\n\n"
                        + getString(R.string.total_value) + ": " + getString(R.string.currency) + ". " + MyApp.getValue(String.valueOf(total_after_tax));

                tv_order_details.setText(all);

                // img_url is a relative path appended to the backend base address.
                Glide.with(SupplierNewOrderDetailsActivity.this).load("https://backend.example/" + image).into(productImage);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }
    }
}
