/*
 * Drives the UI while scan results exist but there is no connection. Entry shows an AP
 * notification using the first scan result's level, registers for scan results, sends 300000 and
 * shows the stored level; exit releases the registration and hides the notification. Code 300000
 * starts an attempt: it sends a local broadcast, invokes a component, releases the scan
 * registration and sets running. Progress codes 301000–305000 are forwarded, 399000 moves to
 * connectedInRangeState, and the 3990xx failures either stay here with a UI code or move to
 * wifiClosedState or normalState. The broadcast codes 2, 3, 8, 9 and 11 are acted on in the second
 * switch only while running is false.
 */
package com.huawei.cloudwifi.state;

import android.net.wifi.ScanResult;
import android.os.Message;

import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.notify.ApNotifier;
import com.huawei.cloudwifi.notify.components.ComponentInvoker;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

public final class ConnectsState extends UiState {
    /**
     * Codes 399001–399020 are listed except 399004, so 399004 is returned as unhandled.
     */
    private List<Integer> acceptedMessages = new ArrayList<>();
    final WifiUiStateMachine machine;

    public ConnectsState(WifiUiStateMachine machine) {
        super(machine);
        this.machine = machine;
        this.acceptedMessages.add(Integer.valueOf(4));
        this.acceptedMessages.add(Integer.valueOf(300000));
        this.acceptedMessages.add(Integer.valueOf(301000));
        this.acceptedMessages.add(Integer.valueOf(302000));
        this.acceptedMessages.add(Integer.valueOf(303000));
        this.acceptedMessages.add(Integer.valueOf(304000));
        this.acceptedMessages.add(Integer.valueOf(305000));
        this.acceptedMessages.add(Integer.valueOf(399000));
        this.acceptedMessages.add(Integer.valueOf(399001));
        this.acceptedMessages.add(Integer.valueOf(399002));
        this.acceptedMessages.add(Integer.valueOf(399003));
        this.acceptedMessages.add(Integer.valueOf(399005));
        this.acceptedMessages.add(Integer.valueOf(399006));
        this.acceptedMessages.add(Integer.valueOf(399007));
        this.acceptedMessages.add(Integer.valueOf(399008));
        this.acceptedMessages.add(Integer.valueOf(399009));
        this.acceptedMessages.add(Integer.valueOf(399010));
        this.acceptedMessages.add(Integer.valueOf(399011));
        this.acceptedMessages.add(Integer.valueOf(399012));
        this.acceptedMessages.add(Integer.valueOf(399013));
        this.acceptedMessages.add(Integer.valueOf(399014));
        this.acceptedMessages.add(Integer.valueOf(399015));
        this.acceptedMessages.add(Integer.valueOf(399016));
        this.acceptedMessages.add(Integer.valueOf(399017));
        this.acceptedMessages.add(Integer.valueOf(399018));
        this.acceptedMessages.add(Integer.valueOf(399019));
        this.acceptedMessages.add(Integer.valueOf(399020));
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
        WifiLogic.getInstance().setListener(this.machine);
        // getFirstScanResult can return null; in that case no notification is shown on entry.
        ScanResult scanResult = WifiUiStateMachine.getFirstScanResult();
        if (scanResult != null) {
            ApNotifier.resetNotification();
            ApNotifier.showApNotification(scanResult.level);
        }
        // The scan registration lasts for this state's lifetime. It is released in exit() and when
        // 300000 starts an attempt, and registered again when a failure keeps the state here.
        this.machine.currentState.registerScanResults();
        this.machine.sendCodeToUi(300000);
        // Unlike ConnectedsState, this state sets the UI boolean to false.
        this.machine.sendBoolToUi(false);
        this.machine.showTLevel(this.machine.lastCode);
    }

    @Override
    public final void exit() {
        super.exit();
        this.machine.currentState.unregisterScanResults();
        ApNotifier.hideApNotification();
    }

