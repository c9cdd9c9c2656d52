// Stand-in for the Baidu map SDK v2 marker overlay (com.baidu.mapapi.map.ItemizedOverlay): keeps its
// items, draws each with its own marker or the overlay's, and reports which one a tap hits.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
    private final Drawable defaultMarker;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    /**
     * The map view argument is ignored: the overlay draws on whichever MapView has it in its
     * overlay list.
     */
    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public void addItem(List<OverlayItem> list) {
        items.addAll(list);
    }

    public OverlayItem getItem(int index) {
        return items.get(index);
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    protected boolean onTap(int index) {
        return false;
    }

    private Drawable markerOf(OverlayItem item) {
        return item.getMarker() != null ? item.getMarker() : defaultMarker;
    }

    int hitIndex(MapView view, float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            GeoPoint p = items.get(i).getPoint();
            if (MapView.hits(MapView.markerBounds(markerOf(items.get(i)), view.toX(p.getLongitudeE6() / 1E6),
                    view.toY(p.getLatitudeE6() / 1E6)), x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    void draw(MapView view, Canvas canvas) {
        for (OverlayItem item : items) {
            GeoPoint p = item.getPoint();
            MapView.drawMarker(canvas, markerOf(item), view.toX(p.getLongitudeE6() / 1E6),
                    view.toY(p.getLatitudeE6() / 1E6));
        }
    }
}
