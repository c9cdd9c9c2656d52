/*
 * Drives the UI while the SIM region from PositionUtil.getRegion() keeps the device out of the
 * other states. handleSimState runs on entry and on codes 9 and 10. NOSIM and out-of-range CN
 * regions only send a UI code, and an in-range CN region picks the next state. UNKNOWN sends
 * 799003 and posts code 10 after 120000 ms, then sends 799004 once that retry has fired and the
 * region is still UNKNOWN. Entry removes the WifiLogic listener and resets both retry flags, and
 * exit always sends 799005.
 */
package com.huawei.cloudwifi.state;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.notify.ApNotifier;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

public final class SimInvState extends UiState {
    private List<Integer> acceptedMessages = new ArrayList<>();
    final WifiUiStateMachine machine;
    /**
     * Set only by code 10. This flag and unknownSeen are reset on each enter(), so within one visit,
     * once both are true every later UNKNOWN sends 799004 and schedules no retry.
     */
    private boolean retryTimedOut = false;
    /**
     * Trace: entering with UNKNOWN sends 799003 and posts code 10. A code 9 that arrives before
     * then, still UNKNOWN, sends 799003 again and posts another 10. The first 10 sets
     * retryTimedOut and, if the region is still UNKNOWN, sends 799004.
     */
    private boolean unknownSeen = false;

    public SimInvState(WifiUiStateMachine machine) {
        super(machine);
        this.machine = machine;
        this.acceptedMessages.add(Integer.valueOf(9));
        this.acceptedMessages.add(Integer.valueOf(10));
        this.acceptedMessages.add(Integer.valueOf(11));
    }

    @Override
    public final void enter() {
        this.machine.activeState = this;
        super.enter();
        // This reverses the listener registration made on entry by the connection and search
        // states.
        WifiLogic.getInstance().removeListener(this.machine);
        this.retryTimedOut = false;
        this.unknownSeen = false;
        handleSimState();
    }

    @Override
    public final void exit() {
        // 799005 is sent before super.exit() on every exit, whatever state comes next.
        this.machine.sendCodeToUi(799005);
        super.exit();
    }

    private void handleSimState() {
        PlmnRegion c = PositionUtil.getRegion();
        VersionLog.logDebug(this.machine.getLogTag(), "siminv c:" + c);
        // Any region other than these three is ignored without calling cancelRefresh.
        switch (c) {
            case NOSIM:
                this.machine.sendCodeToUi(799001);
                this.machine.currentState.cancelRefresh();
                return;
            case CN_IN:
            case CN_OUT:
                // In range, the checks run in order: needLogin, WifiPrefs.isConnected, Wi-Fi
                // enablement, then scan results. The first match picks needLoginState,
                // connectedInRangeState, wifiClosedState, ssidInRangeState or normalState.
                if (this.machine.isInRange()) {
                    if (this.machine.needLogin()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "broad:siminv -> logins");
                        this.machine.transitionTo(this.machine.needLoginState);
                    } else if (WifiPrefs.isConnected()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:siminv -> connecteds");
                        this.machine.transitionTo(this.machine.connectedInRangeState);
                    } else if (!WifiAdmin.getInstance().isWifiEnabled()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:siminv -> wifis");
                        this.machine.transitionTo(this.machine.wifiClosedState);
                    } else if (WifiUtils.hasScanResults()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:siminv -> connects");
                        this.machine.transitionTo(this.machine.ssidInRangeState);
                    } else {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:siminv -> searchs");
                        this.machine.transitionTo(this.machine.normalState);
                    }
                    // Whichever state was chosen, refresh is cancelled and a local broadcast with
                    // action re_unre_gist_broadcast is sent after the transition request.
                    this.machine.currentState.cancelRefresh();
                    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("re_unre_gist_broadcast"));
                    return;
                }
                // A CN region that isInRange() rejects stays here and sends 799002.
                this.machine.sendCodeToUi(799002);
                this.machine.currentState.cancelRefresh();
                return;
            case UNKNOWN:
                if (this.unknownSeen && this.retryTimedOut) {
                    this.machine.sendCodeToUi(799004);
                } else {
                    this.unknownSeen = true;
                    this.machine.sendCodeToUi(799003);
                    this.machine.sendMessageDelayed(10, 120000);
                }
                this.machine.currentState.cancelRefresh();
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean processMessage(Message message) {
        if (!this.acceptedMessages.contains(Integer.valueOf(message.what))) {
            VersionLog.logDebug(this.machine.getLogTag(), "siminv uhm:" + message.what);
            return false;
        }
        VersionLog.logDebug(this.machine.getLogTag(), "siminv hm:" + message.what + " ls:" + this.running);
        switch (message.what) {
            case 9:
            case 10:
                // Codes 9 and 10 share this path. Only 10 marks the retry as timed out before the
                // MCC is refreshed and the region is checked again.
                if (message.what == 10) {
                    this.retryTimedOut = true;
                }
                PositionUtil.refreshMcc();
                handleSimState();
                break;
            case 11:
                // Code 11 only hides the AP notification and does not re-check the region.
                VersionLog.logDebug(this.machine.getLogTag(), "siminv no ap");
                ApNotifier.hideApNotification();
                break;
            default:
                break;
        }
        return true;
    }
}
