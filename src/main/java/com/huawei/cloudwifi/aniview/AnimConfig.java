package com.huawei.cloudwifi.aniview;

import android.view.animation.Interpolator;

/**
 * Settings of one animated value of an AnimatedView: from start to end value over a duration,
 * after a delay, through an interpolator, played once plus repeatCount times.
 */
public final class AnimConfig {
    float startValue;
    float endValue = 1f;
    long duration;
    long startDelay;
    Interpolator interpolator;
    int repeatCount;

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Plays the value once, without repeats.
     */
    public void resetRepeatCount() {
        this.repeatCount = 0;
    }
}
