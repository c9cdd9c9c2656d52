/*
 * Draws the WLAN hotspot list held in the activity onto the map. It first copies each item's
 * coordinates, SSID and capabilities into the activity's parallel arrays. It then adds one marker
 * per hotspot, with its name as the title and address text in the extra bundle. Finally it adds
 * the own-position marker if a fix is stored and installs MarkerClickListener. A parse failure
 * stops the rest of the run and is only logged.
 */
package com.huawei.cloudwifi.map;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.util.log.VersionLog;

final class InitMapTask implements Runnable {

    final BaiduMapActivity activity;

    InitMapTask(BaiduMapActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            VersionLog.logInfo("MapActivity", "start initViewMap...");
            // Nothing is drawn until a list has arrived and the map view exists.
            if (activity.wlanList != null && activity.mapView != null) {

                int size = activity.wlanList.getItems().size();

                activity.longitudes = new double[size];
                activity.latitudes = new double[size];
                activity.hotNames = new String[size];
                activity.hotAddresses = new String[size];

                for (int i = 0; i < size; i++) {
                    // parseDouble throws on null or non-numeric text. Because every item is parsed
                    // before any overlay is added, one bad item leaves the map with no hotspot
                    // markers at all.
                    activity.longitudes[i] = Double.parseDouble(activity.wlanList
                            .getItems().get(i).getPosition().getLongitude());
                    activity.latitudes[i] = Double.parseDouble(activity.wlanList
                            .getItems().get(i).getPosition().getLatitude());
                    activity.hotNames[i] = activity.wlanList.getItems().get(i)
                            .getSsid();
                    activity.hotAddresses[i] = activity.wlanList.getItems().get(
                            i).getCapabilities();
                }

                LatLng marketLocation;
                Bundle bundle;
                MarkerOptions options;

                for (int i = 0; i < size; i++) {
                    // A fixed offset is added to each hotspot before it is placed: latitude 39.9
                    // becomes 39.90734 and longitude 116.4 becomes 116.402021.
                    marketLocation = new LatLng(
                            activity.latitudes[i]
                                    + 0.00734,
                            activity.longitudes[i]
                                    + 0.002021);
                    bundle = new Bundle();
                    // The "address" key is read back by MarkerClickListener when this marker is
                    // tapped.
                    bundle.putString("address",
                            activity.getResources().getString(
                                    R.string.wlan_hottitle)
                                    + activity.hotAddresses[i]);
                    // zIndex i + 1 keeps every hotspot above the own-position marker at 0, with
                    // later hotspots stacked higher.
                    options = new MarkerOptions()
                            .position(marketLocation)
                            .icon(activity.hotIcon)
                            .zIndex(i + 1)
                            .draggable(false)
                            .perspective(true)
                            .extraInfo(bundle)
                            .title(activity.getResources().getString(
                                    R.string.wlan_hotname)
                                    + activity.hotNames[i]);

                    if (activity.baiduMap != null) {
                        activity.baiduMap.addOverlay(options);
                    }
                }

                // The own-position marker is added only when both stored coordinate strings are
                // non-empty.
                if (!TextUtils.isEmpty(activity.latitude)
                        && !TextUtils.isEmpty(activity.longitude)) {
                    activity.addCurrentMarker(Double.parseDouble(activity.latitude),
                            Double.parseDouble(activity.longitude));
                }
                if (activity.baiduMap == null) {
                    VersionLog.logInfo("MapActivity", "setMarkMap mBaiduMap is null.");
                } else {
                    // Installed here too, so hotspot markers respond to taps even when
                    // WlanHandler's first-fix branch has not run, as after a refresh before any
                    // fix.
                    activity.baiduMap
                            .setOnMarkerClickListener(new MarkerClickListener(activity));
                }

                VersionLog.logInfo("MapActivity", "end initViewMap...");
            }
        } catch (Exception e) {
            VersionLog.logInfo("MapActivity", "initViewMap Exception: " + e.getMessage());
        }
    }

}
