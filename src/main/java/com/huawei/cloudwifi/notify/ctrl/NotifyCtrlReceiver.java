/*
 * Broadcast entry point of the notify controller: it filters incoming broadcasts and forwards each
 * one that passes to NotifyCtrlService as a service start with the same action and extras. A
 * WLAN-found broadcast is dropped while the screen is off; the service refreshes the WLAN notice
 * later, when it receives the screen-on action. The enabled flag lives in memory only, so it is
 * false again in each new process.
 */
package com.huawei.cloudwifi.notify.ctrl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.notify.components.NotifySwitch;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;

/**
 * 接收各个模块发送的通知<br>
 */
public class NotifyCtrlReceiver extends BroadcastReceiver
{
    
    /**
     * 单例对象
     */
    private final static NotifyCtrlReceiver instance = new NotifyCtrlReceiver();
    
    /**
     * 接收器是否被开启的标志位
     */
    private boolean enabled = false;
    
    /**
     * 提供单例对象访问的公共方法<br>
     * 
     * @return 消息接收器单例对象
     */
    public static NotifyCtrlReceiver getInstance()
    {
        return instance;
    }
    
    /**
     * 设置消息接收器可用/不可用<br>
     * 
     * @param availability 消息接收器可用/不可用标志位
     */
    public final void setEnabled(boolean availability)
    {
        enabled = availability;
    }
    
    /**
     * 获取消息接收器可用不可用的状态<br>
     * 
     * @return enabled 消息接收器可用不可用的状态
     */
    public final boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        final String TAG ="NotifyCtrlReceiver";
        if (null == intent)
        {
            NotifyLog.debug(TAG, "Receive intent is null.error!");
            return;
        }

        String action = intent.getAction();
        NotifyLog.debug(TAG, "action:" + action);

        // 息屏时忽略发现WLAN热点的通知
        boolean isRemove = false;
        // Only the WLAN-found action is filtered by screen state; every other action goes on to
        // startNotifyService.
        if (!CommonUtils2.isScreenOn() && "com.huawei.cloudwifi.action.WLAN_FIND_WIFIAP_ACTION".equals(action))
        {
            isRemove = true;
            NotifyLog.debug(TAG, "Screen Off,wlan notify not perform.");
        }

        if (!isRemove)
        {
            startNotifyService(intent);
        }
    }

    /**
     * 开关打开且通知可用时启动通知服务<br>
     */
    private void startNotifyService(Intent intent)
    {
        // Both the user switch (notify.NotifySwitch) and the enabled flag must be on. Otherwise the
        // broadcast is dropped, not queued.
        boolean result = com.huawei.cloudwifi.notify.NotifySwitch.isOn() && NotifySwitch.isEnabled();
        if (result)
        {
            // The service is started from AppContext, not from the context argument of onReceive.
            Context context = AppContext.getContext();
            Intent startServiceIntent = new Intent(context, NotifyCtrlService.class);
            
            if (intent != null)
            {
                startServiceIntent.setAction(intent.getAction());
                // putExtras copies all of the broadcast's extras, so intent_extra_key and any
                // payload reach the service under the same keys.
                startServiceIntent.putExtras(intent);
            }
            context.startService(startServiceIntent);
        }
        else
        {
            NotifyLog.info("NotifyCtrlReceiver", "startNotifyService failed,"
                    + "because  Switch is turnoff or account is no inited.");
        }
    }
}
