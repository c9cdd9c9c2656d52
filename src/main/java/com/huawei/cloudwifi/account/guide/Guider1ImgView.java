/*
 * Draws the first guide page's animation: a green disc that springs open, a ring of gray tick
 * marks that appear one after another clockwise from the top, and a centered time label with a
 * subtitle that grows and fades in. onPrepare reads sizes, builds paints and allocates the empty
 * tick array; onStartAnimations fills that array from the view's center; onDrawFrame reads the
 * animated values each frame. So onPrepare must run before onStartAnimations, which must run
 * before the first frame. startIfReady registers the four animations that drive those values.
 */
package com.huawei.cloudwifi.account.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.aniview.AnimatedView;
import com.huawei.cloudwifi.aniview.AniType;
import com.huawei.cloudwifi.aniview.AnimConfig;

public class Guider1ImgView extends AnimatedView {
    
    /**
     * These literal sizes only last until onPrepare replaces them with dimension resources;
     * graduationCount keeps its literal 30.
     */
    private int graduationHeight = 70;  // 刻度长度
    private int graduationWidth = 5;    // 刻度宽度
    
    private int graduationCount = 30;   // 刻度的线条数量
    private int graduationRadius = 400; // 刻度的半径
    
    /**
     * Angle between neighbouring ticks in radians, 2π/graduationCount; with 30 ticks that is 12
     * degrees.
     */
    private float angleStep;  // 每个刻度的角度
    
    private GuideTick graduations[]; // 刻度线
    
    private int cycleRadius = 350;  // 内圈半径
    
    private int grayColor = Color.parseColor("#a0a0a0");  // 灰色
    private int greenColor = Color.parseColor("#8fc426"); // 绿色
    
    float centerX;  // X中心位置
    float centerY;  // Y中心位置
    
    private Paint graduationPaint; // 刻度画笔 
    private Paint cyclePaint;      // 内圈画笔
    
    private TextPaint txtPaint1;   // 时间文字画笔
    private TextPaint txtPaint2;   // 提示文字画笔
    
    private CharSequence subtitle;  // 提示文字
    
    private int txtSize1;    // 时间文字大小
    private int txtSize2;    // 提示文字大小
    
    private int txtWidth;    // 文字宽度
    private int txtLineSpace;// 文字行间距
    
    public Guider1ImgView(Context context) {
        super(context);
    }
    
    public Guider1ImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Guider1ImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onPrepare() {
        
        graduationHeight = getResources().getDimensionPixelSize(R.dimen.guide1_ani_graduation_h);
        graduationWidth = getResources().getDimensionPixelSize(R.dimen.guide1_ani_graduation_w);
        graduationRadius = getResources().getDimensionPixelSize(R.dimen.guide1_ani_graduation_r);
        cycleRadius = getResources().getDimensionPixelSize(R.dimen.guide1_ani_cycle_r);
        
        txtSize1 = getResources().getDimensionPixelSize(R.dimen.guide1_ani_txtsize_1);
        txtSize2 = getResources().getDimensionPixelSize(R.dimen.guide1_ani_txtsize_2);
        txtWidth = getResources().getDimensionPixelSize(R.dimen.guide1_ani_txt_w);
        txtLineSpace = getResources().getDimensionPixelSize(R.dimen.guide1_ani_txt_line_scap);
        
        graduationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        graduationPaint.setStrokeWidth(graduationWidth);
        graduationPaint.setColor(grayColor);
        
        cyclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cyclePaint.setColor(greenColor);
        
        txtPaint1 = new TextPaint();
        txtPaint1.setColor(Color.WHITE);
        txtPaint1.setAntiAlias(true);
        
        txtPaint2 = new TextPaint();
        txtPaint2.setColor(Color.WHITE);
        txtPaint2.setAntiAlias(true);
        
        // Only the slots are allocated here; the GuideTick objects are created in
        // onStartAnimations once the center is known.
        graduations = new GuideTick[graduationCount];
        
        double degeness = Math.PI * 2;
        angleStep = (float) (degeness / graduationCount);
        
        subtitle = getResources().getText(R.string.skytone_wlan_available);
        
    }

