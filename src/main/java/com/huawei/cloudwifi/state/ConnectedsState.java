/*
 * Drives the UI while a connection is up. On entry it updates the InfoManager counters from the
 * server clock and the day's traffic figures. It then either starts a disconnect when needLogin()
 * is true, or reports code 500000, shows the stored level and starts a code-7 refresh every 60000
 * ms. processMessage returns false for codes missing from acceptedMessages. For accepted codes,
 * the first switch always acts, while the second switch, for codes 8, 9 and 11, acts only while
 * the inherited running flag is false. Failure codes 599000–599003 clear running and, unless
 * handleError returns true, choose the next state from Wi-Fi enablement and scan results.
 */
package com.huawei.cloudwifi.state;

import android.os.Message;

import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.logic.account.LoginStatusManager;
import com.huawei.cloudwifi.logic.synservertime.SyncTimeManager;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.notify.ApNotifier;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.wlan.manager.WlanManager;

import java.util.ArrayList;
import java.util.List;

public final class ConnectedsState extends UiState {
    /**
     * processMessage checks this list first, so a code must be added here to reach either switch.
     * contains() compares the boxed Integer by value, so a fresh valueOf matches.
     */
    private List<Integer> acceptedMessages = new ArrayList<>();
    /**
     * Kept for direct access to machine fields such as activeState, lastCode, currentState and the
     * target states passed to transitionTo.
     */
    final WifiUiStateMachine machine;

    public ConnectedsState(WifiUiStateMachine machine) {
        super(machine);
        this.machine = machine;
        this.acceptedMessages.add(Integer.valueOf(7));
        this.acceptedMessages.add(Integer.valueOf(12));
        this.acceptedMessages.add(Integer.valueOf(4));
        this.acceptedMessages.add(Integer.valueOf(500000));
        this.acceptedMessages.add(Integer.valueOf(501001));
        this.acceptedMessages.add(Integer.valueOf(599000));
        this.acceptedMessages.add(Integer.valueOf(599001));
        this.acceptedMessages.add(Integer.valueOf(599002));
        this.acceptedMessages.add(Integer.valueOf(599003));
        this.acceptedMessages.add(Integer.valueOf(1));
        this.acceptedMessages.add(Integer.valueOf(8));
        this.acceptedMessages.add(Integer.valueOf(9));
        this.acceptedMessages.add(Integer.valueOf(11));
    }

    @Override
    public final void enter() {
        // Points the machine at this state before any UI code below is sent.
        this.machine.activeState = this;
        super.enter();
        long currentServerTime = SyncTimeManager.getInstance().getCurrentServerTime();
        long storedServerTime = SyncTimeManager.getInstance().getStoredServerTime();
        long elapsed = currentServerTime - storedServerTime;
        // Only count the elapsed server time when both timestamps are known and in order
        if (currentServerTime > 0L && storedServerTime > 0L && elapsed > 0L) {
            // The minutes are truncated. For example, an elapsed 150000 ms gives 2, so a stored
            // WifiPrefs value of 30 sets info001 to 28.
            int elapsedMinutes = (int) (elapsed / 60000L);
            InfoManager.setInfo001(WifiPrefs.getElapsedMinutes() - elapsedMinutes);
        }
        // Runs on every entry, whether or not the time check above passed.
        InfoManager.setInfo003(TrafficAccountManager.getInstance().getDayConsume().getTimeLeft());
        InfoManager.setInfo002(TrafficAccountManager.getInstance().getDayConsume().getTimeUsed());
        // ConnectsState and SearchsState register the same listener on entry, while SimInvState
        // removes it.
        WifiLogic.getInstance().setListener(this.machine);
        // The login branch marks running as true, so later code-7 ticks stop re-posting, code 12
        // skips cancelTask and the second switch in processMessage is bypassed. It also sends
        // 501001 and requests a disconnect whose reason carries the login status.
        if (this.machine.needLogin()) {
            VersionLog.logDebug(this.machine.getLogTag(), "ok:connects -> disconnect");
            this.running = true;
            this.machine.sendCodeToUi(501001);
            WifiLogic.getInstance().disconnectWithReason("uiconnect->" + " logins:" + LoginStatusManager.getInstance().getLoginStatus());
            return;
        }
        // On normal entry the UI boolean is set to true (exit() sets it back to false), and the
        // level last stored by code 4 is shown again.
        this.machine.sendCodeToUi(500000);
        this.machine.sendBoolToUi(true);
        this.machine.showTLevel(this.machine.lastCode);
        // Starts the refresh loop only when no operation is marked as running.
        if (!this.running) {
            this.machine.sendMessageDelayed(7, 60000);
        }
    }

    @Override
    public final void exit() {
        // Reverses the connected-state UI. It clears the boolean and resets WlanManager and the AP
        // notification before the next state's enter() runs.
        super.exit();
        this.machine.sendBoolToUi(false);
        WlanManager.getInstance().reset();
        ApNotifier.resetNotification();
    }

