/*
 * Sends notification control events as broadcasts whose payload, if any, sits under the extra
 * "intent_extra_key". Most go out as local broadcasts on actions NotifyEngine registers
 * NotifyCtrlReceiver for locally, so they are received only while the engine is started.
 * sendTaskReminderIgnore instead sends NOTIFY_IGNORE through the permission-guarded path, the same
 * action NotifyNotice uses as its delete intent.
 */
package com.huawei.cloudwifi.notify;

import android.content.Intent;

import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.util.BroadcastUtils;

/**
 * 通知消息发送
 * 
 */
public final class NotifyMsgSender {

    /**
     * 发送未发现WLAN热点消息
     */
    public static void sendNoWifiAp() {
        BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.action.WLAN_NO_WIFIAP_ACTION", null);
        NotifyLog.info("SendNotifyCtrlMsgMgr", "sendWlanNoAp");
    }

    /**
     * 发送发现WLAN热点消息
     * @param signal AP信号强度
     */
    public static void sendFindAp(int signal) {
        Intent intent = new Intent();
        // The extra is an int here but a String in sendTimePresent, so receivers must read it with
        // the matching type.
        intent.putExtra("intent_extra_key", signal);
        BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.action.WLAN_FIND_WIFIAP_ACTION", intent);
        NotifyLog.info("SendNotifyCtrlMsgMgr", "sendWlanFindAp signal:" + signal);
    }

    /**
     * 发送数据连接包时消息
     * @param time 包时时间字符串
     */
    public static void sendTimePresent(String time) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_key", time);
        BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.action.WLAN_TIMEPRESENT_ACTION", intent);
        NotifyLog.debug("SendNotifyCtrlMsgMgr", "sendTimePresent time:" + time);
    }

    /**
     * 发送下载完成通知忽略消息
     */
    public static void sendTaskReminderIgnore() {
        NotifyLog.debug("SendNotifyCtrlMsgMgr", "sendTaskReminderIgnore");
        Intent intent = new Intent();
        intent.putExtra("intent_extra_key", 101);
        BroadcastUtils.sendBroadcastWithPermission(
                "com.huawei.cloudwifi.action.NOTIFY_IGNORE", intent);
    }

    /**
     * 发送通知操作消息
     * @param operatorType 操作类型
     */
    public static void sendOperate(int operatorType) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_key", operatorType);
        BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.action.NOTIFY_OPERATE", intent);
    }
}
