/*
 * Shows one farmer's name, phone and photo from the extras of the starting intent, and lists five
 * action rows that each open another screen for that farmer. onCreate copies the extras into
 * fields and records the current farmer through PrefManager before filling the views. The fields
 * are read later by showDetails, which builds an HTML table for SingleChildActivity, and by
 * onClick, which forwards the extras to the chosen action screen. ButterKnife must bind the views
 * before the name and phone labels are set.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.HouseHoldEditActivity;
import com.selretec.ebslwvt.adapters.ActionsAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.models.ActionsObject;
import com.selretec.ebslwvt.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener of the actions adapter, so the index of a tapped row
 * comes back to onClick.
 */
public class SingleFarmerMainActivity extends AppCompatActivity implements
        ItemClickListener {

    @BindView(R.id.photo)
    CircleImageView fm_image;

    @BindView(R.id.farmer_name)
    TextView full_name;

    @BindView(R.id.farmer_phone)
    TextView full_phone;

    private String idnumber;
    private int stgender, age;
    private String acres;
    private String trees;
    private String employees;
    private String business;
    private String address;
    private String assets;
    /**
     * Stays 0 when the farmer has no server id, and onCreate then falls back to the offline id.
     */
    int farmer_id = 0;
    private String stphone;
    private String fname;
    private String lname;
    /**
     * Starts empty but is replaced in onCreate by the photo extra, and only a value longer than
     * five characters is loaded.
     */
    private String photo_url = "";
    private String latitude;
    private String longitude;
    private String email_address;
    private String next_of_kin;
    private String BankName, BankAccount, mobileAccountProvider, mobileAccountNumber, mobileAccountId;
    private String farmer_offline_id;

    /**
     * A row's place in this list is the position that onClick receives, so rows must keep the
     * order in which they are added.
     */
    List<ActionsObject> actionItems;
    ActionsAdapter actionsAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_farmer_main);
        // Binding must come before any use of fm_image, full_name or full_phone below, which stay
        // null until then.
        ButterKnife.bind(this);

        // Bundle.getInt returns 0 when the id extra is absent, and the branch below treats that as
        // a farmer known only by offline id.
        farmer_id = getIntent().getExtras().getInt("id");
        farmer_offline_id = getIntent().getStringExtra("offline_Id");
        fname = getIntent().getStringExtra("fname");
        lname = getIntent().getStringExtra("lname");
        stphone = getIntent().getStringExtra("phone");
        photo_url = getIntent().getStringExtra("photo");
        idnumber = getIntent().getStringExtra("idnum");
        // Gender arrives as an int, and showDetails reads 1 as male and any other value as female.
        stgender = getIntent().getExtras().getInt("gender");
        age = getIntent().getExtras().getInt("age");
        acres = getIntent().getStringExtra("acres");
        trees = getIntent().getStringExtra("tress");
        employees = getIntent().getStringExtra("employees");
        business = getIntent().getStringExtra("business");
        address = getIntent().getStringExtra("address");
        next_of_kin = getIntent().getStringExtra("next_of_kin");
        assets = getIntent().getStringExtra("assets");
        email_address = getIntent().getStringExtra("email");

        BankName = getIntent().getStringExtra("bank_name");
        BankAccount = getIntent().getStringExtra("bank_account_number");

        mobileAccountProvider = getIntent().getStringExtra("m_provider");
        mobileAccountNumber = getIntent().getStringExtra("m_account_number");

        // For example, id 42 stores 42 as the current farmer id, while id 0 stores the offline id
        // string instead.
        if (farmer_id == 0)
            PrefManager.setCurrentFarmerOfflineId(farmer_offline_id);
        else
            PrefManager.setCurrentFarmerId(farmer_id);

        full_name.setText(fname + " " + lname);
        full_phone.setText(getString(R.string.phone) + ": " + stphone);
        // A value of five characters or fewer loads nothing into the image view.
        if (photo_url.length() > 5) {

            // The stored value is a relative path that is appended to a fixed base address before
            // Glide loads it into the circular image.
            Glide.with(this).load("https://farmers.example/" + photo_url).into(fm_image);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setTitle(getString(R.string.app_name_country) + " " + getString(R.string.farmer_details));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }

        RecyclerView recyclerView = findViewById(R.id.actions_list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        actionItems = new ArrayList<>();

        // Each row's last argument is the activity class that onClick opens when the row is
        // tapped.
        actionItems.add(new ActionsObject(getString(R.string.employemnt_details_title), getString(R.string.employment_details_des), 1, FarmerEmploymentActivity.class));
        actionItems.add(new ActionsObject(getString(R.string.assets_title), getString(R.string.assets_desc), 1, FarmerAssetsActivity.class));
        actionItems.add(new ActionsObject(getString(R.string.production_projection_title), getString(R.string.production_projections_desc), 1, FarmerProductionProjectionsActivity.class));
        actionItems.add(new ActionsObject(getString(R.string.payment_account_title), getString(R.string.paymentaccounts_desc), 1, FarmerPaymentAccountsActivity.class));
        actionItems.add(new ActionsObject(getString(R.string.business_details_update), getString(R.string.business_details_update_desc), 1, HouseHoldEditActivity.class));

        actionsAdapter = new ActionsAdapter(actionItems);

        recyclerView.setAdapter(actionsAdapter);

        // With the listener set, a row tap calls onClick with that row's position.
        actionsAdapter.setClickListener(this);



    }

    /**
     * Runs when the view_more view is tapped, and is wired up by the binding class.
     */
    @OnClick(R.id.view_more)
    public void showDetails() {
        Intent i = new Intent(this, SingleChildActivity.class);
        i.putExtra("id", farmer_id);
        i.putExtra("fname", fname);
        i.putExtra("lname", lname);
        i.putExtra("photo", photo_url);
        i.putExtra("title", getString(R.string.farmer_details));
        // Only 1 maps to male, so 0, 2 or a missing gender extra all show as female.
        String male_female = getString(stgender == 1 ? R.string.male : R.string.female);
        // Each row pairs a label string with a value kept from onCreate, and names pass through
        // MyApp.sentenceCase. Trees, employees, business and assets are held in fields but not
        // shown here.
        String farmer_details = "<table>"
                + "<tr><td colspan=\"2\" class=\"heading\">" + getString(R.string.bio_data) + "</td></tr>"
                + "<tr><td>" + getString(R.string.full_name) + "</td><td> " + MyApp.sentenceCase(fname) + " " + MyApp.sentenceCase(lname) + "</td></tr>"
                + "<tr><td>" + getString(R.string.address) + "</td><td> " + address + "</td></tr>"
                + "<tr><td>" + getString(R.string.phone_number) + "</td><td>" + stphone + "</td></tr>"
                + "<tr><td>" + getString(R.string.email_address) + "</td><td> " + email_address + "</td></tr>"
                + "<tr><td>" + getString(R.string.id_number) + "</td><td>" + idnumber + "</td></tr>"
                + "<tr><td>" + getString(R.string.gender) + "</td><td>" + male_female + "</td></tr>"
                + "<tr><td>" + getString(R.string.age) + "</td><td>" + age + " " + getString(R.string.year) + "</td></tr>"
                + "<tr><td>" + getString(R.string.acreage) + "</td><td>" + acres + " " + getString(R.string.acres) + "</td></tr>"
                + "<tr><td>" + getString(R.string.next_of_kin_txt) + "</td><td>" + next_of_kin + "</td></tr>"
                + "</table>";

        // SingleChildActivity receives the whole table as one string extra, together with the id,
        // names, photo and title.
        i.putExtra("child_details_html", farmer_details);
        startActivity(i);
    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes actionItems directly, so the row order from onCreate decides which
        // screen opens.
        ActionsObject action = actionItems.get(position);
        Intent i = new Intent(SingleFarmerMainActivity.this, action.getOpeningClass());
        // Every action screen gets the farmer's extras as this screen received them (the edit
        // screen reads them all), and the same bank and mobile-account extras whichever row was
        // tapped.
        i.putExtras(getIntent());
        i.putExtra("bank_account_number", BankAccount);
        i.putExtra("bank_name", BankName);
        i.putExtra("m_account_number", mobileAccountNumber);
        i.putExtra("m_provider", mobileAccountProvider);

        startActivity(i);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow closes the screen, and every item still goes to the
        // superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
