/*
 * Runs the second sign-up step. It collects cascading location choices (country, district or site,
 * village, town, market), a password and five policy acceptances, then posts them as one multipart
 * form together with the name, phone, email and photo passed in from the earlier step. onCreate
 * reads the intent extras, wraps shared item lists in spinner adapters and starts LoadCountries.
 * The selection handlers clear the dependent lists and start LoadSites, getVillages or getMarkets,
 * and each of these reads the current spinner selection when its task object is built. proceed
 * validates the input and runs RegisterHandler, which shrinks the photo, posts the form and, on
 * success, clears local preferences and the database and saves the returned user. It then opens
 * the passcode screen, either directly or after getCpgs has stored the groups for the user's
 * village. The item lists are shared state: tasks change them in onPostExecute on the UI thread
 * and then notify the adapters that wrap them.
 */
package com.selretec.ebslwvt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.adapters.PeopleAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the TextWatcher for both the town filter and the village filter, so
 * onTextChanged cannot tell from its arguments which box changed.
 */
public class CvtfStepTwoSignupActivity extends AppCompatActivity implements TextWatcher {
    private String TAG = "eBSLWVT";
    /**
     * Lists wrapped directly by the spinner adapters. Where a placeholder is added it sits at
     * index 0 with id 0, and the validation and form code read id 0 as "nothing chosen".
     */
    private List<Item> sites = new ArrayList<>();
    private List<Item> villages = new ArrayList<>();
    /**
     * Holds the same village items as villages but without the placeholder, and backs the village
     * autocomplete suggestions.
     */
    private List<Item> auto_select_villages = new ArrayList<>();
    private List<Item> countries = new ArrayList<>();
    private List<Item> markets = new ArrayList<>();
    private List<Item> towns = new ArrayList<>();

    private CustomSpinnerAdapter site_adapter;
    private CustomSpinnerAdapter village_adapter;
    private CustomSpinnerAdapter town_adapter;

    private String firstname;
    private String lastname;
    private String email;
    private String phone;
    /**
     * Starts empty so the fcm form part still gets a string when no key is stored in the
     * "ah_firebase" preferences.
     */
    private String FCM_key = "";
    /**
     * Set from the country spinner in RegisterHandler.onPreExecute, then posted and copied into
     * the saved user and preferences after a successful registration.
     */
    private int country_id = 0;
    /**
     * Posted as the market field and stored on the user and in PrefManager exactly as it stands,
     * with 0 matching the placeholder id.
     */
    private int market_id = 0;
    private CustomSpinnerAdapter country_adapter;
    private CustomSpinnerAdapter market_adapter;

    @BindView(R.id.country_spinner)
    Spinner countrySpinner;
    @BindView(R.id.market_spinner)
    Spinner marketSpinner;
    @BindView(R.id.site_spinner)
    Spinner siteSpinner;
    @BindView(R.id.location_spinner)
    Spinner villageSpinner;
    @BindView(R.id.towm_spinner)
    Spinner townSpinner;

    @BindView(R.id.towm_spinner_title)
    TextView townSpinnerTitle;
    @BindView(R.id.market_spinner_title)
    TextView marketSpinnerTitle;

    @BindView(R.id.officer_password)
    EditText edt_password;
    @BindView(R.id.officer_confirm_password)
    EditText edt_confirmpassword;
    @BindView(R.id.res_id)
    EditText edt_resid;
    @BindView(R.id.res_id_wrapper)
    LinearLayout edt_resid_wrap;

    /**
     * Path of the profile photo from the earlier step. RegisterHandler takes the part after the
     * last slash as the upload file name, so "/a/b/p.jpg" is sent as "p.jpg".
     */
    String mCurrentPhotoPath;
    /**
     * Decides which checks apply and which fetches run. Types 1, 2, 4 and 7 must choose a site and
     * type a village, types 5, 9, 11 and 13 load markets for a town, and type 7 skips the group
     * fetch after registering.
     */
    int userType;
    private String password;
    private String confirmpassword;
    @BindView(R.id.lrootview)
    RelativeLayout clRootview;


    @BindView(R.id.site_spinner_title)
    TextView siteSpinnerTitle;
    @BindView(R.id.location_spinner_title)
    TextView villageSpinnerTitle;
    AutoCompleteTextView town_filter;
    TextInputLayout town_filter_container;
    @BindView(R.id.village_filter)
    AutoCompleteTextView Cvtf_Village;

