/*
 * Binds the "op" path under Constants.WIFI_MGR_ACTION_PREFIX to table007, eight text columns with
 * col1 unique, and relies on BaseTable for all reads and writes.
 */
package com.huawei.cloudwifi.db.op;

import android.content.UriMatcher;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class OpTable extends BaseTable {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, "op", 1);
    }

    @Override
    protected final String getCreateSql() {
        // A second insert with col1 "a" replaces the first, leaving one row that holds the new
        // values and a new _id.
        return "CREATE TABLE IF NOT EXISTS table007 (_id INTEGER primary key autoincrement, col1 TEXT, col2 TEXT, col3 TEXT, col4 TEXT, col5 TEXT, col6 TEXT, col7 TEXT, col8 TEXT, UNIQUE(col1) ON CONFLICT REPLACE)";
    }

    @Override
    public final boolean matches(Uri uri) {
        return uriMatcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    public final String getTableName() {
        return "table007";
    }
}
