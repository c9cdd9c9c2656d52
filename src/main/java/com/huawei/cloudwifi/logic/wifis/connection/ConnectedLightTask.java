/*
 * Runs on its own thread when ConnectionLogic.onConnected finds location use not agreed, and only
 * uploads stored logs.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.util.WifiUtils;

final class ConnectedLightTask implements Runnable {
    ConnectedLightTask() {
    }

    @Override
    public final void run() {
        WifiUtils.logWithLevel("CLogic", Log.INFO, "connted b1");
        LogTask.getInstance().uploadLogs();
        WifiUtils.logWithLevel("CLogic", Log.INFO, "connted e1");
    }
}