    @BindView(R.id.checkBox1)
    CheckBox terms_checkbox;
    @BindView(R.id.slaCheckbox)
    CheckBox sla_checkbox;
    @BindView(R.id.privacyCheckbox)
    CheckBox privacy_checkbox;
    @BindView(R.id.safeguardingcheckbox)
    CheckBox safe_guarding_checkbox;
    @BindView(R.id.childprotectionCheckbox)
    CheckBox child_protection_checkbox;

    /**
     * Suggestion adapters for the autocomplete boxes. AutoVillageAdapter is rebuilt each time a
     * village list arrives.
     */
    PeopleAdapter Autoadapter;
    PeopleAdapter AutoVillageAdapter;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that ViewPump interceptors apply to views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Opened on the application context. RegisterHandler recreates it after registering, and
     * getCpgs writes groups into it.
     */
    DatabaseHelper db;
    private String village_txt;
    private String refKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The thread policy is set before super.onCreate and permits every operation, so disk or
        // network calls made on the main thread are not flagged by StrictMode.
        int SDK_INT = Build.VERSION.SDK_INT;
        db = new DatabaseHelper(MyApp.getContext());
        if (SDK_INT > Build.VERSION_CODES.FROYO)
        {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvtf_step_two_signup);
        // Must come after setContentView, because the @BindView fields stay null until the layout
        // exists and ButterKnife has bound them.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }
        //CUSTOMIZING THE CHECKBOX TEXTS

            //TERMS AND CONDITIONS
            TextView termsTv = findViewById(R.id.textView2);
            // Each checkbox's own text is cleared and its label goes into a separate TextView
            // holding an HTML anchor. LinkMovementMethod makes that anchor open when tapped while
            // the checkbox stays a plain tick box.
            terms_checkbox.setText("");
            termsTv.setText(Html.fromHtml(getString(R.string.terms_acceptance_str)+" <a href=\'https://portal.example/assets/docs/terms.pdf\'>"+getString(R.string.terms_and_conditions)+"</a>"));
            termsTv.setClickable(true);
            termsTv.setMovementMethod(LinkMovementMethod.getInstance());
            //SERVICE LEVEL AGREEMENT
            TextView slaTv = findViewById(R.id.slatxv);
            sla_checkbox.setText("");
            slaTv.setText(Html.fromHtml(getString(R.string.terms_acceptance_str)+" <a href=\'https://portal.example/assets/docs/sla.pdf\'>"+getString(R.string.service_level_agreement)+"</a>"));
            slaTv.setClickable(true);
            slaTv.setMovementMethod(LinkMovementMethod.getInstance());
            //PRIVACY POLICY
            TextView privacyTv = findViewById(R.id.privacytxv);
            privacy_checkbox.setText("");
            privacyTv.setText(Html.fromHtml(getString(R.string.terms_acceptance_str)+" <a href=\'https://portal.example/assets/docs/privacy.pdf\'>"+getString(R.string.sn_privacy_policy)+"</a>"));
            privacyTv.setClickable(true);
            privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
            //SAFEGUARDING POLICY
            TextView safeguardingTv = findViewById(R.id.safeguardingtxv);
            safe_guarding_checkbox.setText("");
            safeguardingTv.setText(Html.fromHtml(getString(R.string.terms_acceptance_str)+" <a href=\'https://portal.example/assets/docs/sf_policy.pdf\'>"+getString(R.string.safeguarding_policy)+"</a>"));
            safeguardingTv.setClickable(true);
            safeguardingTv.setMovementMethod(LinkMovementMethod.getInstance());
            //CHILD PROTECTION POLICY
            TextView childProtectionTv = findViewById(R.id.childprotectiontxv);
            child_protection_checkbox.setText("");
            childProtectionTv.setText(Html.fromHtml(getString(R.string.terms_acceptance_str)+" <a href=\'https://portal.example/assets/docs/cp_policy.pdf\'>"+getString(R.string.child_protection_policy)+"</a>"));
            childProtectionTv.setClickable(true);
            childProtectionTv.setMovementMethod(LinkMovementMethod.getInstance());



