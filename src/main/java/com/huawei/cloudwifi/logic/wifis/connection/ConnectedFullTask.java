/*
 * Runs on its own thread when ConnectionLogic.onConnected finds location use agreed. It sends the
 * location through SendLocationTask first and then uploads stored logs.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.logic.wifis.task.SendLocationTask;
import com.huawei.cloudwifi.util.WifiUtils;

final class ConnectedFullTask implements Runnable {
    ConnectedFullTask() {
    }

    @Override
    public final void run() {
        WifiUtils.logWithLevel("CLogic", Log.INFO, "connted b0");
        SendLocationTask.getInstance();
        SendLocationTask.sendLocation();
        LogTask.getInstance().uploadLogs();
        WifiUtils.logWithLevel("CLogic", Log.INFO, "connted e0");
    }
}
