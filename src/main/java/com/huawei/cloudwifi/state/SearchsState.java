/*
 * Drives the UI while Wi-Fi is on and no scan result is known. Entry registers for scan results,
 * sends 200000 and zeroes both the shown level and lastCode. Code 200000 marks a search as
 * running. Codes 299000 and 299001 end it and, unless handleError returns true, move to
 * wifiClosedState when Wi-Fi is off, to ssidInRangeState when scan results exist, or otherwise
 * stay and report the code. While nothing is running, codes 2 and 3 can move the state, codes 8
 * and 9 call handleError, and code 11 hides the AP notification.
 */
package com.huawei.cloudwifi.state;

import android.os.Message;

import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.notify.ApNotifier;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

public final class SearchsState extends UiState {
    /**
     * Codes outside this list return false from processMessage and never reach either switch.
     */
    private List<Integer> acceptedMessages = new ArrayList<>();
    final WifiUiStateMachine machine;

    public SearchsState(WifiUiStateMachine machine) {
        super(machine);
        this.machine = machine;
        this.acceptedMessages.add(Integer.valueOf(200000));
        this.acceptedMessages.add(Integer.valueOf(201001));
        this.acceptedMessages.add(Integer.valueOf(299000));
        this.acceptedMessages.add(Integer.valueOf(299001));
        this.acceptedMessages.add(Integer.valueOf(2));
        this.acceptedMessages.add(Integer.valueOf(3));
        this.acceptedMessages.add(Integer.valueOf(8));
        this.acceptedMessages.add(Integer.valueOf(9));
        this.acceptedMessages.add(Integer.valueOf(11));
    }

    @Override
    public final void enter() {
        this.machine.activeState = this;
        super.enter();
        this.machine.currentState.registerScanResults();
        WifiLogic.getInstance().setListener(this.machine);
        this.machine.sendCodeToUi(200000);
        // Both the shown level and the stored lastCode are cleared, so a later entry into
        // ConnectsState or ConnectedsState redisplays level 0 until a code 4 arrives.
        this.machine.showTLevel(0);
        this.machine.lastCode = 0;
        this.machine.sendBoolToUi(false);
    }

    @Override
    public final void exit() {
        super.exit();
        // Releases the registration made in enter(), so scan results are not delivered while
        // another state is active.
        this.machine.currentState.unregisterScanResults();
    }

    @Override
    public final boolean processMessage(Message message) {
        if (!this.acceptedMessages.contains(Integer.valueOf(message.what))) {
            VersionLog.logDebug(this.machine.getLogTag(), "searchs uhm:" + message.what);
            return false;
        }
        VersionLog.logDebug(this.machine.getLogTag(), "searchs hm:" + message.what + " ls:" + this.running);
        // The unchanged incoming code, reported to the UI when a finished search keeps this state.
        int msg = message.what;
        switch (message.what) {
            case 9:
                PositionUtil.refreshMcc();
                break;
            case 11:
                VersionLog.logDebug(this.machine.getLogTag(), "searchs 0 no ap");
                ApNotifier.hideApNotification();
                break;
            case 200000:
                // While running is true, codes 2, 3, 8 and 9 and the second handling of 11 are
                // ignored, until 299000 or 299001 clears it.
                this.running = true;
                break;
            case 201001:
                // Refreshes the MCC, then forwards 201001 to the UI; running is unchanged.
                PositionUtil.refreshMcc();
                this.machine.sendCodeToUi(message.what);
                break;
            case 299000:
            case 299001:
                this.running = false;
                // When handleError returns true, neither a transition nor a UI code follows.
                if (!this.machine.handleError("searchs", true, true)) {
                    if (!WifiAdmin.getInstance().isWifiEnabled()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:searchs -> wifis");
                        this.machine.transitionTo(this.machine.wifiClosedState);
                        break;
                    } else if (WifiUtils.hasScanResults()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:searchs -> connects");
                        this.machine.transitionTo(this.machine.ssidInRangeState);
                        break;
                    }
                    VersionLog.logDebug(this.machine.getLogTag(), "ok:searchs stay");
                    this.machine.sendCodeToUi(msg);
                }
                break;
            default:
                break;
        }
        if (!this.running) {
            switch (message.what) {
                case 2:
                    VersionLog.logDebug(this.machine.getLogTag(), "broad:searchs -> wifis");
                    this.machine.transitionTo(this.machine.wifiClosedState);
                    break;
                case 3:
                    // Code 3 moves on only when scan results exist; otherwise it is ignored.
                    if (WifiUtils.hasScanResults()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "broad:searchs -> connects");
                        this.machine.transitionTo(this.machine.ssidInRangeState);
                    }
                    break;
                case 8:
                    // Code 8 calls handleError with flags false and true, and code 9 with true and
                    // false after refreshing the MCC. Neither uses the return value.
                    this.machine.handleError("searchs", false, true);
                    break;
                case 9:
                    PositionUtil.refreshMcc();
                    this.machine.handleError("searchs", true, false);
                    break;
                case 11:
                    VersionLog.logDebug(this.machine.getLogTag(), "searchs 1 no ap");
                    ApNotifier.hideApNotification();
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
