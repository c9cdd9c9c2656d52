/*
 * Process-wide static holder for the update flow: context, activity, target class, new-version
 * info, a status code and an enabled flag. Nothing is validated. Setters overwrite the field, and
 * getters return whatever was last stored. Other helpers, such as ResourceLoader, read the context
 * from here, so setContext must run before they are used.
 */
package com.huawei.cloudwifi.update.state;

import android.app.Activity;
import android.content.Context;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;

public final class UpdateState {
    private static Activity activity = null;
    private static Context context = null;
    private static boolean enabled = false;
    private static String packageName = null;
    /**
     * Starts at 0; callers decide what each value means.
     */
    private static int status = 0;
    private static Class<?> targetClass = null;
    private static AppNewVersionInfo versionInfo = null;

    /**
     * Refreshes the cached name from the context when one is set; without a context it returns the
     * last cached value, which is null until a context has been seen.
     */
    public static String getPackageName() {
        if (context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static void setStatus(int status) {
        UpdateState.status = status;
    }

    public static void setActivity(Activity activity) {
        UpdateState.activity = activity;
    }

    public static void setContext(Context context) {
        UpdateState.context = context;
    }

    public static void setVersionInfo(AppNewVersionInfo versionInfo) {
        UpdateState.versionInfo = versionInfo;
    }

    public static void setTargetClass(Class<?> targetClass) {
        UpdateState.targetClass = targetClass;
    }

    public static void setEnabled(boolean enabled) {
        UpdateState.enabled = enabled;
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static int getStatus() {
        return status;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static AppNewVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public static Class<?> getTargetClass() {
        return targetClass;
    }
}
