/*
 * Reads boolean, string and string-array resources by name, getting the ID from ResourceIdLookup
 * and returning false or null if anything fails.
 */
package com.huawei.cloudwifi.util2;

import android.content.Context;

public final class ResourceUtils {
    public static boolean getBooleanByName(Context ctx, String key) {
        boolean result = false;
        try {
            // An ID of 0 makes the Resources getter throw NotFoundException, which is caught here,
            // so an unknown name yields false rather than an error.
            result = ctx.getResources().getBoolean(ResourceIdLookup.getResourceId(ctx, "bool", key));
        } catch (Exception ex) {
            LogUtils2.e(ex);
        }
        return result;
    }

    public static String getStringByName(Context ctx, String key) {
        String result = null;
        try {
            // Null is returned for an unknown name, so callers must check the result before using
            // it.
            result = ctx.getResources().getString(ResourceIdLookup.getResourceId(ctx, "string", key));
        } catch (Exception ex) {
            LogUtils2.e(ex);
        }
        return result;
    }

    public static String[] getStringArrayByName(Context ctx, String key) {
        String[] result = null;
        try {
            result = ctx.getResources().getStringArray(ResourceIdLookup.getResourceId(ctx, "array", key));
        } catch (Exception ex) {
            LogUtils2.e(ex);
        }
        return result;
    }
}
