/*
 * Runs on the main looper and turns messages from the location callback, LocationWaitThread and
 * the WLAN request into map and UI changes. Every message first ends the loading state. Message
 * 100006 pans to the stored fix, and on the first fix it also adds the own-position marker and the
 * marker click listener. Message 0 clears the map, stores the WlanGroup and posts InitMapTask;
 * 100005 and 100001 to 100004 show failure toasts. An exception in any case is logged and dropped.
 */
package com.huawei.cloudwifi.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.ui.more.wlan.WlanGroup;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.cloudwifi.util.log.VersionLog;

final class WlanHandler extends Handler {

    final BaiduMapActivity activity;

    WlanHandler(BaiduMapActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        try {
            // This runs before the switch, so even location updates and 100007 return the title
            // bar to idle and make refresh clickable.
            if (activity.titleText != null) {
                activity.titleText.setVisibility(View.VISIBLE);
            }
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
            if (activity.subtitleText != null) {
                activity.subtitleText.setVisibility(View.GONE);
            }
            if (activity.renovateButton != null) {
                activity.renovateButton.setClickable(true);
            }

            switch (message.what) {
                case 100006:
                    VersionLog.logInfo("MapActivity", "moveToCurLocal");
                    // getGps returns null after onDestroy, and parsing throws on coordinates that
                    // were never set; in either case the outer catch logs the error and skips the
                    // pan.
                    GPS ownGps = activity.getGps();
                    Double ownLantitude = Double.valueOf(ownGps.getLatitude());
                    Double ownLongitude = Double.valueOf(ownGps.getLongitude());
                    MapStatusUpdate msu = MapStatusUpdateFactory
                            .newLatLng(new LatLng(ownLantitude, ownLongitude));
                    if (activity.baiduMap != null) {
                        activity.baiduMap.animateMapStatus(msu);
                    }

                    /*
                     * on the first location, set own position marker icon
					 */
                    if (activity.initPending) {
                        try {
                            // Uses the coordinate strings from onLocation rather than getGps, so
                            // after a refresh the marker still marks the real fix.
                            activity.addCurrentMarker(Double
                                            .parseDouble(activity.latitude),
                                    Double.parseDouble(activity.longitude));

                        } catch (Exception e) {
                            VersionLog.logInfo("MapActivity", "err: " + e.getMessage());
                        }

                        if (activity.baiduMap == null) {
                            VersionLog.logInfo("MapActivity", "setMarkMap mBaiduMap is null.");
                        } else {
                            activity.baiduMap
                                    .setOnMarkerClickListener(new MarkerClickListener(activity));
                        }
                        // Cleared even when adding the marker failed, so later fixes do not retry
                        // it; InitMapTask adds the marker again whenever it draws a list.
                        activity.initPending = false;
                    }
                    break;
                case 100007:

                    VersionLog.logInfo("MapActivity", "time end INIT_MAPVIEW");

                    break;
                case 0:
                    VersionLog.logInfo("MapActivity", "wlanlist success");
                    if (activity.baiduMap != null) {
                        // clear removes the own-position marker too; InitMapTask puts it back from
                        // the stored coordinates.
                        activity.baiduMap.clear();
                    }
                    activity.wlanList = (WlanGroup) message.obj;
                    // InitMapTask is posted to this handler, so drawing runs as a separate task
                    // after this message has been handled.
                    activity.handler.post(new InitMapTask(activity));
                    break;
                // LocationWaitThread sends 100005 when no position was stored within its 15-second
                // wait.
                case 100005:
                    ToastUtils.toastShortMsg(activity
                            .getString(R.string.wlan_getmapinfo_fail));
                    break;
                case 100001:
                case 100002:
                case 100003:
                case 100004:
                    ToastUtils.toastShortMsg(activity
                            .getString(R.string.wlan_gethotinfo_fail));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            VersionLog.logDebugOnly("MapActivity", "handle Exception: " + e.getMessage());
        }

    }

}
