/*
 * Runs the home screen: it binds the title and bottom buttons, a wifi signal icon and a circular
 * water-wave animation view, and redraws them when the shared WifiBusinessFragment reports state
 * through the WifiUiCallBack methods. onCreate sets this activity as the fragment's callback,
 * registers a connectivity receiver that dims or brightens the signal icon, and sets up the wave
 * view before the first animations run. Each show*View callback first calls resetView, which hides
 * every bottom button and animates the wave back to its idle look, and then reveals the controls
 * for its own state. Version-check results come back through a Handler and lead to an update
 * notification or dialog, while button clicks go to the fragment's logic object or open other
 * screens.
 */
package com.huawei.cloudwifi;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudwifi.account.SplashActivity;
import com.huawei.cloudwifi.aniview.AniAction;
import com.huawei.cloudwifi.aniview.AniImageViewInitor;
import com.huawei.cloudwifi.aniview.AniType;
import com.huawei.cloudwifi.aniview.CycleWaveView;
import com.huawei.cloudwifi.been.WifiCallBackData;
import com.huawei.cloudwifi.dialog.UiBaseAlertDialog;
import com.huawei.cloudwifi.dialog.UiBaseDialog.OnDialogClickListener;
import com.huawei.cloudwifi.dialog.UiDialogBean;
import com.huawei.cloudwifi.effectactivities.UiEffectiveViews;
import com.huawei.cloudwifi.logic.account.AccountMgr;
import com.huawei.cloudwifi.logic.wifis.UiNotifyImpl;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.notify.wifiNotify.WifiNotifyUtils;
import com.huawei.cloudwifi.service.NetworkStateListenerService;
import com.huawei.cloudwifi.service.TService;
import com.huawei.cloudwifi.setup.UiTrafficActivity;
import com.huawei.cloudwifi.setup.update.UiUpdateActivity;
import com.huawei.cloudwifi.setup.update.UiUpdateManager;
import com.huawei.cloudwifi.setup.wlan.MapActivity;
import com.huawei.cloudwifi.share.message.request.QueryNetShareInfoHelper;
import com.huawei.cloudwifi.share.ui.UiShareActivity;
import com.huawei.cloudwifi.ui.more.update.UpdateHelper;
import com.huawei.cloudwifi.ui.wifis.center.common.WifiUiCallBack;
import com.huawei.cloudwifi.ui.wifis.center.wifi.WifiBusinessFragment;
import com.huawei.cloudwifi.util.Constants;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.NotifyInfo;
import com.huawei.cloudwifi.util.Utils;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Main home UI
 */
public class UiMainActivity extends UiBaseActivity implements View.OnClickListener, UiNotifyImpl, WifiUiCallBack {
    private static final String TAG = "UiMainActivity";
    public static final String BROADCAST_UPDATE_OK = "update_ok";
    /**
     * Taken from a static getter when the field is initialized. The activity links itself as the
     * fragment's callback in onCreate, and onDestroy clears that link only if it still points
     * here, so a callback set later by another caller stays in place.
     */
    private WifiBusinessFragment wifiFragment = WifiBusinessFragment.getBusinessFragment();
    private Button mShareBtn = null;
    private Button mcoordinateBtn = null;
    private Button mSetupBtn = null;

    private ProgressBar serviceTipProgress = null;
    private TextView serviceTipText = null;

    private Button connectBtn = null;
    private Button abortBtn = null;
    private Button disconnectBtn = null;
    private Button openWifiBtn = null;
    private Button searchBtn = null;
    private Button connectingBtn = null;

    private View serviceTipLayout;
    private View wifiLayout;

    private LinearLayout mEffectActivityViews = null;

    // 存储移动无线资源状态与图标的对应关系
    private static Map statusMap = new HashMap();
    /**
     * Assigned in onCreate. onWifiConnected and changeImgStatus check it for null because they can
     * be called before findViewById has filled it in.
     */
    private ImageView wifisignal;
    static {
        // Keys 0 to 5 match the range that changeImgStatus accepts. The integer stored for a
        // status is passed straight to setImageResource.
        statusMap.put(0, 2130837644);
        statusMap.put(1, 2130837645);
        statusMap.put(2, 2130837646);
        statusMap.put(3, 2130837647);
        statusMap.put(4, 2130837648);
        statusMap.put(5, 2130837649);
    }

