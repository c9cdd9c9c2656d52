/*
 * Sends a good or bad rating of the current network on a background thread and reports the outcome
 * to the view. upateZanInfo refuses while a disconnect is running, when a vote value is already
 * stored, or while an earlier request is in flight. Otherwise it stores the status and starts
 * zanBussinessFlow on a MyHandlerThread. On success the flow stores the vote, shows any granted
 * service time as hours and minutes, refreshes the account and reports a state that depends on the
 * vote.
 */
package com.huawei.cloudwifi.logic.wifis.logicImpl;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener;
import com.huawei.cloudwifi.logic.wifis.common.MyHandlerThread;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.logic.wifis.request.wifiGrade.WifiGradeRequest;
import com.huawei.cloudwifi.logic.wifis.request.wifiGrade.WifiGradeResult;
import com.huawei.cloudwifi.ui.wifis.center.common.WifiResMap;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField.ZanStatus;
import com.huawei.cloudwifi.util.ResUtils;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.gps.GPS;

/**
 * 点赞/吐槽网络逻辑类
 *
 */
public class ZanWifiLogic {

    /**
     * log
     */
    private static final String TAG = "ZanWifiLogic";

    /**
     * 每小时的分钟数
     */
    private static final int TIME_INTERVAL = 60;

    /**
     * 记录赞的状态
     */
    private static int index = -1;

    /**
     * 点赞状态信息
     */
    private ZanStatus zanStatus;

    /**
     * 公共逻辑类实例
     */
    private CommonLogic common;

    /**
     * 是否正在发送点赞/吐槽请求 true为发送过请求 false为未发送过请求
     */
    boolean isSendingRequest = false;

    /**
     * 构造函数
     *
     * @param common 公共逻辑类实例
     */
    public ZanWifiLogic(CommonLogic common) {
        this.common = common;
    }

    /**
     * 网络质量上报业务流程
     */
    final void zanBussinessFlow() {
        // zanStatus is read from the field set in upateZanInfo before this thread started.
        WifiGradeRequest request = new WifiGradeRequest(new GPS(), zanStatus);

        WifiGradeResult result = (WifiGradeResult) request.request();

        // When the result is null or not successful, no vote value is stored and the view is told
        // the vote did not go through.
        if (result == null || !"000000".equals(result.getResultCode())) {
            // 请求后投票失败，将状态置为不投票
            common.sendResult(27, LogicCallBackListener.Status.connectedView, -1, "ZanWifiLogic3");
        } else if ("000000".equals(result.getResultCode())) {
            // 如果投票成功，设置投票的值
            WifiInfoMgr.setZanFlg(zanStatus.getValue());
            // 赠送时间大于0时提示赠送的服务时间
            if (result.getPresentTime() > 0) {
                // The granted time is treated as minutes and split by 60: 90 gives 1 hour 30
                // minutes and the hour-and-minute message, 45 gives hour 0 and the minutes-only
                // message, 120 gives minute 0 and the hours-only message.
                int hour = result.getPresentTime() / TIME_INTERVAL;
                int minute = result.getPresentTime() % TIME_INTERVAL;

                if (hour == 0) {
                    ToastUtils.toastMsgInMainThread(ResUtils.getString(WifiResMap.getResIdByRefId(40), minute));
                } else if (minute == 0) {
                    ToastUtils.toastMsgInMainThread(ResUtils.getString(WifiResMap.getResIdByRefId(41), hour));
                } else {
                    ToastUtils.toastMsgInMainThread(
                            ResUtils.getString(WifiResMap.getResIdByRefId(39), hour, minute));
                }

                // Account data from the reply is used when present; otherwise a fresh account
                // request is made. This happens only when time was granted.
                if (result.getBaseAccount() != null) {
                    AccountInfoManager.setBaseAccount(result.getBaseAccount());
                    AccountInfoManager.sendBroadcastServiceTime(ContextUtils.getApplicationContext(),
                            AccountInfoManager.getBaseAccount());
                } else {
                    AccountInfoManager.getAccountInfoReq();
                }
            }
            // 差/好评，设置投票后的状态
            if (ZanStatus.ZAN_BAD.getValue().equals(zanStatus.getValue())) {
                // index is static, starts at -1 and is shared by all instances; each successful
                // vote passes its current value and then lowers it, so successive votes send -1,
                // -2 and so on.
                common.sendResult(46, LogicCallBackListener.Status.connectedView, index-- , "ZanWifiLogic4");
            } else if (ZanStatus.ZAN_GOOD.getValue().equals(zanStatus.getValue())) {
                common.sendResult(45, LogicCallBackListener.Status.connectedView, index-- , "ZanWifiLogic5");
            } else {
                common.sendResult(LogicCallBackListener.Status.connectedView, index-- , "ZanWifiLogic6");
            }
        }
    }

    /**
     * 上报点赞/吐槽信息
     *
     * @param zanStatus
     */
    public void upateZanInfo(ZanStatus zanStatus) {
        WifiUtils.printWifiLog(TAG, "upateZanInfo");

        // 正在断开连接中，直接返回
        if (WifiInfoMgr.isDisConnecting()) {
            WifiUtils.printWifiLog(TAG, "return isDisconnting");
            // During a disconnect the call returns without reporting anything to the view.
            return;
        }

        // When a vote value is already stored, no request is sent and result 44 is reported, the
        // same result used below for a request in flight.
        if (!TextUtils.isEmpty(WifiInfoMgr.getZanValue())) {
            common.sendResult(44, LogicCallBackListener.Status.connectedView, -1, "ZanWifiLogic1");
        } else {
            // 判断是否正在发送点赞/吐槽请求
            if (!isSendingRequest) {
                // 设置为正在请求
                isSendingRequest = true;
            } else {
                common.sendResult(44, LogicCallBackListener.Status.connectedView, -1, "ZanWifiLogic2");
                return;
            }

            // build Runnable implements
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    zanBussinessFlow();
                    // The in-flight flag is cleared on the worker thread only after the flow
                    // returns, so a second call made meanwhile gets result 44.
                    isSendingRequest = false;
                }
            };

            // The status must be stored before start so the runnable reads this call's value.
            this.zanStatus = zanStatus;
            MyHandlerThread defaultThread = new MyHandlerThread("upateZanInfo-thread", r);
            defaultThread.start();

        }
    }

}
