// Stand-in for the Baidu location SDK options (com.baidu.location.LocationClientOption). The
// stand-in client reads only the GPS switch; the other options concern Baidu's own service.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setServiceName(String name) {
    }

    public void setPoiExtraInfo(boolean extra) {
    }

    public void setAddrType(String addrType) {
    }

    public void setPriority(int priority) {
    }

    public void setPoiNumber(int number) {
    }

    public void disableCache(boolean disable) {
    }

    public void setScanSpan(int millis) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
