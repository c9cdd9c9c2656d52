/*
 * Creates the Wi-Fi content database by running recreate for each Table in
 * WifiContentProvider.handlers.
 */
package com.huawei.cloudwifi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.cloudwifi.db.base.Table;
import com.huawei.cloudwifi.logger.CloudLogger;

final class WifiContentDbHelper extends DbOpenHelper {

	public WifiContentDbHelper(Context context, String name) {
		// This helper passes version 4 to its parent, not the 1 used for the message database.
		super(context, name, 4);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		CloudLogger.info("LibV1.0.1", "WContentP", "WDbH onC");
		for (Table tb : WifiContentProvider.handlers) {
			tb.recreate(db);
		}
	}
}
