/*
 * Background thread that runs the shared-resource sync and hands its true or false result to a
 * callback.
 */
package com.huawei.cloudwifi.share.request;

final class RefreshShareResThread extends Thread
{
    final ShareRequestManager manager;
    
    final ResultCallback callback;

    RefreshShareResThread(ShareRequestManager manager, String str, ResultCallback callback)
    {
        super(str);
        this.manager = manager;
        this.callback = callback;
    }
    
    public final void run()
    {
        // With a null callback the sync is not run at all.
        if (callback != null)
        {
            callback.onResult(ShareRequestManager.syncShareRes());
        }
    }
}
