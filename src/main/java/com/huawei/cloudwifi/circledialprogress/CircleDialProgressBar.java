/*
 * Draws a circular gauge of 120 radial ticks: ticks below drawnNum take the progress colour, ticks
 * from targetNum onward take the background colour, and one dot marks the leading tick.
 * setProgress turns progress and max into a target tick count and starts a ValueAnimator from the
 * current count. On each frame ProgressAnimator moves drawnNum and calls updateDials, which
 * rebuilds the per-tick DialData list that onDraw renders, and AnimationEndListener reports the
 * raw value once the animation ends. Progress, max, enabled state and progress colour survive
 * state saving through a Bundle.
 */
package com.huawei.cloudwifi.circledialprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 刻度式圆形进度条
 */
public class CircleDialProgressBar extends View {
    private Paint arcPaint = null;
    private Paint dotPaint = null;

    /**
     * Each tick is a line from innerRadius to outerRadius; the dot is centred indicateRotateRadius
     * from the middle and has radius indicateViewRadius.
     */
    private float innerRadius = ResourceUtils
            .getDimension(R.dimen.circle_inradius);
    private float outerRadius = ResourceUtils
            .getDimension(R.dimen.circle_outradius);
    private float indicateRotateRadius = ResourceUtils
            .getDimension(R.dimen.circle_indicate_rotateradius);
    private float indicateViewRadius = ResourceUtils
            .getDimension(R.dimen.circle_indicate_viewradius);

    private int backgroundColor = ResourceUtils
            .getColor(R.color.circle_background_color);
    private int progressColor = ResourceUtils
            .getColor(R.color.circle_progress_color);

    // 绘制进度刻度线宽
    private float progressWidth = ResourceUtils
            .getDimension(R.dimen.circle_dial_progress_width);
    // 绘制进度背景刻度线宽
    private float backgroundWidth = ResourceUtils
            .getDimension(R.dimen.circle_dial_background_width);

    /**
     * Tick count; onDraw gives each tick 360/120 = 3 degrees.
     */
    int dialCount = 120;
    // 进度条目前进度的最大值
    long max = 100;
    // 进度条逐步增长到新的进度值
    long progress = 0;
    /**
     * Keeps the caller's raw value, while progress holds the clamped value used for tick maths.
     */
    long realProgress = 0;
    /**
     * While false, no tick gets the progress colour.
     */
    boolean enabled = true;

    // 进度条动画控制类
    private ProgressAnimator animatorHelper = null;

    // 当前已画到的刻度，在动画更新时不断更新
    int drawnNum = 0;
    // 目标绘制到的刻度
    int targetNum = 0;

    /**
     * Indexed by tick number; the first updateDials call, from the constructor, fills it to
     * dialCount entries.
     */
    private List<DialData> dialDataList = null;

    /**
     * 进度条变更监听器
     */
    ProgressListener progressListener;

    public CircleDialProgressBar(Context context) {
        this(context, null);
    }

