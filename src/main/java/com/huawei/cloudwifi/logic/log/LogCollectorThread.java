/*
 * Runs one log-collection cycle for the given LogService on its own named thread. It clears the
 * log buffer, parses ps output, kills logcat processes owned by the app's user and deletes expired
 * files. After a one-second pause it starts a new capture.
 */
package com.huawei.cloudwifi.logic.log;

import com.huawei.cloudwifi.util.LogUtil;

import java.util.List;

class LogCollectorThread extends Thread {
    final LogService logService;

    public LogCollectorThread(LogService logService) {
        super("LogCollectorThread");
        this.logService = logService;
    }

    public void run() {
        try {
            LogUtil.printInfoLog("[ LogService ]", "LogCollectorThread running");

            logService.clearLogCache();
            List psInfoList = logService.getAllProcess();
            List psInfoObjList = logService.getProcessInfoList(psInfoList);
            logService.killLogcatProc(psInfoObjList);
            logService.deleteSDcardExpiredLog();
            Thread.sleep(1000);
            // This call blocks until the new logcat ends, so the thread lives as long as the
            // capture. An exception in any earlier step skips every step after it.
            logService.createLogCollector();
        } catch (Exception e) {
            LogUtil.printErrorLog("[ LogService ]", "Exception: " + e.getMessage());
        }
    }
}
