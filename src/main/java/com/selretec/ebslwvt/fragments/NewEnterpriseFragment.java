/*
 * Registers a new enterprise from a form screen. It fills three spinners (CPGs from the local
 * database plus an appended "No Cpg" entry with id 0, and fixed enterprise and registration types)
 * and a country prefix spinner, and lets the user attach a photo from the camera or the gallery.
 * On the register button, proceed and validateStaffInputs copy every input into instance fields,
 * and only then is RegisterNewEnterprise built and run, because it reads those fields.
 * mCurrentPhotoPath is state shared by the photo flow and the upload: it is set when a camera file
 * is created or a gallery image is picked, and it is cleared when a camera capture is not OK. The
 * upload posts a multipart form, and the JSON reply decides whether the screen moves on to the
 * dashboard.
 */
package com.selretec.ebslwvt.fragments;

import android.app.AlertDialog;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.EbslCvtfDashboardActivity;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

public class NewEnterpriseFragment extends Fragment {
    View view;
    @BindView(R.id.cpg_spinner) Spinner cpgSpinner;
    @BindView(R.id.officer_first_name) EditText edt_fname ;
    @BindView(R.id.et_phone) EditText edt_phone;
    @BindView(R.id.phone_prefix) Spinner phone_prefix;
    @BindView(R.id.b_acc_name) EditText edt_bank_acc_name;
    @BindView(R.id.b_acc_number) EditText edt_bank_acc_number;
    @BindView(R.id.b_bank_name) EditText edt_bank_name;
    @BindView(R.id.b_branch) EditText edt_bank_branch;
    @BindView(R.id.m_acc_name) EditText edt_m_acc_name;
    @BindView(R.id.m_acc_number) EditText edt_m_acc_number;
    @BindView(R.id.m_provider) EditText edt_m_provider;
    @BindView(R.id.m_id_number) EditText edt_m_id_number;
    @BindView(R.id.farmer_idnumber) EditText edt_idnum;
    @BindView(R.id.address) EditText edt_address;
    @BindView(R.id.enterprise_owner) EditText edt_enterprise_owner;
    @BindView(R.id.enterprise_employees) EditText edt_enterprise_employees;
    @BindView(R.id.enterprise_assets) EditText edt_enterprise_assets;
    @BindView(R.id.enterprise_spinner) Spinner enterpriseType;
    @BindView(R.id.type_of_reg) Spinner registrationeType;
    @BindView(R.id.et_email_address) EditText edt_email_address;
    /**
     * Kept as fields so proceed can turn each spinner's selected position back into the Item and
     * its id.
     */
    private CustomSpinnerAdapter cpg_adapter,enterprise_adapter, reg_type_adapter;;
    private int cpg_id, enterprise_type, reg_type;
    /**
     * Filled by proceed and validateStaffInputs and read later by the background upload; they stay
     * null until the register button is first pressed.
     */
    private String owner, assets, email_address, employees, firstname, bank_account_name, bank_account_number, bank_branch, bank_name, m_account_name, m_account_number, m_provider, m_id_num,officephonePrefic, phone, idnum, address;
    DatabaseHelper db;

    /**
     * Replaced by the database list in onCreateView, so this initial empty list is only a
     * placeholder until then.
     */
    private List<Item> cpgs = new ArrayList<Item>();
    private List<Item> types = new ArrayList<Item>();
    private List<Item> regtypes = new ArrayList<Item>();
    private String TAG = "eBSLWVT";

    OkHttpClient client = MyApp.provideOkHttpClient();

