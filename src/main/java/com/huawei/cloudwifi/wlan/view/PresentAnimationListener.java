/*
 * Keeps a TimePresentView visible only while its animation runs: the view is shown when the
 * animation starts and hidden when it ends, so it stays invisible between plays.
 */
package com.huawei.cloudwifi.wlan.view;

import android.view.View;
import android.view.animation.Animation;

import com.huawei.cloudwifi.util.log.VersionLog;

final class PresentAnimationListener implements Animation.AnimationListener
{
    final TimePresentView view;
    
    PresentAnimationListener(final TimePresentView view)
    {
        this.view = view;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation)
    {
        VersionLog.logInfo("TimePresentView", "Animation end");
        // INVISIBLE rather than GONE keeps the view's space in the layout, so the surrounding
        // layout does not shift after each play.
        view.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation)
    {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation)
    {
        VersionLog.logInfo("TimePresentView", "Animation start");
        view.setVisibility(View.VISIBLE);
    }
}
