/*
 * Receives the local "needSendContinueTraffic" broadcast that WifiStateMachine registers it for
 * and turns it into message 10 on the state machine. Other actions are ignored, and a null intent
 * is logged as an error.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.log.LibLog;

public class DynamicReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            CloudLogger.debug("LibV1.0.1", "SDKDR", "received:" + action);
            if (!TextUtils.isEmpty(action) && "needSendContinueTraffic".equals(action)) {
                Handler handler = WifiStateMachine.getInstance().getHandler();
                // Skips posting when message 5 or 10 is already queued, so a broadcast adds no
                // time-slice message while one is waiting. A null handler also skips.
                if (handler != null && !handler.hasMessages(5) && !handler.hasMessages(10)) {
                    WifiStateMachine.getInstance().sendMessageOnce(10);
                    return;
                }
                return;
            }
            return;
        }
        LibLog.logWithError("SDKDR", "received intent is null!", null);
    }
}
