/*
 * Gives every concrete table default SQLite operations built on getTableName(), so a subclass only
 * supplies its name, its CREATE statement and its URI matching. A caller picks the Table whose
 * matches(uri) is true and passes it an open database. The uri argument is ignored except in
 * insert, which builds its result from it.
 */
package com.huawei.cloudwifi.db.base;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.huawei.cloudwifi.logger.CloudLogger;

public abstract class BaseTable implements Table {
    /** Returns the CREATE TABLE statement of this table. */
    protected abstract String getCreateSql();

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args, SQLiteDatabase db) {
        // Where and args go straight to SQLite, and the returned count is the number of changed
        // rows.
        return db.update(getTableName(), values, where, args);
    }

    @Override
    public int delete(String where, String[] whereArgs, SQLiteDatabase db) {
        return db.delete(getTableName(), where, whereArgs);
    }

    @Override
    public void recreate(SQLiteDatabase db) {
        // Dropping first keeps the IF NOT EXISTS in getCreateSql() from skipping, so the schema
        // follows the current statement and all existing rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        db.execSQL(getCreateSql());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase db) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(getTableName());
        // No groupBy or having is applied, and a null projection returns every column.
        return sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values, SQLiteDatabase db) {
        long nodeID = db.insert(getTableName(), "", values);
        // SQLite returns -1 on failure, which is only logged, so a failed insert on .../adv yields
        // .../adv/-1 rather than a row id.
        if (nodeID < 0) {
            CloudLogger.error("BTI", "insert err for " + uri);
        }
        return ContentUris.withAppendedId(uri, nodeID);
    }
}
