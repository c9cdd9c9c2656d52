/*
 * Static helpers over the share key map content provider that count rows, list the resource keys
 * for one platform id, and batch-insert rows. Each method catches and logs its failures instead of
 * throwing, so on error callers get 0, whatever keys were read so far, or a silent no-op. The two
 * queries close their cursors in finally blocks.
 */
package com.huawei.cloudwifi.share.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.huawei.cloudwifi.db.sharekeymap.ShareKeyMapContract;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.Constants;

import java.util.ArrayList;
import java.util.List;

public final class ShareKeyMapDb {
    public static int getCount() {
        Cursor cursor = null;
        int i = 0;
        try {
            // Only the _id column is projected, because only the row count is used.
            cursor = AppContext.getContext().getContentResolver().query(ShareKeyMapContract.uri, new String[]{"_id"}, null, null, null);
            if (cursor != null) {
                // A null cursor leaves the count at 0.
                i = cursor.getCount();
            }
            return i;
        } catch (Exception e) {
            CloudLogger.info("ShareV1.0.1", "ShareKeyMapDbMgr", e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static List<String> queryResKeys(int i) {
        Cursor cursor = null;
        List<String> list = new ArrayList();
        try {
            // Keeps only rows whose plat_id equals i and whose status is 1. For example,
            // ShareMode.DEFAULT.getCode() (0) asks for the default platform's keys.
            cursor = AppContext.getContext().getContentResolver().query(ShareKeyMapContract.uri, new String[]{"res_key"}, "plat_id = ? AND status = 1", new String[]{String.valueOf(i)}, null);
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop adds
                // nothing and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            CloudLogger.info("ShareV1.0.1", "ShareKeyMapDbMgr", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The list is never null; if an exception stops the loop midway, it holds the keys read
        // before the failure.
        return list;
    }

    public static void insertAll(List<ContentValues> list) {
        try {
            // All inserts are collected and sent in one applyBatch call.
            ArrayList arrayList = new ArrayList();
            for (ContentValues values : list) {
                arrayList.add(ContentProviderOperation.newInsert(ShareKeyMapContract.uri).withValues(values).build());
            }
            // Only RemoteException and OperationApplicationException are caught here; any other
            // exception reaches the caller.
            AppContext.getContext().getContentResolver().applyBatch(Constants.WIFI_MGR_ACTION_PREFIX, arrayList);
        } catch (RemoteException e) {
            CloudLogger.info("ShareV1.0.1", "ShareKeyMapDbMgr", e.getMessage());
        } catch (OperationApplicationException e2) {
            CloudLogger.info("ShareV1.0.1", "ShareKeyMapDbMgr", e2.getMessage());
        }
    }
}
