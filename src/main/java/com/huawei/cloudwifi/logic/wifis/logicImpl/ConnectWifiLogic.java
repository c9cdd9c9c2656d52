/*
 * Connects the device to a hotspot using accounts fetched from GetWifiRequest. connect() first
 * checks that some network is up and that the device is not already connected, then starts a
 * MyHandlerThread. The worker claims WifiInfoMgr's connecting flag under a class lock, checks the
 * current Wi-Fi state with continueTWifiBusiness, and then runs connectBussinessFlow.
 * connectBussinessFlow validates the fetched accounts with dealWithWifiResult, may sort the access
 * points, and tries each matching account through CommonLogic.connectToWifi until one succeeds.
 * abort() sets WifiInfoMgr's abort flag, which the flow resets when it starts and when it ends.
 * Progress and outcomes reach the UI through common.sendResult with Status values.
 */
package com.huawei.cloudwifi.logic.wifis.logicImpl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;

import com.huawei.cloudwifi.been.ScanResultComparatorByAplist;
import com.huawei.cloudwifi.been.WifiAccount;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.logic.wifis.common.AbortException;
import com.huawei.cloudwifi.logic.wifis.common.ExitException;
import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener.Status;
import com.huawei.cloudwifi.logic.wifis.common.MyHandlerThread;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.common.WifiDisableException;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.logic.wifis.request.getwifi.GetWifiRequest;
import com.huawei.cloudwifi.logic.wifis.request.getwifi.GetWifiResult;
import com.huawei.cloudwifi.ui.wifis.center.common.WifiResMap;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.ResUtils;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.Collections;
import java.util.List;

public class ConnectWifiLogic {
    private static final String TAG = "ConnectWifiLogic";
    /**
     * CommonLogic provides scanning, connecting, network checks, logout and result reporting;
     * every step of this class goes through it.
     */
    CommonLogic common;

    public ConnectWifiLogic(final CommonLogic common) {
        this.common = common;
    }

    /**
     * 连接热点业务流程
     */
    final void connectBussinessFlow() {
        // 重置中止标志
        WifiInfoMgr.setAbort(false);
        // 清除之前设置的相关信息
        WifiInfoMgr.clear();
        // Created before the try block so the exception handlers can forget the network that was
        // added.
        WifiAdmin wifiAdmin = new WifiAdmin();
        // 获取可用热点
        List<ScanResult> apList = common.getEnableAccessPoints();
        // With no usable access points the flow ends quietly: the state is cleared but no result
        // is sent to the UI.
        if (apList == null || apList.size() == 0) {
            // END.连接失败页面不显示
            WifiInfoMgr.clearOther();
            WifiInfoMgr.setIsConnecting(false);
            return;
        }
        common.sendResult(Status.connecting, 21,
                3, 20, "ConnectWifiLogic2");

        // 获取T热点信息
        GetWifiRequest getWifiRequest = new GetWifiRequest(apList);
        GetWifiResult getWifiResult = (GetWifiResult) getWifiRequest.request();
        List<WifiAccount> wifiList;

        // On false, dealWithWifiResult has already cleared the flags and sent the failure to the
        // UI. On true, the result is non-null and its list is non-empty, so the next line can read
        // it.
        if (!dealWithWifiResult(getWifiResult)) {
            return;
        }
        wifiList = getWifiResult.getWifiList();
        // 显示可用AP页面的连接动画
        common.sendResult(Status.connecting, 21, 3, 30,"ConnectWifiLogic3");
        // 证明排序筛选了
        if (WifiInfoMgr.isAccessPointsSorted()) {
            // Sorting changes which access point, and so which account, is tried first.
            Collections.sort(apList, new ScanResultComparatorByAplist());
        }

        // 是否连接成功
        boolean isConnected = false;
        try {
            int scanListsize = apList.size();

            // The outer loop goes over access points and the inner loop over accounts.
            // connectToWifi is told when the access point is the last one; with 4 access points
            // that is only when u is 3. It stops at the first success.
            for (int u = 0; u < scanListsize; u++) {
                ScanResult accessPoint = apList.get(u);
                for (WifiAccount account : wifiList) {
                    if (accessPoint.SSID.equals(account.getSsid())) {
                        WifiUtils.printWifiLog(TAG, "尝试使用：" + account.getSsid());
                        isConnected = common.connectToWifi(account,
                                (u == scanListsize - 1),wifiList);
                        if(isConnected){
                            break;
                        }
                    }
                }
                // 只要一个连接成功，就退出
                if (isConnected) {
                    break;
                }
            }
            // Every matching account failed; the flags are cleared and no result is sent to the
            // UI.
            if (!isConnected) {
                WifiUtils.printWifiLog(TAG, "已尝试所有可用帐号，但仍未成功连接");
                WifiInfoMgr.clearOther();
                WifiInfoMgr.setIsConnecting(false);
                return;
            }
        } catch (ExitException e) {
            WifiInfoMgr.clear();
            WifiInfoMgr.clearOther();
            wifiAdmin.forgetTmoduleNetwork();
            // END.连接失败页面
            common.sendResult(e.getToastId(), Status.connectView, 10,"ConnectWifiLogic4");
        } catch (WifiDisableException e) {
            WifiInfoMgr.clear();
            WifiInfoMgr.clearOther();
            // END.搜索列表页面
            common.sendResult(Status.searchView, -1, "ConnectWifiLogic5");
        } catch (AbortException e) {
            // Resetting the abort flag here keeps a finished abort from affecting the next
            // connect.
            WifiUtils.printWifiLog(TAG, "用户点击的中止操作已响应");
            WifiInfoMgr.setAbort(false);
            WifiInfoMgr.clear();
            WifiInfoMgr.clearOther();
            wifiAdmin.forgetTmoduleNetwork();
            // END.连接失败页面
            common.sendResult(Status.connectView, -1, "ConnectWifiLogic6");
        }
        // Reached after a success or after any of the handled exceptions, so the connecting flag
        // is always released on these paths.
        WifiInfoMgr.setIsConnecting(false);
    }

