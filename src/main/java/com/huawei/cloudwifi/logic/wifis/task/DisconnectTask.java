/*
 * Carries out a disconnect. It sets the disconnecting flag and notifies 500000 and 501001. For
 * auth types 1, 2 and 4 it reports traffic to the server or saves the session for later. Then it
 * logs out on the server, or through ErrLogoutTask when the device is off the session's network.
 * Finally it stops the real timer, clears local state, forgets the network, broadcasts and
 * notifies 599000. doTask runs this only when a saved SSID exists and the session is flagged
 * connected. ConnectedTask also calls doTask when a timed renewal gets no answer.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.logic.accountinfo.AccountInfoBroadcast;
import com.huawei.cloudwifi.logic.wifis.StaticConnectionChangeReceiver;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectivityHelper;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceParams;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceRequest;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceResult;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.SerialNumberUtils;
import com.huawei.cloudwifi.util.WifiUtils;

public class DisconnectTask {
    private static DisconnectTask instance = null;

    /**
     * Creates the single instance lazily while holding the class lock.
     */
    public static DisconnectTask getInstance() {
        DisconnectTask disconnectTask;
        synchronized (DisconnectTask.class) {
            if (instance == null) {
                instance = new DisconnectTask();
            }
            disconnectTask = instance;
        }
        return disconnectTask;
    }

    /**
     * Synchronized on the instance, so two disconnects cannot run their teardown at the same time.
     */
    private synchronized void disconnect() {
        boolean isEquals = false;
        // The disconnecting flag is set before any notification or request and cleared only after
        // the logout path has run.
        WifiPrefs.setDisconnecting(true);
        WifiLogic.getInstance().notifyResult(500000);
        WifiLogic.getInstance().notifyResult(501001);
        LogTask.getInstance().saveLog("discon", DateUtils.formatNow() + "|user click");
        if (AppContext2.isTypeOneTwoOrFour(CaRecord.getInstance().getOperation().getAuthType())) {
            if (ConnectivityHelper.getInstance().isNetworkConnected()) {
                TrafficPriceResult result;
                WifiUtils.logWithLevel("DisConTsk", Log.INFO, "disCon net ok");
                TrafficCounterTask.getInstance().updateTraffic(true);
                TrafficPriceParams params = ConnectionLogic.buildTrafficPriceParams(3, 1);
                result = new TrafficPriceRequest(params).fetchSync();
                // On no response or code "2", the session is saved under this request's ID. Any
                // other failure is only logged.
                if (result == null || result.getResultCode().equals("2")) {
                    WifiUtils.logWithLevel("DisConTsk", Log.INFO, "disCon 1.0 timout");
                    ExpSessionTask.getInstance();
                    ExpSessionTask.saveSession(params.getBase().getReqID());
                } else if (!result.isSuccess()) {
                    WifiUtils.logWithLevel("DisConTsk", Log.DEBUG, " err: " + result.getResultCode());
                }
                // Account details are applied whenever they come back, even if the result code is
                // not success.
                if (!(result == null || result.getBaseAccount() == null)) {
                    AppContext.refresh();
                    AccountInfoBroadcast.broadcastAccount(result.getBaseAccount());
                    WifiPrefs.setAccountName(result.getBaseAccount().getAccountName());
                }
            } else {
                // With no network, no request is tried and the session is saved under a newly
                // generated serial number.
                WifiUtils.logWithLevel("DisConTsk", Log.INFO, "disCon net ng");
                ExpSessionTask.getInstance();
                ExpSessionTask.saveSession(SerialNumberUtils.generateSerialNo());
            }
        }
        // Network type 1 is queried here. The server logout runs only when that network is
        // connected with the stored SSID and an IP matching the CaRecord IP; otherwise
        // handleErrLogout runs.
        NetworkInfo info = ConnectivityHelper.getInstance().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (!(info == null || NetworkInfo.State.CONNECTED != info.getState())) {
            isEquals = true;
        }
        if (isEquals) {
            WifiAdmin wifiAdmin = WifiAdmin.getInstance();
            if (wifiAdmin.getCurrentSsid().equals(WifiPrefs.getSavedSsid())
                    && CaRecord.getInstance().getIp() == wifiAdmin.getIpAddress()) {
                WifiUtils.logWithLevel("DisConTsk", Log.INFO, "disCon same");
                ConnectionLogic.logout();
            } else {
                WifiUtils.logWithLevel("DisConTsk", Log.INFO, "disCon diff");
                ErrLogoutTask.getInstance();
                ErrLogoutTask.handleErrLogout();
            }
        } else {
            WifiUtils.logWithLevel("DisConTsk", Log.INFO, "disCon not wifi");
            ErrLogoutTask.getInstance();
            ErrLogoutTask.handleErrLogout();
        }
        // Runs after either logout path. The saved SSID is read for forgetNetwork before clearAll
        // is called.
        StaticConnectionChangeReceiver.stopRealTimer();
        WifiPrefs.setDisconnecting(false);
        WifiPrefs.setUserDisconnect(false);
        WifiAdmin.getInstance().forgetNetwork(WifiPrefs.getSavedSsid());
        WifiPrefs.clearAll();
        BroadcastUtils.sendLocalBroadcast("broadcast_disconnect_tserice");
        WifiLogic.getInstance().notifyResult(599000);
        // After a pending settings logout ends the session, its flag is cleared, the logout flag is
        // persisted and a result broadcast is sent under permission.
        if (WifiPrefs.isLogoutPending()) {
            WifiPrefs.setLogoutPending(false);
            WifiUtils.logWithLevel("DisConTsk", Log.INFO, "disCon rb exit");
            CommonUtils2.saveLogoutWifiFlag("wifi_logout_rev", Boolean.valueOf(true));
            BroadcastUtils.sendBroadcastWithPermission("wifi_logout_result_broadcast");
        }
    }

    /**
     * Always returns 0, whether or not the disconnect ran; when it is skipped, only the connected
     * flag is logged.
     */
    public final int doTask() {
        WifiUtils.logWithLevel("DisConTsk", Log.INFO, "doTask b");
        if (!TextUtils.isEmpty(WifiPrefs.getSavedSsid()) && WifiPrefs.isConnected()) {
            disconnect();
        } else {
            WifiUtils.logWithLevel("DisConTsk", Log.ERROR, "doTask  c:" + WifiPrefs.isConnected());
        }
        WifiUtils.logWithLevel("DisConTsk", Log.INFO, "doTask e");
        return 0;
    }
}
