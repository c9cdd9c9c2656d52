/*
 * Wraps the Baidu LocationClient in a lazily created singleton that fetches a position fix and
 * passes it to registered GpsListener callbacks. startLocation builds the client on first use,
 * registers this object as the SDK listener and starts it. onReceiveLocation stops the client,
 * writes latitude and longitude as strings into the GPS object from CommonUtils2.getGps(), and
 * hands that object to notifyLocation. Removing the last listener stops and discards the client,
 * so the next startLocation builds a fresh one. The listener list is shared state and has no
 * locking apart from getInstance.
 */
package com.huawei.cloudwifi.util.gps;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

public final class GpsLocator implements BDLocationListener {

    private static GpsLocator instance = null;
    private LocationClient locationClient = null;
    private List<GpsListener> listeners = new ArrayList<GpsListener>();

    /**
     * 构造
     */
    private GpsLocator() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static GpsLocator getInstance() {
        if (instance == null) {
            instance = new GpsLocator();
        }
        return instance;
    }

    /**
     * 启动服务
     */
    public final void startLocation(final Context context) {
        CloudLogger.debug("LibV1.0.1", "MyLocationUtils", "MyBroadcastReceiver startLocationService");
        try {
            // The client and its options are built only once. Later calls go straight to start(),
            // which restarts a client that onReceiveLocation stopped after its last fix.
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.registerLocationListener(this);
                CloudLogger.debug("LibV1.0.1", "MyLocationUtils", "setLocationOption");
                try {
                    // A failure while setting options is logged, and the client still starts, but
                    // without these options applied.
                    LocationClientOption locationOption = new LocationClientOption();
                    locationOption.setCoorType("bd09ll");
                    locationOption.setOpenGps(false);
                    locationOption.setScanSpan(500);
                    locationOption.setIsNeedAddress(true);
                    locationOption.setLocationMode(LocationMode.Battery_Saving);
                    if (locationClient != null) {
                        locationClient.setLocOption(locationOption);
                    }
                } catch (Exception e) {
                    LibLog.logWithError("MyLocationUtils", "setLocationOption err: " + e.getMessage(), null);
                }
            }
            locationClient.start();
        } catch (Exception e) {
            LibLog.logWithError("MyLocationUtils", "startLocationService err: " + e.getMessage(), null);
        }
    }

    /**
     * 注册回调监听器
     *
     * @param listener
     */
    public final void addListener(final GpsListener listener) {
        // Duplicates are ignored, so a listener added twice is notified once per fix and needs
        // only one removeListener call.
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 注销回调监听器
     *
     * @param listener
     */
    public final void removeListener(final GpsListener listener) {
        try {
            if (listener != null && listeners != null && !listeners.isEmpty()) {
                listeners.remove(listener);
            }
            // This runs even when the given listener was null or not registered, so any call made
            // while no listeners remain stops the client and drops it.
            if (locationClient != null && (listeners == null || listeners.isEmpty())) {
                locationClient.stop();
                locationClient = null;
            }
        } catch (Exception e) {
            LibLog.logWithError("MyLocationUtils", "unRegisteLocationNotify err: " + e.getMessage(), null);
        }
    }

    @Override
    public final void onReceiveLocation(final BDLocation location) {
        CloudLogger.debug("LibV1.0.1", "MyLocationUtils", "onReceiveLocation");
        try {
            if (locationClient != null) {
                // The client is stopped on every callback, so another fix needs another
                // startLocation call. The client object is kept for reuse.
                locationClient.stop();
            }
            if (location == null) {
                LibLog.logWithError("MyLocationUtils", "onReceiveLocation location is null", null);
                return;
            }
            // Coordinates are stored as strings via String.valueOf, so 39.9 becomes "39.9".
            // Because of the null return above, a missing location leaves the previous values in
            // place.
            CommonUtils2.getGps().setLatitude(String.valueOf(location.getLatitude()));
            CommonUtils2.getGps().setLongitude(String.valueOf(location.getLongitude()));
            final GPS gps = CommonUtils2.getGps();
            notifyLocation(gps);
        } catch (Exception e) {
            LibLog.logWithError("MyLocationUtils", "onReceiveLocation err: " + e.getMessage(), null);
        }
    }

    /**
     * 通知回调
     *
     * @param gps
     */
    private void notifyLocation(final GPS gps) {
        CloudLogger.debug("LibV1.0.1", "MyLocationUtils", " notifyLocation ");
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // Iterates over a copy so a listener can add or remove listeners inside onLocation without
        // a ConcurrentModificationException.
        for (GpsListener listener : new ArrayList<GpsListener>(listeners)) {
            listener.onLocation(gps);
        }
    }

}
