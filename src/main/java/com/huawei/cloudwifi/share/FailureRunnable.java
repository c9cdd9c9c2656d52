/*
 * Posted to the main looper by TrafficQueryListener.onError; reports false to that listener's
 * callback and skips the call when the callback is null.
 */
package com.huawei.cloudwifi.share;

final class FailureRunnable implements Runnable
{
    final TrafficQueryListener owner;
    
    FailureRunnable(final TrafficQueryListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        if (this.owner.callback != null)
        {
            this.owner.callback.onResult(false);
        }
    }
}
