/*
 * Starts a Wi-Fi scan and decides whether the hotspot list must first be updated over the network,
 * reporting the next view through CommonLogic.
 */
package com.huawei.cloudwifi.logic.wifis.logicImpl;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * 搜索wifi逻辑类
 *
 */
public class SearchWifiLogic {

    /**
     * log
     */
    private static final String TAG = "SearchWifiLogic";

    private WifiManager mWifiManager = (WifiManager) ContextUtils.getApplicationContext().getSystemService(
            Context.WIFI_SERVICE);

    /**
     * 公共逻辑类实例
     */
    private CommonLogic common;

    /**
     * 构造函数
     *
     * @param common 公共逻辑类实例
     */
    public SearchWifiLogic(CommonLogic common) {
        this.common = common;
    }

    /**
     * 搜索wifi方法
     */
    public void search() {
        WifiUtils.printWifiLog(TAG, "search begin");
        String accessPoitsVersion = WifiInfoMgr.getAccessPoitsVersion();
        // The scan is started before the version check, so it runs in every branch, including the
        // early return.
        mWifiManager.startScan();
        // 没有热点版本号时，需要联网更新热点信息
        if (TextUtils.isEmpty(accessPoitsVersion)) {
            // With no stored hotspot version an update needs a connection; without one the search
            // view is reported and nothing is updated.
            if (!common.isNetworkConnected()) {
                common.sendResult(32, LogicCallBackListener.Status.searchView, 12, "SearchWifiLogic1");
                return;
            }
            common.sendResult(LogicCallBackListener.Status.connecting, 9, "SearchWifiLogic2");
            // Hotspot data is fetched only in this branch; when a version is stored, the search
            // view is reported directly.
            common.updateAccessPoint();
        } else {
            common.sendResult(33, LogicCallBackListener.Status.searchView, 12, "SearchWifiLogic3");
        }
        WifiUtils.printWifiLog(TAG, "search end");
    }

}
