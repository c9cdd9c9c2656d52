/*
 * Static helpers for a hotspot session and for choosing one. buildTrafficPriceParams gathers
 * session, account and counter state from CaRecord, WifiPrefs, TrafficStatsManager and
 * TrafficInfoStore into one request object. getAvailableNetworks matches scanned open SSIDs
 * against the priority profiles, and authenticateHistory restores a saved session through
 * AuthInfoManager. logout drives an AuthHandler and waits for its state. onConnected starts the
 * post-connect work on a new thread, and isOnlineWithSsid proves reachability with a server time
 * round trip.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.been.ConnectionInfo;
import com.huawei.cloudwifi.been.ProfileDetail;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.prioritySsid.PrioritySsidManager;
import com.huawei.cloudwifi.logic.refreshtimelimit.RefreshTimeLimitManager;
import com.huawei.cloudwifi.logic.synservertime.request.ServerTimeRequest;
import com.huawei.cloudwifi.logic.synservertime.request.ServerTimeResponse;
import com.huawei.cloudwifi.logic.trafficaccountinfo.prefs.TrafficInfoStore;
import com.huawei.cloudwifi.logic.wifis.auth.AuthHandler;
import com.huawei.cloudwifi.logic.wifis.auth.AuthManager;
import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceParams;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.logic.wifis.task.SendLocationTask;
import com.huawei.cloudwifi.logic.wifis.task.TrafficCounterTask;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.AuthStatus;
import com.huawei.cloudwifi.util.MapAgreementUtils;
import com.huawei.cloudwifi.util.SerialNumberUtils;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.gps.GpsLocator;

import java.util.ArrayList;
import java.util.List;

public abstract class ConnectionLogic {
    /**
     * TrafficCounterTask.updateTraffic(true) runs before any TrafficStatsManager counter is read
     * below. CPVer is filled only when a present date exists, and SupPush is always 1.
     */
    public static TrafficPriceParams buildTrafficPriceParams(int oprType, int oprSubType) {
        int timeLimit = 0;
        TrafficCounterTask.getInstance().updateTraffic(true);
        TrafficPriceParams params = new TrafficPriceParams();
        params.setOprType(oprType);
        params.setOprSubType(oprSubType);
        params.setTID(CaRecord.getInstance().getTransactionId());
        params.setSn(WifiPrefs.getNextRequestSn());
        params.setAID(AccountPrefs.getAid());
        params.setSID(WifiPrefs.getToken());
        // Duration is WifiPrefs' elapsed minutes less the stored offset; for example 50 and 20
        // give 30.
        params.setDuration(WifiPrefs.getElapsedMinutes() - WifiPrefs.getDurationOffset());
        params.setSsID(WifiPrefs.getSavedSsid());
        if (CaRecord.getInstance().getAccount() != null) {
            params.setWID(CaRecord.getInstance().getAccount().getWid());
            params.setWType(CaRecord.getInstance().getAccount().getWType());
            params.setAType(CaRecord.getInstance().getAccount().getAType());
            // The time limit is the local 0 in every case, and it is set only when CaRecord has an
            // account.
            params.setTimeLimit(timeLimit);
        }
        params.setTimestamp(System.currentTimeMillis());
        params.setUsedFlow(TrafficStatsManager.getUsedFlow());
        params.setDoubtFlow(TrafficStatsManager.getDoubtFlow());
        // getOperation() is used without a null check, so CaRecord must already hold an operation.
        params.setOp(CaRecord.getInstance().getOperation().getOp());
        params.setSerType(CaRecord.getInstance().getOperation().getSerType());
        String presentDate = TrafficInfoStore.getPresentDate();
        int presentToVer = TrafficInfoStore.getPresentToVer();
        if (!TextUtils.isEmpty(presentDate)) {
            // The toVer is appended as text. For example, "abc" and 3 give "abc3". Without a
            // present date, CPVer is not set.
            params.setCPVer(presentDate + presentToVer);
        }
        params.setSupPush(1);
        return params;
    }

    /**
     * Returns null if either list is null or empty. Otherwise it returns the entries of ssidList
     * that are also in examinedSsidList, in ssidList order with duplicates dropped, so [A,B,A,C]
     * against [C,A] gives [A,C]. That list may be empty but is never null.
     */
    private static List<String> intersectSsids(List<String> ssidList, List<String> examinedSsidList) {
        List<String> commonSsids = null;
        if (!(ssidList == null || ssidList.isEmpty() || examinedSsidList == null || examinedSsidList.isEmpty())) {
            commonSsids = new ArrayList();
            for (String ssid : ssidList) {
                if (examinedSsidList.contains(ssid) && !commonSsids.contains(ssid)) {
                    commonSsids.add(ssid);
                }
            }
        }
        return commonSsids;
    }

    public static void onConnected() {
        if (CaSession.getInstance().getRetryCount() == 1) {
            WifiUtils.logWithLevel("CLogic", Log.INFO, "connted jmp to m");
            BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.jmptomarker");
        }
        // When location use is agreed, the listener is added, the old location is cleared and
        // locating starts before ConnectedFullTask is launched. The return keeps
        // ConnectedLightTask from also starting.
        if (MapAgreementUtils.isLocationAgreed()) {
            GpsLocator.getInstance().addListener(SendLocationTask.getListener());
            SendLocationTask.clearLocation();
            GpsLocator.getInstance().startLocation(AppContext2.getContext());
            new Thread(new ConnectedFullTask(), "handleTConnected-thread" + System.currentTimeMillis()).start();
            return;
        }
        new Thread(new ConnectedLightTask(), "handleTConnected-thread" + System.currentTimeMillis()).start();
    }

    /**
     * True only when three checks pass in order: Wi-Fi is CONNECTED, a ServerTimeRequest keyed by
     * the current millisecond time returns that same keyword, and the current SSID equals ssid. A
     * missing reply or a different keyword counts as offline.
     */
    public static boolean isOnlineWithSsid(String ssid) {
        boolean onlineWithSsid = false;
        NetworkInfo info = ConnectivityHelper.getInstance().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            String keyword = System.currentTimeMillis() + "";
            ServerTimeResponse data = new ServerTimeRequest(keyword).sendRequest();
            if (!(data == null || !keyword.equals(data.getKeyword()))) {
                String currentSsid = WifiAdmin.getInstance().getCurrentSsid();
                if (!(TextUtils.isEmpty(currentSsid) || !currentSsid.equals(ssid))) {
                    onlineWithSsid = true;
                }
            }
        }
        return onlineWithSsid;
    }

    /**
     * Succeeds only when AuthInfoManager finds a fresh, parseable auth entry for ssid and ip and
     * CaRecord then parses the full stored record. getRecord runs after getAuthInfo, so it reads
     * the record with its refreshed time field. removeStaleRecord runs on both branches once an
     * entry was found.
     */
    public static boolean authenticateHistory(String ssid, String ip) {
        boolean authenticateHistory = false;
        AuthResult authInfo = AuthInfoManager.getAuthInfo(ssid, ip);
        if (authInfo == null) {
            WifiUtils.logWithLevel("CLogic", Log.INFO, "a t no his");
        } else {
            WifiUtils.logWithLevel("CLogic", Log.INFO, "a t has his");
            if (CaRecord.getInstance().parse(AuthInfoManager.getRecord(ssid))) {
                // A restored session gets a fresh transaction id and its auth status set to
                // AuthStatus.TWO.
                CaRecord.getInstance().setTransactionId(SerialNumberUtils.generateSerialNo());
                CaRecord.getInstance().setAuthStatus(AuthStatus.TWO.getValue());
                AuthInfoManager.removeStaleRecord();
                authenticateHistory = true;
            } else {
                AuthInfoManager.removeStaleRecord();
            }
        }
        return authenticateHistory;
    }

    /**
     * A one-shot check. If WifiPrefs reports started, the flag is cleared before the throw, so an
     * immediate second call returns normally.
     */
    public static void ensureNotBlocked() throws SessionExpiredException {
        WifiUtils.logWithLevel("CLogic", Log.INFO, "abck v:" + WifiPrefs.isStarted());
        if (WifiPrefs.isStarted()) {
            WifiPrefs.setStarted(false);
            throw new SessionExpiredException();
        }
    }

    /**
     * Returns early when CaRecord holds no AuthResult or AuthManager has no handler for its code.
     */
    public static void logout() {
        WifiUtils.logWithLevel("CLogic", Log.INFO, "logout begin");
        AuthResult authInfo = CaRecord.getInstance().getAuthResult();
        if (authInfo == null) {
            WifiUtils.logWithLevel("CLogic", Log.ERROR, "logout ainfo null");
            return;
        }
        AuthHandler<AuthResult> ba = AuthManager.getInstance().getHandler(authInfo.getCode());
        if (ba == null) {
            WifiUtils.logWithLevel("CLogic", Log.ERROR, "logout ba null");
            return;
        }
        try {
            ba.logout(authInfo);
            int i = 0;
            // With TelecomAuth's pollInterval of 40, this is at most 40 one-second sleeps on the
            // calling thread.
            int loState = ba.getPollInterval();
            // Wait up to the poll interval, one second per step, for the logout result
            while (!ba.hasLoginState() && i < loState) {
                Thread.sleep(1000);
                i++;
            }
            // When the handler does not report logged in after the wait, the current CaRecord is
            // saved under its SSID.
            if (!ba.isLoggedIn()) {
                WifiUtils.logWithLevel("CLogic", Log.INFO, "logout s if");
                AuthInfoManager.saveRecord(CaRecord.getInstance().getSsid(), CaRecord.getInstance().serialize());
            }
        } catch (Exception ex) {
            // An interruption during the sleep or a failure in the handler lands here, and the
            // record is then not saved.
            WifiUtils.logWithLevel("CLogic", Log.ERROR, "logout Exception");
        }
        WifiUtils.logWithLevel("CLogic", Log.INFO, "logout end");
    }

    /**
     * Returns null, not an empty list, when the scan has no open access points. Each priority
     * profile with at least one matching SSID becomes one ConnectionInfo. Type 4 profiles are
     * skipped below API level 18, and type 3 profiles are skipped when no refresh time limit
     * policy exists for their service type.
     */
    public static List<ConnectionInfo> getAvailableNetworks() {
        List<ConnectionInfo> result = new ArrayList();
        WifiAdmin.getInstance();
        List<ScanResult> openNts = WifiAdmin.getOpenAccessPoints();
        List<String> openNtSsid = new ArrayList();
        // Several access points can share one SSID, so each name is kept once.
        for (ScanResult ssid : openNts) {
            if (!openNtSsid.contains(ssid.SSID)) {
                openNtSsid.add(ssid.SSID);
            }
        }
        if (openNtSsid.isEmpty()) {
            return null;
        }
        for (ProfileDetail ssidInfo : PrioritySsidManager.getInstance().getSsidList()) {
            List<String> intersectSsids = intersectSsids(openNtSsid, ssidInfo.getSsidList());
            if (intersectSsids != null && !intersectSsids.isEmpty()) {
                if (4 == ssidInfo.getAuthType() && Build.VERSION.SDK_INT < 18) {
                    WifiUtils.logWithLevel("CLogic", Log.INFO, "ign xr sdk:" + Build.VERSION.SDK_INT);
                } else if (3 != ssidInfo.getAuthType() || RefreshTimeLimitManager.getInstance().getPolicy(ssidInfo.getSerType() + "") != null) {
                    ConnectionInfo info = new ConnectionInfo();
                    // Copies the profile's fields; ssids holds only the matching SSIDs.
                    info.setAuthType(ssidInfo.getAuthType());
                    info.setOp(ssidInfo.getOp());
                    info.setOpResId(ssidInfo.getOpResId());
                    info.setSerType(ssidInfo.getSerType());
                    info.setSsids(intersectSsids);
                    result.add(info);
                } else {
                    WifiUtils.logWithLevel("CLogic", Log.INFO, "ign sertype:" + ssidInfo.getSerType());
                    WifiUtils.logWithLevel("CLogic", Log.INFO, "ign xq no tml");
                }
            }
        }
        return result;
    }
}
