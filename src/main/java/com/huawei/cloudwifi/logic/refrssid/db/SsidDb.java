/*
 * Stores and reads SSID rows through the app's content resolver at SsidContract.uri. saveSsidList
 * walks a server-supplied list: entries with status 0 delete their matching row, and all others
 * insert a row. getSsidList reads back the col1 values for one op and region pair. Both methods
 * use the shared application context, and both catch exceptions and log them.
 */
package com.huawei.cloudwifi.logic.refrssid.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.cloudwifi.been.SsidInfo;
import com.huawei.cloudwifi.db.ssid.SsidContract;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新允许接入ssid列表
 *
 */
public abstract class SsidDb {

    /**
     * Projection for getSsidList: only col1, the SSID text, is read back.
     */
    private static String[] SSID_COLUMNS = { "col1" };

    /**
     * 保存接入列表，status为0的记录被删除，其余插入
     *
     * @param networkInfo
     *            接入列表
     * @return 更新成功为true 失败或列表为空为false
     */
    public static boolean saveSsidList(List<SsidInfo> networkInfo) {
        // A null or empty list returns false before the resolver is touched, so callers get the
        // same answer for "nothing to save" as for a failure.
        if (networkInfo == null || networkInfo.isEmpty()) {
            return false;
        }
        try {
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            for (SsidInfo info : networkInfo) {
                // Status 0 means removal. Any other value, positive or negative, inserts a row
                // carrying all five fields.
                if (info.getStatus() != 0) {
                    ContentValues values = new ContentValues();
                    values.put("col1", info.getSsId());
                    values.put("col2", info.getType());
                    values.put("col3", info.getRegion());
                    values.put("col4", info.getOp());
                    values.put("col5", info.getStatus());
                    resolver.insert(SsidContract.uri, values);
                } else {
                    int op = info.getOp();
                    String regn = info.getRegion();
                    // Selection arguments must be strings, so op 3 becomes "3". The delete matches
                    // op, region and SSID together, so type and status play no part in which rows
                    // go.
                    String[] selectionArgs = { "" + op, regn, info.getSsId() };
                    resolver.delete(SsidContract.uri, "col4 = ? and col3 = ? and col1 = ?", selectionArgs);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop partway through. Rows already inserted or deleted stay
            // changed, and false is returned.
            VersionLog.logWithError("RefreshSsidM", "updateOpPrio err", null);
            return false;
        }
        return true;
    }

    /**
     * 查询运营商和区域对应的ssid列表
     *
     * @return ssid列表，无记录或出错时为null
     */
    public static List<String> getSsidList(int op , String region) {
        // ls stays null unless the query yields at least one row. Callers therefore get null, not
        // an empty list, both for no matches and for errors.
        List<String> ls = null;
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        Cursor c = null;
        try {
            String[] selectionArgs = { "" + op, region };
            // Filters on col4 (op) and col3 (region), using the same string conversion of op as
            // the delete in saveSsidList.
            c = resolver.query(SsidContract.uri, SSID_COLUMNS, "col4 = ? and col3= ?", selectionArgs, null);
            if (c != null && c.getCount() > 0) {
                int colIndex = -1;
                ls = new ArrayList<String>();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    colIndex = c.getColumnIndex("col1");
                    String row = c.getString(colIndex);
                    ls.add(row);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            VersionLog.logWithError("RefreshSsidM", "getSsidList err", null);
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (c != null) {
                c.close();
            }
        }
        return ls;
    }

}
