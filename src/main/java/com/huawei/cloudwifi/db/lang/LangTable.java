/*
 * Binds the "lang" path under Constants.WIFI_MGR_ACTION_PREFIX to table002, a four-text-column
 * table. Queries, inserts, updates and deletes come from BaseTable. recreate seeds rows from
 * AccountConfig.getSupportedLocales(), with the locale in col1 and col2 to col4 blank.
 */
package com.huawei.cloudwifi.db.lang;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.util.Constants;

public final class LangTable extends BaseTable {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, "lang", 1);
    }

    @Override
    protected final String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS table002 (_id INTEGER primary key autoincrement,col1 TEXT,col2 TEXT,col3 TEXT,col4 TEXT)";
    }

    @Override
    public final boolean matches(Uri uri) {
        return uriMatcher.match(uri) != UriMatcher.NO_MATCH;
    }

    @Override
    public final String getTableName() {
        return "table002";
    }

    // Creates the table without dropping it and adds one empty row per supported language.
    @Override
    public final void recreate(SQLiteDatabase db) {
        // The same statement as getCreateSql(). The table has no unique constraint, so calling
        // recreate on a populated table adds another row for every locale beside the existing
        // ones.
        db.execSQL("CREATE TABLE IF NOT EXISTS table002 (_id INTEGER primary key autoincrement,col1 TEXT,col2 TEXT,col3 TEXT,col4 TEXT)");
        for (String lang : AccountConfig.getSupportedLocales()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("col1", lang);
            contentValues.put("col2", "");
            contentValues.put("col3", "");
            contentValues.put("col4", "");
            // The insert result is not checked, so a failed row is skipped silently and the loop
            // goes on.
            db.insert("table002", "", contentValues);
        }
    }
}
