/*
 * Keeps per-day sequence numbers in the seq_number table of wifis.db through one lazily created
 * helper. getSeqNumber returns the newest row stamped with today's date. If there is none, it
 * inserts a row holding the current time in milliseconds and returns that value, so the first call
 * of a day fixes the number until updateSeqNumber inserts a newer one. Rows are only ever added,
 * never removed.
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
 * <请求接口seq_no数据库操作>
 *
 */
public class SeqNumberDB extends SQLiteOpenHelper
{
    private static final String TAG = "SeqNumberDB";
    
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS seq_number (_id INTEGER primary key autoincrement, "
            + "seqnumber TEXT, timestamp TEXT)";
    
    public static final String ID = "_id";
    
    public static final String SEQ_NUMBER = "seqnumber";
    
    public static final String TIME_STAMP = "timestamp";
    
    private static SeqNumberDB mInstance = null;
    
    private static final String TABLE_NAME = "seq_number";
    
    private SQLiteDatabase db;
    
    private SeqNumberDB(Context context)
    {
        super(context, "wifis.db", null, 1);
        db = getWritableDatabase();
    }
    
    /**
     * Creates the helper on first call only; later calls ignore the context.
     */
    public static SeqNumberDB getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new SeqNumberDB(context);
        }
        return mInstance;
    }
    
    /**
     * Closes the open handle and drops the singleton so the next getInstance opens a new helper.
     */
    public void closeDB()
    {
        if (db != null)
        {
            if (db.isOpen())
            {
                db.close();
            }
        }
        mInstance = null;
    }
    
    /**
     * Returns today's newest sequence number as a string, creating and storing one if today has
     * none yet.
     */
    public String getSeqNumber()
    {
        String seq_number = null;
        Cursor cursor = null;
        if (null == db || !db.isOpen())
        {
            db = getWritableDatabase();
        }
        
        try
        {
            long tmp = System.currentTimeMillis();
            String today = DateUtils.formatDateToyMd(tmp);
            
            // The date text from DateUtils.formatDateToyMd is matched against the timestamp
            // column, which only matches because rows are written with the same formatter.
            String selection = TIME_STAMP + "=" + "'" + today + "'";
            // Sorting by _id descending makes moveToFirst pick the row inserted last for today.
            cursor = db.query(TABLE_NAME, null, selection, null, null, null, ID + " desc");
            if (null != cursor)
            {
                if (cursor.moveToFirst())
                {
                    try
                    {
                        // cursor不为空的时候到达这里
                        seq_number = cursor.getString(cursor.getColumnIndex(SEQ_NUMBER));
                    }
                    catch (Exception e)
                    {
                        LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        // Covers no row for today, a NULL or empty stored value, and a failed query. For example,
        // at time t ms a row (formatted date of t, t) is inserted and "t" is returned.
        if (TextUtils.isEmpty(seq_number))
        {
            long time = System.currentTimeMillis();
            // 时间不匹配就存入这一天的seq_number
            ContentValues values = new ContentValues();
            String str_time = DateUtils.formatDateToyMd(time);
            values.put(TIME_STAMP, str_time);
            // The long is stored under TEXT affinity, so it is read back as its decimal string.
            values.put(SEQ_NUMBER, time);
            db.insert(TABLE_NAME, null, values);
            seq_number = time + "";
        }
        return seq_number;
    }
    
    /**
     * 对表进行操作 创建表
     *
     * @param db
     *            数据库对象
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE);
    }
    
    /**
     * 对表进行操作 数据库升级
     *
     * @param db
     *            数据库对象
     * @param oldVersion
     *            旧数据库版本
     * @param newVersion
     *            新数据库版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Drops and recreates only the seq_number table, so all stored sequence numbers are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    
    /**
     * Always inserts a new row for today with the current milliseconds; since getSeqNumber reads
     * the highest _id for today, its next call returns this value.
     */
    public void updateSeqNumber()
    {
        if (null == db || !db.isOpen())
        {
            db = getWritableDatabase();
        }
        long time = System.currentTimeMillis();
        // 存入这一天的seq_number
        ContentValues values = new ContentValues();
        String str_time = DateUtils.formatDateToyMd(time);
        values.put(TIME_STAMP, str_time);
        values.put(SEQ_NUMBER, time);
        db.insert(TABLE_NAME, null, values);
    }
}
