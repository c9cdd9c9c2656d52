/*
 * Creates the message database by handing the new SQLiteDatabase to every Table listed in
 * SkyToneWlanProvider.handlers.
 */
package com.huawei.cloudwifi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.cloudwifi.db.base.Table;
import com.huawei.cloudwifi.logger.CloudLogger;

final class MessageDbHelper extends DbOpenHelper {

	public MessageDbHelper(Context context, String name) {
		// The 1 passed to the parent constructor is this helper's schema version.
		super(context, name, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		CloudLogger.info("LibV1.0.1", "MessageDBProvider", "messagedb onC");
		// Each handler's recreate runs in list order on the same database.
		for (Table tb : SkyToneWlanProvider.handlers) {
			tb.recreate(db);
		}
	}
}