    /**
     * 判断是否可以继续进行T相关业务
     *
     * @return true --> 可以
     * false --> 不可以
     */
    final boolean continueTWifiBusiness() {
        // Returns true when Wi-Fi info is missing, Wi-Fi is not in the CONNECTED state, or the
        // current network is online and its SSID is not in WifiInfoMgr.getAccessPoints(). It
        // returns false when already online on one of those SSIDs. It also returns false when
        // Wi-Fi is connected but offline and neither forgetting open networks nor waiting restores
        // a connection. Most false paths send a connectView result.
        boolean result = true;
        WifiUtils.printWifiLog(TAG, "continueTWifiBusiness begin");
        ConnectivityManager manager = (ConnectivityManager) ContextUtils.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo != null) {
            State wifiState = networkInfo.getState();
            WifiUtils.printWifiLog(TAG, "continueTWifiBusiness state：" + wifiState);
            // 连上wifi
            if (State.CONNECTED == wifiState) {
                List<String> iList = WifiInfoMgr.getAccessPoints();
                WifiAdmin wifiAdmin = new WifiAdmin();
                // AP信息
                String currentSsid = wifiAdmin.getSsid();
                WifiUtils.printWifiLog(TAG, "continueTWifiBusiness currentSsid：" + currentSsid);
                // If the network works and the SSID is in the access-point list, a toast naming
                // the SSID is shown and the flow stops. If the SSID is not in the list, the method
                // falls through and returns true.
                if (common.isNetWorkOk()) {
                    // 是T模块网络 --> 停止所有操作
                    if (iList.contains(currentSsid)) {
                        ToastUtils.toastMsgInMainThread(
                                ResUtils.getString(WifiResMap.getResIdByRefId(37), wifiAdmin.getSsid()));
                        common.sendResult(-1, Status.connectView, 10, "ConnectWifiLogic16");
                        return false;
                    }
                    // 不属于T模块
                    WifiUtils.printWifiLog(TAG, "continueTWifiBusiness 网络是通的 不属于T模块");
                } else {
                    // 网络不通
                    // 当前网络是open的
                    if (WifiUtils.isCurrentWifiOpened()) {
                        // 要忘记所有open的热点
                        WifiUtils.printWifiLog(TAG, "continueTWifiBusiness 当前网络是开放的，要忘记所有open的热点");
                        // All open networks are forgotten, and after a 2 second pause the Wi-Fi
                        // state is read again to see where the device ended up.
                        WifiUtils.forgetAllOpenNetwork();
                        // 延迟再判断一次
                        try {
                            Thread.sleep(THREAD_SLEEP_2000);

                            networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            // Wi-Fi is still connected after the pause; the method fails only if
                            // the network is still not reachable.
                            if (networkInfo != null && State.CONNECTED == networkInfo.getState()) {
                                // wifi已连接，但网络不通
                                if (!common.isNetWorkOk()) {
                                    common.sendResult(38, Status.connectView, 10,
                                            "ConnectWifiLogic18");
                                    result = false;
                                }
                            }
                            // 连接中，等待1秒继续判断
                            else if (networkInfo != null && State.CONNECTING == networkInfo.getState()) {
                                // The loop starts at i = 1 and runs while i < TRY_NUM (10), so it
                                // makes at most 9 one-second waits. It stops early when Wi-Fi
                                // connects or its info becomes null.
                                int i = 1;
                                for (; networkInfo != null && State.CONNECTED != networkInfo.getState()
                                        && i < TRY_NUM; i++) {
                                    Thread.sleep(THREAD_SLEEP_1000);
                                    networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                }
                                // i reaching TRY_NUM while Wi-Fi is still not connected means a
                                // timeout. Otherwise Wi-Fi connected, or its info vanished, and
                                // reachability decides the result.
                                if (i >= TRY_NUM && networkInfo != null && State.CONNECTED != networkInfo.getState()) {
                                    common.sendResult(38, Status.connectView, 10,
                                            "ConnectWifiLogic19");
                                    result = false;
                                } else if (!common.isNetWorkOk()) {
                                    common.sendResult(38, Status.connectView, 10,
                                            "ConnectWifiLogic20");
                                    result = false;
                                }
                            }
                            // wifi未连接，每秒重判移动网络
                            else {
                                // Wi-Fi is neither connected nor connecting, so the mobile network
                                // is polled instead. Up to 9 one-second waits are made while it
                                // reports CONNECTING. The result stays true only if mobile ends up
                                // CONNECTED.
                                int i = 1;
                                networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                                for (; networkInfo != null && State.CONNECTING == networkInfo.getState()
                                        && i < TRY_NUM; i++) {
                                    Thread.sleep(THREAD_SLEEP_1000);
                                    networkInfo = manager
                                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                                }
                                if (i >= TRY_NUM && networkInfo != null && State.CONNECTING == networkInfo.getState()) {
                                    common.sendResult(38, Status.connectView, 10,
                                            "ConnectWifiLogic21");
                                    result = false;
                                }
                                // wifi和流量都连不上
                                else if (networkInfo == null || State.CONNECTED != networkInfo.getState()) {
                                    common.sendResult(38, Status.connectView, 10,
                                            "ConnectWifiLogic22");
                                    result = false;
                                }
                            }
                        } catch (InterruptedException e) {
                            WifiUtils.printWifiLog(TAG, "continueTWifiBusiness error");
                            result = false;
                        }
                    } else {
                        // Wi-Fi is connected, the network is unreachable and the network is not
                        // open. This call adds an extra true argument that the other failure calls
                        // lack.
                        common.sendResult(-1, Status.connectView, 10, true, "ConnectWifiLogic17");
                        return false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 处理获取热点结果信息
     *
     * @param getWifiResult 获取结果实例
     * @return true --> 可继续处理
     * false --> 停止处理
     */
    private boolean dealWithWifiResult(GetWifiResult getWifiResult) {
        // The result is true only when the request succeeded and returned a non-empty account
        // list. Every false path clears the other state and the connecting flag, and sends a
        // connectView result with its own toast id.
        boolean result = false;
        if (getWifiResult == null) {
            // 获取T模块ap信息错误
            WifiInfoMgr.clearOther();
            WifiInfoMgr.setIsConnecting(false);
            // END.连接失败页弹toast
            common.sendResult(27,Status.connectView, 10, "ConnectWifiLogic7");
        } else if (getWifiResult.getResultCode().equals("2")) {
            // 请求超时
            WifiInfoMgr.clearOther();
            WifiInfoMgr.setIsConnecting(false);
            WifiUtils.printWifiLog(TAG, "get wifi account 请求超时");
            // END.连接失败页弹toast
            common.sendResult(2,Status.connectView, 10, "ConnectWifiLogic8");
        } else {
            // The base account is stored and broadcast before the success check, so it is kept
            // even when the request failed.
            if (getWifiResult.getBaseAccount() != null) {
                AccountInfoManager.setBaseAccount(getWifiResult.getBaseAccount());
                AccountInfoManager.sendBroadcastServiceTime(ContextUtils.getApplicationContext(),
                        getWifiResult.getBaseAccount());
            }
            if (!getWifiResult.isSuccess()) {
                // 获取T模块信息失败
                WifiInfoMgr.clearOther();
                WifiInfoMgr.setIsConnecting(false);
                // Four result codes each map to their own toast id; any other failure code uses
                // 26.
                if ("403001".equals(getWifiResult.getResultCode())) {
                    common.sendResult(31,Status.connectView,
                            10, "ConnectWifiLogic9");
                } else if ("302006".equals(getWifiResult.getResultCode())) {
                    common.sendResult(48,Status.connectView,
                            10, "ConnectWifiLogic10");
                } else if ("403002".equals(getWifiResult.getResultCode())) {
                    common.sendResult(47,Status.connectView,
                            10, "ConnectWifiLogic11");
                } else if ("403003".equals(getWifiResult.getResultCode())) {
                    common.sendResult(49,Status.connectView,
                            10, "ConnectWifiLogic12");
                } else {
                    // END.连接失败页弹toast
                    common.sendResult(26,Status.connectView, 10,
                            "ConnectWifiLogic13");
                }
            } else {
                // 获取到T模块的可用AP
                List<WifiAccount> wifiList = getWifiResult.getWifiList();
                if (wifiList != null && !wifiList.isEmpty()) {
                    // 未完成，可继续
                    result = true;
                } else {
                    // 获取T模块ap信息错误
                    WifiInfoMgr.clearOther();
                    WifiInfoMgr.setIsConnecting(false);
                    // END.连接失败页弹toast
                    common.sendResult(26,Status.connectView, 10,
                            "ConnectWifiLogic14");
                }
            }
        }
        return result;
    }

    public void abort() {
        // Sets the abort flag and shows the connecting status. The flag is cleared again at the
        // start of connectBussinessFlow, in its AbortException handler and after the flow returns
        // in connect().
        WifiInfoMgr.setAbort(true);
        common.sendResult(Status.connecting, 42,
                4, "ConnectWifiLogic15");
    }

    public void connect() {
        WifiUtils.printWifiLog(TAG, "connect");
        // 没有可用网络，则提示
        if (!common.isNetworkConnected()) {
            WifiUtils.printWifiLog(TAG, "无可用网络");
            ToastUtils.toastMsgInMainThread(WifiResMap.getResIdByRefId(2));
            return;
        }
        // 已连接，则不处理
        if (WifiInfoMgr.isConnected()) {
            return;
        } else {
            Runnable run = new Runnable() {
                public void run() {
                    try {
                        WifiUtils.printWifiLog(TAG, "connect run begin");
                        // The class lock makes checking and setting the connecting flag one atomic
                        // step, so two connect calls in quick succession start only one flow.
                        synchronized (ConnectWifiLogic.class) {
                            if (WifiInfoMgr.isConnecting()) {

                                WifiUtils.printWifiLog(TAG, "已正在连接   取消误操作");
                                return;
                            }
                            // 设置正在连接标志
                            WifiInfoMgr.setIsConnecting(true);
                        }
                        // The flag claimed above is released so a later connect can proceed.
                        if (!continueTWifiBusiness()) {
                            WifiInfoMgr.setIsConnecting(false);
                            return;
                        }
                        connectBussinessFlow();
                        // Clears any abort requested while the flow was running, so it cannot
                        // carry over to the next connect.
                        WifiInfoMgr.setAbort(false);
                    } catch (Exception e) {
                        WifiUtils.printWifiLog(TAG, "connect error:", e);
                        WifiInfoMgr.setIsConnecting(false);
                        common.sendResult(-1,Status.connectView,
                                10, "ConnectWifiLogic25");
                    }
                    WifiUtils.printWifiLog(TAG, "connect run end");
                }
            };
            MyHandlerThread thread = new MyHandlerThread("connect-thread", run);
            thread.start();
            // 连接过程显示 “正在连接wifi”页面
            common.sendResult(Status.connecting,
                    50, 3, 0, "ConnectWifiLogic1");
        }
    }

    /**
     * This bounds both polling loops in continueTWifiBusiness; because their counters start at 1,
     * the loops wait at most 9 seconds.
     */
    private static final int TRY_NUM = 10;

    private static final int THREAD_SLEEP_1000 = 1000;

    private static final int THREAD_SLEEP_2000 = 2000;
}
