/*
 * Runs off the UI thread to request the hotspot list for the stored position. If no position is
 * stored yet, it waits up to 15 seconds on locationReady. It then either passes the position and
 * the activity's handler to MapWlanManager or posts message 100005 for the failure toast.
 */
package com.huawei.cloudwifi.map;

import android.os.Message;

import com.huawei.cloudwifi.util.log.VersionLog;

final class LocationWaitThread extends Thread {

    final BaiduMapActivity activity;

    LocationWaitThread(BaiduMapActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        if (activity.getGps() == null) {
            VersionLog.logInfo("MapActivity", "conditionVariable block");
            activity.locationReady.block(15000L);
        }

        if (activity.getGps() != null) {
            MapWlanManager.getInstance().requestWlanList(activity.getGps(),
                    activity.handler);
        } else {
            Message msg = new Message();
            msg.what = 100005;
            activity.handler.sendMessage(msg);
        }
    }

}
