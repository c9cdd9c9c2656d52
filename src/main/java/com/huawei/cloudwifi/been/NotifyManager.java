/*
 * Keeps a list of notification ids as one encrypted comma-separated string under a single key in
 * InfoManager's store, appending on save and splitting on read.
 */
package com.huawei.cloudwifi.been;

import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

public abstract class NotifyManager extends InfoManager {
    private static final String TAG = "NotifyDbMgr";
    private static final String UNREAD_ARRAY = "notify000001";

    /**
     * Reads and rewrites the whole string: saving 10000 and then 10001 leaves "10000,10001", and a
     * duplicate id is appended again.
     */
    public static void saveId(int id) {
        CloudLogger.debug("LibV1.0.1", TAG, "saveId:" + id);
        String array = getDecryptedString(UNREAD_ARRAY);
        if (TextUtils.isEmpty(array)) {
            putString(UNREAD_ARRAY, id + "");
        } else {
            putString(UNREAD_ARRAY, array + "," + id);
        }
    }

    public static int getNewId() {
        int newId = 10000;
        List<Integer> ids = getAllIds();
        if (!ids.isEmpty()) {
            // Uses the last stored id plus one, not the largest: with "10000,10005,10002" the
            // result is 10003, and an empty list starts at 10000.
            newId = ids.get(ids.size() - 1).intValue() + 1;
        }
        CloudLogger.debug("LibV1.0.1", TAG, "getNewId:" + newId);
        return newId;
    }

    public static List<Integer> getAllIds() {
        CloudLogger.debug("LibV1.0.1", TAG, "getAllIds");
        List<Integer> unreadArray = new ArrayList<>();
        String list = getDecryptedString(UNREAD_ARRAY);
        if (TextUtils.isEmpty(list)) {
            return unreadArray;
        }
        String[] processList = list.split(",");
        if (processList != null) {
            // The try wraps the whole loop, so the first non-number stops parsing and only the ids
            // read before it are returned.
            try {
                for (String id : processList) {
                    unreadArray.add(Integer.valueOf(Integer.parseInt(id)));
                }
            } catch (Exception e) {
                LibLog.logWithError(null, TAG, e);
            }
        }
        return unreadArray;
    }
}