    private AniImageViewInitor waveItm;
    private CycleWaveView waterWave;
    /**
     * Set in initWaterWave to 0.6 times the cycle radius in pixels. It is the water height reached
     * once the connect time reaches MAXCONNECTEDTIME.
     */
    private float maxWaterH;
    /**
     * A connect time at or above this value gives the full maxWaterH. Lower times scale linearly
     * in onConnectedTimeChanged, so 30 gives half the height.
     */
    private static float MAXCONNECTEDTIME = 60;

    /**
     * Animates the displayed number from the wave's current value (0 if the view has none yet) to
     * value. The rate is the gap divided by 1000, so 0 to 30 gives 0.03 and 0 to 60 gives 0.06,
     * which makes any jump take the same span. When value equals the current value, the rate is 0.
     */
    private void changeToTraffic(int value) {
        Float f = waterWave.getCurValueObj(AniType.ANITYPE_NUMBER_CHANGE);
        float curRate = f == null ? 0 : f;
        animationWenZi.setFrom(curRate);
        animationWenZi.setTo(value);

        waveItm.setdValuesPerMms(AniType.ANITYPE_NUMBER_CHANGE, (value - curRate) / 1000);

        waterWave.startAnimation(AniType.ANITYPE_NUMBER_CHANGE, animationWenZi);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiUtils.printWifiLog(TAG, "onCreate");
        QueryNetShareInfoHelper.getInstance().startQueryNetShareInfo();
        // Same condition onResume checks before sending the user to SplashActivity. The notify
        // service starts only when no guide is needed and account info has been initialized.
        if ((!Utils.isNeedShowGuide(UiMainActivity.this)) && AccountMgr.getInst().hasInitAccountInfoOK()) {
            WifiNotifyUtils.startWifiNotifyService();
        }

        // Must come before the init helpers, because each of them looks up views in this layout.
        setContentView(R.layout.ui_main);
        initBaseData();
        initTitleBtn();
        initBottomBtn();
        setEffectActivityViews();

        wifiFragment.onCreate(savedInstanceState);
        // The callback is set before initView runs, so any state that initView reports reaches
        // this activity.
        wifiFragment.setWifiUiCallBack(this);
        wifiFragment.getLogic().initView();
        wifisignal = (ImageView) findViewById(R.id.wifisignal);
        wifiLayout = findViewById(R.id.wifihost);

        // Applies the current network state to the icon at once. The receiver registered below
        // handles later changes.
        onWifiConnected();

        IntentFilter wififilters = new IntentFilter();
        wififilters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络状态改变的action
        registerReceiver(wifiStateChangedReceiver, wififilters);

        // Sets the wave's starting values and plays the idle, zero-time animations, so the view
        // starts empty at low alpha.
        initWaterWave();
        // TService is started only when WifiInfoMgr already reports a connection.
        if (WifiInfoMgr.isConnected()) {
            Intent intent = new Intent(ContextUtils.getApplicationContext(), TService.class);
            ContextUtils.getApplicationContext().startService(intent);
        }

    }

