/*
 * Keeps one ValueAnimator per AniType in a map and starts them only once two things hold: the
 * prepared flag set by start() and a non-zero width and height from layout, in either order.
 * Subclasses declare values in onStartAnimations through addAnimation and read them in onDrawFrame
 * through getAnimatedValue, while the shared listener invalidates the view on each tick.
 * onStartAnimations runs again on later size changes, and re-adding a value replaces its animator,
 * so a resize restarts the animations.
 */
package com.huawei.cloudwifi.aniview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the animated guide pictures. start() prepares the view (onPrepare); addAnimation runs
 * a value as soon as the view has a size (onStartAnimations is called first with width and height
 * set); every change of a value redraws the view through onDrawFrame.
 */
public abstract class AnimatedView extends View {
    /**
     * Zero until the first onSizeChanged; hasSize needs both above zero, so a view laid out 0 wide
     * never animates or draws.
     */
    protected int width;
    protected int height;
    private boolean prepared;
    private final Map<AniType, ValueAnimator> animators = new HashMap<AniType, ValueAnimator>();
    private final ValueAnimator.AnimatorUpdateListener redraw = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    };

    public AnimatedView(Context context) {
        super(context);
    }

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract void onPrepare();

    protected abstract void onStartAnimations();

    protected abstract void onDrawFrame(Canvas canvas);

    /**
     * When layout already happened, the animations start here; otherwise onSizeChanged starts them
     * later. onPrepare runs on every call, before the flag is set.
     */
    public final void start() {
        onPrepare();
        this.prepared = true;
        if (hasSize()) {
            onStartAnimations();
        }
    }

    private boolean hasSize() {
        return this.width > 0 && this.height > 0;
    }

    /**
     * Replaces any running animation of the same value.
     */
    protected final void addAnimation(AniType type, AnimConfig config) {
        // Without the cancel, the replaced animator would keep running and invalidating the view
        // after it leaves the map.
        ValueAnimator old = this.animators.remove(type);
        if (old != null) {
            old.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(config.startValue, config.endValue);
        animator.setDuration(config.duration);
        animator.setStartDelay(config.startDelay);
        animator.setRepeatCount(config.repeatCount);
        if (config.interpolator != null) {
            animator.setInterpolator(config.interpolator);
        }
        animator.addUpdateListener(this.redraw);
        this.animators.put(type, animator);
        // Without a size the animator waits in the map until onSizeChanged starts it.
        if (hasSize()) {
            animator.start();
        }
    }

    /**
     * The current value, its start value before it runs, or 0 when it has no animation.
     */
    protected final float getAnimatedValue(AniType type) {
        ValueAnimator animator = this.animators.get(type);
        return animator == null ? 0f : ((Float) animator.getAnimatedValue()).floatValue();
    }

    /**
     * After this every getAnimatedValue returns 0 until values are added again.
     */
    protected final void stopAll() {
        for (ValueAnimator animator : this.animators.values()) {
            animator.cancel();
        }
        this.animators.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // onStartAnimations runs first, so values it re-adds start at once inside addAnimation;
        // the loop then starts those added before the view had a size.
        if (this.prepared && hasSize()) {
            onStartAnimations();
            for (ValueAnimator animator : this.animators.values()) {
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.prepared && hasSize()) {
            onDrawFrame(canvas);
        }
    }
}
