/*
 * Draws the second guide page's animation inside a circular mask: a green disc, a ring of white
 * ticks, five download icons that fall from above while fading out, and an hour and minute hand
 * that sweep as the dial fades in. onPrepare loads sizes, paints and the icon bitmaps;
 * onStartAnimations computes the center and tick end points; onDrawFrame composes everything in an
 * offscreen layer and clips it with a cached circle bitmap. onPrepare must run before
 * onStartAnimations, which must run before the first frame, since each fills arrays the next one
 * reads. Bitmaps are released when the view leaves the window.
 */
package com.huawei.cloudwifi.account.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.aniview.AnimatedView;
import com.huawei.cloudwifi.aniview.AniType;
import com.huawei.cloudwifi.aniview.AnimConfig;
import com.huawei.cloudwifi.util.ResourceUtils;

// 引导页面2的动画绘制类

public class Guider2ImgView extends AnimatedView {
    
    /**
     * Five icons; picIds and every per-icon table below share the same index, and onPrepare and
     * onDetachedFromWindow loop a fixed 5 times, so all tables must keep length five.
     */
    private static final int picIds[] = {
            R.drawable.guide_2_download1,
            R.drawable.guide_2_download2,
            R.drawable.guide_2_download3,
            R.drawable.guide_2_download4,
            R.drawable.guide_2_download5
        };
    
    // 缩放比例
    private static final float picScales[] = {
            0.5f,
            0.7f,
            0.8f,
            0.7f,
            0.9f
        };
    
    // 图标角度
    private static final int picRotations[] = {
            30,
            -30,
            -20,
            30,
            -20
        };
    
    // 图标原始位置
    private static final float picBaseX[] = {
            141,
            200,
            110,
            50,
            110
        };
    /**
     * Start Y values are negative dp, so each icon begins above the top edge of the view.
     */
    private static final float picBaseY[] = {
            -103,
            -103,
            -103,
            -103,
            -153
        };
    
    // 图标目标位置
    private static final float picTargetX[] = {
        141,
        200,
        110,
        50,
        110
    };
    /**
     * Target X equals base X for every icon, so the icons move straight down and only Y changes.
     */
    private static final float picTargetY[] = {
        335,
        385,
        385,
        405,
        222
    };
    
    /**
     * Filled in onPrepare and released in onDetachedFromWindow; a null entry is skipped when
     * drawing.
     */
    private Bitmap picBitmaps[] = {null, null, null, null, null}; // 保存图标的Bitmap对象
    
    // 分为: 边缘刻度, 中环, 时针, 分针
    private int tickLength = 70; // 边缘刻度的长度
    /**
     * tickLength, tickWidth, tickRadius and cycleRadius hold these literals only until onPrepare
     * replaces them with dimension resources; tickCount stays 12.
     */
    private int tickWidth = 5;  // 边缘刻度的宽度
    
    private int tickCount = 12;  // 边缘刻度的线条数量
    private int tickRadius = 420; // 边缘刻度的半径
    
    /**
     * 2π/tickCount radians; with 12 ticks the marks sit 30 degrees apart, like clock hour marks.
     */
    private float angleStep; // 每个刻度的角度
    
    private GuideSegment ticks[]; // 边缘刻度线
    
    private int cycleRadius = 350; // 中环的半径
    
    /**
     * Distance from the center to the tip of each hand's triangle.
     */
    private int hourHandLength = ResourceUtils.getInteger(R.integer.guider_hourhand_radius); // 时钟时针的长度
    private int minHandLength = ResourceUtils.getInteger(R.integer.guider_minhand_radius); // 时钟分针的长度
    
    /**
     * Half the base width of each hand's triangle and the radius of the half-disc that rounds its
     * base; the minute hand adds 1 pixel to both.
     */
    private int handHalfWidth = 18; // 时针和分针底部的一半宽度
    
    private int tickColor = Color.WHITE;  // 边缘刻度线颜色
    private int ringColor = Color.parseColor("#8fc426"); // 中环颜色
    
    float centerX;  // X中心位置
    float centerY;  // Y中心位置
    
    private Paint tickPaint; // 边缘刻度画笔 
    private Paint ringPaint; // 中环画笔
    private Paint hourHandPaint; // 时针画笔
    private Paint minHandPaint; // 分针画笔
    
