/*
 * Shows and hides a UiBaseActivity's logging-out dialog around a logout. The begin broadcast shows
 * the dialog only while the app's process is in the foreground; the end broadcast shows the
 * logged-out toast and hides the dialog whatever the state.
 */
package com.huawei.cloudwifi;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.List;

final class LogoutReceiver extends BroadcastReceiver {
    final UiBaseActivity activity;

    LogoutReceiver(UiBaseActivity activity) {
        this.activity = activity;
    }

    // importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    private static boolean isAppOnForeground(UiBaseActivity uiBaseActivity) {
        // Finds this app's process among the running processes by matching the process name to the
        // package name. The first match decides, so a null list, a missing entry or any importance
        // other than foreground all yield false.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) uiBaseActivity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (appProcesses == null) {
            VersionLog.logDebugOnly("UiBaseActivity", "appProcesses is null");
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(uiBaseActivity.getPackageName())) {
                if (appProcess.importance == 100) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if ("broadcast_begin_logout_account".equals(intent.getAction())) {
                VersionLog.logInfo("UiBaseActivity", "onReceive: begin logout");
                if (isAppOnForeground(this.activity)) {
                    this.activity.showLoggingOutDialog();
                }
            } else if ("broadcast_logout_account".equals(intent.getAction())) {
                VersionLog.logInfo("UiBaseActivity", "onReceive: end logout");
                ToastUtils.showLoggedOutToast();
                // Hiding runs even when no dialog was shown because the app was in the background.
                this.activity.hideLoggingOutDialog();
            }
        }
    }
}
