/*
 * Background thread that sends one activity notification and reports the gift value from the reply
 * to a callback.
 */
package com.huawei.cloudwifi.share.request;

import com.huawei.cloudwifi.share.request.notifyactivity.NotifyActivityRequest;
import com.huawei.cloudwifi.share.request.notifyactivity.NotifyActivityResult;

final class NotifyActivityThread extends Thread
{
    final ShareRequestManager manager;
    
    final int activityId;
    
    final ResultCallback callback;

    NotifyActivityThread(ShareRequestManager manager, String str, int activityId, ResultCallback callback)
    {
        super(str);
        this.manager = manager;
        this.activityId = activityId;
        this.callback = callback;
    }
    
    public final void run()
    {
        // Holding the shared notifyLock makes concurrent notifications run one after another. The
        // request is sent even when no callback was given.
        synchronized (ShareRequestManager.notifyLock)
        {
            NotifyActivityRequest notifyActivityRequest = new NotifyActivityRequest(activityId);
            NotifyActivityResult notifyActivityResult = (NotifyActivityResult) notifyActivityRequest.execute();
            if (callback != null)
            {
                // A missing or unparsed reply is reported as 0. So is a non-success reply, because
                // its gift value is never set.
                callback.onResult(notifyActivityResult == null ? 0 : notifyActivityResult
                    .getGiftValue());
            }
        }
    }
}
