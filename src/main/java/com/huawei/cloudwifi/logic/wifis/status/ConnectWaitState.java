package com.huawei.cloudwifi.logic.wifis.status;

import android.util.Log;

import com.huawei.cloudwifi.core.statemachine.BaseState;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.logic.wifis.task.ConnectTask;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * Tries the session's SSIDs in turn. The pendingCode from authState is passed on to controlState
 * if no SSID connects.
 */
final class ConnectWaitState extends BaseState {
    final WifiStateMachine stateMachine;
    private int pendingCode = 0;

    ConnectWaitState(WifiStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public final void enter() {
        super.enter();
        WifiUtils.logWithLevel("WSM", Log.INFO, "CW enter");
        WifiLogic.getInstance().notifyResult(303000);
        boolean connected = false;
        int i = 0;
        if (this.pendingCode != 0) {
            i = this.pendingCode;
        }
        // The loop runs until an SSID connects or advanceSsid returns false. 399012 and 399013
        // abort the whole attempt at once. Other failures move on to the next SSID.
        while (CaSession.getInstance().advanceSsid()) {
            i = ConnectTask.getInstance().doTask(CaSession.getInstance().getCurrentSsid());
            if (i == 0) {
                connected = true;
                break;
            } else if (i == 399012 || i == 399013) {
                this.stateMachine.transitionTo(this.stateMachine.initState);
                WifiLogic.getInstance().notifyResult(i);
                return;
            }
        }
        if (connected) {
            this.stateMachine.transitionTo(this.stateMachine.authState);
        } else {
            // The code handed on is the pending code from auth, not the last connect result. A 0
            // here makes controlState fall back to 399014.
            this.stateMachine.controlState.setPendingCode(this.pendingCode);
            this.stateMachine.transitionTo(this.stateMachine.controlState);
            WifiUtils.logWithLevel("WSM", Log.INFO, "CW enter e");
        }
    }

    public final void setPendingCode(int code) {
        this.pendingCode = code;
    }

    @Override
    public final void exit() {
        super.exit();
        // Cleared on exit so a stale code cannot carry into a later entry.
        this.pendingCode = 0;
    }
}
