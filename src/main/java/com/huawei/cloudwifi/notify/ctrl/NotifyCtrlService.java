/*
 * Service that turns forwarded broadcasts into messages for NotifyHandler, which then calls
 * NotifyCtrlMgr. onStartCommand tries three groups of actions in turn, WLAN and reminder updates,
 * notification button taps and the switch-on action, and stops at the first group that matches.
 * Refresh messages use what 10 with the target notice id in arg1 and the intent or null in obj;
 * button taps use what 11 or 12 with the id in arg1.
 */
package com.huawei.cloudwifi.notify.ctrl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.cloudwifi.notify.components.NotifyLog;

/**
 * 消息显示控制服务<br>
 */
public class NotifyCtrlService extends Service
{
    private Handler handler;

    public NotifyCtrlService()
    {
        super();
        // Handler() binds to the looper of the thread that constructs the service, which for a
        // Service is the main thread, so controller calls run there in the order they are sent.
        handler = new NotifyHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId)
    {
        if (intent == null)
        {
            // START_STICKY lets the system restart the service with a null intent, which is
            // ignored here.
            return START_STICKY;
        }

        final String TAG = "NotifyCtrlService";
        NotifyLog.debug(TAG, "performNotifyAction action:" + intent.getAction());

        boolean isPerform = false;

        // 1. 监听WLAN相关的广播
        isPerform = doWlanNotifyUpdateAction(intent);
        if (isPerform)
        {
            NotifyLog.debug(TAG, "performNotifyAction " + "doWlanNotifyUpdateAction success.");
            return START_STICKY;
        }

        // 2. 点击各种按钮的相关操作
        isPerform = doNotifyBtnAction(intent);
        if (isPerform)
        {
            NotifyLog.info(TAG, "performNotifyAction " + "doNotifyBtnAction success.action:" + intent.getAction());
            return START_STICKY;
        }

        // 3.Notify 开关受消息控制，默认情况下关闭
        isPerform = doNotifySwitchState(intent);
        if (isPerform)
        {
            NotifyLog.info(TAG, "performNotifyAction " + "doNotifySwitchState success.");
            return START_STICKY;
        }

        // An unrecognized action still keeps the service sticky; every path returns START_STICKY.
        return START_STICKY;
    }
    
    private boolean doNotifySwitchState(Intent intent)
    {
        boolean isPerform = false;
        if ("com.huawei.cloudwifi.action.NOTIFY_SWITCH_TURNON".equals(intent.getAction()))
        {
            isPerform = true;
            
            // The registry is rebuilt before the refreshes are sent, so the new controllers
            // receive them.
            NotifyCtrlMgr.init();
            // 额外再发一次消息
            sendMessageWithData(100, null);
            // Controllers 100, 101 and 102 get a null payload as the obj of doCtrl; 103 is not
            // refreshed here.
            sendMessageWithData(101, null);
            sendMessageWithData(102, null);
        }
        return isPerform;
    }
    
    private boolean doNotifyBtnAction(Intent intent)
    {
        boolean isPerform = true;
        String action = intent.getAction();
        //是否是通知栏的操作
        if ("com.huawei.cloudwifi.action.NOTIFY_IGNORE".equals(action)) // 点击忽略按钮
        {
            // A missing extra reads as 0. Ids listed in been.NotifyManager are redirected to 102 before
            // dispatch.
            int notifyId = mapToNotifyId(getNotifyId(intent));

            // What 11 leads to NotifyCtrlMgr.doIgnore, where an unregistered id is logged and
            // ignored.
            sendMessageWithArg(11, notifyId);

            NotifyLog.info("NotifyCtrlService", "doNotifyBtnAction ignore action NotifyId:" + notifyId + "|action:"
                    + action);
        }
        else if ("com.huawei.cloudwifi.action.NOTIFY_OPERATE".equals(action)) // 点击功能按钮
        {
            int notifyId = mapToNotifyId(getNotifyId(intent));

            // What 12 leads to NotifyCtrlMgr.doOperate for the mapped id.
            sendMessageWithArg(12, notifyId);

            NotifyLog.info("NotifyCtrlService", "doNotifyBtnAction operate action NotifyId:" + notifyId + "|action:"
                    + action);
        }
        else
        {
            isPerform = false;
        }

        return isPerform;
    }
    
    private boolean doWlanNotifyUpdateAction(Intent intent)
    {
        boolean isPerform = false;
        String action = intent.getAction();

        // WLAN相关的广播
        if ("com.huawei.cloudwifi.action.WLAN_CLICK_CONNECT_BTN_ACTION".equals(action)
                || "com.huawei.cloudwifi.action.WLAN_FIND_WIFIAP_ACTION".equals(action)
                || "com.huawei.cloudwifi.action.WLAN_NO_WIFIAP_ACTION".equals(action))
        {
            isPerform = true;
            // All three WLAN actions go to the controller under 100, with the whole intent as
            // payload.
            sendMessageWithData(100, intent);
        }
        else if (android.content.Intent.ACTION_SCREEN_ON.equals(action))
        {
            isPerform = true;
            // 功能描述: 亮屏时可能WLAN广播时息屏的，跳过了
            sendMessageWithData(100, null);
        }
        else if ("com.huawei.cloudwifi.action.WLAN_TASKREMINDER_ACTION".equals(action))
        {
            isPerform = true;
            sendMessageWithData(101, intent);
        }
        else if ("com.huawei.skytone.action.TASKREMINDERNOTIFY_TIMER".equals(action))
        {
            isPerform = true;
            // The timer refreshes the reminder controller without a payload, unlike the reminder
            // broadcast above, which passes its intent.
            sendMessageWithData(101, null);
        }
        else if ("com.huawei.cloudwifi.action.WLAN_TIMEPRESENT_ACTION".equals(action))
        {
            isPerform = true;
            sendMessageWithData(102, intent);
        }
        else if ("com.huawei.cloudwifi.action.WLAN_DISCONNECT_ACTION".equals(action))
        {
            isPerform = true;
            // A disconnect goes to 103 with no payload, while a time-present broadcast goes to 102
            // with its intent.
            sendMessageWithData(103, null);
        }

        return isPerform;
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void sendMessageWithData(int notifyId, Object data)
    {
        // The message code is always 10 here, so the target notice id travels in arg1 and the
        // payload in obj.
        Message msg = handler.obtainMessage(10);
        msg.obj = data;
        msg.arg1 = notifyId;
        handler.sendMessage(msg);
    }
    
    private void sendMessageWithArg(int msgType, int notifyId)
    {
        Message msg = handler.obtainMessage(msgType);
        msg.arg1 = notifyId;
        handler.sendMessage(msg);
    }
    
    /**
     * Every id listed in been.NotifyManager is handled by the controller registered at 102. Other ids pass
     * through unchanged.
     */
    private static int mapToNotifyId(int notifyId)
    {
        // An id absent from been.NotifyManager's list is returned unchanged, so a button tap for
        // 101 still reaches the controller under 101.
        if (com.huawei.cloudwifi.been.NotifyManager.getAllIds().contains(Integer.valueOf(notifyId)))
        {
            return 102;
        }

        return notifyId;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        final String TAG = "NotifyCtrlService";

        NotifyLog.info(TAG, "onDestroy");
    }
    
    private int getNotifyId(Intent intent)
    {
        return intent.getIntExtra("intent_extra_key", 0);
    }
}
