/*
 * Drives the connection flow to listed Wi-Fi access points and keeps a UI listener informed of
 * each stage. connectToWifi joins the network through WifiAdmin, logs in through a BaseAuthor
 * chosen for the account, opens a billing session with a TrafficPriceRequest and then starts
 * TService timing; failures call logout or forget the network and clear state in WifiInfoMgr.
 * Every sendResult overload pushes a WifiCallBackData to the listener and remembers the same
 * values in callBackData, so initView can replay the last progress screen. Static helpers run on
 * their own threads: uploadErrLog re-sends billing records saved by creatErrLog, and
 * sendLocatonBussinessFlow waits for one location fix to upload. updateAccessPoint refreshes the
 * stored access point list unless a complete cached list was saved the same calendar day.
 */
package com.huawei.cloudwifi.logic.wifis.logicImpl;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.ScanResultComparatorByLevel;
import com.huawei.cloudwifi.been.WifiAccount;
import com.huawei.cloudwifi.been.WifiCallBackData;
import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.logic.wifis.authorImp.AuthorUtils;
import com.huawei.cloudwifi.logic.wifis.authorImp.BaseAuthor;
import com.huawei.cloudwifi.logic.wifis.common.AbortException;
import com.huawei.cloudwifi.logic.wifis.common.ConnectWifiTimeOutException;
import com.huawei.cloudwifi.logic.wifis.common.ExitException;
import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener;
import com.huawei.cloudwifi.logic.wifis.common.MyHandlerThread;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.common.WifiDisableException;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.logic.wifis.request.getaplist.GetAplistRequest;
import com.huawei.cloudwifi.logic.wifis.request.getaplist.GetAplistResult;
import com.huawei.cloudwifi.logic.wifis.request.ping.PingRequest;
import com.huawei.cloudwifi.logic.wifis.request.ping.PintResult;
import com.huawei.cloudwifi.logic.wifis.request.sendLocation.SendLocationRequest;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceParams;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceRequest;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceResult;
import com.huawei.cloudwifi.service.TService;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.SeqUtils;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.cloudwifi.util.gps.LocationNotify;
import com.huawei.cloudwifi.util.gps.MyLocationUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CommonLogic {

    private static final String TAG = "CommonLogic";
    /**
     * Receives every sendResult callback; while it is null, sendResult sends nothing and does not
     * update callBackData either.
     */
    private LogicCallBackListener listener;
    /**
     * Written by the location callback and read by the worker thread in sendLocatonBussinessFlow,
     * so volatile makes a new fix visible across threads; null means no fix has arrived yet.
     */
    static volatile GPS gpsInfo;

    /**
     * Poll interval for the location wait and for the logout wait.
     */
    public static final int THREAD_SLEEP_500 = 500;
    /** The location wait gives up after 60 polls of 500 ms, about 30 seconds. */
    private static final int GPS_WAIT_MAX_POLLS = 60;
    /**
     * Interval between login status checks in author.
     */
    public static final int THREAD_SLEEP_1000 = 1000;
    public static final int NUM2 = 2;

    /**
     * Replaced by each author call with the author for the account being connected; asyncLogout
     * logs out through this same instance.
     */
    BaseAuthor baseAuthor;
    /**
     * Fetched once per instance from the application context and used for scan results, connection
     * info and starting scans.
     */
    private WifiManager mWifiManager = (WifiManager) ContextUtils.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    /**
     * Last state sent to the listener, kept so initView can restore the progress screen; it only
     * changes while a listener is set.
     */
    private WifiCallBackData callBackData;

    /**
     * Consumes a pending abort: the flag is reset before throwing, so one abort request stops the
     * flow at one check and later checks pass.
     */
    public static void abortChk() throws AbortException {
        WifiUtils.printWifiLog(TAG, "abortChk value:" + WifiInfoMgr.isAbort());
        if (WifiInfoMgr.isAbort()) {
            WifiInfoMgr.setAbort(false);
            throw new AbortException();
        }
    }

    /**
     * Shared by every run of sendLocatonBussinessFlow; it only stores each delivered fix into
     * gpsInfo.
     */
    static LocationNotify locationNotify = new LocationNotify() {
        @Override
        public void onReceiveLocation(GPS gpsInfo) {
            WifiUtils.printLog(TAG, "onReceiveLocation ok");
            CommonLogic.gpsInfo = gpsInfo;
        }
    };

    public static void uploadErrLog() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Iterates the app's private files; only names starting with err_, which is
                    // how creatErrLog names its records, are re-sent.
                    for (String fileName : ContextUtils.getApplicationContext().fileList()) {
                        if (fileName.startsWith("err_")) {
                            WifiUtils.printWifiLog(TAG, "异常日志文件：" + fileName);
                            TrafficPriceParams errRecord = WifiInfoMgr.getErrRecord(fileName);
                            if (errRecord != null) {
                                // The stored record is sent again unchanged; when the server
                                // answers, its account data refreshes the cached account and the
                                // service-time broadcast.
                                TrafficPriceResult trafficPriceResult = (TrafficPriceResult) new TrafficPriceRequest(
                                        errRecord).request();
                                if (trafficPriceResult != null) {
                                    if (trafficPriceResult.getBaseAccount() != null) {
                                        AccountInfoManager.setBaseAccount(trafficPriceResult.getBaseAccount());
                                        AccountInfoManager.sendBroadcastServiceTime(
                                                ContextUtils.getApplicationContext(),
                                                trafficPriceResult.getBaseAccount());
                                    }
                                    WifiUtils.printWifiLog(TAG, "删除日志文件：" + fileName);
                                    // The file is deleted only after a non-null result, so a
                                    // failed send keeps it for a later upload run.
                                    WifiInfoMgr.deleteFile(fileName);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the loop, leaving the remaining err_ files in place for a
                    // later run.
                    WifiUtils.printWifiLog(TAG, "uploadErrLog record err");
                }
                // Placed after the try, so the uploading flag is cleared whether the worker
                // finished or failed.
                WifiInfoMgr.setIsUploading(false);
            }
        }.start();
    }

    /**
     * Starts the location service and uploads the first fix from a background thread; the method
     * itself returns at once.
     */
    public static void sendLocatonBussinessFlow() {
        WifiUtils.printWifiLog(TAG, "sendLocatonBussinessFlow begin");
        MyLocationUtils.getInstance().registeLocationNotify(locationNotify);
        // Cleared after registering and before the service starts, so a fix left from an earlier
        // run is never uploaded while a new one is still kept.
        gpsInfo = null;
        MyLocationUtils.getInstance().startLocationService(ContextUtils.getApplicationContext());
        new Thread() {
            @Override
            public void run() {
                try {
                    // wait until the location callback delivers a fix, or about 30 seconds
                    GPS gps;
                    int polls = 0;
                    while ((gps = gpsInfo) == null && polls++ < GPS_WAIT_MAX_POLLS) {
                        try {
                            // An interrupt ends the wait; otherwise polling continues every 500 ms
                            // until the callback sets gpsInfo or the polls run out.
                            Thread.sleep(THREAD_SLEEP_500);
                        } catch (InterruptedException e) {
                            WifiUtils.printWifiLog(TAG, "getGpsInfo error");
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    // Nothing is sent when the wait runs out or is interrupted without a fix.
                    if (gps != null) {
                        new SendLocationRequest(gps).request();
                    }
                    WifiUtils.printWifiLog(TAG, "sendLocatonBussinessFlow end");
                } catch (Exception e) {
                    WifiUtils.printWifiLog(TAG, "sendLocatonBussinessFlow err");
                }
                // Outside the try so the notify is unregistered whether the upload succeeded,
                // failed or never ran.
                MyLocationUtils.getInstance().unRegisteLocationNotify(locationNotify);
            }
        }.start();
    }

    /**
     * Logs out the author chosen by the latest author call on its own handler thread, so the
     * caller does not wait for the logout.
     */
    private void asyncLogout() {
        MyHandlerThread thread = new MyHandlerThread("asyncLogout-thread", new Runnable() {

            @Override
            public void run() {
                baseAuthor.logout();
            }
        });
        thread.start();
    }

    /**
     * Logs in with the author for this account and returns whether login succeeded. isLoginSuccess
     * is read as tri-state: null while pending, then true or false. count rises before the timeout
     * check, so with a getLoginTimeOut of 5 the loop sleeps 4 times, about 4 seconds, before
     * giving up; a timeout of 1 or less means no wait at all.
     */
    private boolean author(WifiAccount wifiInfo) {
        int threadSleepTime = THREAD_SLEEP_1000;
        WifiUtils.printWifiLog(TAG, "author begin");
        boolean result;
        baseAuthor = AuthorUtils.getInstance()
                .getAuthor(wifiInfo);
        if (baseAuthor != null) {
            baseAuthor.login(wifiInfo);
            Boolean isLogin = baseAuthor.isLoginSuccess();
            int loginTimeOut = baseAuthor.getLoginTimeOut();
            int count = 0;
            int i = 0;
            while (isLogin == null) {
                count++;
                if (count >= loginTimeOut) {
                    break;
                }
                try {
                    Thread.sleep(threadSleepTime);
                    i++;
                    // Progress is reported only for the first nine polls, moving process from 81
                    // to 89; later polls send nothing.
                    if (i < 10) {
                        sendResult(LogicCallBackListener.Status.connecting,
                                35, 4, 80+i, "CommonLogic16");
                    }
                    isLogin = baseAuthor.isLoginSuccess();
                    WifiUtils.printWifiLog(TAG, "author isLogin："
                            + isLogin);
                } catch (java.lang.InterruptedException e) {
                    // An interrupt is only logged; count still rises on the next pass, so the loop
                    // stays bounded.
                    WifiUtils.printWifiLog(TAG, "author error");
                }
            }
            // Still pending after the timeout: a ping whose keyword comes back counts as logged
            // in, otherwise the pending login is ended in the background and the result is false.
            if (isLogin == null) {
                if (isNetWorkOk()) {
                    WifiUtils.printWifiLog(TAG, "author isNetWorkOk");
                    isLogin = true;
                } else {
                    WifiUtils.printWifiLog(TAG, "author asyncLogout");
                    asyncLogout();
                    isLogin = false;
                }
            }
            // isLogin is non-null by this point, so unboxing it cannot fail.
            result = isLogin;
            WifiUtils.printWifiLog(TAG, "author result:" + isLogin);
        } else {
            WifiUtils.printWifiLog(TAG, "author baseAuthor is null");
            result = false;
        }
        return result;
    }

    /**
     * Runs the full connect flow for one account on the calling thread and returns true once the
     * billing session is open. isffective only decides whether failure toasts are sent; sidlist
     * goes into the first billing request. Wi-Fi found off at any of the three checks throws
     * WifiDisableException, a pending abort throws AbortException, and server codes that end the
     * flow throw ExitException.
     */
    public boolean connectToWifi(WifiAccount wifiAccount, boolean isffective, List sidlist)
            throws AbortException, ExitException, WifiDisableException {
        WifiAdmin tmpWifiAdmin = new WifiAdmin();
        sendResult(LogicCallBackListener.Status.abortView, 18,
                3, 30, "CommonLogic9");
        if (!tmpWifiAdmin.isWifiEnable()) {
            throw new WifiDisableException();
        }
        abortChk();
        try {
            tmpWifiAdmin.connect(wifiAccount
                    .getSsid(), this);
        } catch (ConnectWifiTimeOutException e) {
            // A connect timeout is an ordinary failure: it returns false without the forget and
            // clear steps used by the later failures.
            WifiUtils.printLog(TAG, "connect wifi timeout!");

            return false;
        }

        if (!tmpWifiAdmin.isWifiEnable()) {
            throw new WifiDisableException();
        }
        abortChk();
        // The device may have ended up on another network; that case forgets the module's network
        // and clears the other stored state.
        if (!wifiAccount.getSsid()
                .equals(tmpWifiAdmin.getSsid())) {
            if (isffective) {
                sendResult(36,
                        LogicCallBackListener.Status.connectView, 10,
                        "CommonLogic10");
            }
            tmpWifiAdmin.forgetTmoduleNetwork();
            WifiInfoMgr.clearOther();
            return false;
        }
        sendResult(LogicCallBackListener.Status.connecting, 35,
                4, 80, "CommonLogic11");
        WifiUtils.printWifiLog(TAG, wifiAccount.getSsid() + " 已连接");
        // Login blocks here for up to the author's login timeout before the flow goes on.
        boolean result = author(wifiAccount);
        if (!tmpWifiAdmin.isWifiEnable()) {
            throw new WifiDisableException();
        }
        if (!result) {
            if (isffective) {
                sendResult(34,
                        LogicCallBackListener.Status.connectView, 10,
                        "CommonLogic12");
            }
            tmpWifiAdmin.forgetTmoduleNetwork();
            WifiInfoMgr.clearOther();
            return false;
        }
        // Connection state is saved and the connected view sent before billing starts; a billing
        // failure below then calls logout and clearOther.
        WifiInfoMgr.setConnectUserIp(tmpWifiAdmin.getCurrentIp());
        WifiInfoMgr.clearRequestTime();
        WifiInfoMgr.saveCurrentSsid(wifiAccount.getSsid());
        WifiInfoMgr.saveConnected(true);
        WifiInfoMgr.setIsConnecting(false);
        WifiInfoMgr.saveWifiInfo(wifiAccount);
        sendResult(LogicCallBackListener.Status.connectedView, 11, "CommonLogic13");
        // The opening record carries a freshly generated tid and no sid; the sid from the server's
        // result is stored below for later records.
        TrafficPriceParams requestParams = creatFirstTrafficPriceParams(
                wifiAccount.getSsid(), wifiAccount);
        requestParams.addWifiBaseAccount(sidlist, wifiAccount
                .getSsid());
        TrafficPriceRequest trafficPriceRequest = new TrafficPriceRequest(
                requestParams);

        TrafficPriceResult trafficPriceResult = (TrafficPriceResult) trafficPriceRequest.request();
        // No response at all: logs out and calls clearOther only, while the failure branch below
        // also calls clear.
        if (trafficPriceResult == null) {
            if (isffective) {
                sendResult(27,
                        LogicCallBackListener.Status.connectView, 10,
                        "CommonLogic14");
            }
            logout();
            WifiInfoMgr.clearOther();
            return false;
        }
        if (!trafficPriceResult.isSuccess()) {
            logout();
            WifiInfoMgr.clearOther();
            WifiInfoMgr.clear();
            // Each listed code ends the whole flow with its own ExitException number; going by the
            // logged text, 303004 and 303005 are the daily and monthly free traffic limits. Any
            // other failure code only sends a toast and returns false.
            if ("303001".equals(trafficPriceResult.getResultCode())) {
                WifiUtils.printWifiLog(TAG,
                        "服务器返回303001 通过异常方式结束流程");
                throw new ExitException(31);
            } else if ("302006".equals(trafficPriceResult.getResultCode())) {
                WifiUtils.printWifiLog(TAG, "服务器返回302006 不支持此手机");
                throw new ExitException(48);
            } else if ("303004".equals(trafficPriceResult.getResultCode())) {
                WifiUtils.printWifiLog(TAG,
                        "303004 您已超过今天免费流量上限，欢迎下次使用");
                throw new ExitException(
                        47);
            } else if ("303005".equals(trafficPriceResult.getResultCode())) {
                WifiUtils.printWifiLog(TAG,
                        "303005 您已超过本月免费流量上限，欢迎下次使用");
                throw new ExitException(
                        49);
            }
            if (isffective) {
                sendResult(26,
                        LogicCallBackListener.Status.connectView, 10,
                        "CommonLogic15");
            }
            return false;
        }
        // On success the account is broadcast, the session sid, time slice and threshold are
        // stored and the sequence updated, and only then do TService timing and the connect
        // broadcast start.
        if (trafficPriceResult.getBaseAccount() != null) {
            AccountInfoManager.sendBroadcastServiceTime(
                    ContextUtils.getApplicationContext(),
                    trafficPriceResult.getBaseAccount());
        }
        WifiInfoMgr.saveTrafficPriceSid(trafficPriceResult.getSid());
        WifiInfoMgr.setCurrentTimeSlice(trafficPriceResult.getTimeSlice());
        WifiInfoMgr.setCurrentThreshold(trafficPriceResult.getThreshold());
        WifiInfoMgr.updateTrafficSeq();
        startRequestTime();
        Intent time_broad = new Intent("broadcast_connect_tserice");
        ContextUtils.getApplicationContext().sendBroadcast(time_broad);
        return true;
    }

    /**
     * Saves the current session as a billing record named err_ plus the sid, for uploadErrLog to
     * send later. Nothing is written when the connection flag is cleared or when no sid has been
     * received yet.
     */
    public void creatErrLog() {
        WifiUtils.printWifiLog(TAG, "creatErrLog 创建异常日志");
        if (!WifiInfoMgr.isConnected()) {
            WifiUtils.printWifiLog(TAG, "连接信息已被清除，不需要再创建异常日志");
            return;
        }
        if (TextUtils.isEmpty(WifiInfoMgr.getTrafficPriceSid())) {
            WifiUtils.printWifiLog(TAG, "会话为开始的情况下，不需要创建异常日志");
            return;
        }
        String logName = "err_" + WifiInfoMgr.getTrafficPriceSid();
        // Built from the stored session through creatTrafficPriceParams; a failed save is only
        // logged.
        TrafficPriceParams errParams = creatTrafficPriceParams(3, 2);
        try {
            WifiInfoMgr.saveErrRecord(errParams, logName);
        } catch (IOException e) {
            WifiUtils.printWifiLog(TAG, "creatErrLog save record err");
        }
    }

    /**
     * Builds the opening billing record: a new tid is generated and saved so that every later
     * record of this session reuses it, and the sequence number comes from getNextTrafficSeq.
     */
    public TrafficPriceParams creatFirstTrafficPriceParams(String ssid,
                                                           WifiAccount account) {
        TrafficPriceParams parms = new TrafficPriceParams();
        parms.setOprType(1);
        parms.setOprSubType(1);
        String tid = SeqUtils.getSeq();
        parms.setTid(tid);
        WifiInfoMgr.saveTid(tid);
        parms.setSn(WifiInfoMgr.getNextTrafficSeq());
        parms.setAid(AccountInfo.getAid());
        parms.setSsid(ssid);
        parms.setWid(account.getWid());
        parms.setWType(account.getWType());
        parms.setTimeLimit(account.getTimeLimit());
        return parms;
    }

    /**
     * Builds a follow-up record from the stored session: the saved tid and sid, the next sequence
     * number, and a duration of request time minus last connect time, for example 125000 minus
     * 5000 giving 120000. It needs the account that connectToWifi saved in WifiInfoMgr.
     */
    public TrafficPriceParams creatTrafficPriceParams(int opType, int opSubType) {
        TrafficPriceParams parms = new TrafficPriceParams();
        parms.setOprType(opType);
        parms.setOprSubType(opSubType);
        String tid = WifiInfoMgr.getTid();
        parms.setTid(tid);
        parms.setSn(WifiInfoMgr.getNextTrafficSeq());
        parms.setAid(AccountInfo.getAid());
        parms.setSid(WifiInfoMgr.getTrafficPriceSid());
        parms.setDuration(WifiInfoMgr.getRequestTime()
                - WifiInfoMgr.getLastConnTime());
        parms.setSsid(WifiInfoMgr.getCurrentSsid());
        WifiAccount account = WifiInfoMgr.getWifiInfo();
        parms.setWid(account.getWid());
        parms.setWType(account.getWType());
        parms.setTimeLimit(account.getTimeLimit());
        return parms;

    }

    /**
     * Returns the listed access points seen in the latest scan; null when the stored list or the
     * scan results are empty, and an empty list when nothing matches.
     */
    public List getEnableAccessPoints() {
        List enableAccessPoints = new ArrayList();
        List<String> accessPoints = WifiInfoMgr.getAccessPoints();
        if (accessPoints == null || accessPoints.isEmpty()) {
            return null;
        }
        List scaneResults = mWifiManager.getScanResults();
        if (scaneResults == null || scaneResults.isEmpty()) {
            return null;
        }
        // Sorts the scan results in place; getTheBestAccessPoint depends on this order by taking
        // the first element.
        Collections.sort(scaneResults, new ScanResultComparatorByLevel());
        Iterator iterator = scaneResults.iterator();
        while (iterator.hasNext()) {
            ScanResult accesss = (ScanResult) iterator.next();
            if (accessPoints.contains(accesss.SSID)) {
                // Drops signals at or below -100 dBm, so a listed SSID at -100 is left out while
                // one at -99 is kept.
                if (accesss.level > -100) {
                    enableAccessPoints.add(accesss);
                }
            }
        }
        return enableAccessPoints;
    }

    /**
     * Returns the best listed access point above -100 dBm, else null. When the device is already
     * on a listed SSID but no match was found, a new scan is started so that later calls can find
     * it.
     */
    public ScanResult getTServiceLevel() {
        ScanResult scanResult = getTheBestAccessPoint();
        if ((scanResult != null) && (scanResult.level > -100)) {
            return scanResult;
        } else {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            String SSID = "";
            if (wifiInfo != null) {
                SSID = wifiInfo.getSSID();
                if (!TextUtils.isEmpty(SSID)) {
                    // getSSID can return the name wrapped in double quotes; removing them lets it
                    // match the entries of the stored list.
                    SSID = SSID.replace("\"", "");
                }
            }
            List<String> accessPoints = WifiInfoMgr.getAccessPoints();
            if (accessPoints != null && accessPoints.contains(SSID))// 连的是t-service wifi
            {
                mWifiManager.startScan();
                return null;
            }
            return null;
        }

    }

    public ScanResult getTheBestAccessPoint() {
        List canUseAccess = getEnableAccessPoints();
        return (canUseAccess == null || canUseAccess.isEmpty()) ? null : (ScanResult) canUseAccess
                .get(0);
    }

    /**
     * Sends the screen that fits the current flow state. The checks run in a fixed order, abort
     * pending, disconnecting, connected, connecting, then idle, so an aborting flow still shows
     * progress while other flags are set. In the abort and connecting branches the last stored
     * progress replaces the default values.
     */
    public void initView() {
        int tipResId;
        int btnResId;
        int process;
        if (WifiInfoMgr.isAbort()) {
            WifiUtils.printWifiLog(TAG, "initView isAbort:true");
            tipResId = 35;
            btnResId = 4;
            process = 80;
            if (callBackData != null) {
                tipResId = callBackData.getTipResId();
                process = callBackData.getProcess();
                btnResId = callBackData.getBtnResId();
            }
            sendResult(LogicCallBackListener.Status.connecting, tipResId,
                    btnResId, process, "CommonLogic1");
        } else if (WifiInfoMgr.isDisConnecting()) {
            WifiUtils.printWifiLog(TAG, "initView isConnecting:true");
            sendResult(LogicCallBackListener.Status.connecting,
                    22, 22, "CommonLogic2");
        } else if (WifiInfoMgr.isConnected()) {
            sendResult(LogicCallBackListener.Status.connectedView,
                    -1, "CommonLogic4");
        } else if (WifiInfoMgr.isConnecting()) {
            WifiUtils.printWifiLog(TAG, "initView isConnecting:true");
            tipResId = 15;
            btnResId = 3;
            process = 60;
            if (callBackData != null) {
                tipResId = callBackData.getTipResId();
                process = callBackData.getProcess();
                btnResId = callBackData.getBtnResId();
            }
            sendResult(LogicCallBackListener.Status.connecting, tipResId,
                    btnResId, process, "CommonLogic3");
        } else {
            if (mWifiManager.isWifiEnabled()) {
                wifiEanableInit();
            } else {
                sendResult(LogicCallBackListener.Status.wifiView, 13, "CommonLogic5");
            }
        }
    }

    /**
     * Pings with the current time in milliseconds as keyword; true only when the response carries
     * back that exact keyword, so a null result or any other keyword counts as no network.
     */
    public boolean isNetWorkOk() {
        String keyword = System.currentTimeMillis() + "";
        PingRequest pingRequest = new PingRequest(
                keyword);
        PintResult pintResult = (PintResult) pingRequest.request();
        return (pintResult != null && keyword.equals(pintResult.getKeyword()));
    }

    /**
     * Uses the context held by FusionField; false when that context is null or there is no active
     * network.
     */
    public boolean isNetworkConnected() {
        Context mContext = FusionField.getmContext();
        if (mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Logs out with the author for the saved account and blocks, polling every 500 ms until
     * isLogoutSuccess is true. An interrupt only logs and keeps polling, an exception ends the
     * wait, and a missing author returns at once.
     */
    public void logout() {
        WifiUtils.printWifiLog(TAG, "logout begin");
        WifiAccount currentAccount = WifiInfoMgr.getWifiInfo();
        BaseAuthor tmpAuthor = AuthorUtils.getInstance().getAuthor(
                currentAccount);
        if (tmpAuthor == null) {
            WifiUtils.printWifiLog(TAG, "logout tmpAuthor is null");
            return;
        }
        try {
            tmpAuthor.logout();
            while (!tmpAuthor.isLogoutSuccess()) {
                try {
                    Thread.sleep(THREAD_SLEEP_500);
                } catch (InterruptedException e) {
                    WifiUtils.printWifiLog(TAG, "logout error");
                }
            }
        } catch (Exception e) {
            WifiUtils.printWifiLog(TAG, "logout Exception");
        }
        WifiUtils.printWifiLog(TAG, "logout end");
    }

    /**
     * Each overload sends a one-shot WifiCallBackData to the listener and copies the same fields
     * into callBackData for initView; -1 marks a field the overload does not set, here the button.
     */
    public void sendResult(int toastResId,
                           LogicCallBackListener.Status connectView, int tipResId, String TestNum) {
        if (listener != null) {
            WifiCallBackData callData = WifiCallBackData.getData(connectView,
                    tipResId, -1, toastResId);
            callData.setTestNum(TestNum);
            callBackData = WifiCallBackData.getData(connectView);
            callBackData.setTipResId(tipResId);
            callBackData.setToastResId(toastResId);
            listener.callback(callData);
        }
    }

    /**
     * Same as the overload above plus a progress value, which callBackData keeps so initView can
     * restore it.
     */
    public void sendResult(int toastResId, LogicCallBackListener.Status status, int tipResId,
                           int process, String TestNum) {
        if (listener != null) {
            WifiCallBackData callData = WifiCallBackData.getData(status,
                    tipResId, -1, toastResId, process);
            callData.setTestNum(TestNum);
            callBackData = WifiCallBackData.getData(status);
            callBackData.setTipResId(tipResId);
            callBackData.setProcess(process);
            callBackData.setToastResId(toastResId);
            listener.callback(callData);
        }

    }

    /**
     * Adds the show-dialog flag to both the sent data and the remembered state.
     */
    public void sendResult(int toastResId, LogicCallBackListener.Status status, int tipResId,
                           boolean isShowDialog, String TestNum) {
        if (listener != null) {
            WifiCallBackData callData = WifiCallBackData.getData(status,
                    tipResId, -1, toastResId);
            callData.setTestNum(TestNum);
            callData.setShowDialog(isShowDialog);
            callBackData = WifiCallBackData.getData(status);
            callBackData.setTipResId(tipResId);
            callBackData.setToastResId(toastResId);
            callBackData.setShowDialog(isShowDialog);
            listener.callback(callData);
        }

    }

    /**
     * Used for progress updates without a toast, which is sent as -1.
     */
    public void sendResult(LogicCallBackListener.Status connecting,
                           int tipResId, int btnResId, int process, String TestNum) {
        if (listener != null) {
            WifiCallBackData callData = WifiCallBackData.getData(connecting,
                    tipResId, btnResId, -1, process);
            callData.setTestNum(TestNum);
            callBackData = WifiCallBackData.getData(connecting);
            callBackData.setTipResId(tipResId);
            callBackData.setBtnResId(btnResId);
            callBackData.setProcess(process);
            listener.callback(callData);
        }

    }

    /**
     * Carries a button but neither a toast nor a progress value.
     */
    public void sendResult(LogicCallBackListener.Status wifiView, int tipResId,
                           int btnResId, String TestNum) {
        if (listener != null) {
            WifiCallBackData callData = WifiCallBackData.getData(wifiView, tipResId, btnResId, -1);
            callData.setTestNum(TestNum);
            callBackData = WifiCallBackData.getData(wifiView);
            callBackData.setTipResId(tipResId);
            callBackData.setBtnResId(btnResId);
            listener.callback(callData);
        }

    }

    /**
     * Sets only the tip; button and toast are sent as -1.
     */
    public void sendResult(LogicCallBackListener.Status status, int tipResId, String TestNum) {
        if (listener != null) {
            WifiCallBackData callData = WifiCallBackData.getData(status, tipResId, -1, -1);
            callData.setTestNum(TestNum);
            callBackData = WifiCallBackData.getData(status);
            callBackData.setTipResId(tipResId);

            listener.callback(callData);
        }

    }

    /**
     * Results sent while no listener is set are dropped, and callBackData is not updated for them.
     */
    public void setListener(LogicCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * Sends TService a start command through startService with the startTime extra; connectToWifi
     * calls this once billing has opened.
     */
    public void startRequestTime() {
        Intent localintent = new Intent(ContextUtils.getApplicationContext(), TService.class);
        localintent.putExtra("startTime", true);
        ContextUtils.getApplicationContext().startService(
                localintent);
    }

    /**
     * Same command to TService with the stopTime extra.
     */
    public void stopRequestTime() {
        Intent localintent = new Intent(ContextUtils.getApplicationContext(), TService.class);
        localintent.putExtra("stopTime", true);
        ContextUtils.getApplicationContext().startService(
                localintent);
    }

    /**
     * Refreshes the stored access point list on a handler thread, skipping the request when a
     * complete cache of date, list and version was saved on the same calendar day.
     */
    public void updateAccessPoint() {
        WifiUtils.printWifiLog(TAG, "updateAccessPoint");
        String date = WifiInfoMgr.getAccessPointsDate();
        if (!TextUtils.isEmpty(date) && WifiInfoMgr.getAccessPoints() != null
                && !TextUtils.isEmpty(WifiInfoMgr.getAccessPoitsVersion())) {
            try {
                // The saved date is read as a millisecond timestamp; both dates are formatted as
                // yyyy-MM-dd in the default time zone, so 23:59 and 00:01 of the next day count as
                // different days.
                Date saveDate = new Date(Long.parseLong(date));
                long curVersion = System.currentTimeMillis();
                Date curDate = new Date(curVersion);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.getDefault());
                LogUtil.printInfoLog(TAG, "saveDate： " + format.format(saveDate)
                        + " curDate: " + format.format(curDate));
                if (format.format(saveDate).equals(format.format(curDate))) {
                    WifiUtils.printWifiLog(TAG,
                            "do not request access points in the same day");
                    return;
                }
            } catch (NumberFormatException e) {
                // A stored date that cannot be parsed is only logged, and the list is requested
                // again.
                WifiUtils.printWifiLog(TAG, "NumberFormatException: " + e
                        .getMessage());
            } catch (Exception e) {
                WifiUtils.printWifiLog(TAG, "Exception: " + e.getMessage());
            }
        }
        LogUtil.printInfoLog(TAG, "have not access points");
        MyHandlerThread thread = new MyHandlerThread("updateAccessPoint-thread",
                new Runnable() {

                    @Override
                    public void run() {
                        // The stored version goes with the request; an empty version means no list
                        // has been cached.
                        String version = WifiInfoMgr.getAccessPoitsVersion();
                        WifiUtils.printWifiLog(TAG, "updateAccessPoint version:"
                                + version);
                        GetAplistRequest getAplistRequest = new GetAplistRequest(
                                version);
                        GetAplistResult getAplistResult = (GetAplistResult) getAplistRequest
                                .request();
                        WifiUtils.printWifiLog(TAG, "updateAccessPoint result:"
                                + getAplistResult);
                        // retry while the result is missing or not a success code
                        int reRequestCount = 1;
                        // reRequestCount starts at 1 and stops at 3, so there are at most two
                        // retries, three requests in all; 000000 and 000001 count as success.
                        while (reRequestCount < 3 && (getAplistResult == null
                                || !("000001".equals(getAplistResult
                                                .getResultCode()) || "000000"
                                                .equals(getAplistResult
                                                        .getResultCode())))) {
                            WifiUtils.printWifiLog(TAG,
                                    "GetAplistRequest 请求重试： "
                                            + reRequestCount);
                            getAplistResult = (GetAplistResult) getAplistRequest
                                    .request();
                            reRequestCount++;
                        }
                        // The list is saved whenever the result has a version, even when the
                        // retries ended on a non-success code.
                        if (getAplistResult != null && !TextUtils.isEmpty(getAplistResult
                                .getVersion())) {
                            WifiInfoMgr
                                    .saveAccessPoints(
                                            getAplistResult,
                                            System.currentTimeMillis());
                            // With no connection, the view follows the refreshed list: connect
                            // when a listed access point above -100 dBm is in range, search
                            // otherwise.
                            if (!WifiInfoMgr.isConnected()) {
                                ScanResult scanResult = getTheBestAccessPoint();
                                if ((scanResult != null)
                                        && (scanResult.level > -100)) {
                                    sendResult(LogicCallBackListener.Status.connectView,
                                            23, "CommonLogic17");
                                } else {
                                    sendResult(LogicCallBackListener.Status.searchView,
                                            24, "CommonLogic18");
                                }
                            }
                        } else if (TextUtils.isEmpty(version)) {
                            // Reached when the request failed and no list was ever cached; a
                            // failed refresh with an older cached list sends nothing.
                            sendResult(LogicCallBackListener.Status.searchView,
                                    24, "CommonLogic19");
                        }
                    }
                });
        thread.start();
    }

    /**
     * Chooses the idle screen while Wi-Fi is on: the connected view if the connection flag is set,
     * else connect or search depending on whether getTheBestAccessPoint finds a listed access
     * point above -100 dBm.
     */
    private void wifiEanableInit() {
        if (WifiInfoMgr.isConnected()) {
            sendResult(LogicCallBackListener.Status.connectedView, -1, "CommonLogic6");
        } else {
            WifiUtils.printWifiLog(TAG, "wifiEanableInit");
            ScanResult scanResult = getTheBestAccessPoint();
            if ((scanResult != null) && (scanResult.level > -100)) {
                sendResult(LogicCallBackListener.Status.connectView, 23, "CommonLogic7");
            } else {
                sendResult(LogicCallBackListener.Status.searchView, 24, "CommonLogic8");
            }
        }
    }
}
