// Stand-in for the Baidu map SDK v3 projection (com.baidu.mapapi.map.Projection) of the stand-in
// MapView.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapView view;

    Projection(MapView view) {
        this.view = view;
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(view.toLat(point.y), view.toLon(point.x));
    }
}
