/*
 * Resolves resource IDs by name and stores update preferences, using the context held in
 * UpdateState. Every typed lookup (string, layout, id, drawable, dimen) goes through
 * getResourceId. That method asks Resources.getIdentifier first and falls back to reflection on
 * the package's generated R inner class; any failure yields 0. Preference reads and writes use the
 * "newUpdateVersion" file and do nothing when UpdateState has no context, so setContext must come
 * first.
 */
package com.huawei.cloudwifi.update.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.cloudwifi.update.state.UpdateState;

import java.lang.reflect.Field;

public final class ResourceLoader {
    public static int getStringId(Context context, String str) {
        return getResourceId(context, "string", str);
    }

    /**
     * Returns 0 for a null context, an empty type or name, or any exception, including a missing
     * class or field during reflection.
     */
    private static int getResourceId(Context context, String resourceType, String resourceName) {
        int id;
        try {
            if (context == null || TextUtils.isEmpty(resourceType) || TextUtils.isEmpty(resourceName)) {
                id = 0;
            } else {
                id = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
                if (id == 0) {
                    // Fall back to reading the field of the generated R class
                    Field f = Class.forName(new StringBuilder(String.valueOf(context.getPackageName())).append(".R$").append(resourceType).toString()).getField(resourceName);
                    // For a static field the argument to get is ignored; the field's value is
                    // converted to text and parsed back to an int.
                    id = Integer.parseInt(f.get(f.getName()).toString());
                    if (id == 0) {
                        UpdateLog.error("Utils", "Error-resourceType=" + resourceType + "--resourceName=" + resourceName + "--resourceId =" + id);
                    }
                }
            }
        } catch (Exception e2) {
            UpdateLog.error("Utils", "ResourceLoader: reflect resource error-resourceType=" + resourceType + "--resourceName=" + resourceName + ",err: " + e2.toString());
            id = 0;
        }
        return id;
    }

    /**
     * Returns "" when there is no context, the key is absent, the stored value is empty or reading
     * throws, so callers never receive null.
     */
    public static String getPreferenceString(String key) {
        String result = "";
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                String value = preferences.getString(key, null);
                if (!TextUtils.isEmpty(value)) {
                    result = value;
                }
            } catch (Exception e) {
                UpdateLog.error("Utils", "getString err: " + e.getMessage());
                return "";
            }
        }
        return result;
    }

    public static void putPreferenceString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            if (edit != null) {
                edit.putString(key, value);
                // commit writes synchronously; its boolean result is not checked.
                edit.commit();
            }
        }
    }

    /**
     * Has no exception handling, so failures from the connectivity service lookup reach the
     * caller; it returns false when there is no context or no active network.
     */
    public static boolean isNetworkAvailable() {
        boolean bAvailable = false;
        Context context = UpdateState.getContext();
        if (context != null) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null) {
                bAvailable = info.isConnected();
            }
        }
        return bAvailable;
    }

    private static SharedPreferences getPreferences() {
        SharedPreferences preferences = null;
        Context context = UpdateState.getContext();
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
            preferences = context.getSharedPreferences("newUpdateVersion", 0);
        }
        return preferences;
    }

    public static int getLayoutId(Context context, String resName) {
        return getResourceId(context, "layout", resName);
    }

    public static int getViewId(Context context, String resName) {
        return getResourceId(context, "id", resName);
    }

    public static int getDrawableId(Context context, String resName) {
        return getResourceId(context, "drawable", resName);
    }

    public static int getDimenId(Context context, String column) {
        return getResourceId(context, "dimen", column);
    }
}
