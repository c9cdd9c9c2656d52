/*
 * Posted to the main looper by TrafficQueryListener.onResult; reports true to that listener's
 * callback and skips the call when the callback is null.
 */
package com.huawei.cloudwifi.share;

final class SuccessRunnable implements Runnable
{
    final TrafficQueryListener owner;
    
    SuccessRunnable(final TrafficQueryListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        if (this.owner.callback != null)
        {
            this.owner.callback.onResult(true);
        }
    }
}
