package com.huawei.cloudwifi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the provider helpers: subclasses build their tables in onCreate, and any version
 * change rebuilds them the same way (each Table.recreate drops its old table first).
 */
abstract class DbOpenHelper extends SQLiteOpenHelper {

	DbOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
