// Stand-in for the Baidu location SDK fix (com.baidu.location.BDLocation), filled from an Android
// Location (coordinates as the platform reports them; no address lookup).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return null;
    }
}