        // Details carried over from the first sign-up step and later posted unchanged in the
        // registration form.
        phone = getIntent().getStringExtra("phone");
        firstname = getIntent().getStringExtra("fname");
        lastname = getIntent().getStringExtra("lname");
        // Concatenating with an empty string turns a missing extra into the text "null" rather
        // than a null reference.
        email = ("" + getIntent().getStringExtra("email"));
        // Bundle.getInt returns 0 when the key is absent, and 0 is not one of the user types
        // checked in this class.
        userType = getIntent().getExtras().getInt("userType");
        mCurrentPhotoPath = getIntent().getStringExtra("photo_url");
        refKey = getIntent().getStringExtra("ref_key");



        // Each adapter wraps its list object itself, so later clear and add calls plus
        // notifyDataSetChanged are enough to refresh the spinner.
        country_adapter = new CustomSpinnerAdapter(CvtfStepTwoSignupActivity.this, android.R.layout.simple_spinner_item, countries);
        site_adapter = new CustomSpinnerAdapter(CvtfStepTwoSignupActivity.this, android.R.layout.simple_spinner_item, sites);
        village_adapter = new CustomSpinnerAdapter(CvtfStepTwoSignupActivity.this, android.R.layout.simple_spinner_item, villages);
        town_adapter = new CustomSpinnerAdapter(CvtfStepTwoSignupActivity.this, android.R.layout.simple_spinner_item, towns);
        market_adapter = new CustomSpinnerAdapter(CvtfStepTwoSignupActivity.this, android.R.layout.simple_spinner_item, markets);

        // The placeholder goes in before LoadCountries appends anything, so it stays at position 0
        // with id 0. If the user never picks a country, country_id comes out as 0.
        Item select_country_option = new Item();
        select_country_option.setItemId(0);
        select_country_option.setItemName(getString(R.string.select_ap));
        countries.add(select_country_option);

        siteSpinner.setAdapter(site_adapter);
        villageSpinner.setAdapter(village_adapter);
        countrySpinner.setAdapter(country_adapter);
        townSpinner.setAdapter(town_adapter);
        marketSpinner.setAdapter(market_adapter);
        // Started only after the adapters are attached, because its onPostExecute notifies
        // country_adapter and market_adapter.
        new CvtfStepTwoSignupActivity.LoadCountries().execute();



        // Town and market controls start hidden, while the country spinner is shown.
        townSpinner.setVisibility(View.GONE);
        countrySpinner.setVisibility(View.VISIBLE);
        marketSpinner.setVisibility(View.GONE);

        townSpinnerTitle.setVisibility(View.GONE);
        marketSpinnerTitle.setVisibility(View.GONE);

        town_filter_container = findViewById(R.id.town_filter_container);
        town_filter = findViewById(R.id.town_filter);

        // add a text change listener to the auto complete box so that it checks what a user types in the town filter box
        town_filter.addTextChangedListener(this);
        town_filter.setThreshold(1);
        town_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View mview, int pos,long id) {
                // Choosing a suggestion moves the town spinner to the same item, found by the
                // adapter's position lookup.
                Item town = (Item)adapterView.getItemAtPosition(pos);
                townSpinner.setSelection(town_adapter.getPosition(town));
            }
        });

