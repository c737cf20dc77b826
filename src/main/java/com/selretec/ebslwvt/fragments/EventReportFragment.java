/*
 * Collects a field activity report on a form and uploads it to the server as one multipart POST.
 * Once the view exists, three cascading spinners fill from the server: extension groups first,
 * then the modules for the chosen group, then the topics for the chosen module. A farmer-group
 * spinner is seeded from the local database and then refreshed, and group members are listed as
 * attendees to tick. A photo comes from the camera or the gallery and a signature from a signing
 * screen, and both file paths are held in fields. Submitting reads the spinner ids, validates the
 * form and starts the upload, which resets the form on success.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.SignActivity;
import com.selretec.ebslwvt.adapters.AttendeeMultiAdapter;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Attendee;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its fields are shared by the UI callbacks and the inner AsyncTasks. The tasks read and rebuild
 * these lists and adapters in onPreExecute and onPostExecute, which run on the main thread.
 */
public class EventReportFragment extends Fragment {
    View view;
    /**
     * A single client is used by every request task in this fragment.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    private String TAG = "eBSLWVT";
    @BindView(R.id.desc)
    TextInputEditText edt_desc;
    @BindView(R.id.event_title)
    TextInputEditText edt_title;
    @BindView(R.id.training_trainer)
    TextInputEditText edt_trainer;
    @BindView(R.id.sign_leader_name)
    TextInputEditText edt_sign_leader;
    @BindView(R.id.sign_leader_role)
    TextInputEditText edt_sign_leader_role;
    @BindView(R.id.training_module_topic)
    Spinner topicsSpinner;
    @BindView(R.id.training_module)
    Spinner moduleSpinner;
    @BindView(R.id.ext_group)
    Spinner extGroupSpinner;
    @BindView(R.id.cpg_spinner)
    Spinner cpgSpinner;
    @BindView(R.id.signature_view)
    ImageView SignaturePreview;
    @BindView(R.id.participants)
    TextInputEditText edt_participants;

    RecyclerView attendee_recyclerView;

    ImageView PhotoPreview;
    Button CapturePhoto;

    /**
     * Request code for the camera permission prompt. Permission results arrive in
     * onRequestPermissionsResult, apart from activity results, so reusing the value 1 for the
     * gallery pick does not clash.
     */
    public static final int RequestPermissionCode = 1;
    /**
     * Holds the path of the report photo. createImageFile sets it before the camera starts, a
     * camera result that is not OK resets it to "", and a gallery pick replaces it. refreshForm
     * sets it to null, and validateStaffInputs rejects both null and empty.
     */
    private String mCurrentPhotoPath;

    /**
     * Backs attendee_adapter as the same list instance, changed in place. Each change must be
     * followed by notifyDataSetChanged for the list on screen to match.
     */
    private ArrayList<Attendee> attendees = new ArrayList<Attendee>();
    /**
     * Refilled by validateStaffInputs from the ticked attendees and sent as the list's toString,
     * so ids 12 and 40 go out as "[12, 40]".
     */
    ArrayList<String> participants_ids = new ArrayList<String>();


    /**
     * Copied from the text fields by validateStaffInputs, then read by PostNewReport on its
     * background thread, so validation must run before the upload starts.
     */
    private String title;
    private String trainer;
    private String leader_name;
    private String leader_role;
    private String description;
    private String signature_path;
    private String participants;

    /**
     * Filled from the selected spinner items in proceed. A value of 0 means the prompt row is
     * still selected.
     */
    private int module_id;
    private int topic_id;
    private int group_id;
    DatabaseHelper db;

    private AttendeeMultiAdapter attendee_adapter;
    private CustomSpinnerAdapter extensionAdapter;
    private CustomSpinnerAdapter moduleAdapter;
    private CustomSpinnerAdapter topicsAdapter;
    private CustomSpinnerAdapter cpg_adapter;

    /**
     * Each list backs one spinner adapter and keeps a prompt row with id 0 at index 0. Real rows
     * start at index 1.
     */
    private List<Item> extension_groups_list = new ArrayList<>();
    private List<Item> module_list = new ArrayList<>();
    private List<Item> practise_drop_down_list = new ArrayList<>();
    private List<Item> cpgs = new ArrayList<>();

