/*
 * One-second countdown tick for AdvertisementActivity, posted on its main-thread handler. It
 * reposts itself while seconds remain, and once the count reaches zero it marks the timeout and
 * asks the activity to finish.
 */
package com.huawei.cloudwifi.ads;

final class AdvCountdownRunnable implements Runnable
{
    final AdvertisementActivity activity;

    AdvCountdownRunnable(AdvertisementActivity advertisementActivity)
    {
        this.activity = advertisementActivity;
    }

    public final void run()
    {
        if (activity.countDownSeconds > 0)
        {
            if (activity.showTimeView != null)
            {
                activity.showTimeView.setText("" + activity.countDownSeconds);
            }
            activity.handler.postDelayed(this, 1000);
        }
        else
        {
            if (activity.showTimeView != null)
            {
                activity.showTimeView.setText("0");
            }
            activity.timeOut = true;
            activity.finishIfTimeOut();
        }
        // Decrement comes after the check: with 3 seconds the view shows 3, 2, 1 a second apart,
        // then 0 and timeout on the fourth run, leaving -1.
        activity.countDownSeconds--;
    }
}
