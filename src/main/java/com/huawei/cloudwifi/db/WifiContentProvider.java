package com.huawei.cloudwifi.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.huawei.cloudwifi.util.WifiUtils;

/**
 * Serves one key/value table; the URI path is never parsed, so every URI reaches the same table.
 */
public class WifiContentProvider extends ContentProvider {
    public static class WifiInfoDbHelper extends SQLiteOpenHelper {
        /**
         * The key column has no unique constraint, so several rows may share a key;
         * WifiInfoDbSaveMgr deletes before it inserts to keep one row per key.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS wifiInfo (_id INTEGER primary key autoincrement, key TEXT, value TEXT)";

        public WifiInfoDbHelper(Context context) {
            super(context, WifiContentProvider.DATABASE_NAME, null, 1);
        }

        public void onCreate(SQLiteDatabase db) {
            WifiUtils.printWifiLog(WifiContentProvider.TAG, "WifiInfoDbHelper onCreate");
            db.execSQL(CREATE_TABLE);
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            WifiUtils.printWifiLog(WifiContentProvider.TAG, "WifiInfoDbHelper onUpgrade");
            // Any version change drops the table and recreates it, so all stored values are lost.
            db.execSQL("DROP TABLE IF EXISTS wifiInfo");
            onCreate(db);
        }
    }

    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.cloudwifi.wifiMgr");
    private static final String DATABASE_NAME = "wifis.db";
    private static final String ID = "_id";
    public static final String KEY = "key";
    public static final String TABLE_NAME = "wifiInfo";
    private static final String TAG = "WifiContentProvider";
    public static final String VALUE = "value";
    private byte[] readLock;
    private SQLiteDatabase readdb;
    private WifiInfoDbHelper wifiHelper;
    private byte[] writeLock;
    private SQLiteDatabase writedb;

    public WifiContentProvider() {
        this.readLock = new byte[0];
        this.writeLock = new byte[0];
    }

    /**
     * Opened on first use and cached; readLock makes concurrent first calls share one readable
     * database.
     */
    private SQLiteDatabase getReadDb() {
        SQLiteDatabase sQLiteDatabase;
        synchronized (this.readLock) {
            if (this.readdb != null) {
                sQLiteDatabase = this.readdb;
            } else {
                this.readdb = getWifiInfoDbHelper().getReadableDatabase();
                sQLiteDatabase = this.readdb;
            }
        }
        return sQLiteDatabase;
    }

    private WifiInfoDbHelper getWifiInfoDbHelper() {
        if (this.wifiHelper != null) {
            return this.wifiHelper;
        }
        this.wifiHelper = new WifiInfoDbHelper(getContext());
        return this.wifiHelper;
    }

    private SQLiteDatabase getWriteDb() {
        SQLiteDatabase sQLiteDatabase;
        synchronized (this.writeLock) {
            if (this.writedb != null) {
                sQLiteDatabase = this.writedb;
            } else {
                this.writedb = getWifiInfoDbHelper().getWritableDatabase();
                sQLiteDatabase = this.writedb;
            }
        }
        return sQLiteDatabase;
    }

    /**
     * Errors are logged and reported as zero rows; observers are notified only when a row was
     * actually removed.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowNum = 0;
        try {
            rowNum = getWriteDb().delete(TABLE_NAME, selection, selectionArgs);
        } catch (Exception e) {
            WifiUtils.printWifiLog(TAG, "delete", e);
        }
        if (rowNum > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowNum;
    }

    public String getType(Uri uri) {
        return "";
    }

    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        // SQLiteDatabase.insert returns -1 on failure, which gives a null result and no
        // notification. The notification goes to the new row's URI, CONTENT_URI plus the id, e.g.
        // id 5 gives ".../5".
        long rowId = getWriteDb().insert(TABLE_NAME, "", values);
        if (rowId > 0) {
            Uri.Builder builder = CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, rowId);
            insertUri = builder.build();
            getContext().getContentResolver().notifyChange(insertUri, null);
        }
        return insertUri;
    }

    public boolean onCreate() {
        WifiUtils.printWifiLog(TAG, "onCreate0");
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);
        // Only the caller's projection, selection and order shape the result; the URI does not
        // filter rows.
        Cursor cursor = sqLiteQueryBuilder.query(getReadDb(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notifications on the requested URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is changed and 0 is returned, so values are replaced by a delete followed by an
        // insert.
        return 0;
    }
}
