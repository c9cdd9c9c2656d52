/*
 * Singleton helper for the donateTime table, which records per-activity donated time and notifies
 * registered listeners after inserts. It opens the same wifis.db file and version as
 * DataBaseManager, so the table may already exist from there; both create it with the same schema
 * and IF NOT EXISTS. Each public operation opens the database, does its work and closes it again,
 * relying on getWritableDatabase to reopen it next time.
 */
package com.huawei.cloudwifi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.huawei.cloudwifi.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DonateTimeDB extends SQLiteOpenHelper {
    
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS donateTime (_id INTEGER primary key autoincrement, aId TEXT, " +
    		"donate_time INTEGER, type TEXT)";
    
    private static final String TABLE_NAME = "donateTime",
            ID = "_id",
            AID = "aId",
            DONATE_TIME = "donate_time",
            TYPE = "type";
    private static final String TAG = "DonateTimeDB";
    
    private static DonateTimeDB mInstance = null;
    private List <DonateTimeImpl> notifyList = new ArrayList<DonateTimeImpl>();

    /**
     * Synchronized so that concurrent first calls build only one instance; the context from the
     * first call is the one passed to the helper.
     */
    public static synchronized DonateTimeDB getInstance(Context context) {
        LogUtil.printInfoLog(TAG, "getInstance");
        if (mInstance == null)
            mInstance = new DonateTimeDB(context);
        return mInstance;
    }
    
    private DonateTimeDB(Context context) {
        super(context, DataBaseManager.DATABASE_NAME, null, DataBaseManager.DATABASE_VERSION);
        LogUtil.printInfoLog(TAG, TAG);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.printInfoLog(TAG, "onCreate");
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Drops and recreates the table, losing all stored rows; it only runs when the version
     * constant rises above the file's stored version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.printInfoLog(TAG, "onUpgrade");
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }
    
    public long insert(String aId, String type, int donateTime){
        LogUtil.printInfoLog(TAG, "insert");
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(AID, aId);
        values.put(TYPE, type);
        values.put(DONATE_TIME, donateTime);
        // Returns the new row id, or -1 on failure; listeners get INSERT_MODEL either way, after
        // the handle is closed.
        long result = db.insert(TABLE_NAME, null, values);
        closeDB(db);
        dataBaseChanged(DataBaseNotifyImpl.INSERT_MODEL);
        return result;
    }
    
    public int getTotalDonateTime(String activityId){
        LogUtil.printInfoLog(TAG, "getTotalDonateTime");
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        int totalDonateTime = 0;
        try {
            String selection = AID + "=?";
            // Sums donate_time over every row whose aId equals activityId; the descending order
            // does not change the total. For example, rows of 30 and 45 give 75. No match gives 0,
            // and an exception returns whatever had been summed so far.
            cursor = db.query(TABLE_NAME, new String[]{DONATE_TIME}, selection, new String[]{activityId}, null, null, ID + " desc");
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    int donateTime = cursor.getInt(cursor.getColumnIndex(DONATE_TIME));
                    LogUtil.printInfoLog(TAG, "donateTime: " + donateTime);
                    totalDonateTime += donateTime;
                }
                LogUtil.printInfoLog(TAG, "totalDonateTime: " + totalDonateTime);
            }
        } catch (Exception e) {
            LogUtil.printInfoLog(TAG, "exception: " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        closeDB(db);
        return totalDonateTime;
    }
    
    private void closeDB(SQLiteDatabase db){
        LogUtil.printInfoLog(TAG, "closeDB");
        if (null != db && db.isOpen())
            db.close();
    }
    
    public void registerNotify(DonateTimeImpl dataBaseNotifyImpl){
        LogUtil.printInfoLog(TAG, "registerNotify");
        // Ignores null and duplicates, so each listener is notified once per change.
        if (null != dataBaseNotifyImpl && !notifyList.contains(dataBaseNotifyImpl))
            notifyList.add(dataBaseNotifyImpl);
    }
    
    public void unRegisterNotify(DonateTimeImpl dataBaseNotifyImpl){
        LogUtil.printInfoLog(TAG, "unRegisterNotify");
        if (null != dataBaseNotifyImpl)
            notifyList.remove(dataBaseNotifyImpl);
    }
    
    private void dataBaseChanged(int what) {
        Log.e("DonateTimeDB","dataBaseChanged : " +
                notifyList.size());
        // Listeners run synchronously on the thread that performed the insert.
        for (DonateTimeImpl impl : notifyList) {
            impl.notifyDataChanged(what);
        }
    }
}
