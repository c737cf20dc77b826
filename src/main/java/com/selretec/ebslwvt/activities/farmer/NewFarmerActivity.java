/*
 * Collects a new farmer's details from a form, checks them, and then either posts them with a
 * shrunken photo as a multipart form to the server or, with no network, saves them as an unsynced
 * Farmer row in the local database. onCreate builds the spinner lists from fixed items and MyApp
 * lookups. onResume fills the farmer group, S4T and household lists from the database, then asks
 * the server for fresh lists that replace them when it returns entries. proceed copies every view
 * into instance fields and calls validateInputs, which fills a few more fields, and the upload
 * task and offlineRegister read only those fields. mCurrentPhotoPath is shared state: set by the
 * camera or gallery flow, cleared when the camera is cancelled, and required by validation.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form values move from the views into the private fields below in proceed and validateInputs, and
 * the background task and offlineRegister read those fields, not the views, so they must run after
 * that copy.
 */
public class NewFarmerActivity extends AppCompatActivity {

    @BindView(R.id.fmr_first_name)
    TextInputEditText edt_farmer_fname;
    @BindView(R.id.fmr_last_name)
    TextInputEditText edt_farmer_lname;
    @BindView(R.id.farmer_idnumber)
    TextInputEditText edt_farmer_idnumber;
    @BindView(R.id.fmr_phone)
    TextInputEditText edt_farmer_phone;
    /**
     * Linked to edt_farmer_phone in onCreate, so getFullNumberWithPlus joins the chosen country
     * code with the typed number, and that value is what gets uploaded or stored.
     */
    @BindView(R.id.phone_prefix_picker)
    CountryCodePicker farmer_phone_prefix_picker;
    @BindView(R.id.fmr_address)
    TextInputEditText edt_farmer_address;
    @BindView(R.id.fmr_email)
    TextInputEditText edt_farmer_email;
    @BindView(R.id.fmr_dob)
    TextInputEditText edt_farmer_dob;
    @BindView(R.id.farm_acreage)
    TextInputEditText edt_fame_acreage;

    /**
     * Checked only when the ID option is 4 (no ID), but its text is sent or stored in every case.
     */
    @BindView(R.id.farmer_lack_id_reason)
    TextInputEditText no_id_reason;

    @BindView(R.id.next_of_kin)
    TextInputEditText edt_farmer_next_of_kin_name;
    @BindView(R.id.next_of_kin_id_number)
    TextInputEditText edt_farmer_next_of_kin_id_num;
    @BindView(R.id.next_of_kin_relation)
    TextInputEditText edt_farmer_next_of_kin_relation;
    @BindView(R.id.next_of_kin_phone)
    TextInputEditText edt_farmer_next_of_kin_phone;

    @BindView(R.id.gender_spinner)
    Spinner spinner_gender;
    @BindView(R.id.cpg_spinner)
    Spinner spinner_cpg;
    @BindView(R.id.s4t_spinner)
    Spinner spinner_s4t;
    @BindView(R.id.acrage_unit)
    Spinner spinner_acreage_units;
    @BindView(R.id.farmer_cpg_role)
    Spinner farmer_group_role;
    @BindView(R.id.fmr_household)
    Spinner spinner_household;
    @BindView(R.id.fmr_household_relation)
    Spinner spinner_household_relation;
    @BindView(R.id.fmr_education_level)
    Spinner spinner_education_level;
    @BindView(R.id.fmr_literacy_level)
    Spinner spinner_literacy_level;
    @BindView(R.id.fmr_disability)
    Spinner spinner_disability;
    @BindView(R.id.fmr_disability_type)
    Spinner spinner_disability_type;
    @BindView(R.id.fmr_id_possession)
    Spinner spinner_id_ownership;
    @BindView(R.id.fmr_land_ownership)
    Spinner spinner_land_ownership;
    @BindView(R.id.fmr_home_ownership)
    Spinner spinner_home_ownership;

    /**
     * Tapping it opens the photo source chooser, and it later shows the captured or picked image.
     */
    @BindView(R.id.imagePreviw)
    CircleImageView PhotoPreview;

    @BindView(R.id.register_cpg_txt)
    TextView register_cpg_tv;
    @BindView(R.id.select_farmer_group_title)
    TextView select_farmer_group_title_tv;
    @BindView(R.id.register_s4t_txt)
    TextView register_s4t_tv;

    /**
     * Read from PrefManager in onCreate. Value 7 hides the group-selection views, and proceed then
     * takes the group from PrefManager instead of the spinner.
     */
    int user_type;

    /**
     * Holds the date the picker opens on and receives the picked date. The date field's click
     * listener also moves it back 18 years to set the picker's latest allowed date.
     */
    private Calendar myCalendar;

