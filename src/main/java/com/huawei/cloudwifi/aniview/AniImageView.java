/*
 * Animates float values keyed by AniType and renders them as a bitmap. startAnimation records each
 * value's target and its step per frame. A Handler message every 100 ms calls drawAnimationFrame,
 * which advances the values, lets the subclass draw into a new bitmap with onDrawFrame, shows it,
 * and posts the next frame while any value is still moving. init must supply a configuration and a
 * positive size before any frame is drawn. All shared state is accessed through synchronized
 * methods.
 */
package com.huawei.cloudwifi.aniview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AniImageView extends ImageView {
    /**
     * Frame interval in milliseconds; startAni also uses 100 as the factor that turns a
     * per-millisecond rate into a per-frame step.
     */
    private static final int FRAMEDURATION = 100;
    /**
     * AniType to running state; an entry stays in the map after it finishes, with inAnimation set
     * to false.
     */
    private HashMap mAnis = new HashMap();
    private boolean mAniPaused;
    private HashMap mCurValues = new HashMap();
    /**
     * Any message draws one frame; the no-argument Handler binds to the looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            AniImageView.this.drawAnimationFrame();
        }
    };
    /**
     * Pause requested by pause(); mAniPaused records that the frame chain has actually stopped, so
     * resume only restarts a chain that was halted.
     */
    private boolean mNeedPauseAni;
    private Bitmap mTargetBitmap;
    private AniImageViewInitor mWaveItm;
    private int height;
    private int width;

    public AniImageView(Context context) {
        super(context);
    }

    public AniImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AniImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private synchronized void cuclaEveryNewAniValue() {
        if (this.mAnis != null) {
            Iterator iter = this.mAnis.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (entry != null) {
                    cuclaNewAniValue((AniType) entry.getKey(), (AniItemInternal) entry.getValue());
                }
            }
        }
    }

    /**
     * Moves the value one step toward its target. Example: cur 0, end 10, step 4:
     * (0-10)*(4-10)=60>0 gives 4; (4-10)*(8-10)=12>0 gives 8; (8-10)*(12-10)=-4 snaps to 10. On
     * the next frame cur equals end, so the value either loops back to the start or stops and
     * fires the action's listener.
     */
    private synchronized void cuclaNewAniValue(AniType key, AniItemInternal value) {
        if (value != null) {
            if (value.isInAnimation()) {
                AniAction run = value.getAniAction();
                if (run != null) {
                    float curValue = getCurValue(key);
                    float end = run.getTo();
                    float start = run.getFrom();
                    float deltaValuePerFrame = value.getDeltaValuePerFrame();
                    IAniEndListener lister = run.getEndListener();
                    if (curValue == end) {
                        if (run.isNeedLoop()) {
                            curValue = start;
                        } else {
                            if (value.isInAnimation()) {
                                value.setInAnimation(false);
                                if (lister != null) {
                                    lister.onAnimationEnd();
                                }
                            }
                            curValue = end;
                        }
                    } else if ((curValue - end) * (deltaValuePerFrame + curValue - end) > 0.0f) {
                        curValue += deltaValuePerFrame;
                    } else {
                        // the next step would reach or pass the target, so stop on it
                        curValue = end;
                    }
                    setCurValue(key, curValue);
                }
            }
        }
    }

    final synchronized void drawAnimationFrame() {
        // When the view is not initialised, or holds no value or animation, the frame is skipped
        // and no further frame is posted.
        if (!(this.mWaveItm == null || this.mCurValues.size() == 0 || this.mAnis.size() == 0 || this.width <= 0 || this.height <= 0)) {
            cuclaEveryNewAniValue();
            Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            onDrawFrame(canvas);
            setImageBitmap(bitmap);
            // The old bitmap is recycled only after the ImageView has been given the new one.
            if (this.mTargetBitmap != null) {
                this.mTargetBitmap.recycle();
            }
            this.mTargetBitmap = bitmap;
            // Reschedules while any value is animating; otherwise the initor's end listener fires,
            // on the frame where the last animation finished.
            if (hasAnimation()) {
                if (this.mNeedPauseAni) {
                    this.mAniPaused = true;
                } else {
                    this.mHandler.sendEmptyMessageDelayed(0, FRAMEDURATION);
                }
            } else {
                IAniEndListener globleLister = this.mWaveItm.getEndListener();
                if (globleLister != null) {
                    globleLister.onAnimationEnd();
                }
            }
        }
    }

    /**
     * Returns 0 when there is no initor or no rate is set for the key.
     */
    private synchronized float getDeltaValuePerMms(AniType key) {
        float ret;
        ret = 0.0f;
        if (this.mWaveItm != null) {
            HashMap dValuesMap = this.mWaveItm.getdValuesPerMms();
            if (dValuesMap != null) {
                Float delta = (Float) dValuesMap.get(key);
                if (delta != null) {
                    ret = delta.floatValue();
                }
            }
        }
        return ret;
    }

    private synchronized boolean hasAnimation() {
        boolean z = false;
        if (this.mAnis != null) {
            Iterator iter = this.mAnis.values().iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    AniItemInternal runItem = (AniItemInternal) iter.next();
                    if (!(runItem == null || !runItem.isInAnimation())) {
                        z = true;
                        break;
                    }
                }
            }
        }
        return z;
    }

    private synchronized void setCurValue(AniType key, float curValue) {
        if (this.mCurValues != null) {
            this.mCurValues.put(key, Float.valueOf(curValue));
        }
    }

    /**
     * Stores a copy of the action with a signed per-frame step and marks it running. The value
     * restarts at from unless it lies strictly between from and to. Example: from 0, to 10: cur 5
     * gives (5-10)*(5-0)=-25, so 5 is kept; cur 12 gives 24 and cur 10 gives 0, so both reset to
     * 0.
     */
    private synchronized void startAni(AniType key, AniAction item) {
        if (!(key == null || item == null)) {
            AniItemInternal runItem = new AniItemInternal();
            runItem.setAniItem(item.copy());
            float start = item.getFrom();
            float end = item.getTo();
            if ((getCurValue(key) - end) * (getCurValue(key) - start) >= 0.0f) {
                this.mCurValues.put(key, Float.valueOf(start));
            }
            // Example: rate 0.05 for a run from 10 to 0 gives 5, then times (0-10)/10 = -1 gives a
            // step of -5.
            float deltaValue = getDeltaValuePerMms(key) * 100.0f;
            if (end != start) {
                deltaValue *= (end - start) / Math.abs(end - start);
            }
            runItem.setDeltaValuePerFrame(deltaValue);
            // Read before this entry is added, so a frame is posted only when no chain is running,
            // which keeps a single chain.
            boolean hasAni = hasAnimation();
            runItem.setInAnimation(true);
            this.mAnis.put(key, runItem);
            if (!hasAni) {
                this.mHandler.sendEmptyMessageDelayed(0, FRAMEDURATION);
            }
        }
    }

    public synchronized float getCurValue(AniType key) {
        float ret = 0.0f;
        Float flt = getCurValueObj(key);
        if (flt != null) {
            ret = flt.floatValue();
        }
        return ret;
    }

    /**
     * Returns null for a key that has never been set, unlike getCurValue, which gives 0.
     */
    public synchronized Float getCurValueObj(AniType key) {
        Float flt;
        flt = null;
        if (this.mCurValues != null) {
            flt = (Float) this.mCurValues.get(key);
        }
        return flt;
    }

    /**
     * The size sets the bitmap drawn each frame; onInit lets the subclass read the configuration.
     */
    public synchronized void init(AniImageViewInitor data, int width, int height) {
        this.mWaveItm = data;
        this.width = width;
        this.height = height;
        onInit(this.mWaveItm);
    }

    abstract void onDrawFrame(Canvas canvas);

    abstract void onInit(AniImageViewInitor aniImageViewInitor);

    public synchronized void pause() {
        // Takes effect at the next frame: that frame still draws, and then the chain stops without
        // posting another.
        this.mNeedPauseAni = true;
    }

    public synchronized void resume() {
        this.mNeedPauseAni = false;
        if (this.mAniPaused) {
            this.mAniPaused = false;
            this.mHandler.sendEmptyMessageDelayed(0, FRAMEDURATION);
        }
    }

    public synchronized void startAnimation(AniType key, AniAction item) {
        startAni(key, item);
    }

    public synchronized void startAnimation(HashMap mapStartAniPara) {
        if (mapStartAniPara != null) {
            Iterator iter = mapStartAniPara.entrySet().iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (entry != null) {
                        startAni((AniType) entry.getKey(), (AniAction) entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * Looping animations then run to their target once more and end; this acts on the stored
     * copies, not on the caller's actions.
     */
    public synchronized void stopLoop() {
        if (this.mAnis != null) {
            Iterator iter = this.mAnis.values().iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    AniItemInternal runItem = (AniItemInternal) iter.next();
                    if (runItem != null) {
                        AniAction run = runItem.getAniAction();
                        if (run != null) {
                            run.setNeedLoop(false);
                        }
                    }
                }
            }
        }
    }

    public synchronized void stopLoop(AniType key) {
        if (this.mAnis != null) {
            AniItemInternal runItem = (AniItemInternal) this.mAnis.get(key);
            if (runItem != null) {
                AniAction run = runItem.getAniAction();
                if (run != null) {
                    run.setNeedLoop(false);
                }
            }
        }
    }
}