    @Override
    public final boolean processMessage(Message message) {
        // Unlisted codes are logged and reported as unhandled.
        if (!this.acceptedMessages.contains(Integer.valueOf(message.what))) {
            VersionLog.logDebug(this.machine.getLogTag(), "connecteds uhm:" + message.what);
            return false;
        }
        VersionLog.logDebug(this.machine.getLogTag(), "connecteds hm:" + message.what + " ls:" + this.running);
        switch (message.what) {
            // Code 1 is accepted, so it counts as handled, but it triggers no action.
            case 1:
                break;
            case 4:
                // The level is saved in lastCode so that a later enter() of this state or
                // ConnectsState can redisplay it. message.obj must be an Integer, or the cast
                // throws.
                this.machine.lastCode = ((Integer) message.obj).intValue();
                this.machine.showTLevel(((Integer) message.obj).intValue());
                break;
            case 7:
                // Code 7 re-posts itself only while running is false, so setting running ends the
                // loop at the next tick.
                if (!this.running) {
                    this.machine.sendRefreshToUi();
                    this.machine.sendMessageDelayed(7, 60000);
                    break;
                }
                break;
            case 9:
                PositionUtil.refreshMcc();
                break;
            case 11:
                VersionLog.logDebug(this.machine.getLogTag(), "connecteds 0 no ap");
                ApNotifier.hideApNotification();
                break;
            case 12:
                // Code 12 cancels the pending task only when nothing is marked as running.
                if (!this.running) {
                    this.machine.cancelTask();
                    break;
                }
                break;
            case 500000:
                // Code 500000 marks an operation as in progress, which suspends the code-7 loop
                // and the second switch. It also cancels the pending task and resets WLAN and the
                // notification.
                this.running = true;
                this.machine.cancelTask();
                WlanManager.getInstance().reset();
                ApNotifier.resetNotification();
                break;
            case 501001:
                // Code 501001 cancels the pending task and forwards the code unchanged, without
                // touching running.
                this.machine.cancelTask();
                this.machine.sendCodeToUi(message.what);
                break;
            // Code 599000 sends no UI code but otherwise shares the fallback with 599001–599003.
            // If handleError returns false, Wi-Fi off leads to wifiClosedState, no scan results
            // leads to normalState, and otherwise the state moves to ssidInRangeState.
            case 599000:
                this.machine.cancelTask();
                this.running = false;
                if (!this.machine.handleError("connecteds", true, true)) {
                    if (!WifiAdmin.getInstance().isWifiEnabled()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:connecteds -> wifis");
                        this.machine.transitionTo(this.machine.wifiClosedState);
                        break;
                    } else if (!WifiUtils.hasScanResults()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:connecteds -> searchs");
                        this.machine.transitionTo(this.machine.normalState);
                        break;
                    } else {
                        VersionLog.logDebug(this.machine.getLogTag(), "ok:connecteds -> connects");
                        this.machine.transitionTo(this.machine.ssidInRangeState);
                        break;
                    }
                }
                break;
            case 599001:
            case 599002:
            case 599003:
                // Unlike 599000, these codes are forwarded to the UI before running is cleared and
                // handleError is asked.
                this.machine.cancelTask();
                this.machine.sendCodeToUi(message.what);
                this.running = false;
                if (!this.machine.handleError("connecteds", true, true)) {
                    if (!WifiAdmin.getInstance().isWifiEnabled()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "err:connecteds -> wifis");
                        this.machine.transitionTo(this.machine.wifiClosedState);
                        break;
                    } else if (!WifiUtils.hasScanResults()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "err:connecteds -> searchs");
                        this.machine.transitionTo(this.machine.normalState);
                        break;
                    } else {
                        VersionLog.logDebug(this.machine.getLogTag(), "err:connecteds -> connects");
                        this.machine.transitionTo(this.machine.ssidInRangeState);
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // This second pass runs only while idle, and it also runs right after a failure code has
        // cleared running in the first switch.
        if (!this.running) {
            switch (message.what) {
                case 8:
                    // The disconnect happens when a login is now required or isInRange() fails.
                    // Its reason string records the login status and the region from PositionUtil.
                    if (this.machine.needLogin() || !this.machine.isInRange()) {
                        VersionLog.logDebug(this.machine.getLogTag(), "broad:connecteds -> disconnect");
                        this.machine.cancelTask();
                        this.machine.sendCodeToUi(501001);
                        WifiLogic.getInstance().disconnectWithReason("uiconnected->logins:" + LoginStatusManager.getInstance().getLoginStatus() + " pos:" + PositionUtil.getRegion());
                    }
                    break;
                case 9:
                    PositionUtil.refreshMcc();
                    break;
                case 11:
                    VersionLog.logDebug(this.machine.getLogTag(), "connecteds 1 no ap");
                    ApNotifier.hideApNotification();
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
