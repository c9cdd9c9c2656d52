/*
 * Idle state that starts a connection attempt or does housekeeping in response to messages.
 * Messages 1 and 9 run the init task through runInit with retry option 0 or 1. Messages 7 and 8
 * hand net-change work to a background HandleNetChangedRunnable, and message 10 refreshes daily
 * consumption. Entering clears all saved preferences.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.os.Message;
import android.util.Log;

import com.huawei.cloudwifi.core.statemachine.BaseState;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.logic.wifis.task.InitTask;
import com.huawei.cloudwifi.util.WifiUtils;

final class InitState extends BaseState {
    final WifiStateMachine stateMachine;
    /**
     * Volatile because HandleNetChangedRunnable clears it on its own thread while processMessage
     * reads and sets it.
     */
    volatile boolean handlingNetChange = false;

    InitState(WifiStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    private void runInit(int opts) {
        WifiLogic.getInstance().notifyResult(300000);
        int code = InitTask.getInstance().runTask();
        if (code == 0) {
            // The retry count is stored only on success, before ControlState runs.
            CaSession.getInstance().setRetryCount(opts);
            this.stateMachine.transitionTo(this.stateMachine.controlState);
        } else if (301001 == code) {
            this.stateMachine.transitionTo(this.stateMachine.statTrafficState);
        } else {
            // On failure the machine transitions to InitState itself and reports the code.
            this.stateMachine.transitionTo(this.stateMachine.initState);
            WifiLogic.getInstance().notifyResult(code);
        }
    }

    @Override
    public final void enter() {
        super.enter();
        WifiUtils.logWithLevel("WSM", Log.INFO, "Init enter");
        WifiPrefs.clearAll();
    }

    @Override
    public final boolean processMessage(Message msg) {
        WifiUtils.logWithLevel("WSM", Log.INFO, "Init msg:" + msg.what);
        switch (msg.what) {
            case 1:
                runInit(0);
                break;
            case 7:
            case 8:
                // While a net-change thread is still running, further 7 or 8 messages are only
                // logged instead of starting another thread.
                if (!this.handlingNetChange) {
                    this.handlingNetChange = true;
                    new Thread(new HandleNetChangedRunnable(this), "handle-net-changed-thread").start();
                    break;
                }
                WifiUtils.logWithLevel("WSM", Log.INFO, "handNetChg ising");
                break;
            case 9:
                runInit(1);
                break;
            case 10:
                TrafficAccountManager.getInstance().refreshDayConsume(true);
                break;
            default:
                WifiUtils.logWithLevel("WSM", Log.INFO, "Init msg err");
                break;
        }
        WifiUtils.logWithLevel("WSM", Log.INFO, "Init msg:" + msg.what + " e");
        return true;
    }
}
