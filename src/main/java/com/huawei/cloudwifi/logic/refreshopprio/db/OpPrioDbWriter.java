/*
 * Applies operator priority entries to the content provider at OpPrioContract.uri. An entry with
 * status 0 deletes the rows that match its op and region, and any other status inserts a new row.
 * The method returns true only when the list is non-empty and every provider call returned without
 * throwing.
 */
package com.huawei.cloudwifi.logic.refreshopprio.db;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.huawei.cloudwifi.been.OperationInfo;
import com.huawei.cloudwifi.db.opprio.OpPrioContract;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.List;

/**
 * 更新运营商优先级数据库
 *
 */
public abstract class OpPrioDbWriter {

	/**
	 * 更新运营商优先级
	 * 
	 * @param opPrs
	 * @return true success false failed
	 */
	public static boolean saveOpPrios(List<OperationInfo> opPrs) {
		// 没有需要更新的数据直接退出
		if (opPrs == null || opPrs.isEmpty()) {
            // A null or empty list is reported as false, the same result as a failed write.
            return false;
        }
		try {
			ContentResolver contentResolver = AppContext.getContext()
					.getContentResolver();
			
			// 状态为0的运营商优先级数据删除，其余数据插入
			for (OperationInfo opPr : opPrs) {
				if (opPr.getStatus() == 0) {
					// Selection arguments must be strings. col1 holds the op and col3 the region,
					// the same columns the insert below fills.
					String[] args = { opPr.getOp() + "", opPr.getRegion() + "" };
					String WHERE = "col1 = ? and col3 = ?";
					contentResolver.delete(OpPrioContract.uri, WHERE, args);

				} else {
					ContentValues values = new ContentValues();
					values.put("col1", opPr.getOp());
					values.put("col4", opPr.getPriority());
					values.put("col3", opPr.getRegion());
					values.put("col5", opPr.getStatus());
					values.put("col2", opPr.getType());
					contentResolver.insert(OpPrioContract.uri, values);
				}
			}
			return true;
		} catch (Exception e) {
			// An exception stops the loop partway, so entries already deleted or inserted stay
			// applied while false is returned.
			LibLog.logWithError("RefreshOvsM", "updateOpPrio err", null);
		}
		return false;
	}

}
