/*
 * Static logging helpers that pass the app's version name to every CloudLogger call. The version
 * name is read once, when the class loads.
 */
package com.huawei.cloudwifi.util.log;

import android.content.pm.PackageInfo;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;

/**
 * 本类用于在日志前加入版本相关信息
 */
public final class VersionLog {

    private static String appVersion;

    static {
        // This runs in the static initializer, so AppContext must already hold a context before
        // first use. If no package info is found, appVersion stays null and is passed on as null.
        PackageInfo packageInfo = CommonUtils2.getPackageInfo(AppContext.getContext()
                .getPackageName());
        if (packageInfo != null) {
            appVersion = packageInfo.versionName;
        }
    }

    public static void logError(final Object msg, final Throwable e) {
        // Delegates with a null tag.
        logWithError(null, msg, e);
    }

    /**
     * 用于打印信息日志
     *
     * @param tag
     * @param msg
     */
    public static void logInfo(final String tag, final Object msg) {
        // logInfo writes at CloudLogger debug level.
        CloudLogger.debug(appVersion, tag, msg);
    }

    /**
     * 用于打印错误日志
     *
     * @param tag
     * @param msg
     * @param throwable
     */
    public static void logWithError(final String tag, final Object msg, final Throwable throwable) {
        CloudLogger.error(appVersion, tag, msg, throwable);
    }

    /**
     * 用于打印信息日志
     *
     * @param tag
     * @param msg
     */
    public static void logDebug(final String tag, final String msg) {
        // logDebug writes at CloudLogger info level.
        CloudLogger.info(appVersion, tag, msg);
    }

    /**
     * 用于打印不带异常信息的错误日志
     *
     * @param tag
     * @param msg
     */
    public static void logDebugOnly(final String tag, final String msg) {
        // Writes at error level with no throwable attached.
        logWithError(tag, msg, null);
    }

}
