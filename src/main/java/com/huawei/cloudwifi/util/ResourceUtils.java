/*
 * Looks up resources through the application context from AppContext without letting a missing
 * resource escape as an exception. Each getter catches Resources.NotFoundException, logs it
 * through LibLog and returns a neutral value instead: 0, 0.0f, an empty string or an empty array.
 * Getters that fetch Resources first treat a null Resources the same way, except getStringArray,
 * which returns null in that case.
 */
package com.huawei.cloudwifi.util;

import android.content.res.Resources;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.util.log.LibLog;

/**
 * 类说明: 资源工具类.
 */
public final class ResourceUtils {
    public static int getToastWidth() {
        int width = 0;
        try {
            Resources res = AppContext.getContext().getResources();
            if (res != null) {
                // The width is in whole pixels for the current screen density; 0 means the
                // dimension could not be read.
                width = res.getDimensionPixelSize(R.dimen.agree_toast_width);
            }
        } catch (Resources.NotFoundException e) {
            LibLog.logWithError("ResUtils", "ResUtils", e);
        }
        return width;
    }

    public static String getString(int id) {
        try {
            return AppContext.getContext().getString(id);
        } catch (Resources.NotFoundException e) {
            LibLog.logWithError("ResUtils", "ResUtils", e);
            return "";
        }
    }

    public static String getQuantityString(int id, int quantity, Object... formatArgs) {
        try {
            Resources res = AppContext.getContext().getResources();
            if (res == null) {
                return "";
            }
            // quantity picks the plural form for the current locale, and formatArgs fill its
            // placeholders.
            return res.getQuantityString(id, quantity, formatArgs);
        } catch (Resources.NotFoundException e) {
            LibLog.logWithError("ResUtils", "ResUtils", e);
            return "";
        }
    }

    public static String getStringWithArgs(int id, Object... formatArgs) {
        try {
            return AppContext.getContext().getString(id, formatArgs);
        } catch (Resources.NotFoundException e) {
            LibLog.logWithError("ResUtils", "ResUtils", e);
            return "";
        }
    }

    public static String[] getStringArray(int id) {
        try {
            Resources res = AppContext.getContext().getResources();
            if (res == null) {
                return null;
            }
            // Callers must handle both fallbacks: null when Resources is unavailable and an empty
            // array when the id is unknown.
            return res.getStringArray(id);
        } catch (Resources.NotFoundException e) {
            LibLog.logWithError("ResUtils", "ResUtils", e);
            return new String[0];
        }
    }

    public static float getDimension(int id) {
        float dimension = 0.0f;
        try {
            Resources res = AppContext.getContext().getResources();
            if (res != null) {
                // getDimension returns the value scaled to pixels as a float, unlike
                // getDimensionPixelSize above.
                dimension = res.getDimension(id);
            }
        } catch (Resources.NotFoundException e) {
            LibLog.logWithError("ResUtils", "ResUtils", e);
        }
        return dimension;
    }

    public static int getColor(int id) {
        int color = 0;
        try {
            Resources res = AppContext.getContext().getResources();
            if (res != null) {
                // A color of 0 is both the fallback and fully transparent black, so callers cannot
                // tell a missing color from a transparent one.
                color = res.getColor(id);
            }
        } catch (Resources.NotFoundException e) {
            LibLog.logWithError("ResUtils", "ResUtils", e);
        }
        return color;
    }

    public static int getInteger(int id) {
        int n = 0;
        try {
            Resources res = AppContext.getContext().getResources();
            if (res != null) {
                n = res.getInteger(id);
            }
        } catch (Resources.NotFoundException e) {
            LibLog.logWithError("ResUtils", "ResUtils", e);
        }
        return n;
    }
}
