/*
 * Implements a content provider that routes each request by its URI. A URI accepted by an entry of
 * handlers is passed to that Table together with a database from the lazily built
 * WifiContentDbHelper. Any other URI falls through to the wifiInfo key/value table opened by
 * WifiInfoDbHelper. Neither database is opened in onCreate; the key/value databases are cached in
 * readdb and writedb, each behind its own lock object. Writes send change notifications, and query
 * cursors are registered for notifications on the request URI.
 */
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

import com.huawei.cloudwifi.db.base.Table;
import com.huawei.cloudwifi.db.info.InfoTable;
import com.huawei.cloudwifi.db.lang.LangTable;
import com.huawei.cloudwifi.db.log.LogTable;
import com.huawei.cloudwifi.db.op.OpTable;
import com.huawei.cloudwifi.db.opprio.OpPrioTable;
import com.huawei.cloudwifi.db.oversea.OverseaTable;
import com.huawei.cloudwifi.db.res.ResTable;
import com.huawei.cloudwifi.db.sharekeymap.ShareKeyMapTable;
import com.huawei.cloudwifi.db.ssid.SsidTable;
import com.huawei.cloudwifi.db.timelimit.TimeLimitTable;
import com.huawei.cloudwifi.db.view.ViewProvider;
import com.huawei.cloudwifi.db.viewcn.ViewCnProvider;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves one key/value table for URIs no entry of handlers matches (such as CONTENT_URI); URIs with
 * a table path (info, lang, op, ...) go to that Table in a database of their own.
 */
public class WifiContentProvider extends ContentProvider {
    /**
     * Opens wifis.db at schema version 1, holding only the wifiInfo key/value table.
     */
    public static class WifiInfoDbHelper extends SQLiteOpenHelper {
        /**
         * The key column is not unique, so one key may have several rows;
         * WifiInfoDbSaveMgr.setValue deletes a key before inserting it for that reason.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS wifiInfo (_id INTEGER primary key autoincrement, key TEXT, value TEXT)";

        public WifiInfoDbHelper(Context context) {
            super(context, WifiContentProvider.DATABASE_NAME, null, 1);
        }

        public void onCreate(SQLiteDatabase db) {
            WifiUtils.printWifiLog(WifiContentProvider.TAG, "WifiInfoDbHelper onCreate");
            db.execSQL(CREATE_TABLE);
        }

        /**
         * An upgrade drops wifiInfo with all stored pairs and recreates it empty; nothing is
         * migrated.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            WifiUtils.printWifiLog(WifiContentProvider.TAG, "WifiInfoDbHelper onUpgrade");
            db.execSQL("DROP TABLE IF EXISTS wifiInfo");
            onCreate(db);
        }
    }

    /**
     * Tables at this authority, first match wins; the views come after the tables they join.
     */
    static List<Table> handlers = new ArrayList<Table>();

    static {
        handlers.add(new InfoTable());
        handlers.add(new LangTable());
        handlers.add(new LogTable());
        handlers.add(new ResTable());
        handlers.add(new OverseaTable());
        handlers.add(new OpPrioTable());
        handlers.add(new OpTable());
        handlers.add(new SsidTable());
        handlers.add(new TimeLimitTable());
        handlers.add(new ShareKeyMapTable());
        handlers.add(new ViewProvider());
        handlers.add(new ViewCnProvider());
    }

    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.cloudwifi.wifiMgr");
    private static final String DATABASE_NAME = "wifis.db";
    private static final String ID = "_id";
    public static final String KEY = "key";
    public static final String TABLE_NAME = "wifiInfo";
    private static final String TAG = "WifiContentProvider";
    public static final String VALUE = "value";
    /**
     * Empty arrays used only as monitors, so opening the read database and opening the write
     * database do not block each other.
     */
    private byte[] readLock;
    private SQLiteDatabase readdb;
    private WifiInfoDbHelper wifiHelper;
    private byte[] writeLock;
    private SQLiteDatabase writedb;
    /**
     * Helper for wifimgr.db, the database handed to every handler; built on first use by
     * getTablesHelper.
     */
    private WifiContentDbHelper tablesHelper;

    public WifiContentProvider() {
        this.readLock = new byte[0];
        this.writeLock = new byte[0];
    }

    /**
     * Opens the readable key/value database once under readLock and returns the same instance
     * afterwards; getWifiInfoDbHelper is synchronized on the provider, so the helper itself is
     * built only once.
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

    /**
     * Asks each handler's matches in list order; null means the request belongs to the key/value
     * table.
     */
    private static Table findHandler(Uri uri) {
        for (Table handler : handlers) {
            if (handler.matches(uri)) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls build a single helper; the database itself is
     * requested from it on every call rather than cached here.
     */
    private synchronized WifiContentDbHelper getTablesHelper() {
        if (this.tablesHelper == null) {
            this.tablesHelper = new WifiContentDbHelper(getContext(), "wifimgr.db");
        }
        return this.tablesHelper;
    }

    private synchronized WifiInfoDbHelper getWifiInfoDbHelper() {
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

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowNum = 0;
        // A handler delete notifies even when no row was removed.
        Table handler = findHandler(uri);
        if (handler != null) {
            rowNum = handler.delete(selection, selectionArgs, getTablesHelper().getWritableDatabase());
            getContext().getContentResolver().notifyChange(uri, null);
            return rowNum;
        }
        // Key/value deletes notify only when rowNum > 0, and an exception here is logged and
        // reported as 0 rows.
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
        Table handler = findHandler(uri);
        if (handler != null) {
            // The handler returns the new row's URI, and that URI, not the request URI, is the one
            // notified.
            insertUri = handler.insert(uri, values, getTablesHelper().getWritableDatabase());
            getContext().getContentResolver().notifyChange(insertUri, null);
            return insertUri;
        }
        long rowId = getWriteDb().insert(TABLE_NAME, "", values);
        if (rowId > 0) {
            Uri.Builder builder = CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, rowId);
            insertUri = builder.build();
            getContext().getContentResolver().notifyChange(insertUri, null);
        }
        return insertUri;
    }

    /**
     * Returns true without opening any database; each is opened by the first request that needs
     * it.
     */
    public boolean onCreate() {
        WifiUtils.printWifiLog(TAG, "onCreate0");
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Table handler = findHandler(uri);
        if (handler != null) {
            Cursor result = handler.query(uri, projection, selection, selectionArgs, sortOrder, getTablesHelper().getReadableDatabase());
            if (result != null) {
                result.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return result;
        }
        // No grouping or having is applied; a null projection returns all of _id, key and value.
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);
        Cursor cursor = sqLiteQueryBuilder.query(getReadDb(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the cursor on the request URI lets the client's cursor learn of the
        // notifications that insert and delete send.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Table handler = findHandler(uri);
        if (handler != null) {
            // A handler update notifies the request URI whatever count comes back.
            int result = handler.update(uri, values, selection, selectionArgs, getTablesHelper().getWritableDatabase());
            getContext().getContentResolver().notifyChange(uri, null);
            return result;
        }
        // The key/value table is never changed here and 0 is returned, so its values are replaced
        // by a delete followed by an insert.
        return 0;
    }
}