    /**
     * radio is used as the circle radius, and the view is initialized with a width and height of
     * twice that radius. The per-property rates set here stay fixed for the rest of the activity's
     * life, except the number rate, which changeToTraffic resets on every call.
     */
    private void initWaterWave() {
        int radio = getResources().getDimensionPixelOffset(R.dimen.cycleimageradio);
        int txtStartY = getResources().getDimensionPixelOffset(R.dimen.txtStartY);
        int txtEndY = getResources().getDimensionPixelOffset(R.dimen.txtEndY);

        maxWaterH = getResources().getDimensionPixelOffset(R.dimen.cycleimageradio) * 0.6f;
        waterWave = (CycleWaveView) findViewById(R.id.waterwaveview);
        waterWave.setCycleRadio(radio);
        waterWave.setWaterHeight(getResources().getDimensionPixelOffset(R.dimen.view_h));
        waterWave.setWaveImgId(R.drawable.water_wave_bg);
        waveItm = new AniImageViewInitor();
        waveItm.setdValuesPerMms(AniType.ANITYPE_XPOS, 0.1f);
        waveItm.setdValuesPerMms(AniType.ANITYPE_HPOS, 0.05f);
        waveItm.setdValuesPerMms(AniType.ANITYPE_QIPAOPIC_INDEX, 0.01f);
        // The text moves the distance from txtStartY to txtEndY at this rate. For example, a start
        // of 300 and an end of 200 give 100 / 1000 = 0.1.
        waveItm.setdValuesPerMms(AniType.ANITYPE_NUMBER_CHANGE_Y, (float) (txtStartY - txtEndY) / (2 * 500));
        waveItm.setdValuesPerMms(AniType.ANITYPE_ANIMATION_ALPHA, 0.001f);
        waterWave.init(waveItm, radio + radio, radio + radio);

        // These starting values apply until the view can report a current value, which later calls
        // then use as the from value.
        animationX.setFrom(getResources().getDimensionPixelOffset(R.dimen.startHOffset));
        animationWenZiY.setFrom(txtStartY);
        animationAlpha.setFrom(0.2f);
        onTmoduleConnected(false);
        onConnectedTimeChanged(0);

    }

    /**
     * One AniAction per animated property, reused on every call. The from value is refreshed from
     * the view's current value where one exists, so a new animation continues from the current
     * position instead of jumping.
     */
    private AniAction animationX = new AniAction();
    private AniAction animationH = new AniAction();
    private AniAction animationQiPao = new AniAction();

    private AniAction animationWenZi = new AniAction();

    private AniAction animationWenZiY = new AniAction();
    private AniAction animationAlpha = new AniAction();

    /**
     * Switches all four wave animations together: true gives the connected look and false the idle
     * look. resetView and initWaterWave pass false, and showConnectedView passes true after its
     * resetView.
     */
    private void onTmoduleConnected(boolean isTm) {
        onTmoduleConnectedWithWaterwave(isTm);
        onTmoduleConnectedWithColorChange(isTm);
        onTmoduleConnectedWithQipao(isTm);
        onTmoduleConnectedWithTxtMov(isTm);
    }

    /**
     * Besides the alpha change, the connected state puts the but_blue drawable behind the wifi
     * layout, while the idle state sets a plain home_blue colour.
     */
    private void onTmoduleConnectedWithColorChange(boolean isTm) {
        onTmoduleConnectedWithAlpha(isTm);
        if (isTm) {
            if (wifiLayout != null) {
                wifiLayout.setBackgroundResource(R.drawable.but_blue);
            }
        } else {
            if (wifiLayout != null) {
                wifiLayout.setBackgroundColor(getResources().getColor(R.color.home_blue));
            }
        }

    }

    /**
     * Target alpha is 1 when connected and 0.2 otherwise. It starts from the view's current alpha
     * when available, or else from the previous from value (0.2 after initWaterWave).
     */
    private void onTmoduleConnectedWithAlpha(boolean isTm) {
        Log.d("waterwave", "流量宝连接状态：" + isTm);
        float alphaValue = isTm ? 1 : 0.2f;
        Float fa = waterWave.getCurValueObj(AniType.ANITYPE_ANIMATION_ALPHA);
        if (fa != null) {
            animationAlpha.setFrom(fa);
        }
        animationAlpha.setTo(alphaValue);
        waterWave.startAnimation(AniType.ANITYPE_ANIMATION_ALPHA, animationAlpha);
    }

    /**
     * While connected, the bubble frame index loops from 1 to the last index of QIPAOARR.
     * Otherwise the loop is turned off and the index runs to 0, starting from the existing from
     * value.
     */
    private void onTmoduleConnectedWithQipao(boolean isTm) {
        Log.d("waterwave", "流量宝连接状态：" + isTm);
        if (isTm) {
            animationQiPao.setFrom(1);
            animationQiPao.setTo(CycleWaveView.QIPAOARR.length - 1);
            animationQiPao.setNeedLoop(true);
            waterWave.startAnimation(AniType.ANITYPE_QIPAOPIC_INDEX, animationQiPao);
        } else {
            animationQiPao.setTo(0);
            animationQiPao.setNeedLoop(false);
            waterWave.startAnimation(AniType.ANITYPE_QIPAOPIC_INDEX, animationQiPao);
        }

    }

