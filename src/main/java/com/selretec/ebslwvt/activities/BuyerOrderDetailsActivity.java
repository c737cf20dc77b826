/*
 * Shows one buyer order loaded from the server by id and lets the buyer act on it according to its
 * status. The buyer can approve it with an LPO number, record receipt of the goods, open payment,
 * invoice, timeline and goods-received screens, and share LPO or purchase-order summaries as HTML
 * tables. onCreate resolves the order id from intent extras, and getOrderDetails then fetches the
 * order JSON, fills the many fields the activity shares, and decides which buttons are visible.
 * Most click handlers and dialogs read those fields, so their output reflects the most recent
 * completed load. The two submit tasks post multipart forms and, on success, restart the activity
 * through reloadApp, which loads the order again.
 */
package com.selretec.ebslwvt.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyerOrderDetailsActivity  extends AppCompatActivity {
    /**
     * Supplier contact and payout details arrive first as intent extras; getOrderDetails then
     * overwrites them with server values, and makePayment forwards whichever values are current.
     */
    String s_name,s_phone,s_email;
    String bank_account_name,bank_account_number,bank_name;
    String m_provider,m_account_number,m_account_name;

    String tax_type;

    @BindView(R.id.shimmer_top_view_container) ShimmerFrameLayout shimmerTop;
    @BindView(R.id.shimmer_middle_view_container) ShimmerFrameLayout shimmerMiddle;
    @BindView(R.id.shimmer_bottom_view_container) ShimmerFrameLayout shimmerBottom;

    int package_weight;
    String grade,units,variety,package_type;

    String accepted_qty,accepted_prc,accepted_rmk;

    /**
     * Order id taken from the int "action_id" extra. onCreate uses it only when the "order_id"
     * extra is missing or 0.
     */
    int fcm_order_id =  0;

    /**
     * True from onCreate until the next onPause. onResume starts a new fetch only when it is
     * false, so the first resume after creation does not load twice.
     */
    boolean data_loaded;

    String delivery_time,delivery_location,lpoNum,lpoRemarks;

    @BindView(R.id.payment_container) LinearLayout paymentContainer;

    private String TAG = "eBSLWVT";

    /**
     * Shared by the date picker and the time picker. The time listener replaces it with a fresh
     * instance, so choosing a time resets the date the date picker opens on to today.
     */
    private Calendar myCalendar = Calendar.getInstance();

    String product_name,order_expiry,delivery_date,status_date;

    /**
     * One client used by all three background tasks in this activity.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    /**
     * Most of these start from intent extras. Bundle.getInt returns 0 for a missing key, and every
     * value is replaced by server data once getOrderDetails parses the order.
     */
    int quotation_id,order_id,order_price,order_quantity,credit_period,payment_option,payment_method,order_status,order_validity,farmer_id;
    /**
     * lpo_number starts empty so the details text has a value before the server's "unga_lpo" field
     * is read.
     */
    String message,farmer_name,supplier_code,lpo_number="";

    @BindView(R.id.linear_top) LinearLayout topLinear;
    @BindView(R.id.linear_middle) LinearLayout middleLinear;
    @BindView(R.id.linear_bottom) LinearLayout bottomLinear;

    @BindView(R.id.lpo_approve_order) Button btnApproveLpo;
    @BindView(R.id.bt_receive_order) Button btnReceive;
    @BindView(R.id.bt_make_payment) Button btnMakePayment;
    @BindView(R.id.view_invoice) Button btnVewInvoice;
    @BindView(R.id.view_invoice_supplier) Button btnVewSupplierInvoice;

    @BindView(R.id.product_image) ImageView productImage;
    @BindView(R.id.order_details) TextView tv_order_details;
    @BindView(R.id.quantity_ordered) TextView productQuantity;
    @BindView(R.id.quantity_price) TextView orderPrice;
    @BindView(R.id.order_total) TextView orderTotal;
    @BindView(R.id.order_number) TextView orderNumber;
    @BindView(R.id.product_ordered) TextView productName;
    @BindView(R.id.order_date) TextView orderDate;
    @BindView(R.id.order_status) TextView orderStatus;
    @BindView(R.id.order_status_date) TextView statusDate;
    @BindView(R.id.buyer_payment_terms) TextView paymentTerms;
    @BindView(R.id.order_latest_status) TextView orderStatusLong;
    @BindView(R.id.action_no_action) TextView textAction;
    @BindView(R.id.receive_order_message) TextView receiveOrderMessage;

    @BindView(R.id.accepted_quntity) TextView tvAcceptedQTY;
    @BindView(R.id.accepted_price) TextView tvAcceptedPRC;
    @BindView(R.id.total_to_pay) TextView tvAcceptedtopay;

    @BindView(R.id.rejected_quantity) TextView RejectedQTY;

    /**
     * Dialog inputs are kept in fields so the click listener can read them after the dialog is
     * built.
     */
    EditText txtAcceptedQTY,txtAcceptedPRC,txtAcceptedRKS;
    EditText edtVariety,edtGrade,edtPackaging,edtPackagingWeight,edtDate,edtTime,edtReceivedBy,edtReceivedLocation,
            edtWeighBridgeTicket,edtBatchNum,edtDeliveryLoc;

    /**
     * Snapshot of the receive dialog, taken when Finish is pressed. BuyerReceiveOrder reads these
     * on its background thread, so they must be set before the task starts.
     */
    String accepted_variety,accepted_grade,accepted_packaging,accepted_package_weight,accepted_delivery_date,accepted_delivery_time,accepted_by,accepted_location;
    String weigh_bridge_ticket,batch_number;

    /**
     * Filled from the server. A positive accepted_quantity means the order has been received, and
     * it switches the screen to the payment summary.
     */
    double accepted_price,accepted_quantity;

    /**
     * Computed in getOrderDetails only when accepted_quantity is positive; otherwise it keeps its
     * previous value, which starts at 0.
     */
    double total_to_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_order_details);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        m_provider = getIntent().getStringExtra("m_provider");
        m_account_number = getIntent().getStringExtra("m_account_number");
        m_account_name = getIntent().getStringExtra("m_account_name");

        s_phone = getIntent().getStringExtra("s_phone");
        s_email = getIntent().getStringExtra("s_email");

        bank_account_name = getIntent().getStringExtra("bank_account_name");
        bank_account_number = getIntent().getStringExtra("bank_account_number");
        bank_name = getIntent().getStringExtra("bank_name");
        s_name = getIntent().getStringExtra("s_name");

        order_expiry = getIntent().getStringExtra("order_expiry");
        // Each numeric extra falls back to 0 when absent, and the checks below rely on that.
        order_price = getIntent().getExtras().getInt("order_price");
        order_quantity = getIntent().getExtras().getInt("order_quantity");
        credit_period = getIntent().getExtras().getInt("credit_period");
        payment_option = getIntent().getExtras().getInt("payment_option");
        payment_method = getIntent().getExtras().getInt("payment_method");
        order_status = getIntent().getExtras().getInt("order_status");
        order_id = getIntent().getExtras().getInt("order_id");
        // The same "action_id" key is read here as an int and below as a string; whichever form
        // the sender used is the one that yields a value.
        fcm_order_id = getIntent().getExtras().getInt("action_id");

        tax_type = getIntent().getStringExtra("tax_type");

        Bundle b = getIntent().getExtras();
        String action_id = b.getString("action_id");

        // Fallback order: an explicit order_id wins, then the int action_id, then the string
        // action_id. Because && short-circuits, the string is parsed only while order_id is still
        // 0.
        if(order_id ==0 && fcm_order_id>0){
            order_id = fcm_order_id;
        }

        if(order_id ==0 && Integer.parseInt(action_id)>0){
            order_id = Integer.parseInt(action_id);
        }

        // The title is set after the fallbacks so it shows the resolved id.
        setTitle(getString(R.string.order_no)+order_id+" "+getString(R.string.details));

        // The fetch runs asynchronously, so data_loaded only records that a load has started, not
        // that it has finished.
        new getOrderDetails().execute();
        data_loaded = true;
    }

    @OnClick(R.id.bt_receive_order)
    public void submit(){
        showVerificationDialog();
    }

    @OnClick(R.id.lpo_approve_order)
    public void approveDialog(){
        showLPOApprovalDialog();
    }

    @OnClick(R.id.order_status_history)
    public void statusHistory(){
        // The timeline screen receives only the id and looks up the rest itself.
        Intent i = new Intent(this,OrderTimelineActivity.class);
        i.putExtra("order_id",order_id);
        startActivity(i);
    }

    @OnClick(R.id.view_lpo)
    public void viewLPO(){
        // Builds an LPO summary from the ordered quantity and price, not the accepted ones, and
        // hands it to the share screen as HTML.
        Intent i = new Intent(this, QuotationShareActivity.class);
        Date out_date = new Date();
        // If delivery_date fails to parse as yyyy-MM-dd, the ParseException is logged and out_date
        // stays at the current date.
        try {
            out_date = new SimpleDateFormat("yyyy-MM-dd").parse(delivery_date);
        }catch (ParseException pe){
            pe.printStackTrace();
        }

        String title = getString(R.string.local_purchase_order_lpo)+order_id+" "+getString(R.string.details);
        double tax_amount = 0.0;

        int user_type = PrefManager.getUserType();

        // Integer product, for example 20 packages of 50 give 1000.
        int total_kg_weight = order_quantity * package_weight;
        // The double cast forces floating division: 125/50 gives 2.5 instead of 2. A
        // package_weight of 0 (before any load) gives Infinity or NaN instead of throwing.
        double price_per_kg = (double) order_price/package_weight;
        // Total uses the per-kg price passed through MyApp.round with 2. Example: price 2500 and
        // weight 50 give 50.0 per kg, times 1000 kg gives 50000.
        double total_due = MyApp.round(price_per_kg,2) * total_kg_weight;

        // Matches the VAT label with or without a trailing space. Any other tax_type, including
        // null, leaves the tax at 0.
        if("Value Added Tax (VAT)".equals(tax_type) || "Value Added Tax (VAT) ".equals(tax_type)){
            tax_amount = 0.16 * total_due;
        }
        // Continuing the example with VAT: tax 8000, after tax 42000, expense 0.004 × 42000 = 168,
        // LPO value 42168.
        double total_after_tax = total_due  - tax_amount;
        double esupply_expense = 0.004 * total_after_tax;
        double cost_plus_expense = total_after_tax + esupply_expense;

        // The plain-text form is left empty; only the HTML form carries content.
        String all=  "";
        String allf=  "<table>" +
                "<tr><td>"+getString(R.string.supplier_ebsl_id_str)+"</td><td> "+htmlText(supplier_code)+farmer_id+" "+htmlText(farmer_name)+"</td></tr>" +
                "<tr><td>"+getString(R.string.quotation_no)+"</td><td>#"+quotation_id+"</td></tr>" +
                "<tr><td>"+getString(R.string.product)+"</td><td>"+htmlText(product_name)+"</td></tr>" +
                "<tr><td>"+getString(R.string.variety)+"</td><td>"+htmlText(variety)+"</td></tr>" +
                "<tr><td>"+getString(R.string.grade)+"</td><td>"+htmlText(grade)+"</td></tr>" +
                "<tr><td>"+getString(R.string.type_of_packaging)+"</td><td>"+htmlText(package_type)+"</td></tr>" +
                "<tr><td>"+getString(R.string.weight_per_package)+"</td><td>"+package_weight+" "+htmlText(units)+"</td></tr>" +
                "<tr><td>"+getString(R.string.no_of_packages_ordered)+"</td><td>"+order_quantity+" "+htmlText(package_type)+"</td></tr>" +
                "<tr><td>"+getString(R.string.price_per_package)+"</td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(order_price))+"</td></tr>" +
                "<tr><td>"+getString(R.string.total_weight_in_kgs)+"</td><td>"+total_kg_weight+"</td></tr>" +
                "<tr><td>"+getString(R.string.price_per_kg)+"</td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(price_per_kg))+"</td></tr>" +
                "<tr><td>"+getString(R.string.delivery_date)+"</td><td> "+new SimpleDateFormat("EEEE").format(out_date)+" "+
                new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date)+"</td></tr>" +
                "<tr><td>"+getString(R.string.credit_period_days)+"</td><td> "+credit_period+" "+getString(R.string.days)+"</td></tr>" +
                "<tr><td>"+getString(R.string.delivery_time)+"</td><td> "+htmlText(delivery_time)+"</td></tr>" +
                "<tr><td>"+getString(R.string.order_validity_period_days)+"</td><td> "+order_validity+" "+getString(R.string.days)+"</td></tr>" +
                "<tr><td>"+getString(R.string.order_expires_on)+"</td><td> "+htmlText(order_expiry)+"</td></tr>" +
                "<tr><td>"+getString(R.string.buyer_message)+"</td><td>"+htmlText(message)+"</td></tr>" +
                "<tr><td colspan=\"2\"></td></tr>" +
                "<tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.supplier_payment_details)+"</td></tr>" +
                "<tr><td>"+getString(R.string.total_value_before_tax)+"</td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(total_due))+"</td></tr>" +
                "<tr><td>"+getString(R.string.tax_type)+"</td><td> "+htmlText(tax_type)+"</td></tr>" +

                "<tr><td>"+getString(R.string.tax_amount)+"</td><td>"+getString(R.string.currency)+" "+MyApp.getValue(String.valueOf(tax_amount))+"</td></tr>" +
                "<tr><td>"+getString(R.string.total_value_after_tax)+"</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(total_after_tax))+"</td></tr>" +
                "<tr><td>"+getString(R.string.payment_method)+"</td><td> "+MyApp.getOrderPaymentMethod(payment_method,this)+"</td></tr>" +
                "<tr><td colspan=\"2\"></td></tr>" +
                "<tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.official_use_only)+"</td></tr>" +
                "<tr><td>"+getString(R.string.ebsl_lpo_no)+"</td><td>#"+order_id+"</td></tr>" +
                "<tr><td>"+getString(R.string.internal_system_lpo_no)+"</td><td></td></tr>" +
                "<tr><td>"+getString(R.string.ebsl_ecosystem_expense)+"* </td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(esupply_expense))+"</td></tr>" +
                "<tr><td>"+getString(R.string.total_lpo_value)+"</td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(cost_plus_expense))+"</td></tr>" +
                "<tr><td>"+getString(R.string.lpo_approved_by_staff)+"</td><td>#"+MyApp.userTypeCode(user_type)+PrefManager.getUser().getUserId()+" "
                +htmlText(PrefManager.getUser().getFirstname())+" "+htmlText(PrefManager.getUser().getLastname())+"</td></tr>" +
                "</table>";

        // QuotationShareActivity receives the title, the empty plain text and the HTML table under
        // these three keys.
        i.putExtra("big_title",title);
        i.putExtra("str_complete",all);
        i.putExtra("str_complete_html",allf);
        startActivity(i);
    }

    @OnClick(R.id.bt_make_payment)
    public void makePayment(){
        // Passes every figure the invoice screen needs, so these fields should be loaded before
        // this button is shown.
        Intent i = new Intent(this, BuyerEcosystemInvoiceActivity.class);
        i.putExtra("order_id",order_id);
        i.putExtra("status_date",status_date);
        i.putExtra("credit_period",credit_period);
        i.putExtra("accepted_quantity",accepted_quantity);
        i.putExtra("accepted_price",accepted_price);
        i.putExtra("total_to_pay",total_to_pay);
        // An int minus a double gives a double, for example 20 ordered minus 17.5 accepted gives
        // 2.5 rejected.
        i.putExtra("rejected_quantity",(order_quantity - accepted_quantity));
        i.putExtra("units",units);
        i.putExtra("payment_option",payment_option);
        i.putExtra("product_name",product_name);
        i.putExtra("m_provider",m_provider);
        i.putExtra("m_account_number",m_account_number);
        i.putExtra("m_account_name",m_account_name);

        i.putExtra("s_phone",s_phone);
        i.putExtra("s_email",s_email);
        i.putExtra("bank_account_name",bank_account_name);
        i.putExtra("bank_account_number",bank_account_number);
        i.putExtra("bank_name",bank_name);
        i.putExtra("s_name",s_name);
        i.putExtra("payment_method",payment_method);
        i.putExtra("package_type",package_type);
        startActivity(i);
    }

    @OnClick(R.id.share_goods_received_note)
    public void shareGoodsReceivedNote(){
        Intent i = new Intent(this,GoodsReceivedNoteActivity.class);
        i.putExtra("order_id",order_id);
        startActivity(i);
    }

    @OnClick(R.id.share_purchase_order)
    public void sharePurchaseOrder(){
        // Same table as viewLPO, but weights and totals come from the accepted quantity and price.
        // The ordered-packages and price-per-package rows still print order_quantity and
        // order_price.
        Intent i = new Intent(this, QuotationShareActivity.class);
        String title = getString(R.string.purchase_order_for_order_no)+order_id;

        int user_type = PrefManager.getUserType();
        Date out_date = new Date();
        try {
            // On a ParseException the delivery date shown falls back to today.
            out_date = new SimpleDateFormat("yyyy-MM-dd").parse(delivery_date);
        }catch (ParseException pe){
            pe.printStackTrace();
        }
        double tax_amount = 0.0;

        // Any fraction of a package is kept. Example: 12.5 packages of 50 count as 625 kg.
        double total_kg_weight = accepted_quantity * package_weight;
        // accepted_price is a double, so this division is already floating. Example: 2000 / 50 =
        // 40.0 per kg.
        double price_per_kg = accepted_price/package_weight;
        // With the 625 kg from the example above, the total before tax is 40.0 × 625 = 25000.
        double total_due = MyApp.round(price_per_kg,2) * total_kg_weight;

        // The tax and expense steps match viewLPO: 16% of total_due only for the VAT label, then
        // 0.4% of the after-tax value added as the expense.
        if("Value Added Tax (VAT)".equals(tax_type) || "Value Added Tax (VAT) ".equals(tax_type)){
            tax_amount = 0.16 * total_due;
        }
        double total_after_tax = total_due  - tax_amount;
        double esupply_expense = 0.004 * total_after_tax;
        double cost_plus_expense = total_after_tax + esupply_expense;

        String all=  "";
        String allf=  "<table>" +
                "<tr><td>"+getString(R.string.supplier_ebsl_id_str)+"</td><td> "+htmlText(supplier_code)+farmer_id+" "+htmlText(farmer_name)+"</td></tr>" +
                "<tr><td>"+getString(R.string.quotation_no)+"</td><td>#"+quotation_id+"</td></tr>" +
                "<tr><td>"+getString(R.string.product)+"</td><td>"+htmlText(product_name)+"</td></tr>" +
                "<tr><td>"+getString(R.string.variety)+"</td><td>"+htmlText(variety)+"</td></tr>" +
                "<tr><td>"+getString(R.string.grade)+"</td><td>"+htmlText(grade)+"</td></tr>" +
                "<tr><td>"+getString(R.string.type_of_packaging)+"</td><td>"+htmlText(package_type)+"</td></tr>" +
                "<tr><td>"+getString(R.string.weight_per_package)+"</td><td>"+package_weight+" "+htmlText(units)+"</td></tr>" +
                "<tr><td>"+getString(R.string.no_of_packages_ordered)+"</td><td>"+order_quantity+" "+htmlText(package_type)+"</td></tr>" +
                "<tr><td>"+getString(R.string.price_per_package)+"</td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(order_price))+"</td></tr>" +
                "<tr><td>"+getString(R.string.total_weight_in_kgs)+"</td><td>"+total_kg_weight+"</td></tr>" +
                "<tr><td>"+getString(R.string.price_per_kg)+"</td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(price_per_kg))+"</td></tr>" +
                "<tr><td>"+getString(R.string.delivery_date)+"</td><td> "+new SimpleDateFormat("EEEE").format(out_date)+" "+
                new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date)+"</td></tr>" +
                "<tr><td>"+getString(R.string.credit_period_days)+"</td><td> "+credit_period+" "+getString(R.string.days)+"</td></tr>" +
                "<tr><td>"+getString(R.string.delivery_time)+"</td><td> "+htmlText(delivery_time)+"</td></tr>" +
                "<tr><td>"+getString(R.string.order_validity_period_days)+"</td><td> "+order_validity+" "+getString(R.string.days)+"</td></tr>" +
                "<tr><td>"+getString(R.string.order_expires_on)+"</td><td> "+htmlText(order_expiry)+"</td></tr>" +
                "<tr><td>"+getString(R.string.buyer_message)+"</td><td>"+htmlText(message)+"</td></tr>" +
                "<tr><td colspan=\"2\"></td></tr>" +
                "<tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.supplier_payment_details)+"</td></tr>" +
                "<tr><td>"+getString(R.string.total_value_before_tax)+"</td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(total_due))+"</td></tr>" +
                "<tr><td>"+getString(R.string.tax_type)+"</td><td> "+htmlText(tax_type)+"</td></tr>" +

                "<tr><td>"+getString(R.string.tax_amount)+"</td><td>"+getString(R.string.currency)+" "+MyApp.getValue(String.valueOf(tax_amount))+"</td></tr>" +
                "<tr><td>"+getString(R.string.total_value_after_tax)+"</td><td>"+getString(R.string.currency)+". "+MyApp.getValue(String.valueOf(total_after_tax))+"</td></tr>" +
                "<tr><td>"+getString(R.string.payment_method)+"</td><td> "+MyApp.getOrderPaymentMethod(payment_method,this)+"</td></tr>" +
                "<tr><td colspan=\"2\"></td></tr>" +
                "<tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.official_use_only)+"</td></tr>" +
                "<tr><td>"+getString(R.string.ebsl_lpo_no)+"</td><td>#"+order_id+"</td></tr>" +
                "<tr><td>"+getString(R.string.internal_system_lpo_no)+"</td><td></td></tr>" +
                "<tr><td>"+getString(R.string.ebsl_ecosystem_expense)+"* </td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(esupply_expense))+"</td></tr>" +
                "<tr><td>"+getString(R.string.total_grn_value)+"</td><td>"+getString(R.string.currency)+MyApp.getValue(String.valueOf(cost_plus_expense))+"</td></tr>" +
                "<tr><td>"+getString(R.string.lpo_approved_by_staff)+"</td><td>#"+MyApp.userTypeCode(user_type)+PrefManager.getUser().getUserId()+" "
                +htmlText(PrefManager.getUser().getFirstname())+" "+htmlText(PrefManager.getUser().getLastname())+"</td></tr>" +
                "</table>";

        i.putExtra("big_title",title);
        i.putExtra("str_complete",all);
        i.putExtra("str_complete_html",allf);
        startActivity(i);
    }

    @OnClick(R.id.view_invoice)
    public void viewInvoice(){
        // Only the id is passed, unlike makePayment, which sends the full figures.
        Intent i = new Intent(this, BuyerEcosystemInvoiceActivity.class);
        i.putExtra("order_id",order_id);
        startActivity(i);
    }

    @OnClick(R.id.view_invoice_supplier)
    public void viewSupplierInvoice(){
        Intent i = new Intent(this, BuyerFarmerInvoiceActivity.class);
        i.putExtra("order_id",order_id);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after any pause, for example on returning from the invoice or settings
        // screens, so the status shown is refreshed.
        if(!data_loaded) {
            new getOrderDetails().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here is what makes the next onResume reload.
        data_loaded = false;
    }

    public void reloadApp(){
        // Restarts this screen with its original intent, so the same order id extras apply again.
        // The two zero transitions suppress the close and open animations.
        finish();
        overridePendingTransition( 0, 0);
        startActivity(getIntent());
        overridePendingTransition( 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared settings menu is reused, and its notification item is hidden on this screen.
        getMenuInflater().inflate(R.menu.settings, menu);
        menu.findItem(R.id.menu_notification).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When nothing sits below this screen in its task, the buyer main screen is
                // started first so that going up does not leave the app.
                if(isTaskRoot()){
                    startActivity(new Intent(this, BuyerMainActivity.class));
                    finish();
                }else {
                    finish();
                }
                return true;
            case R.id.action_settings:
                startActivityForResult(new Intent(this, SettingsActivity.class),1000);
                return true;
            case R.id.menu_refresh:
                // AsyncTask instances run only once, so each refresh creates a new task.
                new getOrderDetails().execute();
                return true;
            case R.id.nav_logou:
                // Preferences are cleared before the login screen opens. Its clear-task flags
                // remove this screen and everything else in the back stack.
                PrefManager.clearPrefs();
                startLoginActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Receive-goods dialog. It is prefilled from the loaded order, lets the buyer adjust the
     * values, checks the required fields, and then starts BuyerReceiveOrder.
     */
    public void showVerificationDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.buyer_order_acceptance_dialog);

        txtAcceptedQTY = (EditText)dialog.findViewById(R.id.edt_qt_accepted);
        txtAcceptedPRC = (EditText)dialog.findViewById(R.id.edt_accepted_price);
        txtAcceptedRKS = (EditText)dialog.findViewById(R.id.remarks);

        TextInputLayout dateLayout = (TextInputLayout)dialog.findViewById(R.id.availability_date_layout);

        edtVariety = (EditText)dialog.findViewById(R.id.et_variety);
        edtGrade = (EditText)dialog.findViewById(R.id.et_grade);
        edtPackaging = (EditText)dialog.findViewById(R.id.et_packaging_type);
        edtPackagingWeight = (EditText)dialog.findViewById(R.id.packaging_weight);
        edtDate = (EditText)dialog.findViewById(R.id.delivery_date);
        edtTime = (EditText)dialog.findViewById(R.id.delivery_time);
        edtReceivedBy = (EditText)dialog.findViewById(R.id.received_by);
        edtReceivedLocation = (EditText)dialog.findViewById(R.id.received_location);
        edtWeighBridgeTicket = (EditText)dialog.findViewById(R.id.weigh_bridge_ticket);
        edtBatchNum = (EditText)dialog.findViewById(R.id.batch_number);
        edtDeliveryLoc = (EditText)dialog.findViewById(R.id.delivery_location);

        // Prefills come from the last getOrderDetails result, so before a load completes they show
        // null or 0 values.
        edtVariety.setText(variety);
        edtGrade.setText(grade);
        edtPackaging.setText(package_type);
        edtPackagingWeight.setText(package_weight+"");
        edtDate.setText(delivery_date);
        edtReceivedBy.setText(PrefManager.getUser().getFirstname()+" "+PrefManager.getUser().getLastname());


        // The quantity and price start at the ordered values, and the buyer edits them down when
        // less was accepted.
        txtAcceptedQTY.setText(""+order_quantity);
        txtAcceptedPRC.setText(""+order_price);

        // Converts the server time to a 12-hour display, for example 14:30:00 becomes 02:30 PM. If
        // parsing fails, output_time stays null.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        DateFormat outputformat = new SimpleDateFormat("hh:mm aa");
        Date input_time = null;
        String output_time = null;
        try {
            input_time = df.parse(delivery_time);
            output_time = outputformat.format(input_time);
        }catch (ParseException pe){
            pe.printStackTrace();
        }
        edtTime.setText(output_time);

        // The picked date is written as dd/MM/yyyy, and the weekday name in the default locale is
        // shown as the field's hint.
        DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                dateLayout.setHint(new SimpleDateFormat("EEEE").format(myCalendar.getTime()));
                edtDate.setText(sdf.format(myCalendar.getTime()));
            }

        };

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's date, which is today unless a date was already
                // picked since the last time selection.
                new DatePickerDialog(BuyerOrderDetailsActivity.this, startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time picker opens at the current clock time, not at the prefilled delivery
                // time. The false argument selects the 12-hour view.
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(BuyerOrderDetailsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        // Replacing myCalendar also affects the date picker, which reads the same
                        // field.
                        myCalendar = Calendar.getInstance();
                        myCalendar.set(Calendar.MINUTE, min);
                        myCalendar.set(Calendar.HOUR_OF_DAY,hour);

                        String hourString = String.valueOf(hour);
                        String minString = String.valueOf(min);
                        // Only the minutes are zero-padded, so 9 hours and 5 minutes display as
                        // 9:05 AM.
                        if (minString.length() == 1) {
                            minString = "0" + minString;
                        }

                        // Convert the 24-hour value to a 12-hour clock with AM/PM
                        String AM_PM;
                        // Examples: 0 becomes 12 AM, 12 stays 12 PM, 15 becomes 3 PM, and 9 stays
                        // 9 AM.
                        if (hour == 0) {
                            hour = hour + 12;
                            AM_PM = " AM";
                        } else if (hour == 12) {
                            AM_PM = " PM";
                        } else if (hour > 12) {
                            hour = hour - 12;
                            AM_PM = " PM";

                        } else {
                            AM_PM = " AM";
                        }
                        String myFormat = "hh:mm";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        sdf.format(myCalendar.getTime());
                        // The text is built by hand from the converted hour; the sdf.format call
                        // above does not feed it.
                        edtTime.setText(hour + ":" + minString + AM_PM);
                    }

                }, hour, minute, false);
                mTimePicker.show();
            }
        });

        Button finish = (Button)dialog.findViewById(R.id.button_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are read at click time into fields, because the background task reads
                // fields rather than the dialog.
                accepted_qty = txtAcceptedQTY.getEditableText().toString();
                accepted_prc = txtAcceptedPRC.getEditableText().toString();
                accepted_rmk = txtAcceptedRKS.getEditableText().toString();

                accepted_variety = edtVariety.getEditableText().toString();
                accepted_grade = edtGrade.getEditableText().toString();
                accepted_packaging = edtPackaging.getEditableText().toString();
                accepted_package_weight = edtPackagingWeight.getEditableText().toString();
                accepted_delivery_date = edtDate.getEditableText().toString();
                accepted_delivery_time = edtTime.getEditableText().toString();
                accepted_by = edtReceivedBy.getEditableText().toString();
                accepted_location = edtReceivedLocation.getEditableText().toString();
                weigh_bridge_ticket = edtWeighBridgeTicket.getEditableText().toString();
                batch_number = edtBatchNum.getEditableText().toString();
                delivery_location = edtDeliveryLoc.getEditableText().toString();

                // Checks run in order and show only the first problem found, always anchored to
                // the quantity field. Weigh-bridge ticket and batch number are not checked, so
                // they may be sent empty.
                if (accepted_qty.length()<1) {
                    Toaster.show(txtAcceptedQTY,getString(R.string.accepted_quantity_cannot_be_empty));
                } else if (accepted_prc.length()<1) {
                    Toaster.show(txtAcceptedQTY,getString(R.string.accepted_price_cannot_be_empty));
                } else if (accepted_rmk.length()<1) {
                    Toaster.show(txtAcceptedQTY,getString(R.string.remarks_cannot_be_empty));
                } else if (accepted_variety.length()<1 || accepted_grade.length()<1 || accepted_packaging.length()<1 || accepted_package_weight.length()<1
                || accepted_delivery_date.length()<1 || accepted_delivery_time.length()<1 || accepted_by.length()<1 || accepted_location.length()<1 || delivery_location.length()<1){
                    Toaster.show(txtAcceptedQTY,getString(R.string.fill_all_required_fields));
                }else {
                    // The task is started before dismissing. It has already captured nothing from
                    // the dialog, since it reads only the fields set above.
                    new BuyerReceiveOrder().execute();
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        // Window settings are applied after show(), making the dialog full width with a
        // transparent background at the bottom of the screen, using the bottom animation style.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private static String htmlText(String value) {
        // String.valueOf turns null into the text "null". htmlEncode then escapes characters such
        // as < and & so that server text cannot alter the table markup.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private void startLoginActivity() {
        Intent i = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK starts login as the only screen in a fresh task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    private void showLPOApprovalDialog(){
        final Dialog dialog = new Dialog(this);
        // The title bar is removed before setContentView, which is the order Dialog requires for
        // window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buyer_lpo_approval);
        Button submit =(Button)dialog.findViewById(R.id.bt_submit);
        EditText edtLPO =(EditText)dialog.findViewById(R.id.et_lpo_num);
        EditText LPORemarks =(EditText)dialog.findViewById(R.id.et_lpo_remarks);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lpoNum = edtLPO.getEditableText().toString();
                lpoRemarks = LPORemarks.getEditableText().toString();

                // Both the LPO number and the remarks are required; the first empty one is
                // reported on its own field.
                if (lpoNum.length()<1) {
                    Toaster.show(edtLPO,getString(R.string.lpo_number_cannot_be_empty));
                } else if (lpoRemarks.length()<1) {
                    Toaster.show(LPORemarks,getString(R.string.lpo_remarks_cannot_be_empty));
                } else {
                    new BuyerRecordLPO().execute();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Posts the buyer's LPO number and remarks for this order. On a success reply it restarts the
     * screen so the new status is loaded.
     */
    private class BuyerRecordLPO extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        String url = "https://app-server.example/index.php/app/ebslpi/buyer_order_assign_lpo";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BuyerOrderDetailsActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The officer is the logged-in user's id, and order_id is the id resolved in onCreate
            // or replaced by the server's id.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("lpo_number",lpoNum)
                    .addFormDataPart("lpo_remarks",lpoRemarks)
                    .addFormDataPart("officer",""+PrefManager.getUser().getUserId())
                    .addFormDataPart("order_id",""+order_id)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {

                // Only a successful response body is read and returned. A non-2xx response is
                // closed and the method returns null, and so does an IOException.
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()){ response.close(); }
                if (response.isSuccessful()){
                    Log.e(TAG,"Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    Log.e(TAG,"Response"+response_);
                    return response_;
                }

            }catch (IOException e){
                Log.e(TAG,"error in getting response post request okhttp");
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                // The reply must be a JSON object with "error" and "error_msg". Any failure to
                // read them, including a null result, ends in the generic error snackbar.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if(error){
                    Toaster.show(findViewById(R.id.lrootview),msg,Snackbar.LENGTH_INDEFINITE);
                }else {
                    Toaster.show(findViewById(R.id.lrootview),msg,Snackbar.LENGTH_INDEFINITE);
                    // The message is shown and the activity is then restarted, so the snackbar
                    // belongs to the screen that is finishing.
                    reloadApp();
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG,"Response"+e.toString());
                Toaster.show(findViewById(R.id.lrootview),getString(R.string.error_occured),Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
    /**
     * Posts the receive dialog's values together with the order, quotation and officer ids. It
     * handles the reply the same way BuyerRecordLPO does.
     */
    private class BuyerReceiveOrder extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        String url = "https://app-server.example/index.php/app/ebslpi/buyer_order_receive";
        int village_id = PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BuyerOrderDetailsActivity.this);
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Every value comes from fields set by the Finish click handler. quotation_id comes
            // from the last order load and stays 0 if none has completed.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("accepted_quantity",accepted_qty)
                    .addFormDataPart("accepted_price",accepted_prc)
                    .addFormDataPart("acceptance_remarks",accepted_rmk)
                    .addFormDataPart("order_id",""+order_id)
                    .addFormDataPart("officer",""+PrefManager.getUser().getUserId())
                    .addFormDataPart("quotation_id",""+quotation_id)

                    .addFormDataPart("accepted_variety",accepted_variety)
                    .addFormDataPart("accepted_grade",accepted_grade)
                    .addFormDataPart("accepted_packaging",accepted_packaging)
                    .addFormDataPart("accepted_package_weight",accepted_package_weight)
                    .addFormDataPart("accepted_delivery_date",accepted_delivery_date)
                    .addFormDataPart("accepted_delivery_time",accepted_delivery_time)
                    .addFormDataPart("accepted_by",accepted_by)
                    .addFormDataPart("accepted_location",accepted_location)
                    .addFormDataPart("weigh_bridge_ticket",weigh_bridge_ticket)
                    .addFormDataPart("batch_number",batch_number)
                    .addFormDataPart("delivery_location",delivery_location)

                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {

                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()){ response.close(); }
                if (response.isSuccessful()){
                    Log.e(TAG,"Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    Log.e(TAG,"Response"+response_);
                    return response_;
                }

            }catch (IOException e){
                Log.e(TAG,"error in getting response post request okhttp");
                return null;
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
                if(error){
                    Toaster.show(findViewById(R.id.lrootview),msg,Snackbar.LENGTH_INDEFINITE);
                }else {
                    Toaster.show(findViewById(R.id.lrootview),msg,Snackbar.LENGTH_INDEFINITE);
                    reloadApp();
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG,"Response"+e.toString());
                Toaster.show(findViewById(R.id.lrootview),getString(R.string.error_occured),Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    /**
     * Fetches one order by id, swaps shimmer placeholders for content, and copies every order
     * field into the activity before updating the views.
     */
    private class getOrderDetails extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        int user_id;
        int crop_id;
        String url;

        /**
         * The URL is fixed here, so order_id must already be resolved when the task is
         * constructed; onCreate does that before the first execute.
         */
        public getOrderDetails() {
            user_id = PrefManager.getUser().getUserId();
            crop_id = PrefManager.getCurrentCropID();
            url = "https://app-server.example/index.php/app/ebslpi/order_by_id?order_id="+order_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String lang_code = PrefManager.getLangCode();
            // While loading, shimmer placeholders replace the three content sections.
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
                if (!response.isSuccessful()){ response.close(); }
                if (response.isSuccessful()){
                    String response_ = response.body().string();
                    return response_;
                }

            }catch (IOException e){
                Log.e(TAG,"error in getting response post request from server");
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Placeholders are hidden before parsing, so on a failed load the sections reappear
            // with whatever they held before.
            shimmerTop.stopShimmer();
            shimmerMiddle.stopShimmer();
            shimmerBottom.stopShimmer();
            shimmerTop.setVisibility(View.GONE);
            shimmerMiddle.setVisibility(View.GONE);
            shimmerBottom.setVisibility(View.GONE);
            topLinear.setVisibility(View.VISIBLE);
            middleLinear.setVisibility(View.VISIBLE);
            bottomLinear.setVisibility(View.VISIBLE);
            try {
                // The reply is an array whose first element is the order. Each getX throws on a
                // missing key, which stops the remaining assignments and view updates; fields
                // already assigned keep their new values.
                JSONArray main_response = new JSONArray(response);
                JSONObject Jobject = main_response.getJSONObject(0);
                // The server's id replaces the one resolved from the intent.
                order_id = Jobject.getInt("id");
                quotation_id = Jobject.getInt("sell_id");
                String image = Jobject.getString("img_url");
                product_name = Jobject.getString("name");
                units = Jobject.getString("units");
                order_quantity = Jobject.getInt("quantity");
                order_price = Jobject.getInt("price");
                order_status = Jobject.getInt("status");
                int language_code = Jobject.getInt("language_id");
                credit_period = Jobject.getInt("credit_period");
                payment_option = Jobject.getInt("payment_option");
                payment_method = Jobject.getInt("payment_method");
                order_validity = Jobject.getInt("order_validity");
                long date = Jobject.getLong("date");
                long updated_date = Jobject.getLong("updated_at");

                accepted_quantity = Jobject.getDouble("accepted_quantity");
                accepted_price = Jobject.getDouble("accepted_price");

                String fname = Jobject.getString("fname");
                String lname = Jobject.getString("lname");
                order_expiry = Jobject.getString("order_expiry");
                farmer_name = fname+" "+lname;

                bank_account_name = Jobject.getString("bank_account_name");
                bank_account_number = Jobject.getString("bank_account_number");
                bank_name = Jobject.getString("bank_name");

                m_account_name = Jobject.getString("m_account_name");
                m_account_number = Jobject.getString("m_account_number");
                m_provider = Jobject.getString("m_provider");

                // The supplier name mirrors farmer_name, so s_name sent to the payment screen
                // follows the server's names.
                s_name = fname+" "+lname;
                s_email = Jobject.getString("email");
                s_phone = Jobject.getString("phone");
                farmer_id =  Jobject.getInt("supplier_id");
                message = Jobject.getString("message");
                delivery_date = Jobject.getString("delivery");
                delivery_time = Jobject.getString("delivery_time");
                package_type = Jobject.getString("package_type");
                grade = Jobject.getString("grade");
                package_weight = Jobject.getInt("package_weight");
                variety = Jobject.getString("variety");

                supplier_code = Jobject.getString("user_code");
                // This server value appears as the internal LPO number in the details text.
                lpo_number = Jobject.getString("unga_lpo");

                orderNumber.setText("Order #"+order_id);
                productName.setText(product_name);
                orderDate.setText("Placed on "+MyApp.getDate(date));
                productQuantity.setText(order_quantity +" "+package_type);
                orderPrice.setText("@TZS "+order_price);
                // The cast to long happens before the multiplication, so large quantity × price
                // products do not overflow int.
                orderTotal.setText("TZS "+MyApp.getValue(String.valueOf((long) order_quantity*order_price)));
                orderStatus.setText(MyApp.getOrderStatus(order_status,BuyerOrderDetailsActivity.this));
                paymentTerms.setText(MyApp.getOrderPaymentOption(payment_option,credit_period,BuyerOrderDetailsActivity.this));

                // Kept as the raw updated_at number, which makePayment passes on as status_date.
                status_date = String.valueOf(updated_date);
                statusDate.setText(MyApp.getDate(updated_date));
                orderStatusLong.setText(MyApp.getOrderStatusInstructins(order_status,BuyerOrderDetailsActivity.this));

                String action ;

                // Status picks the single buyer action: -1 shows LPO approval, 1 shows receive, 5
                // shows payment, and anything else shows none of these.
                if(order_status == -1){
                    action = getString(R.string.awaiting_lpo_approval);
                    btnApproveLpo.setVisibility(View.VISIBLE);
                    btnReceive.setVisibility(View.GONE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.GONE);
                }else if (order_status == 1){
                    btnReceive.setVisibility(View.VISIBLE);
                    receiveOrderMessage.setVisibility(View.VISIBLE);
                    action = getString(R.string.buyer_to_receive_order);
                }else if (order_status == 5){
                    btnReceive.setVisibility(View.GONE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.VISIBLE);
                    action = getString(R.string.buyer_to_make_payment);
                }
                else {
                    btnReceive.setVisibility(View.GONE);
                    receiveOrderMessage.setVisibility(View.GONE);
                    btnMakePayment.setVisibility(View.GONE);
                    action = getString(R.string.no_action_required_from_buyer);
                }

                // Both invoice buttons appear for status 5 and every higher status, independent of
                // the branch above.
                if(order_status >= 5){
                    btnVewInvoice.setVisibility(View.VISIBLE);
                    btnVewSupplierInvoice.setVisibility(View.VISIBLE);
                }

                // Runs after the status branch, so once any quantity has been accepted the payment
                // summary replaces the make-payment button even at status 5.
                if(accepted_quantity > 0) {
                    paymentContainer.setVisibility(View.VISIBLE);
                    btnMakePayment.setVisibility(View.GONE);

                    // Example: accepted_price 1000 per package of 50 gives 20.0 per kg; 10
                    // accepted packages × 50 kg gives a total of 10000.
                    total_to_pay = (MyApp.round(accepted_price / package_weight, 2) * accepted_quantity) * package_weight;

                    // The accepted quantity is shown in units by multiplying the package count by
                    // the package weight, for example 10 × 50 = 500.
                    tvAcceptedQTY.setText(getString(R.string.accepted_quantity) + (accepted_quantity * package_weight) + " " + units);
                    tvAcceptedPRC.setText(getString(R.string.accepted_price_per_kg) + " @" + getString(R.string.currency) + MyApp.getValue(String.valueOf(accepted_price / package_weight)));
                    tvAcceptedtopay.setText(getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(total_to_pay)));
                }

                textAction.setText(action);
                int user_type = PrefManager.getUserType();
                // On a ParseException the delivery date line falls back to today.
                Date out_date = new Date();
                try {
                    out_date = new SimpleDateFormat("yyyy-MM-dd").parse(delivery_date);
                }catch (ParseException pe){
                    pe.printStackTrace();
                }

                // No tax is applied in this on-screen summary, so the after-tax total equals
                // total_due.
                double tax_amount = 0.0;

                // Example: order_price 2000, package_weight 50 and 10 packages give 40.0 per kg
                // and 500 kg, a total of 20000 and an expense of 80.
                double total_kg_weight = package_weight * order_quantity;
                double price_per_kg = (double) order_price/package_weight;
                double total_due = MyApp.round(price_per_kg,2) * total_kg_weight;

                double total_after_tax = total_due  - tax_amount;
                double esupply_expense = 0.004 * total_after_tax;
                double cost_plus_expense = total_after_tax + esupply_expense;

                // The buyer line uses the logged-in user's type code and id, and the supplier line
                // uses the server's user code followed by the supplier id.
                String  buyer = getString(R.string.buyer_ebsl_id)+": "+MyApp.userTypeCode(user_type)+PrefManager.getUser().getUserId()+" "
                        +PrefManager.getUser().getFirstname()+" "+PrefManager.getUser().getLastname();
                String  supplier = getString(R.string.supplier_ebsl_id_str)+": "+supplier_code+farmer_id+" "+farmer_name;
                String pr =   getString(R.string.product)+": "+product_name;
                String  quot =  getString(R.string.quotation_no)+": "+quotation_id;
                String lpo = getString(R.string.internal_system_lpo_no)+": "+lpo_number;
                String  var  =  getString(R.string.variety)+": "+variety;
                String  grd  = getString(R.string.grade)+": "+grade;
                String  pgt  = getString(R.string.type_of_packaging)+": "+package_type;
                String  wpp  =  getString(R.string.weight_per_package)+": "+package_weight+" "+units;
                String  nopo  =  getString(R.string.no_of_packages_ordered)+": "+order_quantity+" "+package_type;
                // This is an int product of packages and weight per package, formatted through
                // MyApp.getValue.
                String  tw  =  getString(R.string.total_weight)+": "+MyApp.getValue(String.valueOf(order_quantity*package_weight))+" "+units;
                String  pkg  = getString(R.string.price_per_package)+": "+getString(R.string.currency)+MyApp.getValue(String.valueOf(order_price));
                String  ppkg  =  getString(R.string.price_per_kg)+": "+getString(R.string.currency)+MyApp.getValue(String.valueOf(price_per_kg));
                String  br  =  getString(R.string.credit_period_days)+": "+credit_period+" "+getString(R.string.days);
                // The date line also carries the raw delivery_time on its own line. Three y
                // letters in SimpleDateFormat still print the full year.
                String  dd  =  getString(R.string.delivery_date)+": "+new SimpleDateFormat("EEEE").format(out_date)+" "+
                        new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date)+"\n"+getString(R.string.delivery_time)+": "+delivery_time;

                String  eo  =  getString(R.string.order_expires_on)+": "+ order_expiry;
                String  des  =  getString(R.string.description)+": "+message;
                String  paypay  =  getString(R.string.payment_method)+": "+MyApp.getOrderPaymentMethod(payment_method,BuyerOrderDetailsActivity.this);
                String  paypay2  =  getString(R.string.total_value)+": "+getString(R.string.currency)+MyApp.getValue(String.valueOf(total_after_tax));

                // Each label and value pair is separated by a blank line in the details text.
                String  all = buyer+"\n\n"+supplier+"\n\n"+pr+"\n\n"+quot+"\n\n"+lpo+"\n\n"+var+"\n\n"+grd+"\n\n"+pgt+"\n\n"
                        +wpp+"\n\n"+nopo+"\n\n"+tw+"\n\n"
                        +pkg+"\n\n"+ppkg+"\n\n"+br+"\n\n"+dd+"\n\n"+eo+"\n\n"+des+"\n\n"+paypay+"\n\n"+paypay2;


                tv_order_details.setText(all);

                // The image path from the reply is appended to the server base, and Glide loads it
                // asynchronously into the product image.
                Glide.with(BuyerOrderDetailsActivity.this).load("https://app-server.example/"+image).into(productImage);

            }catch (Exception e){
                // Parse and view errors are only logged. The sections stay visible with any values
                // set before the failure.
                e.printStackTrace();
                Log.e(TAG,e.toString());
            }
        }
    }
}
