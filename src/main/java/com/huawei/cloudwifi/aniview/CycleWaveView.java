/*
 * Draws each animation frame of a circular gauge: a wave bitmap clipped to a circle, then an
 * optional bubble image, then a centered minutes-and-seconds text, and finally sets the view's
 * alpha. Every frame reads its animated values from the parent through getCurValue or
 * getCurValueObj keyed by AniType. The circle bitmap, wave bitmap, bubble bitmap and text layout
 * are built lazily and cached between frames. onInit clears the bitmap caches and rebuilds the
 * mask paint, so setCycleRadio, setWaveImgId and setWaterHeight must hold their final values
 * before the first frame after onInit, because the circle and wave bitmaps are built from them
 * once.
 */
package com.huawei.cloudwifi.aniview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.huawei.cloudwifi.utils.UiUtils;

public class CycleWaveView extends AniImageView {
    /**
     * Bubble image table indexed by the animated ANITYPE_QIPAOPIC_INDEX value; slot 0 holds 0 and
     * means no bubble is drawn.
     */
    public static final int[] QIPAOARR = new int[] {0, 2130837547, 2130837548, 2130837549, 2130837550, 2130837551, 2130837552, 2130837553, 2130837554, 2130837555, 2130837556,
        2130837557, 2130837558, 2130837559, 2130837560, 2130837561, 2130837562};
    private static final int SECONDSPERMIN = 60;
    public static final float UNCONNECTALPHA = 0.2f;
    /**
     * Circle radius in pixels; the circle bitmap, the wave crop window and the text width are all
     * 2 * cycleRadio wide.
     */
    private int cycleRadio;
    private Bitmap mCycleBitmap;
    private Bitmap mQiPaoBitmap;
    private Paint mWaterWaveMaskPaint;
    private Bitmap mWaveBitmap;
    private int waterHeight;
    private int waveImgId;
    /**
     * Starts at -1 so that the first getTxtLayout call builds a layout, unless the animated value
     * is itself -1.
     */
    private int lastUsedTime = -1;
    private int lastQiPaoResId;
    private StaticLayout txtLayout;
    /**
     * Vertical text offset; it keeps its last value on frames where ANITYPE_NUMBER_CHANGE_Y yields
     * null.
     */
    private float yOffset;

    public CycleWaveView(Context context) {
        super(context);
    }

    public CycleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CycleWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void drawQiPao(Canvas canvas) {
        int resIndex = (int) getCurValue(AniType.ANITYPE_QIPAOPIC_INDEX);
        // Any out-of-range index falls back to 0, so the array access cannot throw; for example 17
        // or -1 become 0 and nothing is drawn.
        if (resIndex < 0 || resIndex > QIPAOARR.length - 1) {
            resIndex = 0;
        }
        if (resIndex != 0) {
            canvas.drawBitmap(getQiPaoBitmap(QIPAOARR[resIndex]), 0.0f, 0.0f, null);
        }
    }

    private void drawWaterWave(Canvas canvas) {
        Bitmap mCycleBitmap = getCycleBitmap();
        if (mCycleBitmap != null) {
            Bitmap bitmap = getWaveBitmap();
            if (bitmap != null) {
                int r = this.cycleRadio;
                int offsetX = (int) getCurValue(AniType.ANITYPE_XPOS);
                int height = (int) getCurValue(AniType.ANITYPE_HPOS);
                // Shifts the crop by the wave bitmap's height minus waterHeight; for example a
                // 300-pixel bitmap with waterHeight 250 adds 50 rows.
                if (this.waterHeight != 0) {
                    height += bitmap.getHeight() - this.waterHeight;
                }
                // Copies rows 0..height of the wave, starting at offsetX, into the bottom of the
                // 2r square; for example r=100 and height=60 fill destination rows 140..200.
                canvas.drawBitmap(bitmap, new Rect(offsetX, 0, offsetX + 2 * r, height), new Rect(0, 2 * r - height, 2 * r, 2 * r), null);
                // DST_IN keeps existing pixels only where the circle is opaque, so the square
                // corners outside the circle are cleared.
                canvas.drawBitmap(mCycleBitmap, 0.0f, 0.0f, this.mWaterWaveMaskPaint);
            }
        }
    }

    private void drawWenzi(Canvas canvas) {
        Float value = getCurValueObj(AniType.ANITYPE_NUMBER_CHANGE_Y);
        if (value != null) {
            this.yOffset = value.floatValue();
        }
        StaticLayout layout = getTxtLayout();
        if (layout != null) {
            canvas.translate(0.0f, this.yOffset);
            layout.draw(canvas);
            // Translating back restores the canvas so that anything drawn afterwards is not
            // shifted.
            canvas.translate(0.0f, -this.yOffset);
        }
    }

