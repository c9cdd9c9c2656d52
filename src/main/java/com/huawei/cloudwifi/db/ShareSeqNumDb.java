/*
 * Keeps per-day sequence numbers for sharing in the share_seq_num table of wifis.db, with the same
 * rule as the general sequence table: today's newest row wins, and a new row stamped with the
 * current milliseconds is added when there is none. Instances are created freely rather than
 * shared. Each public method opens a writable database itself and closes it before returning, so
 * no handle stays open between calls.
 */
package com.huawei.cloudwifi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.LogUtil;

/**
 * 分享功能 seq_num 数据库操作
 */
public class ShareSeqNumDb extends SQLiteOpenHelper {
    private static final String TAG = "ShareSeqNumDb";
    public static final String ID = "_id";
    public static final String SEQ_NUMBER = "seqnumber";
    public static final String TIME_STAMP = "timestamp";
    private static final String TABLE_NAME = "share_seq_num";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS share_seq_num (_id INTEGER primary key autoincrement, "
            + "seqnumber TEXT, timestamp TEXT)";

    /**
     * The database is not opened here; each method opens it on demand.
     */
    public ShareSeqNumDb(Context context) {
        super(context, "wifis.db", null, 1);
    }


    /**
     * Closes the given handle if it is still open.
     */
    private void closeDB(SQLiteDatabase db) {
        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    public String getSeqNumber() {
        String seq_number = null;
        Cursor cursor = null;
        // Opened per call and closed by closeDB at the end of this method.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            long tmp = System.currentTimeMillis();
            String today = DateUtils.formatDateToyMd(tmp);

            String selection = TIME_STAMP + "=" + "'" + today + "'";
            // Newest _id first, so the first row is the last one stored for today.
            cursor = db.query(TABLE_NAME, null, selection, null, null,
                    null, ID + " desc");
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    try {
                        // cursor不为空的时候到达这里
                        seq_number = cursor.getString(cursor
                                .getColumnIndex(SEQ_NUMBER));
                    } catch (Exception e) {
                        LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // Reached when today has no row, the value is NULL or empty, or the query failed; the
        // inserted millisecond value becomes the returned string.
        if (TextUtils.isEmpty(seq_number)) {
            long time = System.currentTimeMillis();
            // 时间不匹配就存入这一天的seq_number
            ContentValues values = new ContentValues();
            String str_time = DateUtils.formatDateToyMd(time);
            values.put(TIME_STAMP, str_time);
            values.put(SEQ_NUMBER, time);
            db.insert(TABLE_NAME, null, values);
            seq_number = time + "";
        }
        // Closed only after the possible insert, because that insert still needs the open handle.
        closeDB(db);
        return seq_number;
    }

    /**
     * 数据库文件创建时执行
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * 当数据库版本升级时
     * {@inheritDoc}
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates only the share_seq_num table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Inserts a new row for today so the next getSeqNumber returns this newer millisecond value,
     * then closes the handle.
     */
    public void updateSeqNumber() {
        SQLiteDatabase db = this.getWritableDatabase();
        long time = System.currentTimeMillis();
        // 存入这一天的seq_number
        ContentValues values = new ContentValues();
        String str_time = DateUtils.formatDateToyMd(time);
        values.put(TIME_STAMP, str_time);
        values.put(SEQ_NUMBER, time);
        db.insert(TABLE_NAME, null, values);

        closeDB(db);
    }


}
