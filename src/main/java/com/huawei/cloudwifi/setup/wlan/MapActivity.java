/*
 * Shows nearby WLAN hotspots as markers on a Baidu map, centred on the device's position. onCreate
 * sets up the map engine and views, registers for location fixes and starts wlanRequest, whose
 * background thread waits briefly for a fix, calls the hotspot service through sendWlanReq and
 * reports the outcome as a message to mWlanListHandler on the main looper. A success message runs
 * initViewMap, which turns the parsed list into overlay items and hands them back through
 * INIT_MAPVIEW to be drawn together with the current-location marker. onReceiveLocation feeds each
 * fix into the shared position fields (mGpsInfo, currentLat, currentLon) and on the first fix
 * wakes the waiting request thread through lock. The refresh button repeats the request around the
 * map centre, and the location button asks for a new fix.
 */
package com.huawei.cloudwifi.setup.wlan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.ui.more.wlan.BMapUtil;
import com.huawei.cloudwifi.ui.more.wlan.GetWlanResult;
import com.huawei.cloudwifi.ui.more.wlan.Wlan;
import com.huawei.cloudwifi.ui.more.wlan.WlanlistReq;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.cloudwifi.util.gps.LocationNotify;
import com.huawei.cloudwifi.util.gps.MyLocationUtils;
import com.huawei.cloudwifi.utils.BaiduEngineManager;
import com.huawei.opengw.android.NSPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图模块
 */
