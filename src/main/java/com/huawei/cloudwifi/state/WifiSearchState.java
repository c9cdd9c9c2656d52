/*
 * Acts as a Wi-Fi UI state that tracks the running flag and picks the machine's next state. On
 * entry it marks itself as the active state, makes the machine WifiLogic's listener and resets the
 * UI code, level, last code and boolean. processMessage accepts only the codes in handledWhats.
 * Its first switch reacts to codes 101001 to 199002 and to events 9 and 11. Its second switch runs
 * only while running is false, reacting to Wi-Fi enabled (1), login (8), area (9) and no-AP (11)
 * events. When handleError returns false, 199000 leads to ssidInRangeState if scan results exist,
 * otherwise to normalState.
 */
package com.huawei.cloudwifi.state;

import android.os.Message;

import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.notify.NotifyMsgSender;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

public final class WifiSearchState extends UiState {
    final WifiUiStateMachine machine;
    /**
     * These are the codes processMessage handles; any other what is logged and returned as
     * unhandled.
     */
    private List<Integer> handledWhats;

    public WifiSearchState(WifiUiStateMachine wifiUiStateMachine) {
        super(wifiUiStateMachine);
        this.machine = wifiUiStateMachine;
        this.handledWhats = new ArrayList<>();
        this.handledWhats.add(Integer.valueOf(101001));
        this.handledWhats.add(Integer.valueOf(101002));
        this.handledWhats.add(Integer.valueOf(199000));
        this.handledWhats.add(Integer.valueOf(199001));
        this.handledWhats.add(Integer.valueOf(199002));
        this.handledWhats.add(Integer.valueOf(1));
        this.handledWhats.add(Integer.valueOf(8));
        this.handledWhats.add(Integer.valueOf(9));
        this.handledWhats.add(Integer.valueOf(11));
    }

    /**
     * The target depends only on WifiUtils.hasScanResults at call time: results present lead to
     * ssidInRangeState, none lead to normalState.
     */
    private void connectOrSearch() {
        if (WifiUtils.hasScanResults()) {
            VersionLog.logDebug(this.machine.getLogTag(), "wifi-tra:wifis -> connects");
            this.machine.transitionTo(this.machine.ssidInRangeState);
            return;
        }
        VersionLog.logDebug(this.machine.getLogTag(), "wifi-tra:wifis -> searchs");
        this.machine.transitionTo(this.machine.normalState);
    }

    @Override
    public final void enter() {
        // The active state is set before super.enter runs, so the machine already points here
        // during the base entry logic.
        this.machine.activeState = this;
        super.enter();
        WifiLogic.getInstance().setListener(this.machine);
        this.machine.sendCodeToUi(100000);
        this.machine.showTLevel(0);
        this.machine.lastCode = 0;
        this.machine.sendBoolToUi(false);
    }

    @Override
    public final boolean processMessage(Message message) {
        if (!this.handledWhats.contains(Integer.valueOf(message.what))) {
            VersionLog.logDebug(this.machine.getLogTag(), "wifis uhm:" + message.what);
            return false;
        }
        VersionLog.logDebug(this.machine.getLogTag(), "wifis hm:" + message.what + " ls:" + this.running);
        // This first switch runs for every accepted code, whatever the running flag says.
        switch (message.what) {
            case 9:
                PositionUtil.refreshMcc();
                break;
            case 11:
                VersionLog.logDebug(this.machine.getLogTag(), "wifis 0 no ap");
                NotifyMsgSender.sendNoWifiAp();
                break;
            case 101001:
                // Setting running makes processMessage skip the second switch until 199000, 199001
                // or 199002 clears the flag.
                this.running = true;
                this.machine.sendCodeToUi(message.what);
                break;
            case 101002:
                PositionUtil.refreshMcc();
                this.machine.sendCodeToUi(message.what);
                break;
            case 199000:
                this.running = false;
                // Only a false return from handleError leads on to connectOrSearch; a true return
                // ends the handling of this code.
                if (!this.machine.handleError("wifis", true, true)) {
                    connectOrSearch();
                    break;
                }
                break;
            case 199001:
            case 199002:
                this.running = false;
                // Same pattern as 199000, except that a false return forwards the code to the UI
                // instead of changing state.
                if (!this.machine.handleError("wifis", true, true)) {
                    this.machine.sendCodeToUi(message.what);
                    break;
                }
                break;
        }
        // The following events are only acted on while no request is running
        if (this.running) {
            return true;
        }
        // Example: event 9 that arrives while running is true only refreshes the MCC above. When
        // it arrives while idle, it also reaches handleError here with the arguments true and
        // false.
        switch (message.what) {
            case 1:
                connectOrSearch();
                break;
            case 8:
                // Login changes pass false, true to handleError, unlike the true, false that event
                // 9 passes below.
                this.machine.handleError("wifis", false, true);
                break;
            case 9:
                PositionUtil.refreshMcc();
                this.machine.handleError("wifis", true, false);
                break;
            case 11:
                VersionLog.logDebug(this.machine.getLogTag(), "wifis 1 no ap");
                NotifyMsgSender.sendNoWifiAp();
                break;
        }
        return true;
    }
}
