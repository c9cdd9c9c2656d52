// Stand-in for the Baidu map SDK v2 controller (com.baidu.mapapi.map.MapController): moves and zooms
// the stand-in MapView at once.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    public void enableClick(boolean enable) {
        view.setClickable(enable);
    }

    public float setZoom(float zoom) {
        view.setZoomLevel(zoom);
        return zoom;
    }

    public void animateTo(GeoPoint point) {
        view.moveTo(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
    }
}