    private Paint maskPaint; // 屏蔽层画笔
    /**
     * Built on the first frame and reused; recycled and cleared on detach.
     */
    private Bitmap maskBitmap; // 屏蔽层Bitmap对象
    
    public Guider2ImgView(Context context) {
        super(context);
    }
    
    public Guider2ImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Guider2ImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast: 141 dp at density 1.5 is 211.5 +
     * 0.5 = 212 px.
     */
    private int dp2px(float dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }
    
    @Override
    protected final void onPrepare() {
        
        tickLength = getResources().getDimensionPixelSize(R.dimen.guide2_ani_graduation_h);
        tickWidth = getResources().getDimensionPixelSize(R.dimen.guide2_ani_graduation_w);
        tickRadius = getResources().getDimensionPixelSize(R.dimen.guide2_ani_graduation_r);
        cycleRadius = getResources().getDimensionPixelSize(R.dimen.guide2_ani_cycle_r);
        
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(tickWidth);
        tickPaint.setColor(tickColor);
        
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(ringColor);
        
        hourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hourHandPaint.setColor(Color.rgb(0xff, 0xc0, 0));
        
        minHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minHandPaint.setColor(Color.WHITE);
        
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置为只绘制交集部分
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		// DST_IN keeps what is already in the layer only where the source is opaque, so drawing
		// the mask with this paint removes everything outside the mask's circle; the mask's color
		// is ignored, only its alpha counts.
		maskPaint.setXfermode(mode);
        
        // Slots only; the segments are created in onStartAnimations.
        ticks = new GuideSegment[tickCount];
        
        double degeness = Math.PI * 2;
        angleStep = (float) (degeness / tickCount);
        
        // 图标加载
        for (int i = 0; i < 5; i++) {
            // Any bitmap left from an earlier onPrepare is recycled before decoding again, so
            // repeated preparation does not hold two copies.
            if (null != picBitmaps[i]) {
                picBitmaps[i].recycle();
                picBitmaps[i] = null;
            }
            picBitmaps[i] = BitmapFactory.decodeResource(getResources(), picIds[i]);
        }
    }

    // 仅绘制图标
    private void drawPictures(Canvas canvas) {
        
        // Fall progress, 0 to 1 over the first second.
        float picSeq = getAnimatedValue(AniType.ANITYPE_GUIDER2_PICS_SEQU);
        // Inverted so the fade animation's 0→1 takes the icons from opaque to invisible, between
        // 500 and 750 ms.
        float picAlpha = 1 - getAnimatedValue(AniType.ANITYPE_GUIDER2_PICS_ALPHA);
        
        for (int i = 0; i < picBaseX.length; i++) {
            
            Bitmap bmp = picBitmaps[i]; // 图标图片信息
            if (null == bmp) {
                continue;
            }
            
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            
            // 开始位置和终点位置
            int x0 = dp2px(picBaseX[i]);
            int y0 = dp2px(picBaseY[i]);
            int x1 = dp2px(picTargetX[i]);
            int y1 = dp2px(picTargetY[i]);
            
            // 当前位置
            int posX = (int) (x0 + (x1 - x0) * picSeq);
            // Linear interpolation between start and target: icon 0 at picSeq 0.5 sits halfway
            // between −103 dp and 335 dp, at 116 dp, converted to pixels.
            int posY = (int) (y0 + (y1 - y0) * picSeq);
            
            // 缩放后大小
            int picWidth = (int) (bmp.getWidth() * picScales[i]);
            int picHeight = (int) (bmp.getHeight() * picScales[i]);
            
            // A new Paint per icon carries only the shared fade alpha.
            Paint paint = new Paint();
            paint.setAlpha((int) (picAlpha * 255));
            
            // Rotates around the scaled icon's center so the tilt does not shift it; the integer
            // halves round down.
            canvas.rotate(picRotations[i], posX + picWidth / 2, posY + picHeight / 2);
            canvas.drawBitmap(bmp, new Rect(0, 0, bmpWidth, bmpHeight),
                    new Rect(posX, posY, posX + picWidth, posY + picHeight), paint);
            // Undoes the rotation so the next icon and the hands start from an unrotated canvas.
            canvas.rotate(-picRotations[i], posX + picWidth / 2, posY + picHeight / 2);
        }
    }
    