// auto Filter of the village
        Cvtf_Village.addTextChangedListener(this);
        Cvtf_Village.setThreshold(1);
        Cvtf_Village.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View mview, int pos, long id) {
                Item village = (Item)adapterView.getItemAtPosition(pos);
                // The chosen village's id is kept in set_village and posted as village_id, with
                // village_txt.
                village_id = set_village = village.getItemId();
                // Shows the chosen village id as a short toast.
                Toast.makeText(CvtfStepTwoSignupActivity.this, set_village +"", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * A new RegisterHandler is built on each tap because an AsyncTask can only execute once. It
     * runs only when every check passes.
     */
    @OnClick(R.id.proceed_btn)
    public void proceed(){
        if (validatePassInputs()){
            new CvtfStepTwoSignupActivity.RegisterHandler().execute();
        }
    }

    /**
     * Copies the password, confirmation, selected site id and village text into fields that
     * RegisterHandler later posts, so it must run before that task starts. Checks run in a fixed
     * order, and the first failing one shows its message on a snackbar-style toaster and returns
     * false. For example, village text "A" fails the two-character rule, and the password
     * "abc1234" meets the seven-character minimum.
     */
    public boolean validatePassInputs(){
        password = edt_password.getEditableText().toString();
        confirmpassword = edt_confirmpassword.getEditableText().toString();
        site_id = site_adapter.getItem(siteSpinner.getSelectedItemPosition()).getItemId();
        village_txt = Cvtf_Village.getText().toString();

        // Only these four user types need a site (placeholder id 0 fails) and at least two
        // characters of village text. Other types go straight to the password checks.
        if (userType == 1 || userType == 2 || userType == 4 || userType == 7) {

            if (site_id == 0){
                Toaster.show(edt_password, getString(R.string.select_distric));
                return false;
            }
            if (village_txt.length() < 2 ){
                Toaster.show(edt_password, getString(R.string.specify_village));
                return false;
            }
        }

        // Both fields need at least seven characters and must be equal. A 7-character password
        // with a differently typed confirmation passes the length checks but fails the equality
        // check.
        if (password.length() < 7) {
            Toaster.show(edt_password, getString(R.string.short_password));
            return false;
        }

        if (confirmpassword.length() < 7) {
            Toaster.show(edt_password, getString(R.string.short_c_password));
            return false;
        }

        if (!password.equals(confirmpassword)) {
            Toaster.show(edt_password, getString(R.string.password_missmatch));
            return false;
        }


        // All five policy boxes must be ticked, and they are checked in the order shown on screen.
        if (!terms_checkbox.isChecked()){
            Toaster.show(edt_password, getString(R.string.accept_terms_to_proceed));
            return false;
        }
        if (!sla_checkbox.isChecked()){
            Toaster.show(edt_password, getString(R.string.accept_sla_top_proceed));
            return false;
        }
        if (!privacy_checkbox.isChecked()){
            Toaster.show(edt_password, getString(R.string.accept_privacy_policy_to_proceed));
            return false;
        }
        if (!safe_guarding_checkbox.isChecked()){
            Toaster.show(edt_password, getString(R.string.accept_safeguarding_policy));
            return false;
        }
        if (!child_protection_checkbox.isChecked()){
            Toaster.show(edt_password, getString(R.string.accept_child_protection_policy));
            return false;
        }
        return true;
    }

    /**
     * Resets the village spinner to its placeholder and clears the autocomplete list before
     * fetching, so villages from the previous site do not stay visible while the request runs.
     * getVillages takes the site from the site spinner's current selection.
     */
    public void SpinnerItemSelected(Spinner spinner, int position){
        villages.clear();
        Item empty_villages = new Item();
        empty_villages.setItemId(0);
        empty_villages.setItemName(getString(R.string.select_village));
        villages.add(empty_villages);
        village_adapter.notifyDataSetChanged();

        auto_select_villages.clear();
        new CvtfStepTwoSignupActivity.getVillages().execute();
    }

    public void TownItemSelected(Spinner spinner, int position){
        // Markets are fetched only for these four user types, and getMarkets reads the town from
        // the town spinner's current selection.
        if (userType == 5 ||userType == 9 || userType == 11 ||userType == 13){
            new CvtfStepTwoSignupActivity.getMarkets().execute();
        }
    }

    /**
     * Resets both dependent lists to their placeholders before LoadSites appends the new country's
     * districts. Without this, districts and villages from an earlier country would stay in the
     * lists.
     */
    public void CountryItemSelected(Spinner spinner, int position){
        sites.clear();
        Item empty_sites = new Item();
        empty_sites.setItemId(0);
        empty_sites.setItemName(getString(R.string.select_district));
        sites.add(empty_sites);
        site_adapter.notifyDataSetChanged();

        villages.clear();
        Item empty_villages = new Item();
        empty_villages.setItemId(0);
        empty_villages.setItemName(getString(R.string.select_village));
        villages.add(empty_villages);
        village_adapter.notifyDataSetChanged();

        new CvtfStepTwoSignupActivity.LoadSites().execute();
    }

    /**
     * A single shared client is used for every request made by the tasks below.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    /**
     * Posted with the registration form. site_id is set by validatePassInputs, village_id by the
     * village autocomplete, and town_id keeps its initial 0 here.
     */
    int site_id = 0;
    int village_id = 0;
    int town_id = 0;
    /**
     * Uploads the registration. onPreExecute gathers the FCM key and country, doInBackground
     * shrinks the photo and posts the form, and onPostExecute saves the returned account and moves
     * on to the passcode step.
     */
    private class RegisterHandler extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://portal.example/index.php/app/ebslpi/stepone";


        /**
         * Computed when the task is constructed. For "/x/y/me.jpg" it yields "me.jpg", and a path
         * without a slash yields the whole path.
         */
        String filename = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/")+1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the messaging key only if it has been stored, otherwise FCM_key keeps its
            // empty default.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            if (pref.contains("FCM_KEY")) {
                FCM_key = pref.getString("FCM_KEY", "");
            }
            // Read from the spinner on the UI thread before the background work starts. The
            // placeholder gives 0.
            country_id = country_adapter.getItem(countrySpinner.getSelectedItemPosition()).getItemId();
            dialog = new ProgressDialog(CvtfStepTwoSignupActivity.this);
            dialog.setMessage("Registering ...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // JPEG quality out of 100 used when the scaled copy is re-encoded.
            int jpegQuality = 25;
            File sourceFile = new File(mCurrentPhotoPath);

            final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

            try {
                //this is the file to be uploaded.
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());

                // original measurements
                int origWidth = bitmap.getWidth();
                int origHeight = bitmap.getHeight();
                int destWidth;
                int destHeight;

                // scale so that the longer side becomes 512 pixels, keeping the aspect ratio
                if (origWidth > origHeight) {
                    destWidth = 512;
                    destHeight = origHeight * 512 / origWidth;
                } else {
                    destHeight = 512;
                    destWidth = origWidth * 512 / origHeight;
                }
                // Passing false as the filter argument scales without bilinear filtering.
                Bitmap b2 = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false);

                // write the scaled, compressed JPEG to a copy in the cache, which is uploaded
                File compressedFile = new File(getCacheDir(), sourceFile.getName());
                OutputStream fOut = new BufferedOutputStream(new FileOutputStream(compressedFile));

                b2.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fOut);
                fOut.flush();
                fOut.close();
                // The upload is switched to the compressed copy only after the write has finished
                // and the stream is closed.
                sourceFile = compressedFile;

                // Frees the pixel memory of both bitmaps once the JPEG is written.
                bitmap.recycle();
                b2.recycle();
            } catch (Throwable t) {
                Log.e("ERROR", "Error compressing file." + t.toString());
                t.printStackTrace();
            }



            // The photo part takes the name computed from the original path, while its bytes come
            // from whichever file sourceFile points to. Numeric ids are sent as decimal strings.
            RequestBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("profile_photo", filename, RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                    .addFormDataPart("fname", firstname)
                    .addFormDataPart("lname", lastname)
                    .addFormDataPart("phone", phone)
                    .addFormDataPart("email", ""+email)
                    .addFormDataPart("usertype", ""+userType)
                    .addFormDataPart("usertype_code", MyApp.userTypeCode(userType))
                    .addFormDataPart("country", ""+country_id)
                    .addFormDataPart("market", ""+market_id)
                    .addFormDataPart("town", ""+town_id)
                    .addFormDataPart("site", ""+site_id)
                    .addFormDataPart("village", ""+village_id)
                    .addFormDataPart("village_txt", ""+village_txt)
                    .addFormDataPart("password", password)
                    .addFormDataPart("fcm",FCM_key)
                    .addFormDataPart("ref_key",refKey)
                    .build();

            Request request = new Request.Builder().url(url).post(formBody).build();

            try {
                // A 2xx response returns its body text. Any other status closes the response, and
                // an IOException is logged, and in both cases the method returns null.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp " + response);
                    String result = response.body().string();
                    return result;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();

            try {
                // A null result from a failed or non-2xx request, or a body that is not JSON,
                // throws here. The catch prints it and tells the user that registration failed.
                JSONObject Jobject = new JSONObject(result);
                // When the server sets error, its error_msg is shown on an indefinite snackbar and
                // the user stays on this screen.
                boolean error = Jobject.getBoolean("error");

                if (error) {
                    String err_msg = Jobject.getString("error_msg");
                    Toaster.show(findViewById(android.R.id.content), err_msg, Snackbar.LENGTH_INDEFINITE);
                } else {
                    // Every key read here must be present with the right type, or a JSONException
                    // sends control to the catch and the generic error message.
                    int id = Jobject.getInt("userid");
                    String phone = Jobject.getString("phone");
                    String fname = Jobject.getString("fname");
                    String lname = Jobject.getString("lname");
                    String email = Jobject.getString("email");
                    String photo = Jobject.getString("profile_photo");
                    String ref_key = Jobject.getString("ref_key");
                    int usertype = Jobject.getInt("usertype");

                    JSONObject usermeta = Jobject.getJSONObject("metadata");
                    // Site and village come from the server's metadata object, while country,
                    // market and town below come from this screen's own fields.
                    int siteId = usermeta.getInt("site");
                    int villageId = usermeta.getInt("village");
                    int farmer_group = Jobject.getInt("farmer_group");

                    // store data localy and start passcode activity
                    PrefManager.clearPrefs();
                    db.reCreate(db.getReadableDatabase());

                    // create a user to be stored into shared preferences database locally
                    User user = new User();
                    user.setUserId(id);
                    user.setPhone(phone);
                    user.setFirstname(fname);
                    user.setLastname(lname);
                    user.setEmail(email);
                    user.setUsertype(usertype);
                    user.setSiteId(siteId);
                    user.setVillageId(villageId);
                    user.setCounntryId(country_id);
                    user.setMarketId(market_id);
                    user.setTownId(town_id);
                    user.setPhoto(photo);
                    user.setRef_key(ref_key);
                    user.setUsertype(usertype);

                    // store the user details to shared preferences
                    PrefManager.saveUser(user);

                    // store the user type to shared preferences
                    PrefManager.setUserType(usertype);
                    PrefManager.setCountryId(country_id);
                    PrefManager.setMarketId(market_id);
                    PrefManager.setCurrentFarmerGroup(farmer_group);

                    // Branches on the intent's userType, not the usertype in the response. Type 7
                    // opens the passcode screen directly, and every other type fetches groups
                    // first, and that task then opens the same screen.
                    if (userType == 7){
                        startActivity(new Intent(CvtfStepTwoSignupActivity.this, PassCodeActivity.class));
                        finish();
                    }else {
                        // Must run after PrefManager.saveUser, because getCpgs reads the saved
                        // user's village id when it is constructed.
                        new CvtfStepTwoSignupActivity.getCpgs().execute();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toaster.show(findViewById(android.R.id.content), getString(R.string.error_occured));
            }
        }
    }

    /**
     * Fetches the country list and appends it after the placeholder already in countries.
     */
    private class LoadCountries extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://portal.example/index.php/app/ebslpi/countries";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(CvtfStepTwoSignupActivity.this);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    return result;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // Expects an array of objects with integer id and string name. A null or non-array
                // body ends in the catch and shows the generic error.
                JSONArray main_response = new JSONArray(result);

                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int countryId = Jobject.getInt("id");
                    String countryName = Jobject.getString("name");

                    Item country = new Item();
                    country.setItemId(countryId);
                    country.setItemName(countryName);

                    countries.add(country);

                }
                country_adapter.notifyDataSetChanged();
                market_adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Toaster.show(findViewById(android.R.id.content), getString(R.string.error_occured));
            }
        }
    }

    /**
     * country_id here shadows the activity field and is read from the country spinner when the
     * task is built. A selected country with id 3 is sent as the country query value 3.
     */
    private class LoadSites extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int country_id = country_adapter.getItem(countrySpinner.getSelectedItemPosition()).getItemId();
        String url = "https://portal.example/index.php/app/ebslpi/sites?country="+country_id;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Refreshes the spinner so the placeholder-only list set by CountryItemSelected shows
            // while the request runs.
            site_adapter.notifyDataSetChanged();
            dialog = new ProgressDialog(CvtfStepTwoSignupActivity.this);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    return result;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // On a null or unparsable body, sites keeps only its placeholder and no message is
                // shown.
                JSONArray main_response = new JSONArray(result);

                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int siteId = Jobject.getInt("id");
                    String siteName = Jobject.getString("name");
                    String siteCode = Jobject.getString("cozo_code");

                    Item site = new Item();
                    site.setItemId(siteId);
                    // The code is shown when it is not empty, otherwise the name. An item with
                    // code "AB" and name "North" appears as "AB".
                    site.setItemName(!siteCode.equals("")?siteCode:siteName);

                    sites.add(site);

                }
                site_adapter.notifyDataSetChanged();
                village_adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }
