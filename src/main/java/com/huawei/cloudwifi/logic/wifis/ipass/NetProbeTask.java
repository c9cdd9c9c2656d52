/*
 * Wraps IpassAuthenticator.probeNetwork as a Callable so isNetWorkOk can run it under a timeout,
 * returning the outcome as a Boolean.
 */
package com.huawei.cloudwifi.logic.wifis.ipass;

import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

import java.util.concurrent.Callable;

final class NetProbeTask implements Callable {
    public final Object call() {
        WifiUtils.logWithLevel("IpassA", Log.DEBUG,
                "isNetWorkOk b");
        Boolean ret;
        if (!IpassAuthenticator.probeNetwork()) {
            WifiUtils.logWithLevel("IpassA", Log.DEBUG,
                    "isNetWorkOk no");
            ret = false;
        } else {
            WifiUtils.logWithLevel("IpassA", Log.DEBUG,
                    "isNetWorkOk ok");
            ret = true;
        }
        return ret;
    }
}
