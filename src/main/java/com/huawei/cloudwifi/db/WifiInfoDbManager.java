/*
 * Gives key-value access to rows behind InfoContract.uri, where col1 holds the key and col2 the
 * value, going through the app's ContentResolver. A static map shared by all instances sits in
 * front of the provider. get reads the map first and queries the provider only on a miss. put,
 * remove and removeKeys update the map first and then write or delete through the resolver.
 */
package com.huawei.cloudwifi.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.KeyValueStore;
import com.huawei.cloudwifi.db.info.InfoContract;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.HashMap;
import java.util.Map;

public final class WifiInfoDbManager implements KeyValueStore {
	/**
	 * Static, so every instance sees the same entries.
	 */
	private static Map<String,String> cache = new HashMap<String,String>();
	/**
	 * Projection for get, so the value arrives as column 0 of the cursor.
	 */
	private static String[] valueColumns = new String[] { "col2" };

	@Override
	public final String get(String key) {
		String value = "";
		// A cached empty string counts as a miss, so keys with empty or missing values go back to
		// the provider on every call.
		if (!TextUtils.isEmpty(cache.get(key))) {
			value = cache.get(key);
		} else {
			ContentResolver provider = AppContext.getContext()
					.getContentResolver();
			Cursor cursor = null;
			try {
				String[] selectionArgs = new String[1];
				selectionArgs[0] = key;
				cursor = provider.query(InfoContract.uri, valueColumns,
						"col1=?", selectionArgs, null);
				// With no matching row, value stays "", and that is what gets cached and returned.
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						value = cursor.getString(0);
					}
				}
			} catch (Exception e) {
				LibLog.logWithError("WifiInfoDBMgr", "query Exception", null);
				// A failed query gives "" rather than throwing.
				value = "";
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// An entry is stored even after a failure, but as "" it will not stop the next lookup.
			cache.put(key, value);
		}
		return value;
	}

	@Override
	public final void put(String key, String value) {
		// The cache is updated before the insert and whatever the insert returns, so later gets
		// return this value from the map.
		cache.put(key, value);
		ContentResolver provider = AppContext.getContext()
				.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("col1", key);
		values.put("col2", value);
		provider.insert(InfoContract.uri, values);
	}

	@Override
	public final void removeKeys(String... keys) {
		if (keys == null || keys.length == 0) {
			return;
		}
		// one placeholder per key; the trailing comma is cut off below
		StringBuffer sbQues = new StringBuffer();
		for (String k : keys) {
			cache.remove(k);
			sbQues.append('?').append(',');
		}
		// Dropping the last comma turns three keys into "?,?,?" for the IN clause, each
		// placeholder bound to one key in order.
		sbQues.setLength(sbQues.length() - 1);
		int count = AppContext.getContext().getContentResolver().delete(
				InfoContract.uri, "col1 in ("
						+ sbQues.toString() + ")", keys);
		CloudLogger.debug("LibV1.0.1", "WifiInfoDBMgr",
				"deleteValueByKeys count:" + count);
	}

	@Override
	public final void remove(String key) {
		// The key leaves the cache first, so the next get queries the provider.
		cache.remove(key);
		ContentResolver provider = AppContext.getContext()
				.getContentResolver();
		provider.delete(InfoContract.uri, "col1=?",
				new String[] { key });
	}
}
