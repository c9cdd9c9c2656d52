/*
 * Runs the traffic-statistics task on entry after reporting code 305000. Zero moves to
 * ConnectedState, and any other result returns to InitState and reports the code. It is reached
 * from AuthState on success and from CheckState and InitState on code 301001.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.util.Log;

import com.huawei.cloudwifi.core.statemachine.BaseState;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.task.StatTrafficTask;
import com.huawei.cloudwifi.util.WifiUtils;

final class StatTrafficState extends BaseState {
    final WifiStateMachine stateMachine;

    StatTrafficState(WifiStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public final void enter() {
        super.enter();
        WifiUtils.logWithLevel("WSM", Log.INFO, "ST enter");
        WifiLogic.getInstance().notifyResult(305000);
        int code = StatTrafficTask.getInstance().doTask();
        if (code == 0) {
            this.stateMachine.transitionTo(this.stateMachine.connectedState);
        } else {
            this.stateMachine.transitionTo(this.stateMachine.initState);
            WifiLogic.getInstance().notifyResult(code);
        }
        WifiUtils.logWithLevel("WSM", Log.INFO, "ST enter e");
    }
}
