// Stand-in for the Baidu map SDK v3 map controller (com.baidu.mapapi.map.BaiduMap): keeps the
// markers and the open info window of its stand-in MapView, moves it, and passes marker taps on.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Marker marker = options.createOverlay();
        int i = markers.size();
        while (i > 0 && markers.get(i - 1).zIndex > marker.zIndex) {
            i--;
        }
        markers.add(i, marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        update.applyTo(view);
    }

    /**
     * Applies the change at once, the same as setMapStatus; Baidu's map animates the move instead.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        update.applyTo(view);
    }

    public Projection getProjection() {
        return new Projection(view);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void draw(Canvas canvas) {
        for (Marker m : markers) {
            MapView.drawMarker(canvas, m.icon == null ? null : m.icon.getDrawable(view.getContext()),
                    view.toX(m.position.longitude), view.toY(m.position.latitude));
        }
        if (infoWindow != null && infoWindow.bitmap != null) {
            canvas.drawBitmap(infoWindow.bitmap.getBitmap(), null, infoBounds(), null);
        }
    }

    private android.graphics.Rect infoBounds() {
        return MapView.popupBounds(infoWindow.bitmap.getBitmap(), view.toX(infoWindow.position.longitude),
                view.toY(infoWindow.position.latitude), -infoWindow.yOffset);
    }

    boolean tap(float x, float y) {
        if (infoWindow != null && infoWindow.bitmap != null && MapView.hits(infoBounds(), x, y)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
            return true;
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (MapView.hits(MapView.markerBounds(m.icon == null ? null : m.icon.getDrawable(view.getContext()),
                    view.toX(m.position.longitude), view.toY(m.position.latitude)), x, y)) {
                return markerClickListener != null && markerClickListener.onMarkerClick(m);
            }
        }
        return false;
    }
}