    /**
     * Fires on every connectivity change. It is registered in onCreate and unregistered in
     * onDestroy, and only refreshes the signal icon's alpha.
     */
    private BroadcastReceiver wifiStateChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onWifiConnected();
        }
    };

    /**
     * The icon gets full alpha only when the active network is wifi. It gets 0.5 for any other
     * type or when there is no active network at all.
     */
    final void onWifiConnected() {
        if (wifisignal != null) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && ConnectivityManager.TYPE_WIFI == info.getType()) {
                Log.d("waterwave", "wifi connected");
                UiUtils.setViewAlpha(wifisignal, 1.0f);
            } else {
                Log.d("waterwave", "wifi not connected");
                UiUtils.setViewAlpha(wifisignal, 0.5f);
            }
        }
    }

    /**
     * The number text moves to txtEndY when connected and back to txtStartY otherwise, starting
     * from the view's current Y when it has one.
     */
    private void onTmoduleConnectedWithTxtMov(boolean isTm) {
        Log.d("waterwave", "流量宝连接状态：" + isTm);
        int endY = isTm ? getResources().getDimensionPixelOffset(R.dimen.txtEndY) :
                getResources().getDimensionPixelOffset(R.dimen.txtStartY);
        Float curY = waterWave.getCurValueObj(AniType.ANITYPE_NUMBER_CHANGE_Y);
        if (curY != null) {
            animationWenZiY.setFrom(curY);
        }
        animationWenZiY.setTo(endY);
        waterWave.startAnimation(AniType.ANITYPE_NUMBER_CHANGE_Y, animationWenZiY);
    }

    /**
     * When connected, the wave's X offset loops from 0 to endHOffset. When not, looping stops and
     * X runs from its current value back to startHOffset.
     */
    private void onTmoduleConnectedWithWaterwave(boolean isTmoduleConnected) {
        Log.d("waterwave", "流量宝连接状态：" + isTmoduleConnected);
        if (isTmoduleConnected) {
            animationX.setNeedLoop(true);
            animationX.setFrom(0);
            animationX.setTo(getResources().getDimensionPixelOffset(R.dimen.endHOffset));
            Log.d("waterwave", "big：x:" + animationX.getFrom() + "->" + animationX.getTo());
            waterWave.startAnimation(AniType.ANITYPE_XPOS, animationX);
        } else {
            animationX.setNeedLoop(false);
            Float i = waterWave.getCurValueObj(AniType.ANITYPE_XPOS);
            if (i != null) {
                animationX.setFrom(i);
            }
            animationX.setTo(getResources().getDimensionPixelOffset(R.dimen.startHOffset));
            Log.d("waterwave", "big：x:" + animationX.getFrom() + "->" + animationX.getTo());
            waterWave.startAnimation(AniType.ANITYPE_XPOS, animationX);
        }
    }

    /**
     * Any failure while building these views is logged and swallowed so the screen still opens. In
     * that case mEffectActivityViews may be left null.
     */
    private void setEffectActivityViews() {
        try {
            mEffectActivityViews = (LinearLayout) findViewById(R.id.traffic_bg_top);
            UiEffectiveViews.getInstance(UiMainActivity.this).initEffectiveViews(mEffectActivityViews);
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
        }
    }

    private void initTitleBtn() {
        mShareBtn = (Button) findViewById(R.id.btn_share);
        mShareBtn.setOnClickListener(this);

        mcoordinateBtn = (Button) findViewById(R.id.wifimap);
        mcoordinateBtn.setOnClickListener(this);

        mSetupBtn = (Button) findViewById(R.id.look_traffic);
        mSetupBtn.setOnClickListener(this);
    }

    /**
     * Of the six action buttons, resetView hides all of them and each show*View method then makes
     * one visible. The tip layout, text and progress bar are shared by those states.
     */
    private void initBottomBtn() {
        serviceTipLayout = findViewById(R.id.service_tip_params);
        serviceTipText = (TextView) findViewById(R.id.service_tip);
        serviceTipProgress = (ProgressBar) findViewById(R.id.service_tip_progress);

        connectBtn = (Button) findViewById(R.id.service_connect);
        connectBtn.setOnClickListener(this);
        abortBtn = (Button) findViewById(R.id.service_abort);
        abortBtn.setOnClickListener(this);
        disconnectBtn = (Button) findViewById(R.id.service_disconnect);
        disconnectBtn.setOnClickListener(this);
        openWifiBtn = (Button) findViewById(R.id.service_open_wifi);
        openWifiBtn.setOnClickListener(this);
        searchBtn = (Button) findViewById(R.id.service_search);
        searchBtn.setOnClickListener(this);
        connectingBtn = (Button) findViewById(R.id.connecting);
        connectingBtn.setOnClickListener(this);
    }

    /**
     * checkVersion is given upDataHandle, so its results come back as messages to that handler.
     */
    private void initBaseData() {
        UiUtils.setCurrentActivity(UiMainActivity.this);
        UiUpdateManager.getInstance().checkVersion(upDataHandle);
        Utils.getEffectActivities(UiMainActivity.this);
        // The service intent is created once and kept in FusionField, so later calls reuse it. The
        // service is started on every onCreate.
        if (null == FusionField.mNetworkStateListener) {
            FusionField.mNetworkStateListener = new Intent(UiMainActivity.this, NetworkStateListenerService.class);
        }
        startService(FusionField.mNetworkStateListener);
    }

    /**
     * Message 10000 opens the update dialog, and 20000 posts the new-version notification with 1;
     * every other message is ignored.
     */
    private Handler upDataHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    showForceUpdateDialog();
                    break;

                case 20000:
                    notifyNewVersion(1);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The update screen intent carries the description and version name only when they are
     * non-empty. The same value, 1301, serves as both the PendingIntent request code and the
     * notification id, and FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent.
     */
    final void notifyNewVersion(int isForceUpdate) {
        Intent intent = new Intent(FusionField.getmContext(), UiUpdateActivity.class);
        if (null != FusionField.versionInfo) {
            if (!TextUtils.isEmpty(FusionField.versionInfo.getDescription())) {
                intent.putExtra("update_data", FusionField.versionInfo.getDescription());
            }
            if (!TextUtils.isEmpty(FusionField.versionInfo.getVersionName())) {
                intent.putExtra("update_version", FusionField.versionInfo.getVersionName());
            }
        } else {
            LogUtil.printInfoLog(TAG, "FusionField.versionInfo is null");
        }
        intent.putExtra("isNewVersion", isForceUpdate);
        intent.putExtra("isUiMainSend", true);
        PendingIntent pIntent = PendingIntent.getActivity(FusionField.getmContext(), 1301,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotifyInfo.getInstance().setTitle(FusionField.getmContext().getString(R.string.flow_wallet));
        // With Notification.FLAG_NO_CLEAR, a clear-all action does not remove this notification.
        NotifyInfo.getInstance().notification(FusionField.getmContext().getString(R.string.update_tip),
                R.drawable.flow_icon, pIntent, 1301, Notification.FLAG_NO_CLEAR);

        // A value of 0 saves the download state under LocalVersionName. Any other value saves the
        // server version name and code joined by a colon (only if versionInfo is present) and
        // marks that a new version exists.
        if (isForceUpdate == 0) {
            UpdateHelper.saveValues("LocalVersionName", UpdateHelper.isHasDownload());
        } else {
            if (FusionField.versionInfo != null) {
                UpdateHelper.saveValues("Server_version",
                        FusionField.versionInfo.getVersionName() + ":" + FusionField.versionInfo.getVersionCode());
            }
            UpdateHelper.saveValues("Have_NewVersion", "true");
        }
        UiUpdateManager.getInstance().getDialog(UiMainActivity.this);

    }

    /**
     * No dialog is shown while the activity is finishing. The version-check flag is reset instead.
     */
    final void showForceUpdateDialog() {
        if (!isFinishing()) {
            UiUpdateManager.getInstance().getDialog(UiMainActivity.this);
        } else {
            Constants.isCheckVersion = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both are paused here unconditionally, but onResume resumes them only on the path that
        // does not redirect.
        wifiFragment.onPause();
        waterWave.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检测是否需要显示引导页。
        if ((!Utils.isNeedShowGuide(UiMainActivity.this)) && AccountMgr.getInst().hasInitAccountInfoOK()) {
            waterWave.resume();
            wifiFragment.onResume();
            // When the launch intent came from the wifi notification, the progress bar is reset
            // and a connection starts without a button press.
            if (WifiNotifyUtils.isWifiNotifyJump(getIntent())) {
                serviceTipProgress.setProgress(0);
                wifiFragment.getLogic().connect();
            }
        } else {
            // Opens the splash screen without finishing this activity.
            Intent intent = new Intent();
            intent.setClass(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver before the base teardown, matching the registration in
        // onCreate.
        unregisterReceiver(wifiStateChangedReceiver);
        super.onDestroy();
        if (this == wifiFragment.getWifiUiCallBack()) {
            wifiFragment.setWifiUiCallBack(null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.printErrorLog(TAG, "dispatchKeyEvent getRepeatCount: " + event.getRepeatCount());
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        LogUtil.printInfoLog(TAG, "finish");
        isUseFinishActivityAnim = false;
        super.finish();
    }

    /**
     * Share and map first require a network, showing a toast and returning without one. Connect
     * resets the bar to 0 first, because showConnectingView and showAbortView only ever raise the
     * progress.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_traffic:
                doScroll();
                break;
            case R.id.btn_share:
                if (!NetworkUtil.isNetworkAvailable()) {
                    showToast(R.string.no_network_connection);
                    return;
                }
                LogUtil.printInfoLog(TAG, "btn_share");
                startActivity(new Intent().setClass(UiMainActivity.this, UiShareActivity.class));
                break;
            case R.id.wifimap:
                if (!NetworkUtil.isNetworkAvailable()) {
                    showToast(R.string.no_network_connection);
                    return;
                }
                LogUtil.printInfoLog(TAG, "R.id.wifimap permit local");
                jumpToMapActivity();
                break;
            case R.id.service_connect:
                WifiUtils.printWifiLog(TAG, "connect pressed");
                serviceTipProgress.setProgress(0);
                wifiFragment.getLogic().connect();
                break;
            case R.id.service_abort:
                WifiUtils.printWifiLog(TAG, "abort pressed");
                wifiFragment.getLogic().abort();
                break;
            case R.id.service_disconnect:
                WifiUtils.printWifiLog(TAG, "disconnect pressed");
                wifiFragment.getLogic().disConnectTService();
                break;
            case R.id.service_open_wifi:
                WifiUtils.printWifiLog(TAG, "open wifi pressed");
                wifiFragment.getLogic().openWifi();
                break;
            case R.id.service_search:
                WifiUtils.printWifiLog(TAG, "search pressed");
                wifiFragment.getLogic().search();
                break;
            case R.id.traffic_tip_button:
                showGetTrafficDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Jump to the Map Activity
     */
    private void jumpToMapActivity() {
        LogUtil.printInfoLog(TAG, "jumpToMapActivity");
        Intent intent = new Intent();
        intent.setClass(this, MapActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the traffic screen
     */
    private void doScroll() {
        Intent intent = new Intent();
        intent.setClass(this, UiTrafficActivity.class);
        startActivity(intent);
    }

    /**
     * Called from showConnectView when the data asks for it. The positive button forgets the
     * network through WifiUtils, the negative button dismisses, and any exception while building
     * or showing the dialog is logged.
     */
    private void showForgetWifiDialog() {
        try {
            UiDialogBean bean = new UiDialogBean();
            bean.setMessage(R.string.is_auto_connect_invalid);
            bean.setPositiveText(R.string.forget_wifi);
            bean.setNegativeText(R.string.cancel);
            bean.setTitle(R.string.auto_connect_invalid);
            final UiBaseAlertDialog dialog = new UiBaseAlertDialog();
            dialog.initDialog(bean);
            dialog.setOnDialogClickListener(new OnDialogClickListener() {

                @Override
                public void onPositive() {
                    LogUtil.printInfoLog(TAG, "position");
                    WifiUtils.forgetNetwork();
                }

                @Override
                public void onNegative() {
                    LogUtil.printInfoLog(TAG, "onNegative");
                    dialog.dismiss();
                }
            });
            dialog.show(this);
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, "Exception: " + e.getMessage());
        }
    }

    private void showGetTrafficDialog() {
        UiEffectiveViews.getInstance(UiMainActivity.this).getTraffic();
    }

    private void showToast(int id) {
        Toast.makeText(this, getResources().getString(id), Toast.LENGTH_SHORT).show();
    }

    /**
     * Statuses outside 0 to 5 are ignored, so the map lookup always finds a key and the Integer
     * cast never meets null.
     */
    @Override
    public void changeImgStatus(int status) {
        WifiUtils.printWifiLog(TAG, "changeImgStatus begign status:" + status);

        WifiUtils.printWifiLog(TAG, "changeImgStatus end");
        if (wifisignal != null) {
            if (status < 0 || status > 5) {
                return;
            }
            wifisignal.setImageResource((Integer)statusMap.get(status));
        }
    }

    /**
     * Wifi is off: the water level is zeroed, and the tip shows wifi_disabled with the open-wifi
     * button.
     */
    @Override
    public void showWifiView(WifiCallBackData data) {
        WifiUtils.printWifiLog(TAG, "showWifiView begin data：" + data);
        resetView(data);
        onConnectedTimeChanged(0);
        serviceTipText.setText(R.string.wifi_disabled);
        openWifiBtn.setVisibility(View.VISIBLE);
        ViewUtils.setViewVisibility(serviceTipLayout, View.VISIBLE);
    }

    /**
     * No signal found: the signal icon is set to status 0, and the tip shows the search button.
     */
    @Override
    public void showSearchView(WifiCallBackData data) {
        WifiUtils.printWifiLog(TAG, "showSearchView begin data：" + data);
        resetView(data);
        onConnectedTimeChanged(0);
        changeImgStatus(0);
        serviceTipText.setText(R.string.no_wifi_signal);
        searchBtn.setVisibility(View.VISIBLE);
        ViewUtils.setViewVisibility(serviceTipLayout, View.VISIBLE);
    }

    /**
     * A network can be joined: the connect button is shown, and the forget-wifi dialog opens too
     * if the data requests it.
     */
    @Override
    public void showConnectView(WifiCallBackData data) {
        WifiUtils.printWifiLog(TAG, "showConnectView begin data：" + data);
        resetView(data);
        serviceTipText.setText(R.string.wifi_available);
        connectBtn.setVisibility(View.VISIBLE);
        ViewUtils.setViewVisibility(serviceTipLayout, View.VISIBLE);
        onConnectedTimeChanged(0);
        if (data.getShowDialog()) {
            showForgetWifiDialog();
        }
    }

    /**
     * A negative button resource id leaves the connecting button's current text. The progress bar
     * only moves forward: with the bar at 40, a reported 30 keeps it at 40.
     */
    @Override
    public void showConnectingView(WifiCallBackData data) {
        WifiUtils.printWifiLog(TAG, "showConnectingView begin data：" + data);
        resetView(data);
        onConnectedTimeChanged(0);

        ViewUtils.setViewVisibility(serviceTipLayout, View.VISIBLE);

        if (data.getBtnResId() >= 0) {
            connectingBtn.setText(data.getBtnResId());
        }
        connectingBtn.setVisibility(View.VISIBLE);
        if (ViewUtils.isViewVisible(serviceTipProgress)) {
            int progress = data.getProcess();
            if (serviceTipProgress.getProgress() < progress) {
                serviceTipProgress.setProgress(progress);
            }

        }

    }

    /**
     * Order matters here. resetView plays the idle animations first, and the call to
     * onTmoduleConnected(true) after it overrides them with the connected ones.
     */
    @Override
    public void showConnectedView(WifiCallBackData data) {
        WifiUtils.printWifiLog(TAG, "showConnectedView begin data：" + data);
        resetView(data);
        disconnectBtn.setVisibility(View.VISIBLE);
        refreshConnectTime();
        onTmoduleConnected(true);
    }

    /**
     * Uses the same forward-only progress rule as showConnectingView, but shows the abort button.
     */
    @Override
    public void showAbortView(WifiCallBackData data) {
        WifiUtils.printWifiLog(TAG, "showAbortView begin data：" + data);
        resetView(data);

        abortBtn.setVisibility(View.VISIBLE);

        ViewUtils.setViewVisibility(serviceTipLayout, View.VISIBLE);

        if (ViewUtils.isViewVisible(serviceTipProgress)) {
            int progress = data.getProcess();
            if (serviceTipProgress.getProgress() < progress) {
                serviceTipProgress.setProgress(progress);
            }

        }

    }

    /**
     * Reads the connect time from WifiInfoMgr and feeds it to both the displayed number and the
     * water level.
     */
    @Override
    public void refreshConnectTime() {
        int connectTime = WifiInfoMgr.getRequestTime();
        WifiUtils.printWifiLog(TAG, "refreshConnectTime connectTime:" + connectTime);
        onConnectedTimeChanged(connectTime);

    }

    /**
     * The water height grows linearly up to MAXCONNECTEDTIME. With the limit at 60, a time of 15
     * gives maxWaterH / 4, and 60 or more gives the full maxWaterH. The height animation starts
     * from the view's current level.
     */
    private void onConnectedTimeChanged(int connectTime) {
        changeToTraffic(connectTime);
        Log.d("waterwave", "已连接时长：" + connectTime);
        float currentWaterH = maxWaterH;
        if (connectTime < MAXCONNECTEDTIME) {
            currentWaterH = (maxWaterH * connectTime) / MAXCONNECTEDTIME;
        }
        Float curH = waterWave.getCurValueObj(AniType.ANITYPE_HPOS);
        if (curH != null) {
            animationH.setFrom(curH);
        }
        animationH.setTo(currentWaterH);
        Log.d("waterwave", "big：h:" + animationH.getFrom() + "->" + animationH.getTo());
        waterWave.startAnimation(AniType.ANITYPE_HPOS, animationH);
    }

    @Override
    public void updateTConnTime(int balance) {
        WifiUtils.printWifiLog(TAG, "updateTConnTime begin balance：" + balance);


    }

    /**
     * Hides every action button and disables the connecting button. The tip layout is made
     * INVISIBLE rather than GONE, so it keeps its space. A tip resource id of 0 or less leaves the
     * current text.
     */
    public void resetView(WifiCallBackData data) {
        ViewUtils.setViewVisibility(serviceTipLayout, View.INVISIBLE);

        connectBtn.setVisibility(View.GONE);
        disconnectBtn.setVisibility(View.GONE);
        openWifiBtn.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        connectingBtn.setVisibility(View.GONE);
        abortBtn.setVisibility(View.GONE);
        connectingBtn.setEnabled(false);

        if (data.getTipResId() > 0) {
            serviceTipText.setText(data.getTipResId());
        }

        // The progress bar stays visible with its value kept only while WifiInfoMgr reports
        // connecting. Otherwise it is zeroed and hidden.
        if (!WifiInfoMgr.isConnecting()) {
            serviceTipProgress.setProgress(0);
            ViewUtils.setViewVisibility(serviceTipProgress, View.GONE);
        } else {
            ViewUtils.setViewVisibility(serviceTipProgress, View.VISIBLE);
        }
        // Every state change passes through the idle wave look. Only showConnectedView switches
        // back to the connected look afterwards.
        onTmoduleConnected(false);
    }

    @Override
    public void notifyTimeChange(boolean isRunning, int totalTime) {
        Log.d("waterwave", "notifyTimeChange：isRunning-" + isRunning + "totalTime-" + totalTime);

    }
}
