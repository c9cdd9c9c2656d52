/*
 * Singleton SQLite helper for the wifis.db file. It creates all six app tables with CREATE TABLE
 * IF NOT EXISTS each time the instance is built, rather than in onCreate. It keeps one writable
 * handle, opened during construction. closeAllDB closes that handle along with the handles of
 * three other database singletons, built from the same stored context.
 */
package com.huawei.cloudwifi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseManager extends SQLiteOpenHelper {
    
    public static final String SECRET_KEY = "YOUR_SECRET_KEY_",
            DATABASE_NAME = "wifis.db";
    
    public static final int DATABASE_VERSION = 1;
    
    /**
     * Field initializers run after the super constructor, so the helper is configured before this
     * opens the database that createTables then writes to.
     */
    private SQLiteDatabase db = getWritableDatabase();
    
    private Context mContext = null;
    
    private static DataBaseManager mInstance = null;
    
    public static DataBaseManager getInstance(Context context) {
        if (null == mInstance){
            mInstance = new DataBaseManager(context);
        }
        return mInstance;
    }

    private DataBaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        createTables();
    }

    /**
     * Left empty because createTables runs on each construction, and the IF NOT EXISTS clauses
     * make repeated runs harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    private void createTables(){
        db.execSQL("CREATE TABLE IF NOT EXISTS time_stamp (_id INTEGER primary key autoincrement, time_stamp TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS activities (_id INTEGER primary key autoincrement, activityID TEXT, " +
                "title TEXT, pic TEXT, url TEXT, desc TEXT, beginTime TEXT, endTime TEXT, pic_path TEXT, type TEXT, " +
                "status TEXT, rule TEXT, presentType TEXT, minTimeExchange TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS donateTime (_id INTEGER primary key autoincrement, aId TEXT, donate_time INTEGER, type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS seq_number (_id INTEGER primary key autoincrement, seqnumber TEXT, timestamp TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS wifiInfo (_id INTEGER primary key autoincrement, key TEXT, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS share_seq_num (_id INTEGER primary key autoincrement, seqnumber TEXT, timestamp TEXT)");
    }
    
    public void closeAllDB(){
        closeDB();
        EffectActivityDB.getInstance(mContext).closeDB();
        SeqNumberDB.getInstance(mContext).closeDB();
        TimeStampDB.getInstance(mContext).closeDB();
    }
    
    private void closeDB(){
        if (null != db && db.isOpen())
            db.close();
    }
}
