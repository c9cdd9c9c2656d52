/*
 * Gives the notify package one shared preferences file, notifyState_properties, opened in
 * multi-process mode so that values written by other processes of the app are picked up.
 */
package com.huawei.cloudwifi.notify.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.cloudwifi.util.AppContext;

/**
 * 通知状态的持久化存储
 */
public abstract class NotifyState
{
    static SharedPreferences getPreferences()
    {
        return AppContext.getContext().getSharedPreferences("notifyState_properties", Context.MODE_MULTI_PROCESS);
    }
}
