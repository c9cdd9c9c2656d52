/*
 * Defines the SQL view adv_pic_info, which exposes adv_info rows that have a picture mapping, and
 * the URI test that routes provider calls to it. recreate drops the view and re-runs the statement
 * from getCreateSql.
 */
package com.huawei.cloudwifi.db.advpic2;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.cloudwifi.db.base.BaseTable;
import com.huawei.cloudwifi.util.Constants;

public final class AdvPicProvider extends BaseTable
{
  /**
   * The where clause drops rows with no adv_pic_map match, so the left join acts as an inner join.
   * An advid with two non-null picurl rows appears twice, with only adv_info columns.
   */
  private static final String createViewSql = "CREATE VIEW IF NOT EXISTS adv_pic_info AS SELECT " + String.format( "%s.*", new Object[] { "adv_info" } ) + " from adv_info" + " left outer join " + "adv_pic_map" + " on " + "adv_info" + "." + "advid" + " = " + "adv_pic_map" + "." + "advid" + " where " + "adv_pic_map" + "." + "advid" + " is not null and " + "adv_pic_map" + "." + "picurl" + " is not null";
  private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

  static
  {
    matcher.addURI(Constants.MESSAGE_ACTION, "adv_pic_info", 1);
  }

  @Override
  public final void recreate(SQLiteDatabase db)
  {
    // The create statement uses IF NOT EXISTS, so without this drop an older view definition would
    // be kept.
    db.execSQL("DROP VIEW IF EXISTS " + getTableName());
    db.execSQL(getCreateSql());
  }

  @Override
  protected final String getCreateSql()
  {
    return createViewSql;
  }

  @Override
  public final boolean matches(Uri paramUri)
  {
    return matcher.match(paramUri) != UriMatcher.NO_MATCH;
  }
  @Override
  public final String getTableName() {
    return "adv_pic_info";
  }
}