    /**
     * The adapters are built on these same list objects, so clearing a list, refilling it and
     * calling notifyDataSetChanged updates its spinner without a new adapter.
     */
    private List<Item> gender = new ArrayList<>();
    /**
     * In cpgs, s4ts and households, position 0 is always a placeholder with item id 0, added again
     * every time the list is refilled. validateInputs rejects id 0 for group and household, while
     * for S4T the placeholder means "none" and is accepted.
     */
    private List<Item> cpgs = new ArrayList<>();
    private List<Item> s4ts = new ArrayList<>();
    private List<Item> households = new ArrayList<>();
    private List<Item> household_relations = new ArrayList<>();
    private List<Item> education_levels = new ArrayList<>();
    private List<Item> literacy_levels = new ArrayList<>();
    private List<Item> disabilities = new ArrayList<>();
    private List<Item> disability_types = new ArrayList<>();
    private List<Item> units = new ArrayList<>();
    private List<Item> id_ownerships = new ArrayList<>();
    private List<Item> land_ownerships = new ArrayList<>();
    private List<Item> home_ownerships = new ArrayList<>();
    private List<Item> farmer_group_roles = new ArrayList<>();

    private CustomSpinnerAdapter gender_adapter;
    private CustomSpinnerAdapter cpg_adapter;
    private CustomSpinnerAdapter s4ts_adapter;
    private CustomSpinnerAdapter households_adapter;
    private CustomSpinnerAdapter units_adapter;
    private CustomSpinnerAdapter household_relation_adapter;
    private CustomSpinnerAdapter education_level_adapter;
    private CustomSpinnerAdapter literacy_level_adapter;
    private CustomSpinnerAdapter disability_adapter;
    private CustomSpinnerAdapter disability_type_adapter;
    private CustomSpinnerAdapter id_ownership_adapter;
    private CustomSpinnerAdapter land_ownership_adapter;
    private CustomSpinnerAdapter home_ownership_adapter;
    private CustomSpinnerAdapter farmer_group_roles_adapter;

    /**
     * Log tag used by the network tasks and error handlers.
     */
    private String TAG = "eBSLWVT";
    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult; it belongs to
     * the permission callbacks, not to onActivityResult.
     */
    public static final int RequestPermissionCode = 1;
    /**
     * Request code for the fine location permission, matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;
    /**
     * Text values filled by proceed, except phone, firstname, lastname and idnum, which
     * validateInputs reads itself.
     */
    private String firstname;
    private String lastname;
    private String phone;
    private String idnum;
    private String acrearage;
    private String email_address;
    private String address;
    private String next_of_kin;
    private String assets;
    private String bizname;
    /**
     * Date of birth as text in dd/MM/yyyy, as written by the date picker listener; empty until a
     * date is picked.
     */
    private String dob;

    private String kin_id;
    private String kin_name;
    private String kin_relation;
    private String kin_phone;
    private String no_id_reason_str;

    /**
     * Each int selection holds the getItemId of the Item chosen in its spinner, copied in proceed.
     */
    private int sunits;
    private int cpg_id;
    private int farmer_role_id;
    private int sgender;
    private int sage;
    private int s4t;
    private int household;
    private int house_hold_rship;
    private int education_level;
    private int literacy_level;
    private int disability;
    private int disability_type;
    private int id_ownership_option;
    private int land_ownership;
    private int home_ownership;

    /**
     * Path of the farmer photo on disk; empty means no photo, which validateInputs rejects.
     */
    private String mCurrentPhotoPath = "";
    /**
     * Offline IDs of the chosen group, household and S4T items, stored with an offline farmer. A
     * group or household with item id 0 still passes validation when it carries an offline ID.
     */
    private String offline_cpg_id = "";
    private String offline_hh_id = "";
    private String offline_s4t_id = "";

    /**
     * Created in onCreate; loadLocalData reads from it and offlineRegister writes to it.
     */
    DatabaseHelper db;

