/*
 * Defines what every table object offers so a content provider can route a URI to it. matches(uri)
 * selects the table, and the CRUD methods then run on the database passed in, while recreate
 * rebuilds the schema.
 */
package com.huawei.cloudwifi.db.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public interface Table {
    boolean matches(Uri uri);

    String getTableName();

    void recreate(SQLiteDatabase db);

    int delete(String where, String[] whereArgs, SQLiteDatabase db);

    Uri insert(Uri uri, ContentValues contentValues, SQLiteDatabase db);

    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase db);

    int update(Uri uri, ContentValues contentValues, String where, String[] whereArgs, SQLiteDatabase db);
}
