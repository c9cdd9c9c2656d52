/*
 * Callback used after a resource-config broadcast. It only logs the Boolean result of the sync.
 */
package com.huawei.cloudwifi.share.request;

import com.huawei.cloudwifi.logger.CloudLogger;

final class ResConfigCallback implements ResultCallback
{
    final ResConfigReceiver receiver;
    
    ResConfigCallback(ResConfigReceiver receiver)
    {
        this.receiver = receiver;
    }
    
    public final void onResult(Object obj)
    {
        CloudLogger.debug(
            "ShareV1.0.1", "ShareRequestMgr", "mResConfigReceiver requestRefreshShareRes result:" + obj);
    }
}
