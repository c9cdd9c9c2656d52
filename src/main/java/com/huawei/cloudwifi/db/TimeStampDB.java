/*
 * Stores timestamps in encrypted form in the time_stamp table of wifis.db through one lazily
 * created helper. saveTimeStamp encrypts the given text with AES128Encrypter and appends a row.
 * getLastGotTime decrypts the newest row with the same key bytes and returns the plain text. It
 * returns null when the table is empty or reading or decrypting fails.
 */
package com.huawei.cloudwifi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.cloudwifi.component.encrypt.AES128Encrypter;
import com.huawei.cloudwifi.util.LogUtil;

public class TimeStampDB extends SQLiteOpenHelper
{
    private static final String TAG = "TimeStampDB";
    
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS time_stamp (_id INTEGER primary key autoincrement, "
            + "time_stamp TEXT)";
    
    public static final String ID = "_id";
    
    public static final String TIME_STAMP = "time_stamp";
    
    private static TimeStampDB mInstance = null;
    
    private static final String TIME_STAMP_TABLE = "time_stamp";
    
    private SQLiteDatabase db;
    
    private TimeStampDB(Context context)
    {
        super(context, "wifis.db", null, 1);
        db = getWritableDatabase();
    }
    
    /**
     * Creates the helper on first call only; later calls ignore the context.
     */
    public static TimeStampDB getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new TimeStampDB(context);
        }
        return mInstance;
    }
    
    /**
     * Closes the handle and drops the singleton so a later getInstance opens a new one.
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
    
    public String getLastGotTime()
    {
        String time_stamp = null;
        Cursor cursor = null;
        if (null == db || !db.isOpen())
        {
            db = getWritableDatabase();
        }
        
        try
        {
            // Newest _id first, so moveToFirst reads the most recently saved timestamp.
            cursor = db.query(TIME_STAMP_TABLE, null, null, null, null, null, ID + " desc");
            if (null != cursor)
            {
                if (cursor.moveToFirst())
                {
                    try
                    {
                        // cursor不为空的时候到达这里
                        String encrypted = cursor.getString(cursor.getColumnIndex(TIME_STAMP));
                        // Decrypts with the same key bytes saveTimeStamp uses; any exception here
                        // is logged and time_stamp stays null.
                        time_stamp = AES128Encrypter.decrypt(encrypted, "KEY_PLACEHOLDER_".getBytes());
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
        return time_stamp;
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
        // Drops and recreates only the time_stamp table, losing all saved timestamps.
        db.execSQL("DROP TABLE IF EXISTS " + TIME_STAMP_TABLE);
        onCreate(db);
    }
    
    /**
     * Appends a row on each call; older rows stay, but getLastGotTime reads only the newest.
     */
    public void saveTimeStamp(String timeStamp)
    {
        if (null == db || !db.isOpen())
        {
            db = getWritableDatabase();
        }
        
        ContentValues values = new ContentValues();
        
        // The stored text is the encrypted form, so it can only be read back through
        // getLastGotTime with the matching key.
        String encrypt_code = AES128Encrypter.encrypt(timeStamp, "KEY_PLACEHOLDER_".getBytes());
        values.put(TIME_STAMP, encrypt_code);
        db.insert(TIME_STAMP_TABLE, null, values);
    }
}
