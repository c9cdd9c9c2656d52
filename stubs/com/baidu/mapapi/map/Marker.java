// Stand-in for the Baidu map SDK v3 marker (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;
    final int zIndex;
    private final String title;
    private final Bundle extraInfo;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, String title, Bundle extraInfo) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
        this.title = title;
        this.extraInfo = extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
