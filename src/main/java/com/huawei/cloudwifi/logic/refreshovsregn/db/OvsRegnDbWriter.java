/*
 * Applies overseas region entries to the content provider at OverseaContract.uri. Status 0 deletes
 * the rows that match its mcc and region, and any other status inserts mcc, region and status. The
 * method returns true only for a non-empty list whose provider calls all returned normally.
 */
package com.huawei.cloudwifi.logic.refreshovsregn.db;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.huawei.cloudwifi.been.RegionInfo;
import com.huawei.cloudwifi.db.oversea.OverseaContract;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.List;

/**
 * 更新海外地区数据库
 *
 */
public abstract class OvsRegnDbWriter {

	/**
	 * 更新海外地区
	 * 
	 * @param ovsRegns
	 * @return true success false failed
	 */
	public static boolean saveOvsRegns(List<RegionInfo> ovsRegns) {
		// 没有需要更新的数据直接退出
		if (ovsRegns == null || ovsRegns.isEmpty()) {
            // Because an empty list yields false, RefreshOvsRegnTask skips this call for empty
            // lists.
            return false;
        }
		try {
			ContentResolver contentResolver = AppContext.getContext()
					.getContentResolver();
			
			// 状态为0的海外地区数据删除，其余数据插入
			for (RegionInfo ovsRegn : ovsRegns) {
				if (ovsRegn.getStatus() == 0) {
					// String concatenation turns a null mcc or region into the text "null" rather
					// than a null argument.
					String[] args = { ovsRegn.getMcc()+"", ovsRegn.getRegion() + "" };
					String WHERE = "col1 = ? and col2 = ?";
					contentResolver.delete(OverseaContract.uri, WHERE, args);
				} else {
					ContentValues values = new ContentValues();
					values.put("col1", ovsRegn.getMcc());
					values.put("col2", ovsRegn.getRegion());
					values.put("col3", ovsRegn.getStatus());
					contentResolver.insert(OverseaContract.uri, values);
				}
			}
			return true;
		} catch (Exception e) {
			// An exception leaves earlier deletes and inserts applied and skips the remaining
			// entries.
			LibLog.logWithError("RefreshOvsM", "updateOversea err", null);
		}
		return false;
	}
}
