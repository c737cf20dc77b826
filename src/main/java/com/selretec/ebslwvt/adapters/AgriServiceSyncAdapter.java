/*
 * Fetches the crop list as JSON from the server and makes the local crops content provider match
 * it. onPerformSync gets the body from getCrops and passes it to processCropFeed, which builds a
 * map keyed by each record's "id" (stored locally as TRANS_ID). addUpdateDeleteLocalData then
 * walks every local row, queuing an update when a row has changed and a delete when a row is
 * missing from the map. It finally queues an insert for each map entry left unmatched and applies
 * everything in one batch. Counts of each kind go into the SyncResult stats, and any exception in
 * this chain is caught and printed in onPerformSync.
 */
package com.selretec.ebslwvt.adapters;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.models.Agronomy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgriServiceSyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * This authority builds CONTENT_URI and, through getAuthority(), is also the target of
     * applyBatch.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.ebsl.sync.crops");
    private static final String CROP_TABLE = "crops_t";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CROP_TABLE);
    private static final String CROPS_URL = "https://app.example/index.php/app/ebslpi/crops_json";
    /**
     * Column order matters because addUpdateDeleteLocalData reads the cursor by index: 1 is
     * CROP_ID, 2 LANGUAGE_ID, 6 CROP_VIEWS, 7 TRANS_ID and 8 CUSTOM_ORDER. Reordering this array
     * changes what those reads return.
     */
    private static final String[] PROJECTION = new String[]{
            "_id",
            "CROP_ID",
            "LANGUAGE_ID",
            "CROP_NAME",
            "IMG_URL",
            "AUDIO_URL",
            "CROP_VIEWS",
            "TRANS_ID",
            "CUSTOM_ORDER"
    };

    /**
     * Captured at construction, this resolver runs applyBatch, while the query in
     * addUpdateDeleteLocalData goes through getContext()'s resolver.
     */
    private final ContentResolver mContentResolver;
    private String TAG = "eBSLWVT";

    public AgriServiceSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
    }
    public AgriServiceSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Runs on the sync framework's background thread, which is why the blocking network call in
     * getCrops can be made here.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        URL url = null;
        try {
            url = new URL(CROPS_URL);

            InputStream stream = null;
            try {
                Log.e("cashback sync adaper", "onPerformSync running");
                String cropData = getCrops();
                Log.e("Data Received", cropData);

                // processCropFeed returns null when the JSON cannot be parsed.
                Map<Integer, Agronomy> cropFeed = processCropFeed(cropData);
                addUpdateDeleteLocalData(cropFeed, syncResult);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reconciles local rows with cropFeed and uses the map up as it goes: each matched entry is
     * removed, so after the cursor loop the map holds only server crops that have no local row.
     * Example: local TRANS_IDs {3,5} and server ids {5,8} give a delete for 3, an update for 5 if
     * a compared field differs, and an insert for 8. Exceptions from query or applyBatch are
     * thrown to onPerformSync.
     */
    public void addUpdateDeleteLocalData(Map<Integer, Agronomy> cropFeed, SyncResult syncResult) throws Exception {

        ContentResolver contentResolver = getContext().getContentResolver();
        int i = 0;
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        //query all locally stored crops
        Cursor c = contentResolver.query(CONTENT_URI, PROJECTION, null, null, null);


        //update or delete the local crops against the server data
        if (c != null) {
            try {
            while (c.moveToNext()) {
                // numEntries counts every local row examined, whatever happens to it.
                syncResult.stats.numEntries++;
                int trans_id = c.getInt(7);
                int crop_id = c.getInt(1);
                int lang_id = c.getInt(2);
                String crop_name = c.getString(3);
                String img_url = c.getString(4);
                String audio_url = c.getString(5);
                int views = c.getInt(6);
                int order = c.getInt(8);
                Log.e(TAG, " Views " + views);
                // Rows are matched on TRANS_ID, which processCropFeed fills from the JSON "id"
                // field, not on CROP_ID.
                Agronomy matchCrop = cropFeed.get(trans_id);
                if (matchCrop != null) {
                    // Removing the entry here keeps this crop out of the insert loop below.
                    cropFeed.remove(trans_id);
                    Log.e(TAG, "found " + matchCrop.getViews() + " Vs " + views);
                    // The row is addressed by appending its TRANS_ID to CONTENT_URI, not its _id
                    // column.
                    Uri existingUri = CONTENT_URI.buildUpon().appendPath(Integer.toString(trans_id)).build();
                    // Only name, image URL, view count and audio URL are compared, so a change to
                    // CROP_ID, LANGUAGE_ID or CUSTOM_ORDER alone queues nothing. A null server
                    // string counts as unchanged, and views, being an int, are always compared.
                    if ((matchCrop.getProduceName() != null && !matchCrop.getProduceName().equals(crop_name)) ||
                            ((matchCrop.getImgUrl() != null && !matchCrop.getImgUrl().equals(img_url))) ||
                            ((matchCrop.getViews() != views)) ||
                            ((matchCrop.getAudioUrl() != null && !matchCrop.getAudioUrl().equals(audio_url)))
                    ) {
                        // Once an update is queued, every column is rewritten from the server
                        // copy, not only the field that differed.
                        batch.add(ContentProviderOperation.newUpdate(existingUri)
                                .withValue("CROP_ID", matchCrop.getCropId())
                                .withValue("LANGUAGE_ID", matchCrop.getLanguageId())
                                .withValue("CROP_NAME", matchCrop.getProduceName())
                                .withValue("IMG_URL", matchCrop.getImgUrl())
                                .withValue("AUDIO_URL", matchCrop.getAudioUrl())
                                .withValue("CROP_VIEWS", matchCrop.getViews())
                                .withValue("TRANS_ID", matchCrop.getTrans_id())
                                .withValue("CUSTOM_ORDER", matchCrop.getOrder())
                                .build());
                        Log.e(TAG, "Will update ");
                        syncResult.stats.numUpdates++;
                    }
                } else {
                    // Uses the same path form as the update URI; Long.toString of an int gives the
                    // same digits as Integer.toString.
                    Uri deleteUri = CONTENT_URI.buildUpon().appendPath(Long.toString(trans_id)).build();
                    // Crop no longer on the server, schedule it for deletion
                    batch.add(ContentProviderOperation.newDelete(deleteUri).build());
                    syncResult.stats.numDeletes++;
                }
                i++;
            }
            } finally {
                // Closing in finally releases the cursor even if reading a row or building an
                // operation throws.
                c.close();
            }
        }
        // Entries still in the map have no local row. If the query returned a null cursor, every
        // server crop ends up here and is inserted.
        for (Agronomy e : cropFeed.values()) {
            batch.add(ContentProviderOperation.newInsert(CONTENT_URI)
                    .withValue("CROP_ID", e.getCropId())
                    .withValue("LANGUAGE_ID", e.getLanguageId())
                    .withValue("CROP_NAME", e.getProduceName())
                    .withValue("IMG_URL", e.getImgUrl())
                    .withValue("AUDIO_URL", e.getAudioUrl())
                    .withValue("CROP_VIEWS", e.getViews())
                    .withValue("TRANS_ID", e.getTrans_id())
                    .withValue("CUSTOM_ORDER", e.getOrder())
                    .build());
            Log.e(TAG, "Adding Language " + e.getLanguageId());
            syncResult.stats.numInserts++;
        }
        Log.e(TAG, "Applying batch ");
        // All queued updates, deletes and inserts go to the provider in one applyBatch call, in
        // the order they were added.
        mContentResolver.applyBatch(AUTHORITY_URI.getAuthority(), batch);
    }

    /**
     * Parses a JSON array of crop objects into a map keyed by "id". A missing key or a wrong type
     * throws, and the catch turns that into null, so a single bad element discards the whole feed.
     * When two elements share an "id", the later one replaces the earlier.
     */
    private Map<Integer, Agronomy> processCropFeed(String response) {
        Map<Integer, Agronomy> cropFeed = new HashMap<>();
        try {
            JSONArray main_response = new JSONArray(response);
            for (int i = 0; i < main_response.length(); i++) {
                JSONObject Jobject = main_response.getJSONObject(i);
                int cropId = Jobject.getInt("crop_id");
                int rawId = Jobject.getInt("id");
                int language_id = Jobject.getInt("language_id");
                String cropName = Jobject.getString("name");
                String audioUrl = Jobject.getString("audio_url");
                JSONObject crop_crops = Jobject.getJSONObject("crop_crops");
                String image = crop_crops.getString("img_url");
                int views = crop_crops.getInt("views");
                int order = crop_crops.getInt("custom_order");

                // img_url in the nested crop_crops object is relative, so the server base address
                // is prepended here.
                Agronomy crop = new Agronomy("https://app.example/"+image, 1, "350", cropName, views);
                crop.setCropId(cropId);
                crop.setLanguageId(language_id);
                crop.setAudioUrl(audioUrl);
                crop.setTrans_id(rawId);
                crop.setOrder(order);
                cropFeed.put(crop.getTrans_id(), crop);
            }
            return cropFeed;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the same JSON as processCropFeed but returns a list in array order, skips
     * custom_order and keeps elements with duplicate ids. Returns null on any parse error.
     */
    private List<Agronomy> processCropJson(String response) {
        List<Agronomy> agronomyList = new ArrayList<Agronomy>();
        try {
            JSONArray main_response = new JSONArray(response);
            for (int i = 0; i < main_response.length(); i++) {
                JSONObject Jobject = main_response.getJSONObject(i);
                int cropId = Jobject.getInt("crop_id");
                int rawId = Jobject.getInt("id");
                int language_id = Jobject.getInt("language_id");
                String cropName = Jobject.getString("name");
                String audioUrl = Jobject.getString("audio_url");
                JSONObject crop_crops = Jobject.getJSONObject("crop_crops");
                String image = crop_crops.getString("img_url");
                int views = crop_crops.getInt("views");
                Agronomy crop = new Agronomy("https://app.example/" + image, 1, "350", cropName, views);
                crop.setCropId(cropId);
                crop.setLanguageId(language_id);
                crop.setAudioUrl(audioUrl);
                crop.setTrans_id(rawId);
                agronomyList.add(crop);
            }
            return agronomyList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens a GET connection with a 15 s connect timeout and a 20 s read timeout and returns the
     * body stream, which the caller must close. HttpURLConnection.getInputStream throws an
     * IOException for error status codes.
     */
    private InputStream downloadUrl(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(20000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.connect();
        return conn.getInputStream();
    }

    /**
     * Reads the stream line by line, adding a comma after each line, so lines "a" and "b" become
     * "a,b,". An exception stops reading and the text gathered so far is returned; the stream is
     * closed in finally either way.
     */
    private String readInput(InputStream is) {

        StringBuffer buf = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str;

            if (is != null) {
                while ((str = reader.readLine()) != null) {
                    buf.append(str + ",");
                }
            }

        } catch (final Exception e) {
            // return whatever was read so far
        } finally {
            try {
                is.close();
            } catch (final Throwable t) {

            }
        }
        return buf.toString();
    }

    /**
     * Makes a blocking GET of CROPS_URL with OkHttp, building a new client on each call with the
     * app's logging interceptor. Returns the body text for a successful (2xx) response. For an
     * unsuccessful response it closes the response and returns null, and on an IOException it logs
     * and returns null.
     */
    private String getCrops() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(MyApp.provideHttpLoggingInterceptor()).build();
        Request request = new Request.Builder().url(CROPS_URL).build();
        Response response = null;
        String response_;
        try {
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // ResponseBody.string() reads the whole body and closes it, so the success path
                // needs no separate close.
                response_ = response.body().string();
                return response_;
            }
            response.close();
        } catch (IOException e) {
            Log.e(TAG, "error in getting response post request from server");
        }

        return null;
    }
}
