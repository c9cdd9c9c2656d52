// Stand-in for the Baidu map SDK v3 status change (com.baidu.mapapi.map.MapStatusUpdate): a new
// centre and/or zoom for the stand-in MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    void applyTo(MapView view) {
        if (zoom != null) {
            view.setZoomLevel(zoom);
        }
        if (target != null) {
            view.moveTo(target.latitude, target.longitude);
        }
    }
}