    /**
     * Synchronized lazy build of a filled anti-aliased circle centered at (r, r); cycleRadio must
     * be positive by then, because createBitmap rejects a zero size.
     */
    private synchronized Bitmap getCycleBitmap() {
        if (this.mCycleBitmap == null) {
            int r = this.cycleRadio;
            this.mCycleBitmap = Bitmap.createBitmap(2 * r, 2 * r, Bitmap.Config.ARGB_8888);
            new Canvas(this.mCycleBitmap).drawCircle((float) r, (float) r, (float) r, new Paint(1));
        }
        return this.mCycleBitmap;
    }

    private synchronized Bitmap getQiPaoBitmap(int resid) {
        // Decodes only when the resource id changes; the old bitmap is recycled after the field is
        // replaced, so the field never holds a recycled bitmap.
        if (this.lastQiPaoResId != resid) {
            Bitmap recycleBitmap = this.mQiPaoBitmap;
            this.mQiPaoBitmap = BitmapFactory.decodeResource(getResources(), resid);
            this.lastQiPaoResId = resid;
            if (recycleBitmap != null) {
                recycleBitmap.recycle();
            }
        }
        return this.mQiPaoBitmap;
    }

    private StaticLayout getTxtLayout() {
        Float curVal = getCurValue(AniType.ANITYPE_NUMBER_CHANGE);
        int value = curVal != null ? curVal.intValue() : 0;
        // Rebuilds only when the whole-second value changes; for example 125 gives min 2 and sec
        // 5, which are passed to the format string resource.
        if (this.lastUsedTime != value) {
            int min = value / SECONDSPERMIN;
            int sec = value % SECONDSPERMIN;
            String timeTxt = getResources().getString(2131034146, new Object[] {Integer.valueOf(min), Integer.valueOf(sec)});
            if (timeTxt == null) {
                timeTxt = "";
            }
            float f = getResources().getDimension(2131230783);
            TextPaint tContent = new TextPaint();
            tContent.setColor(Color.WHITE);
            tContent.setTextSize(f);
            tContent.setAntiAlias(true);
            // The layout is 2r wide and centered, uses normal line spacing and has no extra
            // padding, so the text spans the circle's width.
            this.txtLayout = new StaticLayout(timeTxt, tContent, this.cycleRadio * 2, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            this.lastUsedTime = value;
        }
        return this.txtLayout;
    }

    /**
     * Decoded once from waveImgId; changing waveImgId later has no effect until onInit clears
     * mWaveBitmap.
     */
    private synchronized Bitmap getWaveBitmap() {
        if (this.mWaveBitmap == null) {
            this.mWaveBitmap = BitmapFactory.decodeResource(getResources(), getWaveImgId());
        }
        return this.mWaveBitmap;
    }

    public int getWaveImgId() {
        return this.waveImgId;
    }

    @Override
    void onDrawFrame(Canvas canvas) {
        // The order matters: the DST_IN mask in drawWaterWave also clears whatever was already on
        // the canvas outside the circle, so the bubbles and the text are drawn after it.
        drawWaterWave(canvas);
        drawQiPao(canvas);
        drawWenzi(canvas);
        Float alphaObj = getCurValueObj(AniType.ANITYPE_ANIMATION_ALPHA);
        // With no alpha animation value, the view falls back to UNCONNECTALPHA, which is 0.2.
        if (alphaObj != null) {
            UiUtils.setViewAlpha(this, alphaObj.floatValue());
        } else {
            UiUtils.setViewAlpha(this, UNCONNECTALPHA);
        }
    }

    @Override
    void onInit(AniImageViewInitor initor) {
        this.mCycleBitmap = null;
        this.mWaveBitmap = null;
        this.mQiPaoBitmap = null;
        this.lastQiPaoResId = 0;
        // Initial text offset, taken from a dimension resource; it is replaced on each frame where
        // an animated Y value exists.
        this.yOffset = getResources().getDimension(2131230781);
        this.mWaterWaveMaskPaint = new Paint(1);
        this.mWaterWaveMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setCycleRadio(int value) {
        this.cycleRadio = value;
    }

    public void setWaterHeight(int height) {
        this.waterHeight = height;
    }

    public void setWaveImgId(int waveResId) {
        this.waveImgId = waveResId;
    }
}
