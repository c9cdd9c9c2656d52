/*
 * Stores string values by key through the content resolver at WifiContentProvider.CONTENT_URI,
 * selecting rows with key=? on the key column. setValue relies on deleteValueByKey running first,
 * because the table allows several rows per key. getValue reads the value of the first matching
 * row, or returns the empty string.
 */
package com.huawei.cloudwifi.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.cloudwifi.logic.wifis.common.WifiInfoSaveInterface;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.WifiUtils;

public class WifiInfoDbSaveMgr implements WifiInfoSaveInterface {
    private static final String TAG = "WifiInfoDBMgr";
    private static String[] columns;

    static {
        // Projection of the value column alone, which is why getValue reads column 0.
        columns = new String[]{WifiContentProvider.VALUE};
    }

    public void deleteValueByKey(String key) {
        FusionField.getmContext().getContentResolver().delete(WifiContentProvider.CONTENT_URI, "key=?", new String[]{key});
        LogUtil.printDebugLog(TAG, "deleteValueByKey key: " + key);
    }

    public String getValue(String key) {
        ContentResolver contentResolver = FusionField.getmContext().getContentResolver();
        String result = "";
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(WifiContentProvider.CONTENT_URI, columns, "key=?", new String[]{key}, null);
            // An exception and a missing row both leave result as the empty string, so callers
            // cannot tell a missing key from an empty stored value.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            WifiUtils.printWifiLog(TAG, "query", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil.printDebugLog(TAG, "getValue key: " + key + " result:" + result);
        return result;
    }

    public void setValue(String key, String value) {
        // Delete and insert are two separate provider calls, so a getValue that runs between them
        // returns the empty string.
        deleteValueByKey(key);
        ContentResolver contentResolver = FusionField.getmContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(WifiContentProvider.KEY, key);
        values.put(WifiContentProvider.VALUE, value);
        contentResolver.insert(WifiContentProvider.CONTENT_URI, values);
        LogUtil.printDebugLog(TAG, "setValue key: " + key + " result:" + value);
    }
}
