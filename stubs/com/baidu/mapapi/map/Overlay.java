// Stand-in for the Baidu map SDK overlay base (com.baidu.mapapi.map.Overlay): v2 overlays
// (ItemizedOverlay) and v3 overlays (Marker) both derive from it; the stand-in MapView draws them.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
    void draw(MapView view, Canvas canvas) {
    }
}
