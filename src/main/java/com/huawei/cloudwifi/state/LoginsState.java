/*
 * Maps the account login status to a UI code and, once the status is 20, leaves for the state that
 * fits the device. handleLoginState runs on entry and again on each code 8. Statuses 1/4/5, 2/17,
 * 6/9/10, 16 and 19 each send one fixed code. Status 20 checks, in order, isInRange,
 * WifiPrefs.isConnected, Wi-Fi enablement and scan results to pick noSimState,
 * connectedInRangeState, wifiClosedState, ssidInRangeState or normalState. Any other status does
 * nothing, so the state waits for the next code 8.
 */
package com.huawei.cloudwifi.state;

import android.os.Message;

import com.huawei.cloudwifi.logic.account.LoginStatusManager;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.notify.ApNotifier;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

public final class LoginsState extends UiState {
    /**
     * Only codes 8, 9 and 11 are handled. This state has no running check, so each accepted code
     * always acts.
     */
    private List<Integer> acceptedMessages = new ArrayList<>();
    final WifiUiStateMachine machine;

    public LoginsState(WifiUiStateMachine machine) {
        super(machine);
        this.machine = machine;
        this.acceptedMessages.add(Integer.valueOf(8));
        this.acceptedMessages.add(Integer.valueOf(9));
        this.acceptedMessages.add(Integer.valueOf(11));
    }

    @Override
    public final void enter() {
        this.machine.activeState = this;
        super.enter();
        VersionLog.logInfo(this.machine.getLogTag(), this.machine.getLogTag() + "<account> enter b");
        handleLoginState();
        VersionLog.logInfo(this.machine.getLogTag(), this.machine.getLogTag() + "<account> enter e");
    }

    @Override
    public final void exit() {
        super.exit();
    }

    private void handleLoginState() {
        // The status is read fresh on each call, so every code 8 re-evaluates it.
        int loginStatus = LoginStatusManager.getInstance().getLoginStatus();
        VersionLog.logInfo(this.machine.getLogTag(), this.machine.getLogTag() + "<account> stateHandle curStatus: " + loginStatus);
        switch (loginStatus) {
            case 1:
            case 4:
            case 5:
                this.machine.sendCodeToUi(699001);
                return;
            case 2:
            case 17:
                this.machine.sendCodeToUi(600001);
                return;
            case 6:
            case 9:
            case 10:
                this.machine.sendCodeToUi(600002);
                return;
            case 16:
                this.machine.sendCodeToUi(699002);
                return;
            case 19:
                this.machine.sendCodeToUi(699003);
                return;
            case 20:
                // Range is checked before any Wi-Fi condition, so an out-of-range device goes to
                // noSimState even when WifiPrefs reports a connection.
                if (!this.machine.isInRange()) {
                    VersionLog.logDebug(this.machine.getLogTag(), "ok:logins -> siminv");
                    this.machine.transitionTo(this.machine.noSimState);
                    return;
                } else if (WifiPrefs.isConnected()) {
                    VersionLog.logDebug(this.machine.getLogTag(), "ok:logins -> connecteds");
                    this.machine.transitionTo(this.machine.connectedInRangeState);
                    return;
                } else if (!WifiAdmin.getInstance().isWifiEnabled()) {
                    VersionLog.logDebug(this.machine.getLogTag(), "ok:logins -> wifis");
                    this.machine.transitionTo(this.machine.wifiClosedState);
                    return;
                } else if (WifiUtils.hasScanResults()) {
                    VersionLog.logDebug(this.machine.getLogTag(), "ok:logins -> connects");
                    this.machine.transitionTo(this.machine.ssidInRangeState);
                    return;
                } else {
                    VersionLog.logDebug(this.machine.getLogTag(), "ok:logins -> searchs");
                    this.machine.transitionTo(this.machine.normalState);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final boolean processMessage(Message message) {
        if (!this.acceptedMessages.contains(Integer.valueOf(message.what))) {
            VersionLog.logDebug(this.machine.getLogTag(), "nlstate uhm:" + message.what);
            return false;
        }
        switch (message.what) {
            case 8:
                handleLoginState();
                break;
            case 9:
                PositionUtil.refreshMcc();
                // handleError's result is ignored, so code 9 never triggers a transition from this
                // method directly.
                this.machine.handleError("logins", true, false);
                break;
            case 11:
                VersionLog.logDebug(this.machine.getLogTag(), "nlstate no ap");
                ApNotifier.hideApNotification();
                break;
            default:
                break;
        }
        return true;
    }
}
