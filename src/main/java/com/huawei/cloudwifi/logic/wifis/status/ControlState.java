/*
 * Decides the next step from the session's next operation when entered. If CaSession.nextOperation
 * succeeds, operation types 1 and 2 go to CheckState unless the session reports done. Done types 1
 * and 2, like types 3 and 4, go straight to ConnectWaitState. Any other type, or no next
 * operation, ends in InitState with an error code reported.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.util.Log;

import com.huawei.cloudwifi.core.statemachine.BaseState;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.util.WifiUtils;

final class ControlState extends BaseState {
    final WifiStateMachine stateMachine;
    private int pendingCode = 0;

    ControlState(WifiStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public final void enter() {
        super.enter();
        WifiUtils.logWithLevel("WSM", Log.INFO, "CtlS enter");
        // The reported code is 399014 unless ConnectWaitState handed over a nonzero pending code.
        // For example, a pending code of 7 is reported as 7, while a pending code of 0 yields
        // 399014.
        int errCode = 399014;
        if (this.pendingCode != 0) {
            errCode = this.pendingCode;
        }
        if (CaSession.getInstance().nextOperation()) {
            int auTy = CaSession.getInstance().getOperationType();
            switch (auTy) {
                case 1:
                case 2:
                    if (CaSession.getInstance().isDone()) {
                        this.stateMachine.transitionTo(this.stateMachine.connectWaitState);
                        break;
                    }
                    this.stateMachine.transitionTo(this.stateMachine.checkState);
                    break;
                case 3:
                case 4:
                    this.stateMachine.transitionTo(this.stateMachine.connectWaitState);
                    break;
                default:
                    WifiUtils.logWithLevel("WSM", Log.ERROR, "CtlS auTy:" + auTy);
                    this.stateMachine.transitionTo(this.stateMachine.initState);
                    WifiLogic.getInstance().notifyResult(errCode);
                    break;
            }
        } else {
            this.stateMachine.transitionTo(this.stateMachine.initState);
            WifiLogic.getInstance().notifyResult(errCode);
        }
        WifiUtils.logWithLevel("WSM", Log.INFO, "CtlS enter e");
    }

    public final void setPendingCode(int pendingCode) {
        this.pendingCode = pendingCode;
    }

    /**
     * Resetting on exit makes a pending code apply only to the entry it was set for.
     */
    @Override
    public final void exit() {
        super.exit();
        this.pendingCode = 0;
    }
}
