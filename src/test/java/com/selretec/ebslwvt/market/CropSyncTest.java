/*
 * Checks the crop sync in two ways. The first goes the system's route. Opening the agri-services
 * page must register the sync account, request one sync for the crops authority and expose an
 * authenticator service. The test then binds AgriServiceSyncService, starts a sync through its
 * ISyncAdapter binder and waits for onFinished. The second calls onPerformSync directly over rows
 * seeded in the provider; both read the provider back through crops() and expect it to match the
 * server's crops, changes included.
 */
package com.selretec.ebslwvt.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.AgriServiceSyncAdapter;
import com.selretec.ebslwvt.service.AgriServiceAuthenticatorService;
import com.selretec.ebslwvt.service.AgriServiceSyncService;
import com.selretec.ebslwvt.stub.StubServer;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

public class CropSyncTest extends MarketTestBase {

    @Test
    public void theAgriServicesPageAsksForASyncThatTheSystemRunsThroughTheService() throws Exception {
        AppCompatActivity dashboard = openPage(2, R.string.nav_agri_services);
        // Account equality is by name and type, so this must match the account the page adds.
        Account account = new Account("cropssync", "com.unga_esupply.sync");
        assertArrayEquals(new Account[]{account}, AccountManager.get(dashboard).getAccountsByType("com.unga_esupply.sync"));
        assertEquals(1, ShadowContentResolver.getStatus(account, "com.ebsl.sync.crops").syncRequests);
        // a device adds the account only for a type whose authenticator the app declares
        assertEquals(AgriServiceAuthenticatorService.class.getName(), dashboard.getPackageManager()
                .resolveService(new Intent("android.accounts.AccountAuthenticator"), 0).serviceInfo.name);
        click(dashboard, R.id.bt_download);
        // The refresh runs before the server is changed, so only the sync below can carry the
        // changes into the provider.
        waitFor(() -> dashboard.findViewById(R.id.take_me_home).getVisibility() == View.VISIBLE);

        server.find("crops", "id", 1).put("name", "Yellow maize");
        server.table("crops").remove(server.find("crops", "id", 4));
        server.insert("crops", StubServer.map("id", 6, "crop_id", 7, "language_id", 1, "name", "Cassava", "audio_url", "",
                "img_url", "uploads/crops/cassava.png", "views", 0, "custom_order", 5, "extension", 1, "extension_group", 0, "category_id", 1));
        // as the system's sync manager does: bind the sync service and start the sync through its binder
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // A one-slot array lets the anonymous callback hand its result back, since the local
        // itself must stay effectively final.
        SyncResult[] finished = new SyncResult[1];
        ISyncAdapter.Stub.asInterface(Robolectric.buildService(AgriServiceSyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter"))).startSync(new ISyncContext.Stub() {
            public void sendHeartbeat() {}
            public void onFinished(SyncResult result) { finished[0] = result; }
        }, "com.ebsl.sync.crops", account, new Bundle());
        // onFinished filling the slot is the signal that the provider can be read.
        waitFor(() -> finished[0] != null);
        // Crop 1 renamed, crop 4 gone, crop 6 added; Mahindi and Tractor hire stay, so the
        // provider holds every server crop, not only the English extension ones.
        assertEquals(Map.of(1, "Yellow maize", 2, "Mahindi", 3, "Beans", 5, "Tractor hire", 6, "Cassava"), crops());
    }

    @Test
    public void aSyncRunWritesTheServersCropsIntoTheProvider() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(AgriServiceSyncAdapter.CONTENT_URI, crop(1, "Old maize"));
        // Row 99 is not on the server and row 1 has a stale name; the result drops the first and
        // renames the second, so a run brings the provider in line with the server rather than
        // only adding rows.
        resolver.insert(AgriServiceSyncAdapter.CONTENT_URI, crop(99, "Withdrawn crop"));

        // Runs on the test thread with null for the ContentProviderClient; the fresh SyncResult is
        // not read.
        new AgriServiceSyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(
                new Account("cropssync", "com.unga_esupply.sync"), new Bundle(), "com.ebsl.sync.crops", null, new SyncResult());

        assertEquals(Map.of(1, "Maize", 2, "Mahindi", 3, "Beans", 4, "Sunflower", 5, "Tractor hire"), crops());
    }

    /**
     * Keyed by TRANS_ID in a TreeMap, so Map equality ignores row order; a repeated TRANS_ID would
     * keep only its last name.
     */
    private static Map<Integer, String> crops() {
        Map<Integer, String> crops = new TreeMap<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(AgriServiceSyncAdapter.CONTENT_URI,
                new String[]{"TRANS_ID", "CROP_NAME"}, null, null, null)) {
            while (c.moveToNext()) crops.put(c.getInt(0), c.getString(1));
        }
        return crops;
    }

    /**
     * Test rows reuse the TRANS_ID as CROP_ID, in language 1 with no views.
     */
    private static ContentValues crop(int transId, String name) {
        ContentValues values = new ContentValues();
        values.put("TRANS_ID", transId);
        values.put("CROP_ID", transId);
        values.put("LANGUAGE_ID", 1);
        values.put("CROP_NAME", name);
        values.put("CROP_VIEWS", 0);
        return values;
    }
}
