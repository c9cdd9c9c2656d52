/*
 * Plain holder of a position as two strings, with no parsing or range check; either may be null,
 * which FusionField.getmWlanGps treats as no fix.
 */
package com.huawei.cloudwifi.util.gps;

/**
 * A position as sent to the server ("latitude"/"longitude" strings).
 */
public class GPS {

    private String latitude;

    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude:" + latitude + " longitude:" + longitude;
    }
}
