/*
 * Binds the "advpic" path under Constants.MESSAGE_ACTION to adv_pic_map, which pairs an advid with
 * a picture URL. All reads and writes come from BaseTable.
 */
package com.huawei.cloudwifi.db.advpic;

import android.content.UriMatcher;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class AdvPicMapTable extends BaseTable {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(Constants.MESSAGE_ACTION, "advpic", 1);
    }

    @Override
    protected final String getCreateSql() {
        // An insert for an advid already present replaces the whole row, so the map keeps only the
        // latest picurl for each advid.
        return "CREATE TABLE IF NOT EXISTS adv_pic_map (_id INTEGER primary key autoincrement, advid INTEGER, picurl TEXT, UNIQUE(advid) ON CONFLICT REPLACE)";
    }

    @Override
    public final boolean matches(Uri uri) {
        return uriMatcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    public final String getTableName() {
        return "adv_pic_map";
    }
}