    @Override
    public final boolean processMessage(Message message) {
        if (!this.acceptedMessages.contains(Integer.valueOf(message.what))) {
            VersionLog.logDebug(this.machine.getLogTag(), "connects uhm:" + message.what);
            return false;
        }
        VersionLog.logDebug(this.machine.getLogTag(), "connects hm:" + message.what + " ls:" + this.running);
        // msg starts as the incoming code. It is what the failure path that keeps this state
        // reports to the UI, unless 399018 rewrites it below.
        int msg = message.what;
        TaskResult result;
        switch (message.what) {
            case 4:
                this.machine.lastCode = ((Integer) message.obj).intValue();
                this.machine.showTLevel(((Integer) message.obj).intValue());
                break;
            case 9:
                PositionUtil.refreshMcc();
                break;
            case 11:
                VersionLog.logDebug(this.machine.getLogTag(), "connects 0 no ap");
                ApNotifier.hideApNotification();
                break;
            case 300000:
                // The start is announced both by local broadcast and through ComponentInvoker.
                // Scan results are then ignored while the attempt runs.
                BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.action.WLAN_CLICK_CONNECT_BTN_ACTION", null);
                ComponentInvoker.invoke("SendNotifyCtrlMsgMgr", "sendWlanConnectBtnClicked");
                this.machine.currentState.unregisterScanResults();
                this.running = true;
                break;
            case 301000:
                // Progress codes go straight to the UI and leave running unchanged.
                this.machine.sendCodeToUi(message.what);
                break;
            case 302000:
                this.machine.sendCodeToUi(message.what);
                break;
            case 303000:
                this.machine.sendCodeToUi(message.what);
                break;
            case 304000:
                this.machine.sendCodeToUi(message.what);
                break;
            case 305000:
                this.machine.sendCodeToUi(message.what);
                break;
            case 399000:
                // running is cleared before the transition. The second switch then runs, but
                // 399000 matches none of its cases.
                this.running = false;
                VersionLog.logDebug(this.machine.getLogTag(), "ok:connects -> connecteds");
                this.machine.transitionTo(this.machine.connectedInRangeState);
                break;
            case 399001:
            case 399002:
            case 399003:
            case 399005:
            case 399006:
            case 399007:
            case 399008:
            case 399009:
            case 399010:
            case 399011:
            case 399012:
            case 399013:
            case 399014:
            case 399015:
            case 399016:
            case 399017:
            case 399018:
            case 399019:
            case 399020:
                this.running = false;
                // When handleError returns true, nothing more happens. Otherwise Wi-Fi off leads
                // to wifiClosedState, existing scan results keep this state, and no scan results
                // lead to normalState.
                if (!this.machine.handleError("connects", true, true)) {
                    if (!WifiAdmin.getInstance().isWifiEnabled()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "err:connects -> wifis");
                        this.machine.transitionTo(this.machine.wifiClosedState);
                        break;
                    } else if (WifiUtils.hasScanResults()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:connects stay");
                        this.machine.currentState.registerScanResults();
                        // Wait for the pending task and report its outcome instead of the raw code
                        if (message.what == 399018) {
                            // OK maps to 399901 and UPDATE_TIME_OUT maps to 399011; any other
                            // result leaves msg as 399018. For example, an update timeout makes
                            // the UI receive 399011 rather than 399018.
                            result = TaskGate.waitForTask();
                            switch (result) {
                                case OK:
                                    msg = 399901;
                                    break;
                                case UPDATE_TIME_OUT:
                                    msg = 399011;
                                    break;
                                default:
                                    break;
                            }
                        }
                        this.machine.sendCodeToUi(msg);
                        break;
                    }
                    VersionLog.logDebug(this.machine.getLogTag(), "err:connects -> searchs");
                    this.machine.transitionTo(this.machine.normalState);
                    break;
                }
                break;
            default:
                break;
        }
        // While idle, broadcast codes can still move the state, including right after a failure
        // has cleared running.
        if (!this.running) {
            switch (message.what) {
                case 2:
                    VersionLog.logDebug(this.machine.getLogTag(), "broad:connects -> wifis");
                    this.machine.transitionTo(this.machine.wifiClosedState);
                    break;
                case 3:
                case 11:
                    // Codes 3 and 11 share one check: a first scan result refreshes the
                    // notification with its level, and no result moves to normalState. For code
                    // 11, the first switch has already hidden the notification, so a scan result
                    // brings it back.
                    ScanResult scanResult = WifiUiStateMachine.getFirstScanResult();
                    if (scanResult != null) {
                        ApNotifier.resetNotification();
                        ApNotifier.showApNotification(scanResult.level);
                        break;
                    }
                    VersionLog.logDebug(this.machine.getLogTag(), "broad:connects -> searchs");
                    this.machine.transitionTo(this.machine.normalState);
                    break;
                case 8:
                    // Code 8 asks handleError with flags false and true, while code 9 refreshes
                    // the MCC and then uses true and false. Both ignore the return value.
                    this.machine.handleError("connects", false, true);
                    break;
                case 9:
                    PositionUtil.refreshMcc();
                    this.machine.handleError("connects", true, false);
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
