/*
 * Closes the app on the exit_app_broadcast action: in the process named com.huawei.cloudwifi it
 * first finishes the activities UiUtils tracks, then it calls UiApplication.exitApp in any process
 * that receives it.
 */
package com.huawei.cloudwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.huawei.cloudwifi.ui.UiUtils;

final class ExitAppReceiver extends BroadcastReceiver {
    final UiApplication application;

    ExitAppReceiver(UiApplication application) {
        this.application = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && "exit_app_broadcast".equals(intent.getAction())) {
            // The process name is looked up by pid, so other processes of the app skip finishing
            // activities.
            if ("com.huawei.cloudwifi".equals(UiApplication.getProcessName(this.application.getApplicationContext(), Process.myPid()))) {
                UiUtils.finishListActivities();
            }
            this.application.getApplicationContext();
            this.application.exitApp();
        }
    }
}
