package com.selretec.ebslwvt.enterprise;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's picture store, which Robolectric lacks: each inserted picture gets a file, written
 * through the content Uri and found again by its path (the DATA column) as on a device.
 */
public class DeviceMediaStore extends ContentProvider {

    private File dir;
    private long next = 1;

    @Override
    public boolean onCreate() {
        try {
            dir = java.nio.file.Files.createTempDirectory("media").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private File file(Uri uri) {
        return new File(dir, ContentUris.parseId(uri) + ".img");
    }

    /** A new picture; what the app then writes through its Uri goes to the picture's file. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri picture = ContentUris.withAppendedId(uri, next++);
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(picture, () -> {
            try {
                return new FileOutputStream(file(picture));
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return picture;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        if (file(uri).exists()) cursor.addRow(new Object[]{file(uri).getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return file(uri).delete() ? 1 : 0;
    }
}
