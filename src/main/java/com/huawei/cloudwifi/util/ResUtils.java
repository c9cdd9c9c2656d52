/*
 * Reads typed values from the application's resources through the context supplied by
 * ContextUtils, so callers need no Context of their own. Every getter catches only
 * Resources.NotFoundException, logs it through LogUtil, and returns a fallback of false, 0 or
 * StringUtils.EMPTY. Any other exception, such as a bad format argument, reaches the caller. The
 * application context must be available before any getter runs.
 */
package com.huawei.cloudwifi.util;

import android.content.res.Resources;

public final class ResUtils {
    private static final String TAG = "ResUtils";

    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private ResUtils() {
    }

    public static boolean getBoolean(int resId) {
        boolean isTrue = false;
        try {
            isTrue = ContextUtils.getApplicationContext().getResources().getBoolean(resId);
        } catch (Resources.NotFoundException e) {
            LogUtil.printErrorLog(TAG, TAG, e);
        }
        return isTrue;
    }

    public static int getColor(int resId) {
        int color = 0;
        try {
            // A fallback of 0 is also a valid color (fully transparent black), so callers cannot
            // tell a missing resource from that color.
            color = ContextUtils.getApplicationContext().getResources().getColor(resId);
        } catch (Resources.NotFoundException e) {
            LogUtil.printErrorLog(TAG, TAG, e);
        }
        return color;
    }

    public static int getDimensionPixelSize(int resId) {
        int dimensionPixelSize = 0;
        try {
            dimensionPixelSize = ContextUtils.getApplicationContext().getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            LogUtil.printErrorLog(TAG, TAG, e);
        }
        return dimensionPixelSize;
    }

    public static int getInt(int resId) {
        int i = 0;
        try {
            i = ContextUtils.getApplicationContext().getResources().getInteger(resId);
        } catch (Resources.NotFoundException e) {
            LogUtil.printErrorLog(TAG, TAG, e);
        }
        return i;
    }

    public static String getQuantityString(int resId, int quantity, Object... formatArgs) {
        String string = StringUtils.EMPTY;
        try {
            // The quantity only selects the plural form for the current locale. It is not inserted
            // into the text unless it is also passed in formatArgs.
            string = ContextUtils.getApplicationContext().getResources().getQuantityString(resId, quantity, formatArgs);
        } catch (Resources.NotFoundException e) {
            LogUtil.printErrorLog(TAG, TAG, e);
        }
        return string;
    }

    public static String getString(int resId) {
        String string = StringUtils.EMPTY;
        try {
            string = ContextUtils.getApplicationContext().getString(resId);
        } catch (Resources.NotFoundException e) {
            LogUtil.printErrorLog(TAG, TAG, e);
        }
        return string;
    }

    public static String getString(int resId, Object... formatArgs) {
        String string = StringUtils.EMPTY;
        try {
            string = ContextUtils.getApplicationContext().getString(resId, formatArgs);
        } catch (Resources.NotFoundException e) {
            LogUtil.printErrorLog(TAG, TAG, e);
        }
        return string;
    }
}
