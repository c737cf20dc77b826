/*
 * Edits an existing enterprise record passed in through the launching Intent and sends the changes
 * to the server. onCreate copies the extras into fields and fills the text fields. It also fills
 * three spinners, each preselected by matching the stored id: farmer groups from the local
 * database plus a "no group" entry with id 0, and fixed lists of enterprise and registration
 * types. proceed reads the spinner ids and text fields, validates them and, when a network is
 * available, starts UpdateEnterprise. That task posts a multipart form with the record, the
 * officer's user and village ids and the device location, then shows the server's message; on
 * success it opens the dashboard and closes this screen.
 */
package com.selretec.ebslwvt.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class EnterpriseEditActivity extends AppCompatActivity {

   /**
    * Hold the record being edited. They are set from Intent extras in onCreate, overwritten by
    * proceed and validateStaffInputs, and read by UpdateEnterprise when it builds the request.
    */
   private String name;
   private String idnum;
   private String phone;
   private int cpg_id;
   private String address;
   private int reg_type;
   private String owner;
   private String email_address;
   private String assets;
   private String employees;
   private int enterprise_type;
   private int enterprise_id;

   @BindView(R.id.farmer_idnumber)
   EditText edt_idnum;

   @BindView(R.id.et_phone)
   EditText edt_phone;

   @BindView(R.id.officer_first_name)
   EditText edt_fname;

   @BindView(R.id.address)
   EditText edt_address;

   @BindView(R.id.enterprise_owner)
   EditText edt_enterprise_owner;

   @BindView(R.id.et_email_address)
   EditText edt_email_address;

   @BindView(R.id.enterprise_assets)
   EditText edt_enterprise_assets;

   @BindView(R.id.enterprise_employees)
   EditText edt_enterprise_employees;

    @BindView(R.id.cpg_spinner)
    Spinner cpgSpinner;
    @BindView(R.id.enterprise_spinner)
    Spinner enterpriseType;
    @BindView(R.id.type_of_reg)
    Spinner registrationeType;

    /**
     * Spinner contents. The spinner tracks a position, while the Item id at that position is the
     * value sent to the server.
     */
    private List<Item> cpgs  = new ArrayList<>();
    private List<Item> types  = new ArrayList<>();
    private List<Item> regtypes  = new ArrayList<>();

    private CustomSpinnerAdapter cpg_adapter;
    private CustomSpinnerAdapter enterprise_adapter;
    private CustomSpinnerAdapter reg_type_adapter;
    DatabaseHelper db;


    private String TAG = "eBSLWVT";

    CircleImageView photoPreview;
     private String photo_url = "";
    private String mCurrentPhotoPath = "";

    OkHttpClient client = MyApp.provideOkHttpClient();

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_edit);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoPreview = findViewById(R.id.imagePreviw);
        // getExtras() must be non-null, so this screen has to be started with extras; a missing
        // int extra reads as 0.
        enterprise_id=getIntent().getExtras().getInt("id");
        name=getIntent().getStringExtra("name");
        idnum=getIntent().getStringExtra("idnum");
        phone=getIntent().getStringExtra("phone");
        photo_url=getIntent().getStringExtra("photo");
        cpg_id=getIntent().getExtras().getInt("cpg");
        employees=getIntent().getStringExtra("employees");
        address=getIntent().getStringExtra("address");
        enterprise_type=getIntent().getExtras().getInt("type");
        assets=getIntent().getStringExtra("assets");
        email_address=getIntent().getStringExtra("email");
        reg_type=getIntent().getExtras().getInt("reg_type");
        owner=getIntent().getStringExtra("owner");

        setTitle(getString(R.string.enterprise) + " - " + name);

        // Loaded only when longer than five characters. Here the value is used as a complete
        // address, with no base prefix.
        if (photo_url.length() > 5) {
            Glide.with(this).load(photo_url).into(photoPreview);
        }

        edt_fname.setText(name);
        edt_idnum.setText(idnum);
        edt_phone.setText(phone);

        //Enterprise details here
        edt_enterprise_assets.setText(assets);
        edt_enterprise_employees.setText(employees);
        edt_enterprise_owner.setText(owner);
        edt_address.setText(address);
        edt_email_address.setText(email_address);
        db = new DatabaseHelper(this);
                //ArrayAdapter for CPGs
        cpgs = db.getAllCpgs();
        Item emptycpg = new Item();
        emptycpg.setItemId(0);
        emptycpg.setItemName(getString(R.string.no_farmer_group));
        cpgs.add(emptycpg);
        cpg_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, cpgs);
        cpgSpinner.setAdapter(cpg_adapter);
        for (int i = 0; i < cpg_adapter.getCount(); i++) {
            if (cpg_adapter.getItem(i).getItemId() == cpg_id) {
                cpgSpinner.setSelection(i);
                break;
            }
        }

        //Array Adapter for Enterprise types
        types.add(new Item(1,"Food Vendor"));
        types.add(new Item(2,"Informal Retailer"));
        types.add(new Item(3,"Food Processor"));
        types.add(new Item(4,"Wholesale Buyer"));
        types.add(new Item(5,"Warehouse and storage"));
        types.add(new Item(6,"Refrigeration fabricators"));
        types.add(new Item(7,"Equipment supplier"));
        types.add(new Item(8,"Packaging material"));
        types.add(new Item(9,"Agro-dealer"));
        types.add(new Item(10,"Logistics/Transport"));
        types.add(new Item(11,"Distributor"));
        types.add(new Item(12,"Retailer"));
        enterprise_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, types);
        enterpriseType.setAdapter(enterprise_adapter);
        for (int i = 0; i < enterprise_adapter.getCount(); i++) {
            if (enterprise_adapter.getItem(i).getItemId() == enterprise_type) {
                enterpriseType.setSelection(i);
                break;
            }
        }

        //Spinner for registration types
        regtypes.add(new Item(1,"Business Name"));
        regtypes.add(new Item(2,"Company"));
        regtypes.add(new Item(3,"Cooperative"));
        regtypes.add(new Item(4,"SACCO"));
        regtypes.add(new Item(5,"AMCOS"));
        regtypes.add(new Item(6,"CBO"));
        regtypes.add(new Item(7,"Self-help Group"));
        regtypes.add(new Item(8,"None"));
        reg_type_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, regtypes);
        registrationeType.setAdapter(reg_type_adapter);
        for (int i = 0; i < reg_type_adapter.getCount(); i++) {
            if (reg_type_adapter.getItem(i).getItemId() == reg_type) {
                registrationeType.setSelection(i);
                break;
            }
        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home closes this screen without sending anything.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(2131362053)
    public void proceed() {

        // Reads the spinner choices and text fields into the shared fields before validating, so
        // the task sends what is on screen. Every list is non-empty after onCreate, so each
        // spinner has a selected position.
        int position = cpgSpinner.getSelectedItemPosition();
        Item cpg = cpg_adapter.getItem(position);
        cpg_id = cpg.getItemId();

        int type_position = enterpriseType.getSelectedItemPosition();
        Item enterprisetype = enterprise_adapter.getItem(type_position);
        enterprise_type = enterprisetype.getItemId();


        int reg_position = registrationeType.getSelectedItemPosition();
        Item regtype = reg_type_adapter.getItem(reg_position);
        reg_type = regtype.getItemId();

        //Enterprise details here
        address = edt_address.getEditableText().toString();
        owner = edt_enterprise_owner.getEditableText().toString();
        employees = edt_enterprise_employees.getEditableText().toString();
        assets = edt_enterprise_assets.getEditableText().toString();
        email_address = edt_email_address.getEditableText().toString();



        // Validation runs first; the task starts only if it passes and MyApp.hasNetwork() reports
        // a connection.
        if (validateStaffInputs() && MyApp.hasNetwork() ) {
            new UpdateEnterprise().execute();
        }
    }


    /**
     * Checks phone, name, owner and ID number in that order and stops at the first failure.
     * Leading zeros are stripped before the length check, and the stripped value is what gets
     * posted. For example, "0712345" becomes "712345" (6 characters) and passes, while "0001234"
     * becomes "1234" and fails. Name and owner need one character, and the ID number needs six.
     */
    public boolean validateStaffInputs() {
        phone = edt_phone.getEditableText().toString();
        phone = phone.replaceAll("^0*", "");
        if(phone.length()<5){
            Toaster.show(edt_phone,getString(R.string.wrong_phone));
            return false;
        }

        name = edt_fname.getEditableText().toString();
        if(name.length()<1){
            Toaster.show(edt_fname,getString(R.string.wrong_fname));
            return false;
        }
        owner = edt_enterprise_owner.getEditableText().toString();
        if(owner.length()<1){
            Toaster.show(edt_enterprise_owner,"Enterprise Owner cannot be Blank");
            return false;
        }

        idnum = edt_idnum.getEditableText().toString();
        if(idnum.length()<6){
            Toaster.show(edt_idnum,getString(R.string.wrong_idnum));
            return false;
        }

        return true;
    }

    /**
     * Field initializers run when the task is constructed on the main thread in proceed. The user
     * and village ids, the filename and the location are therefore captured before onPreExecute.
     */
    private class UpdateEnterprise extends AsyncTask<String, Void, String>{
        ProgressDialog dialog;
        String url = "https://app-server.example/index.php/app/ebslpi/update_enterprise";
        int village_id = PrefManager.getUser().getVillageId();
        int user_id  = PrefManager.getUser().getUserId();
        String filename = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1);
        /**
         * May be null; the coordinates then stay 0.0 and are posted as "0.0".
         */
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(EnterpriseEditActivity.this);
        double longitude = 0;
        double latitude = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getSharedPreferences("ah_firebase", MODE_PRIVATE);
            dialog = new ProgressDialog(EnterpriseEditActivity.this);
            dialog.setMessage(getString(R.string.uploading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            if(loc!=null){
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }

            // Every value is a plain text part and no file part is added; numbers become strings
            // by concatenation with "".
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("id",""+enterprise_id)
                    .addFormDataPart("fname",name)
                    .addFormDataPart("phone",phone)
                    .addFormDataPart("idnum",idnum)
                    .addFormDataPart("cpg",""+cpg_id)
                    .addFormDataPart("officer",""+user_id)
                    .addFormDataPart("village",""+village_id)
                    .addFormDataPart("lat",""+latitude)
                    .addFormDataPart("long",""+longitude)
                    //Enterprise details here
                    .addFormDataPart("owner",owner)
                    .addFormDataPart("assets",assets)
                    .addFormDataPart("employees",employees)
                    .addFormDataPart("address",address)
                    .addFormDataPart("type",""+enterprise_type)
                    .addFormDataPart("reg_type",""+reg_type)
                    .addFormDataPart("email",email_address)
                    .build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                // Blocking call. A non-successful status or an IOException leads to a null return.
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp " );
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request okhttp");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                // A null or non-JSON result throws here, as does a reply missing "error" or
                // "error_msg". The catch logs the reply and shows the generic message with the raw
                // response appended.
                JSONObject Jobject = new JSONObject(response);

                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");

                // Both branches show the server's error_msg. Only success leaves the screen: it
                // opens the dashboard and calls finish, so Back does not return to this form.
                if (error) {
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                } else {
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                    startActivity(new Intent(EnterpriseEditActivity.this, EbslCvtfDashboardActivity.class));
                    finish();
                }
            } catch (Exception e) {
                Log.e(TAG,""+response);
                Toaster.show(findViewById(R.id.lrootview), getString(R.string.error_occured)+response, Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

}
