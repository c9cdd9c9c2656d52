/*
 * Keeps the effective activities in an SQLite database of their own and returns them as
 * Credentials records. One shared instance, built from the application context, owns the
 * connection and a listener list, and its methods lock on that instance. syncActivities writes a
 * batch in one transaction, then saves the version and sync time and notifies listeners outside
 * the lock. queryByIds reads rows back by actID.
 */
package com.huawei.cloudwifi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.cloudwifi.activities.ActivitiesManager;
import com.huawei.cloudwifi.been.Credentials;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.synservertime.SyncTimeManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Effective activities (actID, status, endTime) from refreshActs, in a database file of its own.
 */
public final class EffectActivityDb extends SQLiteOpenHelper {

	private static final String TABLE_NAME = "acts";

	private static EffectActivityDb instance = null;

	private final List<DataChangeListener> listeners = new ArrayList<DataChangeListener>();

	private EffectActivityDb(Context context) {
		// Schema version 1; raising it runs onUpgrade, which discards every stored act.
		super(context, "effectacts.db", null, 1);
	}

	public static synchronized EffectActivityDb getInstance(Context context) {
		if (instance == null) {
			instance = new EffectActivityDb(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because of ON CONFLICT REPLACE, inserting an existing actID overwrites its row, which is
		// how partial syncs update acts in place.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (actID TEXT PRIMARY KEY ON CONFLICT REPLACE, status TEXT, endTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public synchronized void addListener(DataChangeListener listener) {
		// Null and repeated listeners are skipped, so each is notified once per sync.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * One Credentials per stored act: username = actID, password = endTime, retryCount = status
	 * (1 = online). Unknown ids are left out.
	 */
	public synchronized List<Credentials> queryByIds(String[] ids) {
		List<Credentials> result = new ArrayList<Credentials>();
		StringBuilder where = new StringBuilder();
		// Builds one placeholder per id; for example, three ids give "actID IN (?,?,?)", bound in
		// order to the array.
		for (int i = 0; i < ids.length; i++) {
			where.append(i == 0 ? "actID IN (?" : ",?");
		}
		where.append(')');
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query(TABLE_NAME, null, where.toString(), ids, null, null, null);
			while (cursor.moveToNext()) {
				Credentials act = new Credentials();
				act.setUsername(cursor.getString(cursor.getColumnIndex("actID")));
				act.setPassword(cursor.getString(cursor.getColumnIndex("endTime")));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				// An empty or non-numeric status becomes 0; for example, "1" gives 1 and "on"
				// gives 0.
				act.setRetryCount(!TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status) ? Integer.parseInt(status) : 0);
				result.add(act);
			}
		} catch (Exception e) {
			// A failure is logged, and whatever rows were read before it are still returned.
			CloudLogger.error("EffectActivityDb", "query failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * refreshType 1 replaces every stored act, any other type updates the given ones. Then the
	 * response version and the server time of this sync are saved and the listeners told.
	 */
	public void syncActivities(int refreshType, List<ContentValues> acts, JSONObject json, Context context) {
		List<DataChangeListener> toNotify;
		synchronized (this) {
			SQLiteDatabase db = getWritableDatabase();
			// With the delete and inserts in one transaction, an exception rolls all of them back
			// and propagates before the version or sync time is saved.
			db.beginTransaction();
			try {
				if (refreshType == 1) {
					db.delete(TABLE_NAME, null, null);
				}
				for (ContentValues act : acts) {
					db.insert(TABLE_NAME, null, act);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// Listeners are copied under the lock so their callbacks run without holding it.
			toNotify = new ArrayList<DataChangeListener>(listeners);
		}
		// A response without "version" saves -1.
		ActivitiesManager.saveActivitiesVersion(context, JsonUtil.getInt(json, "version", -1));
		ActivitiesManager.saveLastSyncTime(context, SyncTimeManager.getCurrentServerTime());
		for (DataChangeListener listener : toNotify) {
			listener.onDataChanged();
		}
	}
}
