/*
 * Reports realProgress, the raw value last passed to setProgress, to the bar's listener when an
 * animation ends, so the last value listeners receive is the exact one and not one derived from
 * tick counts.
 */
package com.huawei.cloudwifi.circledialprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 专业化进度条动画完成监听器
 */
final class AnimationEndListener extends AnimatorListenerAdapter {
    /**
     * 专业化进度条动画控制类
     */
    final ProgressAnimator owner;

    AnimationEndListener(ProgressAnimator owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onAnimationEnd(Animator animation) {
        // 动画结束后将真实进度值通知到监听器
        if (owner.bar.progressListener != null) {
            // ValueAnimator also calls onAnimationEnd after a cancel, so cancelled animations
            // report here too.
            owner.bar.progressListener.onProgressChanged(owner.bar.realProgress);
        }
    }
}
