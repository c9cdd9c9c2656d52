/*
 * Reads and writes service limit rows through the content resolver at TimeLimitContract.uri, using
 * only static members. The columns map as follows: col1 is the service type, col2 the connect
 * limit, col3 the day limit and col4 the month limit.
 */
package com.huawei.cloudwifi.logic.refreshtimelimit.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.cloudwifi.been.ServiceLimit;
import com.huawei.cloudwifi.db.timelimit.TimeLimitContract;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

/** 联网时长限制策略数据存储抽象类 */
public abstract class TimeLimitStore {
	/** 联网时长限制策略列名 */
	private static String[] PROJECTION = new String[] {
			"col2",
			"col3",
			"col4",
			"col1"
	};

 	/** 查询联网时长限制策略 */
	public static List<ServiceLimit> queryPolicies() {
		ContentResolver resolver = AppContext.getContext().getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(TimeLimitContract.uri, PROJECTION, null,
					null, null);
			// The method returns null, not an empty list, when the cursor is null, has no rows, or
			// any exception occurs. The finally block closes the cursor on every path, including
			// the early return.
			if (cursor != null && cursor.getCount() > 0) {
				List<ServiceLimit> timeLimits = new ArrayList<ServiceLimit>();
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					ServiceLimit timeLimit = new ServiceLimit();
					// Columns are looked up by name, so the order in PROJECTION does not matter.
					timeLimit
							.setConnectLimit(cursor
									.getInt(cursor
											.getColumnIndex("col2")));
					timeLimit
							.setDayLimit(cursor
									.getInt(cursor
											.getColumnIndex("col3")));
					timeLimit
							.setMonthLimit(cursor
									.getInt(cursor
											.getColumnIndex("col4")));
					timeLimit
							.setSerType(cursor
									.getInt(cursor
											.getColumnIndex("col1")));
					timeLimits.add(timeLimit);
					cursor.moveToNext();
				}
				return timeLimits;
			}
		} catch (Exception e) {
			LibLog.logWithError("RefreshTimeLimit", "getTimeL Exception", null);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/** 保存联网时长限制策略 */
	public static boolean savePolicies(List<ServiceLimit> layers) {
		boolean isSaved = false;
		try {
			// A null or empty list returns false without touching the stored rows.
			if (layers == null || layers.isEmpty()) {
				return false;
			}
			ContentResolver resolver = AppContext.getContext().getContentResolver();
			// The delete runs before the inserts and nothing groups them, so an exception partway
			// returns false after some rows have already changed.
			resolver.delete(TimeLimitContract.uri, "", new String[] {  });
			for (ServiceLimit layer : layers) {
				ContentValues values = new ContentValues();
				values.put("col2",
						layer.getConnectLimit());
				values.put("col3",
						layer.getDayLimit());
				values.put("col4",
						layer.getMonthLimit());
				values.put("col1",
						layer.getSerType());
				resolver.insert(TimeLimitContract.uri, values);
			}
			isSaved = true;
		} catch (Exception e) {
			LibLog.logWithError("RefreshTimeLimit", "updateTimeLimit err", null);
		}
		return isSaved;
	}
}
