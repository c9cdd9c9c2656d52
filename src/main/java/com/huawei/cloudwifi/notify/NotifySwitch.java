/*
 * Persists the user's notification on/off choice in shared preferences opened in multi-process
 * mode, and starts or stops NotifyEngine when it changes. A state never saved reads as on, so on a
 * fresh install turnOn does nothing while turnOff saves false and stops the engine.
 */
package com.huawei.cloudwifi.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.BroadcastUtils;

/**
 * 通知开关
 */
public abstract class NotifySwitch
{

    /**
     * 启动通知
     */
    public static void turnOn()
    {
        NotifyLog.debug("NotifySwitch", "turnOn");
        if (!isOn())
        {
            // Saving true must come before startEngine, which returns early while isOn() is false;
            // the TURNON broadcast goes last so the receiver just registered locally can get it.
            saveState(true);
            NotifyEngine.getInstance();
            NotifyEngine.startEngine();
            BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.action.NOTIFY_SWITCH_TURNON", null);
        }
    }

    /**
     * 停止通知
     */
    public static void turnOff()
    {
        NotifyLog.debug("NotifySwitch", "turnOff");
        if (isOn())
        {
            saveState(false);
            NotifyEngine.getInstance();
            NotifyEngine.stopEngine();
        }
    }

    private static void saveState(boolean state)
    {
        getPrefs().edit()
                .putBoolean("wifinotifyswitch_state", state)
                .commit();
    }

    /**
     * 检查开关状态
     * 
     * @return 检查开关状态
     */
    public static boolean isOn()
    {
        return getPrefs().getBoolean("wifinotifyswitch_state", true);
    }

    private static SharedPreferences getPrefs()
    {
        Context context = AppContext.getContext();
        return context.getSharedPreferences("wifinotifyswitch_filename",
                Context.MODE_MULTI_PROCESS);
    }
}