/**
 * Holds the id of the last village picked from the autocomplete, assigned together with
 * village_id.
 */
int set_village = 0;
    /**
     * site_id shadows the activity field and is taken from the site spinner when the task is
     * built, so a new task is needed for each site change.
     */
    private class getVillages extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int site_id = site_adapter.getItem(siteSpinner.getSelectedItemPosition()).getItemId();
        String url = "https://portal.example/index.php/app/ebslpi/villages?siteid="+site_id;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            dialog = new ProgressDialog(CvtfStepTwoSignupActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    return result;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The lists are rebuilt again when the response arrives, so the response handled last
            // decides what both the spinner and the autocomplete offer.
            villages.clear();
            Item empty_villages = new Item();
            empty_villages.setItemId(0);
            empty_villages.setItemName(getString(R.string.select_village));
            villages.add(empty_villages);
            village_adapter.notifyDataSetChanged();

            auto_select_villages.clear();
            try {
                JSONArray main_response = new JSONArray(result);

                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int villageId = Jobject.getInt("id");
                    String villageName = Jobject.getString("name");

                    Item village = new Item();
                    village.setItemId(villageId);
                    village.setItemName(villageName);

                    villages.add(village);
                    auto_select_villages.add(village);
                }
               village_adapter.notifyDataSetChanged();
               // A fresh suggestion adapter is attached each time, over the list just filled, so
               // the village autocomplete offers only the current site's villages.
               AutoVillageAdapter = new PeopleAdapter(CvtfStepTwoSignupActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, auto_select_villages);
               Cvtf_Village.setAdapter(AutoVillageAdapter);

            } catch (Exception e) {
            }
        }
    }

    /**
     * town_id shadows the activity field and is taken from the town spinner's selection when the
     * task is built.
     */
    private class getMarkets extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int town_id = town_adapter.getItem(townSpinner.getSelectedItemPosition()).getItemId();
        String url = "https://portal.example/index.php/app/ebslpi/markets?town="+town_id;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            // Unlike villages, the market list is reset to its placeholder before the request, so
            // on failure only the placeholder remains.
            markets.clear();
            Item mark = new Item();
            mark.setItemId(0);
            mark.setItemName("Select Market");
            markets.add(mark);
            dialog = new ProgressDialog(CvtfStepTwoSignupActivity.this);
            dialog.setMessage("Loading ...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    return result;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                JSONArray main_response = new JSONArray(result);
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int marketId = Jobject.getInt("id");
                    String marketName = Jobject.getString("name");

                    Item market = new Item();
                    market.setItemId(marketId);
                    market.setItemName(marketName);

                    markets.add(market);
                }
                 market_adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the groups for the saved user's village into the local database, then opens the
     * passcode screen.
     */
    private class getCpgs extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int site_id = 2;
        /**
         * Read from PrefManager when the task is constructed, so it is the village id the
         * registration response stored.
         */
        int village_id = PrefManager.getUser().getVillageId();
        String url = "https://portal.example/index.php/app/ebslpi/cpgs?villageid="+village_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(CvtfStepTwoSignupActivity.this);
            dialog.setMessage("Geting your details ...");
            dialog.show();

            PrefManager.getLangCode();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.e(TAG, "Response "+result );
                    return result;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // An empty or null body skips parsing, but the passcode screen still opens.
                if (!TextUtils.isEmpty(result)){
                    JSONArray main_response = new JSONArray(result);

                    for (int i = 0; i<main_response.length(); i++){
                        JSONObject Jobject = main_response.getJSONObject(i);
                        int cpgId = Jobject.getInt("id");
                        String cpgName = Jobject.getString("name");

                        Item cpg = new Item();
                        cpg.setItemId(cpgId);
                        cpg.setItemName(cpgName);

                        db.deleteCpg(cpgId);
                        db.createCpg(cpg);
                    }
                }

                // Reached only if every group parsed. A parse error jumps to the catch, which
                // prints the trace and leaves the user on this screen.
                startActivity(new Intent(CvtfStepTwoSignupActivity.this, PassCodeActivity.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this step.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs for both filter boxes. While a box is writing a chosen suggestion into itself,
     * isPerformingCompletion is true and the town selection is kept. Any typed change in either
     * box resets the town spinner to position 0, so picking a town suggestion keeps that town but
     * editing the text afterwards clears it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (town_filter.isPerformingCompletion()) {
            // An item has been selected from the list. Ignore.
            return;
        }
        if (Cvtf_Village.isPerformingCompletion()){
            return;
        }
        townSpinner.setSelection(0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
