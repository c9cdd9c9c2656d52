/*
 * Describes the oversea table for the shared BaseTable code. It supplies the create statement, the
 * physical table name and a URI matcher that accepts only the oversea path under the shared
 * authority.
 */
package com.huawei.cloudwifi.db.oversea;

import android.content.UriMatcher;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class OverseaTable extends BaseTable {

    private static final String TABLE_NAME = "oversea";

    /**
     * Inserting a row whose col1 and col2 pair already exists replaces the earlier row instead of
     * failing.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS table005 (" +
            "_id INTEGER primary key autoincrement, " + "col1 TEXT, " + "col2 TEXT, " +
            "col3 TEXT, UNIQUE(col1,col2) ON CONFLICT REPLACE)";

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
        // Returns the physical name, which differs from the oversea path segment used in the URI.
        return "table005";
    }

}
