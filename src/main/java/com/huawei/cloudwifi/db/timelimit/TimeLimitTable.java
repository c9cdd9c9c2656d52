/*
 * Describes the timelimit table for BaseTable: its create statement, its physical name and a
 * matcher for the timelimit path.
 */
package com.huawei.cloudwifi.db.timelimit;

import android.content.UriMatcher;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class TimeLimitTable extends BaseTable {

    private static final String TABLE_NAME = "timelimit";

    /**
     * col1 alone is unique, so each col1 value keeps at most one row and a later insert with that
     * value overwrites it.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS table009 (" +
            "_id INTEGER primary key autoincrement, " + "col1 TEXT, " + "col2 TEXT, " +
            "col3 TEXT, " + "col4 TEXT, " + "UNIQUE(col1) ON CONFLICT REPLACE)";

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, TABLE_NAME, 1);
    }

    @Override
    public boolean matches(Uri uri) {
        return matcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    protected String getCreateSql() {
        return CREATE_TABLE_SQL;
    }

    @Override
    public String getTableName() {
        // Returns the physical name, which differs from the timelimit path segment in the URI.
        return "table009";
    }

}
