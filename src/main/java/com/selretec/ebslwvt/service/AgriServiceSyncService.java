/*
 * Builds one AgriServiceSyncAdapter for the whole process and returns its binder to each caller of
 * onBind.
 */
package com.selretec.ebslwvt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selretec.ebslwvt.adapters.AgriServiceSyncAdapter;

/**
 * Hands the system's sync manager the crops sync adapter (res/xml/crops_syncadapter.xml). One
 * adapter serves every bind.
 */
public class AgriServiceSyncService extends Service {

    private static final Object LOCK = new Object();
    private static AgriServiceSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter is static and built under LOCK, so a service created again reuses the first
        // adapter instead of building a second.
        synchronized (LOCK) {
            if (syncAdapter == null) {
                syncAdapter = new AgriServiceSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
