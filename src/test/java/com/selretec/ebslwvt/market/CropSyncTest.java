package com.selretec.ebslwvt.market;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.selretec.ebslwvt.adapters.AgriServiceSyncAdapter;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

public class CropSyncTest extends MarketTestBase {

    @Test
    public void aSyncRunWritesTheServersCropsIntoTheProvider() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(AgriServiceSyncAdapter.CONTENT_URI, crop(1, "Old maize"));
        resolver.insert(AgriServiceSyncAdapter.CONTENT_URI, crop(99, "Withdrawn crop"));

        new AgriServiceSyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(
                new Account("cropssync", "com.unga_esupply.sync"), new Bundle(), "com.ebsl.sync.crops", null, new SyncResult());

        Map<Integer, String> crops = new TreeMap<>();
        try (Cursor c = resolver.query(AgriServiceSyncAdapter.CONTENT_URI, new String[]{"TRANS_ID", "CROP_NAME"}, null, null, null)) {
            while (c.moveToNext()) crops.put(c.getInt(0), c.getString(1));
        }
        assertEquals(Map.of(1, "Maize", 2, "Mahindi", 3, "Beans", 4, "Sunflower", 5, "Tractor hire"), crops);
    }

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
