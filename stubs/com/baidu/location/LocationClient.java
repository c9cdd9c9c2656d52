// Stand-in for the Baidu location SDK client (com.baidu.location.LocationClient), handing on to
// Android's LocationManager: start() delivers the newest last-known fix of the network and passive
// providers (and gps with setOpenGps(true)), then their updates on the main thread, until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final List<LocationListener> requests = new ArrayList<LocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started || manager == null) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<String>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        Location last = null;
        for (String provider : providers) {
            try {
                LocationListener request = this::deliver;
                // Asks each provider for every fix, with no minimum time or distance; the scan
                // span set on the option is never read, whereas Baidu's client paces its fixes by
                // it.
                manager.requestLocationUpdates(provider, 0, 0, request, Looper.getMainLooper());
                requests.add(request);
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider absent or not permitted: skip it
            }
        }
        if (last != null) {
            final Location fix = last;
            handler.post(() -> deliver(fix));
        }
    }

    public void stop() {
        started = false;
        for (LocationListener request : requests) {
            manager.removeUpdates(request);
        }
        requests.clear();
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        BDLocation fix = new BDLocation(location);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
