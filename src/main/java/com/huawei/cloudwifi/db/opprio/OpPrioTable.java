/*
 * Binds the "opprio" path under Constants.WIFI_MGR_ACTION_PREFIX to table006 and uses BaseTable's
 * operations unchanged.
 */
package com.huawei.cloudwifi.db.opprio;

import android.content.UriMatcher;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class OpPrioTable extends BaseTable {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, "opprio", 1);
    }

    @Override
    protected final String getCreateSql() {
        // Uniqueness covers the pair (col1, col3), so rows ("a","x") and ("a","y") coexist, but
        // inserting ("a","x") again replaces the earlier one.
        return "CREATE TABLE IF NOT EXISTS table006 (_id INTEGER primary key autoincrement, col1 TEXT, col2 TEXT, col3 TEXT, col4 TEXT, col5 TEXT, UNIQUE(col1,col3) ON CONFLICT REPLACE)";
    }

    @Override
    public final boolean matches(Uri uri) {
        return uriMatcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    public final String getTableName() {
        return "table006";
    }
}
