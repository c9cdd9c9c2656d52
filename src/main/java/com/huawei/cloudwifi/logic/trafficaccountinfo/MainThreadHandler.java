/*
 * Runs requeries on the main looper for delayed messages posted by saveResult. Code 1 calls
 * requeryByAccount and code 2 calls requeryAll. Any other code is ignored.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainThreadHandler extends Handler {
    final TrafficAccountManager outer;

    MainThreadHandler(TrafficAccountManager outer, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                TrafficLog.log("TRAAIL", "requerybyaccount");
                this.outer.requeryByAccount();
                return;
            case 2:
                TrafficLog.log("TRAAIL", "requerybyall");
                this.outer.requeryAll();
                return;
            default:
                return;
        }
    }
}