public class MapActivity extends UiBaseActivity implements View.OnClickListener,
        LocationNotify
{
    /**
     * Log tag shared with MyGeneralListener and the handler; OverlayMap declares its own tag that
     * shadows this one.
     */
    private static final String TAG = "MapActivity";
    
    /**
     * 返回
     */
    private LinearLayout back;
    
    /**
     * 标题
     */
    private TextView title;
    
    /**
     * 进度条
     */
    private ProgressBar titleBar;
    
    /**
     * 标题内容
     */
    private TextView titleBarContent;
    
    /**
     * 刷新
     */
    private LinearLayout refreshLine;
    
    private LinearLayout lcoalLine;
    
    /**
     * 刷新
     */
    private ImageView renovate;
    
    /**
     * Tapping it hides the popup and restarts the location service; the new fix only recentres the
     * map and does not request hotspots again.
     */
    private ImageView locationBtn;
    
    /**
     * 常量:HTTP请求成功
     */
    private static final int WLANLIST_SUCCESS = 0;
    
    /**
     * 常量:HTTP请求失败
     */
    private static final int WLANLIST_ERROR = 100001;
    
    /**
     * 常量:参数为空
     */
    private static final int WLANLIST_PARAMNULL = 100002;
    /**
     * 常量:响应解析失败
     */
    private static final int WLANLIST_CHECKFAIL = 100003;
    
    /**
     * 常量:超时
     */
    private static final int WLANLIST_TIMEOUT = 100004;
    
    /**
     * Sent by wlanRequest when no position is known after the wait and the fallback.
     */
    private static final int CURRENTLOCAL_FAIL = 100005;
    
    /**
     * Sent by onReceiveLocation on every fix; it is the only message that leaves the title bar in
     * its current state.
     */
    private static final int MOVETO_LOCAL = 100006;
    
    /**
     * Server result code for a successful call; only this code causes the wlanList array to be
     * parsed, and Integer.parseInt turns it into 0, which is WLANLIST_SUCCESS.
     */
    private static final String SUCCESS = "000000";
    
    /**
     * Factor between degrees and the integer E6 units that GeoPoint uses, e.g. 22.5 degrees
     * becomes 22500000.
     */
    private static final double PRECISION = 1E6;
    
    /**
     * Carries the finished list of OverlayItem objects from initViewMap to the handler in msg.obj.
     */
    private static final int INIT_MAPVIEW = 100007;
    
    /**
     * Applied once in initView; later moves use animateTo and keep the user's zoom.
     */
    private final float ZOOMLEVEL = 14.6f;
    
    /**
     * 请求内容
     */
    private Map mapInfo = new HashMap();
    
    /**
     * 变量:获取GPS信息
     */
    private GPS mGpsInfo = null;
    
    /**
     * 请求实体
     */
    private WlanlistReq wlanlistReq;
    
    /**
     * 响应实体
     */
    GetWlanResult getWlanRes;
    
    /*MapView组件，需要在Layout文件中找到该组件并且实例化这个对象*/
    MapView mMapView = null;
    
    /*MapView:地图控制器*/
    MapController mMapController = null;
    
    /*地图弹泡*/
    PopupOverlay pop = null;
    
    /*弹泡：标题*/
    TextView popTitle = null;

    /**
     * Longitudes in degrees, one per hotspot and indexed like getWlanRes.getwLanList(); rebuilt on
     * each successful load.
     */
    double[] lons;
    
    /**
     * Latitudes in degrees, parallel to lons.
     */
    double[] lans;
    
    /**
     * Hotspot SSIDs, used as overlay item titles; parallel to lons.
     */
    String[] ssID;
    
    /**
     * Hotspot addresses, used as overlay item snippets and shown in the popup after the address
     * label.
     */
    String[] addrs;
    
    /**
     * Hotspot names, filled in parallel to the other arrays.
     */
    String[] name;
    
    /**
     * Popup content view inflated in createPaopao; it is rendered to a bitmap each time a marker
     * is tapped, after popTitle inside it has been updated.
     */
    View viewCache = null;
    
    /**
     * 百度地图引擎状态监听
     */
    public static class MyGeneralListener implements MKGeneralListener
    {
        
        /**
         * Only codes 2 and 3 are logged; any other network state code is ignored.
         */
        @Override
        public void onGetNetworkState(int iError)
        {
            if (iError == 2)
            {
                LogUtil.printErrorLog(TAG, "您的网络出错啦！");
            }
            else if (iError == 3)
            {
                LogUtil.printErrorLog(TAG, "输入正确的检索条件！");
            }
            
        }
        
        /**
         * A code of 0 is logged as a successful key check; any other value is logged with the code
         * as an error.
         */
        @Override
        public void onGetPermissionState(int iError)
        {
            if (iError != 0)
            {
                LogUtil.printErrorLog(TAG, "请输入正确的授权Key,并检查您的网络连接是否正常！error: "
                        + iError);
            }
            else
            {
                LogUtil.printInfoLog(TAG, "key认证成功");
            }
            
        }
        
    }
    
    /**
     * 地图标注覆盖物
     */
    public class OverlayMap extends ItemizedOverlay
    {
        /**
         * Default display, read once per overlay and used only to choose the popup's vertical
         * offset from the screen width.
         */
        Display mDisplay;
        
        private static final String TAG = "OverlayMap";
        
        /**
         * Must be created on an activity that has a window, since the constructor reads the
         * display through getWindowManager.
         */
        public OverlayMap(Drawable marker, MapView mapView)
        {
            super(marker, mapView);
            mDisplay = getWindowManager().getDefaultDisplay();
        }
        
        /**
         * Logs the tapped position in E6 units, lets the superclass handle the tap and then
         * returns false whatever the superclass returned.
         */
        @Override
        public boolean onTap(GeoPoint pt, MapView mMapView)
        {
            LogUtil.printInfoLog(TAG,
                    "getLatitudeE6: " + pt.getLatitudeE6()
                    + " getLongitudeE6: " + pt.getLongitudeE6());
            super.onTap(pt, mMapView);
            return false;
        }
        
        /**
         * Fills the popup text, shows the popup above the tapped item and animates the map to it;
         * returns true for every index.
         */
        @Override
        protected boolean onTap(int index)
        {
            LogUtil.printInfoLog(TAG, "item onTap: " + index);
            if (popTitle != null)
            {
                // The overlay built by setCurrentLocal holds one item, so a tap on it arrives as
                // index 0 with the current_local title; every other item shows the address label
                // followed by its snippet, which is the hotspot address.
                if (0 == index
                        && getItem(index).getTitle()
                                .equals(getResources()
                                        .getString(R.string.current_local)))
                {
                    LogUtil.printInfoLog(TAG, "it is the current local");
                    popTitle.setText(getResources().getString(
                            R.string.current_local));
                }
                else
                {
                    popTitle.setText(getResources().getString(R.string.addr)
                            + getItem(index).getSnippet());
                }
            }
            // The popup offset depends on the screen width: 720 pixels gives 56, 1080 gives 86 and
            // any other width gives 80, so a 1440-wide screen uses 80.
            if (pop != null)
            {
                /*models:720*/
                if (mDisplay != null && 720 == mDisplay.getWidth())
                {
                    pop.showPopup(BMapUtil.getBitmapFromView(viewCache),
                            getItem(index).getPoint(),
                            56);
                }
                /*models:1080*/
                else if (mDisplay != null && 1080 == mDisplay.getWidth())
                {
                    pop.showPopup(BMapUtil.getBitmapFromView(viewCache),
                            getItem(index).getPoint(),
                            86);
                }
                /*models:other*/
                else
                {
                    pop.showPopup(BMapUtil.getBitmapFromView(viewCache),
                            getItem(index).getPoint(),
                            80);
                }
            }
            // Centring on the tapped item keeps the popup in view.
            if (mMapController != null)
            {
                mMapController.animateTo(getItem(index).getPoint());
            }
            return true;
        }
    }
    
    /**
     * 增加所有节点处理
     */
    Handler mWlanListHandler = new Handler(Looper.getMainLooper())
    {
        
        // Runs on the main looper, so all view and map changes triggered by the background request
        // thread and by location fixes happen here.
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                //重置标题状态
                if (msg.what != MOVETO_LOCAL)
                {
                    // Location fixes arrive independently of a pending hotspot request, so
                    // MOVETO_LOCAL must not clear the loading indicator that the request still
                    // needs.
                    reSetEndTitle();
                }
                switch (msg.what)
                {
                    // initViewMap posts its work back to this same handler, so the markers are
                    // built after this message has finished.
                    case WLANLIST_SUCCESS:
                        initViewMap();
                        LogUtil.printInfoLog(TAG, "wlanlist success");
                        break;
                    // Failed HTTP call, missing parameters, timeout and bad responses all show the
                    // same toast.
                    case WLANLIST_ERROR:
                    case WLANLIST_PARAMNULL:
                    case WLANLIST_TIMEOUT:
                    case WLANLIST_CHECKFAIL:
                        ToastUtils.toastShortMsg(getResources().getString(
                                R.string.get_wlan_fail));
                        break;
                    /*gps没有位置*/
                    case CURRENTLOCAL_FAIL:
                        ToastUtils.toastShortMsg(getResources().getString(
                                R.string.mapactivity_noGps));
                        break;
                    // Every fix recentres the map, but the current-location marker is added here
                    // only once per activity; later markers come from INIT_MAPVIEW.
                    case MOVETO_LOCAL:
                        moveToCurLocal();
                        if (isFirstLoad)
                        {
                            LogUtil.printInfoLog(TAG, "MOVETO_LOCAL is first load");
                            setCurrentLocal(currentLat, currentLon);
                            isFirstLoad = false;
                        }
                        break;
                    /*根据列表内容初始化MAP控件*/
                    case INIT_MAPVIEW:
                        LogUtil.printInfoLog(TAG, "time start INIT_MAPVIEW");
                        // The cast is unchecked; only initViewMap sends this message, and it
                        // always puts an ArrayList of OverlayItem in obj.
                        ArrayList<OverlayItem> mArrayList = (ArrayList<OverlayItem>) msg.obj;
                        Drawable mMarker = getResources().getDrawable(
                                R.drawable.icon_marka);
                        /*OverlayMap用于向地图添加自定义标注*/
                        OverlayMap mOvl = new OverlayMap(mMarker, mMapView);
                        mOvl.addItem(mArrayList);
                        /*清除所有覆盖物*/
                        mMapView.getOverlays().clear();
                        /*向地图添加覆盖物*/
                        mMapView.getOverlays().add(mOvl);
                        /*执行刷新使生效*/
                        mMapView.refresh();
                        /*加入当前位置覆盖物*/
                        setCurrentLocal(currentLat, currentLon);
                        LogUtil.printInfoLog(TAG, "time end INIT_MAPVIEW");
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                // Any exception while handling a message is logged and dropped, so one failed step
                // leaves the map as it was.
                LogUtil.printErrorLog(TAG, "handle Exception: "
                        + e.getMessage());
            }
        }
    };
    
    /**
     * 重置标题恢复常规图片和文字
     */
    final void reSetEndTitle()
    {
        // Undoes reSetStartTitle: the title comes back, the progress views are hidden and the
        // refresh button becomes clickable again so another request can be started.
        if (title != null)
        {
            title.setVisibility(View.VISIBLE);
        }
        if (titleBar != null)
        {
            titleBar.setVisibility(View.GONE);
        }
        if (titleBarContent != null)
        {
            titleBarContent.setVisibility(View.GONE);
        }
        if (renovate != null)
        {
            renovate.setClickable(true);
        }
    }
    
    /**
     * Latitude in degrees of the last fix, or of the FusionField fallback, kept without the offset
     * applied in onReceiveLocation; used for the current-location marker and for recentring.
     */
    String currentLat;
    
    /**
     * Longitude counterpart of currentLat, also unshifted.
     */
    String currentLon;
    
    /**
     * 起始状态
     */
    private void reSetStartTitle()
    {
        // Shows the loading state and disables refresh until a handler message calls
        // reSetEndTitle, so a second tap cannot start an overlapping request.
        if (title != null)
        {
            title.setVisibility(View.GONE);
        }
        if (titleBar != null)
        {
            titleBar.setVisibility(View.VISIBLE);
        }
        if (titleBarContent != null)
        {
            titleBarContent.setText(getResources()
                    .getString(R.string.loading_text));
            titleBarContent.setVisibility(View.VISIBLE);
        }
        if (renovate != null)
        {
            renovate.setClickable(false);
        }
    }
    
    /**
     * Blocking call made from the wlanRequest thread: it builds the request, calls the service
     * with two 20000 timeout arguments, parses the reply into getWlanRes and sends the result to
     * mWlanListHandler. With a null gps no request is made and only the location service is
     * restarted.
     */
    final void sendWlanReq(GPS gps)
    {
        //新建请求对象
        wlanlistReq = new WlanlistReq();
        //设置基本信息
        wlanlistReq.setBase(GAFRequestMgr.getInst().createBaseInfo());
        if (gps != null)
        {
            wlanlistReq.setPosition(gps);
            String resp;
            int Msgwhat = 0;
            try
            {
                LogUtil.printInfoLog(TAG, "sendWlan begin!");
                // mapInfo is reused across calls; putting the same key replaces the previous
                // request.
                mapInfo.put("getWLanListReq", wlanlistReq);
                resp = GAFRequestMgr.getInst().callGAF(Urls.WLANLIST_URL,
                        mapInfo,
                        20000,
                        20000);
                LogUtil.printInfoLog(TAG, "resp: " + resp);
                if (TextUtils.isEmpty(resp))
                {
                    LogUtil.printErrorLog(TAG, "resp is null");
                    // An empty response is reported to the handler as a failed request.
                    mWlanListHandler.sendEmptyMessage(WLANLIST_ERROR);
                    return;
                }
                //解析外层JSON对象
                JSONObject json = new JSONObject(resp);
                //创建结构对象
                getWlanRes = new GetWlanResult();
                //获取状态码
                String resultCode = JsonTool.getString(json,
                        "resultCode",
                        null);
                getWlanRes.setResultCode(resultCode);
                // getWlanRes has already been replaced at this point, so a failure code leaves an
                // empty list; this does no harm because initViewMap only runs for a code of 0.
                if (SUCCESS.equals(resultCode))
                {
                    LogUtil.printInfoLog(TAG, "getWlanRes is success");
                    //从父json中获取子json
                    JSONArray array = json.optJSONArray("wlanList");
                    //array节点的数量
                    int arrLen = array.length();
                    WifiUtils.printLog(TAG,
                            "wlanList length: " + arrLen);
                    for (int i = 0; i < arrLen; i++)
                    {
                        //array里面每个元素，即array的第i个元素是一个JSONObject
                        JSONObject objChild = array.optJSONObject(i);
                        //json解析
                        String wLanID = objChild.optString("wLanID");
                        String ssID = objChild.optString("ssID");
                        int operator = objChild.optInt("operator");
                        // An entry without a gps object fails the same way, so the whole reply is
                        // reported as a parse failure, not just that entry.
                        JSONObject gpsJson = objChild.optJSONObject("gps");
                        GPS mGps = new GPS();
                        mGps.setLongitude(gpsJson.optString("longitude"));
                        mGps.setLatitude(gpsJson.optString("latitude"));
                        String name = objChild.optString("name");
                        String addr = objChild.optString("addr");
                        LogUtil.printInfoLog(TAG,
                                "wLanID: " + wLanID
                                        + " ssID: "
                                        + ssID
                                        + " operate: "
                                        + operator
                                        + " mGps: "
                                        + mGps
                                        + " name: "
                                        + name
                                        + " addr: "
                                        + addr);
                        
                        Wlan mWlan = new Wlan();
                        mWlan.setwLanID(wLanID);
                        mWlan.setSsID(ssID);
                        mWlan.setOperator(operator);
                        mWlan.setGps(mGps);
                        mWlan.setName(name);
                        mWlan.setAddr(addr);
                        getWlanRes.getwLanList().add(mWlan);
                    }
                }
                // Every server code is sent as the message what. "000000" gives 0; codes matching
                // no handler case reach default, which only resets the title. A null resultCode
                // makes parseInt throw, giving WLANLIST_CHECKFAIL.
                Msgwhat = Integer.parseInt(resultCode);
                LogUtil.printInfoLog(TAG, "sendWlan end!");
            }
            catch (NSPException e)
            {
                Msgwhat = WLANLIST_TIMEOUT;
                LogUtil.printErrorLog(TAG, "mapActivity NSPException: " + e.toString());
            }
            catch (JSONException e)
            {
                LogUtil.printErrorLog(TAG, "JSONException:" + e.toString());
                Msgwhat = WLANLIST_CHECKFAIL;
            }
            catch (Exception e)
            {
                LogUtil.printErrorLog(TAG, "Exception:" + e.toString());
                Msgwhat = WLANLIST_CHECKFAIL;
            }
            // Every path that reaches this point sends exactly one message; the empty-response
            // path returns earlier after sending its own.
            Message msg = new Message();
            msg.what = Msgwhat;
            mWlanListHandler.sendMessage(msg);
        }
        else
        {
            MyLocationUtils.getInstance().startLocationService(getApplicationContext());
        }
    }
    
    /**
     * initView:界面初始化
     * 
     */
    private void initView()
    {
        // Must run after setContentView, since every view is looked up by id in the inflated
        // layout.
        LogUtil.printInfoLog(TAG, "initView");
        //返回
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        /*标题*/
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.title_wlan_map));
        // The title is hidden at first because onCreate shows the loading state right after setup.
        title.setVisibility(View.GONE);
        /*进度条*/
        titleBar = (ProgressBar) findViewById(R.id.titleBar);
        titleBar.setVisibility(View.GONE);
        /*进度内容*/
        titleBarContent = (TextView) findViewById(R.id.titleBarContent);
        titleBarContent.setText(getResources().getString(R.string.loading_text));
        titleBarContent.setVisibility(View.GONE);

        /*初始化地图*/
        mMapView = (MapView) findViewById(R.id.mapview);
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(ZOOMLEVEL);
        
        refreshLine = (LinearLayout) findViewById(R.id.renovate_line);
        
        renovate = (ImageView) findViewById(R.id.renovate);
        renovate.setOnClickListener(this);
        
        lcoalLine = (LinearLayout) findViewById(R.id.local_line);
        
        locationBtn = (ImageView) findViewById(R.id.buttonlocation);
        locationBtn.setOnClickListener(this);
    }
    
    /**
     * Ensures MOVETO_LOCAL adds the current-location marker only for the first fix; reset to true
     * in onDestroy.
     */
    boolean isFirstLoad = true;
    
    /**
     * 根据热点列表生成地图标注
     */
    final void initViewMap()
    {
        // Posting to the handler moves this work to the main thread, after the message that
        // triggered it has been handled.
        mWlanListHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                try
                {
                    LogUtil.printInfoLog(TAG, "time start initViewMap");
                    //创建值
                    if (getWlanRes != null)
                    {
                        // The arrays are rebuilt at the size of the current list, so an empty list
                        // gives zero-length arrays and an empty overlay.
                        int len = getWlanRes.getwLanList().size();
                        lons = new double[len];
                        lans = new double[len];
                        ssID = new String[len];
                        addrs = new String[len];
                        name = new String[len];
                        for (int i = 0; i < len; i++)
                        {
                            // A coordinate string that does not parse throws here, and the catch
                            // below abandons the whole run, so no markers are redrawn.
                            lons[i] = Double.parseDouble(((Wlan) getWlanRes.getwLanList()
                                    .get(i))
                                    .getGps()
                                    .getLongitude());
                            lans[i] = Double.parseDouble(((Wlan) getWlanRes.getwLanList()
                                    .get(i))
                                    .getGps()
                                    .getLatitude());
                            ssID[i] = ((Wlan) getWlanRes.getwLanList().get(i)).getSsID();
                            addrs[i] = ((Wlan) getWlanRes.getwLanList().get(i)).getAddr();
                            name[i] = ((Wlan) getWlanRes.getwLanList().get(i)).getName();
                            
                        }
                        
                        if (mMapView == null)
                        {
                            LogUtil.printErrorLog(TAG, "initViewMap mMapview is null");
                            return;
                        }
                        /*创建一个drawable引入需要标注的图片*/
                        Drawable mMarker = getResources().getDrawable(
                                R.drawable.icon_marka);
                        
                        /*存放所有点的经纬度坐标*/
                        ArrayList<OverlayItem> geoList = new ArrayList<OverlayItem>();
                        /*定义一组地理坐标点*/
                        final OverlayItem[] oImageItem = new OverlayItem[len];
                        for (int i = 0; i < len; i++)
                        {
                            /*新建坐标点*/
                            OverlayItem it = null;
                            
                            // Degrees are scaled to E6 units and truncated, e.g. latitude 22.5
                            // becomes 22500000; the point is then converted from GCJ-02 to Baidu
                            // coordinates, and fixed offsets of +2021 latitude and -5340 longitude
                            // E6 units are added.
                            GeoPoint pt = new GeoPoint((int) (lans[i] * PRECISION),
                                    (int) (lons[i] * PRECISION));
                            GeoPoint resultPt = CoordinateConvert.fromGcjToBaidu(pt);
                            // A failed conversion skips that hotspot, so geoList can hold fewer
                            // items than len.
                            if (resultPt != null)
                            {
                                resultPt.setLatitudeE6(resultPt.getLatitudeE6() + 2021);
                                resultPt.setLongitudeE6(resultPt.getLongitudeE6() - 5340);
                                LogUtil.printInfoLog(TAG,
                                        "lon:" + resultPt.getLongitudeE6()
                                                + " lat: "
                                                + resultPt.getLatitudeE6()
                                                + " ssid: "
                                                + ssID[i]);
                                // The title is the SSID and the snippet is the address;
                                // OverlayMap.onTap shows the snippet in the popup.
                                it = new OverlayItem(resultPt, ssID[i], addrs[i]);
                                oImageItem[i] = it;
                                geoList.add(it);
                                /*把图片作为坐标点标注，并且设置其锚点*/
                                it.setMarker(mMarker);
                            }
                            
                        }
                        
                        // The open popup may point at a marker that INIT_MAPVIEW is about to
                        // remove, so it is hidden first.
                        if (pop != null)
                        {
                            pop.hidePop();
                        }
                        
                        // The overlay is swapped in by a separate message instead of here, and the
                        // same message also restores the current-location marker.
                        Message msg = mWlanListHandler.obtainMessage(INIT_MAPVIEW);
                        msg.obj = geoList;
                        mWlanListHandler.sendMessage(msg);
                        LogUtil.printInfoLog(TAG, "time end initViewMap");
                    }
                    else
                    {
                        LogUtil.printErrorLog(TAG, "initViewMap getWlanRes is null");
                    }
                }
                catch (Exception e)
                {
                    LogUtil.printInfoLog(TAG, "initViewMap " + "Exception: "
                            + e.getMessage());
                }
            }
        });
    }
    
    /**
     * 移动到当前位置
     */
    final boolean moveToCurLocal()
    {
        // Recentres the map on currentLat and currentLon in E6 units, e.g. "22.5" becomes
        // 22500000. Returns true only when both values parse and the controller exists; empty
        // values return false without moving.
        boolean flag = false;
        try
        {
            if (TextUtils.isEmpty(currentLat) || TextUtils.isEmpty(currentLon))
            {
                LogUtil.printErrorLog(TAG, "moveToCurLocal mGpsInfo is null");
                return false;
            }
            LogUtil.printInfoLog(TAG, "moveToCurLocal");
            double llat = Double.parseDouble(currentLat)
                    * PRECISION;
            double llon = Double.parseDouble(currentLon)
                    * PRECISION;
            GeoPoint point = new GeoPoint((int) (llat), (int) (llon));
            if (mMapController != null)
            {
                mMapController.animateTo(point);
                flag = true;
            }
            else
            {
                LogUtil.printErrorLog(TAG, "moveToCurLocal mMapcontroll is null");
            }
        }
        catch (NumberFormatException e)
        {
            LogUtil.printErrorLog(TAG, "NumberFormatException: " + e.getMessage());
        }
        return flag;
    }
    
    /**
     * 在地图上标注当前位置
     * @param curLat
     * @param curLon
     */
    final void setCurrentLocal(String curLat, String curLon)
    {
        // Adds one new overlay holding a single current-location item and leaves earlier overlays
        // in place; INIT_MAPVIEW clears the map before calling it, so repeated loads do not stack
        // markers. The raw coordinates are used without the GCJ conversion or offsets applied to
        // hotspots.
        try
        {
            if (TextUtils.isEmpty(curLat) || TextUtils.isEmpty(curLon))
            {
                LogUtil.printErrorLog(TAG, "setCurrentLocal local lats or lons is null");
                return;
            }
            LogUtil.printInfoLog(TAG, "setCurrentLocal");
            double llat = Double.parseDouble(curLat)
                    * PRECISION;
            double llon = Double.parseDouble(curLon)
                    * PRECISION;
            GeoPoint point = new GeoPoint((int) (llat), (int) (llon));
            if (mMapView == null)
            {
                LogUtil.printErrorLog(TAG, "setCurrentLocal mMapview is null");
                return;
            }
            /*新建覆盖物的标注图像*/
            Drawable mMarker = getResources().getDrawable(
                    R.drawable.positioning);
            
            OverlayMap mOvl = new OverlayMap(mMarker, mMapView);
            OverlayItem item = new OverlayItem(point,
                    getResources().getString(R.string.current_local),
                    "");
            mOvl.addItem(item);
            mMapView.getOverlays().add(mOvl);
            mMapView.refresh();
            
        }
        catch (Exception e)
        {
            LogUtil.printErrorLog(TAG, "setCurrentLocal err: " + e.getMessage());
        }
    }
    
    /**
     * Monitor on which the request thread waits for the first fix and which onReceiveLocation
     * notifies; it is separate from the monitor that guards mGpsInfo.
     */
    Object lock = new Object();
    
    /**
     * 获取当前定位点gps，然后向服务端发送请求，获取当前gps附近的wifi热点
     */
    private void wlanRequest()
    {
        // Each call starts a new thread, so the network call and the wait for a fix never block
        // the main thread.
        LogUtil.printInfoLog(TAG, "wlanRequest");
        new Thread()
        {
            
            public void run()
            {
                // The thread waits only while no position is known; the refresh button sets one
                // first, so refreshes skip the wait.
                if (getmGpsInfo() == null)
                {
                    try
                    {
                        synchronized (lock)
                        {
                            LogUtil.printInfoLog(TAG, "wait start");
                            // enableed becomes true once the first wait returns, whether it was
                            // woken or the 10000 ms elapsed, so each activity instance waits at
                            // most once and later calls skip the wait.
                            while (enableed == false)
                            {
                                lock.wait(10000);
                                enableed = true;
                            }
                            LogUtil.printInfoLog(TAG, "wait end");
                        }
                    }
                    catch (Exception e)
                    {
                        LogUtil.printInfoLog(TAG, "Exception: " + e.getMessage());
                    }
                }

                LogUtil.printInfoLog(TAG, "isFirst: " + isFirst + " isReceiveGps: " + isReceiveGps);
                // If no fix arrived during the wait and no position is set, the position in
                // FusionField is used instead.
                // It is not shifted like the values set in onReceiveLocation.
                if (isFirst && !isReceiveGps && getmGpsInfo() == null)
                {
                    LogUtil.printInfoLog(TAG, "obtain this tabwifi' gps");
                    if (FusionField.getmWlanGps() != null)
                    {
                        setmGpsInfo(FusionField.getmWlanGps());
                        currentLat = FusionField.getmWlanGps().getLatitude();
                        currentLon = FusionField.getmWlanGps().getLongitude();
                    }
                }
                
                LogUtil.printInfoLog(TAG, "Thread is running.");
                // Without any position the user gets the no-GPS toast and the loading state is
                // cleared by the handler.
                if (getmGpsInfo() != null)
                {
                    sendWlanReq(getmGpsInfo());
                }
                else
                {
                    Message msg = new Message();
                    msg.what = CURRENTLOCAL_FAIL;
                    mWlanListHandler.sendMessage(msg);
                    LogUtil.printErrorLog(TAG, "gps is null");
                }
            }
        }.start();
    }
    
    /**
     * getmGpsInfo and setmGpsInfo synchronize on the activity, because the request thread reads
     * mGpsInfo while the click and location callbacks write it.
     */
    public synchronized GPS getmGpsInfo()
    {
        return mGpsInfo;
    }
    
    public synchronized void setmGpsInfo(GPS mGpsInfo)
    {
        this.mGpsInfo = mGpsInfo;
    }
    
    @Override
    public void onClick(View v)
    {
        // Handles the back, refresh and locate buttons; any other view id is ignored.
        switch (v.getId())
        {
        //返回
        
            case R.id.back:
                LogUtil.printInfoLog(TAG, "onclick R.id.back");
                finish();
                break;
            // The map centre is converted back to degrees and shifted by the same amounts
            // onReceiveLocation subtracts, e.g. a centre latitude of 22500000 gives 22.5 -
            // 0.003021 = 22.496979. The result message is handled on the main thread, so it runs
            // after this method returns and still clears the loading state set below.
            case R.id.renovate:
                LogUtil.printInfoLog(TAG, "onclick R.id.renovate");
                if (!NetworkUtil.isNetworkAvailable())
                {
                    ToastUtils.toastShortMsg(getResources().getString(
                            R.string.toast_net_error));
                    return;
                }
                if (mMapView != null && mMapView.getMapCenter() != null)
                {
                    LogUtil.printInfoLog(TAG,
                            "lastMovePointa: " + mMapView.getMapCenter());
                    GeoPoint lastPoint = mMapView.getMapCenter();
                    GPS mGps = new GPS();
                    mGps.setLatitude(String.valueOf(((double)lastPoint.getLatitudeE6() / PRECISION - 0.003021)));
                    mGps.setLongitude(String.valueOf(((double)lastPoint.getLongitudeE6() / PRECISION - 0.002021)));
                    setmGpsInfo(mGps);
                    wlanRequest();
                    
                    reSetStartTitle();
                }
                else
                {
                    LogUtil.printErrorLog(TAG,
                            "mkSearch or lastMovePoint is null");
                }
                break;
            // The new fix arrives in onReceiveLocation, which recentres the map through
            // MOVETO_LOCAL.
            case R.id.buttonlocation:
                LogUtil.printInfoLog(TAG, "onclick R.id.buttonlocation");
                if (!NetworkUtil.isNetworkAvailable())
                {
                    ToastUtils.toastShortMsg(getResources().getString(
                            R.string.toast_net_error));
                    return;
                }
                if (pop != null)
                {
                    pop.hidePop();
                }
                MyLocationUtils.getInstance().startLocationService(getApplicationContext());
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtil.printInfoLog(TAG, "MapActivity onCreate");

        // Must come before setContentView, which is why it precedes the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        try
        {
            // 初始化百度mapkey
            if (BaiduEngineManager.getInstance().mBMapManager == null)
            {
                LogUtil.printInfoLog(TAG,
                        "BaiduEngineManager.mBMapManager");
                BaiduEngineManager.getInstance().mBMapManager = new BMapManager(getApplicationContext());
                BaiduEngineManager.getInstance().mBMapManager.init(new MyGeneralListener());
            }
        }
        catch (Exception e)
        {
            LogUtil.printErrorLog(TAG, "mapActivity init baidu key");
        }
        
        setContentView(R.layout.activity_maplayout);
        
        initView();
        
        //注册定位监听
        MyLocationUtils.getInstance().registeLocationNotify(this);
        MyLocationUtils.getInstance().startLocationService(getApplicationContext());
        
        //弹泡图标设置
        createPaopao();
        
        // The loading state is shown after the thread starts; the title stays hidden until a
        // handler message calls reSetEndTitle.
        wlanRequest();
        
        titleBar.setVisibility(View.VISIBLE);
        titleBarContent.setText(getResources().getString(R.string.loading_text_ing));
        titleBarContent.setVisibility(View.VISIBLE);
        
    }
    
    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
    
    @Override
    protected void onDestroy()
    {
        LogUtil.printInfoLog(TAG, "MapActivity onDestroy");
        // Unregistering stops fixes from reaching a destroyed activity; the flags and position are
        // reset to their starting values.
        MyLocationUtils.getInstance().unRegisteLocationNotify(this);
        if (mMapView != null)
        {
            mMapView.destroy();
        }
        isFirst = true;
        isFirstLoad = true;
        isReceiveGps = false;
        setmGpsInfo(null);
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
        // The map view is paused together with the activity.
        super.onPause();
        /*在activity执行onPause时执行mMapView. onPause (), 实现地图生命周期管理*/
        if (mMapView != null)
        {
            mMapView.onPause();
        }
        LogUtil.printInfoLog(TAG, "MapActivity onPause");
    }
    
    /**
     * True until the first fix; wlanRequest combines it with isReceiveGps and a null position to
     * decide on the FusionField fallback.
     */
    boolean isFirst = true;
    
    /**
     * Set on the first fix, so the request thread can tell a received fix from an empty one.
     */
    boolean isReceiveGps = false;
    
    /**
     * Starts false so the request thread waits once for the first fix; set to true after that wait
     * and not reset in this class.
     */
    boolean enableed = false;
    
    @Override
    public void onReceiveLocation(GPS gps)
    {
        // The raw strings are kept in currentLat and currentLon for the marker, while the same GPS
        // object is shifted in place for the request, e.g. latitude 22.5 becomes 22.496979. If
        // parsing fails the unshifted values stay in mGpsInfo.
        setmGpsInfo(gps);
        currentLon = gps.getLongitude();
        currentLat = gps.getLatitude();
        try
        {
            gps.setLatitude(String.valueOf(Double.parseDouble(gps.getLatitude()) - 0.003021));
            gps.setLongitude(String.valueOf(Double.parseDouble(gps.getLongitude()) - 0.002021));
            setmGpsInfo(gps);
        }
        catch (NumberFormatException e)
        {
            LogUtil.printErrorLog(TAG, "NumberFormatException: " + e.getMessage());
        }
        // A MOVETO_LOCAL message is sent for every fix, not only the first.
        Message msg = new Message();
        msg.what = MOVETO_LOCAL;
        mWlanListHandler.sendMessage(msg);
        //首次进入
        if (isFirst)
        {
            LogUtil.printInfoLog(TAG,
                    "GPS lat: " + gps.getLatitude() + " lan: " + gps.getLongitude());
            isFirst = false;
            isReceiveGps = true;
            LogUtil.printInfoLog(TAG, "isFirst: " + isFirst + " isReceiveGps: " + isReceiveGps);
            // Only the first fix wakes the thread waiting in wlanRequest; notifyAll must be called
            // while holding lock.
            synchronized (lock)
            {
                LogUtil.printInfoLog(TAG, "wait notifyAll start");
                try
                {
                    lock.notifyAll();
                }
                catch (Exception e)
                {
                    LogUtil.printErrorLog(TAG, "IllegalMonitorStateException: " + e.getMessage());
                }
                LogUtil.printInfoLog(TAG, "wait notifyAll end");

            }
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // The saved map state is passed to the map view after the activity restores its own state.
        super.onRestoreInstanceState(savedInstanceState);
        if (mMapView != null)
        {
            mMapView.onRestoreInstanceState(savedInstanceState);
        }
    }
    
    @Override
    protected void onResume()
    {
        // The map view resumes together with the activity.
        super.onResume();
        /*在activity执行onResume时执行mMapView.onResume (), 实现地图生命周期管理*/
        if (mMapView != null)
        {
            mMapView.onResume();
        }
        LogUtil.printInfoLog(TAG, "MapActivity onResume");
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The map view adds its state to the same bundle the activity saves.
        super.onSaveInstanceState(outState);
        if (mMapView != null)
        {
            mMapView.onSaveInstanceState(outState);
        }
    }
    
    /** 
     * 创建地图弹泡
     */
    public void createPaopao()
    {
        // Builds the popup shared by all markers: viewCache holds the text view, whose maximum
        // width is the screen width minus a dimension resource so long addresses wrap inside the
        // screen.
        LogUtil.printInfoLog(TAG, "createPaopao");
        Display mDisplay = getWindowManager().getDefaultDisplay();
        /*自定义视图*/
        LayoutInflater inflater = LayoutInflater.from(MapActivity.this);
        
        viewCache = inflater.inflate(
                R.layout.custom_text_view,
                null);
        popTitle = (TextView) viewCache.findViewById(R.id.title);
        popTitle.setMaxWidth(mDisplay.getWidth()
                - getResources().getDimensionPixelOffset(
                        R.dimen.pop_txt_width_height));
        
        /*初始化弹泡*/
        pop = new PopupOverlay(mMapView, new PopupClickListener()
        {
            
            @Override
            public void onClickedPopup(int index)
            {
                // Taps on the popup itself are only logged.
                LogUtil.printInfoLog(TAG, "clickapoapo");
            }
        });
        
        /*更新MyLocationMapView位置图标*/
        ((MyLocationMapView) mMapView).setPop(pop);
    }
}
