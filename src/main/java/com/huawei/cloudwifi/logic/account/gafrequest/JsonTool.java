/*
 * Null-tolerant wrappers over the org.json getters. Each returns the caller's default, or null for
 * objects, when the object or key is null or the value is missing or can't be converted.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonTool {
    private JsonTool() {
    }
    
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        if(null == jsonObject || null == key) {
            return defaultValue;
        }

        try {
            // org.json also accepts the strings "true" and "false", ignoring case.
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
    
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if(null == jsonObject || null == key) {
            return defaultValue;
        }

        try {
            // org.json coerces numeric strings and truncates doubles, so 3.9 yields 3.
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
    
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        if(null == jsonObject || null == key) {
            return null;
        }

        try {
            // A value present but not an object also yields null here.
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }
    
    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        if(null == jsonObject || null == key) {
            return defaultValue;
        }
        
        try {
            // Like getInt, numeric strings are coerced, so "42" returns 42.
            return jsonObject.getLong(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
    
    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        if(null == jsonObject || null == key) {
            return defaultValue;
        }

        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