    View view;
    /**
     * One client shared by the upload task and the three list-loading tasks.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views this activity inflates pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_farmer);
        // Must follow setContentView, because binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country) + getString(R.string.farmer_regisstration));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }
        // Both permissions are asked for on each creation; the answers arrive in
        // onRequestPermissionsResult.
        EnableRuntimePermissionToAccessCamera();
        checkLocationPermission();
        farmer_phone_prefix_picker.registerCarrierNumberEditText(edt_farmer_phone);
        myCalendar = Calendar.getInstance();
        // Today's date is captured once here, and the date listener later uses it to work out the
        // 18-year limit.
        final int mYear = myCalendar.get(Calendar.YEAR);
        final int mMonth = myCalendar.get(Calendar.MONTH);
        final int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
        db = new DatabaseHelper(this);

        user_type = PrefManager.getUserType();

        // Group leaders (type 7) do not pick or register a group or S4T here; their group is taken
        // from PrefManager in proceed.
        if (user_type == 7) {
            register_cpg_tv.setVisibility(View.GONE);
            register_s4t_tv.setVisibility(View.GONE);
            spinner_cpg.setVisibility(View.GONE);
            select_farmer_group_title_tv.setVisibility(View.GONE);
        }

        // Placeholders are added before the adapters are built, so each spinner has a valid
        // position 0 before onResume loads real entries.
        cpgs.add(new Item(0, getString(R.string.select_farmer_group)));
        s4ts.add(new Item(0, getString(R.string.no_st)));
        households.add(new Item(0, getString(R.string.select_household)));

        cpg_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, cpgs);
        spinner_cpg.setPrompt(getString(R.string.select_farmer_group));
        spinner_cpg.setAdapter(cpg_adapter);

        // Role 0 is only a prompt; validateInputs rejects it, so one of ids 1 to 3 has to be
        // chosen.
        farmer_group_roles.add(new Item(0, getString(R.string.farmer_group_role)));
        farmer_group_roles.add(new Item(1, getString(R.string.group_leader)));
        farmer_group_roles.add(new Item(2, getString(R.string.full_member)));
        farmer_group_roles.add(new Item(3, getString(R.string.associate_member)));
        farmer_group_roles_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, farmer_group_roles);
        farmer_group_role.setAdapter(farmer_group_roles_adapter);

        s4ts_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, s4ts);
        spinner_s4t.setPrompt(getString(R.string.select_s4t));
        spinner_s4t.setAdapter(s4ts_adapter);

        // No placeholder here, so the first entry (id 1) is selected by default and a gender is
        // always sent.
        gender.add(new Item(1, getString(R.string.male)));
        gender.add(new Item(2, getString(R.string.female)));
        gender_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, gender);
        spinner_gender.setAdapter(gender_adapter);

        households_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, households);
        spinner_household.setAdapter(households_adapter);

        household_relations = MyApp.getHouseholdRelation(this);
        household_relation_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, household_relations);
        spinner_household_relation.setAdapter(household_relation_adapter);

        education_levels = MyApp.getEducationLevel(this);
        education_level_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, education_levels);
        spinner_education_level.setAdapter(education_level_adapter);

        literacy_levels = MyApp.getLiteracyLevel(this);
        literacy_level_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, literacy_levels);
        spinner_literacy_level.setAdapter(literacy_level_adapter);

        disabilities = MyApp.getDisabilityStatus(this);
        disability_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, disabilities);
        spinner_disability.setAdapter(disability_adapter);

        disability_types = MyApp.getDisabilityType(this);
        disability_type_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, disability_types);
        spinner_disability_type.setAdapter(disability_type_adapter);

        // Unit ids 1 to 3 are sent or stored as sunits next to the acreage text; with no
        // placeholder, id 1 is the default.
        units.add(new Item(1, getString(R.string.hectares)));
        units.add(new Item(2, getString(R.string.acres)));
        units.add(new Item(3, getString(R.string.ares)));
        units_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, units);
        spinner_acreage_units.setAdapter(units_adapter);

        // Ids 1 to 3 are ID documents and need an ID number of at least 6 characters. Id 4 means
        // no ID and needs a reason of at least 4 characters instead, because validateInputs
        // branches on id < 4.
        id_ownerships.add(new Item(1, getString(R.string.national_id)));
        id_ownerships.add(new Item(2, getString(R.string.voters_card_id)));
        id_ownerships.add(new Item(3, getString(R.string.passort_number)));
        id_ownerships.add(new Item(4, getString(R.string.no_id)));
        id_ownership_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, id_ownerships);
        spinner_id_ownership.setAdapter(id_ownership_adapter);

        home_ownerships = MyApp.getHomeOwnerships(this);
        home_ownership_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, home_ownerships);
        spinner_home_ownership.setAdapter(home_ownership_adapter);

        land_ownerships = MyApp.getLandOwnerships(this);
        land_ownership_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, land_ownerships);
        spinner_land_ownership.setAdapter(land_ownership_adapter);

        // Stores the picked date in myCalendar and shows it as dd/MM/yyyy with Locale.US, so the
        // digits and order do not depend on the device locale. monthOfYear is zero-based like
        // Calendar.MONTH, so it is stored as is; March arrives as 2 and prints as "03".
        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edt_farmer_dob.setText(sdf.format(myCalendar.getTime()));
            }
        };

        edt_farmer_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar's current value, read before the next line moves
                // myCalendar back 18 years from the date captured in onCreate. If today is day D
                // of month M in year Y, the latest selectable date is D/M/(Y-18). After the first
                // open, the dialog starts on that limit or on the last picked date.
                DatePickerDialog mDialog = new DatePickerDialog(NewFarmerActivity.this, startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                myCalendar.set(mYear - 18, mMonth, mDay);
                mDialog.getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
                mDialog.show();
            }
        });

        // Tapping the preview photo opens the photo source chooser.
        PhotoPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(NewFarmerActivity.this);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow just closes this screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens household registration. Whatever it returns, onResume runs when this screen is shown
     * again and reloads the lists, so a newly created household shows up in the spinner.
     */
    @OnClick(R.id.register_household_txt)
    public void newhhInent() {
        Intent intent = new Intent(this, NewHouseHoldActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens farmer group registration; the group list is rebuilt in onResume when control comes
     * back.
     */
    @OnClick(R.id.register_cpg_txt)
    public void newcpgInent() {
        Intent intent = new Intent(this, NewFarmerGroupActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens S4T registration; the S4T list is rebuilt in onResume when control comes back.
     */
    @OnClick(R.id.register_s4t_txt)
    public void newS4TSInent() {
        Intent intent = new Intent(this, NewS4TActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.btn_register_farmer)
    public void proceed() {

        // For type 7 the group comes from PrefManager, and offline_cpg_id keeps whatever value it
        // already had, which starts empty.
        if (user_type == 7) {
            cpg_id = PrefManager.getCurrentFarmerGroup();
        } else {
            // getSelectedItemPosition is read once for each spinner; each list has at least one
            // entry, so position 0 always exists.
            cpg_id = cpg_adapter.getItem(spinner_cpg.getSelectedItemPosition()).getItemId();
            offline_cpg_id = cpg_adapter.getItem(spinner_cpg.getSelectedItemPosition()).getOfflineID();
        }

        sgender = gender_adapter.getItem(spinner_gender.getSelectedItemPosition()).getItemId();
        sunits = units_adapter.getItem(spinner_acreage_units.getSelectedItemPosition()).getItemId();
        acrearage = edt_fame_acreage.getEditableText().toString();
        address = edt_farmer_address.getEditableText().toString();

        kin_name =edt_farmer_next_of_kin_name.getEditableText().toString();
        kin_id = edt_farmer_next_of_kin_id_num.getEditableText().toString();
        kin_relation = edt_farmer_next_of_kin_relation.getEditableText().toString();
        kin_phone = edt_farmer_next_of_kin_phone.getEditableText().toString();

        assets = edt_farmer_address.getEditableText().toString();
        email_address = edt_farmer_email.getEditableText().toString();
        dob = edt_farmer_dob.getEditableText().toString();
        no_id_reason_str = no_id_reason.getEditableText().toString();
        land_ownership = land_ownership_adapter.getItem(spinner_land_ownership.getSelectedItemPosition()).getItemId();
        home_ownership = home_ownership_adapter.getItem(spinner_home_ownership.getSelectedItemPosition()).getItemId();

        s4t = s4ts_adapter.getItem(spinner_s4t.getSelectedItemPosition()).getItemId();
        offline_s4t_id = s4ts_adapter.getItem(spinner_s4t.getSelectedItemPosition()).getOfflineID();
        household = households_adapter.getItem(spinner_household.getSelectedItemPosition()).getItemId();
        offline_hh_id = households_adapter.getItem(spinner_household.getSelectedItemPosition()).getOfflineID();
        house_hold_rship = household_relation_adapter.getItem(spinner_household_relation.getSelectedItemPosition()).getItemId();
        education_level = education_level_adapter.getItem(spinner_education_level.getSelectedItemPosition()).getItemId();
        literacy_level = literacy_level_adapter.getItem(spinner_literacy_level.getSelectedItemPosition()).getItemId();
        disability = disability_adapter.getItem(spinner_disability.getSelectedItemPosition()).getItemId();
        disability_type = disability_type_adapter.getItem(spinner_disability_type.getSelectedItemPosition()).getItemId();
        farmer_role_id = farmer_group_roles_adapter.getItem(farmer_group_role.getSelectedItemPosition()).getItemId();

        id_ownership_option = id_ownership_adapter.getItem(spinner_id_ownership.getSelectedItemPosition()).getItemId();

        // Rebuilt from nothing on each tap. Each non-empty part is added with a localized label
        // and joined with ", ". A name and phone alone give "Name: A, Phone: 07". If the name is
        // empty, the text starts with ", ".
        next_of_kin = "";
        if (kin_name.length() > 0) {
            next_of_kin += getString(R.string.name) + ": " + kin_name;
        }
        if (kin_id.length() > 0) {
            next_of_kin += ", " + getString(R.string.id_number) + ": " + kin_id;
        }
        if (kin_relation.length() > 0) {
            next_of_kin += ", " + getString(R.string.relation) + ": " + kin_relation;
        }
        if (kin_phone.length() > 0) {
            next_of_kin += ", " + getString(R.string.phone) + ": " + kin_phone;
        }

        // validateInputs must run before either save path, because it sets phone, firstname,
        // lastname and idnum, which the upload and offlineRegister read.
        if (validateInputs()) {
            if (MyApp.hasNetwork()) {
                new RegisterNewFarmer().execute();
            } else {
                // Offline path: the dialog has only a proceed button, so closing it any other way
                // saves nothing.
                AlertDialog.Builder builder;
                // Uses the platform Material light dialog theme on Lollipop and later, and the
                // default theme before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(NewFarmerActivity.this, android.R.style.Theme_Material_Light_Dialog);
                } else {
                    builder = new AlertDialog.Builder(NewFarmerActivity.this);
                }
                builder.setTitle(R.string.offline_farmer_reg)
                        .setMessage(R.string.offline_farmer_reg_desc)
                        .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                offlineRegister();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    /**
     * Rebuilds the group, S4T and household lists from the local database, each with its
     * placeholder first, so the spinners have choices even with no network.
     */
    public void loadLocalData() {
        cpgs.clear();
        s4ts.clear();
        households.clear();
        cpgs.add(new Item(0, getString(R.string.select_farmer_group)));
        s4ts.add(new Item(0, getString(R.string.no_st)));
        households.add(new Item(0, getString(R.string.select_household)));
        cpgs.addAll(db.getAllCpgs());
        s4ts.addAll(db.getAllS4TS());
        households.addAll(db.getAllHouseHols());

        s4ts_adapter.notifyDataSetChanged();
        cpg_adapter.notifyDataSetChanged();
        households_adapter.notifyDataSetChanged();
    }

    /**
     * Local data is loaded first, then three server fetches run. Any of them that gets a non-empty
     * array replaces its whole list with server items. Each task shows its own progress dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadLocalData();
        new getCpgs().execute();
        new getS4ts().execute();
        new getHouseholds().execute();
        // Clears the reload flag that a successful upload sets.
        PrefManager.setReload(false);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a message next to
     * a related view. Leading zeros are removed before the length check: "0712345" becomes
     * "712345" (6 characters, passes), and "0001234" becomes "1234" (fails). The uploaded phone
     * comes from the country picker, not from this field.
     */
    public boolean validateInputs() {
        phone = edt_farmer_phone.getEditableText().toString().replaceAll("^0*", "");

        if (phone.length() < 5) {
            Toaster.show(edt_farmer_phone, getString(R.string.wrong_phone));
            return false;
        }
        firstname = edt_farmer_fname.getEditableText().toString();
        if (firstname.length() < 1) {
            Toaster.show(edt_farmer_fname, getString(R.string.wrong_fname));
            return false;
        }
        lastname = edt_farmer_lname.getEditableText().toString();
        if (lastname.length() < 1) {
            Toaster.show(edt_farmer_lname, getString(R.string.wrong_lname));
            return false;
        }
        // dob was read by proceed, so it reflects the field's text at the time of the tap.
        if (dob.length() < 1) {
            Toaster.show(edt_farmer_dob, getString(R.string.select_date_of_birth));
            return false;
        }
        // A group counts as chosen when its server id is not zero or it carries an offline ID.
        if ((cpg_id == 0) && (offline_cpg_id == "")){
            Toaster.show(edt_farmer_dob, getString(R.string.select_farmer_group));
            return false;
        }
        // A household counts as chosen on the same rule: a non-zero id or an offline ID.
        if ((household == 0) && (offline_hh_id == "")) {
            Toaster.show(edt_farmer_dob, getString(R.string.select_household));
            return false;
        }
        if (farmer_role_id == 0) {
            Toaster.show(edt_farmer_dob, getString(R.string.farmer_group_role));
            return false;
        }
        idnum = edt_farmer_idnumber.getEditableText().toString();
        // Ids 1 to 3 require an ID number of at least 6 characters; id 4 (no ID) instead requires
        // a reason of at least 4 characters.
        if (id_ownership_option < 4) {
            if (idnum.length() < 6) {
                Toaster.show(edt_farmer_idnumber, getString(R.string.wrong_idnum));
                return false;
            }
        } else {
            if (no_id_reason_str.length() < 4) {
                Toaster.show(no_id_reason, "Give reason for not having an Identification");
                return false;
            }
        }

        // A photo path is required; it is empty when no photo was taken or picked, or after a
        // cancelled camera capture.
        if (mCurrentPhotoPath == null || mCurrentPhotoPath.isEmpty() || mCurrentPhotoPath.equals("")) {
            Toaster.show(edt_farmer_idnumber, getString(R.string.photo_required));
            return false;
        }
        return true;
    }

    /**
     * Builds a Farmer from the fields set by proceed and validateInputs and inserts it locally.
     * sync status 0 and farmer id 0 mark it as not yet on the server.
     */
    public void offlineRegister() {
        Farmer farmer = new Farmer();
        farmer.setFirstname(firstname);
        farmer.setLastname(lastname);
        farmer.setId_type(id_ownership_option);
        farmer.setIdnumber(idnum);
        farmer.setNo_id_reason(no_id_reason_str);
        farmer.setPhone(farmer_phone_prefix_picker.getFullNumberWithPlus());
        farmer.setEmailAddress(email_address);
        farmer.setProfilePhoto(mCurrentPhotoPath);
        farmer.setGender(sgender);
        farmer.setDob(dob);
        farmer.setLandOwnership(land_ownership);
        farmer.setAcarage(acrearage);
        farmer.setUnits(sunits);
        farmer.setHomeOwnership(home_ownership);
        farmer.setAddress(address);
        farmer.setCpgId(cpg_id);
        farmer.setFarmergroupRole(farmer_role_id);
        farmer.setS4t(s4t);
        farmer.setHouseHold(household);
        farmer.setHouseHoldRelationship(house_hold_rship);
        farmer.setEducationLevel(education_level);
        farmer.setLiteracyLevel(literacy_level);
        farmer.setDisability(disability);
        farmer.setDisabilityType(disability_type);
        farmer.setNext_of_kin(next_of_kin);
        // User type 1 matches the "user_type" value the online upload sends.
        farmer.setUserType(1);
        farmer.setVillageId(PrefManager.getUser().getVillageId());
        farmer.setOfficerid(PrefManager.getUser().getUserId());
        // Concatenating with "" turns the double coordinates from MyApp into text.
        farmer.setLatitude(""+ MyApp.getLatitude());
        farmer.setLongitude(""+ MyApp.getLongitude());
        farmer.setSyncStatus(0);
        farmer.setFarmerId(0);
        farmer.setOfflineCpgId(offline_cpg_id);
        farmer.setOfflineHhId(offline_hh_id);
        farmer.setOfflines4tId(offline_s4t_id);
        // Offline key made of the officer's user id, "_fmr_" and the current epoch milliseconds;
        // user 12 at 1700000000000 ms gives "12_fmr_1700000000000".
        farmer.setFarmerOfflineId(PrefManager.getUser().getUserId() + "_fmr_" + new Date().getTime());
        // createFarmer returns the new row id, which is shown in the success message before the
        // farmer list opens and this screen closes.
        long farmer_id = db.createFarmer(farmer);
        Toaster.show(findViewById(R.id.lrootview), "Farmer #" + farmer_id + " Successfully Registered", Snackbar.LENGTH_INDEFINITE);
        startActivity(new Intent(this, FarmerListActivityActivity.class));
        finish();
    }

    /**
     * Field initializers run on the UI thread when proceed creates the task. Village, full phone,
     * photo file name and a location fix are captured then, and doInBackground uses them later.
     */
    private class RegisterNewFarmer extends AsyncTask<String, Void, String> {
        String url = "https://farmregistry.example/index.php/app/ebslpi/farmer";
        int village_id = PrefManager.getUser().getVillageId();
        ProgressDialog dialog;
        String phone_complete = farmer_phone_prefix_picker.getFullNumberWithPlus();
        /**
         * The uploaded file name is the last segment of the original path, so "/a/b/p.jpg" gives
         * "p.jpg", even though the bytes sent may come from the compressed copy.
         */
        String filename = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1);
        double longitude = 0, latitude = 0;
        /**
         * May be null, in which case doInBackground falls back to PrefManager's last known
         * location.
         */
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(NewFarmerActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            dialog = new ProgressDialog(NewFarmerActivity.this);
            dialog.setMessage(getString(R.string.uploading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            int jpegQuality = 50;
            // Uses the live fix if there was one, and otherwise the coordinates saved in
            // PrefManager.
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }else{
                latitude =PrefManager.getLastKnownLocation().getLatitude();
                longitude =PrefManager.getLastKnownLocation().getLongitude();
            }

            File sourceFile = new File(mCurrentPhotoPath);
            final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

            try {
                // Scale the image so that its longer side is 780px
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());
                int inWidth = bitmap.getWidth();
                int inHeight = bitmap.getHeight();

                int outWidth;
                int outHeight;

                // The longer side becomes 780 and the shorter side is scaled with integer
                // division. 4000x3000 gives 780x585, because 3000*780/4000 = 585. 3000x4000 gives
                // 585x780. A square image takes the else branch and becomes 780x780. Images
                // smaller than 780 are enlarged.
                if (inWidth > inHeight) {
                    outWidth = 780;
                    outHeight = (inHeight * 780) / inWidth;
                } else {
                    outHeight = 780;
                    outWidth = (inWidth * 780) / inHeight;
                }

                // Filtering is off, so scaling uses nearest-pixel sampling.
                Bitmap bout = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);

                // save image
                OutputStream fOut;

                // The compressed JPEG is written to a copy in the app's cache, so the multipart
                // body built below sends the reduced image and the original stays as it was.
                File compressedFile = new File(getCacheDir(), sourceFile.getName());
                fOut = new BufferedOutputStream(new FileOutputStream(compressedFile));
                // Writes JPEG at quality 50 into the cache copy; the stream is flushed and closed
                // before the file is used.
                bout.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fOut);
                fOut.flush();
                fOut.close();
                // Only after a successful write does the upload switch to the compressed copy. If
                // any step above throws, sourceFile still points at the original, and the full
                // image is sent instead.
                sourceFile = compressedFile;

                // Frees the pixel memory of both bitmaps now rather than waiting for garbage
                // collection.
                bitmap.recycle();
                bout.recycle();

            } catch (Throwable t) {
                Log.e("ERROR", "Error compressing file.");
                t.printStackTrace();
            }

            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("profile_photo", filename, RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                    .addFormDataPart("fname", firstname)
                    .addFormDataPart("lname", lastname)
                    .addFormDataPart("phone", phone_complete)
                    .addFormDataPart("idnum", idnum)
                    .addFormDataPart("cpg", cpg_id + "")
                    .addFormDataPart("village", village_id + "")
                    .addFormDataPart("gender", sgender + "")
                    .addFormDataPart("age", sage + "")
                    .addFormDataPart("units", sunits + "")
                    .addFormDataPart("acrearage", acrearage)
                    .addFormDataPart("lat", latitude + "")
                    .addFormDataPart("long", longitude + "")
                    .addFormDataPart("email", email_address)
                    .addFormDataPart("land_ownership", land_ownership + "")
                    .addFormDataPart("dob", dob)
                    .addFormDataPart("home_ownership", home_ownership + "")
                    .addFormDataPart("address", address)
                    .addFormDataPart("s4t", s4t + "")
                    .addFormDataPart("household", household + "")
                    .addFormDataPart("house_hold_rship", house_hold_rship + "")
                    .addFormDataPart("education_level", education_level + "")
                    .addFormDataPart("literacy_level", literacy_level + "")
                    .addFormDataPart("disability", disability + "")
                    .addFormDataPart("disability_type", disability_type + "")
                    .addFormDataPart("user_type", "1")
                    .addFormDataPart("officer", PrefManager.getUser().getUserId() + "")
                    .addFormDataPart("nextofkin", next_of_kin)
                    .addFormDataPart("id_possession", id_ownership_option + "")
                    .addFormDataPart("no_id_reason", no_id_reason_str)
                    .addFormDataPart("farmer_group_role", farmer_role_id + "")
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            // Returns the body text only for a 2xx status. Any other status closes the response
            // and returns null, and an IOException is logged and also gives null.
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Skips dismissing when the activity is already destroyed, because that window no
            // longer exists.
            if (!isDestroyed()) dialog.dismiss();
            try {
                JSONObject Jobject = new JSONObject(response);
                Boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error) {
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                } else {
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                    startActivity(new Intent(NewFarmerActivity.this, FarmerListActivityActivity.class));
                    finish();
                    PrefManager.setReload(true);
                }

            } catch (Exception e) {
                Toaster.show(findViewById(R.id.lrootview), "Error occured During posting "+e.toString(), Snackbar.LENGTH_INDEFINITE);
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Loads households for the spinner. Group leaders (type 7) get those tied to their user id,
     * and other users get those for their village. The URL is chosen in onPreExecute, before
     * doInBackground reads it.
     */
    private class getHouseholds extends AsyncTask<String, Void, String> {
        String url;
        int site_id = 2, village_id = PrefManager.getUser().getVillageId();

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (PrefManager.getUserType() == 7) {
                url = "https://farmregistry.example/index.php/app/ebslpi/households_by_group_leader?userid="+PrefManager.getUser().getUserId();
            } else {
                url = "https://farmregistry.example/index.php/app/ebslpi/households?villageid=" + village_id;
            }
            dialog = new ProgressDialog(NewFarmerActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
            PrefManager.getLangCode();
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
                    Log.e(TAG, "Response " + response_);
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
            if (!isDestroyed()) dialog.dismiss();

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);
                    if (main_response.length() > 0) {
                        households.clear();
                        households.add(new Item(0, getString(R.string.select_household)));
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            int hhId = Jobject.getInt("id");
                            String hhName = Jobject.getString("name");
                            Item hh = new Item();
                            hh.setItemId(hhId);
                            hh.setItemName(hhName);
                            households.add(hh);
                        }
                        households_adapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e(TAG, "Unable to get House Holds From server");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error " + e);
            }
        }
    }

    /**
     * Loads S4Ts the same way as getHouseholds: by group leader user id for type 7 and by village
     * otherwise.
     */
    private class getS4ts extends AsyncTask<String, Void, String> {
        String url;
        int site_id = 2, village_id = PrefManager.getUser().getVillageId();

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (PrefManager.getUserType() == 7) {
                url = "https://farmregistry.example/index.php/app/ebslpi/s4ts_by_group_leader?userid="+PrefManager.getUser().getUserId();
            } else {
                url = "https://farmregistry.example/index.php/app/ebslpi/s4ts?villageid=" + village_id;
            }

            dialog = new ProgressDialog(NewFarmerActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
            PrefManager.getLangCode();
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
                    Log.e(TAG, "Response " + response_);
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
            if (!isDestroyed()) dialog.dismiss();

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);
                    if (main_response.length() > 0) {
                        s4ts.clear();
                        s4ts.add(new Item(0, getString(R.string.no_st)));
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            int s4tId = Jobject.getInt("id");
                            String s4tName = Jobject.getString("name");
                            Item s4tItem = new Item();
                            s4tItem.setItemId(s4tId);
                            s4tItem.setItemName(s4tName);
                            s4ts.add(s4tItem);
                        }
                        s4ts_adapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e(TAG, "Unable to get S4Ts from Server");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error " + e);
            }
        }
    }

    /**
     * Loads farmer groups by village only. The URL is fixed when the task is constructed, after
     * village_id is initialized above it.
     */
    private class getCpgs extends AsyncTask<String, Void, String> {
        int site_id = 2, village_id = PrefManager.getUser().getVillageId();

        ProgressDialog dialog;
        String url = "https://farmregistry.example/index.php/app/ebslpi/farmer_groups?villageid=" + village_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewFarmerActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
            PrefManager.getLangCode();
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
                    Log.e(TAG, "Response " + response_);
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
            if (!isDestroyed()) dialog.dismiss();
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);
                    if (main_response.length() > 0) {
                        cpgs.clear();
                        cpgs.add(new Item(0, getString(R.string.select_farmer_group)));
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            int cpgId = Jobject.getInt("id");
                            String cpgName = Jobject.getString("name");
                            Item cpg = new Item();
                            cpg.setItemId(cpgId);
                            cpg.setItemName(cpgName);
                            cpgs.add(cpg);
                        }
                        cpg_adapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e(TAG, "Unable to get Farmer Groups from server");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error " + e);
            }
        }
    }

