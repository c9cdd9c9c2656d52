/*
 * Writes info-level log lines under one shared tag, prefixing each message with the caller's class
 * name and an arrow.
 */
package com.huawei.cloudwifi.component.floatwindow;

import com.huawei.cloudwifi.util.LogUtil;

public class FloatUtils
{
    public static final String TAG = "FloatWindow";

    public static void printLog(String className, String text)
    {
        LogUtil.printInfoLog(TAG, className + " -----> " + text);
    }
}
