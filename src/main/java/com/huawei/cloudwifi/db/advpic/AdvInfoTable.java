/*
 * Binds the "adv" path under Constants.MESSAGE_ACTION to the adv_info table and uses BaseTable's
 * query, insert, update, delete and recreate unchanged.
 */
package com.huawei.cloudwifi.db.advpic;

import android.content.UriMatcher;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class AdvInfoTable extends BaseTable {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the exact "adv" path matches, and code 1 is only ever compared against NO_MATCH.
        uriMatcher.addURI(Constants.MESSAGE_ACTION, "adv", 1);
    }

    @Override
    protected final String getCreateSql() {
        // UNIQUE(advid) ON CONFLICT REPLACE makes an insert with an existing advid replace the old
        // row under a fresh _id, and displaytime is 0 when not supplied.
        return "CREATE TABLE IF NOT EXISTS adv_info (_id INTEGER primary key autoincrement, advid INTEGER, advtype INTEGER, picurl TEXT, nettype INTEGER, clickurl TEXT, durationtime INTEGER, canskip INTEGER, starttime INTEGER, endtime INTEGER, showcountdown INTEGER, displaytime INTEGER DEFAULT 0, UNIQUE(advid) ON CONFLICT REPLACE)";
    }

    @Override
    public final boolean matches(Uri uri) {
        return uriMatcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    public final String getTableName() {
        return "adv_info";
    }
}