    /**
     * Request code for the signing screen. onActivityResult tells it apart from 0 (camera) and 1
     * (gallery).
     */
    private final static int SIGNATURE_ACTIVITY = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates and binds the view. Listener and adapter setup waits for onViewCreated,
        // once the ButterKnife-bound fields and the three views looked up by id exist.
        view = inflater.inflate(R.layout.fragment_event_report, container, false);
        ButterKnife.bind(this, view);

        CapturePhoto  = (Button) view.findViewById(R.id.bt_capture);
        PhotoPreview = (ImageView) view.findViewById(R.id.imagePreviw);
        attendee_recyclerView = (RecyclerView) view.findViewById(R.id.attendee_list);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Asks for camera permission each time the view is created. When Android says a rationale
        // should be shown, only a toast appears and no request is made.
        EnableRuntimePermissionToAccessCamera();
        db = new DatabaseHelper(getContext());

        // The prompt rows go in before the adapters are built, so each spinner shows its prompt at
        // once, before any server data arrives.
        extension_groups_list.add(new Item(0, getString(R.string.select_extension)));
        module_list.add(new Item(0, getString(R.string.select_module)));
        practise_drop_down_list.add(new Item(0, getString(R.string.select_topic)));

        extensionAdapter  = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, extension_groups_list);
        extGroupSpinner.setAdapter(extensionAdapter);

        moduleAdapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, module_list);
        moduleSpinner.setAdapter(moduleAdapter);

        topicsAdapter= new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, practise_drop_down_list);
        topicsSpinner.setAdapter(topicsAdapter);


        // Seeds the group spinner with a prompt row plus the groups stored locally, so it can be
        // used before getCpgs replaces the list with server data.
        Item cpg = new Item();
        cpg.setItemId(0);
        cpg.setItemName("Select Farmer Group");
        cpgs.add(cpg);
        cpgs.addAll(db.getAllCpgs());
        cpg_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, cpgs);
        cpgSpinner.setAdapter(cpg_adapter);

        // Users of type 7 never see the group spinner. Their group comes from
        // PrefManager.getCurrentFarmerGroup, both in proceed and in FetchFarmers.
        int user_type = PrefManager.getUserType();
        if (user_type == 7){
            cpgSpinner.setVisibility(View.GONE);
        }



        // The capture button and the preview both open the same chooser. After a camera photo
        // hides the button, tapping the preview is the way to retake it.
        CapturePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(getActivity());
            }
        });

        PhotoPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(getActivity());
            }
        });

        attendee_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        attendee_recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter wraps the attendees field itself, so the tasks fill that list and notify
        // this adapter.
        attendee_adapter = new AttendeeMultiAdapter(getContext(), attendees);
        attendee_recyclerView.setAdapter(attendee_adapter);

        new LoadExtensionGroups().execute();

        // Type 7 users load the members of their own group right away. Everyone else loads the
        // list of farmer groups for their village instead.
        if (user_type == 7){
            new FetchFarmers().execute();
        }else{
            new getCpgs().execute();
        }

        // when extension is selected
        extGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Android fires this once at first layout with position 0. Its id of 0 is skipped,
                // so modules load only for a real group.
                if (extensionAdapter.getItem(i).getItemId() > 0){
                    new LoadModules().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // when module is selected
        moduleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Topics are fetched only when a real module is chosen. The prompt row, with id 0,
                // fires nothing.
                if (moduleAdapter.getItem(i).getItemId() > 0){
                    new LoadTopics().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Any position other than 0 empties the attendee list and the collected ids, then refetches
     * members. FetchFarmers reads the group spinner's current selection when it is constructed.
     * Position 0 leaves the list as it was.
     */
    public void SpinnerItemSelected(Spinner spinner, int position){
        if (position != 0){
            attendees.clear();
            attendee_adapter.notifyDataSetChanged();
            participants_ids.clear();
            new FetchFarmers().execute();
        }
    }

    /**
     * Creates an empty file in the app's external pictures folder for the camera to write into.
     * createTempFile adds random digits between prefix and suffix, giving a name like
     * JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is kept because the camera, once given EXTRA_OUTPUT, returns no image data.
        // onActivityResult decodes the photo from this path instead.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Offers camera, gallery or cancel. The click handler matches on the option labels, so
     * renaming a label means changing the matching equals check too.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery","Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no app can take pictures, the choice does nothing.
                    if (takePicture.resolveActivity(getActivity().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        // When the file cannot be created, the error is logged and the camera is
                        // not launched.
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            Log.e(TAG, "IOException");
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The authority string must match a FileProvider declared for the app,
                            // or getUriForFile throws.
                            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                    "com.selretec.ebslwvt.provider",
                                    photoFile);
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request code 0 sends the camera result to this fragment's
                            // onActivityResult.
                            getActivity().startActivityFromFragment(EventReportFragment.this,takePicture, 0);
                        }
                    }

                }
                else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 marks the gallery result in onActivityResult.
                    startActivityForResult(pickPhoto , 1);

                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Dispatches on request code: 0 is the camera, 1 the gallery and SIGNATURE_ACTIVITY the
     * signing screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // createImageFile has already set the path to an empty temp file. Clearing it after a
        // failed or cancelled capture makes validation ask for a photo again, rather than upload
        // an empty file.
        if (requestCode == 0 && resultCode != Activity.RESULT_OK) {
            mCurrentPhotoPath = "";
        }

        // A cancelled gallery or signature screen changes nothing.
        if (resultCode != Activity.RESULT_CANCELED){
            switch(requestCode) {
                case 0:
                    if(resultCode == Activity.RESULT_OK){
                        try {
                            // Get the dimensions of the View
                            int targetW = PhotoPreview.getWidth();
                            int targetH = PhotoPreview.getHeight();

                            // Get the dimensions of the bitmap
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            // A bounds-only decode reads the image size without allocating its
                            // pixels.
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

                            // The decoded bitmap and its path go to MyApp.rotateImageIfRequired,
                            // and whatever it returns is shown.
                            bitmap = MyApp.rotateImageIfRequired(getActivity(), bitmap, mCurrentPhotoPath);

                            PhotoPreview.setVisibility(View.VISIBLE);
                            PhotoPreview.setImageBitmap(bitmap);
                            // The button is hidden once a camera photo shows. The preview stays
                            // clickable for retakes.
                            CapturePhoto.setVisibility(View.GONE);
                        }catch (Exception e){
                            // On any decoding error the stack trace is printed and the preview
                            // stays as it was. The photo path is still set, so validation will
                            // accept it.
                            e.printStackTrace();
                        }

                    }
                    break;
                case 1:
                    if(resultCode == Activity.RESULT_OK && data != null){
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };

                        if (selectedImage != null) {
                            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                                    filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();


                                // MyApp.pickedImagePath resolves a file path from the cursor and
                                // content URI, and that path becomes the report photo.
                                String picturePath = MyApp.pickedImagePath(getContext(), cursor, selectedImage);
                                // From here on the gallery file itself is the photo. PostNewReport
                                // uploads a recompressed copy of the file at this path.
                                mCurrentPhotoPath = picturePath;
                                // The gallery image is decoded at full size here, with no sampling
                                // as in the camera branch.
                                PhotoPreview.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                                cursor.close();
                            }
                        }
                    }
                    break;
                // The signing screen returns a content URI, and its DATA column gives the file
                // path kept for upload and validation.
                case SIGNATURE_ACTIVITY:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

                        if (selectedImage != null) {
                            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                                    filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String picturePath = cursor.getString(columnIndex);
                                signature_path = picturePath;
                                SignaturePreview.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                                cursor.close();
                            }
                        }
                    }
                    break;
            }
        }
    }




    /**
     * Shows a toast when Android says a rationale is due. Otherwise it requests the permission,
     * whose answer comes back in onRequestPermissionsResult.
     */
    public void EnableRuntimePermissionToAccessCamera(){

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA))
        {

            // Explain why the camera permission is needed.
            Toast.makeText(getContext(),"CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();

        } else {

            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA}, RequestPermissionCode);

        }
    }

    /**
     * Only reports the outcome in a toast. No state changes, and the camera flow does not check
     * the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){

            case RequestPermissionCode:
                if (grantResults.length> 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(),"Permission Granted, Now your application can access CAMERA.", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getContext(),"Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }

    /**
     * Reads the three ids from the current spinner positions before validating, because
     * validateStaffInputs checks these fields for 0.
     */
    @OnClick(R.id.post_report)
    public void proceed(){
        module_id =  moduleAdapter.getItem(moduleSpinner.getSelectedItemPosition()).getItemId();
        topic_id =  topicsAdapter.getItem(topicsSpinner.getSelectedItemPosition()).getItemId();
        // A group leader (type 7) picks no group: the report is for the group FetchFarmers listed.
        group_id = PrefManager.getUserType() == 7 ? PrefManager.getCurrentFarmerGroup()
                : cpg_adapter.getItem(cpgSpinner.getSelectedItemPosition()).getItemId();

        if (validateStaffInputs()){
            // Without a network the submit returns with no upload and no message.
            if (MyApp.hasNetwork()){
                new PostNewReport().execute();
            }

        }
    }

    @OnClick(R.id.sign_text)
    public void getSignature(){
        Intent intent = new Intent(getContext(), SignActivity.class);
        startActivityForResult(intent, SIGNATURE_ACTIVITY);
    }



    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one message. As
     * it goes, it copies the text into fields and rebuilds participants_ids, which PostNewReport
     * later reads.
     */
    public boolean validateStaffInputs(){
        title = edt_title.getEditableText().toString();
        if (title.length() < 1){
            Toaster.show(edt_title, getString(R.string.empty_title));
            return false;
        }

        trainer = edt_trainer.getEditableText().toString();
        // Only emptiness is tested, so text of just spaces passes.
        if (trainer == null || trainer.isEmpty() || trainer.equals("")){
            Toaster.show(edt_trainer, getString(R.string.trainer_name_required));
            return false;
        }

        // Id 0 is the spinner's prompt row, so it means no module was picked.
        if (module_id == 0){
            Toaster.show(edt_participants, getString(R.string.select_module));
            return false;
        }

        if (topic_id == 0){
            Toaster.show(edt_participants, getString(R.string.select_topic));
            return false;
        }

        // For type 7 users the id comes from preferences, so this fails only when no current group
        // is stored.
        if (group_id == 0){
            Toaster.show(edt_participants, getString(R.string.select_farmer_group));
            return false;
        }

        participants = edt_participants.getEditableText().toString();
        if (participants.length() < 1){
            Toaster.show(edt_participants, getString(R.string.empty_participants));
            return false;
        }

        description = edt_desc.getEditableText().toString();
        if (description.length() < 1){
            Toaster.show(edt_desc, getString(R.string.empty_description));
            return false;
        }

        // Null means no photo was ever picked or the form was reset. Empty means the camera was
        // cancelled.
        if (mCurrentPhotoPath == null || mCurrentPhotoPath.isEmpty() || mCurrentPhotoPath.equals("")){
            Toaster.show(edt_title, getString(R.string.photo_required));
            return false;
        }

        if (signature_path == null || signature_path.isEmpty() || signature_path.equals("")){
            Toaster.show(edt_title, getString(R.string.signature_required));
            return false;
        }

        // The attendees ticked in the adapter set the participant ids. At least one must be
        // ticked.
        if (attendee_adapter.getSelected().size() > 0) {

            // rebuild the id list so repeated submits do not duplicate entries
            participants_ids.clear();
            StringBuilder participants_string = new StringBuilder();
            // Ticking members with ids 12 and 40 makes participants_ids ["12", "40"].
            for (int i = 0; i < attendee_adapter.getSelected().size(); i++) {
                participants_string.append(attendee_adapter.getSelected().get(i).getName()).append("\n");
                participants_ids.add(attendee_adapter.getSelected().get(i).getId() + "");
            }

        }else{
            Toaster.show(edt_title, getString(R.string.select_attendees));
            return false;
        }

        leader_name = edt_sign_leader.getEditableText().toString();
        if (leader_name == null || leader_name.isEmpty() || leader_name.equals("")){
            Toaster.show(edt_sign_leader, getString(R.string.leader_name_reqquired));
            return false;
        }

        leader_role = edt_sign_leader_role.getEditableText().toString();
        if (leader_role == null || leader_role.isEmpty() || leader_role.equals("")){
            Toaster.show(edt_sign_leader_role, getString(R.string.leader_role_required));
            return false;
        }


        return true;
    }

    /**
     * Resets the form after a successful upload. The attendee list ends empty until FetchFarmers
     * runs again.
     */
    public void refreshForm(){
        participants_ids.clear();
        mCurrentPhotoPath = null;
        signature_path = null;

        // Unticks each attendee before the list is cleared further down.
        for (int i = 0; i < attendees.size(); i++){
            if (attendees.get(i).isChecked()){
                attendees.get(i).setChecked(false);
            }
        }

        attendee_adapter.notifyDataSetChanged();

        edt_participants.setText("");
        edt_title.setText("");
        edt_desc.setText("");
        edt_sign_leader.setText("");
        edt_trainer.setText("");
        edt_sign_leader_role.setText("");
        PhotoPreview.setImageBitmap(null);
        SignaturePreview.setImageBitmap(null);

        // Moving the group spinners back to position 0 loads nothing, since their listeners skip
        // id 0.
        extGroupSpinner.setSelection(0);
        moduleSpinner.setSelection(0);
        cpgSpinner.setSelection(0);

        attendees.clear();
        attendee_adapter.notifyDataSetChanged();


    }

    /**
     * The field initialisers run when the task is constructed on the main thread. cpg_id therefore
     * holds the group selected at the moment execute is called.
     */
    private class FetchFarmers extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url;
        int village_id = PrefManager.getUser().getVillageId();
        int cpg_id =  cpg_adapter.getItem(cpgSpinner.getSelectedItemPosition()).getItemId();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Type 7 users fetch the group stored in preferences. Others fetch the one picked in
            // the spinner.
            if (PrefManager.getUserType() == 7){
                url = "https://reports.example/index.php/app/ebslpi/farmers_by_cpg?cpgid=" + PrefManager.getCurrentFarmerGroup();
            }else{
                url = "https://reports.example/index.php/app/ebslpi/farmers_by_cpg?cpgid=" + cpg_id;
            }


            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();


            try {

                // A successful response gives back its body text. A failed status closes the
                // response and an IOException is logged, and both fall through to null.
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
            dialog.dismiss();
            try {
                // A null body from a failed fetch cannot be parsed. The empty catch then leaves
                // the attendee list unchanged.
                JSONArray main_response = new JSONArray(response);

                // The list is cleared only when rows came back, so an empty array keeps the
                // current members on screen.
                if (main_response.length() > 0){
                    attendees.clear();
                    attendee_adapter.notifyDataSetChanged();
                }

                for (int i = 0; i < main_response.length(); i++) {

                    JSONObject Jobject = main_response.getJSONObject(i);

                    int userId = Jobject.getInt("id");
                    String fname = Jobject.getString("fname");
                    String lname = Jobject.getString("lname");

                    Attendee attendee = new Attendee();
                    attendee.setName(fname + " " + lname);
                    attendee.setId(userId);

                    attendees.add(attendee);

                }

                attendee_adapter.notifyDataSetChanged();

            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads the top level of the cascade. Before the request it resets modules and topics to their
     * prompt rows, so no choices are left over from an earlier group.
     */
    private class LoadExtensionGroups extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://reports.example/index.php/app/ebslpi/extension_groups";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(getContext());
            dialog.show();

            module_list.clear();
            practise_drop_down_list.clear();

            module_list.add(new Item(0, getString(R.string.select_module)));
            practise_drop_down_list.add(new Item(0, getString(R.string.select_topic)));

            // Selection moves to the prompt row before the adapters are notified of the shrunk
            // lists.
            moduleSpinner.setSelection(0);
            topicsSpinner.setSelection(0);
            moduleAdapter.notifyDataSetChanged();
            topicsAdapter.notifyDataSetChanged();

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
            dialog.dismiss();
            // Rebuilt with the prompt row first, so real groups start at index 1, matching what
            // the selection listener expects.
            extension_groups_list.clear();
            extension_groups_list.add(new Item(0, getString(R.string.select_extension)));

            try {
                JSONArray main_response = new JSONArray(response);

                for (int i = 0; i < main_response.length(); i++) {

                    JSONObject Jobject = main_response.getJSONObject(i);
                    int ext_id = Jobject.getInt("id");
                    String ext_name = Jobject.getString("name");

                    Item item = new Item(ext_id, ext_name);
                    extension_groups_list.add(item);


                }

                extensionAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }

        }
    }

    /**
     * extension_id and url are fixed when the task is constructed, from the group selected at that
     * moment.
     */
    private class LoadModules extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int extension_id = extensionAdapter.getItem(extGroupSpinner.getSelectedItemPosition()).getItemId();

        String url = "https://reports.example/index.php/app/ebslpi/extension_crops?extension_id=" + extension_id;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(getContext());
            dialog.show();

            // Topics depend on the module, so they are reset to the prompt row while a new module
            // list loads.
            practise_drop_down_list.clear();
            practise_drop_down_list.add(new Item(0, "Select Topic"));
            topicsSpinner.setSelection(0);
            topicsAdapter.notifyDataSetChanged();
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
            dialog.dismiss();
            module_list.clear();
            module_list.add(new Item(0, getString(R.string.select_module)));

            try {
                JSONArray main_response = new JSONArray(response);

                for (int i = 0; i < main_response.length(); i++) {

                    JSONObject Jobject = main_response.getJSONObject(i);
                    int cropId = Jobject.getInt("crop_id");
                    String cropName = Jobject.getString("name");
                    int lang_id =  Jobject.getInt("language_id");


                    // Only rows in the app's current language are kept. If the server sends a crop
                    // in languages 1 and 2 and the app uses 2, just the language-2 row appears.
                    if (MyApp.getlanguageId() == lang_id) {
                        Item item = new Item(cropId, cropName);
                        module_list.add(item);
                    }
                }

                moduleAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }

        }
    }

    /**
     * crop_id and url are fixed when the task is constructed, from the module selected at that
     * moment. The old topic list stays on screen until the response arrives.
     */
    private class LoadTopics extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int crop_id = moduleAdapter.getItem(moduleSpinner.getSelectedItemPosition()).getItemId();

        String url = "https://reports.example/index.php/app/ebslpi/crop_practices?cropid=" + crop_id;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.show();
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
            dialog.dismiss();
            practise_drop_down_list.clear();
            practise_drop_down_list.add(new Item(0,  getString(R.string.select_topic)));

            try {
                JSONArray main_response = new JSONArray(response);

                for (int i = 0; i < main_response.length(); i++) {

                    JSONObject Jobject = main_response.getJSONObject(i);
                    Jobject.getInt("category_id");
                    Jobject.getString("category_name");
                    // This local variable shadows the field of the same name, so the selected
                    // topic id in the field is not changed here.
                    int topic_id = Jobject.getInt("article_id");
                    String topic_title = Jobject.getString("title");
                    int lang_id =  Jobject.getInt("language_id");


                    if (MyApp.getlanguageId() == lang_id) {
                        Item item = new Item(topic_id, topic_title);
                        practise_drop_down_list.add(item);
                    }
                }

                topicsAdapter.notifyDataSetChanged();



            } catch (Exception e) {

            }

        }
    }

    /**
     * Builds the group request for the village of the stored user when the task is constructed.
     */
    private class getCpgs extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int site_id = 2;
        int village_id = PrefManager.getUser().getVillageId();


        String url = "https://reports.example/index.php/app/ebslpi/farmer_groups?villageid=" + village_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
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
            dialog.dismiss();
            try {
                // Parsing comes before clearing, so a failed fetch keeps the groups that were
                // seeded from the local database.
                JSONArray main_response = new JSONArray(response);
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
            } catch (Exception e) {
                Log.e(TAG, "Error " + e);
            }

        }
    }

    /**
     * The field initialisers run on the main thread when proceed constructs the task. They take
     * the file names, the location and both files from state that validateStaffInputs has just
     * checked is non-empty.
     */
    private class PostNewReport extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://reports.example/index.php/app/ebslpi/new_activity_report";
        int village_id = PrefManager.getUser().getVillageId();
        int user_id = PrefManager.getUser().getUserId();
        /**
         * Takes the part after the last slash: "/a/b/JPEG_x_1.jpg" gives "JPEG_x_1.jpg". This name
         * is sent even when the recompressed cache copy is the file uploaded.
         */
        String filename = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1);
        String signature_name = signature_path.substring(signature_path.lastIndexOf("/") + 1);
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(getContext());
        /**
         * Zero latitude and longitude are sent when no location was found.
         */
        double longitude =  0, latitude = 0;
        File signatureFile =  new File(signature_path);
        File cacheDir = getContext().getCacheDir();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getContext().getSharedPreferences(
                    "ah_firebase", Context.MODE_PRIVATE);

            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.uploading));
            dialog.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {

            // JPEG quality on the 0–100 scale that Bitmap.compress uses.
            int jpegQuality = 25; // JPEG quality used when recompressing the photo

            File sourceFile = new File(mCurrentPhotoPath);
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }

            final MediaType MEDIA_TYPE_IMAGE;
            MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
            try {
                // If the file cannot be decoded, bitmap is null and compress throws. The Throwable
                // catch then leaves sourceFile pointing at the original photo.
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());
                // Writes the recompressed JPEG to a copy in the cache directory, and the upload
                // reads that copy so the original photo file is left as it is.
                File compressedFile = new File(cacheDir, "report_upload.jpg");
                FileOutputStream out = new FileOutputStream(compressedFile);
                boolean compressed;
                try {
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG,jpegQuality, out);
                } finally {
                    // The stream is closed even when compress throws.
                    out.close();
                }
                // The upload switches to the copy only if compress reports success. Otherwise the
                // original file is sent. Each upload overwrites the same cache file name.
                if (compressed) {
                    sourceFile = compressedFile;
                }

            }catch (Throwable t) {
                Log.e("ERROR", "Error compressing file." + t.toString());
                t.printStackTrace();
            }

            // Numeric fields go out as strings through + "". participants_ids is sent as its
            // bracketed list text.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("image", filename,RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                    .addFormDataPart("signature", signature_name,RequestBody.create(MEDIA_TYPE_IMAGE, signatureFile))
                    .addFormDataPart("participants", participants)
                    .addFormDataPart("description", description)
                    .addFormDataPart("title", title)
                    .addFormDataPart("officer", user_id + "")
                    .addFormDataPart("lat", latitude + "")
                    .addFormDataPart("long", longitude + "")
                    .addFormDataPart("participants_ids", participants_ids.toString())
                    .addFormDataPart("trainer", trainer + "")
                    .addFormDataPart("leader_name", leader_name + "")
                    .addFormDataPart("leader_role", leader_role + "")
                    .addFormDataPart("module", module_id+ "")
                    .addFormDataPart("topic", topic_id + "")
                    .addFormDataPart("farmer_group", group_id + "")
                    .build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                // Same response handling as the fetch tasks: body text on success, null on any
                // failure.
                Response response = client.newCall(request).execute();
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
            dialog.dismiss();

            try{
                // Expects a JSON object with a boolean "error" and a string "error_msg". If either
                // key is missing, the catch below shows the generic error.
                JSONObject Jobject = new JSONObject(response);

                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");

                if (error)
                {

                    // The server's message stays shown until dismissed. The form is not cleared,
                    // so the user can fix it and submit again.
                    Toaster.show(view.findViewById(R.id.lrootview), msg , Snackbar.LENGTH_INDEFINITE);
                }else{

                    // After the server accepts the report, the signature file is deleted and the
                    // form is reset for the next report.
                    signatureFile.delete();
                    refreshForm();
                    // success message
                    Toaster.show(view.findViewById(R.id.lrootview), getString(R.string.activity_recorded), Snackbar.LENGTH_INDEFINITE);
                }

            }catch (Exception e){
                // A null or malformed response also ends here, and the form keeps its contents.
                Toaster.show(view.findViewById(R.id.lrootview), getString(R.string.error_occured) , Snackbar.LENGTH_INDEFINITE);
            }
        }
    }


}
