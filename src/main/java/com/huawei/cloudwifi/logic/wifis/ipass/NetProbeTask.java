package com.huawei.cloudwifi.logic.wifis.ipass;

import com.huawei.cloudwifi.util.WifiUtils;

import java.util.concurrent.Callable;

final class NetProbeTask implements Callable {
    public final Object call() {
        WifiUtils.logWithLevel("IpassA", 3,
                "isNetWorkOk b");
        Boolean ret;
        if (!IpassAuthenticator.probeNetwork()) {
            WifiUtils.logWithLevel("IpassA", 3,
                    "isNetWorkOk no");
            ret = false;
        } else {
            WifiUtils.logWithLevel("IpassA", 3,
                    "isNetWorkOk ok");
            ret = true;
        }
        return ret;
    }
}
