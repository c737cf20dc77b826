/*
 * Collects a new enterprise's details in a form, can attach a photo taken with the camera or
 * picked from the gallery, and posts everything as a multipart form to a remote endpoint.
 * onCreateView inflates the layout, binds the fields and fills three spinners: markets from the
 * local database plus a fallback entry, and two fixed lists of types. Taking or picking a photo
 * stores its file path in mCurrentPhotoPath. onActivityResult reads that path to show a preview,
 * and the upload task reads it later to attach the image. On submit, proceed copies the spinner
 * and text values into fields and runs validateStaffInputs. RegisterNewEnterprise starts only when
 * validation passes and MyApp.hasNetwork() returns true. The server's JSON reply decides whether
 * the dashboard opens.
 */
package com.selretec.ebslwvt.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class NewCompanyFragment extends Fragment {
    View view;
    @BindView(R.id.officer_first_name)
    EditText edt_fname;

    /**
     * These two views are not annotated for ButterKnife, so onCreateView looks them up by id after
     * binding.
     */
    Button CapturePhoto;
    ImageView PhotoPreview;

    @BindView(R.id.phone_prefix)
    Spinner phone_prefix;

    @BindView(R.id.et_phone)
    EditText edt_phone;

    @BindView(R.id.farmer_idnumber)
    EditText edt_idnum;

    @BindView(R.id.cpg_spinner)
    Spinner cpgSpinner;

    @BindView(R.id.address)
    EditText edt_address;

    @BindView(R.id.enterprise_owner)
    EditText edt_enterprise_owner;

    @BindView(R.id.enterprise_employees)
    EditText edt_enterprise_employees;

    @BindView(R.id.enterprise_assets)
    EditText edt_enterprise_assets;

    @BindView(R.id.enterprise_spinner)
    Spinner enterpriseType;

    @BindView(R.id.type_of_reg)
    Spinner registrationeType;

    /**
     * Obtained from MyApp in the constructor and used by the background task for the POST.
     */
    OkHttpClient client;
    DatabaseHelper db;
    /**
     * Replaced in onCreateView by the database list, so this constructor-made list is only a
     * placeholder until then.
     */
    private List<Item> cpgs;
    private CustomSpinnerAdapter cpg_adapter;
    /**
     * cpg_id, reg_type and enterprise_type hold the ids of the selected spinner items; proceed
     * sets them and the upload task reads them.
     */
    private int cpg_id;
    private List<Item> types;
    private CustomSpinnerAdapter enterprise_adapter;
    private List<Item> regtypes;
    private CustomSpinnerAdapter reg_type_adapter;
    private int reg_type;
    private int enterprise_type;
    /**
     * These strings are filled by proceed and validateStaffInputs on the UI thread and read later
     * by doInBackground, so validation must run before the task starts.
     */
    private String officephonePrefic;
    private String phone;
    private String idnum;
    private String firstname;
    private String owner;
    private String employees;
    private String address;
    private String assets;

    public NewCompanyFragment() {
        client = MyApp.provideOkHttpClient();
        cpgs = new ArrayList<>();
        types = new ArrayList<>();
        regtypes = new ArrayList<>();
    }

    /**
     * Request code for the camera permission, checked again in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;

    //the tag is used for debugging
    private String TAG = "eBSLWVT";

    //the variable to store path to the image file
    private String mCurrentPhotoPath = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_new_company, container, false);
        // Fills every @BindView field and wires bt_submit to proceed() through
        // NewCompanyFragment_ViewBinding.
        ButterKnife.bind(this, view);
        CapturePhoto = (Button) view.findViewById(R.id.bt_capture);
        PhotoPreview = (ImageView) view.findViewById(R.id.imagePreviw);

        db = new DatabaseHelper(getContext());
        // The fallback "No Market" item with id 0 is appended after the database rows, so it is
        // the last entry, and choosing it sends market id 0.
        cpgs = db.getAllCpgs();
        Item cpg = new Item();
        cpg.setItemId(0);
        cpg.setItemName("No Market");
        cpgs.add(cpg);
        cpg_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, cpgs);
        cpgSpinner.setPrompt("Select Market");
        cpgSpinner.setAdapter(cpg_adapter);

        /*enterprise types*/
        types.add(new Item(1, "Food Vendor"));
        // Ids 1 to 10 follow list order. proceed reads the selected item's id, and the upload
        // sends it as "type".
        types.add(new Item(2, "Informal Retailer"));
        types.add(new Item(3, "Food Processor"));
        types.add(new Item(4, "Wholesale Buyer"));
        types.add(new Item(5, "Warehouse and storage"));
        types.add(new Item(6, "Refrigiration fabricators"));
        types.add(new Item(7, "Equipment supplier"));
        types.add(new Item(8, "Packaging material"));
        types.add(new Item(9, "Agro-dealer"));
        types.add(new Item(10, "Logistics/Transport"));
        enterprise_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, types);
        enterpriseType.setAdapter(enterprise_adapter);

        /*company registration types*/
        regtypes.add(new Item(1, "Business Name"));
        // Ids 1 to 8 follow list order, and the selected id is sent as "reg_type".
        regtypes.add(new Item(2, "Company"));
        regtypes.add(new Item(3, "Cooperative"));
        regtypes.add(new Item(4, "SACCO"));
        regtypes.add(new Item(5, "AMCOS"));
        regtypes.add(new Item(6, "CBO"));
        regtypes.add(new Item(7, "Self-help Group"));
        regtypes.add(new Item(8, "None"));
        reg_type_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, regtypes);
        registrationeType.setAdapter(reg_type_adapter);

        // The chosen prefix is joined directly to the zero-stripped number, for example "+254" and
        // "712345678" give "+254712345678".
        String[] country_prefs = {"+254", "+255"};
        ArrayAdapter<String> countryArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.country_spinner_item, country_prefs);
        countryArrayAdapter.setDropDownViewResource(R.layout.country_spinner_item);
        phone_prefix.setAdapter(countryArrayAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is created, so the permission prompt or rationale toast can
        // appear on each visit.
        EnableRuntimePermissionToAccessCamera();
        // The button and the preview open the same chooser, so tapping the preview replaces the
        // current photo.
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
     * Called by the generated binding's click listener on bt_submit.
     */
    @OnClick(R.id.bt_submit)
    public void proceed() {
        /*get officer phone prefic*/
        officephonePrefic = phone_prefix.getSelectedItem().toString();

        /*get the market*/
        int position = cpgSpinner.getSelectedItemPosition();
        // Spinner positions index straight into the adapter's list, so the selected position gives
        // the Item whose id is stored.
        Item cpg = cpg_adapter.getItem(position);
        cpg_id = cpg.getItemId();

        /*get the enterprise type*/
        int type_position = enterpriseType.getSelectedItemPosition();
        Item enterprisetype = enterprise_adapter.getItem(type_position);
        enterprise_type = enterprisetype.getItemId();

        /*get the registration type*/
        int reg_position = registrationeType.getSelectedItemPosition();
        Item regtype = reg_type_adapter.getItem(reg_position);
        reg_type = regtype.getItemId();

        // owner is read here and read again during validation. employees, assets and address are
        // never validated and may be sent empty.
        address = edt_address.getEditableText().toString();
        owner = edt_enterprise_owner.getEditableText().toString();
        employees = (edt_enterprise_employees.getEditableText().toString());
        assets = edt_enterprise_assets.getEditableText().toString();

        // On a validation failure, a message appears at the failing field and nothing is sent.
        // Without a network no task starts and no message is shown here.
        if (validateStaffInputs()) {
            if (MyApp.hasNetwork())
            new RegisterNewEnterprise().execute();
        }
    }

    /**
     * Checks run in order (phone, first name, owner, ID number) and stop at the first failure,
     * which shows its message at that field.
     */
    public boolean validateStaffInputs() {
        // The regex strips leading zeros only. For example, "0712345678" becomes "712345678",
        // whose 9 characters pass, and "0000" becomes "", which fails the length check.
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
            Toaster.show(edt_enterprise_owner, "Company Owner cannot be Blank");
            return false;
        }
        idnum = edt_idnum.getEditableText().toString();
        // An ID number needs at least 6 characters. firstname and idnum are assigned only in this
        // method.
        if (idnum.length() < 6) {
            Toaster.show(edt_idnum, getString(R.string.wrong_idnum));
            return false;
        }
        return true;
    }

    /**
     * Produces a unique name of the form "JPEG_" + timestamp + "_" + random suffix + ".jpg" in the
     * app's external pictures directory. The absolute path is stored before the camera starts, so
     * onActivityResult can decode the file that the camera writes.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir =
                getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Each choice is identified by comparing its label text, so changing a label string also
     * requires changing the matching comparison below.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Continues only if some installed app can handle the capture intent.
                    // Otherwise the tap does nothing.
                    if (takePicture.resolveActivity(getActivity().getPackageManager()) != null) {

                        // Save the photo taken to a temporary file.
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException e) {
                            Log.e(TAG, "IOException");
                        }
                        // If the file was successfully created
                        if (photoFile != null) {

                            // The authority string must match a FileProvider declared in the app
                            // manifest, or getUriForFile throws.
                            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                    "com.selretec.ebslwvt.provider", photoFile);
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request code 0 marks a camera result. Routing the call through the
                            // fragment delivers the result to this fragment's onActivityResult.
                            getActivity().startActivityFromFragment(NewCompanyFragment.this, takePicture, 0);

                        }
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 marks a gallery result.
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
        // Clears the path of the temporary file when the camera returns without a photo, so the
        // upload sends no image part.
        if (requestCode == 0 && resultCode != Activity.RESULT_OK) {
            mCurrentPhotoPath = "";
        }

        // A cancelled gallery result is ignored. Any other result is handled by request code.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                break;
            default:
                switch (requestCode) {
                    case 0:
                        if (resultCode == Activity.RESULT_OK) {

                            try {
                                // Get the dimensions of the View
                                int targetW = PhotoPreview.getWidth();
                                int targetH = PhotoPreview.getHeight();

                                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                                bmOptions.inJustDecodeBounds = true;
                                // With inJustDecodeBounds set, only the image's width and height
                                // are read and no pixels are loaded.
                                BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                                int photoW = bmOptions.outWidth;
                                int photoH = bmOptions.outHeight;

                                // Determine how much to scale down the image
                                int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                                // Decode the image file into a Bitmap sized to fill the View
                                bmOptions.inJustDecodeBounds = false;
                                bmOptions.inSampleSize = scaleFactor;
                                bmOptions.inPurgeable = true;

                                Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                                // The bitmap returned by MyApp.rotateImageIfRequired for this path
                                // replaces the decoded one before it is displayed.
                                bitmap = MyApp.rotateImageIfRequired(getActivity(), bitmap, mCurrentPhotoPath);

                                PhotoPreview.setImageBitmap(bitmap);
                                // Hides the capture button once a preview exists. The preview
                                // itself stays clickable for retaking.
                                CapturePhoto.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    case 1:
                        // MyApp.pickedImagePath resolves the file path from the cursor and Uri.
                        // Storing it lets the upload task read the picked file, which is decoded
                        // here at full size.
                        if (resultCode == Activity.RESULT_OK && data != null) {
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
                break;
        }

    }

    /**
     * When a rationale should be shown, this call only displays a toast and makes no permission
     * request.
     */
    public void EnableRuntimePermissionToAccessCamera() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            // Printing toast message after enabling runtime permission.
            Toast.makeText(getContext(), "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();

        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, RequestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RequestPermissionCode) {
            // Only the first result is checked because only CAMERA is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Printing toast message after enabling runtime permission.
                Toast.makeText(getContext(), "Permission Granted, Now your application can access CAMERA.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * The field initializers run when proceed() constructs the task on the UI thread. The user
     * ids, location, photo file name and cache directory are therefore captured at that moment.
     */
    private class RegisterNewEnterprise extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://api.example/index.php/app/ebslpi/company";
        int village_id = PrefManager.getUser().getVillageId();
        int user_id = PrefManager.getUser().getUserId();
        /**
         * Takes the text after the last "/", so "/a/b/photo.jpg" gives "photo.jpg". An empty path
         * gives lastIndexOf = -1, start index 0, and an empty name.
         */
        String filename = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1);
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(getContext());
        File cacheDir = getContext().getCacheDir();
        /**
         * These stay 0 when no location is available.
         */
        double longitude = 0;
        double latitude = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

            // This progress dialog stays up until onPostExecute dismisses it.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Uploading ...");
            dialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            RequestBody formBody;
            int jpegQuality = 25;
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }
            File sourceFile = new File(mCurrentPhotoPath);

            final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
            try {
                // Writes a JPEG quality 25 copy of the file at mCurrentPhotoPath to the app cache
                // and uploads that copy. Any failure is logged and the upload goes on with the
                // original file, including when no photo was chosen.
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());
                // A fixed name in the cache directory, so each upload overwrites the previous
                // compressed copy.
                File compressedFile = new File(cacheDir, "upload.jpg");
                try (FileOutputStream out = new FileOutputStream(compressedFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
                }
                // The upload uses the compressed copy only if decoding and compression finished
                // without throwing.
                sourceFile = compressedFile;
            } catch (Throwable t) {
                Log.e("ERROR", "Error compressing file." + t.toString());
                t.printStackTrace();
            }

            String employeesFieldName = "employees";
            // When a photo path exists, the form gets an "image" part named after the original
            // file but holding sourceFile's bytes. That branch sends the market id as "market",
            // while the other branches send it as "cpg".
            if (mCurrentPhotoPath != null && !mCurrentPhotoPath.isEmpty()) {
                if (!mCurrentPhotoPath.equals("")) {
                    formBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("image", filename,
                                    RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                            .addFormDataPart("fname", firstname)
                            .addFormDataPart("phone", officephonePrefic + phone)
                            .addFormDataPart("idnum", idnum)
                            .addFormDataPart("market", "" + cpg_id)
                            .addFormDataPart("officer", ""+user_id)
                            .addFormDataPart("village", "" + village_id)
                            .addFormDataPart("lat", "" + latitude)
                            .addFormDataPart("long", "" + longitude)
                            .addFormDataPart("owner", owner)
                            .addFormDataPart("assets", assets)
                            .addFormDataPart(employeesFieldName, employees)
                            .addFormDataPart("address", address)
                            .addFormDataPart("type", "" + enterprise_type)
                            .addFormDataPart("reg_type", "" + reg_type)
                            .build();
                } else {
                    formBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("fname", firstname)
                            .addFormDataPart("phone", officephonePrefic + phone)
                            .addFormDataPart("idnum", idnum)
                            .addFormDataPart("cpg", "" + cpg_id)
                            .addFormDataPart("officer", ""+user_id)
                            .addFormDataPart("village", "" + village_id)
                            .addFormDataPart("lat", "" + latitude)
                            .addFormDataPart("long", "" + longitude)
                            .addFormDataPart("owner", owner)
                            .addFormDataPart("assets", assets)
                            .addFormDataPart(employeesFieldName, employees)
                            .addFormDataPart("address", address)
                            .addFormDataPart("type", "" + enterprise_type)
                            .addFormDataPart("reg_type", "" + reg_type)
                            .build();
                }
            } else {
                // No photo path, so the form carries only the text fields.
                formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("fname", firstname)
                        .addFormDataPart("phone", officephonePrefic + phone)
                        .addFormDataPart("idnum", idnum)
                        .addFormDataPart("cpg", "" + cpg_id)
                        .addFormDataPart("officer", ""+user_id)
                        .addFormDataPart("village", "" + village_id)
                        .addFormDataPart("lat", "" + latitude)
                        .addFormDataPart("long", "" + longitude)
                        .addFormDataPart("owner", owner)
                        .addFormDataPart("assets", assets)
                        .addFormDataPart(employeesFieldName, employees)
                        .addFormDataPart("address", address)
                        .addFormDataPart("type", "" + enterprise_type)
                        .addFormDataPart("reg_type", "" + reg_type)
                        .build();
            }


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            // try-with-resources closes the response. A non-success status or an IOException makes
            // the method return null.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    // The body must be read here, before the response is closed at the end of the
                    // block.
                    String response_ = response.body().string();
                    return response_;
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;
        }

        /**
         * A null response, invalid JSON, or a body without "error" or "error_msg" ends in the
         * generic error snackbar.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");

                if (error) {
                    // On a server error the form stays open and the server's message shows until
                    // dismissed.
                    Toaster.show(view.findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);

                } else {
                    Toaster.show(view.findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                    // On success the dashboard opens and the hosting activity finishes, so Back
                    // does not return to this form.
                    startActivity(new Intent(getContext(), EbslCvtfDashboardActivity.class));
                    getActivity().finish();
                }

            } catch (Exception e) {
                Toaster.show(view.findViewById(R.id.lrootview), "Error occurred During posting", Snackbar.LENGTH_INDEFINITE);

            }
        }
    }
}
