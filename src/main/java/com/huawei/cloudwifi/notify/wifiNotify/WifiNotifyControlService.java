/*
 * Background service that shows or hides the Wi-Fi notification as Wi-Fi state changes. It
 * registers a receiver in onCreate and removes it in onDestroy. Each matching broadcast, and each
 * start command, calls refreshNotifyInfo. That method drops any pending message and posts a single
 * new one, so a burst of broadcasts collapses into one check. The handler then compares the usable
 * access points, the connection state and the signal level against isWifiChanged. That flag makes
 * the notification appear once for each appearance of access points.
 */
package com.huawei.cloudwifi.notify.wifiNotify;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.cloudwifi.component.floatwindow.FloatWindowWifiHelper;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;

public class WifiNotifyControlService extends Service {
    private static final String TAG = "WifiNotifyControlService";

    private WifiNotifyInfo mWifiNotifyInfo;

    private final static int MSG_WIFINOTIFY_CHANGED = 10;

    private static final int MIN_ENABLE_LEVEL = 2;

    /**
     * Created on the service's construction thread, so messages run on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        private boolean isUnConnectState() {
            // True while Wi-Fi is connecting, connected or disconnecting. The method returns the
            // inverse.
            final boolean ret = WifiInfoMgr.isDisConnecting() || WifiInfoMgr.isConnecting() || WifiInfoMgr.isConnected();
            return !ret;
        };

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_WIFINOTIFY_CHANGED) {
                final List<ScanResult> enableAccessPoints = FloatWindowWifiHelper.getInstance().getEnableAccessPoints();
                // There are four outcomes. If access points exist and Wi-Fi is busy, the
                // notification is cancelled. If none is strong enough, only a log is written. If a
                // strong one is found and the flag is set, the notification is sent once. If no
                // access points exist, the notification is cancelled and the flag is reset.
                if (isExitEnableAccessPoints(enableAccessPoints)) {

                    WifiNotifyUtils.log(TAG, "isUnConnectState:" + isUnConnectState() + "  isWifiChanged:" + isWifiChanged);
                    if (!isUnConnectState()) {
                        // isWifiChanged is not reset here. If Wi-Fi disconnects while the same
                        // access points remain, no new notification appears until the list first
                        // becomes empty.
                        cancelNotifyInfo();
                    } else if (!isWifiSignalEnable(enableAccessPoints)) {
                        WifiNotifyUtils.log(TAG, "signal is not two level!");
                    } else if (isWifiChanged) {
                        sendWifiNotify();
                        // Clearing the flag stops repeated broadcasts from re-posting the
                        // notification.
                        isWifiChanged = false;
                    }
                } else {
                    cancelNotifyInfo();
                    // Setting the flag arms the next appearance of access points to notify again.
                    isWifiChanged = true;
                }
            }
        }
    };

    @Override
    public IBinder onBind(final Intent intent) {
        // Returns null, so the service cannot be bound. It is driven only by start and stop.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNotifyInfo();
        BroadcastUtils.unregisterReceiver(mWifiStateReceiver);
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Every start, including repeated starts of a running service, triggers a fresh check.
        refreshNotifyInfo();
        return super.onStartCommand(intent, flags, startId);
    }

    public void registerReceiver() {
        // Every action listed here must also be matched in onReceive. An action that is registered
        // but not matched is silently ignored.
        BroadcastUtils.registerReceiver(mWifiStateReceiver,
                WifiManager.RSSI_CHANGED_ACTION,
                WifiManager.SUPPLICANT_STATE_CHANGED_ACTION,
                WifiManager.NETWORK_STATE_CHANGED_ACTION,
                WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION,
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION,
                "broadcast_connect_tserice",
                "broadcast_disconnect_tserice",
                WifiNotifyConstance.BROADCAST_ACTION_WIFINOFIFY_IGNORE);
    }

    private BroadcastReceiver mWifiStateReceiver = new BroadcastReceiver() {
        private boolean isRefreshNotifyAction(final String action) {
            final boolean ret1 = WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action) || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)
                    || WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) || WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(action)
                    || WifiManager.RSSI_CHANGED_ACTION.equals(action);

            final boolean ret2 = "broadcast_connect_tserice".equals(action)
                    || "broadcast_disconnect_tserice".equals(action);

            return ret1 || ret2;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (isRefreshNotifyAction(action)) {
                    // Wi-Fi and connection events only schedule a check through the handler. They
                    // are never evaluated directly.
                    refreshNotifyInfo();
                } else if (WifiNotifyConstance.BROADCAST_ACTION_WIFINOFIFY_IGNORE.equals(action)) {
                    WifiNotifyUtils.log(TAG, "wifinofify_ignore Received");
                    // isWifiChanged is not touched, so the dismissal lasts until the access-point
                    // list empties and the flag is reset.
                    cancelNotifyInfo();
                }
            }
        }
    };

    /**
     * Starts true so the first usable access points produce a notification.
     */
    boolean isWifiChanged = true;

    final void cancelNotifyInfo() {
        // Null until the first send, so a cancel before that does nothing.
        if (mWifiNotifyInfo != null) {
            mWifiNotifyInfo.cancelNotifyInfo();
        }
    }

    final boolean isExitEnableAccessPoints(final List<ScanResult> results) {
        WifiNotifyUtils.log(TAG, "isExitEnableAccessPoints results:" + (results == null ? null : results.size()));
        return results != null && (!results.isEmpty());
    }

    final boolean isWifiSignalEnable(final List<ScanResult> results) {

        // The threshold comes from WifiUtils for level 2. ScanResult.level is in dBm. For example,
        // with a threshold of -80, results at -90 and -75 return true on the second.
        final int enableLevel = WifiUtils.calculateRssiByLevel(MIN_ENABLE_LEVEL);
        WifiNotifyUtils.log(TAG, "enable signal:" + enableLevel);

        if (results == null || results.isEmpty()) {
            return false;
        }

        for (final ScanResult scanResult : results) {
            WifiNotifyUtils.log(TAG, "ssid:" + scanResult.SSID + "  level:" + scanResult.level);
            if (scanResult.level >= enableLevel) {
                return true;
            }
        }
        return false;
    }

    final void refreshNotifyInfo() {
        // Removing first keeps at most one check queued.
        mHandler.removeMessages(MSG_WIFINOTIFY_CHANGED);
        mHandler.sendEmptyMessage(MSG_WIFINOTIFY_CHANGED);
    }

    final void sendWifiNotify() {
        if (mWifiNotifyInfo == null) {
            // Created lazily and reused. The fixed id means each send replaces the visible
            // notification.
            mWifiNotifyInfo = new WifiNotifyInfo();
        }
        mWifiNotifyInfo.sendNotifyInfo();
    }

}