    /**
     * An empty string means no photo is attached, and the upload then builds its form without an
     * image part.
     */
    private String mCurrentPhotoPath = "";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. It shares the value
     * 1 with the gallery request code, but the two results arrive through different callbacks.
     */
    public static final int RequestPermissionCode = 1;
    /**
     * These two views are looked up with findViewById in onCreateView rather than bound by
     * ButterKnife.
     */
    ImageView PhotoPreview;
    Button CapturePhoto;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_enterprise, container, false);
        // Binding has to happen right after inflation, because every @BindView field below is null
        // until this call.
        ButterKnife.bind(this, view);
        CapturePhoto  = (Button) view.findViewById(R.id.bt_capture);
        PhotoPreview  = (ImageView) view.findViewById(R.id.imagePreviw);
        db = new DatabaseHelper(getContext());
        // Fetch Cpgs
        cpgs = db.getAllCpgs();
        // The "No Cpg" entry is appended after the database rows, so it is always the last spinner
        // item, and choosing it sends cpg 0.
        Item n = new Item();
        n.setItemId(0);
        n.setItemName("No Cpg");
        cpgs.add(n);
        cpg_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,cpgs);
        cpgSpinner.setPrompt("Select CPG");
        cpgSpinner.setAdapter(cpg_adapter);

        // The ids 1 to 12 are what gets posted as "type". Each id is one more than its spinner
        // position, for example position 0 is id 1.
        types.add(new Item(1, "Food Vendor"));
        types.add(new Item(2, "Informal Retailer"));
        types.add(new Item(3, "Food Processor"));
        types.add(new Item(4, "Wholesale Buyer"));
        types.add(new Item(5, "Warehouse and storage"));
        types.add(new Item(6, "Refrigiration fabricators"));
        types.add(new Item(7, "Equipment supplier"));
        types.add(new Item(8, "Packaging material"));
        types.add(new Item(9, "Agro-dealer"));
        types.add(new Item(10, "Logistics/Transport"));
        types.add(new Item(11, "Distributor"));
        types.add(new Item(12, "Retailer"));

        enterprise_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,types);
        enterpriseType.setAdapter(enterprise_adapter);

        // The ids 1 to 8 are posted as "reg_type"; "None" is sent as 8, not 0.
        regtypes.add(new Item(1, "Business Name"));
        regtypes.add(new Item(2, "Company"));
        regtypes.add(new Item(3, "Cooperative"));
        regtypes.add(new Item(4, "SACCO"));
        regtypes.add(new Item(5, "AMCOS"));
        regtypes.add(new Item(6, "CBO"));
        regtypes.add(new Item(7, "Self-help Group"));
        regtypes.add(new Item(8, "None"));

        reg_type_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,regtypes);
        registrationeType.setAdapter(reg_type_adapter);

        // The chosen prefix is joined to the phone number with no separator, for example "+254"
        // and "712345678" become "+254712345678".
        String[] country_prefs = { "+254", "+255"};
        final ArrayAdapter<String> countryArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.country_spinner_item, country_prefs);
        countryArrayAdapter.setDropDownViewResource(R.layout.country_spinner_item);
        phone_prefix.setAdapter(countryArrayAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is created. When the rationale should be shown, only the toast
        // appears and no request is made.
        EnableRuntimePermissionToAccessCamera();

        // The button and the preview open the same chooser, so tapping the preview after a photo
        // has been attached lets the user replace it.
        CapturePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(getActivity());
            }
        });

        PhotoPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(getActivity());
            }
        });
    }

    /**
     * The spinner ids and the optional text fields are read here; phone, first name, owner and ID
     * number are read inside validateStaffInputs. The upload task starts only when validation
     * passes and MyApp.hasNetwork returns true.
     */
    @OnClick(R.id.btn_register)
    public void proceed(){

        // The prefix spinner holds plain strings, so toString gives the prefix text itself.
        officephonePrefic = phone_prefix.getSelectedItem().toString();
        int c_po = cpgSpinner.getSelectedItemPosition();
        Item cpg = cpg_adapter.getItem(c_po);
        cpg_id = cpg.getItemId();

        int e_po = enterpriseType.getSelectedItemPosition();
        Item enterprisetype = enterprise_adapter.getItem(e_po);
        enterprise_type = enterprisetype.getItemId();

        int r_po = registrationeType.getSelectedItemPosition();
        Item regtype = reg_type_adapter.getItem(r_po);
        reg_type = regtype.getItemId();

        address = edt_address.getEditableText().toString();
        owner = edt_enterprise_owner.getEditableText().toString();
        employees = edt_enterprise_employees.getEditableText().toString();
        assets = edt_enterprise_assets.getEditableText().toString();
        email_address =edt_email_address.getEditableText().toString();

        bank_account_name = edt_bank_acc_name.getEditableText().toString();
        bank_account_number = edt_bank_acc_number.getEditableText().toString();
        bank_branch = edt_bank_branch.getEditableText().toString();
        bank_name = edt_bank_name.getEditableText().toString();

        m_account_name = edt_m_acc_name.getEditableText().toString();
        m_account_number = edt_m_acc_number.getEditableText().toString();
        m_provider = edt_m_provider.getEditableText().toString();
        m_id_num = edt_m_id_number.getEditableText().toString();

        if (validateStaffInputs() && MyApp.hasNetwork()){
            RegisterNewEnterprise uploadFile = new RegisterNewEnterprise();
            uploadFile.execute();
        }



    }

    /**
     * Checks run in a fixed order, and the first failure shows its message on that field and
     * returns false, so only one problem is reported per press. It also assigns phone, firstname,
     * owner and idnum, which the upload sends.
     */
    public boolean validateStaffInputs(){

        // Leading zeros are stripped before the length check, so "0712345678" becomes "712345678"
        // (nine characters, passes), while "0000" becomes "" and fails.
        phone = edt_phone.getEditableText().toString().replaceAll("^0*", "");
        if (phone.length() < 5) {
            Toaster.show(edt_phone, getString(R.string.wrong_phone));
            return false;
        }

        firstname = edt_fname.getEditableText().toString();
        if (firstname.length() < 1) {
            Toaster.show(edt_fname, getString(R.string.wrong_fname));
            return false;
        }

        owner = edt_enterprise_owner.getEditableText().toString();
        if (owner.length() < 1) {
            Toaster.show(edt_enterprise_owner, "Enterprise Owner cannot be Blank");
            return false;
        }

        idnum = edt_idnum.getEditableText().toString();
        // The ID must be at least six characters long, so "12345" is rejected.
        if (idnum.length() < 6) {
            Toaster.show(edt_idnum, getString(R.string.wrong_idnum));
            return false;
        }


        return true;
    }


    /**
     * createTempFile inserts random characters between the prefix and the suffix, which keeps
     * names unique even within the same second. The absolute path is stored before the camera
     * writes, so onActivityResult and the upload know which file to read.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is the app-specific external pictures directory, so the camera output lives under
        // the app's own storage.
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * The three options are matched by their label text. The camera uses request code 0 and the
     * gallery uses 1, which are the cases onActivityResult switches on.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Option");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            // If the file cannot be created, the error is only logged and the
                            // camera is not launched.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            Log.e(TAG, "IOException");
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // A content URI from the FileProvider lets the external camera app
                            // write into the private file. The authority string has to match the
                            // provider declared in the manifest.
                            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                    "com.selretec.ebslwvt.provider",
                                    photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Started through the activity on behalf of this fragment, so the
                            // result returns to this fragment's onActivityResult with request code
                            // 0.
                            getActivity().startActivityFromFragment(NewEnterpriseFragment.this,takePictureIntent,0);
                        }
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 routes the picked image to the gallery case in
                    // onActivityResult.
                    startActivityForResult(pickPhoto, 1);//one can be replaced with any action code

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A failed or cancelled capture clears the path, so a leftover temp file is not uploaded.
        // A cancelled gallery pick leaves any earlier path as it was.
        if (requestCode == 0 && resultCode != RESULT_OK) {
            mCurrentPhotoPath = "";
        }

        if (resultCode != RESULT_CANCELED) {

            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK) {
                        try{
                            // Example: a 4000x3000 photo in a 400x300 view gives min(10, 10) = 10.
                            // The decoder rounds inSampleSize down to a power of two, so it uses 8
                            // and produces a 500x375 bitmap.
                            int targetW = PhotoPreview.getWidth();
                            int targetH = PhotoPreview.getHeight();
                            // Get the dimensions of the bitmap
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            // A bounds-only decode fills in outWidth and outHeight without
                            // allocating any pixel memory.
                            bmOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                            int photoW = bmOptions.outWidth;
                            int photoH = bmOptions.outHeight;

                            // Determine how much to scale down the image
                            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                            // Decode the image file into a Bitmap sized to fill the view
                            bmOptions.inJustDecodeBounds = false;
                            bmOptions.inSampleSize = scaleFactor;
                            bmOptions.inPurgeable = true;

                            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                            // The scaled bitmap goes through MyApp.rotateImageIfRequired with the
                            // same file path before it is shown.
                            bitmap = MyApp.rotateImageIfRequired(getActivity(), bitmap , mCurrentPhotoPath);

                            PhotoPreview.setImageBitmap(bitmap);
                            // The capture button is hidden once a preview is shown, and the
                            // preview itself stays tappable to retake the photo.
                            CapturePhoto.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // On any failure the preview stays unchanged, but mCurrentPhotoPath
                            // still points at the captured file.
                            e.printStackTrace();
                        }
                    }

                    break;
                case 1:
                    // The DATA column is queried and the cursor moved to its first row before
                    // MyApp.pickedImagePath resolves a file path. That path becomes
                    // mCurrentPhotoPath, so the upload reads the picked file directly, and the
                    // preview decodes it at full size.
                    if (resultCode == RESULT_OK && data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        if (selectedImage != null) {
                            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                                    filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();

                                String picturePath = MyApp.pickedImagePath(getContext(), cursor, selectedImage);
                                mCurrentPhotoPath = picturePath;
                                PhotoPreview.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                                cursor.close();
                            }
                        }

                    }
                    break;
            }
        }
    }
    /**
     * Asks for the camera permission with RequestPermissionCode, unless the platform says a
     * rationale should be shown, in which case a toast is shown and no request is made.
     */
    public void EnableRuntimePermissionToAccessCamera(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), CAMERA)) {
            Toast.makeText(getContext(),"CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();

        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{CAMERA}, RequestPermissionCode);

        }
    }

    /**
     * Only RequestPermissionCode is handled, and the only effect is a toast; selectImage does not
     * check the permission state before launching the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getContext(),"Permission Granted, Now your application can access CAMERA.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(),"Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }


    /**
     * The field initializers run on the UI thread when proceed constructs the task. The user and
     * village ids, the file name and the location are all taken at that moment, before
     * doInBackground runs.
     */
    private class RegisterNewEnterprise extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://api.example/index.php/app/ebslpi/enterprise";
        private int village_id = PrefManager.getUser().getVillageId();
        private int user_id = PrefManager.getUser().getUserId();
        /**
         * The text after the last "/" is used, so "/a/b/photo.jpg" gives "photo.jpg". With an
         * empty path, lastIndexOf returns -1, the start index becomes 0, and the name is "".
         */
        private String filename = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/")+1);
        private Location loc = MyApp.getLocationWithCheckNetworkAndGPS(getContext());
        /**
         * These stay 0.0 when no location is available and are then posted as "0.0".
         */
        private double longitude = 0.0, latitude = 0.0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            // Shown on the UI thread before the request starts and dismissed in onPostExecute
            // whatever the outcome.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Uploading ...");
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            RequestBody formBody = null;
            // JPEG quality is on a 0 to 100 scale. The compressed image is written to a copy in
            // the app's cache, and that copy is the one that gets uploaded.
            int jpegQuality = 25;
            // The coordinates come from the location captured when the task was constructed, not
            // from a fresh fix.
            if(loc != null){
                longitude = loc.getLongitude();
                latitude  = loc.getLatitude();
            }

            File sourceFile = new File(mCurrentPhotoPath);
            MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*"); // e.g. "image/png"

            try{
                // The image is recompressed at quality 25 into a cache file with the same name,
                // and that file replaces sourceFile. With no photo, decodeFile returns null,
                // compress throws, and the catch only logs, so sourceFile stays as it was and the
                // form below omits the image anyway.
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());
                File compressedFile = new File(getContext().getCacheDir(), filename);
                FileOutputStream out = new FileOutputStream(compressedFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
                } finally {
                    out.close();
                }
                sourceFile = compressedFile;
            }catch (Throwable t) {
                Log.e("ERROR", "Error compressing file." + t.toString());
                t.printStackTrace();
            }

            // The two branches build the same text fields. The only difference is the "image"
            // part, which is added only when a photo path is set.
            if (mCurrentPhotoPath != null && (!mCurrentPhotoPath.isEmpty()) && (!mCurrentPhotoPath.equals(""))) {
                      // The image part uses the name taken at construction together with the
                      // compressed file. The integer ids are turned into strings with "" + value.
                      formBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                             .addFormDataPart("image", filename, RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                            .addFormDataPart("fname", firstname)
                            .addFormDataPart("phone", officephonePrefic + phone)
                            .addFormDataPart("idnum", idnum)
                            .addFormDataPart("cpg", ""+ cpg_id)
                            .addFormDataPart("officer", ""+ user_id)
                            .addFormDataPart("village", ""+ village_id)
                            .addFormDataPart("lat", ""+latitude)
                            .addFormDataPart("long", ""+longitude)
                            .addFormDataPart("owner", owner)
                            .addFormDataPart("assets", assets)
                            .addFormDataPart("employees", employees)
                            .addFormDataPart("address", address )
                            .addFormDataPart("email", email_address)

                            .addFormDataPart("type", ""+ enterprise_type)
                            .addFormDataPart("reg_type", ""+ reg_type)

                            .addFormDataPart("bank_account_name", bank_account_name )
                            .addFormDataPart("bank_account_number", bank_account_number )
                            .addFormDataPart("bank_branch", bank_branch )
                            .addFormDataPart("bank_name", bank_name )
                            .addFormDataPart("m_account_name", m_account_name )
                            .addFormDataPart("m_account_number", ""+ m_account_number )
                            .addFormDataPart("m_provider", ""+ m_provider )
                            .addFormDataPart("m_id_num", m_id_num)
                            .build();
             }else{
                // This is the form without a photo; it carries every text field of the other
                // branch but no image part.
                formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("fname", firstname)
                        .addFormDataPart("phone", officephonePrefic + phone)
                        .addFormDataPart("idnum", idnum)
                        .addFormDataPart("cpg", ""+ cpg_id)
                        .addFormDataPart("officer", ""+ user_id)
                        .addFormDataPart("village", ""+ village_id)
                        .addFormDataPart("lat", ""+latitude)
                        .addFormDataPart("long", ""+longitude)
                        .addFormDataPart("owner", owner)
                        .addFormDataPart("assets", assets)
                        .addFormDataPart("employees", employees)
                        .addFormDataPart("address", address )
                        .addFormDataPart("email", email_address)

                        .addFormDataPart("type", ""+ enterprise_type)
                        .addFormDataPart("reg_type", ""+ reg_type)

                        .addFormDataPart("bank_account_name", bank_account_name )
                        .addFormDataPart("bank_account_number", bank_account_number )
                        .addFormDataPart("bank_branch", bank_branch )
                        .addFormDataPart("bank_name", bank_name )
                        .addFormDataPart("m_account_name", m_account_name )
                        .addFormDataPart("m_account_number", ""+ m_account_number )
                        .addFormDataPart("m_provider", ""+ m_provider )
                        .addFormDataPart("m_id_num", m_id_num)
                        .build();
            }
            // The form is sent as a POST to the fixed endpoint held in url.
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = null;
            try {
                // The call runs synchronously on the worker thread. A successful status returns
                // the body text, while a non-success status or an IOException ends with null.
                response = client.newCall(request).execute();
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
            // The dialog is dismissed before parsing, so it closes on success, on a server error
            // and on a failed request.
            dialog.dismiss();
            try{
                // A null or unparseable reply, or a missing "error" or "error_msg" key, throws
                // here and ends in the generic error snackbar.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                // When error is false, the server message is shown, the dashboard opens and the
                // host activity finishes. When it is true, only the message is shown and the form
                // stays open.
                if(!error){
                    Toaster.show(view.findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                    startActivity(new Intent(getContext(), EbslCvtfDashboardActivity.class));
                    getActivity().finish();
                }else
                    Toaster.show(view.findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
            }catch (Exception e){
                Toaster.show(view.findViewById(R.id.lrootview), "Error occurred During posting", Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
}
