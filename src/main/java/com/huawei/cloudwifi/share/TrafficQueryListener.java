/*
 * Adapts the traffic query's logic.ResultCallback to the share package's ResultCallback. It posts
 * SuccessRunnable or FailureRunnable to the main looper, so the wrapped callback and the dialog
 * and view work after it run on the main thread.
 */
package com.huawei.cloudwifi.share;

import android.os.Handler;

import com.huawei.cloudwifi.logic.ResultCallback;
import com.huawei.cloudwifi.util.AppContext;

final class TrafficQueryListener implements ResultCallback
{
    final ShareItemClickListener owner;
    
    final com.huawei.cloudwifi.share.request.ResultCallback callback;
    
    TrafficQueryListener(final ShareItemClickListener owner,
        final com.huawei.cloudwifi.share.request.ResultCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }
    
    /**
     * The query's result object is not used. Only success matters here, because
     * QueryConsumeCallback reads the time from BaseAccountLogic.
     */
    @Override
    public void onResult(Object result)
    {
        // 切换到主线程回调
        new Handler(AppContext.getContext()
            .getMainLooper()).post(new SuccessRunnable(this));
    }
    
    @Override
    public void onError(String errorinfo)
    {
        // 切换到主线程回调
        new Handler(AppContext.getContext()
            .getMainLooper()).post(new FailureRunnable(this));
    }
}
