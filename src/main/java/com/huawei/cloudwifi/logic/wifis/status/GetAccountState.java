/*
 * Fetches an account on entry after reporting code 302000. A zero result leads to ConnectWaitState
 * only if the session has a current operation. Without one, the machine returns to InitState and
 * reports 399014. A nonzero result returns to InitState and reports that result.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.util.Log;

import com.huawei.cloudwifi.core.statemachine.BaseState;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.logic.wifis.task.GetAccountTask;
import com.huawei.cloudwifi.util.WifiUtils;

final class GetAccountState extends BaseState {
    final WifiStateMachine stateMachine;

    GetAccountState(WifiStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public final void enter() {
        super.enter();
        WifiUtils.logWithLevel("WSM", Log.INFO, "GetW enter");
        WifiLogic.getInstance().notifyResult(302000);
        int code = GetAccountTask.getInstance().runTask();
        if (code == 0) {
            // A successful task can still leave no current operation. That case reports 399014,
            // the same default code that ControlState reports.
            if (CaSession.getInstance().getCurrentOperation() == null) {
                this.stateMachine.transitionTo(this.stateMachine.initState);
                WifiLogic.getInstance().notifyResult(399014);
            } else {
                this.stateMachine.transitionTo(this.stateMachine.connectWaitState);
            }
        } else {
            this.stateMachine.transitionTo(this.stateMachine.initState);
            WifiLogic.getInstance().notifyResult(code);
        }
        WifiUtils.logWithLevel("WSM", Log.INFO, "GetW enter e");
    }
}
