/*
 * Persists whether the message center is enabled in the notify preferences. It reads false until
 * enable has been called, and enable writes synchronously with commit.
 */
package com.huawei.cloudwifi.notify.components;

import android.content.SharedPreferences;

/**
 * 消息中心开关
 */
public final class NotifySwitch
{
    public static boolean isEnabled()
    {
        SharedPreferences preference = NotifyState.getPreferences();
        return preference.getBoolean("notify_enable_state", false);
    }
    
    public static void enable()
    {
        NotifyState.getPreferences()
                .edit()
                .putBoolean("notify_enable_state", true)
                .commit();
    }
}
