/*
 * Handles the left-time messages that WlanDayLeftActivity posts through sendLeftTimeMessage. For
 * what 101 it closes any loading dialog and animates to the Integer in obj. Any other code is only
 * logged.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.util.log.VersionLog;

final class WlanDayLeftHandler extends Handler {
    final WlanDayLeftActivity activity;

    WlanDayLeftHandler(WlanDayLeftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (101 == msg.what) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            activity.startLeftTimeAnimation((Integer) msg.obj);
            return;
        }
        VersionLog.logInfo("WlanDayLeftActivity", "msg what is error");
    }
}
