/*
 * Shows a Baidu map centred on the device's location, with markers for nearby WLAN hotspots.
 * onCreate registers with GpsLocator and starts a LocationWaitThread. Each location fix is stored
 * through the synchronized gps accessors and posted to WlanHandler as message 100006; the first
 * fix also opens locationReady so the waiting thread can request the hotspot list. The hotspot
 * reply arrives at the same handler, which runs InitMapTask to draw markers. The refresh button
 * repeats the request for the point at the screen centre, and onDestroy resets the first-fix flags
 * and closes the condition variable.
 */
package com.huawei.cloudwifi.map;

import android.graphics.Point;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.ui.more.wlan.WlanGroup;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.cloudwifi.util.gps.GpsListener;
import com.huawei.cloudwifi.util.gps.GpsLocator;
import com.huawei.cloudwifi.util.log.VersionLog;

public class BaiduMapActivity extends UiBaseActivity implements View.OnClickListener, GpsListener {

    /**
     * Views are package-private so WlanHandler can switch the title bar between its loading and
     * idle states.
     */
    ImageView renovateButton;
    TextView titleText;
    TextView subtitleText;
    ProgressBar progressBar;
    private ImageView locationButton;

    MapView mapView;
    BaiduMap baiduMap;

    private GPS gps = null;

    /**
     * Text coordinates of the last real fix; refresh does not change them, so the own-position
     * marker stays at the fix.
     */
    String latitude;
    String longitude;
    /**
     * True until the first onLocation call; it makes sure locationReady is opened only once per
     * activity life.
     */
    private boolean waitingFirstFix = true;
    /**
     * Cleared by WlanHandler after its first-fix branch has run, so the own marker and click
     * listener are added there only once.
     */
    boolean initPending = true;
    /**
     * Opened by the first fix; LocationWaitThread blocks on it for up to 15 seconds when no
     * position is stored.
     */
    ConditionVariable locationReady = new ConditionVariable();

    private BitmapDescriptor meIcon = null;
    BitmapDescriptor hotIcon = null;

    /**
     * Filled by InitMapTask; index i of each array describes the same hotspot in the list.
     */
    WlanGroup wlanList;
    double[] longitudes;
    double[] latitudes;
    String[] hotNames;
    String[] hotAddresses;
    /**
     * Compared by reference in MarkerClickListener to tell the own-position marker from hotspot
     * markers.
     */
    Marker currentMarker;

    InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new HideInfoWindowListener(this);
    /**
     * Bound to the main looper, so messages sent from LocationWaitThread are handled on the UI
     * thread.
     */
    Handler handler = new WlanHandler(this, Looper.getMainLooper());

    /**
     * Each call starts a new waiting thread; the request itself goes out from that thread once a
     * position is stored.
     */
    private void requestWlan() {
        VersionLog.logInfo("MapActivity", "wlanRequest");
        new LocationWaitThread(this).start();
    }

    /**
     * The position is written on this side and read from LocationWaitThread, so both accessors
     * lock the activity.
     */
    private synchronized void setGps(GPS gps) {
        this.gps = gps;
    }

    public final synchronized GPS getGps() {
        return this.gps;
    }

    @Override
    public final void onLocation(GPS gps) {
        VersionLog.logInfo("MapActivity", "onReceiveLocation baidu Activity!");
        // Null fixes are ignored, leaving any stored position and the waiting thread untouched.
        if (null == gps) {
            VersionLog.logDebugOnly("MapActivity", "baidumap gpsinfo is null!");
            return;
        }

        setGps(gps);

        latitude = gps.getLatitude();
        longitude = gps.getLongitude();

        // Message 100006 makes WlanHandler pan the map to this fix.
        Message msg = new Message();
        msg.what = 100006;
        if (handler != null) {
            handler.sendMessage(msg);
        }
        // Only the first fix opens locationReady; later fixes only update the stored position and
        // move the map.
        if (waitingFirstFix) {
            waitingFirstFix = false;
            locationReady.open();
            VersionLog.logInfo("MapActivity", "conditionVariable open");
        }

    }

    /**
     * Gives the own-position marker zIndex 0, while InitMapTask gives hotspot markers zIndex 1 and
     * up; the new marker is kept in currentMarker.
     */
    public final void addCurrentMarker(Double tempLantitude, Double tempLongitude) {
        // 初始化自己所在位置的图标
        LatLng llz = new LatLng(tempLantitude, tempLongitude);
        MarkerOptions options = new MarkerOptions().position(llz).icon(this.meIcon).zIndex(
                0).draggable(
                false).perspective(
                true);
        if (this.baiduMap != null) {
            this.currentMarker = (Marker) this.baiduMap.addOverlay(options);
        }
    }

