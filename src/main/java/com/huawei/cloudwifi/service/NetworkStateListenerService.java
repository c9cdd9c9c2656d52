package com.huawei.cloudwifi.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.huawei.cloudwifi.util.LogUtil;

/**
 * Listens to the device's network state while the main screen has started it (UiMainActivity
 * keeps its Intent in FusionField.mNetworkStateListener; Utils.exitApp stops it) and logs each
 * change of the active network.
 */
public class NetworkStateListenerService extends Service {
    private static final String TAG = "NetworkStateListenerService";

    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager == null ? null : connManager.getActiveNetworkInfo();
            // No active network is logged as "none".
            LogUtil.printInfoLog(TAG, "network state: " + (info == null ? "none" : info.getTypeName() + " " + info.getState()));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