    @Override
    protected final void onDrawFrame(Canvas canvas) {
        
        // 绘制内圈
        float cycleRatio = getAnimatedValue(AniType.ANITYPE_GUIDER1_CYCLE_SCALE);
        // The scale animation uses an OvershootInterpolator, so the ratio briefly passes 1 and the
        // disc grows beyond cycleRadius before settling back.
        canvas.drawCircle(centerX, centerY, cycleRadius * cycleRatio, cyclePaint);
        
        // 绘制刻度
        float graduation2allRatio = getAnimatedValue(AniType.ANITYPE_GUIDER1_GRADUATION)
                / angleStep;
        // The graduation value runs from 0 to 2π, so dividing by angleStep turns the swept angle
        // into a tick count: at π it is π/(2π/30) = 15, and the first 15 ticks are drawn.
        int countDrawn = (int) graduation2allRatio;
        // The graduationCount bound keeps the index inside the array even if the ratio reaches or
        // passes the tick count.
        for (int i = 0; i < graduationCount && i < countDrawn; i++) {
            // 绘制第i格
            canvas.drawLine(graduations[i].x1, graduations[i].y1, graduations[i].x2,
                    graduations[i].y2, graduationPaint);
        }
        
        // 绘制文字
        float txtScale = getAnimatedValue(AniType.ANITYPE_GUIDER1_TEXT_SCALE);
        float txtAlpha = getAnimatedValue(AniType.ANITYPE_GUIDER1_TEXT_ALPHA);
        
    	// 绘制时间
        txtPaint1.setTextSize(txtSize1 * txtScale);
        // Maps the 0..1 animated value onto the 0..255 alpha range Paint uses; 0.5 gives 127.
        txtPaint1.setAlpha((int) (txtAlpha * 255));
        // Both layouts are rebuilt every frame because the text size changes with the animation;
        // each wraps and centers its text within txtWidth.
        StaticLayout layoutTime = new StaticLayout("24:00", txtPaint1, txtWidth,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        
    	// 绘制提示文字
        txtPaint2.setTextSize(txtSize2 * txtScale);
        txtPaint2.setAlpha((int) (txtAlpha * 255));
        StaticLayout layout = new StaticLayout(subtitle, txtPaint2, txtWidth,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        
        // 总文字高度
        int totalTextHeight = layoutTime.getHeight() + layout.getHeight() + txtLineSpace;
        // 计算左上角位置
        int x = (width - txtWidth) / 2;
        // Top-left corner of the text block, which stacks the time, txtLineSpace, and the
        // subtitle, centered in the view.
        int y = (height - totalTextHeight) / 2;
        
        // The canvas is moved to the block's corner so each layout draws at its own origin.
        canvas.translate(x, y);
        layoutTime.draw(canvas);
        canvas.translate(0, txtLineSpace + layoutTime.getHeight());
        layout.draw(canvas);
        // Undoes both translations so the canvas returns to its original origin for any drawing
        // that follows.
        canvas.translate(-x, -(y + layoutTime.getHeight() + txtLineSpace));

    }
    
    /**
     * 设置并开始动画
     */
    public final void startIfReady() {
    	
        // Timeline: the disc scales in over 0–500 ms, text scale and alpha run 200–700 ms, and the
        // ticks sweep from 750 to 1250 ms, after the disc has finished.
        AnimConfig cyclePlayer = new AnimConfig();
        cyclePlayer.setStartValue(0f);
        cyclePlayer.setEndValue(1f);
        cyclePlayer.setDuration(500);
        cyclePlayer.setStartDelay(0);
        cyclePlayer.setInterpolator(new OvershootInterpolator());
        addAnimation(AniType.ANITYPE_GUIDER1_CYCLE_SCALE, cyclePlayer);
        
        AnimConfig textSizeAc = new AnimConfig();
        textSizeAc.setStartValue(0f);
        textSizeAc.setEndValue(1f);
        textSizeAc.setDuration(500);
        textSizeAc.setStartDelay(200);
        textSizeAc.setInterpolator(new OvershootInterpolator());
        addAnimation(AniType.ANITYPE_GUIDER1_TEXT_SCALE, textSizeAc);
        
        AnimConfig textAlphaAc = new AnimConfig();
        textAlphaAc.setStartValue(0f);
        textAlphaAc.setEndValue(1f);
        textAlphaAc.setDuration(500);
        textAlphaAc.setStartDelay(200);
        textAlphaAc.setInterpolator(new LinearInterpolator());
        addAnimation(AniType.ANITYPE_GUIDER1_TEXT_ALPHA, textAlphaAc);
        
        AnimConfig graduationAc = new AnimConfig();
        graduationAc.resetRepeatCount();
        graduationAc.setStartValue(0f);
        // The end value is a full turn in radians, the same unit as angleStep used in onDrawFrame.
        graduationAc.setEndValue((float) (2 * Math.PI));
        graduationAc.setDuration(500);
        graduationAc.setStartDelay(750);
        graduationAc.setInterpolator(new LinearInterpolator());
        addAnimation(AniType.ANITYPE_GUIDER1_GRADUATION, graduationAc);
    }

    @Override
    protected final void onStartAnimations() {
        
        // The center comes from the size at the moment animations start, and the tick positions
        // below are fixed to it.
        centerX = width / 2f;
        centerY = height / 2f;
        
        // 刻度位置
        for (int i = 0; i < graduationCount; i++) {
            
            float angle = angleStep * i;
            
            GuideTick tick = new GuideTick();
            // Angle 0 points straight up and angles grow clockwise: sin moves x right and the
            // minus on cos moves y up in screen coordinates, so for i = 0 the tick runs from
            // (centerX, centerY − graduationRadius) outward by graduationHeight.
            tick.x1 = (float) (centerX + graduationRadius * Math.sin(angle));
            tick.y1 = (float) (centerY - graduationRadius * Math.cos(angle));
            tick.x2 = (float) (centerX + (graduationRadius + graduationHeight) * Math.sin(angle));
            tick.y2 = (float) (centerY - (graduationRadius + graduationHeight) * Math.cos(angle));
            
            graduations[i] = tick;
            
        }
        
    }

}