    /**
     * Any finger lift anywhere on the screen hides an open info window before the touch is
     * dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.baiduMap != null
                && ev.getAction() == MotionEvent.ACTION_UP) {
            this.baiduMap.hideInfoWindow();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonlocation:
                VersionLog.logInfo("MapActivity", "onclick R.id.buttonlocation");

                // Without a network the button only shows a toast; otherwise GpsLocator starts
                // locating again and fixes arrive through onLocation.
                if (!NetworkUtil.isConnected()) {
                    ToastUtils.toastShortMsg(getResources().getString(R.string.net_work_not_connected));
                    break;
                }
                GpsLocator.getInstance().startLocation(getApplicationContext());
                break;
            case R.id.renovate:
                if (!NetworkUtil.isConnected()) {
                    ToastUtils.toastShortMsg(getResources().getString(R.string.net_work_not_connected));
                    break;
                }
                // The projection is needed to turn the screen centre into map coordinates.
                if (baiduMap == null || baiduMap.getProjection() == null) {
                    VersionLog.logDebugOnly("MapActivity", "mkSearch or lastMovePoint is null");
                    break;
                }

                VersionLog.logInfo("MapActivity", "refresh map with centerPoint");
                // Screen centre in pixels: on a 1080 by 1920 display the point becomes (540, 960).
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                point.x /= 2;
                point.y /= 2;
                // 更新中间点所在的经纬度
                LatLng currentLat = baiduMap.getProjection().fromScreenLocation(
                        point);
                // If the projection returns null, a GPS is still stored but its coordinates are
                // never set.
                GPS gpsInfo = new GPS();
                if (currentLat != null) {
                    gpsInfo.setLatitude(String.valueOf(currentLat.latitude));
                    gpsInfo.setLongitude(String.valueOf(currentLat.longitude));
                }
                // With a position stored, LocationWaitThread skips the wait and requests hotspots
                // for this centre point at once.
                setGps(gpsInfo);
                requestWlan();

                // Puts the title bar in its loading state and disables refresh; WlanHandler undoes
                // this on the next message of any kind.
                if (titleText != null) {
                    titleText.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (subtitleText != null) {
                    subtitleText.setText(getResources().getString(
                            R.string.wlan_titlecon_nearby));
                    subtitleText.setVisibility(View.VISIBLE);
                }
                if (renovateButton != null) {
                    renovateButton.setClickable(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map is set up only when the activity was started with this action; any other start
        // closes it at once.
        if (getIntent() != null
                && "intent.baidu.action".equals(getIntent()
                .getAction())) {

            setTranslucentStatus();
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.location_layout);

            meIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_me);
            hotIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_llb);

            titleText = (TextView) findViewById(R.id.title);
            titleText.setText(getResources().getString(R.string.wlan_title));
            titleText.setVisibility(View.GONE);
            progressBar = (ProgressBar) findViewById(R.id.title_bar);
            progressBar.setVisibility(View.GONE);
            subtitleText = (TextView) findViewById(R.id.title_bar_content);
            subtitleText.setText(getResources().getString(
                    R.string.wlan_titlecon_nearby));
            subtitleText.setVisibility(View.GONE);

            mapView = (MapView) findViewById(R.id.bmapView);
            baiduMap = mapView.getMap();

            renovateButton = (ImageView) findViewById(R.id.renovate);
            renovateButton.setOnClickListener(this);
            locationButton = (ImageView) findViewById(R.id.buttonlocation);
            locationButton.setOnClickListener(this);

            // The loading state is shown for the first hotspot request started below.
            progressBar.setVisibility(View.VISIBLE);
            subtitleText.setText(getResources().getString(
                    R.string.wlan_titlecon_local));
            subtitleText.setVisibility(View.VISIBLE);

            if (mapView != null) {
                mapView.showZoomControls(false);
                mapView.showScaleControl(false);
            }
            // Starts at zoom level 14 with the zoom and scale controls hidden.
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
            if (baiduMap != null) {
                baiduMap.setMapStatus(msu);
            }

            // The activity is registered as a listener before locating starts, so it receives the
            // fixes; the request thread then waits up to 15 seconds for the first one.
            GpsLocator.getInstance().addListener(this);
            GpsLocator.getInstance().startLocation(getApplicationContext());
            requestWlan();
        } else {
            VersionLog.logDebugOnly("MapActivity", "<an> donot init param, enter baidu map activity...");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from GpsLocator and frees both marker icons before the map view is
        // destroyed.
        GpsLocator.getInstance().removeListener(this);
        if (meIcon != null) {
            meIcon.recycle();
        }
        if (hotIcon != null) {
            hotIcon.recycle();
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        // Resetting the flags and closing locationReady makes a later instance wait for a fresh
        // first fix, and clearing gps leaves nothing stored.
        waitingFirstFix = true;
        initPending = true;
        if (locationReady != null) {
            locationReady.close();
        }
        setGps(null);
        super.onDestroy();

    }

    /**
     * The MapView is paused and resumed together with the activity.
     */
    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

}
