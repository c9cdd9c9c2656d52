/*
 * Describes the resource table, whose columns are built once at class load: an id, col1, one TEXT
 * column per locale from AccountConfig.getSupportedLocales(), then col2. Besides the BaseTable
 * hooks, it overrides update. The res/copy URI copies one column into another across the table,
 * while any other URI does an ordinary filtered update.
 */
package com.huawei.cloudwifi.db.res;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.util.Constants;

public final class ResTable extends BaseTable {

    /**
     * 表名称
     */
    private static final String TABLE_NAME = "res";

    /**
     * 创建表语句
     */
    private static String createSql = "";

    /**
     * UriMatcher
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        //生成创建表sql
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS table004 (");
        sql.append("_id INTEGER primary key autoincrement,");
        sql.append("col1 TEXT,");
        // Locale strings become column names as they stand, so each must be a valid SQL
        // identifier. For example, locales {en, zh} give the columns col1, en, zh, col2.
        String[] supLocales = AccountConfig.getSupportedLocales();
        for (String locale : supLocales) {
            sql.append(locale + " TEXT,");
        }
        sql.append("col2 TEXT)");
        createSql = sql.toString();

        //添加匹配: 1 为资源表, 2 为赋值
        matcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, TABLE_NAME, 1);
        matcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, TABLE_NAME + "/copy", 2);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs,
            SQLiteDatabase sqliteDb) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("table004");

        // The copy branch returns this preset 1 as its result, since execSQL reports no row count.
        int num = 1;
        if (matcher.match(uri) == 2) {
            // For a copy, values carries the source column under "from" and the target column
            // under "to". The selection and its arguments are not applied, so every row changes:
            // from=en, to=zh runs "update table004 set zh=en".
            String from = values.getAsString("from");
            String to = values.getAsString("to");

            String sql = new StringBuffer().append("update ").append("table004")
                    .append(" set ").append(to).append("=").append(from).toString();
            sqliteDb.execSQL(sql);

        } else {
            // Returns the number of rows this filtered update changed.
            num = sqliteDb.update("table004", values, selection, selectionArgs);
        }

        return num;
    }

    @Override
    public boolean matches(Uri uri) {

        return matcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    protected String getCreateSql() {
        return createSql;
    }

    @Override
    public String getTableName() {
        return "table004";
    }

}
