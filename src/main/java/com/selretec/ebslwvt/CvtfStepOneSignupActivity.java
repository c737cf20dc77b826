/*
 * Runs the first step of a sign-up flow. The user picks a user type and then fills in either
 * company fields or personal officer fields, and supplies a photo from the camera or the gallery.
 * On proceed, the matching validator copies the field text into member fields. An AsyncTask then
 * posts the user type and a full phone number to a server phone check. When the JSON reply has
 * error false, the collected values go as intent extras to BuyerSignupActivity for types 3, 5 and
 * 6, or to CvtfStepTwoSignupActivity for types 1, 2, 4 and 7. The photo path is shared state:
 * createImageFile sets a pending path, onActivityResult promotes it or replaces it, and both
 * validators require it before the check runs.
 */
package com.selretec.ebslwvt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.adapters.ItemAdapter;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CvtfStepOneSignupActivity extends AppCompatActivity {
    private ItemAdapter adapter;
    private ItemAdapter buyerTypeAdapter;
    @BindView(R.id.lrootview)
    RelativeLayout clRootview;

    @BindView(R.id.et_org_name)
    EditText edt_company_name;
    @BindView(R.id.et_company_email)
    EditText edt_company_email;
    @BindView(R.id.et_commpany_number)
    EditText edt_company_phone;
    @BindView(R.id.ccp)
    CountryCodePicker et_country_picker;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.officer_first_name)
    EditText edt_fname;
    @BindView(R.id.officer_last_name)
    EditText edt_lname;
    @BindView(R.id.officer_email)
    EditText edt_email;
    @BindView(R.id.et_staff_id)
    EditText edt_staff_id;
    @BindView(R.id.et_project_org_name_wrapper)
    TextInputLayout project_org_name_wrpper;
    @BindView(R.id.photoWrapper)
    LinearLayout photoWrapper;
    @BindView(R.id.staff_id_wrapper)
    LinearLayout staffIdWrapper;

    @BindView(R.id.companyWrapper)
    LinearLayout companyWrapper;

    @BindView(R.id.userWrapper)
    LinearLayout userWrapper;

    @BindView(R.id.officer_type_spinner)
    Spinner userType;

    @BindView(R.id.buyer_type)
    Spinner buyerType;

    /**
     * Item id of the chosen user type, set in proceed. It picks the validator, the number in
     * phone_check, the usertype form field and the next activity.
     */
    int selected_userTpe;
    String company_phone;
    String officephone;
    /**
     * Number sent to the server check. It is set just before the AsyncTask starts and holds either
     * company_phone or officephone, each with country code and plus sign.
     */
    String phone_check;
    private String category_url = "";


    private String TAG = "eBSLWVT";
    ImageView PhotoPreview;
    public static final int RequestPermissionCode = 1;
    /**
     * Photo path handed to the next screen as photo_url. It stays empty until a camera or gallery
     * result arrives, so the validators reject it until then.
     */
    private String mCurrentPhotoPath = "";
    /**
     * Camera target path, held apart so that a cancelled capture does not overwrite a photo
     * already chosen.
     */
    private String mPendingPhotoPath = "";

    private String firstname;
    private String lastname;
    private String email;
    private String phone;
    private String companyName;
    private String companyPhone;
    private String companyEmail;
    private String refKey;

    OkHttpClient client = MyApp.provideOkHttpClient();

    public static ArrayList<String> Party_list_new = new ArrayList<String>();
    /**
     * Item id from the buyer-type spinner, 0 to 4. It is passed to BuyerSignupActivity, and no
     * check here rejects the prompt entry 0.
     */
    int buyer_type = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvtf_step_one_signup);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }

        // Asks for camera access on start, before the user opens the photo dialog.
        EnableRuntimePermissionToAccessCamera();
        // Reference key forwarded unchanged to both next activities. It is null when the starting
        // intent carries no ref_key extra.
        refKey = getIntent().getStringExtra("ref_key");

        PhotoPreview = findViewById(R.id.imagePreviw);

        // Registering each phone field lets its picker's getFullNumberWithPlus join the chosen
        // country code to the typed number.
        et_country_picker.registerCarrierNumberEditText(et_phone);
        et_country_company_picker.registerCarrierNumberEditText(edt_company_phone);


        Item[] UserTypes = MyApp.getUserTypes(this);

        // Buyer types are built here with item ids equal to their array index. Entry 0 is the
        // prompt, so a buyer_type of 0 means nothing was picked.
        Item[] BuyerTypes = new Item[]{
                new Item(),
                new Item(),
                new Item(),
                new Item(),
                new Item()
        };

        BuyerTypes[0].setItemId(0);
        BuyerTypes[0].setItemName("Select Buyer Type");

        BuyerTypes[1].setItemId(1);
        BuyerTypes[1].setItemName("Individual Buyer");

        BuyerTypes[2].setItemId(2);
        BuyerTypes[2].setItemName("Corporate Buyer");

        BuyerTypes[3].setItemId(3);
        BuyerTypes[3].setItemName("Wholesale Buyer");

        BuyerTypes[4].setItemId(4);
        BuyerTypes[4].setItemName("Export Buyer");

        // The user types come from MyApp.getUserTypes. Their item ids, not their positions, are
        // what proceed branches on.
        adapter = new ItemAdapter(this, android.R.layout.simple_spinner_item, UserTypes);
        userType.setAdapter(adapter);

        buyerTypeAdapter = new ItemAdapter(this, android.R.layout.simple_spinner_item, BuyerTypes);
        buyerType.setAdapter(buyerTypeAdapter);
    }


    @OnClick(R.id.photoWrapper)
    public void changePhoto() {
        selectImage(CvtfStepOneSignupActivity.this);
    }

    @OnClick(R.id.btn_proceed)
    public void proceed() {
        company_phone = et_country_company_picker.getFullNumberWithPlus();
        officephone = et_country_picker.getFullNumberWithPlus();

        // Reads the item id at the selected position. For example, id 5 leads to the buyer
        // validator and the company number, while an id outside 1 to 7, such as 0, matches neither
        // branch and proceed does nothing.
        selected_userTpe = adapter.getItem(userType.getSelectedItemPosition()).getItemId();
        buyer_type = buyerTypeAdapter.getItem(buyerType.getSelectedItemPosition()).getItemId();


        if (selected_userTpe == 3 || selected_userTpe == 5 || selected_userTpe == 6) {
            if (validateBuyerInputs()) {
                // The validator checked the typed company number with leading zeros removed, but
                // the server receives the picker's full international number.
                phone_check = company_phone;
                new checkUserPhoneValidity().execute();
            }
        } else if (selected_userTpe == 1 || selected_userTpe == 2 || selected_userTpe == 4 || selected_userTpe == 7) {
            if (validateStaffInputs()) {
                phone_check = officephone;
                new checkUserPhoneValidity().execute();
            }
        }
    }

    @BindView(R.id.ccp_company)
    CountryCodePicker et_country_company_picker;


    /**
     * Shows or hides form sections by spinner position, using the same groups, 3, 5, 6 and 1, 2,
     * 4, 7, that proceed applies to item ids. Position 0 or any other value hides the company,
     * user, photo and project sections. Position 6 also hides the buyer-type spinner, and nothing
     * in this method shows it again. Position 1 additionally shows the project organisation name
     * field.
     */
    public void SpinnerItemSelected(Spinner spinner, int possition) {
        if (possition != 0)
            photoWrapper.setVisibility(View.VISIBLE);

        if (possition == 3 || possition == 5 || possition == 6) {

            companyWrapper.setVisibility(View.VISIBLE);
            userWrapper.setVisibility(View.GONE);
            project_org_name_wrpper.setVisibility(View.GONE);
            staffIdWrapper.setVisibility(View.GONE);
            if(possition == 6)
                buyerType.setVisibility(View.GONE);
        } else if (possition == 1 || possition == 2 || possition == 4 || possition == 7) {
            companyWrapper.setVisibility(View.GONE);
            userWrapper.setVisibility(View.VISIBLE);
            staffIdWrapper.setVisibility(View.GONE);
            project_org_name_wrpper.setVisibility(View.GONE);
            if (possition == 1)
                project_org_name_wrpper.setVisibility(View.VISIBLE);
        } else {
            companyWrapper.setVisibility(View.GONE);
            userWrapper.setVisibility(View.GONE);
            photoWrapper.setVisibility(View.GONE);
            project_org_name_wrpper.setVisibility(View.GONE);
        }
    }

    /**
     * Checks in order: user type, photo, phone, first name, last name. The first failure shows its
     * message next to a view and returns false. On success, firstname, lastname and email hold the
     * text that onPostExecute puts into the intent. Email is read but not checked.
     */
    public boolean validateStaffInputs() {
        if (selected_userTpe == 0) {
            Toaster.show(et_phone, getString(R.string.select_user_type));
            return false;
        }
        // A path shorter than five characters, including the empty starting value, counts as no
        // photo.
        if (mCurrentPhotoPath.equals("") || mCurrentPhotoPath.isEmpty() || mCurrentPhotoPath == "" || mCurrentPhotoPath.length() < 5) {
            Toaster.show(edt_email, getString(R.string.take_photo_to_continue));
            return false;
        }


        phone = et_phone.getEditableText().toString();
        // Strips leading zeros before the length test. For example, "00123" becomes "123", whose
        // length of 3 is rejected, while "0712345" becomes "712345" and passes.
        phone = phone.replaceAll("^0*", "");


        if (phone.length() < 5) {
            Toaster.show(et_phone, getString(R.string.wrong_phone));
            return false;
        }
        firstname = edt_fname.getEditableText().toString();
        if (firstname.length() < 1) {
            Toaster.show(edt_fname, getString(R.string.wrong_fname));
            return false;
        }
        lastname = edt_lname.getEditableText().toString();
        if (lastname.length() < 1) {
            Toaster.show(edt_lname, getString(R.string.wrong_lname));
            return false;
        }

        email = edt_email.getEditableText().toString();


        return true;
    }

    /**
     * Checks in order: user type, company name of at least three characters, company phone, photo.
     * companyName and companyEmail are stored for the intent. The company email is not checked.
     */
    public boolean validateBuyerInputs() {


        if (selected_userTpe == 0) {
            Toaster.show(et_phone, getString(R.string.select_user_type));
            return false;
        }
        companyName = edt_company_name.getEditableText().toString();
        if (companyName.length() < 3) {
            Toaster.show(edt_company_name, getString(R.string.company_name_short));
            return false;
        }

        companyPhone = edt_company_phone.getEditableText().toString();
        // Leading zeros are removed first. For example, "0012345" becomes "12345", whose length of
        // 5 fails the minimum of six.
        companyPhone = companyPhone.replaceAll("^0*", "");

        if (companyPhone.length() < 6) {
            Toaster.show(edt_company_phone, getString(R.string.company_phone_short));
            return false;
        }


        companyEmail = edt_company_email.getEditableText().toString();


        if (mCurrentPhotoPath.equals("") || mCurrentPhotoPath.isEmpty() || mCurrentPhotoPath == "" || mCurrentPhotoPath.length() < 5) {
            Toaster.show(edt_email, getString(R.string.take_photo_to_continue));
            return false;
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen. The call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates an empty .jpg in the app's external pictures directory. createTempFile adds a unique
     * part after the JPEG_ and timestamp prefix, so two captures in the same second do not
     * collide. An IOException leaves the pending path unchanged.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );
        // The path is kept as pending and becomes the photo path only when the camera returns OK.
        mPendingPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Offers camera, gallery or cancel. Request code 0 means camera and 1 means gallery, and
     * onActivityResult relies on these codes. The choice is matched by label text, so the labels
     * and the comparisons must change together.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.select_option);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Goes on only when some app can handle the capture intent. Otherwise tapping
                    // Take Photo does nothing.
                    if (takePicture.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            Log.e(TAG, "IOException");

                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {

                            // Exposes the file as a content URI under this authority so the camera
                            // app can write to it. The string must match a FileProvider authority
                            // the app declares.
                            Uri photoURI = FileProvider.getUriForFile(CvtfStepOneSignupActivity.this,
                                    "com.selretec.ebslwvt.provider",

                                    photoFile);

                            // The camera writes the full image into the file, which is why the
                            // camera result's returned data is never read.
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                            startActivityForResult(takePicture, 0);
                        }
                    }


                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK) {
                        mCurrentPhotoPath = mPendingPhotoPath;

                        try {
                            // Get the dimensions of the View
                            int targetW = PhotoPreview.getWidth();
                            int targetH = PhotoPreview.getHeight();

                            // Get the dimensions of the bitmap
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bmOptions.inJustDecodeBounds = true;
                            // With inJustDecodeBounds set, the decoder only fills outWidth and
                            // outHeight and allocates no pixels.
                            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

                            int photoW = bmOptions.outWidth;
                            int photoH = bmOptions.outHeight;

                            // Determine how much to scale down the image
                            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                            // Decode the image file into a Bitmap sized to fill the view
                            bmOptions.inJustDecodeBounds = false;
                            // The smaller of the two integer ratios keeps the decoded image at
                            // least as large as the view on one axis. For example, a 4000 by 3000
                            // photo in a 400 by 200 view gives min(10, 15) = 10.
                            bmOptions.inSampleSize = scaleFactor;
                            bmOptions.inPurgeable = true;


                            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                            // Passes the bitmap and its path to MyApp.rotateImageIfRequired before
                            // display.
                            bitmap = MyApp.rotateImageIfRequired(this, bitmap, mCurrentPhotoPath);
                            PhotoPreview.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 1:
                    if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                        Uri selectedImage = imageReturnedIntent.getData();
                        // The gallery choice replaces mCurrentPhotoPath with the file path from
                        // the MediaStore DATA column, or of a copy when no path is given, so both
                        // sources feed the same path to the next step. This image is decoded at
                        // full size.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        if (selectedImage != null) {
                            Cursor cursor = getContentResolver().query(selectedImage,
                                    filePathColumn, null, null, null);
                            if (cursor != null) {
                                // Moves to the first row so that pickedImagePath can read the DATA
                                // column. The cursor is closed only after the bitmap is decoded.
                                cursor.moveToFirst();

                                mCurrentPhotoPath = MyApp.pickedImagePath(this, cursor, selectedImage);
                                Bitmap bitMap = BitmapFactory.decodeFile(mCurrentPhotoPath);
                                PhotoPreview.setImageBitmap(bitMap);


                                cursor.close();
                            }
                        }

                    }
                    break;


            }
        }

    }

    /**
     * Requests the camera permission only when no rationale is due. When a rationale should be
     * shown, this method shows none and requests nothing.
     */
    public void EnableRuntimePermissionToAccessCamera() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(CvtfStepOneSignupActivity.this,
                Manifest.permission.CAMERA)) {

            // Calling ActivityCompat.requestPermissions to start Runtime permission.
            ActivityCompat.requestPermissions(CvtfStepOneSignupActivity.this, new String[]{
                    Manifest.permission.CAMERA
            }, RequestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CvtfStepOneSignupActivity.this, R.string.permission_for_camera_request_cancelled, Toast.LENGTH_LONG).show();
                }

                break;
        }
    }


    /**
     * Posts the phone check. onPreExecute and onPostExecute run on the UI thread around the
     * network call. It reads selected_userTpe and phone_check from the activity, so proceed must
     * set them before execute.
     */
    private class checkUserPhoneValidity extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://signup.example/index.php/app/ebslpi/phone_check";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(CvtfStepOneSignupActivity.this);
            dialog.setMessage(getResources().getString(R.string.phone_verification));
            dialog.show();

        }

        protected String doInBackground(String... params) {


            // Sends a multipart form with two fields. usertype is the id turned into a decimal
            // string, and phone is the full number with its plus sign.
            okhttp3.RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("usertype", selected_userTpe + "")
                    .addFormDataPart("phone", phone_check)
                    .build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            // try-with-resources closes the response. A non-success status or an IOException both
            // end in a null return, which onPostExecute reports as a general error.
            try (Response response = client.newCall(request).execute()) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server " + response);
                    // string() reads the whole body at once, and it can be read only once.
                    String response_ = response.body().string(); // will consume the streaming
                    return response_;
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request");

            }
            return null;

        }

        /**
         * Dismisses the progress dialog first so it closes on every path, including the parse
         * failure handled below.
         */
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();

            try {
                // A null response cannot be parsed. That exception, like a missing "error" key, is
                // caught below, where the user is told to try again.
                JSONObject Jobject = new JSONObject(response);

                // getBoolean throws when "error" is missing, so a reply without it goes to the
                // general error message.
                boolean error = Jobject.getBoolean("error");

                if (error) {
                    String err_msg = Jobject.getString("error_msg");

                    // Shows the server's own error text in an indefinite snackbar, which stays
                    // until the user dismisses it.
                    Toaster.show(findViewById(android.R.id.content), err_msg, Snackbar.LENGTH_INDEFINITE);

                } else {
                    // Uses the same id groups as proceed. The buyer path sends company details,
                    // buyer_type and company_phone, and the staff path sends personal details and
                    // officephone. Both send userType, photo_url and ref_key.
                    if (selected_userTpe == 3 || selected_userTpe == 5 || selected_userTpe == 6) {
                        Intent i = new Intent(CvtfStepOneSignupActivity.this, BuyerSignupActivity.class);
                        i.putExtra("userType", selected_userTpe);
                        i.putExtra("company_name", companyName);
                        i.putExtra("company_phone", company_phone);
                        i.putExtra("company_email", companyEmail);
                        i.putExtra("photo_url", mCurrentPhotoPath);
                        i.putExtra("ref_key", refKey);
                        i.putExtra("buyer_type", buyer_type);
                        startActivity(i);

                    } else if (selected_userTpe == 1 || selected_userTpe == 2 || selected_userTpe == 4 || selected_userTpe == 7) {
                        Intent i = new Intent(CvtfStepOneSignupActivity.this, CvtfStepTwoSignupActivity.class);
                        i.putExtra("phone", officephone);
                        i.putExtra("fname", firstname);
                        i.putExtra("lname", lastname);
                        i.putExtra("email", email);
                        i.putExtra("userType", selected_userTpe);
                        i.putExtra("photo_url", mCurrentPhotoPath);
                        i.putExtra("ref_key", refKey);
                        startActivity(i);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or navigation failure ends here with a generic message in an
                // indefinite snackbar.
                Toaster.show(findViewById(android.R.id.content), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }

        }
    }

}
