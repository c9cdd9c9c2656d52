/*
 * Describes the share key map table, which, unlike the other tables here, uses its URI path name
 * as the physical table name. The static block builds the create statement once, with plat_id and
 * res_key text columns and an integer status. recreate adds a debug log after the base behaviour.
 */
package com.huawei.cloudwifi.db.sharekeymap;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.Constants;

public final class ShareKeyMapTable extends BaseTable {

    private static final String TABLE_NAME = "share_key_map";

    private static String createSql = "";

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {

        //添加匹配
        matcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, TABLE_NAME, 1);

        //生成创建表sql
        StringBuffer sql = new StringBuffer();
        // TABLE_NAME doubles as the SQL table name, so renaming it changes both the matched URI
        // path and the stored table.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
        sql.append("_id INTEGER primary key autoincrement,");
        sql.append("plat_id TEXT,");
        sql.append("res_key TEXT,");
        // With no UNIQUE clause, repeated inserts of the same plat_id and res_key add separate
        // rows.
        sql.append("status INTEGER)");
        createSql = sql.toString();
    }

    @Override
    protected String getCreateSql() {
        return createSql;
    }

    @Override
    public void recreate(SQLiteDatabase sqliteDb) {
        // The base recreate runs first, so the log line is written only after it returns.
        super.recreate(sqliteDb);
        CloudLogger.debug("LibV1.0.1", "dev", "ShareKeyMapTableImp oncreate");
    }

    @Override
    public boolean matches(Uri uri) {
        return matcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
