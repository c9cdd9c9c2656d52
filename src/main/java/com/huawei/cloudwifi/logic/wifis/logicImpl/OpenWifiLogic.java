/*
 * Turns Wi-Fi on unless the device hotspot is enabled, then waits for scan results before
 * refreshing the view. openWifi reads the hotspot state by reflection; if enabled it shows a toast
 * and reports the Wi-Fi view. Otherwise a background thread enables Wi-Fi, polls its state every
 * 500 ms for about 10 s, then polls scan results every 500 ms for about 5 s. The opening flag in
 * WifiInfoMgr is set while that thread runs and cleared on both its timeout exit and its normal
 * end.
 */
package com.huawei.cloudwifi.logic.wifis.logicImpl;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.ui.wifis.center.common.WifiResMap;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 打开wifi逻辑类
 *
 */
public class OpenWifiLogic {
    /**
     * Log
     */
    private static final String TAG = "OpenWifiLogic";

    /**
     * Hotspot state codes; WIFI_AP_STATE_FAILED also serves as the result when the state cannot be
     * read.
     */
    public static final int WIFI_AP_STATE_DISABLING = 0;

    public static final int WIFI_AP_STATE_DISABLED = 1;

    public static final int WIFI_AP_STATE_ENABLING = 2;

    public static final int WIFI_AP_STATE_ENABLED = 3;

    public static final int WIFI_AP_STATE_FAILED = 4;

    /**
     * System Wi-Fi service fetched once in the constructor and used by both the calling thread and
     * the background thread.
     */
    WifiManager mWifiManager;

    /**
     * 公共逻辑类实例
     */
    CommonLogic common;

    public OpenWifiLogic(CommonLogic common) {
        mWifiManager = (WifiManager) ContextUtils.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.common = common;
    }

    /**
     * 获取WIFI热点状态
     *
     * @param wkWifiManager
     * @return 热点状态，获取失败时为WIFI_AP_STATE_FAILED
     */
    private int getWifiApState(WifiManager wkWifiManager) {
        try {
            // getWifiApState is not in the public WifiManager API, so it is looked up by
            // reflection. Any failure returns WIFI_AP_STATE_FAILED.
            Method method = wkWifiManager.getClass().getMethod("getWifiApState");
            // The returned Integer is unboxed, so a null or non-Integer result throws and ends in
            // the catch below.
            int state = (Integer) method.invoke(wkWifiManager);

            WifiUtils.printWifiLog(TAG, "getWifiApState state:" + state);

            return state;
        } catch (Exception e) {
            WifiUtils.printWifiLog(TAG, "getWifiApState e:", e);

        }
        return WIFI_AP_STATE_FAILED;
    }

    /**
     * 打开wifi开关方法
     */
    public void openWifi() {
        WifiUtils.printWifiLog(TAG, "openWifi");

        // Only the last decimal digit of the state is compared, so 3 and 13 both count as enabled,
        // while the FAILED value 4 never does.
        int APState = getWifiApState(mWifiManager);
        // 如果热点开启，提示用户
        if (APState % 10 == WIFI_AP_STATE_ENABLED) {
            ToastUtils.toastMsgInMainThread(WifiResMap.getResIdByRefId(51));
            // With the hotspot on, Wi-Fi is not enabled and the caller is sent back to the Wi-Fi
            // view.
            common.sendResult(LogicCallBackListener.Status.wifiView, -1, -1, "OpenWifiLogic4");
        } else {
            new Thread() {
                @Override
                public void run() {
                    WifiUtils.printWifiLog(TAG, "openWifi run begin");
                    int i = 0;
                    WifiInfoMgr.setIsOpeningWifi(true);
                    // If enabling is refused, the wait below is skipped and the thread goes
                    // straight to polling scan results.
                    if (mWifiManager.setWifiEnabled(true)) {
                        WifiUtils.printWifiLog(TAG, "setWifiEnabled begin");
                        while (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                            try {
                                // The counter rises before each sleep, so an interrupted sleep
                                // still counts and the wait ends after at most 20 tries of 500 ms.
                                i++ ;
                                if (i <= 20) {
                                    Thread.currentThread().sleep(500);
                                } else {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                WifiUtils.printWifiLog(TAG, "openWifi error");
                            }
                        }

                        // i exceeds 20 only when the loop gave up, so this timeout exit reports
                        // failure, clears the opening flag and returns without waiting for scans.
                        if (i > 20) {
                            ToastUtils.toastMsgInMainThread(WifiResMap.getResIdByRefId(52));
                            common.sendResult(LogicCallBackListener.Status.wifiView, -1, -1, "OpenWifiLogic3");
                            WifiInfoMgr.setIsOpeningWifi(false);
                            common.initView();
                            return;
                        }

                        WifiUtils.printWifiLog(TAG, "setWifiEnabled end");

                        common.sendResult(LogicCallBackListener.Status.connecting, 19, 6, "OpenWifiLogic1");
                    }

                    List<ScanResult> scans = mWifiManager.getScanResults();
                    int k = 0;
                    // Scan results are polled up to 10 times, 500 ms apart; an interrupted sleep
                    // skips that re-read but still counts, and the thread goes on even if no
                    // results arrive.
                    while (scans == null || scans.size() == 0) {
                        k++ ;
                        if (k <= 10) {
                            try {
                                Thread.currentThread().sleep(500);
                                scans = mWifiManager.getScanResults();
                            } catch (InterruptedException e) {
                                WifiUtils.printWifiLog(TAG, "openWifi error");
                            }
                        } else {
                            break;
                        }
                    }

                    WifiInfoMgr.setIsOpeningWifi(false);

                    // 更新界面
                    common.initView();
                    WifiUtils.printWifiLog(TAG, "openWifi run end");
                }

            }.start();

            // This report does not wait for the background thread, which sends its own results
            // later.
            common.sendResult(LogicCallBackListener.Status.connecting, 16, 6, "OpenWifiLogic2");
        }

    }

}
