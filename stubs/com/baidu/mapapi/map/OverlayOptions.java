// Stand-in for the Baidu map SDK v3 overlay options base (com.baidu.mapapi.map.OverlayOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Marker createOverlay();
}
