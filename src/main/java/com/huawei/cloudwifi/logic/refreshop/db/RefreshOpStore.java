/*
 * Applies a list of operator entries to the operator table through the app's ContentResolver. An
 * entry with status 0 deletes the rows whose col1 matches its op id, and any other status inserts
 * a row built from the entry's fields.
 */
package com.huawei.cloudwifi.logic.refreshop.db;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.huawei.cloudwifi.been.AccessEntry;
import com.huawei.cloudwifi.db.op.OpContract;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.List;

public abstract class RefreshOpStore {

	public static boolean saveOps(List<AccessEntry> ops) {
		// A null or empty list returns false without touching the table.
		if (ops != null && !ops.isEmpty()) {
			try {
				ContentResolver resolver = AppContext.getContext().getContentResolver();
				for (AccessEntry op : ops) {
					int status = op.getStatus();

					if (status == 0) {
						String whereClause = "col1 = ?";
						// The op id is passed as its decimal string, e.g. 12 becomes "12".
						String[] whereArgs = {op.getOp() + ""};
						resolver.delete(OpContract.uri,
						                whereClause, whereArgs);
					} else {
						ContentValues values = new ContentValues();
						values.put("col5", Integer.valueOf(op.getAccType()));
						values.put("col6", Integer.valueOf(op.getAuthType()));
						values.put("col7", Integer.valueOf(op.getIntegType()));
						values.put("col1", Integer.valueOf(op.getOp()));
						values.put("col2", op.getRes().getResKey());
						values.put("col4", Integer.valueOf(op.getSerType()));
						values.put("col8", Integer.valueOf(op.getStatus()));
						values.put("col3", Integer.valueOf(op.getType()));
						resolver.insert(OpContract.uri, values);
					}
				}
				// Returned only after every entry was applied; an exception part way through is
				// logged and returns false, leaving the earlier deletes and inserts in place.
				return true;
			} catch (Exception e) {
				LibLog.logWithError("RefreshOpM", "updateOpPrio err", null);
			}
		}
		return false;
	}
}
