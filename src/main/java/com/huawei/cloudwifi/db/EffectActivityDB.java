/*
 * Stores activity records in the "activities" table of the shared wifis.db SQLite file and
 * notifies registered listeners after each batch insert. getInstance lazily builds one helper, and
 * its constructor opens a writable database. Each read or write method reopens that handle if it
 * was closed. insert adds only rows whose activityID is not stored yet, and it wipes the table
 * when given an empty or null list. query returns rows of type 2 or 4 as EffectActivityInfo
 * objects, while getExchangeRule and getPicUrl read single values and fall back to defaults.
 * closeDB also drops the singleton, so the next getInstance builds a fresh helper.
 */
package com.huawei.cloudwifi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.cloudwifi.been.EffectActivityInfo;
import com.huawei.cloudwifi.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <有用的活动数据库类>
 * 
 */
public class EffectActivityDB extends SQLiteOpenHelper
{
	private static final String TAG = "EffectActivityDB";
	
	/**
	 * Every column is TEXT, so values such as type and rule are stored and compared as strings,
	 * for example type "2", not the number 2.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS activities (_id INTEGER primary key autoincrement, "
	        + "activityID TEXT, title TEXT, pic TEXT, url TEXT, desc TEXT, beginTime TEXT, endTime TEXT, pic_path TEXT, type TEXT,"
	        + " status TEXT, rule TEXT, presentType TEXT, minTimeExchange TEXT)";
	
	public static final String _ID = "_id";
	
	public static final String ACTIVITY_ID = "activityID";
	
	public static final String TITTLE = "title";
	
	public static final String PIC = "pic";
	
	public static final String URL = "url";
	
	public static final String DESC = "desc";
	
	public static final String BEGIN_TIME = "beginTime";
	
	public static final String END_TIME = "endTime";
	
	public static final String PIC_LOCAL_PATH = "pic_path";
	
	public static final String TYPE = "type";
	
	public static final String STATUS = "status";
	
	public static final String RULE = "rule";
	
	public static final String PRESENT_TYPE = "presentType";
	
	public static final String MIN_TIME_EXCHANGE = "minTimeExchange";
	
	/**
	 * Holds DataBaseNotifyImpl listeners in registration order; registerNotify keeps out nulls and
	 * duplicates, and dataBaseChanged walks it front to back.
	 */
	private List notifyList = new ArrayList();
	
	/**
	 * Set by getInstance and reset to null by closeDB.
	 */
	private static EffectActivityDB mInstance = null;
	
	/**
	 * 表名
	 */
	private static final String TABLE_NAME = "activities";
	
	/**
	 * 数据库对象
	 */
	private SQLiteDatabase db;
	
	/**
	 * 有参数构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	private EffectActivityDB(Context context)
	{
		// On first open of the file, getWritableDatabase calls onCreate, which creates this table.
		super(context, "wifis.db", null, 1);
		db = getWritableDatabase();
	}
	
	/**
	 * Calls notifyDataChanged(type) on every registered listener in order; insert is the only
	 * caller here and always passes 1.
	 */
	private void dataBaseChanged(int type)
	{
		LogUtil.printDebugLog(TAG, "effect activities dataBaseChanged " + notifyList.size());
		for (Iterator iterator = notifyList.iterator(); iterator.hasNext();)
		{
			DataBaseNotifyImpl notifyImpl = (DataBaseNotifyImpl) iterator.next();
			notifyImpl.notifyDataChanged(type);
		}
	}
	
