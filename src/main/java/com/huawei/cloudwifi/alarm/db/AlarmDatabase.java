/*
 * Keeps a persistent mapping from module-name strings to integer ids in one SQLite table, where
 * the autoincrement _id column is the id. getOrCreateId looks a name up and inserts it when
 * absent, so a name keeps its id across process restarts. A single instance per process opens the
 * database writable on construction and shares it.
 */
package com.huawei.cloudwifi.alarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.cloudwifi.logger.CloudLogger;

/**
 * alarm数据库定义
 */
public final class AlarmDatabase extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "talarm.db";
    private static AlarmDatabase instance = null;
    /**
     * Opened once in the constructor and kept for the life of the instance.
     */
    private SQLiteDatabase db = null;

    private AlarmDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening the database here runs onCreate on first use, or onUpgrade when DB_VERSION
        // changes.
        db = getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls open the database only once.
     */
    public synchronized static AlarmDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmDatabase(context);
        }
        return instance;
    }

    /**
     * 查找alarmId,找不到自动创建并插入数据库
     * 
     * @param moudleName 流水号
     * @return 返回alarmId
     */
    public final int getOrCreateId(String moudleName) {
        // -1 means not found; autoincrement ids start at 1, so any value <= 0 leads to an insert.
        int id = -1;
        String[] selectionArgs = {moudleName};
        String whereField = "seqnumber=?";
        Cursor cursor = null;
        try {
            cursor = db.query("talarm_table", null, whereField, selectionArgs,
                    null, null,
                    null);
            // If one name has several rows, the first row returned supplies the id.
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            // A failed query is only logged and counts as not found, so a new row is inserted
            // below.
            CloudLogger.info("TAlarmDB", null, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (id <= 0) {
            ContentValues values = new ContentValues();
            values.put("seqnumber", moudleName);
            // insert returns the new row id, or -1 if the insert failed, and that value is
            // returned as the id.
            long ret = db.insert("talarm_table", null, values);
            id = (int) ret;
        }
        CloudLogger.debug("AlarmV1.0.0", "TAlarmDB", "moudleName : " + moudleName
                + " alarmID : " + id);
        return id;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // seqnumber holds the module name; _id is the alarm id handed out.
        db.execSQL("CREATE TABLE IF NOT EXISTS talarm_table (_id INTEGER primary key autoincrement, seqnumber TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored mapping, so each name gets a fresh id on its next lookup.
        db.execSQL("DROP TABLE IF EXISTS talarm_table");
        onCreate(db);
    }
}
