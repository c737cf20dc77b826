/*
 * Shows one supplier quotation in a header and lists the buyer orders placed against it below.
 * onCreate resolves the quotation id from intent extras. It fills the header from extras, or runs
 * LoadAggData when no price was passed, then sets up the list and runs loadOrders. Both tasks make
 * a blocking OkHttp request on a background thread and write views and fields in onPostExecute on
 * the UI thread. LoadAggData overwrites the same fields the intent filled, and share(), the
 * checkout button and onClick read those fields when the user acts. onPause clears data_loaded,
 * and onResume reloads both parts when it is false, so returning to the screen refreshes it.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.LoginActivity;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.adapters.SupplierOrdersAdapter;
import com.selretec.ebslwvt.models.BuyerOrderItem;
import com.selretec.ebslwvt.models.Quotation;
import com.selretec.ebslwvt.utils.PrefManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ItemClickListener so the orders adapter can report a tapped row to onClick by its
 * position in ordersList.
 */
public class SupplierReceivedOrdersActivity extends AppCompatActivity implements ItemClickListener {

    EditText Vessel_number;
    @BindView(R.id.order_date)
    TextView aggDate;
    @BindView(R.id.order_number)
    TextView aggrNumber;
    @BindView(R.id.quantity_available)
    TextView availableQuantity;
    /**
     * These values come either from intent extras or from LoadAggData. share() parses
     * availability_date as yyyy-MM-dd and availability_time as HH:mm:ss.
     */
    String availability_date, delivery_time, delivery_date, accepted_rmk;
    String availability_time;
    String crop_name;
    String date;
    String description;
    /**
     * Kept as text. If it is still null after the extras are read, onCreate fetches the header
     * from the server. share() passes it to Integer.parseInt, so it must hold a whole decimal
     * number there.
     */
    String price;
    String unit;
    String expiry_date;
    String variety;
    String buyer;
    String farmer;
    String message;
    @BindView(R.id.order_details)
    TextView order_details;
    String order_price;
    String order_quantity;
    String grade;
    String payment_terms;
    String tax_type;
    String order_delivery_date_time;
    String package_type;
    String selling_price;
    String delivery_location;
    String selling_qty = "0";
    Toolbar toolbar;
    int crop_id;
    int sold;
    int current_order_activity;
    /**
     * Quotation id used in the title, in both request URLs and in every extra passed to the next
     * screens. It stays 0 until onCreate resolves it from the extras.
     */
    int activity_id = 0;
    int package_weight;
    int price_type;
    int credit_period;
    int payment_method;
    int user_type;
    /**
     * Set true at the end of onCreate and false in onPause. onResume reloads only when it is
     * false, so the first resume after creation does not start a second pair of requests.
     */
    boolean data_loaded;
    int current_order_id;
    int quantity_sold;
    /**
     * Filled from the action_id extra when that extra was stored as an int. It is used only when
     * activityId is absent.
     */
    int fcm_aggr_id = 0;
    String vessel = "";
    int decision;
    int quantity;
    int order_status;
    String img1 = "", img2 = "", img3 = "", img4 = "";
    @BindView(R.id.quantity_price)
    TextView orderPrice;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.quantity_sold)
    TextView soldQuantity;
    @BindView(R.id.product_ordered)
    TextView productName;
    @BindView(R.id.product_image)
    ImageView productImage;
    TextView noOrders;
    LinearLayout topLayoutContainer;
    EditText txtAcceptedRKS;
    /**
     * LoadAggData appends one Quotation each time it parses successfully and never clears the
     * list, so repeated refreshes add more entries.
     */
    private List<Quotation> quotationList = new ArrayList<>();
    int available;
    /**
     * The same list instance is handed to the adapter in onCreate. loadOrders clears and refills
     * it in place so that the adapter keeps seeing the current rows.
     */
    private List<BuyerOrderItem> ordersList = new ArrayList<>();
    private SupplierOrdersAdapter ordersAdapter;
    private RecyclerView recyclerView;
    private String TAG = "eBSLWVT";
    private ShimmerFrameLayout ordersShimmerFrameLayout;
    private ShimmerFrameLayout topLayoutShimmerFrameLayout;

    /**
     * One shared client used by both background tasks for their GET requests.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    public SupplierReceivedOrdersActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_received_orders);
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was called on the line before, so getSupportActionBar returns this
        // toolbar's action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This pref value is replaced a few lines below by the crop_id extra.
        crop_id = PrefManager.getCurrentCropID();
        user_type = PrefManager.getUserType();
        ordersShimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        topLayoutShimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_top_view_container);
        recyclerView = (RecyclerView) findViewById(R.id.orders_list);
        noOrders = (TextView) findViewById(R.id.no_orders);
        topLayoutContainer = (LinearLayout) findViewById(R.id.top_layout_container);

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        // Bundle.getInt returns 0 for a missing key, so any absent numeric extra leaves its field
        // at 0.
        crop_id = getIntent().getExtras().getInt("crop_id");
        crop_name = getIntent().getStringExtra("crop_name");
        date = getIntent().getStringExtra("date");
        farmer = getIntent().getStringExtra("farmer");
        quantity = getIntent().getExtras().getInt("quantity");
        quantity_sold = getIntent().getExtras().getInt("quantity_sold");
        price = getIntent().getStringExtra("price");
        unit = getIntent().getStringExtra("unit");
        activity_id = getIntent().getExtras().getInt("activityId");
        description = getIntent().getStringExtra("description");
        variety = getIntent().getStringExtra("variety");
        fcm_aggr_id = getIntent().getExtras().getInt("action_id");

        grade = getIntent().getStringExtra("grade");
        package_type = getIntent().getStringExtra("package_type");
        package_weight = getIntent().getExtras().getInt("package_weight");
        price_type = getIntent().getExtras().getInt("price_type");
        credit_period = getIntent().getExtras().getInt("credit_period");
        payment_method = getIntent().getExtras().getInt("payment_method");
        availability_date = getIntent().getStringExtra("availability_date");
        availability_time = getIntent().getStringExtra("availability_time");
        expiry_date = getIntent().getStringExtra("expiry_date");
        delivery_location = getIntent().getStringExtra("delivery_location");
        // getStringExtra returns null for a missing key, which replaces the field initializers for
        // the four image paths.
        img1 = getIntent().getStringExtra("img1");
        img2 = getIntent().getStringExtra("img2");
        img3 = getIntent().getStringExtra("img3");
        img4 = getIntent().getStringExtra("img4");

        Bundle b = getIntent().getExtras();
        // The action_id key is read a second time, now as a String. Bundle reads of the wrong type
        // return the default value, so exactly one of the two reads can yield the id: getInt for
        // an int extra, getString for a text extra.
        String action_id = b.getString("action_id");

        // Order of precedence: the activityId extra wins, then an int action_id, then a numeric
        // text action_id. For example, with no activityId and action_id stored as the text "57",
        // fcm_aggr_id is 0, this test fails, and the next block sets activity_id to 57.
        if (activity_id == 0 && fcm_aggr_id > 0) {
            activity_id = fcm_aggr_id;
        }
        if (!TextUtils.isEmpty(action_id) && activity_id == 0) {
            // Integer.parseInt throws NumberFormatException on text that is not a number, and
            // nothing here catches it. A non-empty action_id string must therefore be numeric.
            if (Integer.parseInt(action_id) > 0) {
                activity_id = Integer.parseInt(action_id);
            }
        }

        // The title is built once here from the resolved id. A later LoadAggData run that changes
        // activity_id does not update it.
        getSupportActionBar().setTitle(getString(R.string.app_name_country) + " " + getString(R.string.txt_quote) + " #" + activity_id);
        getSupportActionBar().setIcon(R.drawable.tz_logo);

        // No price extra means the caller passed no quotation details, so the header is loaded
        // over the network. Otherwise every header view is filled from the extras right away.
        if (price == null) {
            new LoadAggData().execute();
        } else {
            // The shimmer starts and stops within this one UI-thread call, so no loading state
            // becomes visible. Only the final visibility of the shimmer and the container matters.
            topLayoutShimmerFrameLayout.startShimmer();
            topLayoutShimmerFrameLayout.setVisibility(View.VISIBLE);
            topLayoutContainer.setVisibility(View.GONE);

            order_details.setText(description);
            aggrNumber.setText(getString(R.string.txt_quote) + " #" + activity_id);
            productName.setText(crop_name);
            aggDate.setText(getString(R.string.posted) + ": " + date);
            orderPrice.setText(getString(R.string.price) + ": @" + getString(R.string.currency) + "." + MyApp.getValue(price));
            soldQuantity.setText(getString(R.string.sold) + ": " + quantity_sold + " " + package_type);
            // Remaining packages equal quantity minus quantity_sold. For example, 100 and 30 give
            // 70. The result goes negative if more were sold than listed.
            availableQuantity.setText(getString(R.string.available) + ": " + (quantity - quantity_sold) + " " + package_type);
            String status = "";
            // The two branches cover every case, so status is never left empty. For example, 50
            // listed and 50 sold falls into the second branch and shows sold out.
            if (quantity > quantity_sold) {
                status = getString(R.string.in_stock);
            } else if (quantity_sold > quantity || quantity == quantity_sold) {
                status = getString(R.string.sold_out);
            }
            orderStatus.setText(status);
            // The server-relative image path is appended to the base address, and Glide loads it
            // asynchronously into the header image.
            Glide.with(this)
                    .load("https://app.example/" + img1)
                    .into(productImage);

            topLayoutShimmerFrameLayout.stopShimmer();
            topLayoutShimmerFrameLayout.setVisibility(View.GONE);
            topLayoutContainer.setVisibility(View.VISIBLE);
        }
        // The adapter is attached before any task completes. It shows an empty list until
        // loadOrders fills ordersList.
        ordersAdapter = new SupplierOrdersAdapter(ordersList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(ordersAdapter);
        ordersAdapter.setClickListener(this);

        // Each task builds its URL in a field initializer, that is, when the task object is
        // created. These URLs therefore use activity_id as it stands at this point.
        // AsyncTask.execute runs tasks one at a time on a shared serial executor, so a pending
        // LoadAggData finishes its background request before this one starts.
        new loadOrders().execute();
        // The fields are read at click time, so values loaded by LoadAggData are used if it has
        // finished by then. The remaining quantity is sent as text: for example, 100 listed and 30
        // sold sends "70".
        findViewById(R.id.btn_checkout).setOnClickListener(v -> startActivity(new Intent(this, CvtfProductCheckoutActivity.class)
                .putExtra("activityId", activity_id).putExtra("farmer", farmer).putExtra("quantity", "" + (quantity - quantity_sold))
                .putExtra("price", price).putExtra("unit", unit).putExtra("description", description)
                .putExtra("img1", img1).putExtra("img2", img2).putExtra("img3", img3).putExtra("img4", img4)));

        // Marks the data as loaded so that the onResume which follows onCreate does not reload it.
        data_loaded = true;


    }

    /**
     * Builds a plain-text and an HTML description of the quotation from the current fields and
     * opens QuotationShareActivity with both, plus the four image paths.
     */
    @OnClick(R.id.btn_share)
    public void share() {
        // Both formatters use the default locale. For example, availability_time "14:30:00"
        // becomes "02:30 PM" in an English locale.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        DateFormat outputformat = new SimpleDateFormat("hh:mm aa");
        String output_time = null;
        Date out_date = new Date();
        // If parsing fails with a ParseException, out_date keeps the current date set above,
        // output_time stays null, and the text shows "null" for the time.
        try {
            out_date = new SimpleDateFormat("yyyy-MM-dd").parse(availability_date);
            Date input_time = df.parse(availability_time);
            output_time = outputformat.format(input_time);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        Intent i = new Intent(this, QuotationShareActivity.class);

        i.putExtra("activityId", activity_id);

        // This is long arithmetic, e.g. 40 packages at 2500 give 100000. price must hold a
        // decimal integer here.
        long total_val = (long) quantity * Integer.parseInt(price);

        // Heading passed as big_title. The quotation number is appended directly after the label
        // with no separator.
        String title = getString(R.string.quotation_no) + activity_id;

        // Plain-text body with one label and value per block, separated by blank lines. The total
        // uses the full listed quantity, not the remaining quantity. The day name is formatted in
        // the default locale, while the numeric date is forced to the US locale.
        String all = getString(R.string.supplier_ebsl_id_str) + ": #" + MyApp.userTypeCode(user_type) +
                PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() +
                " " + PrefManager.getUser().getLastname() + "\n\n"
                + getString(R.string.product) + ": " + crop_name + "\n\n"
                + getString(R.string.variety) + ":" + " " + variety + "\n\n"
                + getString(R.string.grade) + ": " + grade + "\n\n"
                + getString(R.string.type_of_packaging) + ": " + package_type + "\n\n"
                + getString(R.string.weight_per_package) + ": " + package_weight + " " + unit + "\n\n"
                + getString(R.string.no_of_packages) + ":" + " " + quantity + "\n\n"
                + getString(R.string.price_per_package) + ": " + getString(R.string.currency)
                + "." + MyApp.getValue(price) + "\n\n"


                + getString(R.string.credit_period_days) + ": " + credit_period + " " + getString(R.string.days) + "\n\n"
                + getString(R.string.delivery_location) + ": " + delivery_location + "\n"
                + getString(R.string.available_date) + ": " + new SimpleDateFormat("EEEE").format(out_date) + " " + new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date) + "\n\n"
                + getString(R.string.quotation_valid_till) + ": " + expiry_date + "\n\n"
                + getString(R.string.time) + ":" + " " + output_time + "\n\n"

                + getString(R.string.description) + ":" + " " + description + "\n\n"
                + getString(R.string.payment_method) + ":" + " " + MyApp.getOrderPaymentMethod(payment_method, this) + "\n\n"
                + getString(R.string.i_confirm_the_quality_and_quantity) + " \n\n"
                + getString(R.string.total_value) + ": " + getString(R.string.currency) + MyApp.getValue(String.valueOf(total_val));

        // HTML variant built as a two-column table with the same values. It adds a total weight
        // row computed in int arithmetic: for example, 40 packages of 25 give 1000. It also lists
        // the time before the validity date.
        String allf = "<table><tr><td>" + getString(R.string.supplier_ebsl_id_str) + "</td><td>#" +
                MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId() + " " +
                PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "</td></tr>"
                + "<tr><td>" + getString(R.string.product) + "</td><td>" + crop_name + "</td></tr>"
                + "<tr><td>" + getString(R.string.variety) + "</td>"
                + "<td> " + variety + "</td></tr>"
                + "<tr><td>" + getString(R.string.grade) + "</td>"
                + "<td>" + grade + "</td></tr>"
                + "<tr><td>" + getString(R.string.type_of_packaging) + "</td>"
                + "<td>" + package_type + "</td></tr>"
                + "<tr><td>" + getString(R.string.weight_per_package) + "</td>"
                + "<td>" + package_weight + " " + unit + "</td></tr>"
                + "<tr><td>" + getString(R.string.no_of_packages) + "</td>"
                + "<td>" + quantity + "</td></tr>"
                + "<tr><td>" + getString(R.string.total_weight) + "</td>"
                + "<td>" + MyApp.getValue(String.valueOf(quantity * package_weight)) + " " + unit + "</td></tr>"
                + "<tr><td>" + getString(R.string.price_per_package) + "</td>"
                + "<td>" + getString(R.string.currency) + "." + MyApp.getValue(price) + "</td></tr>"
                + "<tr><td>" + getString(R.string.credit_period_days) + "</td>"
                + "<td>" + credit_period + " " + getString(R.string.days) + "</td></tr>"
                + "<tr><td>" + getString(R.string.delivery_location) + "</td>"
                + "<td>" + delivery_location + "</td></tr>"
                + "<tr><td>" + getString(R.string.available_date) + "</td>"
                + "<td>" + new SimpleDateFormat("EEEE").format(out_date) + " " + new SimpleDateFormat("dd/MM/yyy", Locale.US).format(out_date) + "</td></tr>"
                + "<tr><td>" + getString(R.string.time) + "</td>"
                + "<td>" + output_time + "</td></tr>"
                + "<tr><td>" + getString(R.string.quotation_valid_till) + "</td>"
                + "<td>" + expiry_date + "</td></tr>"
                + "<tr><td>" + getString(R.string.description) + "</td>"
                + "<td>" + description + "</td></tr>"
                + "<tr><td>" + getString(R.string.payment_method) + "</td><td> "
                + MyApp.getOrderPaymentMethod(payment_method, this) + "</td></tr>"
                + "<tr><td>" + getString(R.string.total_value) + "</td><td>" + getString(R.string.currency) + ". "
                + MyApp.getValue(String.valueOf(total_val)) + "</td></tr><tr><td colspan=\"2\">"
                + getString(R.string.i_confirm_the_quality_and_quantity) + "" +
                "</td></tr></table>";

        // The receiving activity reads these keys. str_complete carries the plain text and
        // str_complete_html carries the table.
        i.putExtra("big_title", title);
        i.putExtra("str_complete", all);
        i.putExtra("str_complete_html", allf);
        i.putExtra("img1", img1);
        i.putExtra("img2", img2);
        i.putExtra("img3", img3);
        i.putExtra("img4", img4);

        startActivity(i);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        // The shared settings menu is reused, and its notification item is hidden on this screen.
        menu.findItem(R.id.menu_notification).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // When this activity is the only one in its task, Up opens the dashboard first so
                // that finishing does not leave an empty task. Otherwise finishing returns to the
                // previous screen.
                if (isTaskRoot()) {
                    startActivity(new Intent(this, EbslCvtfDashboardActivity.class));
                    finish();
                } else {
                    finish();
                }
                return true;
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                // Settings is opened with request code 1000.
                startActivityForResult(intent, 1000);
                break;

            case R.id.menu_refresh:
                // Refresh always reloads the header from the server, even when it was first filled
                // from extras, and then reloads the orders.
                new LoadAggData().execute();
                new loadOrders().execute();
                break;
            case R.id.nav_logou:
                // Stored preferences are cleared before the login screen opens. startLoginActivity
                // then clears the task so that Back cannot return here.
                PrefManager.clearPrefs();
                startLoginActivity();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }


    /**
     * Handles a tap on an order row. It copies that order's values into fields, builds a summary
     * whose contents depend on the order status, and opens SupplierNewOrderDetailsActivity.
     */
    @Override
    public void onClick(View view, int position) {
        // The position comes from the adapter, which displays this same ordersList, so the index
        // refers to the tapped order.
        BuyerOrderItem order = ordersList.get(position);


        // Converts the order's 24-hour delivery time to 12-hour form. If parsing fails, d_time
        // stays null and appears as "null" in the text.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        DateFormat outputformat = new SimpleDateFormat("hh:mm aa");
        String d_time = null;
        try {

            Date in_time = df.parse(order.getDeliveryTime());
            d_time = outputformat.format(in_time);

        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        // The tapped order's details are kept in activity fields. The same values also go out as
        // extras below.
        buyer = order.getBuyer();
        current_order_id = order.getOrderID();
        order_status = order.getStatus();
        order_quantity = "" + order.getQuantity();
        order_delivery_date_time = delivery_date + " " + d_time;
        order_price = order.getAmount() + "";
        payment_terms = MyApp.getOrderPaymentOption(order.getPaymentOption(), order.getCreditPeriod(), this);
        message = order.getDescription();
        current_order_activity = order.getOrderActivity();
        Intent i = new Intent(this, SupplierNewOrderDetailsActivity.class);
        i.putExtra("activity_id", activity_id);
        i.putExtra("order_id", order.getOrderID());
        i.putExtra("order_status", order.getStatus());
        i.putExtra("package_type", package_type);
        i.putExtra("grade", grade);
        i.putExtra("package_weight", package_weight);
        i.putExtra("variety", variety);
        i.putExtra("delivery_location", delivery_location);

        String all = "";

        // Statuses below 3 show the ordered quantity and price, with the total computed in long.
        // For example, 10 packages at 500 give 5000. Status 3 and above show the accepted quantity
        // and price, and the total due is their double product: 8.0 times 450.0 gives "3600.0"
        // before formatting.
        if (order.getStatus() < 3) {
            all = getString(R.string.quotation_no) + activity_id + "\n\n"
                    + getString(R.string.buyer_ebsl_id) + ": " + order.getBuyer() + " " + order.getBuyerName() + "\n\n"
                    + getString(R.string.supplier_ebsl_id_str) + ": #" + MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "\n\n"
                    + getString(R.string.product) + ": " + crop_name + "\n\n"
                    + getString(R.string.variety) + ":" + " " + variety + "\n\n"
                    + getString(R.string.grade) + ": " + grade + "\n\n"
                    + getString(R.string.type_of_packaging) + ": " + package_type + "\n\n"
                    + getString(R.string.weight_per_package) + ": " + package_weight + " " + unit + "\n\n"
                    + getString(R.string.no_of_packages_ordered) + ":" + " " + (order.getQuantity()) + " " + package_type + "\n\n"
                    + getString(R.string.price_per_package) + " " + getString(R.string.currency) + MyApp.getValue(String.valueOf(order.getAmount())) + "\n\n"
                    + getString(R.string.credit_period_days) + ": " + order.getCreditPeriod() + " " + getString(R.string.days) + "\n\n"
                    + getString(R.string.delivery_location) + ": " + delivery_location + "\n"
                    + getString(R.string.delivery_date) + ": " + order.getDeliveryDate() + "\n"
                    + getString(R.string.time) + ":" + " " + d_time + "\n\n"
                    + getString(R.string.quotation_valid_till) + ": " + expiry_date + "\n\n"
                    + getString(R.string.description) + ":" + " " + order.getDescription() + "\n\n"
                    + getString(R.string.payment_method) + ":" + " " + MyApp.getOrderPaymentMethod(payment_method, this) + "\n\n"
                    + getString(R.string.total_value) + ": " + getString(R.string.currency) + ". " + MyApp.getValue(String.valueOf((long) order.getQuantity() * order.getAmount()));
        } else {

            // The accepted-order summary relabels the delivery time and the buyer's message, and
            // ends with the total due rather than the total value.
            all = getString(R.string.quotation_no) + activity_id + "\n\n"
                    + getString(R.string.buyer_ebsl_id) + ": " + order.getBuyer() + " " + order.getBuyerName() + "\n\n"
                    + getString(R.string.supplier_ebsl_id_str) + ": #" + MyApp.userTypeCode(user_type) + PrefManager.getUser().getUserId() + " " + PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname() + "\n\n"
                    + getString(R.string.product) + ": " + crop_name + "\n\n"
                    + getString(R.string.variety) + ": " + variety + "\n\n"
                    + getString(R.string.grade) + ": " + grade + "\n\n"
                    + getString(R.string.type_of_packaging) + ": " + package_type + "\n\n"
                    + getString(R.string.weight_per_package) + ": " + package_weight + " " + unit + "\n\n"
                    + getString(R.string.no_of_packages_accepted) + ": " + order.getAcceptedQuantity() + " " + package_type + "\n\n"
                    + getString(R.string.accepted_price_per_package) + ": " + getString(R.string.currency) + "." + MyApp.getValue(String.valueOf(order.getAcceptedPrice())) + "\n\n"
                    + getString(R.string.credit_period_days) + ": " + order.getCreditPeriod() + " " + getString(R.string.days) + "\n\n"
                    + getString(R.string.delivery_location) + ": " + delivery_location + "\n"
                    + getString(R.string.delivery_date) + ": " + order.getDeliveryDate() + "\n"
                    + getString(R.string.delivery_time) + ":" + " " + d_time + "\n\n"
                    + getString(R.string.quotation_valid_till) + ": " + expiry_date + "\n\n"
                    + getString(R.string.buyer_message) + ": " + order.getDescription() + "\n\n"
                    + getString(R.string.payment_method) + ":" + " " + MyApp.getOrderPaymentMethod(payment_method, this) + "\n\n"
                    + getString(R.string.total_due) + ": " + getString(R.string.currency) + ". " + MyApp.getValue(String.valueOf(order.getAcceptedQuantity() * order.getAcceptedPrice()));

        }

        i.putExtra("str_complete", all);
        i.putExtra("product_name", crop_name);
        // The amount extra is always computed from the accepted quantity and price, in both status
        // branches, so it reflects whatever the server returned for those fields.
        i.putExtra("amount", MyApp.getValue(String.valueOf(order.getAcceptedQuantity() * order.getAcceptedPrice())));
        i.putExtra("payment_mode", MyApp.getOrderPaymentMethod(payment_method, this));

        startActivity(i);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs only after an onPause, which cleared the flag. The flag is set again before
        // starting the tasks, so another resume does not start them twice.
        if (data_loaded == false) {
            data_loaded = true;
            new LoadAggData().execute();
            new loadOrders().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next onResume refresh both the header and the orders.
        data_loaded = false;
    }

    /**
     * Restarts this screen with its original intent. Transitions are suppressed both after finish
     * and after the new start, so no exit or enter animation plays.
     */
    public void reloadApp() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    private void startLoginActivity() {
        Intent i = new Intent(this, LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so after logout
        // Back cannot reach app screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }


    /**
     * Fetches the orders placed against the current quotation, rebuilds ordersList with the rows
     * that match the app language, and toggles between the list and the empty-state text.
     */
    private class loadOrders extends AsyncTask<String, Void, String> {
        /**
         * Read when the task is constructed, so a logged-in user must be stored in preferences at
         * that moment.
         */
        int user_id = PrefManager.getUser().getUserId();
        /**
         * Built once at construction from activity_id and crop_id. Changes to those fields made
         * after the task is created do not affect this request.
         */
        String url = "https://app.example/index.php/app/ebslpi/aggrorderhistory?aggrid=" + activity_id + "&cropid=" + crop_id;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String langCode = PrefManager.getLangCode();

            // The list is replaced by a shimmer placeholder until onPostExecute runs.
            ordersShimmerFrameLayout.startShimmer();
            ordersShimmerFrameLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                // This is a blocking call, which is acceptable here because doInBackground runs
                // off the UI thread.
                Response response = client.newCall(request).execute();
                // A successful response returns the whole body, and reading it with string() also
                // releases the response. A non-success status closes the response and returns
                // null. An IOException is logged and also returns null.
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

            // The placeholder is removed before parsing, so the list becomes visible even if
            // parsing fails below.
            ordersShimmerFrameLayout.stopShimmer();
            ordersShimmerFrameLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            Double accepted_quantity = 0.0;
            Double accepted_price = 0.0;

            int credit_period = 0, payment_option = 0;
            int quantity = 0, status = 0, buyer_id = 0;
            long created, updated_date;
            int lang;
            String description = "";
            BuyerOrderItem order_item;
            try {

                // A null or non-array response throws here, before the clear below. The previous
                // rows then stay on screen, and the catch block logs the exception.
                JSONArray main_response = new JSONArray(response);
                // Old rows are cleared on every parsed response. An empty array shows the
                // empty-state text, and a non-empty one hides it.
                ordersList.clear();
                ordersAdapter.notifyDataSetChanged();
                // The empty-state text depends on the raw array length, checked before the
                // language filter below. If every row is filtered out, the list ends up empty
                // while the text stays hidden.
                if (main_response.length() > 0) {
                    noOrders.setVisibility(View.GONE);
                } else {
                    noOrders.setVisibility(View.VISIBLE);
                }
                // Any missing key or wrong type throws a JSONException that ends the loop. Orders
                // added before that row stay in ordersList, but the final notify is skipped.
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);

                    int id = Jobject.getInt("id");
                    // Read but unused; missing keys still abort parsing
                    Jobject.getInt("village_id");
                    Jobject.getString("village_name");

                    String image = Jobject.getString("img_url");
                    String name = Jobject.getString("name");
                    String units = Jobject.getString("units");

                    quantity = Jobject.getInt("quantity");
                    int _price = Jobject.getInt("price");
                    lang = Jobject.getInt("language_id");
                    description = Jobject.getString("message");
                    credit_period = Jobject.getInt("credit_period");
                    payment_option = Jobject.getInt("payment_option");
                    created = Jobject.getLong("date");
                    status = Jobject.getInt("status");
                    updated_date = Jobject.getLong("updated_at");
                    // Accepted quantity and price are read as doubles, unlike the ordered quantity
                    // and price, which are ints.
                    accepted_quantity = Jobject.getDouble("accepted_quantity");
                    accepted_price = Jobject.getDouble("accepted_price");
                    String delivery_date = Jobject.getString("delivery");
                    String delivery_time = Jobject.getString("delivery_time");
                    buyer_id = Jobject.getInt("buyer_id");
                    int activity = Jobject.getInt("sell_id");
                    String buyer_fname = Jobject.getString("buyer_fname");
                    String buyer_lname = Jobject.getString("buyer_lname");
                    String buyer_code = Jobject.getString("user_code");
                    order_item = new BuyerOrderItem();

                    order_item.setAmount(_price);
                    order_item.setQuantity(quantity);
                    order_item.setProductName(name);
                    order_item.setUnits(units);
                    order_item.setOrderID(id);
                    order_item.setDate(MyApp.getDate(created));
                    order_item.setStatus(status);
                    // The stored image path is relative, so the server base address is put in
                    // front of it.
                    order_item.setProductImage("https://app.example/" + image);
                    order_item.setCreditPeriod(credit_period);
                    order_item.setPaymentOption(payment_option);
                    order_item.setUpdatedDate(MyApp.getDate(updated_date));
                    order_item.setAcceptedQuantity(accepted_quantity);
                    order_item.setAcceptedPrice(accepted_price);
                    order_item.setDescription(description);
                    order_item.setDeliveryDateTime(delivery_date + " " + delivery_time);
                    // The buyer label joins the user code and the numeric id. For example, code
                    // "B" and id 12 give "#B12".
                    order_item.setBuyer("#" + buyer_code + buyer_id);
                    order_item.setOrderActivity(activity);
                    order_item.setDeliveryDate(delivery_date);
                    order_item.setDeliveryTime(delivery_time);
                    // Package type, weight, variety and grade come from the quotation held in this
                    // activity, not from the order row.
                    order_item.setPackageType(package_type);
                    order_item.setPackageWeight(package_weight);
                    order_item.setVariety(variety);
                    order_item.setGrade(grade);
                    order_item.setBuyerName(buyer_fname + " " + buyer_lname);

                    // Only orders whose language_id equals the app's current language id are kept
                    // for display.
                    if (MyApp.getlanguageId() == lang) {
                        ordersList.add(order_item);
                    }

                }
                // One notify after the loop redraws the list with all the rows that were kept.
                ordersAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }


        }


    }

    /**
     * Fetches a single quotation by id and overwrites the activity's quotation fields with it. It
     * then refills the header views and loads the product image.
     */
    private class LoadAggData extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * The id is captured at construction, so this request uses activity_id as it was when the
         * task was created.
         */
        String url = "https://app.example/index.php/app/ebslpi/activity_by_id?agid=" + activity_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The header container is hidden behind the shimmer while the request runs.
            topLayoutShimmerFrameLayout.startShimmer();
            topLayoutShimmerFrameLayout.setVisibility(View.VISIBLE);
            topLayoutContainer.setVisibility(View.GONE);
            String langCode = PrefManager.getLangCode();
        }

        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                // The handling matches loadOrders: the body is returned on success, and a
                // non-success status or an IOException yields null.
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
            // The header becomes visible again before parsing, so on failure it keeps showing its
            // earlier text.
            topLayoutShimmerFrameLayout.stopShimmer();
            topLayoutShimmerFrameLayout.setVisibility(View.GONE);
            topLayoutContainer.setVisibility(View.VISIBLE);

            try {
                // Only the first element of the array is used. An empty array or a null response
                // throws here, and every field and view stays as it was.
                JSONArray main_response = new JSONArray(response);
                JSONObject Jobject = main_response.getJSONObject(0);

                // activity_id is replaced with the id the server returned. The title and any
                // loadOrders URL that was already built keep the old value.
                activity_id = Jobject.getInt("id");
                crop_id = Jobject.getInt("crop_id");
                crop_name = Jobject.getString("name");

                long posted_date = Jobject.getLong("created_at");
                unit = Jobject.getString("unit");
                description = Jobject.getString("description");
                quantity = Jobject.getInt("quantity");
                quantity_sold = Jobject.getInt("quantity_sold");
                // The integer amount is stored as decimal text in price, which is the form that
                // share() parses and MyApp.getValue formats.
                int _price = Jobject.getInt("amount");
                price = String.valueOf(_price);
                String image1 = Jobject.getString("imgUrl_1");
                variety = Jobject.getString("variety");
                long date = Jobject.getLong("created_at");
                String image2 = Jobject.getString("imgUrl_2");
                String image3 = Jobject.getString("imgUrl_3");
                String image4 = Jobject.getString("imgUrl_4");
                package_type = Jobject.getString("package_type");
                tax_type = Jobject.getString("tax_type");
                grade = Jobject.getString("grade");
                price_type = Jobject.getInt("price_type");
                package_weight = Jobject.getInt("package_weight");
                credit_period = Jobject.getInt("credit_period");
                availability_date = Jobject.getString("availability_date");
                availability_time = Jobject.getString("availability_time");
                payment_method = Jobject.getInt("payment_method");
                expiry_date = Jobject.getString("expiry_date");
                delivery_location = Jobject.getString("delivery_pickup_location");

                // Copies the parsed values into a Quotation object. setActiviyId receives crop_id,
                // not activity_id.
                Quotation quotation = new Quotation();
                quotation.setPrice(_price);
                quotation.setWeight(quantity);
                quotation.setActiviyId(crop_id);
                quotation.setVariety(variety);
                quotation.setUnit(unit);
                quotation.setQuantitySold(quantity_sold);
                quotation.setDescription(description);
                quotation.setImage1_url(image1);
                quotation.setImage2_url(image2);
                quotation.setImage3_url(image3);
                quotation.setImage4_url(image4);
                quotation.setDate(MyApp.getDate(date));
                quotation.setPriceType(price_type);
                quotation.setTaxType(tax_type);
                quotation.setPGrade(grade);
                quotation.setPackageType(package_type);
                quotation.setPackageWeight(package_weight);
                quotation.setProductName(crop_name);
                quotation.setCreditPeriod(credit_period);
                quotation.setAvailabilityDate(availability_date);
                quotation.setAvailabilityTime(availability_time);
                quotation.setPaymentMethod(payment_method);
                quotation.setDeliveryPickupLocation(delivery_location);
                quotation.setExpiryDate(expiry_date);

                quotationList.add(quotation);

                order_details.setText(description);
                aggrNumber.setText(getString(R.string.txt_quote) + " #" + activity_id);
                productName.setText(crop_name);
                // Here the posted date comes from the created_at value through MyApp.getDate,
                // whereas onCreate shows the date extra as passed.
                aggDate.setText(getString(R.string.posted) + ": " + MyApp.getDate(posted_date));
                orderPrice.setText(getString(R.string.price) + ": @" + getString(R.string.currency) + "." + MyApp.getValue(price));
                soldQuantity.setText(getString(R.string.sold) + ": " + quantity_sold + " " + package_type);
                availableQuantity.setText(getString(R.string.available_quantity) + ": " + (quantity - quantity_sold) + " " + package_type);
                String status = "";
                // Same stock rule as in onCreate: anything not above the sold count shows as sold
                // out.
                if (quantity > quantity_sold) {
                    status = getString(R.string.in_stock);
                } else if (quantity_sold > quantity || quantity == quantity_sold) {
                    status = getString(R.string.sold_out);
                }
                orderStatus.setText(status);
                // Glide is bound to the outer activity rather than the task, so the image load
                // follows the activity's lifecycle.
                Glide.with(SupplierReceivedOrdersActivity.this)
                        .load("https://app.example/" + image1)
                        .into(productImage);


            } catch (Exception e) {
                // Any parse or view error is printed and otherwise ignored. Fields assigned before
                // the failure keep their new values.
                e.printStackTrace();
            }
        }
    }

}
