/*
 * Receives the switch action that LogService registers it for and the daily alarm broadcasts. Each
 * matching broadcast starts a new LogCollectorThread on the same service, which replaces the
 * running logcat and may move capture to a new file.
 */
package com.huawei.cloudwifi.logic.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.LogUtil;

class LogTaskReceiver extends BroadcastReceiver {
    final LogService logService;

    LogTaskReceiver(LogService logService) {
        this.logService = logService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.printInfoLog("[ LogService ]", "action: " + action);
        if (LogService.SWITCH_LOG_FILE_ACTION.equals(action)) {
            // 日志切割
            LogCollectorThread logTask = new LogCollectorThread(logService);
            logTask.start();
        }
    }
}
