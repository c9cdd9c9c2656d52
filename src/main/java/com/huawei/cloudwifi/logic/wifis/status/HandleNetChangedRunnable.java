/*
 * Runs the error-logout task and then the log upload on a separate thread, which InitState starts
 * for messages 7 and 8. Any exception is caught and logged.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.task.ErrLogoutTask;
import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.util.WifiUtils;

final class HandleNetChangedRunnable implements Runnable {
    final InitState initState;

    HandleNetChangedRunnable(InitState initState) {
        this.initState = initState;
    }

    @Override
    public final void run() {
        try {
            WifiUtils.logWithLevel("WSM", Log.INFO, "handNetChg b");
            ErrLogoutTask.getInstance();
            ErrLogoutTask.runErrLogout();
            LogTask.getInstance().uploadLogs();
        } catch (Exception e) {
            WifiUtils.logWithLevel("WSM", Log.ERROR, "handNetChg e:" + e.toString());
        } finally {
            // Cleared in finally so that, even after an exception, InitState will start a new
            // thread on the next message 7 or 8.
            this.initState.handlingNetChange = false;
        }
    }
}