    public CircleDialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * animatorHelper must exist before updateDials; since drawnNum and targetNum both start at 0,
     * the first pass adds 120 background ticks.
     */
    public CircleDialProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The capacity only reserves room; the list is empty until updateDials adds entries.
        dialDataList = new ArrayList<DialData>(dialCount);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setStrokeWidth(1);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);

        animatorHelper = new ProgressAnimator(this);

        updateDials();
    }

    /**
     * The tag includes the identity hash so log lines from several bars can be told apart.
     */
    void log(String msg) {
        VersionLog.logInfo(
                "CircleDialProgressBar|" + Integer.toHexString(System.identityHashCode(this)), msg);
    }

    /**
     * 添加或更新刻度数据
     * 
     * @param data 刻度数据
     */
    private void putDialData(DialData data) {
        // Replaces the entry once the list reaches this index, and appends otherwise; this relies
        // on ticks being put in index order, as updateDials does.
        int index = data.getNum();
        if (index >= 0 && index < dialDataList.size()) {
            dialDataList.set(index, data);
        } else {
            dialDataList.add(data);
        }
    }

    /**
     * 根据已画的进度及背景刻度数量更新绘制数据列表
     */
    public final void updateDials() {
        // Example: drawnNum 30, targetNum 50 while growing gives progress ticks 0 to 29, ticks 30
        // to 49 unchanged, and background from 50 up.
        for (int i = 0; i < dialCount; i++) {
            boolean hasProgress = (i < drawnNum && enabled);
            if (hasProgress) {
                // Integer.MIN_VALUE is the no-dot marker that DialData.hasIndicate tests.
                int indicateColor = Integer.MIN_VALUE;

                // 如果进度条画满则指示点画在尾部
                // 如果未画满则指示点画在数字进度处
                if ((drawnNum == dialCount && i == 0)
                        || (drawnNum != dialCount && i == (drawnNum - 1))) {
                    // With drawnNum 30 the dot goes on tick 29; at a full 120 it goes on tick 0,
                    // the first one onDraw draws.
                    indicateColor = progressColor;
                }

                putDialData(new DialBuilder()
                        .setNum(i)
                        .setColor(progressColor)
                        .setWidth(progressWidth)
                        .setIndicateColor(indicateColor)
                        .build());
            } else if (i > targetNum - 1) {
                // Ticks at or past targetNum become background; when shrinking, this also resets
                // ticks between targetNum and the earlier drawnNum.
                putDialData(new DialBuilder()
                        .setNum(i)
                        .setColor(backgroundColor)
                        .setWidth(backgroundWidth)
                        .setIndicateColor(Integer.MIN_VALUE)
                        .build());
            } else {
                // Ticks between drawnNum and targetNum keep their earlier colour but lose any dot,
                // so only one progress tick shows a dot.
                if (i <= dialDataList.size() - 1) {
                    dialDataList.get(i).clearIndicateColor();
                }
            }
        }
        // postInvalidate queues a redraw and can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    /**
     * 设置进度条进度值变化，执行ValueAnimator做动态变化
     * 
     * @param progress 新的进度值
     * @param max 进度条最大值
     */
    public final synchronized void setProgress(long progress, long max) {
        log("setProgress :" + progress + "|mProgress:" + this.progress + "|max:" + max
                + "|mMax:" + this.max);
        // A new value also turns the bar back on.
        enabled = true;

        realProgress = progress;

        // Zero or negative progress still shows one tick: progress 1 with max 120 gives targetNum
        // 1.
        if (progress <= 0) {
            this.progress = 1;
            this.max = dialCount;
            log("setProgress progress <=0 ,show one num!!!");
        } else {
            // A max of 0 or less becomes 1, and progress is capped at max; e.g. (250, 200) gives
            // progress 200 and targetNum 120.
            this.max = (max <= 0 ? 1 : max);
            this.progress = (progress <= this.max ? progress : this.max);
        }

        // 取消前次动画，并重新赋值监听器
        animatorHelper.userListener = null;
        // If the previous animation is still running, cancel fires its end callback, which reports
        // realProgress; because realProgress was set above, listeners get the new value.
        animatorHelper.cancelAnimator();

        // 根据最新的进度值计算目标进度值
        targetNum = animatorHelper.calculateNum(this.progress,
                this.max, dialCount);

        // 更新动画时长
        int duration = Math.abs(drawnNum - targetNum) * 10;
        // Duration is 10 ms per tick to travel: going from 20 to 80 ticks takes 600 ms, and equal
        // counts give 0 ms.
        ValueAnimator valueAnimator = ValueAnimator
                .ofInt(drawnNum, targetNum);
        valueAnimator.setDuration(duration);
        // On each frame ProgressAnimator copies the animated tick count into drawnNum and redraws.
        valueAnimator.addUpdateListener(animatorHelper);
        if (animatorHelper.userListener != null) {
            valueAnimator.addListener(animatorHelper.userListener);
        }
        // Every new animator gets its own end listener, which reports realProgress when the
        // animation ends or is cancelled.
        valueAnimator.addListener(new AnimationEndListener(animatorHelper));
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        log("initValueAnimator()| mCurDrawedProgressNum:"
                + drawnNum + "|newAllProgressNum:" + targetNum + "|duration:"
                + duration);

        // Kept so that the next setProgress, setEnable(false) or state restore can cancel it.
        animatorHelper.animator = valueAnimator;
        // 重新启动currentAnimator
        if (animatorHelper.animator != null) {
            animatorHelper.animator.start();
        }
    }

    /**
     * 设置专业化进度条数值变化监听器<br>
     * 可监听动画执行过程中显示的数值（并正在追赶实际的用户操作数值），也可监听最新的数值
     * 
     * @param cml 专业化进度条数值变化监听器
     */
    public final void setProgressListener(ProgressListener cml) {
        progressListener = cml;
    }

    /**
     * 设置进度条是否启用
     */
    public final void setEnable(boolean isEnable) {
        log("setEnable:" + isEnable + "|mIsEnable:" + enabled + "|mCurDrawedProgressNum:"
                + drawnNum);
        // 这里防止多次更新界面
        if (isEnable == enabled) {
            return;
        }

        this.enabled = isEnable;
        if (!isEnable) {
            // Disabling zeroes the counts and progress but keeps max; re-enabling then computes 0
            // ticks, so nothing is filled until setProgress is called again.
            drawnNum = 0;
            targetNum = 0;
            progress = 0;
            animatorHelper.cancelAnimator();
        } else {
            // 根据最新的进度值计算目标进度值
            targetNum = animatorHelper.calculateNum(progress, max, dialCount);
            // Re-enabling jumps straight to the target without animating.
            drawnNum = targetNum;
        }
        updateDials();
    }

    /**
     * 动态绘制进度条刻度列表
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until the list has entries and the view has a size.
        super.onDraw(canvas);

        if (dialDataList == null) {
            log("onDraw error, mDialDataList is null");
            return;
        }

        int dialnum = dialDataList.size();
        if (dialnum <= 0) {
            log("onDraw error, dialnum is 0");
            return;
        }

        if (getWidth() <= 0 || getHeight() <= 0) {
            log("onDraw error, width or height  <= 0"
                    + "|getWidth:" + getWidth() + "|getHeight:" + getHeight());
            return;
        }

        // 设置画圆的坐标,从view中心开始画
        int centerX = canvas.getWidth() / 2;
        int centerY = canvas.getHeight() / 2;
        // The tick's outer end is clamped to half the smaller side of the canvas.
        int maxRadius = Math.min(centerX, centerY);
        // The origin moves to the centre and turns 180 degrees, so each tick points up from the
        // centre: tick 0 is at the top and later ticks follow clockwise, 360/size degrees apart.
        canvas.translate(centerX, centerY);
        canvas.rotate(180, 0, 0);

        // 计算每个刻度间隔的角度
        float degree = 360f / (float) dialnum;

        log("=================onDraw ");

        // 循环绘制已存入的刻度
        for (DialData dialData : dialDataList) {
            // 绘制刻度线
            arcPaint.setColor(dialData.getColor());
            // The outer end is capped at maxRadius so ticks stay inside the view; the inner end is
            // not capped.
            arcPaint.setStrokeWidth(dialData.getWidth());
            canvas.drawLine(0, innerRadius, 0, outerRadius > maxRadius ? maxRadius
                    : outerRadius, arcPaint);

            // 绘制指示点
            if (dialData != null && dialData.hasIndicate()) {
                // The dot lies on the same axis as its tick, at indicateRotateRadius from the
                // centre.
                canvas.save();
                dotPaint.setColor(dialData.getIndicateColor());
                canvas.drawCircle(0, indicateRotateRadius, indicateViewRadius,
                        dotPaint);
                canvas.restore();
            }
            // The rotations add up, so after all ticks the canvas has turned one full circle.
            canvas.rotate(degree, 0, 0);
        }
    }

    /**
     * 恢复状态
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle, as written by onSaveInstanceState, is unpacked; any other state goes
        // straight to View.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            progress = bundle.getLong("circleDialProgressbar_progress");
            realProgress = bundle.getLong("circledialprogressbar_realbusinessprogress");
            max = bundle.getLong("circleDialProgressbar_max");
            enabled = bundle.getBoolean("circleDialProgressbar_isEnable");
            progressColor = bundle.getInt("circleDialProgressbar_CircleProgressColor");

            // Restoring does not animate: the drawn and target counts both jump to the count for
            // the saved progress and max.
            animatorHelper.cancelAnimator();
            drawnNum = animatorHelper.calculateNum(progress, max, dialCount);
            targetNum = drawnNum;

            log("============onRestoreInstanceState============mCurDrawedProgressNum="
                    + drawnNum);
            updateDials();

            // The View's own state was nested under its own key, and that is what super receives.
            super.onRestoreInstanceState(bundle
                    .getParcelable("circleDialProgressbar_saved_state"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 保存状态
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        log("============onSaveInstanceState=============");
        // drawnNum and targetNum are not saved; onRestoreInstanceState recomputes them from
        // progress and max.
        Bundle bundle = new Bundle();
        bundle.putParcelable("circleDialProgressbar_saved_state",
                super.onSaveInstanceState());
        bundle.putLong("circleDialProgressbar_progress", this.progress);
        bundle.putLong("circledialprogressbar_realbusinessprogress",
                this.realProgress);
        bundle.putLong("circleDialProgressbar_max", this.max);
        bundle.putBoolean("circleDialProgressbar_isEnable", this.enabled);
        bundle.putInt("circleDialProgressbar_CircleProgressColor", this.progressColor);
        return bundle;
    }
}
