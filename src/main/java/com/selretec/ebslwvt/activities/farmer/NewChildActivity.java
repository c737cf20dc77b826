/*
 * Collects a child's registration form (names, date of birth, address, household, education,
 * disability, marital and parenting status, sponsorship, gender and a required photo) and submits
 * it either to a remote endpoint or, with no network, to the local database. onCreate fills the
 * spinners from fixed items, MyApp lists and the local household table, then getHouseholds swaps
 * in the server's household list; onResume repeats both loads. proceed copies every field into the
 * activity's fields, validateInputs checks them, and offlineRegister or RegisterNewChild then read
 * those same fields, so proceed must run first. mCurrentPhotoPath is shared by the camera and
 * gallery flows, validation and upload.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class NewChildActivity extends AppCompatActivity {

    @BindView(R.id.fmr_first_name)
    EditText edt_farmer_fname;
    @BindView(R.id.fmr_last_name)
    EditText edt_farmer_lname;
    @BindView(R.id.fmr_address)
    EditText edt_farmer_address;
    @BindView(R.id.imagePreviw)
    CircleImageView PhotoPreview;
    /**
     * Created in onCreate and used for the local household list and for the offline insert.
     */
    DatabaseHelper db;
    @BindView(R.id.fmr_dob)
    EditText edt_farmer_dob;
    @BindView(R.id.fmr_household)
    Spinner spinner_household;
    @BindView(R.id.fmr_education_level)
    Spinner spinner_education_level;
    @BindView(R.id.gender_spinner)
    Spinner spinner_gender;
    @BindView(R.id.fmr_disability)
    Spinner spinner_disability;
    @BindView(R.id.fmr_disability_type)
    Spinner spinner_disability_type;
    @BindView(R.id.fmr_marital_status)
    Spinner marital_status_spinner;
    @BindView(R.id.fmr_parenting_status)
    Spinner parental_status_spinner;
    @BindView(R.id.fmr_parenting_since)
    EditText parenting_dob;
    @BindView(R.id.child_sponsored)
    Spinner spinner_child_sponsored;
    /**
     * Snapshot of the form taken by proceed and validateInputs; the offline insert and the upload
     * task read only these fields, never the views, so edits made after proceed are not seen.
     */
    private String firstname;
    private String lastname;
    private int sgender;
    private String address;
    private int education_level;
    private int household;
    private int disability_type;
    private int disability;
    private int sponsored;
    private int marital_status;
    private int parenting_status;
    private String parenting_since;
    /**
     * Item lists behind the spinners. households is only cleared and refilled in place, never
     * reassigned, before notifyDataSetChanged is called on its adapter.
     */
    private List<Item> gender = new ArrayList<>();
    private List<Item> households = new ArrayList<>();
    private List<Item> education_levels = new ArrayList<>();
    private List<Item> sponsored_statuses = new ArrayList<>();
    private List<Item> disabilities = new ArrayList<>();
    private List<Item> disability_types = new ArrayList<>();
    private List<Item> marital_statuses = new ArrayList<>();
    private List<Item> parental_statuses = new ArrayList<>();
    private CustomSpinnerAdapter gender_adapter;
    private CustomSpinnerAdapter households_adapter;
    private CustomSpinnerAdapter education_level_adapter;
    private CustomSpinnerAdapter disability_adapter;
    private CustomSpinnerAdapter disability_type_adapter;
    private CustomSpinnerAdapter sponsored_adapter;
    private CustomSpinnerAdapter marital_status_adapter;
    private CustomSpinnerAdapter parental_status_adapter;
    /**
     * Shared by both date pickers: it holds the last chosen date, and it is moved briefly to the
     * range bounds each time a picker opens.
     */
    private Calendar myCalendar;
    int user_type;
    private String dob;
    View view;
    /**
     * These start empty and the shown code only reads them, in validateInputs and offlineRegister.
     */
    private String offline_cpg_id = "";
    private String offline_hh_id ="";
    private String TAG = "eBSLWVT";
    /**
     * One client serves both the upload task and the household fetch.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    public  static final int RequestPermissionCode  = 1 ;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION=2;
    /**
     * Empty means no photo, which blocks validation. createImageFile sets it before the camera
     * starts, a failed camera result resets it to empty, and a gallery pick replaces it with the
     * picked file's path.
     */
    private String mCurrentPhotoPath = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_child);
        // Must follow setContentView so the @BindView fields resolve and the @OnClick handlers
        // attach; before this call every bound view field is null.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar can be absent depending on the theme, hence the null guard before
        // configuring it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country) + " " + getString(R.string.children_and_18yrs));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }
        // Today's date is captured once. mYear, mMonth and mDay are read by the click listeners
        // below to rebuild the 18-year window each time a picker opens.
        myCalendar = Calendar.getInstance();
        int mYear = myCalendar.get(Calendar.YEAR);
        int mMonth = myCalendar.get(Calendar.MONTH);
        int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
        user_type = PrefManager.getUserType();
        db = new DatabaseHelper(this);

        // Items pair a stored id with a label; proceed keeps the id of the selected Item, not its
        // spinner position.
        gender.add(new Item(1, getString(R.string.male)));
        gender.add(new Item(2, getString(R.string.female)));

        gender_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, gender);
        spinner_gender.setAdapter(gender_adapter);

        marital_statuses.add(new Item(1, getString(R.string.single) ));
        marital_statuses.add(new Item(2, getString(R.string.married)));

        marital_status_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, marital_statuses);
        marital_status_spinner.setAdapter(marital_status_adapter);

        parental_statuses.add(new Item(1, getString(R.string.no) ));
        parental_statuses.add(new Item(2, getString(R.string.yes)));

        parental_status_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, parental_statuses);
        parental_status_spinner.setAdapter(parental_status_adapter);

        // A placeholder with id 0 comes first; validateInputs treats household id 0 as nothing
        // chosen. Households from the local table follow it.
        households.add(new Item(0, getString(R.string.select_househols)));
        households.addAll(db.getAllHouseHols());
        households_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, households);
        spinner_household.setAdapter(households_adapter);

        // Education, disability and disability-type lists come from MyApp and replace the empty
        // lists created at field declaration.
        education_levels = MyApp.getEducationLevel(this);
        education_level_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, education_levels);
        spinner_education_level.setAdapter(education_level_adapter);

        // Ids 0 and 1 are sent to the server or stored exactly as they are.
        sponsored_statuses.add(new Item(0, getString(R.string.not_registered)));
        sponsored_statuses.add(new Item(1, getString(R.string.yes_registered)));

        sponsored_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, sponsored_statuses);
        spinner_child_sponsored.setAdapter(sponsored_adapter);

        disabilities = MyApp.getDisabilityStatus(this);
        disability_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, disabilities);
        spinner_disability.setAdapter(disability_adapter);

        disability_types = MyApp.getDisabilityType(this);
        disability_type_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, disability_types);
        spinner_disability_type.setAdapter(disability_type_adapter);

        // When the server list arrives, it replaces the locally loaded households.
        new getHouseholds().execute();

        final DatePickerDialog.OnDateSetListener DateOfBirth = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Writing the chosen date back into myCalendar makes the next opening of either
                // picker start on it. Locale.US keeps ASCII digits in every device locale. The
                // month arrives zero-based, so day 5, month index 2, year Y is shown as 05/03/Y.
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
                // The dialog opens on myCalendar's current date. The calendar is then moved to the
                // same day 18 years back for the minimum and back to today for the maximum, so it
                // is left on today whatever was picked before.
                Dialog mDialog = new DatePickerDialog(NewChildActivity.this, DateOfBirth, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // set(year, month, day) changes only the date fields; the time of day captured by
                // getInstance stays in both bounds.
                myCalendar.set(mYear - 18, mMonth, mDay);
                ((DatePickerDialog) mDialog).getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                myCalendar.set(mYear, mMonth, mDay);
                ((DatePickerDialog) mDialog).getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
                mDialog.show();
            }
        });

        final DatePickerDialog.OnDateSetListener ParentingDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                parenting_dob.setText(sdf.format(myCalendar.getTime()));
            }

        };

        parenting_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same 18-year window applies to the parenting-since date. Because both
                // pickers share myCalendar, this one opens on whatever date was last left in it.
                Dialog mDialog = new DatePickerDialog(NewChildActivity.this, ParentingDate, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                myCalendar.set(mYear - 18, mMonth, mDay);
                ((DatePickerDialog) mDialog).getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                myCalendar.set(mYear, mMonth, mDay);
                ((DatePickerDialog) mDialog).getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
                mDialog.show();
            }
        });

        // Tapping the round preview opens the camera-or-gallery chooser.
        PhotoPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(NewChildActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.newHhmBtn)
    public void newhhInent() {
        // Its result comes back through onActivityResult under request code 1, the same branch
        // used for a gallery pick. The household list is refreshed by onResume when this screen
        // returns.
        Intent intent = new Intent(NewChildActivity.this, NewHouseHoldActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.fmr_register)
    public void proceed() {

        // Each spinner's selected position is mapped to its Item id through the adapter; for
        // example, the second gender entry at position 1 yields id 2.
        sgender = gender_adapter.getItem(spinner_gender.getSelectedItemPosition()).getItemId();
        // Address and parenting-since are never validated, so empty strings are stored or sent as
        // they are.
        address = edt_farmer_address.getEditableText().toString();
        dob = edt_farmer_dob.getEditableText().toString();
        parenting_since = parenting_dob.getEditableText().toString();
        household = households_adapter.getItem(spinner_household.getSelectedItemPosition()).getItemId();
        education_level = education_level_adapter.getItem(spinner_education_level.getSelectedItemPosition()).getItemId();
        disability = disability_adapter.getItem(spinner_disability.getSelectedItemPosition()).getItemId();
        disability_type = disability_type_adapter.getItem(spinner_disability_type.getSelectedItemPosition()).getItemId();
        sponsored = sponsored_adapter.getItem(spinner_child_sponsored.getSelectedItemPosition()).getItemId();
        marital_status = marital_status_adapter.getItem(marital_status_spinner.getSelectedItemPosition()).getItemId();
        parenting_status = parental_status_adapter.getItem(parental_status_spinner.getSelectedItemPosition()).getItemId();
        // validateInputs also reads the first and last names into their fields, so nothing is
        // submitted until it has run.
        if (validateInputs()) {
            // With a network the form is uploaded at once. Offline, the record is written only if
            // the dialog's single Proceed button is tapped; dismissing the dialog saves nothing.
            if (MyApp.hasNetwork()) {
                new RegisterNewChild().execute();
            } else {
                AlertDialog.Builder builder;
                // The Material dialog theme is only available from Lollipop, so older devices get
                // the default builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle(R.string.offline_child_reg)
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
     * Checks run in order (first name, last name, date of birth, household, photo) and stop at the
     * first failure with a message. The date of birth, household and photo messages are anchored
     * on the date field. dob and household must already be set by proceed.
     */
    public boolean validateInputs() {

        firstname = edt_farmer_fname.getEditableText().toString();
        // Only an empty string is rejected; a name of spaces passes.
        if (firstname.length() < 1) {
            Toaster.show(edt_farmer_fname, getString(R.string.wrong_fname));
            return false;
        }
        lastname = edt_farmer_lname.getEditableText().toString();
        if (lastname.length() < 1) {
            Toaster.show(edt_farmer_lname, getString(R.string.wrong_lname));
            return false;
        }
        if (dob.length() < 1) {
            Toaster.show(edt_farmer_dob, getString(R.string.select_date_of_birth));
            return false;
        }

        // Fails when the placeholder with id 0 is selected and no offline household id is held.
        if (household == 0 && offline_hh_id == "") {
            Toaster.show(edt_farmer_dob, getString(R.string.select_household));
            return false;
        }

        // Blocks submission until a camera shot or gallery pick has left a path.
        if (mCurrentPhotoPath == null || mCurrentPhotoPath.isEmpty() || mCurrentPhotoPath.equals("")) {
            Toaster.show(edt_farmer_dob, getString(R.string.photo_required));
            return false;
        }

        return true;
    }

    /**
     * Builds a Farmer from the snapshot fields with user type 2, sync status 0 and id 0. Village
     * and officer come from the logged-in user and coordinates from MyApp. The photo is kept as a
     * path only. createFarmer's returned id is shown before the list screen opens.
     */
    public void offlineRegister() {
        Farmer farmer = new Farmer();
        farmer.setFirstname(firstname);
        farmer.setLastname(lastname);
        farmer.setProfilePhoto(mCurrentPhotoPath);
        farmer.setGender(sgender);
        farmer.setDob(dob);
        farmer.setAddress(address);
        farmer.setHouseHold(household);
        farmer.setEducationLevel(education_level);
        farmer.setDisability(disability);
        farmer.setDisabilityType(disability_type);
        farmer.setParenting(parenting_status);
        farmer.setParentingSince(parenting_since);
        farmer.setMaritalStatus(marital_status);
        farmer.setUserType(2);
        farmer.setSponsoship(sponsored);
        farmer.setVillageId(PrefManager.getUser().getVillageId());
        farmer.setOfficerid(PrefManager.getUser().getUserId());
        // Concatenating with "" turns the double into its decimal text, for example -6.8 becomes
        // "-6.8".
        farmer.setLatitude("" + MyApp.getLatitude());
        farmer.setLongitude("" + MyApp.getLongitude());
        farmer.setSyncStatus(0);
        farmer.setFarmerId(0);
        farmer.setOfflineCpgId(offline_cpg_id);
        farmer.setOfflineHhId(offline_hh_id);
        long farmer_id = db.createFarmer(farmer);
        Toaster.show(findViewById(R.id.lrootview), "Child #" + farmer_id + " Successfully Registered", Snackbar.LENGTH_INDEFINITE);
        // Finishing after starting the list keeps Back from returning to the filled form.
        startActivity(new Intent(NewChildActivity.this, ChildrenListActivity.class));
        finish();

    }

    /**
     * Rebuilds the household list from the local table with the placeholder first. It runs on
     * every resume, so households added in NewHouseHoldActivity appear on return.
     */
    public void loadLocalData() {
        households.clear();
        households.add(new Item(0, getString(R.string.select_household)));
        households.addAll(db.getAllHouseHols());
        households_adapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        loadLocalData();
        new getHouseholds().execute();
        // Clears the reload flag, which RegisterNewChild sets to true after a successful upload.
        PrefManager.setReload(false);

    }

//Photos and other functions

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts a unique string between prefix and suffix, so two photos taken in
        // the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is the app-specific pictures directory. If it is null, createTempFile falls back to
        // the system temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is recorded before the camera runs; the camera writes into this file through
        // EXTRA_OUTPUT.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void selectImage(Context context) {
        // Choices are matched below by their exact text, so renaming a label means changing the
        // matching equals call too.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // With no app able to capture, nothing happens and the path stays as it was.
                    if (takePicture.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            Log.e(TAG, "IOException");
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The content URI lets the camera app write into this app's file. The
                            // authority must match the provider declared for the app.
                            Uri photoURI = FileProvider.getUriForFile(NewChildActivity.this,
                                    "com.selretec.ebslwvt.provider",
                                    photoFile);
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request code 0 marks the camera and 1 the gallery; onActivityResult
                            // branches on these.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera cancel or failure clears the path so validation again demands a photo.
        if (requestCode == 0 && resultCode != RESULT_OK) {
            mCurrentPhotoPath = "";
        }
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    try {
                        // Get the dimensions of the View
                        int targetW = PhotoPreview.getWidth();
                        int targetH = PhotoPreview.getHeight();
                        // Get the dimensions of the bitmap
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills
                        // outWidth and outHeight.
                        bmOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

                        // The scale is the smaller integer ratio: a 3000x4000 photo for a 200x200
                        // view gives min(15, 20) = 15, which the decoder rounds down to 8. A
                        // zero-sized view makes the division throw; the catch leaves the preview
                        // unchanged while the path stays set.
                        int photoW = bmOptions.outWidth;
                        int photoH = bmOptions.outHeight;
                        // Determine how much to scale down the image
                        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
                        // Decode the image file into a Bitmap sized to fill the view
                        bmOptions.inJustDecodeBounds = false;
                        bmOptions.inSampleSize = scaleFactor;
                        bmOptions.inPurgeable = true;

                        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

                        // MyApp decides any rotation from the bitmap and its file path before the
                        // preview is shown.
                        Bitmap rotatedBitmap = MyApp.rotateImageIfRequired(this, bitmap, mCurrentPhotoPath);
                        PhotoPreview.setImageBitmap(rotatedBitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {

                    // The gallery returns a content URI. Its DATA column is queried and
                    // MyApp.pickedImagePath resolves the file path, which is then decoded at full
                    // size into the preview.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        if (selectedImage != null) {
                            Cursor cursor = getContentResolver().query(selectedImage,
                                    filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                mCurrentPhotoPath = MyApp.pickedImagePath(this, cursor, selectedImage);
                                PhotoPreview.setImageBitmap(BitmapFactory.decodeFile(mCurrentPhotoPath));
                                // The cursor is closed only after the path has been read from it.
                                cursor.close();
                            }
                        }

                    }

                }
                break;

        }

    }

    //Send Data to Server
    private class RegisterNewChild extends AsyncTask<String, Void, String> {

        /**
         * Field initializers run when proceed creates the task on the UI thread, so filename,
         * village and location are fixed then. filename comes from the original path, so the
         * server sees the original name even though the compressed copy is sent.
         */
        ProgressDialog dialog;
        String url = "https://api.example/index.php/app/ebslpi/new_child";
        int village_id = PrefManager.getUser().getVillageId();
        /**
         * Takes the text after the last slash, so ".../JPEG_x_1.jpg" gives "JPEG_x_1.jpg"; with no
         * slash, lastIndexOf returns -1 and the whole path is kept.
         */
        String filename = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1);
        /**
         * May be null, in which case both coordinates are sent as 0.
         */
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(NewChildActivity.this);
        double longitude = 0;
        double latitude = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

            // The progress dialog stays up until onPostExecute dismisses it.
            dialog = new ProgressDialog(NewChildActivity.this);
            dialog.setMessage(getString(R.string.uploading));
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // Only a non-null location overwrites the zero coordinates.
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }

            // The photo is compressed into a copy and the copy is attached, so the compression
            // must finish before the request body is built.
            File sourceFile = new File(mCurrentPhotoPath);
            final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

            try {

                // If decoding returns null, getWidth throws, the Throwable catch logs it, and the
                // original file is uploaded uncompressed.
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());
                final int inWidth = bitmap.getWidth();
                final int inHeight = bitmap.getHeight();
                int outWidth;
                int outHeight;
                // The longer side becomes 780 and the other keeps the aspect ratio using integer
                // division: 4000x3000 gives 780x585, and 3000x4000 gives 585x780. Smaller images
                // are scaled up, so 400x300 also gives 780x585.
                int quality = 50;
                int outDim = 780;
                if (inWidth > inHeight) {
                    outWidth = outDim;
                    outHeight = (inHeight * outDim) / inWidth;
                } else {
                    outHeight = outDim;
                    outWidth = (inWidth * outDim) / inHeight;
                }

                // Passing false disables filtering, so scaling picks nearest pixels.
                Bitmap bout = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
                // The compressed JPEG goes to a copy in the app's cache, and that copy is uploaded
                // below, so a gallery pick leaves the gallery's own file as it was.
                File compressedFile = new File(getCacheDir(), sourceFile.getName());
                // The copy keeps the source file's name in the cache directory, so uploading the
                // same photo again overwrites the same cache file.
                OutputStream fOut = new BufferedOutputStream(new FileOutputStream(compressedFile));
                bout.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
                fOut.flush();
                fOut.close();
                // The upload switches to the copy only after it is fully written; an earlier
                // failure leaves the original as the attachment.
                sourceFile = compressedFile;
                bitmap.recycle();
                bout.recycle();

            } catch (Throwable t) {
                Log.e("ERROR", "Error compressing file.");
                t.printStackTrace();
            }
            // Coded values are sent as decimal text; household is the spinner id, and the offline
            // household id is not sent.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("profile_photo", filename, RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                    .addFormDataPart("fname", firstname)
                    .addFormDataPart("lname", lastname)
                    .addFormDataPart("village", "" + village_id)
                    .addFormDataPart("gender", "" + sgender)
                    .addFormDataPart("dob", dob)
                    .addFormDataPart("marital_status", "" + marital_status)
                    .addFormDataPart("parenting", "" + parenting_status)
                    .addFormDataPart("parenting_since", parenting_since)
                    .addFormDataPart("address", address)
                    .addFormDataPart("household", "" + household)
                    .addFormDataPart("education_level", "" + education_level)
                    .addFormDataPart("disability", "" + disability)
                    .addFormDataPart("disability_type", "" + disability_type)
                    .addFormDataPart("sponsored", "" + sponsored)
                    .addFormDataPart("officer", "" + PrefManager.getUser().getUserId())
                    .addFormDataPart("lat", "" + latitude)
                    .addFormDataPart("long", "" + longitude)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                // A blocking call, acceptable here because doInBackground runs off the UI thread.
                // A 2xx response returns the body text; any other status or an IOException gives
                // null.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp: " + response.body().toString());
                    // string() consumes the body, so it can be read only once.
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
            // The dialog is dismissed only while the activity is still alive.
            if (!isDestroyed()) dialog.dismiss();
            try {
                // A null response, from a network error or a non-2xx status, makes parsing throw;
                // the catch below shows it as an error message.
                JSONObject Jobject = new JSONObject(response);
                // The server's JSON must carry a boolean "error" and a string "error_msg"; the
                // message is shown whether or not the upload succeeded.
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error) {
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                } else {
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                    startActivity(new Intent(NewChildActivity.this, ChildrenListActivity.class));
                    finish();
                    // finish only schedules closing, so the reload flag is still set after it.
                    PrefManager.setReload(true);

                }
            } catch (Exception e) {
                Toaster.show(findViewById(R.id.lrootview), getString(R.string.error_occured) + e.toString(), Snackbar.LENGTH_INDEFINITE);
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }

    }

    //Sync Data From Server
    private class getHouseholds extends AsyncTask<String, Void, String> {
        /**
         * Downloads the household list for the current user and replaces the spinner's entries
         * with it.
         */
        ProgressDialog dialog;
        String url;
        int site_id = 2;
        int village_id = PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // User type 7 fetches households by the user's id; every other type fetches by village
            // id.
            if (PrefManager.getUserType() == 7) {
                url = "https://api.example/index.php/app/ebslpi/households_by_group_leader?userid="+ PrefManager.getUser().getUserId();
            } else {
                url = "https://api.example/index.php/app/ebslpi/households?villageid=" + village_id;
            }
            dialog = new ProgressDialog(NewChildActivity.this);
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
                // Same convention as the upload: body text on a 2xx status, otherwise null.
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

                // A null or empty response leaves the current list untouched. A non-empty array
                // replaces the whole list, placeholder plus server items, dropping the locally
                // loaded households; an empty array changes nothing.
                if (!TextUtils.isEmpty(response)) {

                    JSONArray main_response = new JSONArray(response);
                    if (main_response.length() > 0) {
                        households.clear();
                        households.add(new Item(0, getString(R.string.select_household)));
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            // Each element needs an int "id" and a string "name". A missing key
                            // throws after the list was cleared, leaving it partly rebuilt and the
                            // adapter not notified.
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
                // Parse errors are only logged; no message reaches the user.
                Log.e(TAG, "Error " + e);
            }
        }

    }

}
