// Stand-in for the Baidu map SDK view (com.baidu.mapapi.map.MapView), serving both API versions the
// app calls: v2 (getController, getOverlays, refresh, getMapCenter, popups) and v3 (getMap). A plain
// View without tiles: it keeps a centre and zoom, its overlays/markers and the open popup, draws the
// markers at their projected places (equirectangular, 256 px per 360 degrees at zoom 0), pans on
// drag and passes taps to the hit marker or popup.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    double centerLat = 39.915;
    double centerLon = 116.404;
    float zoom = 12f;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    PopupOverlay popup;
    private BaiduMap map;
    private float downX;
    private float downY;
    private boolean dragged;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- v2 API ----
    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint((int) (centerLat * 1E6), (int) (centerLon * 1E6));
    }

    /**
     * Only forgets the overlays and the popup, so the view can still draw and take touches
     * afterwards, whereas Baidu's destroy releases the map engine.
     */
    public void destroy() {
        overlays.clear();
        popup = null;
    }

    public void onRestoreInstanceState(Bundle state) {
        if (state != null && state.containsKey("mapview_zoom")) {
            centerLat = state.getDouble("mapview_lat");
            centerLon = state.getDouble("mapview_lon");
            zoom = state.getFloat("mapview_zoom");
        }
    }

    public void onSaveInstanceState(Bundle state) {
        state.putDouble("mapview_lat", centerLat);
        state.putDouble("mapview_lon", centerLon);
        state.putFloat("mapview_zoom", zoom);
    }

    // ---- v3 API ----
    public BaiduMap getMap() {
        if (map == null) {
            map = new BaiduMap(this);
        }
        return map;
    }

    /**
     * Ignored, as is showScaleControl below: this view draws no zoom buttons or scale bar, which
     * Baidu's view shows when asked.
     */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onDestroy() {
        destroy();
        if (map != null) {
            map.clear();
        }
    }

    // ---- both ----
    public void onPause() {
    }

    /**
     * Like onPause, this does nothing, because there is no map engine to pause or resume as there
     * is in Baidu's view.
     */
    public void onResume() {
    }

    void moveTo(double lat, double lon) {
        centerLat = lat;
        centerLon = lon;
        invalidate();
    }

    void setZoomLevel(float level) {
        zoom = level;
        invalidate();
    }

    private double pixelsPerDegree() {
        return 256.0 * Math.pow(2, zoom) / 360.0;
    }

    float toX(double lon) {
        return (float) (getWidth() / 2.0 + (lon - centerLon) * pixelsPerDegree());
    }

    float toY(double lat) {
        return (float) (getHeight() / 2.0 - (lat - centerLat) * pixelsPerDegree());
    }

    double toLat(float y) {
        return centerLat - (y - getHeight() / 2.0) / pixelsPerDegree();
    }

    double toLon(float x) {
        return centerLon + (x - getWidth() / 2.0) / pixelsPerDegree();
    }

    /** Bounds of a marker drawn with its bottom centre on the point. */
    static Rect markerBounds(Drawable d, float x, float y) {
        int w = d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 32;
        int h = d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 32;
        return new Rect((int) x - w / 2, (int) y - h, (int) x - w / 2 + w, (int) y);
    }

    /** Whether a touch falls on the rectangle, edges included (a marker's point is its bottom edge). */
    static boolean hits(Rect r, float x, float y) {
        return x >= r.left && x <= r.right && y >= r.top && y <= r.bottom;
    }

    static Rect popupBounds(Bitmap b, float x, float y, int up) {
        int w = b == null ? 0 : b.getWidth();
        int h = b == null ? 0 : b.getHeight();
        return new Rect((int) x - w / 2, (int) y - up - h, (int) x - w / 2 + w, (int) y - up);
    }

    static void drawMarker(Canvas canvas, Drawable d, float x, float y) {
        if (d != null) {
            d.setBounds(markerBounds(d, x, y));
            d.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(this, canvas);
        }
        if (map != null) {
            map.draw(canvas);
        }
        if (popup != null) {
            popup.draw(this, canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning and taps are handled; pinch and double-tap zoom, which Baidu's
        // view offers, do nothing here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (dragged || Math.abs(dx) + Math.abs(dy) > 16) {
                    dragged = true;
                    moveTo(centerLat + dy / pixelsPerDegree(), centerLon - dx / pixelsPerDegree());
                    downX = event.getX();
                    downY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                return dragged || tap(event.getX(), event.getY());
            default:
                return false;
        }
    }

    /** A tap: the open popup first, then the top-most hit marker. False if nothing took it. */
    private boolean tap(float x, float y) {
        if (popup != null && popup.tap(this, x, y)) {
            return true;
        }
        if (map != null && map.tap(x, y)) {
            return true;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof ItemizedOverlay) {
                ItemizedOverlay items = (ItemizedOverlay) overlay;
                int index = items.hitIndex(this, x, y);
                if (index >= 0) {
                    return items.onTap(index);
                }
                items.onTap(new GeoPoint((int) (toLat(y) * 1E6), (int) (toLon(x) * 1E6)), this);
            }
        }
        return false;
    }
}