    /**
     * Creates an empty, uniquely named JPEG file in the app's external pictures folder for the
     * camera to write into. mCurrentPhotoPath is set here, before the camera returns, and cleared
     * in onActivityResult when the camera is cancelled.
     */
    private File createImageFile() throws IOException {

        // createTempFile adds random characters between the prefix and ".jpg", so two captures in
        // the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Choices are matched by their display text, so renaming an option label also changes which
     * branch it takes. The camera uses request code 0 and the gallery request code 1, as
     * onActivityResult expects.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.select_option));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is launched only if some app can handle the capture intent and
                    // the target file was created; otherwise the tap does nothing.
                    if (takePicture.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException e) {
                            Log.e(TAG, "IOException");
                        }
                        if (photoFile != null) {
                            // The authority string must match a FileProvider the app declares, or
                            // getUriForFile throws IllegalArgumentException. The camera writes the
                            // full-size image into photoFile through this URI.
                            Uri photoURI = FileProvider.getUriForFile(NewFarmerActivity.this, "com.selretec.ebslwvt.provider", photoFile);
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePicture, 0);
                        }
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * A camera result that is not OK clears the path first, so the empty file created for the
     * capture cannot pass validation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == 0 && resultCode != RESULT_OK) {
            mCurrentPhotoPath = "";
        }
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK) {
                        try {
                            // Decodes a reduced bitmap for the preview. The first decode reads
                            // only the size, and scaleFactor is the smaller ratio to the view
                            // size: a 4000x3000 photo in a 200x200 view gives min(20, 15) = 15,
                            // which the decoder rounds down to 8 because it samples in powers of
                            // two. If the view has not been laid out, its size is 0, and the
                            // division throws, which is caught here.
                            int targetW = PhotoPreview.getWidth();
                            int targetH = PhotoPreview.getHeight();

                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bmOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                            int photoW = bmOptions.outWidth;
                            int photoH = bmOptions.outHeight;

                            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                            bmOptions.inJustDecodeBounds = false;
                            bmOptions.inSampleSize = scaleFactor;
                            bmOptions.inPurgeable = true;

                            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

                            bitmap = MyApp.rotateImageIfRequired(this, bitmap, mCurrentPhotoPath);

                            PhotoPreview.setImageBitmap(bitmap);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    // Gallery pick: the MediaStore DATA column is queried, and
                    // MyApp.pickedImagePath turns the cursor and URI into a file path. If the
                    // query returns no cursor, the earlier photo path stays.
                    if (resultCode == RESULT_OK && null != imageReturnedIntent) {
                        Uri selectedImage = imageReturnedIntent.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                         // Condition to Avoid NullPointerException when image is not selected
                        if (selectedImage != null) {
                            Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                             if (cursor != null) {
                                cursor.moveToFirst();
                                mCurrentPhotoPath = MyApp.pickedImagePath(this, cursor, selectedImage);
                                 // The picked image is shown decoded at full size, without the
                                 // sampling used for camera shots.
                                 PhotoPreview.setImageBitmap(BitmapFactory.decodeFile(mCurrentPhotoPath));
                                 cursor.close();
                             }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Requests the camera permission unless Android says a rationale should be shown, which
     * happens after an earlier denial; in that case nothing is asked or shown.
     */
    public void EnableRuntimePermissionToAccessCamera() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(NewFarmerActivity.this, Manifest.permission.CAMERA)) {
            // No rationale is shown; the permission is not requested again here.
        } else {
            ActivityCompat.requestPermissions(NewFarmerActivity.this, new String[]{Manifest.permission.CAMERA}, RequestPermissionCode);
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it asks for it, unless a
     * rationale is due, and returns false.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // No rationale is shown; the permission is not requested again here.
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {
        super.onRequestPermissionsResult(RC, per, PResult);

        // The camera and location requests are told apart by their request codes. An empty result
        // array, as happens when the request is interrupted, is treated as a denial in both cases
        // and shows a toast.
        switch (RC) {

            case RequestPermissionCode:

                if (PResult.length <= 0 || PResult[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();

                }
                break;
            case MY_PERMISSIONS_REQUEST_LOCATION:
                if (PResult.length > 0
                        && PResult[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    Toast.makeText(this, "Location Permission Denied.", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }

}
