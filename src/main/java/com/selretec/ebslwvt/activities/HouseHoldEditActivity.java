/*
 * Lets a field officer review and complete a farmer's business record, then post it to a remote
 * form endpoint. onCreate fills every input from the launching Intent and the local database, and
 * it locks each field or spinner that already holds a value. proceed copies the current inputs
 * into the activity's fields and validates them. It then runs one of two background tasks:
 * UpdateFarmer when the record has a server id, or RegisterNewFarmer after a confirmation dialog
 * when the id is 0. Both tasks read those shared fields directly, so the copy step in proceed must
 * finish before either task starts. The options menu also lets the officer share the record as an
 * HTML table, open settings or log out.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.LoginActivity;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HouseHoldEditActivity extends AppCompatActivity {
    /**
     * Request code constant, declared public; nothing in this class reads it.
     */
    public static final int RequestPermissionCode = 1;
    Button CapturePhoto;
    ImageView PhotoPreview;
    Toolbar toolbar;
    @BindView(R.id.cpg_spinner)
    Spinner cpgSpinner;
    @BindView(R.id.gender_spinner)
    Spinner genderSpinner;
    @BindView(R.id.age_spinner)
    Spinner ageSpinner;
    @BindView(R.id.acrage_unit)
    Spinner unitSpinner;
    @BindView(R.id.farmer_acrearange)
    EditText edt_acres;
    @BindView(R.id.num_of_trees)
    EditText edt_trees;
    @BindView(R.id.num_of_employees)
    EditText edt_employees;
    @BindView(R.id.biz_name)
    EditText edt_biz_name;
    @BindView(R.id.address)
    EditText edt_address;

    @BindView(R.id.assets_and_value)
    EditText edt_assets;
    @BindView(R.id.et_phone)
    EditText edt_phone;
    @BindView(R.id.et_email_address)
    EditText edt_email_address;
    @BindView(R.id.officer_last_name)
    EditText edt_lname;

    @BindView(R.id.farmer_idnumber)
    EditText edt_idnum;
    @BindView(R.id.officer_first_name)
    EditText edt_fname;

    @BindView(R.id.top_crop_1)
    Spinner topCrop1Spinner;
    @BindView(R.id.top_crop_2)
    Spinner topCrop2Spinner;
    @BindView(R.id.top_crop_3)
    Spinner topCrop3Spinner;
    @BindView(R.id.b_acc_name)
    EditText edt_bank_acc_name;
    @BindView(R.id.b_acc_number_2)
    EditText edt_b_acc_number_2;
    @BindView(R.id.b_acc_number)
    EditText edt_bank_acc_number;
    @BindView(R.id.b_branch)
    EditText edt_bank_branch;
    @BindView(R.id.b_bank_name)
    EditText edt_bank_name;
    @BindView(R.id.m_acc_name)
    EditText edt_m_acc_name;
    @BindView(R.id.m_acc_number)
    EditText edt_m_acc_number;
    @BindView(R.id.m_provider)
    EditText edt_m_provider;
    @BindView(R.id.m_id_number)
    EditText edt_m_id_number;
    @BindView(R.id.top_poultry_1)
    Spinner topPoultry1Spinner;
    @BindView(R.id.top_poultry_2)
    Spinner topPoultry2Spinner;
    @BindView(R.id.top_livestock_1)
    Spinner topLivestock1Spinner;
    @BindView(R.id.top_livestock_2)
    Spinner topLivestock2Spinner;

    @BindView(R.id.top_crop_1_acreage)
    EditText edt_crop_1_acreage;
    @BindView(R.id.top_crop_2_acreage)
    EditText edt_crop_2_acreage;
    @BindView(R.id.top_crop_3_acreage)
    EditText edt_crop_3_acreage;
    @BindView(R.id.top_poultry_1_num)
    EditText edt_poultry_1_num;
    @BindView(R.id.top_poultry_2_num)
    EditText edt_poultry_2_num;
    @BindView(R.id.top_livestock_1_num)
    EditText edt_livestock_1_num;
    @BindView(R.id.top_livestock_2_num)
    EditText edt_livestock_2_num;

    @BindView(R.id.next_of_kin)
    EditText edt_next_of_kin;


    /**
     * fname, lname and idnumber keep the values passed in the Intent and are used for display and
     * sharing. firstname, lastname and idnum are re-read from the inputs in validateStaffInputs
     * and are the values sent to the server.
     */
    private String fname, lname,firstname,lastname, idnumber,next_of_kin,livestock1Num,livestock2Num,poultry1Num,poultry2Num, idnum;
    /**
     * cpg holds the CPG id passed in the Intent and drives preselection and locking. stgender,
     * age, sunits and the crop, poultry and livestock ids are overwritten with the selected item
     * ids in proceed.
     */
    private int cpg,stgender, age, farmer_id, sunits,crop1,crop2,crop3,poultry1,poultry2,livestock1,livestock2;
    /**
     * Row id of the locally saved copy, read only when farmer_id is 0, and used after a successful
     * registration to delete that local row.
     */
    private int local_id;
    private String TAG="eBSLWVT";
    /**
     * CPG id chosen in the spinner at submit time, which can differ from the stored cpg when the
     * spinner was left enabled.
     */
    private int cpg_id;
    private String phone;
    private String acres;
    private String trees;
    private String employees;
    private String business;
    private String address;

    /**
     * Backing lists for the spinners. Each list is filled once in onCreate and wrapped by the
     * matching adapter, so an item's position in the list is its spinner position.
     */
    private List<Item> cpgs = new ArrayList<>();
    private CustomSpinnerAdapter cpg_adapter;
    private List<Item> gender = new ArrayList<>();
    private CustomSpinnerAdapter gender_adapter;
    private List<Item> ages = new ArrayList<>();
    private CustomSpinnerAdapter age_adapter;
    private List<Item> units = new ArrayList<>();
    private CustomSpinnerAdapter unit_adapter;
    /**
     * Phone as passed in the Intent and shown in the phone input. The phone field below is the
     * cleaned value actually sent.
     */
    private String stphone;

    DatabaseHelper db;
    /**
     * Shared HTTP client from the application class, used by both background tasks on their worker
     * threads.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    /**
     * Each adapter in this group is set on two or three spinners, so those spinners list the same
     * items and are read back through the same adapter.
     */
    private CustomSpinnerAdapter crops_adapter;
    private CustomSpinnerAdapter poultry_adapter;
    private CustomSpinnerAdapter livestock_adapter;
    private List<Item> crops = new ArrayList<>();
    private List<Item> poultry_list = new ArrayList<>();
    private List<Item> livestock_list = new ArrayList<>();

    private String m_account_name;
    private String m_account_number;
    private String m_provider;
    private String m_id_num;
    private String bank_account_name;
    private String bank_account_number;
    private String bank_branch;
    private String bank_name;
    /**
     * Text of the second bank account input. It must equal bank_account_number for validation to
     * pass.
     */
    private String confirm_bank_account;
    private String email_address;
    private String longitude,latitude;
    private String assets;
    private String crop1Acrearage;
    private String crop2Acrearage;
    private String crop3Acrearage;
    /**
     * Local path of the farmer's photo from the Intent. RegisterNewFarmer uses it to build the
     * upload file name and the image part.
     */
    private String photo_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_hold_edit);

        // Binding has to come after setContentView so that every @BindView field resolves to a
        // view in this layout. Without it, the setText calls below would hit null fields.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Shows the Up arrow in the toolbar. Pressing it arrives as android.R.id.home in
        // onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Every string extra read below must be present in the Intent, because each one is
        // dereferenced by an equals call further down. Integer extras that are missing come back
        // as 0, which the code treats as "no value".
        farmer_id = getIntent().getExtras().getInt("id");
        fname = getIntent().getStringExtra("fname");
        lname = getIntent().getStringExtra("lname");
        stphone = getIntent().getStringExtra("phone");
        // When the photo extra is absent, photo_url loses its empty-string default and becomes
        // null.
        photo_url = getIntent().getStringExtra("photo");
        idnumber = getIntent().getStringExtra("idnum");
        cpg = getIntent().getExtras().getInt("cpg");
        stgender = getIntent().getExtras().getInt("gender");
        age = getIntent().getExtras().getInt("age");
        sunits = getIntent().getExtras().getInt("units");
        acres = getIntent().getStringExtra("acres");
        trees = getIntent().getStringExtra("tress");
        employees = getIntent().getStringExtra("employees");
        business = getIntent().getStringExtra("business");
        address = getIntent().getStringExtra("address");
        next_of_kin = getIntent().getStringExtra("next_of_kin");
        assets = getIntent().getStringExtra("assets");
        email_address = getIntent().getStringExtra("email");


        bank_account_name = getIntent().getStringExtra("bank_account_name");
        bank_account_number = getIntent().getStringExtra("bank_account_number");
        bank_branch = getIntent().getStringExtra("bank_branch");
        bank_name = getIntent().getStringExtra("bank_name");
        m_account_name = getIntent().getStringExtra("m_account_name");
        m_account_number = getIntent().getStringExtra("m_account_number");
        m_provider = getIntent().getStringExtra("m_provider");
        m_id_num = getIntent().getStringExtra("m_id_num");

        setTitle(getString(R.string.business_details_update));

        // A farmer_id of 0 marks a record saved only on the device. Only such records carry
        // coordinates and a local row id, both needed later by RegisterNewFarmer.
        if (farmer_id == 0){
            longitude = getIntent().getStringExtra("longitude");
            latitude = getIntent().getStringExtra("latitude");
            local_id = getIntent().getExtras().getInt("local_id");
        }

        // From here on, each input follows the same rule: show the passed value, and lock the
        // input when that value is not empty. Names and phone are made non-focusable, while the
        // other inputs are disabled. Empty values stay editable so the officer can complete them.
        edt_fname.setText(fname);
        if (!fname.equals("")) {
            edt_fname.setFocusable(false);
        }

        edt_lname.setText(lname);
        if (!lname.equals("")) {
            edt_lname.setFocusable(false);
        }

        edt_phone.setText(stphone);
        if (!stphone.equals("")) {
            edt_phone.setFocusable(false);
        }
        edt_idnum.setText(idnumber);
        // The ID number is also left editable when it is "0", so a placeholder id can still be
        // corrected.
        if (!idnumber.equals("") && !idnumber.equals("0")) {
            edt_idnum.setEnabled(false);
        }

        edt_acres.setText(acres);
        if (!acres.equals("")) {
            edt_acres.setEnabled(false);
        }

        edt_trees.setText(trees);
        if (!trees.equals("")) {
            edt_trees.setEnabled(false);
        }
        edt_employees.setText(employees);
        if (!employees.equals("")) {
            edt_employees.setEnabled(false);
        }

        edt_biz_name.setText(business);
        if (!business.equals("")) {
            edt_biz_name.setEnabled(false);
        }

        edt_address.setText(address);
        if (!address.equals("")) {
            edt_address.setEnabled(false);
        }

        edt_next_of_kin.setText(next_of_kin);
        if (!next_of_kin.equals("")) {
            edt_next_of_kin.setEnabled(false);
        }

        edt_assets.setText(assets);
        if (!assets.equals("")) {
            edt_assets.setEnabled(false);
        }

        edt_email_address.setText(email_address);
        if (!email_address.equals("")) {
            edt_email_address.setEnabled(false);
        }

        edt_bank_acc_name.setText(bank_account_name);
        if (!bank_account_name.equals("")) {
            edt_bank_acc_name.setEnabled(false);
        }

        edt_bank_acc_number.setText(bank_account_number);
        if (!bank_account_number.equals("")) {
            edt_bank_acc_number.setEnabled(false);
        }
        // The confirmation input is pre-filled with the same account number, so a record that
        // already has one passes the match check in validateStaffInputs unchanged.
        edt_b_acc_number_2.setText(bank_account_number);
        if (!bank_account_number.equals("")) {
            edt_b_acc_number_2.setEnabled(false);
        }

        edt_bank_branch.setText(bank_branch);
        if (!bank_branch.equals("")) {
            edt_bank_branch.setEnabled(false);
        }

        edt_bank_name.setText(bank_name);
        if (!bank_name.equals("")) {
            edt_bank_name.setEnabled(false);
        }

        edt_m_acc_name.setText(m_account_name);
        if (!m_account_name.equals("")) {
            edt_m_acc_name.setEnabled(false);
        }

        edt_m_acc_number.setText(m_account_number);
        if (!m_account_number.equals("")) {
            edt_m_acc_number.setEnabled(false);
        }
        edt_m_provider.setText(m_provider);
        if (!m_provider.equals("")) {
            edt_m_provider.setEnabled(false);
        }

        edt_m_id_number.setText(m_id_num);
        if (!m_id_num.equals("")) {
            edt_m_id_number.setEnabled(false);
        }


        // The CPG list comes from the local database, and an extra "No Cpg" entry with id 0 is
        // appended at the end. Adding it after the query keeps the database items in their
        // returned order.
        db = new DatabaseHelper(this);
        cpgs = db.getAllCpgs();
        Item item0 = new Item();
        item0.setItemId(0);
        item0.setItemName("No Cpg");
        cpgs.add(item0);
        cpg_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, cpgs);
        cpgSpinner.setAdapter(cpg_adapter);

        // Preselect the stored value
        for (int i = 0; i < cpg_adapter.getCount(); i++) {
            // Matches by item id rather than position. If no item has the stored id, the spinner
            // stays at its default first position. For example, a stored cpg of 0 selects "No
            // Cpg", unless a database row also has id 0.
            if (cpg_adapter.getItem(i).getItemId() == cpg) {
                cpgSpinner.setSelection(i);
                break;
            }
        }
        // The spinner is locked only for a positive stored id. A record with cpg 0 can still pick
        // a group before submitting.
        if (cpg>0){
            cpgSpinner.setEnabled(false);
        }


        /*
                        Gender spinner
         */

        gender.add(new Item(1, getString(R.string.male)));
        // Gender ids are 1 and 2. A stored gender of 0 matches neither, so Male at position 0 is
        // shown, the spinner stays enabled, and submitting sends 1 unless the officer changes it.
        gender.add(new Item(2, getString(R.string.female)));

        gender_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, gender);
        genderSpinner.setAdapter(gender_adapter);

        // Preselect the stored value
        for (int i = 0; i < gender_adapter.getCount(); i++) {
            if (gender_adapter.getItem(i).getItemId() == stgender) {
                genderSpinner.setSelection(i);
                break;
            }
        }

        if (stgender> 0){
            genderSpinner.setEnabled(false);
        }


        /*
                        Age spinner
         */
        ages.add(new Item(1, "Adolescent (below 17 years)"));
        // Age bands carry ids 1 to 6. proceed sends the selected id, not the label; the label is
        // used only when sharing.
        ages.add(new Item(2, "Youth (18-24 years)"));
        ages.add(new Item(3, "Young Adult (25-35 years)"));
        ages.add(new Item(4, "Adult (36-54 years)"));
        ages.add(new Item(5, "Retired (55-70 years)"));
        ages.add(new Item(6, "Senior Citizen (Above 71 years)"));

        age_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, ages);
        ageSpinner.setAdapter(age_adapter);

        // Preselect the stored value

        for (int i = 0; i < age_adapter.getCount(); i++) {
            if (age_adapter.getItem(i).getItemId() == age) {
                ageSpinner.setSelection(i);
                break;
            }
        }

        // As with gender, an age of 0 leaves the first band shown and the spinner editable.
        if (age> 0){
            ageSpinner.setEnabled(false);
        }

        /*
                        Acerage units spinner
         */

        units.add(new Item(1, "Hectares"));
        // Unit ids 1 to 3 are what the server receives in the units field. The label text is used
        // only in the shared acreage line.
        units.add(new Item(2, "Acres"));
        units.add(new Item(3, "Ares"));

        unit_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, units);
        unitSpinner.setAdapter(unit_adapter);

        // Preselect the stored value

        for (int i = 0; i < unit_adapter.getCount(); i++) {
            if (unit_adapter.getItem(i).getItemId() == sunits) {
                unitSpinner.setSelection(i);
                break;
            }
        }
        // A positive stored unit locks the spinner, so the acreage value and its unit stay paired
        // as passed in the Intent.
        if (sunits > 0){
            unitSpinner.setEnabled(false);
        }

        /*
                        Top Crop spinners
         */
        Item item = new Item();
        // Crop choices begin with a placeholder of id 0. Several category lists for the current
        // language are then appended in the order of the calls, with the category ids passed as
        // they stand.
        item.setItemId(0);
        item.setItemName("Select Crop");
        crops.add(item);
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(),6));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(),7));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(),21));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(),22));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(),24));
        crops.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(),25));


        // One adapter serves all three crop spinners. None of them is preselected, so each starts
        // on the placeholder, and proceed sends crop id 0 for any spinner left untouched.
        crops_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, crops);
        topCrop1Spinner.setAdapter(crops_adapter);
        topCrop2Spinner.setAdapter(crops_adapter);
        topCrop3Spinner.setAdapter(crops_adapter);

        // Poultry uses the same pattern as crops: a placeholder with id 0 followed by one
        // category, shared by both poultry spinners.
        Item item_poultry = new Item();
        item_poultry.setItemId(0);
        item_poultry.setItemName("Select Poultry");
        poultry_list.add(item_poultry);
        poultry_list.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(),27));
        poultry_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, poultry_list);
        topPoultry1Spinner.setAdapter(poultry_adapter);
        topPoultry2Spinner.setAdapter(poultry_adapter);

        // Livestock uses the same pattern: a placeholder with id 0 followed by one category,
        // shared by both livestock spinners.
        Item item_livestock = new Item();
        item_livestock.setItemId(0);
        item_livestock.setItemName("Select Livestock");
        livestock_list.add(item_livestock);
        livestock_list.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(),11));
        livestock_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, livestock_list);
        topLivestock1Spinner.setAdapter(livestock_adapter);
        topLivestock2Spinner.setAdapter(livestock_adapter);

    }

    @OnClick(R.id.registration)
    public void proceed(){
        // Each spinner's selected position is mapped back to the item id through its own adapter.
        // This works because every adapter was built on the list whose order defines the spinner's
        // positions.
        int cpg_position = cpgSpinner.getSelectedItemPosition();
        Item gp = cpg_adapter.getItem(cpg_position);
        cpg_id = gp.getItemId();
        int gppos = genderSpinner.getSelectedItemPosition();
        stgender = gender_adapter.getItem(gppos).getItemId();
        int agepos = ageSpinner.getSelectedItemPosition();
        age = age_adapter.getItem(agepos).getItemId();
        int type_pos = unitSpinner.getSelectedItemPosition();
        sunits = unit_adapter.getItem(type_pos).getItemId();

        // The text inputs are copied into fields before validation runs. validateStaffInputs
        // checks acres, trees, employees and the two bank account values from these copies, so
        // this order is required.
        acres = edt_acres.getEditableText().toString();
        trees = edt_trees.getEditableText().toString();
        employees = edt_employees.getEditableText().toString();
        business = edt_biz_name.getEditableText().toString();
        address = edt_address.getEditableText().toString();

        email_address = edt_email_address.getEditableText().toString();
        next_of_kin = edt_next_of_kin.getEditableText().toString();
        assets = edt_assets.getEditableText().toString();
        bank_account_name = edt_bank_acc_name.getEditableText().toString();
        bank_account_number = edt_bank_acc_number.getEditableText().toString();
        confirm_bank_account = edt_b_acc_number_2.getEditableText().toString();
        bank_branch = edt_bank_branch.getEditableText().toString();
        bank_name = edt_bank_name.getEditableText().toString();
        m_account_name = edt_m_acc_name.getEditableText().toString();
        m_account_number = edt_m_acc_number.getEditableText().toString();
        m_provider = edt_m_provider.getEditableText().toString();
        m_id_num = edt_m_id_number.getEditableText().toString();

        // A spinner left on its placeholder yields id 0 for that crop, poultry or livestock slot.
        crop1 = crops_adapter.getItem(topCrop1Spinner.getSelectedItemPosition()).getItemId();
        crop2 = crops_adapter.getItem(topCrop2Spinner.getSelectedItemPosition()).getItemId();
        crop3 = crops_adapter.getItem(topCrop3Spinner.getSelectedItemPosition()).getItemId();
        poultry1 = poultry_adapter.getItem(topPoultry1Spinner.getSelectedItemPosition()).getItemId();
        poultry2 = poultry_adapter.getItem(topPoultry2Spinner.getSelectedItemPosition()).getItemId();
        livestock1 = livestock_adapter.getItem(topLivestock1Spinner.getSelectedItemPosition()).getItemId();
        livestock2 = livestock_adapter.getItem(topLivestock2Spinner.getSelectedItemPosition()).getItemId();


        // Quantity and acreage texts are sent as typed, including empty strings. Nothing here
        // checks that they are numbers.
        crop1Acrearage = edt_crop_1_acreage.getEditableText().toString();
        crop2Acrearage = edt_crop_2_acreage.getEditableText().toString();
        crop3Acrearage = edt_crop_3_acreage.getEditableText().toString();
        poultry1Num = edt_poultry_1_num.getEditableText().toString();
        poultry2Num = edt_poultry_2_num.getEditableText().toString();
        livestock1Num = edt_livestock_1_num.getEditableText().toString();
        livestock2Num = edt_livestock_2_num.getEditableText().toString();

        // Submission happens only when validation passes and a network is available. Without a
        // network, this method returns with no message shown.
        if (validateStaffInputs()) {
            if (MyApp.hasNetwork()) {
                // Farmers saved only locally are registered online first
                if (farmer_id == 0){
                    AlertDialog.Builder alert;
                    // On Lollipop and later, the dialog uses the platform Material alert theme;
                    // older versions use the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        alert = new AlertDialog.Builder(HouseHoldEditActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        alert = new AlertDialog.Builder(HouseHoldEditActivity.this);
                    }
                    // The dialog has only a positive button. Dismissing it any other way leaves
                    // the record unsent and the activity open.
                    alert.setTitle("Move Farmer Online").setMessage("This Farmer not synced online, click proceed to record the former details").setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new RegisterNewFarmer().execute();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();

                }else {
                    // A record that already has a server id is updated in place. The phone,
                    // coordinates and photo are not part of this request.
                    new UpdateFarmer().execute();
                }


            }
        }

    }


    public boolean validateStaffInputs() {
        // Leading zeros are stripped before the length check. For example, "0712345" becomes
        // "712345" (6 characters) and passes, while "0123" becomes "123" and fails the minimum of
        // 5.
        phone = edt_phone.getEditableText().toString().replaceAll("^0*", "");
        // Checks run in a fixed order, and the first failure shows its message next to the related
        // input and returns false. Later checks are then skipped.
        if (phone.length() < 5) {
            Toaster.show(edt_phone,getString(R.string.wrong_phone));
            return false;
        }
        firstname = edt_fname.getEditableText().toString();
        if (firstname.length() < 1) {
            Toaster.show(edt_fname,getString(R.string.wrong_fname));
            return false;
        }
        // acres, trees and employees were read by proceed, so these three checks depend on proceed
        // running first.
        if (acres.length() < 1) {
            Toaster.show(edt_acres,getString(R.string.empty_acres));
            return false;
        }
        if (trees.length() < 1) {
            Toaster.show(edt_trees,getString(R.string.empty_trees));
            return false;
        }
        if (employees.length() < 1) {
            Toaster.show(edt_employees,getString(R.string.empty_emplyees));
            return false;
        }
        lastname = edt_lname.getEditableText().toString();
        if (lastname.length() < 1) {
            Toaster.show(edt_lname,getString(R.string.wrong_lname));
            return false;
        }
        idnum = edt_idnum.getEditableText().toString();
        // An ID number needs at least 6 characters. A pre-filled "0" therefore fails here unless
        // the officer replaces it.
        if (idnum.length() < 6) {
            Toaster.show(edt_idnum,getString(R.string.wrong_idnum));
            return false;
        }
        // Exact string comparison, so two empty account inputs count as matching and pass.
        if (! bank_account_number.equals(confirm_bank_account)){
            Toaster.show(edt_idnum,"Bank Account fields must match");
            return false;
        }

        // Reaching this line means firstname, lastname, idnum and phone have all been set for the
        // upload tasks.
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.farmer_details, menu);
        // Returning true makes the inflated menu visible in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                // Settings opens with request code 1000. This class does not override
                // onActivityResult, so any result returned is not handled here.
                startActivityForResult(new Intent(this,
                        SettingsActivity.class), 1000);
                return true;
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_share:
                shareFarmerDetails();
                return true;
            // Logout clears stored preferences before opening the login screen. Any later read of
            // the stored user on this screen would see the cleared state.
            case R.id.nav_logou:
                PrefManager.clearPrefs();
                startLoginActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void shareFarmerDetails() {
        // The formatted time and the user type are computed but not placed in the shared text.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());

        int userType = PrefManager.getUserType();
    
        // The unit, age and gender are shared using the labels currently selected in the spinners,
        // not the stored ids.
        int type_pos = unitSpinner.getSelectedItemPosition();
        String unit   = unit_adapter.getItem(type_pos).getItemName();

        int age_pos = ageSpinner.getSelectedItemPosition();
        String age_loc   = age_adapter.getItem(age_pos).getItemName();

        int gender_pos = genderSpinner.getSelectedItemPosition();
        String gender_loc   = gender_adapter.getItem(gender_pos).getItemName();


        Intent i = new Intent(HouseHoldEditActivity.this, com.selretec.ebslwvt.activities.QuotationShareActivity.class);
        String big_title = "Business Details", all = "", allf;
        // The table mixes sources. Names, phone and ID number always come from the Intent, while
        // the other text values are the Intent values or the values last copied by proceed. Values
        // are concatenated without escaping, so a null field appears as the text null.
        allf = "<table><tr><td>Full Name</td><td> " + fname + " " + lname +
                "</td></tr><tr><td>Business Name</td><td>" + business + "</td></tr><tr><td>Address</td><td> " + address +
                "</td></tr><tr><td>Phone Number </td><td>" + stphone +
                "</td></tr><tr><td>Email Address</td><td> " + email_address +
                "</td></tr><tr><td>ID Number</td><td>" + idnumber +

                "</td></tr><tr><td>Gender: </td><td>" + gender_loc +
                "</td></tr><tr><td>Age</td><td>" + age_loc +
                "</td></tr><tr><td>Acreage: </td><td>" + acres + " " + unit +
                "</td></tr><tr><td>Number of trees</td><td>" + trees +
                "</td></tr><tr><td>Number of Employees</td><td>" + employees +
                "</td></tr><tr><td>Assets</td><td>" + assets +
                "</td></tr><tr><td>Next of Kin</td><td>" + next_of_kin +

                "</td></tr><tr><td colspan=\"2\"></td></tr>" +
                "<tr><td colspan=\"2\" class=\"heading\">Banking Details " +
                "</td></tr><tr><td>Bank Name</td><td>" + bank_name +
                "</td></tr><tr><td>Branch</td><td> " + bank_branch +
                "</td></tr><tr><td>Account Name</td><td>" + bank_account_name +
                "</td></tr><tr><td>Account Number</td><td>" + bank_account_number +

                "</td></tr><tr><td colspan=\"2\"></td></tr>" +
                "<tr><td colspan=\"2\" class=\"heading\">Mobile Money Details (Where applicable)" +
                "</td></tr><tr><td>Mobile account Name</td><td>" + m_account_name +
                "</td></tr><tr><td>Mobile Account Number</td><td>" + m_account_number +
                "</td></tr><tr><td>Service Provider</td><td>" + m_provider +

                "</td></tr><tr><td colspan=\"2\"></td></tr></table>";

        // The receiving screen gets a title, an empty plain-text body and the HTML table under
        // these three keys.
        i.putExtra("big_title", big_title);
        i.putExtra("str_complete", all);
        i.putExtra("str_complete_html", allf);
        startActivity(i);
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task removes this activity and every screen below it, so Back from the
        // login screen cannot return to the form.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Posts an edit of an existing farmer. Its field initialisers run when proceed creates the
     * task on the UI thread, so the village id is the one stored at that moment.
     */
    private class UpdateFarmer extends AsyncTask<String, Void, String> {

        String url = "https://farm-portal.example/index.php/app/ebslpi/update_farmer";
        ProgressDialog dialog;
        /**
         * Throws if no user is stored, since getVillageId is called on the returned user.
         */
        int village_id = PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getSharedPreferences("ah_firebase", MODE_PRIVATE);
            dialog = new ProgressDialog(HouseHoldEditActivity.this);
            dialog.setMessage("Uploading ...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {



            // Each part is built from the fields proceed and validateStaffInputs set. Integer ids
            // are turned into text by appending an empty string, and the placeholder id 0 is sent
            // as "0".
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("id", farmer_id + "")
                    .addFormDataPart("fname", firstname)
                    .addFormDataPart("lname", lastname)
                    .addFormDataPart("idnum", idnum)
                    .addFormDataPart("cpg", cpg_id + "")
                    .addFormDataPart("village", village_id + "")
                    .addFormDataPart("gender", stgender + "")
                    .addFormDataPart("age", age + "")
                    .addFormDataPart("units", sunits + "")
                    .addFormDataPart("acrearage", acres)
                    .addFormDataPart("trees", trees)
                    .addFormDataPart("employees", employees)
                    .addFormDataPart("bizname", business)
                    .addFormDataPart("address", address)
                    .addFormDataPart("nextofkin", next_of_kin)
                    .addFormDataPart("assets", assets)
                    .addFormDataPart("email", email_address)

                    .addFormDataPart("bank_account_name", bank_account_name)
                    .addFormDataPart("bank_account_number", bank_account_number)
                    .addFormDataPart("bank_branch", bank_branch)
                    .addFormDataPart("bank_name", bank_name)
                    .addFormDataPart("m_account_name", m_account_name)
                    .addFormDataPart("m_account_number", m_account_number + "")
                    .addFormDataPart("m_provider", m_provider + "")
                    .addFormDataPart("m_id_num", m_id_num)


                    .addFormDataPart("crop_1", crop1 + "")
                    .addFormDataPart("crop_1_acreage", crop1Acrearage)
                    .addFormDataPart("crop_2", crop2 + "")
                    .addFormDataPart("crop_2_acreage", crop2Acrearage )
                    .addFormDataPart("crop_3", crop3 + "")
                    .addFormDataPart("crop_3_acreage", crop3Acrearage )

                    .addFormDataPart("poultry_1", poultry1 + "")
                    .addFormDataPart("poultry_1_num", poultry1Num)
                    .addFormDataPart("poultry_2", poultry2 + "")
                    .addFormDataPart("poultry_2_num", poultry2Num )
                    .addFormDataPart("livestock_1", livestock1 + "")
                    .addFormDataPart("livestock_1_num", livestock1Num )
                    .addFormDataPart("livestock_2", livestock2 + "")
                    .addFormDataPart("livestock_2_num", livestock2Num)

                    .build();
            Request request = new Request.Builder()

                    .url(url)
                    .post(formBody)
                    .build();
            try {
                // Runs the call synchronously, which is allowed here because doInBackground is
                // already off the main thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    // The body is read only for a 2xx status. Reading it also closes the response,
                    // so no separate close is needed on this path.
                    String responseString = response.body().string();

                    return responseString;
                }
                // Non-2xx responses are closed without being read, and the method then returns
                // null.
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            // null means an I/O failure or a non-2xx status. onPostExecute receives it like any
            // other result.
            return null;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);

            // The dialog is dismissed only while the activity still exists, to avoid dismissing a
            // dialog whose window is gone.
            if (!isDestroyed()) dialog.dismiss();
            try {
                // The reply must be a JSON object with a boolean "error" and a string "error_msg".
                // A missing key, malformed text or any other exception here is reported by the
                // catch below.
                JSONObject Jobject = new JSONObject(responseString);
                boolean error = Jobject.getBoolean("error");
                String error_msg = Jobject.getString("error_msg");
                if (error) {
                    Toaster.show(findViewById(R.id.lrootview), error_msg,Snackbar.LENGTH_INDEFINITE);
                } else {
                    Toaster.show(findViewById(R.id.lrootview), error_msg,Snackbar.LENGTH_INDEFINITE);
                    // On success, the server's message is shown and the screen closes. On error,
                    // the message stays and the form remains open for changes.
                    finish();
                }
            } catch (final Exception e) {
                // Shows the exception text itself, in a snackbar that stays until dismissed.
                Toaster.show(findViewById(R.id.lrootview), "Error occured During posting" + e.toString(),Snackbar.LENGTH_INDEFINITE);
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Creates a farmer on the server from a record saved only on the device, optionally with a
     * photo. On success, it removes the local copy.
     */
    private class RegisterNewFarmer extends AsyncTask<String, Void, String> {

        String url = "https://farm-portal.example/index.php/app/ebslpi/farmer";
        ProgressDialog dialog;
        int village_id = PrefManager.getUser().getVillageId();
        /**
         * Takes the text after the last slash as the upload file name. For example, "/a/b/p.jpg"
         * gives "p.jpg", and a path with no slash gives the whole string, because lastIndexOf
         * returns -1 and the substring then starts at 0.
         */
        String filename = photo_url.substring(photo_url.lastIndexOf("/")+1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(HouseHoldEditActivity.this);
            dialog.setMessage("Uploading ...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Compress Image
            int jpegQuality = 20;
            // The photo is re-encoded as JPEG at quality 20 into the cache directory, under the
            // original file name, to shrink the upload.
            File sourceFile = new File(photo_url);
            final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());
                // Reusing the source name means a later registration with a photo of the same name
                // overwrites this cached copy.
                File compressedFile = new File(getCacheDir(), sourceFile.getName());
                FileOutputStream out = new FileOutputStream(compressedFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
                } finally {
                    out.close();
                }
                // The compressed copy replaces the source only when every step succeeds. If
                // decoding returns null or writing fails, the catch leaves sourceFile pointing at
                // the original photo.
                sourceFile = compressedFile;
            } catch (Throwable t) {
                Log.e("ERROR", "Error compressing file.");
                t.printStackTrace();
            }
            RequestBody formBody = null;
            // The body with a photo also carries bank and mobile-money fields. The body without a
            // photo carries the same fields but no photo part.
            if (photo_url!=null && !photo_url.isEmpty()){
                if (!photo_url.equals("")){
                    formBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("profile_photo", filename,
                                    RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                            .addFormDataPart("fname", firstname)
                            .addFormDataPart("lname", lastname)
                            .addFormDataPart("phone", phone)
                            .addFormDataPart("idnum", idnum)
                            .addFormDataPart("cpg", cpg_id + "")
                            .addFormDataPart("village", village_id + "")
                            .addFormDataPart("gender", stgender + "")
                            .addFormDataPart("age", age + "")
                            .addFormDataPart("units", sunits + "")
                            .addFormDataPart("acrearage", acres)
                            .addFormDataPart("trees", trees)
                            .addFormDataPart("employees", employees)
                            .addFormDataPart("bizname", business)
                            .addFormDataPart("address", address)
                            .addFormDataPart("nextofkin", next_of_kin)
                            .addFormDataPart("assets", assets)

                            .addFormDataPart("lat", "" + latitude)
                            .addFormDataPart("long", "" + longitude)
                            .addFormDataPart("email", email_address)
                            .addFormDataPart("officer", "" + PrefManager.getUser().getUserId())
                            .addFormDataPart("bank_account_name", bank_account_name)
                            .addFormDataPart("bank_account_number", bank_account_number)
                            .addFormDataPart("bank_branch", bank_branch)
                            .addFormDataPart("bank_name", bank_name)
                            .addFormDataPart("m_account_name", m_account_name)
                            .addFormDataPart("m_account_number", m_account_number + "")
                            .addFormDataPart("m_provider", m_provider + "")
                            .addFormDataPart("m_id_num", m_id_num)
                            .build();
                }
            }else {
                formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("fname", firstname)
                        .addFormDataPart("lname", lastname)
                        .addFormDataPart("phone", phone)
                        .addFormDataPart("idnum", idnum)
                        .addFormDataPart("cpg", cpg_id + "")
                        .addFormDataPart("village", village_id + "")
                        .addFormDataPart("gender", stgender + "")
                        .addFormDataPart("age", age + "")
                        .addFormDataPart("units", sunits + "")
                        .addFormDataPart("acrearage", acres)
                        .addFormDataPart("trees", trees)
                        .addFormDataPart("employees", employees)
                        .addFormDataPart("bizname", business)
                        .addFormDataPart("address", address)
                        .addFormDataPart("nextofkin", next_of_kin)
                        .addFormDataPart("assets", assets)

                        .addFormDataPart("lat", "" + latitude)
                        .addFormDataPart("long", "" + longitude)
                        .addFormDataPart("email", email_address)
                        .addFormDataPart("officer", "" + PrefManager.getUser().getUserId())
                        .addFormDataPart("bank_account_name", bank_account_name)
                        .addFormDataPart("bank_account_number", bank_account_number)
                        .addFormDataPart("bank_branch", bank_branch)
                        .addFormDataPart("bank_name", bank_name)
                        .addFormDataPart("m_account_name", m_account_name)
                        .addFormDataPart("m_account_number", m_account_number + "")
                        .addFormDataPart("m_provider", m_provider + "")
                        .addFormDataPart("m_id_num", m_id_num)

                        .build();
            }


            // When photo_url is non-null but equals "", formBody is still null when this request
            // is built.
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // Same handling as UpdateFarmer: return the body on a 2xx status, otherwise close
                // the response and fall through to null.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String responseString = response.body().string();

                    return responseString;
                }
                // Closing here releases the connection for a non-2xx response whose body is never
                // read.
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);

            // Dismisses the progress dialog only while the activity is alive, as in UpdateFarmer.
            if (!isDestroyed()) dialog.dismiss();
            try {
                JSONObject Jobject = new JSONObject(responseString);
                boolean error = Jobject.getBoolean("error");
                String error_msg = Jobject.getString("error_msg");
                if (error) {
                    Toaster.show(findViewById(R.id.lrootview), error_msg, Snackbar.LENGTH_INDEFINITE);
                } else {
                    Toaster.show(findViewById(R.id.lrootview), error_msg, Snackbar.LENGTH_INDEFINITE);
                    // The local row is deleted only after the server confirms the registration. On
                    // failure, the local copy is kept so the officer can retry.
                    db.deleteoFllineFarmer(local_id);
                    // Sets the reload flag before finishing, so the screen that reads it can
                    // refresh its farmer list.
                    PrefManager.setReload(true);
                    finish();

                }
            } catch (final Exception e) {
                // Covers a null response, malformed JSON and missing keys alike. The local record
                // is not deleted on this path.
                Toaster.show(findViewById(R.id.lrootview), "Error occured During posting " + e.toString(), Snackbar.LENGTH_INDEFINITE);
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }
    }
}
