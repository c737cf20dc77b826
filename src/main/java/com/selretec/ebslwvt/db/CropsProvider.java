/*
 * Exposes one SQLite table through a ContentProvider. A UriMatcher tells the table path apart from
 * the row path, which ends in a number. Queries go through SQLiteQueryBuilder with a projection
 * map that renames the id column. Insert works on the table path; update and delete work on the
 * row path and match its number against TRANS_ID, not against id. The DatabaseHelper made in
 * onCreate is shared by all calls.
 */
package com.selretec.ebslwvt.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The local crops table (DatabaseHelper's) as content://com.ebsl.sync.crops/crops_t, for
 * AgriServiceSyncAdapter: it reads every crop there, and updates or deletes one crop at
 * crops_t/&lt;TRANS_ID&gt;. The table's own "id" is given as "_id".
 */
public class CropsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.ebsl.sync.crops";
    /**
     * Match codes: CROPS for the table path, CROP for the table path followed by a number.
     */
    private static final int CROPS = 1;
    private static final int CROP = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final Map<String, String> COLUMNS = new HashMap<>();

    static {
        MATCHER.addURI(AUTHORITY, "crops_t", CROPS);
        MATCHER.addURI(AUTHORITY, "crops_t/#", CROP);
        // A requested "_id" is read from the table's id column, since Android cursor adapters look
        // for a column named _id.
        COLUMNS.put("_id", "id AS _id");
        for (String column : new String[]{"CROP_ID", "LANGUAGE_ID", "CROP_NAME", "IMG_URL", "AUDIO_URL",
                "CROP_VIEWS", "TRANS_ID", "CUSTOM_ORDER", "EXTENSION", "EXTENSION_GROUP", "CATEGORY_ID"}) {
            COLUMNS.put(column, column);
        }
    }

    private DatabaseHelper db;

    @Override
    public boolean onCreate() {
        db = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(DatabaseHelper.TABLE_CROPS);
        builder.setProjectionMap(COLUMNS);
        // Only the table path is accepted here; single rows are picked through selection and
        // selectionArgs.
        if (MATCHER.match(uri) != CROPS) throw new IllegalArgumentException("Unknown uri " + uri);
        // No grouping; the caller's selection, arguments and order pass straight through to the
        // builder.
        return builder.query(db.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Any URI that is not a row path, unmatched ones included, is described as a directory
        // type.
        return MATCHER.match(uri) == CROP ? "vnd.android.cursor.item/crops_t" : "vnd.android.cursor.dir/crops_t";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != CROPS) throw new IllegalArgumentException("Unknown uri " + uri);
        // insert returns -1 when the row cannot be written, and that value is appended as given,
        // giving crops_t/-1.
        long id = db.getWritableDatabase().insert(DatabaseHelper.TABLE_CROPS, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != CROP) throw new IllegalArgumentException("Unknown uri " + uri);
        // The number in the URI is a TRANS_ID; crops_t/42 deletes the rows whose TRANS_ID is 42
        // and returns how many were removed. The caller's selection is not used.
        return db.getWritableDatabase().delete(DatabaseHelper.TABLE_CROPS, "TRANS_ID = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != CROP) throw new IllegalArgumentException("Unknown uri " + uri);
        // Matches TRANS_ID the same way delete does, writes only the columns in values, and
        // returns the number of rows changed.
        return db.getWritableDatabase().update(DatabaseHelper.TABLE_CROPS, values, "TRANS_ID = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))});
    }
}