    /**
     * Everything is drawn into one offscreen layer the size of the view, then the mask is applied
     * and restore merges the layer back onto the view; the mask must be drawn last so it clips all
     * earlier drawing, and restore must follow it.
     */
    @Override
    protected final void onDrawFrame(Canvas canvas) {
        
        // 作好层
        canvas.saveLayer(new RectF(0, 0, width, height), null, Canvas.ALL_SAVE_FLAG);
        
        // 绘制圆环
        canvas.drawCircle(centerX, centerY, cycleRadius, ringPaint);
        
        // 绘制边缘刻度线
        float watchAlpha = getAnimatedValue(AniType.ANITYPE_GUIDER2_WATCH_ALPHA);
        // One alpha, mapped from 0..1 to 0..255, shared by the ticks and both hands so the dial
        // fades in as a whole.
        int watchAlpha255 = (int) (watchAlpha * 255);
        for (int i = 0; i < tickCount; i++) {
            tickPaint.setAlpha(watchAlpha255);
            canvas.drawLine(ticks[i].x1, ticks[i].y1, ticks[i].x2, ticks[i].y2, tickPaint);
        }
        
        // 绘制图标
        drawPictures(canvas);
        
        // 绘制时针
        float hourDegree = getAnimatedValue(AniType.ANITYPE_GUIDER2_HOURHAND_DEGREE);
        watchAlpha = getAnimatedValue(AniType.ANITYPE_GUIDER2_WATCH_ALPHA);
        // The hand is built pointing straight up and the canvas is turned around the center;
        // hourDegree goes from 30 to 60, moving the hour hand by one clock hour.
        canvas.rotate(hourDegree, centerX, centerY);
        hourHandPaint.setAlpha((int) (watchAlpha * 255));
        
        // A triangle from the tip, hourHandLength above the center, down to a base 2·handHalfWidth
        // wide on the center line.
        Path handPath = new Path();
        handPath.moveTo(centerX, centerY - hourHandLength);
        handPath.lineTo(centerX - handHalfWidth, centerY);
        handPath.lineTo(centerX + handHalfWidth, centerY);
        canvas.drawPath(handPath, hourHandPaint);
        
        RectF oval = new RectF(centerX - handHalfWidth, centerY - handHalfWidth, centerX
                + handHalfWidth, centerY + handHalfWidth);
        // Angles run clockwise from 3 o'clock, so a 0 to 180 sweep with the center included fills
        // the lower half-disc that rounds the hand's base.
        canvas.drawArc(oval, 0, 180, true, hourHandPaint);
        
        // Undoing the rotation before the minute hand keeps the two hand angles independent.
        canvas.rotate(-hourDegree, centerX, centerY);
        
        // 绘制分针
        float minDegree = getAnimatedValue(AniType.ANITYPE_GUIDER2_MINHAND_DEGREE);
        watchAlpha = getAnimatedValue(AniType.ANITYPE_GUIDER2_WATCH_ALPHA);
        // The minute hand turns a full 360 degrees in the same 800 ms the hour hand moves 30
        // degrees.
        canvas.rotate(minDegree, centerX, centerY);
        minHandPaint.setAlpha((int) (watchAlpha * 255));
        
        Path minHandPath = new Path();
        minHandPath.moveTo(centerX, centerY - minHandLength);
        minHandPath.lineTo(centerX - handHalfWidth - 1, centerY);
        minHandPath.lineTo(centerX + handHalfWidth + 1, centerY);
        
        // 绘制两次
        canvas.drawPath(minHandPath, minHandPaint);
        // Drawing the same shape twice at partial alpha makes it more opaque than a single pass
        // while the dial fades in.
        canvas.drawPath(minHandPath, minHandPaint);

        RectF oval2 = new RectF(centerX - handHalfWidth - 1, centerY - handHalfWidth - 1, centerX
                + handHalfWidth + 1, centerY + handHalfWidth + 1);
        // 绘制两次
        canvas.drawArc(oval2, 0, 180, true, minHandPaint);
        canvas.drawArc(oval2, 0, 180, true, minHandPaint);
        
        canvas.rotate(-minDegree, centerX, centerY);
        
        // 创建MaskBitmap
        if (null == maskBitmap) {
            // Built once from the current width, height and center as an opaque filled circle of
            // cycleRadius; it is not rebuilt if the view size changes while it exists.
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(maskBitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            cvs.drawCircle(centerX, centerY, cycleRadius, p);
        }
        
        // 将MaskBitmap画到底层
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

        // 合并层
        canvas.restore();
    }
    
    /**
     * Timeline: the icons fall over 0–1000 ms and fade out over 500–750 ms; the dial fades in and
     * both hands turn over 600–1400 ms, so the dial appears while the icons are still falling.
     */
    public final void startIfReady() {
        
        // 图标透明变化
        AnimConfig pic2Alpha = new AnimConfig();
        pic2Alpha.setStartValue(0f);
        pic2Alpha.setEndValue(1f);
        pic2Alpha.setDuration(250);
        pic2Alpha.setStartDelay(500);
        pic2Alpha.setInterpolator(new LinearInterpolator());
        addAnimation(AniType.ANITYPE_GUIDER2_PICS_ALPHA, pic2Alpha);
        
        // 图标移动
        AnimConfig pic2Sequ = new AnimConfig();
        pic2Sequ.setStartValue(0f);
        pic2Sequ.setEndValue(1f);
        pic2Sequ.setDuration(1000);
        pic2Sequ.setStartDelay(0);
        pic2Sequ.setInterpolator(new LinearInterpolator());
        addAnimation(AniType.ANITYPE_GUIDER2_PICS_SEQU, pic2Sequ);
        
        // 时针旋转
        AnimConfig hourHandDgree = new AnimConfig();
        hourHandDgree.setStartValue(30f);
        hourHandDgree.setEndValue(60f);
        hourHandDgree.setDuration(800);
        hourHandDgree.setStartDelay(600);
        hourHandDgree.setInterpolator(new LinearInterpolator());
        addAnimation(AniType.ANITYPE_GUIDER2_HOURHAND_DEGREE, hourHandDgree);
        
        // 分针旋转
        AnimConfig minHandDgree = new AnimConfig();
        minHandDgree.setStartValue(0f);
        minHandDgree.setEndValue(360f);
        minHandDgree.setDuration(800);
        minHandDgree.setStartDelay(600);
        minHandDgree.setInterpolator(new LinearInterpolator());
        addAnimation(AniType.ANITYPE_GUIDER2_MINHAND_DEGREE, minHandDgree);
        
        // 表盘透明度
        AnimConfig watchAlpha = new AnimConfig();
        watchAlpha.setStartValue(0f);
        watchAlpha.setEndValue(1f);
        watchAlpha.setDuration(800);
        watchAlpha.setStartDelay(600);
        watchAlpha.setInterpolator(new LinearInterpolator());
        addAnimation(AniType.ANITYPE_GUIDER2_WATCH_ALPHA, watchAlpha);
    }

    @Override
    protected final void onStartAnimations() {
        
        // The center and tick points are fixed to the size at the moment animations start;
        // onDrawFrame reuses them every frame.
        centerX = width / 2f;
        centerY = height / 2f;
        
        // 边缘刻度
        for (int i = 0; i < tickCount; i++) {
            
            float angle = angleStep * i;
            
            GuideSegment tick = new GuideSegment();
            // Same layout as the first guide's ticks: angle 0 points up and grows clockwise, so
            // with 12 ticks i = 3 is at 90 degrees, pointing right.
            tick.x1 = (float) (centerX + tickRadius * Math.sin(angle));
            tick.y1 = (float) (centerY - tickRadius * Math.cos(angle));
            tick.x2 = (float) (centerX + (tickRadius + tickLength) * Math.sin(angle));
            tick.y2 = (float) (centerY - (tickRadius + tickLength) * Math.cos(angle));
            
            ticks[i] = tick;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops animations first, then recycles the icon and mask bitmaps and clears the fields; a
        // later onPrepare reloads the icons and the next frame rebuilds the mask.
        stopAll();
        for (int i = 0; i < 5; i++) {
            if (null != picBitmaps[i]) {
                picBitmaps[i].recycle();
                picBitmaps[i] = null;
            }
        }
        
        if (null != maskBitmap) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }
    
}
