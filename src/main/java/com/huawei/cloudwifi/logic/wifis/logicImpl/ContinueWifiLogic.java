/*
 * Sends the continue request for the current traffic-priced session on a background thread and
 * applies the reply to the shared WifiInfoMgr state. continueTrafficPrice runs
 * continueBussinessFlow on a MyHandlerThread and then clears the sending-continue flag. The flow
 * retries a null reply; on success it records the next slice end and threshold, and on failure it
 * sets the stop and reboot flags and shows a toast for some codes.
 */
package com.huawei.cloudwifi.logic.wifis.logicImpl;

import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.logic.wifis.common.MyHandlerThread;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceParams;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceRequest;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceResult;
import com.huawei.cloudwifi.ui.wifis.center.common.WifiResMap;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * 继续提交会话逻辑类
 *
 */
public class ContinueWifiLogic {

    /**
     * log
     */
    private static final String TAG = "ContinueWifiLogic";

    /**
     * 公共逻辑类实例
     */
    private CommonLogic common;

    /**
     * 构造函数
     *
     * @param common 公共逻辑类实例
     */
    public ContinueWifiLogic(CommonLogic common) {
        this.common = common;
    }

    /**
     * 发送提交会话业务流程
     */
    final void continueBussinessFlow() {
        TrafficPriceParams params = common.creatTrafficPriceParams(2, 1);
        TrafficPriceRequest request = new TrafficPriceRequest(params);
        TrafficPriceResult result = (TrafficPriceResult) request.request();
        int i = 1;
        // The request is made at most three times: one initial call plus retries while i is 1 and
        // 2, stopping as soon as a reply is non-null.
        while (result == null && i < 3) {
            WifiUtils.printWifiLog(TAG, "continueTrafficPrice 请求重试： " + i);
            result = (TrafficPriceResult) request.request();
            i++ ;
        }

        // An error log is created only when all three attempts return null, and no session state
        // in WifiInfoMgr is changed in that case.
        if (result == null) {
            common.creatErrLog();
            WifiUtils.printWifiLog(TAG, "continueTrafficPrice 创建 异常日志 结束会话");
        } else {

            // The traffic sequence is advanced for any reply that arrived, whether it reports
            // success or failure.
            WifiInfoMgr.updateTrafficSeq();
            if (!result.isSuccess()) {
                // Any of these six codes stops further traffic-price requests for this connection;
                // other failure codes leave that flag untouched.
                if ("303003".equals(result.getResultCode()) || "303004".equals(result.getResultCode())
                        || "303005".equals(result.getResultCode()) || "303001".equals(result.getResultCode())
                        || "303002".equals(result.getResultCode()) || "301004".equals(result.getResultCode())) {
                    WifiUtils.printWifiLog(TAG, "continueTrafficPrice 本次连接不再发送流量计费请求  code:" + result.getResultCode());
                    // 设置标记位，本次连接服务不再发送流量计费
                    WifiInfoMgr.setStopSendTrafficPriceReq(true);
                }

                // 套餐用完，进行提示
                if ("303001".equals(result.getResultCode())) {
                    ToastUtils.toastMsgInMainThread(WifiResMap.getResIdByRefId(30));
                }

                // 会话已过期吐司提示
                if ("303004".equals(result.getResultCode())) {
                    ToastUtils.toastMsgInMainThread(WifiResMap.getResIdByRefId(47));
                }

                // 会话已结束吐司提示
                if ("303005".equals(result.getResultCode())) {
                    ToastUtils.toastMsgInMainThread(WifiResMap.getResIdByRefId(49));
                }

                // 会话失效，重新提交会话
                if ("303002".equals(result.getResultCode())) {
                    // The reboot flag is set only for 303002 and is cleared for every other
                    // failure code, while a successful reply leaves it as it was.
                    WifiInfoMgr.saveRebootFlg(true);
                } else {
                    WifiInfoMgr.saveRebootFlg(false);
                }
            } else {
                // 如果成功，记录时间切片和门限值
                WifiInfoMgr.setLastConnTime(WifiInfoMgr.getRequestTime());
                // The slice end is the request time plus the returned slice, plus the offset only
                // when it is positive: request time 100, slice 300 and offset 20 give 420, while
                // an offset of 0 or -5 gives 400.
                int timeSlice = WifiInfoMgr.getRequestTime() + result.getTimeSlice();
                if (result.getOffset() > 0) {
                    timeSlice += result.getOffset();
                }
                WifiInfoMgr.setCurrentTimeSlice(timeSlice);
                WifiInfoMgr.setCurrentThreshold(result.getThreshold());

                // 保存流量计费sid
                WifiInfoMgr.saveTrafficPriceSid(result.getSid());
                WifiUtils.printWifiLog(TAG, "continueTrafficPrice timeSlice:" + timeSlice);
            }

            // 保存服务到期时间
            if (result.getBaseAccount() != null) {
                // Account data is stored and broadcast for both successful and failed replies
                // whenever the reply carries it.
                AccountInfoManager.setBaseAccount(result.getBaseAccount());
                AccountInfoManager.sendBroadcastServiceTime(ContextUtils.getApplicationContext(),
                        result.getBaseAccount());
            }
        }
    }

    /**
     * 发送继续提交会话请求方法
     */
    public void continueTrafficPrice() {

        // build Runnable implements
        Runnable r = new Runnable() {
            @Override
            public void run() {
                WifiUtils.printWifiLog(TAG, "continueTrafficPrice run begin");

                WifiUtils.printWifiLog(TAG, "continueTrafficPrice 继续会话申请");
                try {
                    // An Exception from the flow is logged here so the flag below is still
                    // cleared.
                    continueBussinessFlow();
                } catch (Exception e) {
                    WifiUtils.printWifiLog(TAG, "continueTrafficPrice 继续会话申请", e);
                }

                // 设置是否正在发送继续提交会话请求标记为flase
                WifiUtils.printWifiLog(TAG, "setSendingContinueRequest false");
                // Clearing this marks that no continue request is in progress once the flow has
                // returned or thrown an Exception.
                WifiInfoMgr.setSendingContinueRequest(false);
                WifiUtils.printWifiLog(TAG, "continueTrafficPrice run end");
            }
        };

        // Each call starts a new thread, so the caller returns at once while the request runs
        // elsewhere.
        MyHandlerThread defaultThread = new MyHandlerThread("continueTrafficPrice-thread", r);
        defaultThread.start();
    }

}
