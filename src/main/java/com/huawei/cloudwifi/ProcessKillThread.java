/*
 * Kills the current process after a 500 ms sleep. An interrupted sleep is only logged, so the kill
 * still runs, and a RuntimeException from killProcess is caught and logged.
 */
package com.huawei.cloudwifi;

import android.os.Process;

import com.huawei.cloudwifi.util.log.VersionLog;

final class ProcessKillThread extends Thread {
    final UiApplication application;

    ProcessKillThread(UiApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            sleep(500);
        } catch (InterruptedException e) {
            VersionLog.logDebugOnly("UiApplication", "exit process InterruptedException: " + e.getMessage());
        }
        try {
            Process.killProcess(Process.myPid());
        } catch (RuntimeException e) {
            VersionLog.logDebugOnly("UiApplication", "exit process RuntimeException: " + e.getMessage());
        }
    }
}
