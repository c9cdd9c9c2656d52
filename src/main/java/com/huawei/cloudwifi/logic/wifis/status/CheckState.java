/*
 * Runs the check task on entry after reporting progress code 301000, then branches on the result.
 * Zero moves on to fetching an account, 301001 skips straight to traffic statistics, and any other
 * code returns to InitState and reports that code.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.util.Log;

import com.huawei.cloudwifi.core.statemachine.BaseState;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.task.CheckTask;
import com.huawei.cloudwifi.util.WifiUtils;

final class CheckState extends BaseState {
    final WifiStateMachine stateMachine;

    CheckState(WifiStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public final void enter() {
        super.enter();
        WifiUtils.logWithLevel("WSM", Log.INFO, "NC enter");
        WifiLogic.getInstance().notifyResult(301000);
        int code = CheckTask.getInstance().execute();
        if (code == 0) {
            this.stateMachine.transitionTo(this.stateMachine.getAccountState);
        } else if (301001 == code) {
            this.stateMachine.transitionTo(this.stateMachine.statTrafficState);
        } else {
            this.stateMachine.transitionTo(this.stateMachine.initState);
            WifiLogic.getInstance().notifyResult(code);
        }
        WifiUtils.logWithLevel("WSM", Log.INFO, "NC enter e");
    }
}
