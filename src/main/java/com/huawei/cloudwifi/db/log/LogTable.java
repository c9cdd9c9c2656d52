/*
 * Serves the "log" paths with table003. query is overridden so the trailing number of
 * "log/limit/<n>" becomes the SQL LIMIT, while insert, update, delete and recreate come from
 * BaseTable and take no limit.
 */
package com.huawei.cloudwifi.db.log;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class LogTable extends BaseTable {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, "log", 1);
        // The # wildcard matches only a numeric segment, so "log/limit" alone or "log/limit/abc"
        // matches neither pattern.
        uriMatcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, "log/limit/#", 2);
    }

    // A "log/limit/<n>" uri limits the result to n rows.
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase db) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables("table003");
        // A "log" uri, or any uri not matching code 2, falls through to the unlimited query.
        int match = uriMatcher.match(uri);
        if (match == 2) {
            // parseId reads the last path segment as a number, so for log/limit/50 the string "50"
            // becomes the LIMIT clause, and with sortOrder "_id DESC" the 50 rows with the highest
            // _id come back.
            String rowNumStr = "" + ContentUris.parseId(uri);
            return sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, rowNumStr);
        }
        return sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    protected final String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS table003 (_id INTEGER primary key autoincrement,col1 TEXT,col2 TEXT, col3 TEXT)";
    }

    @Override
    public final boolean matches(Uri uri) {
        return uriMatcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    public final String getTableName() {
        return "table003";
    }
}
