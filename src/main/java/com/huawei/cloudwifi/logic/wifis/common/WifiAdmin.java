/*
 * WifiAdmin wraps the system WifiManager to switch Wi-Fi on, join an open network by SSID and
 * report details of the current connection. The connect path runs openWifi, drops the current
 * link, registers netWorkChgReceiver, saves an open configuration (reusing a saved networkId when
 * the SSID is already known) and then blocks in enableNetwork. That wait shares the volatile flags
 * continueRun and timeTimeOut with the broadcast receiver and with a 90-second CountDownTimer
 * built on a separate thread, and it then polls until the network id, connectivity, IP address and
 * link speed all look connected. The scan fields are filled only by startScan, the lock exists
 * only after createWifiLock, and the mWifiInfo snapshot from the constructor is refreshed only by
 * getCurrentRssi.
 */
package com.huawei.cloudwifi.logic.wifis.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.logicImpl.CommonLogic;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;

/**
 * WIFI客户端WiFiAdmin.
 */
public class WifiAdmin {

    /**
     * Tag.
     */
    private static final String TAG = "WifiAdmin";

    /**
     * mWifiManager.
     */
    WifiManager mWifiManager;

    /**
     * mWifiInfo.
     */
    private WifiInfo mWifiInfo;

    /**
     * mWifiList.
     */
    private List mWifiList;

    /**
     * mWifiConfigurations.
     */
    private List mWifiConfigurations;

    /**
     * WifiLock.
     */
    private WifiManager.WifiLock mWifiLock;

    /**
     * countDownTimer.
     */
    volatile CountDownTimer countDownTimer;

    /**
     * continueRun.
     */
    volatile boolean continueRun = false;

    /**
     * timeTimeOut.
     */
    volatile boolean timeTimeOut = false;

    /**
     * wait_wifi_maxTime.
     */
    private static final int WAIT_WIFI_MAX_TIME = 90000;

    /**
     * 间隔.
     */
    private static final int WAIT_WIFI_INTERNAL = 600;

    /**
     * Sleep.
     */
    private static final int THREAD_SLEEP_500 = 500;

    /**
     * Sleep.
     */
    private static final int THREAD_SLEEP_10 = 10;
    /**
     * openWifi waits at most 20 polls of 500 ms for Wi-Fi to come on.
     */
    private static final int OPEN_WIFI_MAX_POLLS = 20;

    /**
     * commLogic.
     */
    CommonLogic commLogic;

    /**
     * Main.
     */
    public WifiAdmin() {
        // The WifiInfo snapshot taken here is what getMacAddress, getBSSID, getIpAddress,
        // getNetWordId and getWifiInfo read, so those getters describe the connection as it was at
        // construction unless getCurrentRssi has refreshed it since.
        mWifiManager = (WifiManager) ContextUtils.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * isWiFiActive.
     * 
     * @return boolean
     */
    public static boolean isWiFiActive() {
        // Returns true at the first network whose type name is exactly "WIFI" and which reports
        // connected; it returns false when the service is missing, when the array is null or when
        // nothing matches. enableNetwork uses it as one of its four connection checks.
        ConnectivityManager cs = (ConnectivityManager) ContextUtils
                .getApplicationContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cs != null) {
            NetworkInfo[] info = cs.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI")
                            && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 网络变化监听器.
     */
    private BroadcastReceiver netWorkChgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            WifiUtils.printWifiLog(WifiAdmin.TAG, "onReceive");

            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)
                        && ConnectivityManager.CONNECTIVITY_ACTION
                                .equals(action)) {
                    // Only a Wi-Fi state of CONNECTED sets continueRun, which ends the first wait
                    // loop in enableNetwork; any other state leaves the flag alone, so the wait
                    // goes on until a later broadcast, the timer or an abort.
                    ConnectivityManager mgr = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = mgr
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo.State state = info.getState();
                    boolean isSuccess = (state == NetworkInfo.State.CONNECTED);

                    WifiUtils.printWifiLog(WifiAdmin.TAG,
                            "netWorkChgReceiver success\uff1a" + isSuccess);

                    if (isSuccess) {
                        continueRun = true;
                        WifiUtils
                                .printWifiLog(WifiAdmin.TAG,
                                        "netWorkChgReceiver continueRun\uff1a"
                                                + continueRun);

                    }

                    Log.e("wzz", "network changed continueRun : "
                            + continueRun);
                    // The current Wi-Fi info is refreshed on every connectivity broadcast, whether
                    // or not the connection succeeded.
                    WifiUtils.getCurrentWifiInfo(context);
                }

