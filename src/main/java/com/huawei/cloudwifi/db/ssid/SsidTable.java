/*
 * Describes the ssid table for BaseTable: its create statement, its physical name and a matcher
 * for the ssid path.
 */
package com.huawei.cloudwifi.db.ssid;

import android.content.UriMatcher;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class SsidTable extends BaseTable {

    private static final String TABLE_NAME = "ssid";

    /**
     * Rows are keyed on col1, col3 and col4 together. Inserting a row with the same three values
     * replaces the old row, while col2 and col5 play no part in the match.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS table008 (" +
            "_id INTEGER primary key autoincrement, " + "col1 TEXT, " + "col2 TEXT, " +
            "col3 TEXT, " + "col4 TEXT, " + "col5 TEXT, " + "UNIQUE(col1,col3,col4) ON CONFLICT REPLACE)";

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
        // Returns the physical name, which differs from the ssid path segment in the URI.
        return "table008";
    }

}
