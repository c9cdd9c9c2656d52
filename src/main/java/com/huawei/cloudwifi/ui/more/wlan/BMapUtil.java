package com.huawei.cloudwifi.ui.more.wlan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Map helpers for the hotspot map (setup/wlan/MapActivity).
 */
public final class BMapUtil
{
    private BMapUtil()
    {
    }

    /**
     * Lays the view out at its natural size and draws it into a new bitmap, e.g. for a map popup.
     */
    public static Bitmap getBitmapFromView(View view)
    {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
