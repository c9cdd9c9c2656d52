/*
 * Null-tolerant wrappers over org.json getters. Each returns the given default, or null for
 * getJSONObject, when the object or key is null or when the lookup throws JSONException, as for a
 * missing key or a value of the wrong type. Example: getInt(obj, "count", 5) on an object without
 * count yields 5.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    public static int getInt(JSONObject jsonObject, String name, int defaultValue) {
        if (!(jsonObject == null || name == null)) {
            try {
                defaultValue = jsonObject.getInt(name);
            } catch (JSONException e) {
            }
        }
        return defaultValue;
    }

    public static long getLong(JSONObject jsonObject, String name, long defaultValue) {
        if (!(jsonObject == null || name == null)) {
            try {
                defaultValue = jsonObject.getLong(name);
            } catch (JSONException e) {
            }
        }
        return defaultValue;
    }

    public static String getString(JSONObject jsonObject, String name, String defaultValue) {
        if (!(jsonObject == null || name == null)) {
            try {
                defaultValue = jsonObject.getString(name);
            } catch (JSONException e) {
            }
        }
        return defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String name) {
        JSONObject obj = null;
        if (!(jsonObject == null || name == null)) {
            try {
                obj = jsonObject.getJSONObject(name);
            } catch (JSONException e) {
            }
        }
        return obj;
    }
}
