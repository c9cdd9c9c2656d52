/*
 * Builds the view view002 from table007 and table006 and claims content URIs with path opviewcn
 * under the Constants.WIFI_MGR_ACTION_PREFIX authority. The statement is assembled once in the
 * static block, and recreate drops and re-creates the view. Every write override throws
 * SQLiteException, so the view is read-only here.
 */
package com.huawei.cloudwifi.db.viewcn;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class ViewCnProvider extends BaseTable
{
  private static String createViewSql = "";
  private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

  static
  {
    StringBuffer localStringBuffer = new StringBuffer();
    // Unlike view001 there is no table005 join: col5 and col6 are the fixed literals '460' and
    // 'CN'. Only table006 rows with col3 'CN' and col5 1 are joined to table007 rows with matching
    // col1 and col8 equal to 1.
    localStringBuffer.append("create view view002 as").append(" select tab1.col1 as col1,").append("tab1.col2 as col2,").append("tab1.col6 as col3,").append("tab1.col4 as col4,").append("'460' as col5,").append("'CN' as col6,").append("tab3.col4 as col7").append(" from table007 as tab1,").append("table006 as tab3 where ").append("tab3.col3='CN' and ").append("tab3.col1= tab1.col1 and ").append("tab1.col8=1 and tab3.col5=1;");
    createViewSql = localStringBuffer.toString();
    matcher.addURI(Constants.WIFI_MGR_ACTION_PREFIX, "opviewcn", 1);
  }

  @Override
  public final int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString, SQLiteDatabase paramSQLiteDatabase)
  {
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
    // Dropping first is required because the create statement lacks IF NOT EXISTS and would fail
    // on an existing view.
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
    return "view002";
  }
}
