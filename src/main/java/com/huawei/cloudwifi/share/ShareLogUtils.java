/*
 * Logs share events under the tag "Tshare" as "keyword -----> message", at info level or, with a
 * throwable, at error level.
 */
package com.huawei.cloudwifi.share;

import com.huawei.cloudwifi.util.LogUtil;

public class ShareLogUtils
{
    private static final String TAG = "Tshare";
    
    public static void log(String keyword,String msg)
    {
        LogUtil.printInfoLog(TAG, keyword+" -----> "+msg);
    }

    public static void log(String keyword,String errmsg,Throwable e)
    {
        LogUtil.printErrorLog(TAG, keyword+" -----> "+errmsg, e);
    }
}
