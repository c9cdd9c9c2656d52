/*
 * Runs the authentication task on entry after reporting code 304000, and picks the next state from
 * its result. Zero moves on to traffic statistics. 399003 returns to InitState and reports the
 * code. Any other code goes back to ConnectWaitState.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.util.Log;

import com.huawei.cloudwifi.core.statemachine.BaseState;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.task.AuthTask;
import com.huawei.cloudwifi.util.WifiUtils;

final class AuthState extends BaseState {
    final WifiStateMachine stateMachine;

    AuthState(WifiStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public final void enter() {
        super.enter();
        WifiUtils.logWithLevel("WSM", Log.INFO, "AS enter");
        WifiLogic.getInstance().notifyResult(304000);
        int code = AuthTask.getInstance().execute();
        if (code == 0) {
            this.stateMachine.transitionTo(this.stateMachine.statTrafficState);
        } else if (399003 == code) {
            this.stateMachine.transitionTo(this.stateMachine.initState);
            WifiLogic.getInstance().notifyResult(code);
        } else {
            // The code is stored before the transition so that ConnectWaitState.enter can read it.
            // If no further SSID connects, ConnectWaitState hands it on to ControlState.
            this.stateMachine.connectWaitState.setPendingCode(code);
            this.stateMachine.transitionTo(this.stateMachine.connectWaitState);
        }
        WifiUtils.logWithLevel("WSM", Log.INFO, "AS enter e");
    }
}