                // Wi-Fi being switched off also releases the wait, because no connection can
                // follow; timeTimeOut stays false, so enableNetwork skips the timeout exception
                // and goes on to the SSID check.
                if (!TextUtils.isEmpty(action)
                        && WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    if (!mWifiManager.isWifiEnabled()) {
                        continueRun = true;
                    }
                }
            }
        }
    };

    /**
     * 创建一个 createTimer.
     */
    private void createTimer() {
        WifiUtils.printWifiLog(WifiAdmin.TAG, "createTimer");
        // Any earlier timer is cancelled first, so a repeated connect does not leave two timers
        // writing the shared flags. The new timer is created and started on another thread, so
        // countDownTimer may still be null when this method returns.
        cancelTimer();

        Runnable createTimerRunadle = new Runnable() {

            @Override
            public void run() {
                countDownTimer = new CountDownTimer(WAIT_WIFI_MAX_TIME,
                        WAIT_WIFI_INTERNAL) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // 计算已经等待的间隔数
                        if (commLogic != null && !continueRun) {
                            // Counts the 600 ms intervals already elapsed, for example (90000 -
                            // 87000) / 600 = 5, which is reported as progress 35. Only counts 0 to
                            // 49, the first 30 seconds, are reported, giving values 30 to 79, and
                            // reports stop once continueRun is set or when no CommonLogic was
                            // supplied.
                            long surplusTime = (WAIT_WIFI_MAX_TIME - millisUntilFinished)
                                    / WAIT_WIFI_INTERNAL;
                            Integer surplusTimeInt = (int) surplusTime;
                            if (surplusTime < 50) {
                                commLogic.sendResult(LogicCallBackListener.Status.abortView, 18,
                                        3,
                                        surplusTimeInt + 30, TAG);
                            }
                        }
                        WifiUtils
                                .printWifiLog(
                                        WifiAdmin.TAG,
                                        "createTimer onTick millisUntilFinished :"
                                                + millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        // After 90 seconds both flags are set, so whichever wait loop
                        // enableNetwork is in ends and a ConnectWifiTimeOutException is thrown.
                        continueRun = true;
                        timeTimeOut = true;
                    }

                };
                startTimer();

            }
        };

        MyHandlerThread createTimerThread = new MyHandlerThread(
                "createTimer-thread", createTimerRunadle);
        createTimerThread.start();
    }

    /**
     * 创建一个 startTimer.
     */
    final synchronized void startTimer() {
        WifiUtils.printWifiLog(WifiAdmin.TAG, "startTimer");
        // The timer is not started once an abort has been requested. Being synchronized with
        // cancelTimer, a start cannot interleave with a cancel on the shared field.
        if (countDownTimer != null && !WifiInfoMgr.isAbort()) {
            countDownTimer.start();
            WifiUtils.printWifiLog(WifiAdmin.TAG, "startTimer started");
        }
    }

    /**
     * 创建一个 cancelTimer.
     */
    private synchronized void cancelTimer() {
        WifiUtils.printWifiLog(WifiAdmin.TAG, "cancelTimer");
        // Clearing the field after cancelling means a later startTimer call finds nothing to
        // start.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
            WifiUtils.printWifiLog(WifiAdmin.TAG, "cancelTimer canceled");
        }
    }

    /**
     * 创建一个 connect.
     * 
     * @param ssid
     *            String
     * @param commonLogic
     *            CommonLogic
     */
    public void connect(String ssid, CommonLogic commonLogic)
            throws AbortException, ConnectWifiTimeOutException {

        WifiUtils.printWifiLog(TAG, "connect\uff1a" + ssid);
        this.commLogic = commonLogic;
        // netWorkId keeps 0 only until one of the addNetwork or updateNetwork calls below assigns
        // it.
        int netWorkId = 0;

        // 如果wifi未能打开则返回
        if (!openWifi()) {
            // When Wi-Fi cannot be switched on, the method returns quietly without throwing and
            // before the receiver is registered, so the caller cannot tell this case from success
            // by exceptions alone.
            return;
        }

        // The abort flag is checked before the current connection is dropped, and again after the
        // configuration is saved, so a requested abort stops the attempt between system calls.
        CommonLogic.abortChk();

        mWifiManager.disconnect();

        // 这里填一个 netWorkChgReceiver 监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The receiver is registered before the network is saved and enabled so that no
        // connectivity broadcast is missed. The finally block unregisters it on every exit,
        // including timeouts and aborts thrown from enableNetwork.
        ContextUtils.getApplicationContext().registerReceiver(
                netWorkChgReceiver, intentFilter);

        try {
            WifiConfiguration config = createWifiInfo(ssid);

            WifiConfiguration configuration = getConfigBySsid(ssid);

            // Only a saved entry with networkId greater than 0 is updated in place; no match, or a
            // match with id 0, adds a new entry. Either way the stored configuration becomes an
            // open one with no key management.
            if ((configuration != null) && (configuration.networkId > 0)) {
                // 将新获取到的配置config用查询到的networkId覆盖
                config.networkId = configuration.networkId;
                netWorkId = mWifiManager.updateNetwork(config);
            } else {
                netWorkId = mWifiManager.addNetwork(config);
            }

            CommonLogic.abortChk();

            // Blocks the calling thread until the network is fully connected, an abort is
            // requested, Wi-Fi is switched off or the 90-second timer ends.
            enableNetwork(netWorkId, ssid);
        } finally {
            ContextUtils.getApplicationContext().unregisterReceiver(
                    netWorkChgReceiver);
        }

    }

    /**
     * 断开指定网络.
     * 
     * @param netWorkId
     *            int
     */
    public void disConnectionWifi(int netWorkId) {
        // The network is disabled before disconnecting, so the system does not rejoin it
        // automatically.
        mWifiManager.disableNetwork(netWorkId);
        mWifiManager.disconnect();
    }

    /**
     * 使可以网络可用.
     * 
     * @param netWorkId
     *            int
     * @param targetSsid
     *            String
     */
    private void enableNetwork(int netWorkId, String targetSsid)
            throws AbortException, ConnectWifiTimeOutException {

        WifiUtils.printWifiLog(WifiAdmin.TAG, "enableNetwork begin");

        // continueRun is cleared before the timer and receiver can set it. Clearing timeTimeOut
        // after createTimer is harmless because the new timer cannot finish until 90 seconds
        // later.
        continueRun = false;

        createTimer();
        timeTimeOut = false;

        // Passing true asks the system to connect to this network and disables the other saved
        // networks; forgetTmoduleNetwork later re-enables them.
        mWifiManager.enableNetwork(netWorkId, true);

        try {
            // The first phase busy-waits in 10 ms steps until the receiver, the timer's onFinish
            // or an abort sets continueRun. An interrupt leaves the loop at once and falls through
            // to the checks below.
            while (!continueRun) {
                if (WifiInfoMgr.isAbort()) {
                    continueRun = true;
                    cancelTimer();
                }
                Thread.sleep(THREAD_SLEEP_10);
            }
        } catch (InterruptedException e) {
            WifiUtils.printWifiLog(WifiAdmin.TAG, "enableNetwork error");
        }

        if (WifiInfoMgr.isAbort()) {
            cancelTimer();
        }

        CommonLogic.abortChk();

        // A timeout is reported before the SSID is even looked at, so a late connection after 90
        // seconds still counts as a failure.
        if (timeTimeOut) {
            throw new ConnectWifiTimeOutException();
        }

        String tmpSsid = getSsid();
        WifiUtils.printWifiLog(WifiAdmin.TAG, "enableNetwork tmpSsid:"
                + tmpSsid);

        // getSsid strips quotes, so it compares directly with the plain target. If another
        // network, or none, is current (for example after Wi-Fi was switched off), the method
        // skips the checks and returns normally without an exception.
        if (targetSsid.equals(tmpSsid)) {

            WifiUtils.printWifiLog(WifiAdmin.TAG, "enableNetwork chking!");

            int currentNetWorkId = mWifiManager.getConnectionInfo()
                    .getNetworkId();
            boolean isWifiConnected = WifiAdmin.isWiFiActive();
            int ipAddress = mWifiManager.getConnectionInfo().getIpAddress();
            int linkSpeed = mWifiManager.getConnectionInfo().getLinkSpeed();

            WifiUtils.printWifiLog(WifiAdmin.TAG, "enableNetwork netWorkId:"
                    + netWorkId);
            WifiUtils.printWifiLog(WifiAdmin.TAG,
                    "enableNetwork currentNetWorkId:" + currentNetWorkId);
            WifiUtils.printWifiLog(WifiAdmin.TAG,
                    "enableNetwork isWifiConnected:" + isWifiConnected);
            WifiUtils.printWifiLog(WifiAdmin.TAG, "enableNetwork ipAddress:"
                    + ipAddress);
            WifiUtils.printWifiLog(WifiAdmin.TAG, "enableNetwork linkSpeed:"
                    + linkSpeed);

            // The second phase polls until the current network id equals the enabled one, Wi-Fi is
            // reported connected, the IP address is non-zero and the link speed is positive. The
            // timer is still running from the first phase, so timeTimeOut can end this loop; an
            // abort or an interrupt can also end it.
            while ((netWorkId != currentNetWorkId) || (!isWifiConnected)
                    || (ipAddress == 0) || (linkSpeed <= 0)) {
                try {
                    if (WifiInfoMgr.isAbort()) {
                        cancelTimer();
                    }
                    CommonLogic.abortChk();
                    if (timeTimeOut) {
                        throw new ConnectWifiTimeOutException();
                    }

                    WifiUtils
                            .printWifiLog(WifiAdmin.TAG,
                                    "while netWorkId-----------------------------------------------");
                    WifiUtils.printWifiLog(WifiAdmin.TAG, "while netWorkId:"
                            + netWorkId);
                    currentNetWorkId = mWifiManager.getConnectionInfo()
                            .getNetworkId();

                    Thread.sleep(THREAD_SLEEP_10);

                    isWifiConnected = WifiAdmin.isWiFiActive();
                    ipAddress = mWifiManager.getConnectionInfo().getIpAddress();
                    linkSpeed = mWifiManager.getConnectionInfo().getLinkSpeed();

                    WifiUtils.printWifiLog(WifiAdmin.TAG,
                            "while currentNetWorkId:" + currentNetWorkId);
                    WifiUtils.printWifiLog(WifiAdmin.TAG,
                            "while isWifiConnected:" + isWifiConnected);
                    WifiUtils.printWifiLog(WifiAdmin.TAG, "while ipAddress:"
                            + ipAddress);
                    WifiUtils.printWifiLog(WifiAdmin.TAG, "while linkSpeed:"
                            + linkSpeed);

                } catch (InterruptedException e) {
                    WifiUtils.printWifiLog(WifiAdmin.TAG, "enableNetwork error");
                    break;
                }
            }

        } // end if

        // Normal exits cancel the timer here, which stops onTick from sending further progress
        // once the connection is confirmed.
        cancelTimer();
        WifiUtils.printWifiLog(WifiAdmin.TAG, "enableNetwork end");
    }

    /**
     * 创建一个 convertToQuotedString.
     * 
     * @param string
     *            String
     * @return String
     */
    private static String convertToQuotedString(String string) {
        // WifiConfiguration.SSID expects a plain-text SSID wrapped in double quotes, which is also
        // the form getConfigBySsid compares against.
        return "\"" + string + "\"";
    }

    /**
     * 根据ssid在配置网络中查找出对应的WifiConfiguration.
     * 
     * @param ssid
     *            String
     * @return WifiConfiguration
     */
    private WifiConfiguration getConfigBySsid(String ssid) {
        String quotedSsid = convertToQuotedString(ssid);
        List<WifiConfiguration> configuredNetworks = mWifiManager
                .getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        }
        for (WifiConfiguration config : configuredNetworks) {
            // The comparison uses the quoted form, and the first saved entry with that SSID wins
            // when several exist.
            if (quotedSsid.equals(config.SSID)) {
                return config;
            }
        }
        // 如果查找不到一样的ssid,则返回null
        return null;
    }

    /**
     * 创建一个 createWifiInfo.
     * 
     * @param ssid
     *            String
     * @return WifiConfiguration
     */
    private WifiConfiguration createWifiInfo(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = convertToQuotedString(ssid);
        // Setting only KeyMgmt.NONE makes this an open network; no password or key fields are
        // filled in.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return config;
    }

    /**
     * 创建一个 forgetTmoduleNetwork.
     */
    public void forgetTmoduleNetwork() {
        // The method acts only when the current SSID is one of WifiInfoMgr's access points. It
        // forgets that network through WifiUtils, then enables every saved network with
        // attemptConnect false, undoing the disabling done by enableNetwork(id, true) without
        // forcing a connection.
        String currentSsid = getSsid();
        WifiUtils.printWifiLog(TAG, "forgetTmoduleNetwork currentSsid:"
                + currentSsid);
        if (WifiInfoMgr.getAccessPoints().contains(currentSsid)) {
            WifiUtils.printWifiLog(TAG, "forgetTmoduleNetwork forget");
            WifiUtils.forgetNetworkByNetwrokId(-1);
            List<WifiConfiguration> wifilist = mWifiManager
                    .getConfiguredNetworks();
            int netWorkId = 0;
            if (wifilist != null) {
                for (WifiConfiguration config : wifilist) {
                    netWorkId = config.networkId;
                    mWifiManager.enableNetwork(netWorkId, false);
                }
            }
        }

    }

    /**
     * 断开当前wifi连接.
     */
    public void disConnectCurrentWifi() {
        mWifiManager.disconnect();
    }

    /**
     * 0打开wifi.
     * 
     * @return boolean
     */
    public boolean openWifi() {

        // The wait is bounded by OPEN_WIFI_MAX_POLLS; the post-increment means at most 20 sleeps
        // of 500 ms before the loop gives up.
        boolean isWifiEnabled = true;

        // This returns true at once if Wi-Fi is already on, and false when setWifiEnabled
        // refuses the request or Wi-Fi does not come on.
        if (!mWifiManager.isWifiEnabled()) {

            if (mWifiManager.setWifiEnabled(true)) {

                WifiUtils.printWifiLog(WifiAdmin.TAG,
                        "openWifi setWifiEnabled begin");

                // The loop polls every 500 ms until the state reaches ENABLED or UNKNOWN, the
                // attempt is aborted or about 10 seconds pass. Interrupts do not stop the wait.
                int polls = 0;
                while ((mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
                        && (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_UNKNOWN)
                        && !WifiInfoMgr.isAbort() && polls++ < OPEN_WIFI_MAX_POLLS) {
                    try {
                        Thread.sleep(THREAD_SLEEP_500);
                    } catch (InterruptedException e) {
                        WifiUtils.printWifiLog(WifiAdmin.TAG, "openWifi error");
                    }
                }
                // The result is read again after the loop, so a wait that ended on timeout or
                // abort reports the real state; a radio still enabling gives false.
                isWifiEnabled = mWifiManager.isWifiEnabled();
                WifiUtils.printWifiLog(WifiAdmin.TAG,
                        "openWifi setWifiEnabled end");
            } else {
                isWifiEnabled = false;
            }
        }
        return isWifiEnabled;
    }

    /**
     * 3.关闭wifi.
     */
    public void closeWifi() {
        // Does nothing when Wi-Fi is already off, and it does not wait for the radio to turn off.
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 4.检查wifi状态.
     * 
     * @return int
     */
    public int checkState() {
        return mWifiManager.getWifiState();
    }

    /**
     * 5.锁定wifiLock.
     */
    public void acquireWifiLock() {
        // createWifiLock must be called first, because mWifiLock is null until then.
        mWifiLock.acquire();
    }

    /**
     * 6.解锁wifiLock.
     */
    public void releaseWifiLock() {
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * 7.创建一个wifiLock.
     */
    public void createWifiLock() {
        // Each call replaces the field, so a lock created earlier is no longer reachable by
        // releaseWifiLock.
        mWifiLock = mWifiManager.createWifiLock("test");
    }

    /**
     * 8.得到配置好的网络.
     */
    public List getConfiguration() {
        return mWifiConfigurations;
    }

    /**
     * 9.指定配置好的网络进行连接.
     * 
     * @param index
     *            int
     */
    public void connetionConfiguration(int index) {
        // mWifiConfigurations is filled only by startScan, so that method must run before this
        // one; an index past the end is silently ignored.
        if (index >= mWifiConfigurations.size()) {
            return;
        }
        // 连接配置好的指定ID的网络
        mWifiManager.enableNetwork(
                ((WifiConfiguration) mWifiConfigurations.get(index)).networkId, true);
    }

    /**
     * 10.开始扫描网络.
     */
    public void startScan() {
        // startScan only requests a scan, so the results read right after it are whatever the
        // system already holds, not necessarily from this request.
        mWifiManager.startScan();
        // 得到扫描结果
        mWifiList = mWifiManager.getScanResults();
        // 得到配置好的网络连接
        mWifiConfigurations = mWifiManager.getConfiguredNetworks();
    }

    /**
     * 11.得到网络列表.
     */
    public List getWifiList() {
        return mWifiList;
    }

    /**
     * 12.查看扫描结果.
     * 
     * @return StringBuffer
     */
    public StringBuffer lookUpScan() {
        StringBuffer sb = new StringBuffer();
        // Needs startScan to have filled mWifiList; entries are numbered from 1, so the first is
        // labelled Index_1.
        for (int i = 0; i < mWifiList.size(); i++) {
            sb.append("Index_" + (i + 1) + ":");
            // 将ScanResult信息转换成一个字符串包
            // 其中把包括：BSSID、SSID、capabilities、frequency、level
            sb.append((mWifiList.get(i)).toString()).append("\n");
        }
        return sb;
    }

    /**
     * 13.得到MAC地址.
     * 
     * @return MacAddress
     */
    public String getMacAddress() {
        // Reads the snapshot taken in the constructor or by the latest getCurrentRssi call,
        // returning the text "NULL" when no snapshot exists.
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.getMacAddress();
    }

    /**
     * 14.得到接入点的BSSID.
     * 
     * @return BSSID
     */
    public String getBSSID() {
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.getBSSID();
    }

    /**
     * 15.得到IP地址.
     * 
     * @return int
     */
    public int getIpAddress() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getIpAddress();
    }

    /**
     * 16.得到连接的ID.
     * 
     * @return NetWordId
     */
    public int getNetWordId() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getNetworkId();
    }

    /**
     * 17.得到连接SSID.
     * 
     * @return SSID
     */
    public String getSsid() {

        // Unlike the snapshot getters, this reads live connection info on each call. It returns
        // the text "NULL" when there is no info or the SSID is empty, and removes every double
        // quote, so "\"Cafe\"" becomes Cafe.
        WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
        if (wifiinfo == null) {
            return "NULL";
        }

        if (TextUtils.isEmpty(wifiinfo.getSSID())) {
            return "NULL";
        }
        return wifiinfo.getSSID().replace("\"", "");
    }

    /**
     * 18.得到连接信息.
     * 
     * @return WifiInfo
     */
    public String getWifiInfo() {
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.toString();
    }

    /**
     * 19.添加一个网络并连接.
     * 
     * @param wcg
     *            WifiConfiguration
     */
    public void addNetWork(WifiConfiguration wcg) {
        // Saves the configuration and connects to it straight away, disabling the other saved
        // networks in the same call.
        int wcgID = mWifiManager.addNetwork(wcg);
        mWifiManager.enableNetwork(wcgID, true);
    }

    /**
     * 获取当前的ip（返回int型数据）.
     * 
     * @return int
     */
    public int getCurrentIp() {
        // Reads live connection info each time and returns 0 when none is available, the same
        // value used for no address.
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null) {
            return 0;
        }
        return info.getIpAddress();
    }

    /**
     * 获得当前连接的信号强度.
     * 
     * @return int
     */
    public int getCurrentRssi() {
        // Refreshing the shared snapshot here also changes what the MAC, BSSID, IP, network-id and
        // info getters return afterwards.
        mWifiInfo = mWifiManager.getConnectionInfo(); // 更新wifi信息

        return mWifiInfo.getRssi();
    }

    /**
     * isWifiEnable.
     * 
     * @return boolean
     */
    public boolean isWifiEnable() {
        return mWifiManager.isWifiEnabled();
    }

}