	/**
	 * Being synchronized, two threads cannot both see null and build two helpers; the context is
	 * used only on the call that creates the instance.
	 */
	public synchronized static EffectActivityDB getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new EffectActivityDB(context);
		}
		return mInstance;
	}
	
	/**
	 * Drops the table and recreates it at once, so all rows go but later queries and inserts still
	 * find the table.
	 */
	public void clearAllData()
	{
		if (null == db || !db.isOpen())
		{
			db = getWritableDatabase();
		}
		
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
	public void closeDB()
	{
		if (db != null)
		{
			if (db.isOpen())
			{
				db.close();
			}
		}
		// Cleared even when db was null, so the next getInstance always constructs a new helper.
		mInstance = null;
	}
	
	/**
	 * Reads the rule of the first row whose activityID is '2', splits it on ':' and returns the
	 * part after the colon as an int. For example, "1:30" gives 30. With no such row the result
	 * stays 1, and a null rule, a missing colon or a non-numeric part also returns 1.
	 */
	public int getExchangeRule()
	{
		// 给一个默认值，防止计算出错，或者取不到数据的情况下算出的wifi充值的时长是0
		int ruleInt = 1;
		Cursor cursor = null;
		if (null == db || !db.isOpen())
		{
			db = getWritableDatabase();
		}
		try
		{
			String selection = ACTIVITY_ID + "='2'";
			cursor = db.query(TABLE_NAME, null, selection, null, null, null, null);
			if (null != cursor)
			{
				if (cursor.moveToFirst())
				{
					try
					{
						// cursor不为空的时候到达这里
						// 去出兑换的比例
						String tmpRule = cursor.getString(cursor.getColumnIndex(RULE));
						String[] rules = tmpRule.split(":");
						ruleInt = Integer.parseInt(rules[1]);
					}
					catch (Exception e)
					{
						LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
						// Returning here still runs the outer finally, so the cursor is closed.
						return 1;
					}
				}
			}
			
		}
		catch (Exception e)
		{
			// A failed query leaves ruleInt at its default of 1.
			LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}
		return ruleInt;
	}
	
	/**
	 * Returns the stored pic_path of the first row matching both the activity id and the picture
	 * URL. It returns "" when nothing matches or on error, and null when the matched pic_path is
	 * NULL.
	 */
	public String getPicUrl(String id, String url)
	{
		String pic_url = "";
		Cursor cursor = null;
		if (null == db || !db.isOpen())
		{
			db = getWritableDatabase();
		}
		try
		{
			String selection = ACTIVITY_ID + "=?" + " and " + PIC + "=?";
			// String.valueOf turns a null argument into the text "null", which is then bound as
			// the value to match.
			String[] selectionArgs = new String[] {String.valueOf(id), String.valueOf(url)};
			cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
			if (null != cursor)
			{
				if (cursor.moveToFirst())
				{
					try
					{
						// cursor不为空的时候到达这里
						pic_url = cursor.getString(cursor.getColumnIndex(PIC_LOCAL_PATH));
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
		
		return pic_url;
	}
	
	/**
	 * For each ContentValues, checks whether a row with the same activityID exists and inserts
	 * only if none does; existing rows are never updated. The result adds up the row ids that
	 * db.insert returns, with -1 on failure, so it is not a count. For example, new rows with ids
	 * 5 and 6 give 11.
	 */
	public long insert(List list)
	{
		
		if (null == db || !db.isOpen())
		{
			db = getWritableDatabase();
		}
		long result = 0;
		
		Cursor cursor = null;
		try
		{
			if (list != null && list.size() > 0)
			{
				LogUtil.printDebugLog(TAG, "effect activities : " + list.size());
				for (@SuppressWarnings("unchecked")
				Iterator<ContentValues> iterator = list.iterator(); iterator.hasNext();)
				{
					ContentValues values = iterator.next();
					String selection = ACTIVITY_ID + "=?";
					// getAsString returns null when the key is absent, so such entries are matched
					// against the text "null".
					String[] selectionArgs = new String[] {String.valueOf(values.getAsString(ACTIVITY_ID))};
					cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
					boolean isNew = true;
					if (null != cursor)
					{
						if (cursor.getCount() > 0)
						{
							isNew = false;
						}
						// The cursor is closed and nulled on every pass so the finally block only
						// closes one left open by an exception mid-loop.
						cursor.close();
						cursor = null;
					}
					
					if (isNew)
					{
						result += db.insert(TABLE_NAME, null, values);
					}
				}
			}
			else
			{
				// An empty or null list clears the table and result stays 0.
				clearAllData();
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
		// Outside the try, so listeners are notified after a normal insert, after clearing, and
		// after a caught error alike.
		dataBaseChanged(1);
		
		return result;
	}
	
	/**
	 * Scans every row and keeps those whose type is exactly "2" or "4". On error it returns
	 * whatever was collected before the failure, and it returns an empty list if the table is
	 * empty.
	 */
	@SuppressWarnings("unchecked")
	public List query()
	{
		
		if (null == db || !db.isOpen())
		{
			db = getWritableDatabase();
		}
		List list = new ArrayList();
		
		Cursor cursor = null;
		try
		{
			// 只取类型为2和4的活动
			cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			if (null != cursor)
			{
				if (cursor.moveToFirst())
				{
					do
					{
						String type = cursor.getString(cursor.getColumnIndex(TYPE));
						
						if ("2".equals(type) || "4".equals(type))
						{
							String activityBegin = cursor.getString(cursor.getColumnIndex(BEGIN_TIME));
							String activityEnd = cursor.getString(cursor.getColumnIndex(END_TIME));
							
							// 只保留有用的活动
							EffectActivityInfo info = new EffectActivityInfo();
							info.setActivityID(cursor.getString(cursor.getColumnIndex(ACTIVITY_ID)));
							info.setBeginTime(activityBegin);
							info.setDesc(cursor.getString(cursor.getColumnIndex(DESC)));
							info.setEndTime(activityEnd);
							info.setPic(cursor.getString(cursor.getColumnIndex(PIC)));
							info.setPicPath(cursor.getString(cursor.getColumnIndex(PIC_LOCAL_PATH)));
							info.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
							info.setTitle(cursor.getString(cursor.getColumnIndex(TITTLE)));
							info.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
							info.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
							info.setRule(cursor.getString(cursor.getColumnIndex(RULE)));
							info.setPresentType(cursor.getString(cursor.getColumnIndex(PRESENT_TYPE)));
							// 兑换最小时长
							info.setMinTimeExchange(cursor.getString(cursor.getColumnIndex(MIN_TIME_EXCHANGE)));
							list.add(info);
							
						}
						
					}
					while (cursor.moveToNext());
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
		
		return list;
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
		// Creates only the activities table; the other helpers on wifis.db create their own
		// tables.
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
	}
	
	/**
	 * Nulls are ignored and an equal listener is not added twice.
	 */
	public void registerNotify(DataBaseNotifyImpl notifyImpl)
	{
		if (null != notifyImpl)
		{
			if (!notifyList.contains(notifyImpl))
			{
				notifyList.add(notifyImpl);
			}
		}
	}
	
	/**
	 * Removes the first equal listener; doing nothing if it is not registered.
	 */
	public void unRegisterNotify(DataBaseNotifyImpl notifyImpl)
	{
		if (null != notifyImpl)
		{
			notifyList.remove(notifyImpl);
		}
	}
}
