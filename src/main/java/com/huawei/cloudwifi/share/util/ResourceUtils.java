/*
 * Reads an integer resource by name through ResourceLookup. An id of 0 makes getInteger throw, and
 * that and any other failure are logged here and return 0.
 */
package com.huawei.cloudwifi.share.util;

import android.content.Context;

import com.huawei.cloudwifi.logger.CloudLogger;

public final class ResourceUtils {
    public static int getIntegerRes(Context context, String str) {
        int i = 0;
        try {
            i = context.getResources().getInteger(ResourceLookup.getResourceId(context, "integer", str));
        } catch (Exception e) {
            CloudLogger.error("ShareV1.0.1", "LogResUtils", e.getMessage());
        }
        return i;
    }
}
