/*
 * Owns the app's broadcast receivers and keeps their registration in line with the subclass
 * policy. refreshReceivers installs the local refresh receiver, then registers or unregisters the
 * main group (Wi-Fi state, app events, screen) according to shouldRegisterReceivers. The
 * scan-result receiver is switched separately through registerScanResults and
 * unregisterScanResults, which ScreenReceiver calls. The flags receiverRegistered and
 * scanRegistered prevent double registration or unregistration, and subclasses supply the log tag
 * and the state machine that every receiver posts to.
 */
package com.huawei.cloudwifi.state;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.BroadcastUtils;

public abstract class WifiReceiverManager {
    private boolean scanRegistered = false;
    private BroadcastReceiver wifiStateReceiver = new WifiStateChangedReceiver(this);
    private BroadcastReceiver scanResultReceiver = new ScanResultReceiver(this);
    /**
     * Package-visible so LocalRefreshReceiver can read it; registerReceivers and
     * unregisterReceivers write it under the manager's lock.
     */
    boolean receiverRegistered = false;
    private BroadcastReceiver systemEventReceiver = new SystemEventReceiver(this);
    private BroadcastReceiver localRefreshReceiver = new LocalRefreshReceiver(this);
    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    protected abstract String getLogTag();

    protected abstract WifiUiStateMachine getStateMachine();

    protected abstract boolean shouldRegisterReceivers();

    /**
     * The flag is set before registering, so a repeated call returns at once. The system receivers
     * use registerReceiver and the app-event receiver uses the local broadcast channel.
     */
    final synchronized void registerReceivers() {
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            BroadcastUtils.registerReceiver(this.wifiStateReceiver, WifiManager.WIFI_STATE_CHANGED_ACTION);
            BroadcastUtils.registerLocalReceiver(this.systemEventReceiver, "LoginStatusBroadCastAction", "t_sim_country_changed", "t_access_point_updated", "t_init_notify");
            BroadcastUtils.registerReceiver(this.screenReceiver, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF);
        }
    }

    /**
     * Each receiver is removed from the channel it was registered on. The flag check avoids
     * unregistering an unknown receiver, which makes Context.unregisterReceiver throw.
     */
    final synchronized void unregisterReceivers() {
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            AppContext.getContext().unregisterReceiver(this.wifiStateReceiver);
            LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(this.systemEventReceiver);
            AppContext.getContext().unregisterReceiver(this.screenReceiver);
        }
    }

    public final void refreshReceivers() {
        BroadcastUtils.registerLocalReceiver(this.localRefreshReceiver, "re_unre_gist_broadcast", "refreshArea");
        // Applies the current policy immediately; later policy changes arrive as
        // "re_unre_gist_broadcast" through the refresh receiver.
        if (shouldRegisterReceivers()) {
            registerReceivers();
        } else {
            unregisterReceivers();
        }
    }

    /**
     * "refreshArea" is sent only while the main receivers are registered. LocalRefreshReceiver
     * then posts event 9 only if they have been unregistered by the time it runs.
     */
    public final void cancelRefresh() {
        if (this.receiverRegistered) {
            BroadcastUtils.sendLocalBroadcast("refreshArea");
        }
    }

    public final synchronized void registerScanResults() {
        // While WifiPrefs reports suspension the call does nothing, so no scan results arrive
        // until a later call finds suspension over.
        if (!this.scanRegistered && !WifiPrefs.isSuspended()) {
            this.scanRegistered = true;
            BroadcastUtils.registerReceiver(this.scanResultReceiver, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        }
    }

    public final synchronized void unregisterScanResults() {
        if (this.scanRegistered) {
            this.scanRegistered = false;
            BroadcastUtils.unregisterReceiver(this.scanResultReceiver);
        }
    }
}
