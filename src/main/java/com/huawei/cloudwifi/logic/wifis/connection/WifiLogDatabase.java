/*
 * Stores log rows in one SQLite table and hands them out oldest first in batches, so a caller
 * loads a batch, reports it, then deletes the same rows by the returned ids. Every public method
 * is static and synchronized on the class, and each reaches the database through db(), which
 * creates the single helper on first use. Failures are logged and swallowed: a failed save is
 * lost, and a failed load returns an empty id array.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.huawei.cloudwifi.been.ClientLog;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;

/**
 * Connect-flow logs (LogTask) kept in a small SQLite table until UploadLogTask has reported them
 * (logReport), then deleted by id.
 */
public final class WifiLogDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "wifi_log";
    /** Logs sent per logReport call. */
    private static final int BATCH = 20;
    /**
     * Created lazily by db() and kept for the life of the process.
     */
    private static WifiLogDatabase instance;

    private WifiLogDatabase() {
        super(AppContext2.getContext(), "wifi_log.db", null, 1);
    }

    private static synchronized SQLiteDatabase db() {
        if (instance == null) {
            instance = new WifiLogDatabase();
        }
        // The first open runs onCreate to build the table; the helper keeps the opened database
        // for later calls.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, logkey TEXT, type TEXT, content TEXT)");
    }

    /**
     * Only schema version 1 exists, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized void saveLog(String key, String type, String content) {
        try {
            ContentValues values = new ContentValues();
            values.put("logkey", key);
            values.put("type", type);
            values.put("content", content);
            db().insert(TABLE, null, values);
        } catch (Exception e) {
            WifiUtils.logWithLevel("WLogDb", Log.ERROR, "save err:" + e.toString());
        }
    }

    public static synchronized void clearLogs() {
        try {
            db().delete(TABLE, null, null);
        } catch (Exception e) {
            WifiUtils.logWithLevel("WLogDb", Log.ERROR, "clear err:" + e.toString());
        }
    }

    /**
     * Adds the oldest logs (at most one batch) to out and returns their ids for deleteRange.
     */
    public static synchronized String[] loadLogs(List<ClientLog> out) {
        Cursor cursor = null;
        try {
            // Sorts by _id ascending and limits the result to BATCH rows. With 45 rows stored, the
            // first call returns the 20 lowest ids. The type column is not read.
            cursor = db().query(TABLE, new String[] {"_id", "logkey", "content"}, null, null, null, null, "_id",
                    String.valueOf(BATCH));
            // Sized from the cursor count, so ids[i] belongs to the i-th log appended to out.
            String[] ids = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                ids[i++] = cursor.getString(0);
                ClientLog log = new ClientLog();
                log.setLogKey(cursor.getString(1));
                log.setContent(cursor.getString(2));
                out.add(log);
            }
            return ids;
        } catch (Exception e) {
            WifiUtils.logWithLevel("WLogDb", Log.ERROR, "load err:" + e.toString());
            // If the loop fails partway, out may already hold some logs while no ids come back, so
            // those rows stay in the table and load again next time.
            return new String[0];
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static synchronized void deleteRange(String[] ids) {
        if (ids == null) {
            return;
        }
        try {
            // One delete per id; an exception stops the loop and leaves the remaining ids in the
            // table.
            for (String id : ids) {
                db().delete(TABLE, "_id = ?", new String[] {id});
            }
        } catch (Exception e) {
            WifiUtils.logWithLevel("WLogDb", Log.ERROR, "delete err:" + e.toString());
        }
    }
}
