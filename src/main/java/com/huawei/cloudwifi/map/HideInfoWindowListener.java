/*
 * Closes the map's open info window when the user taps it; BaiduMapActivity passes this listener
 * to every InfoWindow built in MarkerClickListener.
 */
package com.huawei.cloudwifi.map;

import com.baidu.mapapi.map.InfoWindow;

final class HideInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {

    final BaiduMapActivity activity;

    HideInfoWindowListener(BaiduMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfoWindowClick() {
        if (activity.baiduMap != null) {
            activity.baiduMap.hideInfoWindow();
        }
    }

}
