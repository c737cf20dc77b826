/*
 * Uploads records saved while offline once a broadcast arrives and the network is available.
 * onReceive reads six kinds of unsynced rows from DatabaseHelper (farmer groups, s4t groups,
 * households, aggregation quotations, farmers and children) and queues one AsyncTask per row. Each
 * task builds a multipart form from its row in doInBackground, posts it with the OkHttp client
 * from MyApp to its own endpoint, and passes the body text, or null, to onPostExecute.
 * onPostExecute frees the row's in_flight key and deletes the local row only when the JSON reply
 * has error false. Farmer and child tasks first shrink the profile photo into a cache copy and
 * attach it.
 */
package com.selretec.ebslwvt.service;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.HouseHold;
import com.selretec.ebslwvt.models.Quotation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ConnectionReceiver extends BroadcastReceiver  {
    DatabaseHelper db;
    /**
     * Each queued task keeps only the single row it was built with, so when a later broadcast
     * reassigns these list fields, tasks already queued still send and delete the same row.
     */
    private List<Quotation> quotationList = new ArrayList<>();
    private List<Farmer> farmer_list = new ArrayList<>();
    private List<Farmer> children_list = new ArrayList<>();
    private List<HouseHold>household_list = new ArrayList<>();
    private List<HouseHold> farmer_groups_list = new ArrayList<>();
    private List<HouseHold> farmer_s4t_list = new ArrayList<>();
    // Keys of rows whose upload is queued and still awaiting a reply, shared across broadcasts.
    private final Set<String> in_flight = new HashSet<>();
    String TAG = "eBSLWVT";

    /**
     * Does nothing when checkInternet is false. Otherwise it queues uploads kind by kind. With
     * execute() on AsyncTask's default serial executor, background posts run in queue order, so
     * this broadcast's group, s4t and household rows are posted before its farmer rows, whose
     * forms carry offline_cpg, offline_s4t and offline_hh ids.
     */
    @Override

    public void onReceive(final Context context, Intent intent) {
        Log.e("eBSLWVT", "Network Available Do operations ");

        // Each broadcast opens a fresh helper, and every task's onPostExecute deletes through this
        // field. Rows leave the database only after a reply, so rows still awaiting one are kept
        // in in_flight and a second broadcast before then does not queue them again.
        db = new DatabaseHelper(context);
        if (checkInternet(context)) {
            farmer_groups_list = db.getUnsyncedFarmerGroups();
            for (int i = 0; i < farmer_groups_list.size(); i++) {
                HouseHold hh = farmer_groups_list.get(i);
                // Set.add returns false when the key is already present, so a row still awaiting
                // its reply is skipped. The kind prefix keeps equal local ids from different
                // tables apart: household 7 and child 7 become "hh7" and "child7".
                if (in_flight.add("cpg" + hh.getLocaId())) new syncOfflineCpg(hh).execute();

            }

            farmer_s4t_list = db.getUnsynceds4Ts();
            for (int i = 0; i < farmer_s4t_list.size(); i++) {
                HouseHold hh = farmer_s4t_list.get(i);
                if (in_flight.add("s4t" + hh.getLocaId())) new syncOfflines4t(hh).execute();

            }
            household_list = db.getUnsyncedHousehold();
            for (int i = 0; i < household_list.size(); i++) {
                HouseHold hh = household_list.get(i);
                if (in_flight.add("hh" + hh.getLocaId())) new syncOfflineHousehold(hh).execute();

            }
            // Quotations are keyed by getLocalId, the same id their task later passes to
            // deleteOfflineAggregation, so the key and the deleted row always match.
            quotationList = db.getOfflineAggregationAll();
            for (int i = 0; i < quotationList.size(); i++) {
                Quotation quotation = quotationList.get(i);
                if (in_flight.add("agg" + quotation.getLocalId())) new onlineAggregate(quotation).execute();
            }
            farmer_list = db.getUnsyncedOfflineFarmers();
            for (int i = 0; i < farmer_list.size(); i++) {
                Farmer farmer = farmer_list.get(i);
                if (in_flight.add("farmer" + farmer.getLocal_id())) new syncOfflineFarmers(farmer).execute();

            }
            // Children get their own "child" prefix even though their task deletes through
            // deleteOfflineFarmer, the same call the farmer task uses. A child and a farmer with
            // the same local id therefore get distinct keys.
            children_list = db.getUnsyncedOfflineChildren();
            for (int i = 0; i < children_list.size(); i++) {
                Farmer farmer = children_list.get(i);
                if (in_flight.add("child" + farmer.getLocal_id())) new syncOfflineChildren(farmer).execute();

            }

        }
    }

    /**
     * Delegates to a NetworkServiceManager created anew on each call. When it reports no network,
     * onReceive queues nothing, and the rows stay in the database for a later broadcast.
     */
    boolean checkInternet(Context context) {
        NetworkServiceManager serviceManager = new NetworkServiceManager(context);
        if (serviceManager.isNetworkAvailable()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Posts one s4t row to new_s4t with the same eight form fields the farmer group task sends,
     * with reg_type carrying the getVulnerabilty value. On an accepted reply it removes the row
     * through deleteOfflineS4t.
     */
    private class syncOfflines4t extends AsyncTask<String, Void, String> {


        String url = "https://server.example/index.php/app/ebslpi/new_s4t";
        private HouseHold houseHold;

        syncOfflines4t(HouseHold houseHold) {
            this.houseHold = houseHold;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();


        }

        /**
         * Runs off the main thread. Numeric getters are joined to "" so they become text, and a
         * null object becomes "null". Name and description are passed as they are. The result is
         * the body text for a 2xx reply, or null for any other status or an IOException.
         * onPostExecute treats every null as a failed attempt.
         */
        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client = MyApp.provideOkHttpClient();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            builder.addFormDataPart("village_id", "" + houseHold.getVillageId());
            builder.addFormDataPart("user_id", "" + houseHold.getOfficerid());
            builder.addFormDataPart("name", houseHold.getHhName());
            builder.addFormDataPart("description", houseHold.getDescription());
            builder.addFormDataPart("reg_type", "" + houseHold.getVulnerabilty());
            builder.addFormDataPart("lat", "" + houseHold.getLatitude());
            builder.addFormDataPart("long", "" + houseHold.getLongitude());
            builder.addFormDataPart("offline_id", "" + houseHold.getOfflineID());
            RequestBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    // string() reads the whole body and closes it, so only the non-2xx path needs
                    // the explicit close below.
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
            // The key is removed before parsing. The next broadcast can therefore queue this row
            // again, whether this attempt succeeded, was rejected, or got no reply.
            in_flight.remove("s4t" + houseHold.getLocaId());
            try {
                // A null response cannot be parsed, so the catch logs the failure and the row
                // stays. getString throws when error_msg is missing, so the reply must carry both
                // error and error_msg before the delete below can run.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error) {
                    Log.e(TAG, "S4t Sync Unsuccessfull");
                } else {

                    Log.e(TAG, "S4t Sync Succssfull");
                    db.deleteOfflineS4t(houseHold.getLocaId());

                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        }
    }
    /**
     * Follows the same flow as the s4t task, with the same fields, but posts to new_farmer_group.
     * On success it removes the row with deleteOfflineFarmerGroup. Its in_flight key is "cpg" plus
     * getLocaId.
     */
    private class syncOfflineCpg extends AsyncTask<String, Void, String> {


        String url = "https://server.example/index.php/app/ebslpi/new_farmer_group";
        private HouseHold houseHold;

        syncOfflineCpg(HouseHold houseHold) {
            this.houseHold = houseHold;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client = MyApp.provideOkHttpClient();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            builder.addFormDataPart("village_id", "" + houseHold.getVillageId());
            builder.addFormDataPart("user_id", "" + houseHold.getOfficerid());
            builder.addFormDataPart("name", houseHold.getHhName());
            builder.addFormDataPart("description", houseHold.getDescription());
            // reg_type carries the same getVulnerabilty value that the household task sends under
            // the name vulnerability.
            builder.addFormDataPart("reg_type", "" + houseHold.getVulnerabilty());

            builder.addFormDataPart("lat", "" + houseHold.getLatitude());
            builder.addFormDataPart("long", "" + houseHold.getLongitude());
            builder.addFormDataPart("offline_id", "" + houseHold.getOfflineID());
            RequestBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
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
            // Freed even when response is null, so a group whose post failed is retried by the
            // next broadcast.
            in_flight.remove("cpg" + houseHold.getLocaId());
            try {
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error) {
                    Log.e(TAG, "Farmer Group Sync Unsuccessfull");
                } else {

                    Log.e(TAG, "Farmer Group Succssfull");
                    db.deleteOfflineFarmerGroup(houseHold.getLocaId());

                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        }
    }
    /**
     * Sends the household's getVulnerabilty value under the field name vulnerability, where the
     * group and s4t tasks send it as reg_type. The rest of the flow is the same, ending in
     * deleteOfflineHousehold on an accepted reply.
     */
    private class syncOfflineHousehold extends AsyncTask<String, Void, String> {


        String url = "https://server.example/index.php/app/ebslpi/new_house_hold";
        private HouseHold houseHold;

        syncOfflineHousehold(HouseHold houseHold) {
            this.houseHold = houseHold;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client = MyApp.provideOkHttpClient();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            builder.addFormDataPart("village_id", "" + houseHold.getVillageId());
            builder.addFormDataPart("user_id", "" + houseHold.getOfficerid());
            builder.addFormDataPart("name", houseHold.getHhName());
            builder.addFormDataPart("description", houseHold.getDescription());
            builder.addFormDataPart("vulnerability", "" + houseHold.getVulnerabilty());
            builder.addFormDataPart("lat", "" + houseHold.getLatitude());
            builder.addFormDataPart("long", "" + houseHold.getLongitude());
            builder.addFormDataPart("offline_id", "" + houseHold.getOfflineID());
            RequestBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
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
            in_flight.remove("hh" + houseHold.getLocaId());
            try {
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error) {
                    Log.e(TAG, "HH Sync Unsuccessfull");
                } else {

                    Log.e(TAG, "HH Sync Succssfull");
                    // The delete runs only on this branch. A rejected reply, as well as a parse
                    // failure, leaves the household row for a later broadcast.
                    db.deleteOfflineHousehold(houseHold.getLocaId());

                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        }
    }


    /**
     * Uploads one child record (photo, personal details, household and sponsorship fields) to
     * new_child. On an accepted reply it removes the child's local row.
     */
    private class syncOfflineChildren extends AsyncTask<String, Void, String> {


        String filename;
        String url = "https://server.example/index.php/app/ebslpi/new_child";
        private Farmer farmer;

        syncOfflineChildren(Farmer farmer) {
            this.farmer = farmer;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Runs on the main thread before doInBackground. It takes the text after the last
            // slash as the upload file name, so /storage/pics/img_12.jpg gives img_12.jpg. A path
            // with no slash gives the whole path, because lastIndexOf returns -1 and the substring
            // starts at 0.
            filename = farmer.getProfilePhoto().substring(farmer.getProfilePhoto().lastIndexOf("/") + 1);

        }

        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client = MyApp.provideOkHttpClient();
            // Quality on Bitmap.compress's 0 to 100 scale; lower values give smaller files with
            // more artefacts.
            int jpegQuality = 50;
            File sourceFile = new File(farmer.getProfilePhoto());

            //build multipart upload request
            MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
            try {
                // Scale the photo to 780px on its longer side and recompress it into a copy
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());

                int inWidth = bitmap.getWidth();
                int inHeight = bitmap.getHeight();
                int outWidth;
                int outHeight;
                // The longer side becomes 780 and the other side keeps the ratio using integer
                // division. 4000x3000 gives 780x585, 3000x4000 gives 585x780, and a square takes
                // the else branch and gives 780x780. Photos smaller than 780 are enlarged by the
                // same rule, so 400x300 gives 780x585.
                if (inWidth > inHeight) {
                    outWidth = 780;
                    outHeight = (inHeight * 780) / inWidth;
                } else {
                    outHeight = 780;
                    outWidth = (inWidth * 780) / inHeight;
                }

                // false turns off bilinear filtering, so each output pixel is taken from the
                // nearest source pixel.
                Bitmap bout =
                        Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
                // The JPEG goes to a copy in the app's cache, so the stored photo stays as it was
                // and every retry starts from it.
                File compressedFile = new File(MyApp.getContext().getCacheDir(), sourceFile.getName());
                OutputStream fOut = new BufferedOutputStream(new FileOutputStream(compressedFile));
                bout.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fOut);
                fOut.flush();
                fOut.close();
                // Reached only after the copy is written and its stream closed. Any earlier throw
                // skips this line, for example a null bitmap from decodeFile failing at getWidth.
                // sourceFile then still names the original photo, and that file is uploaded
                // unchanged.
                sourceFile = compressedFile;
                // The JPEG is already on disk, so both bitmaps' pixel memory is released before
                // the upload starts.
                bitmap.recycle();
                bout.recycle();
            } catch (Throwable t) {
                Log.e("ERROR", "Error compressing file.");
                t.printStackTrace();
            }
            // The photo part uses the name from onPreExecute and the bytes of whatever sourceFile
            // points to at this point. dob, address and parenting_since go in as raw strings;
            // every other value is joined to "".
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("profile_photo", filename, RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                    .addFormDataPart("fname", farmer.getFirstname())
                    .addFormDataPart("lname", farmer.getLastname())
                    .addFormDataPart("village", "" + farmer.getVillageId())
                    .addFormDataPart("gender", "" + farmer.getGender())
                    .addFormDataPart("lat", "" + farmer.getLatitude())
                    .addFormDataPart("long", "" + farmer.getLongitude())
                    .addFormDataPart("dob", farmer.getDob())
                    .addFormDataPart("address", farmer.getAddress())
                    .addFormDataPart("household", "" + farmer.getHouseHold())
                    .addFormDataPart("education_level", "" + farmer.getEducationLevel())
                    .addFormDataPart("disability", "" + farmer.getDisability())
                    .addFormDataPart("disability_type", "" + farmer.getDisabilityType())
                    .addFormDataPart("officer", "" + farmer.getOfficerid())
                    .addFormDataPart("marital_status", "" + farmer.getMaritalStatus())

                     .addFormDataPart("parenting", "" + farmer.getParenting())
                    .addFormDataPart("parenting_since", farmer.getParentingSince())
                    .addFormDataPart("sponsored", "" + farmer.getSponsoship())
                    .addFormDataPart("offline_hh", "" + farmer.getOfflineHhId())
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp: "+response.body().toString());
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp"+e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Freed before parsing, as in the other tasks, so a child whose upload failed can be
            // queued again.
            in_flight.remove("child" + farmer.getLocal_id());
            try {
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error) {
                    Log.e(TAG, "Child Sync Unsuccessfull");
                } else {

                    Log.e(TAG, "Child Sync Succssfull");
                    // Passes the child's getLocal_id, the same id its in_flight key was built
                    // from.
                    db.deleteOfflineFarmer(farmer.getLocal_id());

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }

        }
    }

    /**
     * Uploads one farmer to the farmer endpoint with a photo and the widest form in this receiver.
     * The form includes phone, id number, land and home ownership, next of kin, and the offline
     * ids of the farmer's group, household and s4t rows.
     */
    private class syncOfflineFarmers extends AsyncTask<String, Void, String> {


        String filename;
        String url = "https://server.example/index.php/app/ebslpi/farmer";
        private Farmer farmer;

        syncOfflineFarmers(Farmer farmer) {
            this.farmer = farmer;
        }

        @Override
        protected void onPreExecute() {
            // Logs the photo path, then derives the upload file name the same way the child task
            // does.
            Log.e(TAG, "Farmer Pic" + farmer.getProfilePhoto());
            filename = farmer.getProfilePhoto().substring(farmer.getProfilePhoto().lastIndexOf("/") + 1);
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {


            OkHttpClient client = MyApp.provideOkHttpClient();
            int jpegQuality = 50;
            File sourceFile = new File(farmer.getProfilePhoto());
            //build multipart upload request
            MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
            try {
                // Scale the photo to 780px on its longer side and recompress it into a copy
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());

                int inWidth = bitmap.getWidth();
                int inHeight = bitmap.getHeight();
                int outWidth;
                int outHeight;
                // Same scaling rule as the child task: a 1200x1600 portrait photo takes the else
                // branch, giving outHeight 780 and outWidth 1200*780/1600 = 585.
                if (inWidth > inHeight) {
                    outWidth = 780;
                    outHeight = (inHeight * 780) / inWidth;
                } else {
                    outHeight = 780;
                    outWidth = (inWidth * 780) / inHeight;
                }

                Bitmap bout =
                        Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
                // As in the child upload, the JPEG goes to a copy in the app's cache and the
                // stored photo stays as it was.
                File compressedFile = new File(MyApp.getContext().getCacheDir(), sourceFile.getName());
                OutputStream fOut = new BufferedOutputStream(new FileOutputStream(compressedFile));
                bout.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fOut);
                fOut.flush();
                fOut.close();
                // If any step above throws, this line is skipped and the original, uncompressed
                // photo is uploaded.
                sourceFile = compressedFile;
                bitmap.recycle();
                bout.recycle();
            } catch (Throwable t) {
                Log.e("ERROR", "Error compressing file.");
                t.printStackTrace();
            }
            // offline_cpg, offline_hh and offline_s4t carry the offline ids of related rows.
            // offline_id comes from getFarmerOfflineId, a different getter from the getLocal_id
            // used for the in_flight key and the delete.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("profile_photo", filename, RequestBody.create(MEDIA_TYPE_IMAGE, sourceFile))
                    .addFormDataPart("fname", farmer.getFirstname())
                    .addFormDataPart("lname", farmer.getLastname())
                    .addFormDataPart("phone", farmer.getPhone())
                    .addFormDataPart("idnum", farmer.getIdnumber())
                    .addFormDataPart("cpg", "" + farmer.getCpgId())
                    .addFormDataPart("village", "" + farmer.getVillageId())
                    .addFormDataPart("gender", "" + farmer.getGender())
                    .addFormDataPart("age", "" + farmer.getAge())
                    .addFormDataPart("units", "" + farmer.getUnits())
                    .addFormDataPart("acrearage", farmer.getAcarage())
                    .addFormDataPart("lat", "" + farmer.getLatitude())
                    .addFormDataPart("long", "" + farmer.getLongitude())
                    .addFormDataPart("email", farmer.getEmailAddress())
                    .addFormDataPart("land_ownership", "" + farmer.getLandOwnership())
                    .addFormDataPart("dob", farmer.getDob())
                    .addFormDataPart("home_ownership", "" + farmer.getHomeOwnership())
                    .addFormDataPart("address", farmer.getAddress())
                    .addFormDataPart("s4t", "" + farmer.getS4t())
                    .addFormDataPart("household", "" + farmer.getHouseHold())
                    .addFormDataPart("house_hold_rship", "" + farmer.getHouseHoldRelationship())
                    .addFormDataPart("education_level", "" + farmer.getEducationLevel())
                    .addFormDataPart("literacy_level", "" + farmer.getLiteracyLevel())
                    .addFormDataPart("disability", "" + farmer.getDisability())
                    .addFormDataPart("disability_type", "" + farmer.getDisabilityType())
                    .addFormDataPart("user_type", "" + farmer.getUserType())
                    .addFormDataPart("officer", "" + farmer.getOfficerid())
                    .addFormDataPart("nextofkin", farmer.getNext_of_kin())
                    .addFormDataPart("id_possession", "" + farmer.getId_type())
                    .addFormDataPart("no_id_reason", farmer.getNo_id_reason())
                    .addFormDataPart("farmer_group_role", "" + farmer.getFarmergroupRole())
                    .addFormDataPart("offline_cpg", "" + farmer.getOfflineCpgId())
                    .addFormDataPart("offline_hh", "" + farmer.getOfflineHhId())
                    .addFormDataPart("offline_s4t", "" + farmer.getOfflines4tId())
                    .addFormDataPart("offline_id", "" + farmer.getFarmerOfflineId())
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp"+e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            in_flight.remove("farmer" + farmer.getLocal_id());
            try {
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error) {
                    // Unlike the other tasks, the server's error_msg is prefixed to the failure
                    // log here.
                    Log.e(TAG, msg + "Farmer Sync Unsuccessfull");
                } else {

                    Log.e(TAG, "Farmer Sync Succssfull");
                    // The delete uses getLocal_id, so it matches the key removed at the top of
                    // this method.
                    db.deleteOfflineFarmer(farmer.getLocal_id());

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }

        }
    }

    /**
     * Posts one aggregation quotation to the aggregate endpoint. The form carries crop, site,
     * quantity, price, payment, package, grade, validity and delivery details. On an accepted
     * reply the row is removed through deleteOfflineAggregation.
     */
    private class onlineAggregate extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        OkHttpClient client = MyApp.provideOkHttpClient();
        String url = "https://server.example/index.php/app/ebslpi/aggregate";
        private Quotation activity;

        onlineAggregate(Quotation activity) {
            this.activity = activity;

        }

        @Override
        protected void onPreExecute() {
            Log.e("eBSLWVT", "" + activity.getCropId());
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // Every value here is joined to "" except description and vessel_num, which are passed
            // as they are.
            OkHttpClient client = MyApp.provideOkHttpClient();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            builder.addFormDataPart("cropid", "" + activity.getCropId());
            builder.addFormDataPart("site", "" + activity.getSiteId());
            builder.addFormDataPart("village", "" + activity.getVillageId());
            builder.addFormDataPart("quantity", "" + activity.getWeight());
            builder.addFormDataPart("amount", "" + activity.getPrice());
            builder.addFormDataPart("description", activity.getDescription());
            builder.addFormDataPart("farmer", "" + activity.getFarmerId());
            builder.addFormDataPart("cpg", "" + activity.getCpgId());
            builder.addFormDataPart("variety", "" + activity.getVariety());
            builder.addFormDataPart("unit", "" + activity.getUnit());
            builder.addFormDataPart("unit_id", "" + activity.getUnit_ID());
            builder.addFormDataPart("tonnage", "" + activity.getTonnage());
            builder.addFormDataPart("credit_period", "" + activity.getCreditPeriod());
            builder.addFormDataPart("availability_date", "" + activity.getAvailabilityDate());
            builder.addFormDataPart("availability_time", "" + activity.getAvailabilityTime());
            builder.addFormDataPart("seller_type", "" + activity.getSeller_type());
            builder.addFormDataPart("payment_method", "" + activity.getPaymentMethod());
            builder.addFormDataPart("vessel_num", activity.getVesselNum());
            builder.addFormDataPart("user_id", "" + activity.getUserId());
            builder.addFormDataPart("price_type", "" + activity.getPriceType());
            builder.addFormDataPart("tax_type", "" + activity.getTaxType());
            builder.addFormDataPart("package_type", "" + activity.getPackageType());
            builder.addFormDataPart("package_weight", "" + activity.getPackageWeight());
            builder.addFormDataPart("grade", "" + activity.getPGrade());
            builder.addFormDataPart("quotation_validity", "" + activity.getValidity());
            builder.addFormDataPart("quotation_expiry", "" + activity.getExpiryDate());
            builder.addFormDataPart("delivery_pickup_location", "" + activity.getDeliveryPickupLocation());
            RequestBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // The body is read once into response_, then logged whole and returned. A non-2xx
                // reply logs the Response object, whose text shows the status and URL, before the
                // method falls through to null.
                if (response.isSuccessful()) {
                    String response_ = response.body().string();

                    Log.e(TAG, "Got response from server using OkHttp ");
                    Log.e(TAG, "Got response from server using OkHttp "+response_);
                    return response_;
                } else {
                    Log.e(TAG, "Response" + response);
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
            in_flight.remove("agg" + activity.getLocalId());
            try {
                JSONObject Jobject = new JSONObject(response);
                // Only error is read, so a reply without error_msg still lets the delete run. A
                // true error leaves the row in place for the next broadcast without writing any
                // log line.
                boolean error = Jobject.getBoolean("error");

                if (!error) {
                    Log.e(TAG, "Secceeded ");
                    db.deleteOfflineAggregation(activity.getLocalId());
                }

            }  catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Rechecking "+e.toString());
            }
        }
    }


}
