/*
 * Linear layout that picks its background on every layout pass: once the view has a nonzero size
 * it uses the title drawable, and if reading its screen position throws it falls back to the plain
 * background drawable. All three constructors run the same lazy setup, which caches a wallpaper
 * service handle and the default display width that onLayout uses to bring the horizontal screen
 * coordinate into range.
 */
package com.huawei.cloudwifi.framworklayout;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.cloudwifi.R;

public class BackgroundLinearLayout extends LinearLayout {
    private int screenWidth;
    private WallpaperManager wallpaperManager;

    public BackgroundLinearLayout(Context context) {
        super(context);
        initialize();
    }

    public BackgroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BackgroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Each field is filled only while still unset, so a second call keeps the first values; the
     * width is the default display's width, not this view's.
     */
    private void initialize() {
        if (this.wallpaperManager == null) {
            this.wallpaperManager = (WallpaperManager) getContext().getSystemService(Context.WALLPAPER_SERVICE);
        }
        if (this.screenWidth <= 0) {
            this.screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
    }

    @Override
    public void onLayout(boolean isFirst, int left, int top, int right, int bottom) {
        // The superclass lays out the children first, so getWidth and getHeight below already
        // reflect the new bounds.
        super.onLayout(isFirst, left, top, right, bottom);
        try {
            int[] xy = new int[2];
            getLocationOnScreen(xy);
            // Wrap the horizontal position into the range [0, screenWidth)
            while (xy[0] < 0) {
                xy[0] = xy[0] + this.screenWidth;
            }
            // Example with a 1080 pixel display: x = -100 becomes 980 in the first loop, and x =
            // 2200 becomes 1120 and then 40 in this loop.
            while (xy[0] >= this.screenWidth) {
                xy[0] = xy[0] - this.screenWidth;
            }
            Rect dst = new Rect(xy[0], xy[1], xy[0] + getWidth(), xy[1] + getHeight());
            // The rectangle's width and height are just the view's own size, so the title drawable
            // is applied whenever the view is not empty, and a zero-sized view keeps its current
            // background.
            if (dst.width() > 0 && dst.height() > 0) {
                setBackgroundResource(R.drawable.bg_title);
            }
        } catch (Exception e) {
            setBackgroundResource(R.drawable.bg);
        }
    }
}
