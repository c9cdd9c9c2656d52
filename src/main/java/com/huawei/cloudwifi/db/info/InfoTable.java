/*
 * Binds the "info" path under Constants.WIFI_MGR_ACTION_PREFIX to table001, a two-text-column
 * table, and uses BaseTable's operations unchanged.
 */
package com.huawei.cloudwifi.db.info;

import android.content.UriMatcher;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class InfoTable extends BaseTable {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, "info", 1);
    }

    @Override
    protected final String getCreateSql() {
        // UNIQUE(col1) ON CONFLICT REPLACE means an insert whose col1 already exists replaces that
        // row, so each col1 value appears at most once.
        return "CREATE TABLE IF NOT EXISTS table001 (_id INTEGER primary key autoincrement, col1 TEXT, col2 TEXT, UNIQUE(col1) ON CONFLICT REPLACE)";
    }

    @Override
    public final boolean matches(Uri uri) {
        return uriMatcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    public final String getTableName() {
        return "table001";
    }
}
