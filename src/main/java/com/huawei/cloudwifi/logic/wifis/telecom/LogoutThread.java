/*
 * A worker thread that TelecomAuth.logout starts. It calls api.logout and then logs the owner's
 * logoutCode, which is still 999 unless TelecomListener has stored a code from
 * onLogoutStatusMessage by then.
 */
package com.huawei.cloudwifi.logic.wifis.telecom;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.WifiUtils;

final class LogoutThread extends Thread {
    final TelecomAuth owner;

    LogoutThread(TelecomAuth owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        WifiUtils.logWithLevel("TSA", Log.INFO, "lo b");
        this.owner.api.logout();
        LogTask.getInstance().saveLog("telecomauthor", "logout|" + DateUtils.formatNow() + "|" + this.owner.logoutCode);
        WifiUtils.logWithLevel("TSA", Log.INFO, "lo e");
    }
}
