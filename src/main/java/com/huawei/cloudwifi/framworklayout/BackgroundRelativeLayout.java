/*
 * Relative layout that assigns the plain background drawable on each layout pass once it has a
 * nonzero size, and also when looking up its screen position throws. Unlike the linear variant, it
 * caches no services and does not adjust the screen coordinate.
 */
package com.huawei.cloudwifi.framworklayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.cloudwifi.R;

@SuppressLint({"ServiceCast"})
public class BackgroundRelativeLayout extends RelativeLayout {
    public BackgroundRelativeLayout(Context context) {
        super(context);
    }

    public BackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean isFirst, int left, int top, int right, int bottom) {
        super.onLayout(isFirst, left, top, right, bottom);
        try {
            int[] xy = new int[2];
            getLocationOnScreen(xy);
            Rect dst = new Rect(xy[0], xy[1], xy[0] + getWidth(), xy[1] + getHeight());
            // The size tested is the view's own width and height, so the screen offset never
            // affects whether the background is set.
            if (dst.width() > 0 && dst.height() > 0) {
                setBackgroundResource(R.drawable.bg);
            }
        } catch (Exception e) {
            setBackgroundResource(R.drawable.bg);
        }
    }
}
