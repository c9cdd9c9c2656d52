/*
 * Logging wrappers that put SkyTone_Notify in front of every tag and forward the message to
 * VersionLog.
 */
package com.huawei.cloudwifi.notify.components;

import android.text.TextUtils;

import com.huawei.cloudwifi.util.log.VersionLog;

public final class NotifyLog
{
    public static void info(String tag, String msg)
    {
        // An empty or null tag logs under the bare prefix; the tag "NotifyJumpActivity" becomes
        // "SkyTone_Notify-NotifyJumpActivity".
        if (TextUtils.isEmpty(tag))
        {
            VersionLog.logDebug("SkyTone_Notify", msg);
        }
        else
        {
            VersionLog.logDebug("SkyTone_Notify" + "-" + tag, msg);
        }
        
    }
    
    public static void debug(String tag, String msg)
    {
        if (TextUtils.isEmpty(tag))
        {
            VersionLog.logInfo("SkyTone_Notify", msg);
        }
        else
        {
            VersionLog.logInfo("SkyTone_Notify" + "-" + tag, msg);
        }
    }
}
