// Stand-in for the Baidu map SDK v2 coordinate converter (com.baidu.mapapi.utils.CoordinateConvert),
// using the published GCJ-02 to BD-09 formula.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static GeoPoint fromGcjToBaidu(GeoPoint gcj) {
        if (gcj == null) {
            return null;
        }
        double x = gcj.getLongitudeE6() / 1E6;
        double y = gcj.getLatitudeE6() / 1E6;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new GeoPoint((int) ((z * Math.sin(theta) + 0.006) * 1E6),
                (int) ((z * Math.cos(theta) + 0.0065) * 1E6));
    }
}
