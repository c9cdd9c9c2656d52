/*
 * Checks whether the device has working network access and turns the outcome into a code,
 * collecting log text that is saved through LogTask under "chknet". execute() returns 399002 at
 * once when ConnectivityHelper reports no connection; otherwise it runs checkNetwork().
 * checkNetwork() accepts a GPRS connection as it is. When online on the current SSID, it returns
 * 301001 or 399003 for SSIDs in the PrioritySsidManager list and 0 for any other SSID. When
 * offline, it disables networks, waits 2 s, and then polls the Wi-Fi or mobile data state for up
 * to about 9 more seconds before deciding. The possible results are 0, 301001, 399002 and 399003.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

import com.huawei.cloudwifi.logic.prioritySsid.PrioritySsidManager;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectivityHelper;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;

public final class CheckTask {
    private static CheckTask instance = null;
    /**
     * Cleared at the start of each execute(). Entries are timestamped and '|'-separated.
     */
    private StringBuffer log = new StringBuffer();
    
    private CheckTask() {
    
    }
    
    public static CheckTask getInstance() {
        synchronized (CheckTask.class) {
            if (null == instance) {  
                instance = new CheckTask();
            }
            return instance;
        }
    }
    
    private int checkNetwork() {
    	WifiUtils.logWithLevel("ChkTsk", Log.DEBUG, "chk b");
        int cd = 0;
        // A GPRS connection counts as success before any Wi-Fi check, so no network is touched.
        if (ConnectivityHelper.getInstance().isGprsConnected()) { 
        	WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 2 ok");
            return cd;
        }
        // Being online on an SSID from this list returns a non-zero code below; being online on
        // any other SSID returns 0.
        List<String> existsSsid = PrioritySsidManager.getInstance().getSsidNames();
        String newssid = WifiAdmin.getInstance().getCurrentSsid();
        boolean netOk = ConnectionLogic.isOnlineWithSsid(newssid);
        if (netOk) {  
            if (existsSsid.contains(newssid)) {  
            	WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.2.0 399003");
                // The current IP is passed as a dotted string. A true result gives 301001 and a
                // false one 399003.
                if (ConnectionLogic.authenticateHistory(newssid, WifiUtils.intToIpString(WifiAdmin.getInstance().getIpAddress()))) {  
                    log.append(DateUtils.formatNow()).append("|");
                    log.append("ourself err:" + newssid);
                    cd = 301001;
                } else {  
                    log.append(DateUtils.formatNow()).append("|");
                    log.append("userself err:" + newssid);
                    cd = 399003;
                }
            } else {  
            	WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.2.1 ok");
            }
        } else {  
            // Offline: an open network is handled by disabling open networks only. A non-open one
            // is also disabled as the current network.
            boolean isOpen = WifiAdmin.getInstance().isConnectedToOpenNetwork();
            if (isOpen) {  
            	WifiUtils.logWithLevel("ChkTsk", Log.DEBUG, "chk forget");
                WifiAdmin.getInstance().disableOpenNetworks();
            } else {  
                WifiAdmin.getInstance().disableCurrentNetwork();
                WifiAdmin.getInstance().disableOpenNetworks();
                WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.3.0 ");
            }
            try {  
                // The 2 s sleep lets the connection change before the Wi-Fi NetworkInfo is read.
                Thread.sleep(2000);
                NetworkInfo networkInfo = ConnectivityHelper.getInstance().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // i counts the one-second waits of whichever branch runs below. It is capped at
                // 10, so there are at most 9 waits.
                int i = 1;
                // Wi-Fi is already CONNECTED, so a single online probe decides. A failed probe
                // disables the current network and gives 399002.
                if ((null != networkInfo) && (State.CONNECTED == networkInfo.getState())) {  
                    boolean isOnlines = ConnectionLogic.isOnlineWithSsid(WifiAdmin.getInstance().getCurrentSsid());
                    if (isOnlines) {  
                        WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.1.0 ok ");
                    } else {  
                        WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.1.0 399002");
                        WifiAdmin.getInstance().disableCurrentNetwork();
                        log.append(DateUtils.formatNow()).append("|");
                        log.append("net err:" + WifiAdmin.getInstance().getCurrentSsid());
                        cd = 399002;
                    }
                } else if (null != networkInfo && (State.CONNECTING == networkInfo.getState())) {  
                    // i starts at 1, so there are at most 9 one-second waits, and a state still not
                    // CONNECTED after them means Wi-Fi never connected. A null NetworkInfo also ends the loop early, and the
                    // online probe then decides.
                    while (((null != networkInfo) && (State.CONNECTED != networkInfo.getState()))
                        && (i < 10)) {  
                        i++;
						Thread.sleep(1000);
                        networkInfo = ConnectivityHelper.getInstance().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    }
                    if ((null != networkInfo) && (State.CONNECTED != networkInfo.getState())) {  
                        WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.1.1.0 399002");
                        log.append(DateUtils.formatNow()).append("|");
                        log.append("no net err");
                        cd = 399002;
                    } else {  
                        String sp12 = WifiAdmin.getInstance().getCurrentSsid();
                        if (ConnectionLogic.isOnlineWithSsid(sp12)) {  
                            WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.1.1.1 ok");
                        } else {  
                            WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.1.1.1 399002");
                            WifiAdmin.getInstance().disableCurrentNetwork();
                            log.append(DateUtils.formatNow()).append("|");
                            log.append("net err:" + WifiAdmin.getInstance().getCurrentSsid());
                            cd = 399002;
                        }
                    }
                } else {  
                    // Wi-Fi is neither CONNECTED nor CONNECTING, so the check falls back to mobile
                    // data, and networkInfo now holds the mobile info. getMobileDataState()
                    // chooses the wait: -1 waits while the state is CONNECTING, and any other
                    // value waits while it stays 1.
                    networkInfo = ConnectivityHelper.getInstance().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    int wifiState = ConnectivityHelper.getInstance().getMobileDataState();
                    if (wifiState == -1) {  
                        // wait while the mobile connection is still connecting, until the network becomes available
                        while (true) {  
                            if ((networkInfo == null) || (networkInfo.getState() != State.CONNECTING) || (i >= 10)) {  
                                break;
                            }
                            i++;
							Thread.sleep(1000);
                            networkInfo = ConnectivityHelper.getInstance().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                            // Once any network becomes available during the wait, the online probe
                            // on the current Wi-Fi SSID ends the method. It returns 0 on success;
                            // otherwise it disables the current network and returns 399002.
                            if (NetworkUtil.isNetworkAvailable()) {  
                                boolean isOnlines2 = ConnectionLogic.isOnlineWithSsid(WifiAdmin.getInstance().getCurrentSsid());
                                if (isOnlines2) {  
                                    WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.3.0 ok");
                                    return cd;
                                }
                                WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.3.1 399002");
                                WifiAdmin.getInstance().disableCurrentNetwork();
                                log.append(DateUtils.formatNow()).append("|");
                                log.append("net err:" + WifiAdmin.getInstance().getCurrentSsid());
                                cd = 399002;
                                return cd;
                            }
                        }
                        // i of 10 without CONNECTED means the wait ran out. Otherwise mobile data
                        // must be CONNECTED to succeed.
                        if ((i >= 10) && ((networkInfo == null) || (State.CONNECTED != networkInfo.getState()))) {  
                            WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.2.0 399002");
                            log.append(DateUtils.formatNow()).append("|");
                            log.append("no net err");
                            cd = 399002;
                        } else {  
                            if ((networkInfo != null) && (State.CONNECTED == networkInfo.getState())) {  
                                WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.2.1 ok");
                            } else {  
                                WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.2.1 399002");
                                log.append(DateUtils.formatNow()).append("|");
                                log.append("no net err");
                                cd = 399002;
                            }
                        }
                    } else {  
                        // The loop runs only while the state value stays 1. Any other value skips
                        // it, and the checks below decide from the first read.
                        boolean isConnecting = (networkInfo != null) && (State.CONNECTED == networkInfo.getState());
                        while ((wifiState == 1) && !isConnecting && (i < 10)) {  
                            i++;
							Thread.sleep(1000);
                            networkInfo = ConnectivityHelper.getInstance().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            wifiState = ConnectivityHelper.getInstance().getMobileDataState();
                            isConnecting = (networkInfo != null) && (State.CONNECTED == networkInfo.getState());
                            if (NetworkUtil.isNetworkAvailable()) {  
                                boolean isonline = ConnectionLogic.isOnlineWithSsid(WifiAdmin.getInstance().getCurrentSsid());
                                if (isonline) {  
                                    WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.3.0 ok");
                                    return cd;
                                }
                                WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.3.1 399002");
                                WifiAdmin.getInstance().disableCurrentNetwork();
                                log.append(DateUtils.formatNow()).append("|");
                                log.append("net err:" + WifiAdmin.getInstance().getCurrentSsid());
                                cd = 399002;
                                return cd;
                            }
                        }

                        // Both branches give 399002 unless mobile data is CONNECTED; they differ
                        // only in the log tag.
                        if ((i >= 10) && ((networkInfo == null) || (State.CONNECTED != networkInfo.getState()))) {  
                            WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.2.0 399002");
                            log.append(DateUtils.formatNow()).append("|");
                            log.append("no net err");
                            cd = 399002;
                        } else {  
                            if ((networkInfo != null) && (State.CONNECTED == networkInfo.getState())) {  
                                WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.2.1 ok");
                            } else {  
                                WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk 3.4.2.1 399002");
                                log.append(DateUtils.formatNow()).append("|");
                                log.append("no net err");
                                cd = 399002;
                            }
                        }
                    }
                }

            } catch (InterruptedException e) {  
            	// An interrupt in any of the sleeps ends the check as 399002 and keeps the log
            	// text gathered so far.
            	WifiUtils.logWithLevel("ChkTsk", Log.ERROR, "IEXP");
                WifiUtils.logWithLevel("ChkTsk", Log.INFO, "chk other 399002");
                log.append(DateUtils.formatNow()).append("|");
                log.append("no net err");
                cd = 399002;
            }
        }
        return cd;
    }
    
    /**
     * The log starts with a timestamp and is saved on both paths. "ok" is appended only for 0.
     */
    public int execute() {
    	WifiUtils.logWithLevel("ChkTsk", Log.INFO, "doTask b");
        int cd = 0;
        log.setLength(0);
        log.append(DateUtils.formatNow()).append("|");
        // With no connection at all, checkNetwork() is skipped, so no network is disabled.
        if (!ConnectivityHelper.getInstance().isNetworkConnected()) {  
        	WifiUtils.logWithLevel("ChkTsk", Log.INFO, "doTask e 399002");
            log.append(DateUtils.formatNow()).append("|");
            log.append("no net err");
            LogTask.getInstance().saveLog("chknet", log.toString());
            cd = 399002;
        } else {  
            cd = checkNetwork();
            if (cd == 0) {  
                log.append(DateUtils.formatNow()).append("|");
                log.append("ok");
            }
            LogTask.getInstance().saveLog("chknet", log.toString());
            WifiUtils.logWithLevel("ChkTsk", Log.INFO, "doTask e");
        }
        return cd;
    }
    
}
