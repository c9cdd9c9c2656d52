/*
 * Ends the current session on a background thread when the user disconnects. disConnectTService
 * starts the flow only when an SSID is stored and the state says connected. disconnectBusinessFlow
 * marks disconnecting and sends the end-session request if the network is up. It logs out only
 * when the Wi-Fi still matches the stored SSID and IP, then stops the request timer and resets the
 * connected state. The disconnecting flag is cleared at the end of the flow or in the error
 * handler.
 */
package com.huawei.cloudwifi.logic.wifis.logicImpl;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener;
import com.huawei.cloudwifi.logic.wifis.common.MyHandlerThread;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceParams;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceRequest;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceResult;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * 断开连接逻辑类
 */
public class DisconnectWifiLogic {

    /**
     * log
     */
    private static final String TAG = "DisconnectWifiLogic";

    /**
     * 公共逻辑类实例
     */
    private CommonLogic common;

    /**
     * 构造函数
     *
     * @param common 公共逻辑类实例
     */
    public DisconnectWifiLogic(CommonLogic common) {
        this.common = common;
    }

    /**
     * 断开连接业务流程
     */
    final void disconnectBusinessFlow() {

        // Set before any network work so other flows, such as the vote logic in ZanWifiLogic, can
        // see a disconnect in progress and back off.
        WifiInfoMgr.setIsDisConnecting(true);

        common.sendResult(LogicCallBackListener.Status.connecting, 22, 22, "DisconnectWifiLogic1");
        TrafficPriceResult result = null;
        // Without a network connection no end-session request is sent and only an error log is
        // created.
        if (common.isNetworkConnected()) {
            WifiUtils.printWifiLog(TAG, "disConnectTService 系统网络是通的 发送结束会话");
            TrafficPriceParams params = common.creatTrafficPriceParams(3, 1);
            TrafficPriceRequest request = new TrafficPriceRequest(params);
            // The end-session request is sent once with no retry; a null reply creates an error
            // log and a failed one is only logged.
            result = (TrafficPriceResult) request.request();
            if (result == null) {
                common.creatErrLog();

            } else if (!result.isSuccess()) {
                WifiUtils.printWifiLog(TAG, "disConnectTService 结束会话异常： " + result.getResultCode());
            }

            // Account data is stored and broadcast whenever a reply carries it, even when the
            // reply reports failure.
            if (result != null && result.getBaseAccount() != null) {
                AccountInfoManager.setBaseAccount(result.getBaseAccount());
                AccountInfoManager.sendBroadcastServiceTime(ContextUtils.getApplicationContext(),
                        result.getBaseAccount());
            }

        } else {
            WifiUtils.printWifiLog(TAG, "disConnectTService 系统不同 创建异常日志");
            common.creatErrLog();
        }

        // 如果WIFI是开启的，增加判断
        ConnectivityManager cm = (ConnectivityManager) ContextUtils.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (State.CONNECTED == wifiState) {
            WifiUtils.printWifiLog(TAG, "disConnectTService 有WIFI");
            // Logout is sent only if the connected SSID equals the stored one and the current IP
            // equals the IP stored at connect time; otherwise it is skipped.
            WifiAdmin admin = new WifiAdmin();
            // 如果IP地址不同，则不需要发送logout请求
            if (admin.getSsid().equals(WifiInfoMgr.getCurrentSsid())
                    && WifiInfoMgr.getConnectUserIp() == admin.getCurrentIp()) {
                common.logout();
            }
        } else {
            WifiUtils.printWifiLog(TAG, "disConnectTService 无WIFI 不需要logout");
        }

        // 停止请求时间
        common.stopRequestTime();

        // 一些键值的操作
        WifiInfoMgr.setIsDisConnecting(false);
        // The flags are reset before the view is updated and the broadcast is sent, so both follow
        // the disconnected state.
        WifiInfoMgr.saveConnected(false);
        // 更新界面
        common.initView();
        // Listeners for this action are told the disconnect flow has finished.
        ContextUtils.getApplicationContext().sendBroadcast(new Intent("broadcast_disconnect_tserice"));

    }

    /**
     * 手动结束会话方法
     */
    public void disConnectTService() {
        WifiUtils.printWifiLog(TAG, "disConnectTService");
        // 当前处于已连接或已登陆状态，执行断开或切换连接操作
        String ssid = WifiInfoMgr.getCurrentSsid();
        // Nothing is done unless an SSID is stored and the connected flag is set; only then does
        // the flow run on a new thread.
        boolean isConnected = WifiInfoMgr.isConnected();
        // 如果ssid不为空
        if (!TextUtils.isEmpty(ssid) && isConnected) {

            // build Runnable implements
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        disconnectBusinessFlow();
                    } catch (Exception e) {
                        // Errors are logged, and the disconnect flags and the view are reset.
                        WifiUtils.printWifiLog(TAG, "disConnectTService error:", e);
                        // Unlike the normal path, the request timer is not stopped and the
                        // disconnect broadcast is not sent here.
                        WifiInfoMgr.setIsDisConnecting(false);
                        WifiInfoMgr.saveConnected(false);
                        common.initView();
                    }
                }
            };

            MyHandlerThread defaultThread = new MyHandlerThread("disConnectTService-thread", r);
            defaultThread.start();

        }

    }

}
