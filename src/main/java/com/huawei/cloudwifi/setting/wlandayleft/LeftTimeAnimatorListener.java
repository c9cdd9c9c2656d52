/*
 * Redraws WlanDayLeftActivity's hour and minute fields on each animator frame. The animated
 * integer becomes the activity's currentLeftTime. TimeUtils splits it into hours and minutes, and
 * each part is shown as two digits.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.animation.ValueAnimator;

import com.huawei.cloudwifi.util.TimeUtils;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.text.DecimalFormat;

final class LeftTimeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final WlanDayLeftActivity activity;

    LeftTimeAnimatorListener(WlanDayLeftActivity wlanDayLeftActivity) {
        activity = wlanDayLeftActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Storing each frame's value lets the next animation start from what is on screen, even if
        // this one is cancelled midway.
        activity.currentLeftTime = ((Integer) animation.getAnimatedValue()).intValue();
        VersionLog.logInfo("WlanDayLeftActivity", "onAnimationUpdate mCurrentLeftTime:" + activity.currentLeftTime);
        long h = TimeUtils.hourOf(activity.currentLeftTime, 59940L);
        long m = TimeUtils.minutesOf_notSystem(activity.currentLeftTime, 59940L);
        // The pattern pads each part to two digits, so 5 is shown as 05.
        DecimalFormat df = new DecimalFormat("00");
        ViewUtils.setText(activity.minuteText, df.format(m));
        ViewUtils.setText(activity.hourText, df.format(h));
    }
}
