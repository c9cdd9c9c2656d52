// Stand-in for the Baidu map SDK v2 popup (com.baidu.mapapi.map.PopupOverlay): one bitmap shown
// above a point of its MapView, until hidden.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
    private final MapView view;
    private final PopupClickListener listener;
    private Bitmap bitmap;
    private GeoPoint point;
    private int yOffset;

    public PopupOverlay(MapView view, PopupClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        this.bitmap = bitmap;
        this.point = point;
        this.yOffset = yOffset;
        view.popup = this;
        view.invalidate();
    }

    public void hidePop() {
        if (view.popup == this) {
            view.popup = null;
            view.invalidate();
        }
    }

    private Rect bounds(MapView v) {
        return MapView.popupBounds(bitmap, v.toX(point.getLongitudeE6() / 1E6),
                v.toY(point.getLatitudeE6() / 1E6), yOffset);
    }

    void draw(MapView v, Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds(v), null);
        }
    }

    boolean tap(MapView v, float x, float y) {
        if (bitmap == null || !MapView.hits(bounds(v), x, y)) {
            return false;
        }
        if (listener != null) {
            listener.onClickedPopup(0);
        }
        return true;
    }
}
