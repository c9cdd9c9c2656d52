/*
 * Holds the bar's current ValueAnimator and acts as its frame listener, turning each animated tick
 * count into the bar's drawnNum and a progress value for its listener. calculateNum maps a
 * progress value to a tick count; it sets animation targets and the counts that enabling or
 * restoring jumps to.
 */
package com.huawei.cloudwifi.circledialprogress;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 进度条动画控制类
 */
public final class ProgressAnimator implements ValueAnimator.AnimatorUpdateListener {
    final CircleDialProgressBar bar;
    /**
     * 当前执行的动画
     */
    ValueAnimator animator;
    /**
     * 用户添加的动画监听器
     */
    AnimatorListenerAdapter userListener;

    public ProgressAnimator(CircleDialProgressBar bar) {
        this.bar = bar;
        animator = null;
    }

    /**
     * 取消当前动画
     */
    final void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * 根据进度值计算应绘制的刻度数
     * 
     * @param progressValue 进度值
     * @param maxValue 最大值
     * @param allProgressNum 全部绘制刻度
     * @return 返回根据进度值计算的绘制列表个数
     */
    public final int calculateNum(long progressValue, long maxValue, long allProgressNum) {
        // Integer division rounds down: 37 of 100 over 120 ticks gives 4440 / 100 = 44.
        long progressNum = (maxValue == 0) ? 0
                : ((progressValue * allProgressNum) / maxValue);
        bar.log("calculate progressNum:" + progressNum + " |progress:" + progressValue
                + "|max:" + maxValue
                + "|mIsEnable:" + bar.enabled);
        // Any positive progress shows at least one tick: 1 of 1000 gives 120 / 1000 = 0, which is
        // raised to 1.
        if (progressNum == 0 && progressValue > 0) {
            bar.log("mProgress is so small,reset progressNum=1.");
            progressNum = 1;
        }
        return (int) progressNum;
    }

    /**
     * 设置动画变化自动化响应执行
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The value is an Integer because the animator was built with ofInt.
        bar.drawnNum = (Integer) animation.getAnimatedValue();
        bar.updateDials();

        int progressNum = bar.drawnNum;
        if (bar.progressListener != null) {
            // 转换成真实进度
            long curProgress = (progressNum * bar.max) / (bar.dialCount);
            bar.log("updateProgress, progressNum:" + progressNum
                    + " progress:" + curProgress + "|mALLProgress" + bar.progress);

            // Ticks map back to progress rounded down, and the value is capped at the target: 44
            // ticks with max 100 gives 4400 / 120 = 36.
            if (curProgress > bar.progress) {
                curProgress = bar.progress;
            }
            bar.progressListener.onProgressChanged(curProgress);
        }
        bar.log("onAnimationUpdate mCurDrawedProgressNum:" + bar.drawnNum);
    }
}
