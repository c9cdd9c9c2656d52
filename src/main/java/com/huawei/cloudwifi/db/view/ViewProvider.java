/*
 * Builds the view view001 from table007, table005 and table006 and claims content URIs with path
 * opview under the Constants.WIFI_MGR_ACTION_PREFIX authority. The create statement is assembled
 * once in the static block, and recreate drops the view and re-runs it. The insert, update and
 * delete overrides all throw SQLiteException, so only reads reach the view.
 */
package com.huawei.cloudwifi.db.view;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class ViewProvider extends BaseTable
{
  private static String createViewSql = "";
  private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

  static
  {
    StringBuffer localStringBuffer = new StringBuffer();
    // A table006 row joins table007 rows that share col1. It joins table005 rows whose col2 equals
    // its col3, or every such table005 row when its col3 is OVS. For example, one OVS row against
    // two table005 rows with col3=1 gives two view rows. tab1.col8, tab2.col3 and tab3.col5 must
    // each equal 1.
    localStringBuffer.append("create view view001 as").append(" select tab1.col1 as col1,").append("tab1.col2 as col2,").append("tab1.col6 as col3,").append("tab1.col4 as col4,").append("tab2.col1 as col5,").append("tab2.col2 as col6,").append("tab3.col4 as col7").append(" from table007 as tab1,").append("table005 as tab2,").append("table006 as tab3 where ").append("(tab2.col2= tab3.col3 or tab3.col3=\"OVS\") and ").append("tab3.col1= tab1.col1 and ").append("tab1.col8=1 and tab2.col3=1 and tab3.col5=1;");
    createViewSql = localStringBuffer.toString();
    matcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, "opview", 1);
  }

  @Override
  public final int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString, SQLiteDatabase paramSQLiteDatabase)
  {
    // Writes are refused outright, so the view can only be queried through this class.
    throw new SQLiteException("Unable to insert:view001");
  }

  @Override
  public final int delete(String paramString, String[] paramArrayOfString, SQLiteDatabase paramSQLiteDatabase) {
    throw new SQLiteException("Unable to insert:view001");
  }

  @Override
  public final Uri insert(Uri paramUri, ContentValues paramContentValues, SQLiteDatabase paramSQLiteDatabase) {
    throw new SQLiteException("Unable to insert:view001");
  }

  @Override
  public final void recreate(SQLiteDatabase db)
  {
    // The create statement has no IF NOT EXISTS, so the drop must come first or a rerun would fail
    // on the existing view.
    db.execSQL("DROP VIEW IF EXISTS " + getTableName());
    db.execSQL(getCreateSql());
  }

  @Override
  protected final String getCreateSql() {
    return createViewSql;
  }

  @Override
  public final boolean matches(Uri paramUri) {
    return matcher.match(paramUri) != UriMatcher.NO_MATCH;
  }
  @Override
  public final String getTableName() {
    return "view001";
  }
}
