package com.huawei.cloudwifi;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.logic.startup.AppStartup;
import com.huawei.cloudwifi.map.AgreeDialog;
import com.huawei.cloudwifi.notify.components.NotifyUtils;
import com.huawei.cloudwifi.tab.CustomViewPager;
import com.huawei.cloudwifi.tab.FadeTransformer;
import com.huawei.cloudwifi.tab.TabItem;
import com.huawei.cloudwifi.tab.TabPagerAdapter;
import com.huawei.cloudwifi.ui.MaskUtils;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.MapAgreementUtils;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.wlan.ui.TaskReminderManager;
import com.huawei.cloudwifi.wlan.view.TabWlanFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen of the tabbed version: a title bar over a pager of tab pages (the WLAN page). It is
 * the container its pages talk to (LogoutCallback): it refreshes account and startup data, offers
 * the hotspot map, opens the app market from the task reminder and shows the WLAN state.
 */
public class MainActivity extends UiBaseActivity implements LogoutCallback {
    private static final String TAG = "MainActivity";

    /**
     * Page last selected; static, so ViewPagerReplaceHandler replays it after init.
     */
    static int currentPage = 0;

    /**
     * True while the map agreement dialog is up; a pending Wi-Fi notification waits for it.
     */
    private static boolean mapDialogShowing = false;

    TabPagerAdapter tabAdapter;
    TabPageChangeListener pageChangeListener;
    TextView titleText;
    View titleIcon;
    boolean refreshOnAccountInit = false;

    /**
     * Set when the screen is opened from a Wi-Fi notification not handled yet.
     */
    boolean isBroadcastFromWifi = false;

    private CustomViewPager viewPager;
    private final Handler handler = new MainHandler(this);
    private final Handler mapDialogHandler = new MapDialogHandler(this);
    private ViewPagerReplaceHandler replaceHandler;
    private BroadcastReceiver accountInitReceiver;
    private BroadcastReceiver appMarketReceiver;

    static void clearMapDialogState() {
        mapDialogShowing = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_main_activity);
        UiUtils.addListActivity(this);
        titleText = (TextView) findViewById(R.id.title_text);
        titleIcon = findViewById(R.id.title_icon);
        viewPager = (CustomViewPager) findViewById(R.id.main_pager);

        List<TabItem> tabs = new ArrayList<TabItem>();
        tabs.add(new TabItem(new TabWlanFragment(), Integer.valueOf(R.string.skytone_wlan_title)));
        tabAdapter = new TabPagerAdapter(this, tabs, viewPager);
        viewPager.setPageTransformer(false, new FadeTransformer());
        viewPager.setAdapter(tabAdapter);
        pageChangeListener = new TabPageChangeListener(this, (byte) 0);
        viewPager.setOnPageChangeListener(pageChangeListener);
        replaceHandler = new ViewPagerReplaceHandler(this, (byte) 0);
        replaceHandler.setInitPosition(currentPage);
        replaceHandler.scheduleInit();

        accountInitReceiver = new AccountInitReceiver(this);
        BroadcastUtils.registerReceiverWithPermission(accountInitReceiver, "broadcast_init_account_on_responsed");
        appMarketReceiver = new AppMarketReceiver(this);
        BroadcastUtils.registerLocalReceiver(appMarketReceiver, "com.huawei.cloudwifi.jmptomarker");

        isBroadcastFromWifi = NotifyUtils.getNotifyId(getIntent()) != Integer.MIN_VALUE;
        handleWifiBroadcast();
        refresh();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isBroadcastFromWifi = NotifyUtils.getNotifyId(intent) != Integer.MIN_VALUE;
        handleWifiBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiUtils.setTopActivity(this);
    }

    @Override
    protected void onDestroy() {
        BroadcastUtils.unregisterReceiver(accountInitReceiver);
        BroadcastUtils.unregisterLocalReceiver(appMarketReceiver);
        handler.removeCallbacksAndMessages(null);
        replaceHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Brings the WLAN page forward for a Wi-Fi notification; the page acts on the notification
     * when it resumes. While the map dialog is up this waits for MapDialogHandler.
     */
    void handleWifiBroadcast() {
        if (!isBroadcastFromWifi || mapDialogShowing) {
            return;
        }
        isBroadcastFromWifi = false;
        viewPager.setCurrentItemDelayed(0);
    }

    /**
     * With an account, startup data is refreshed at once; otherwise the account is set up first
     * and AccountInitReceiver refreshes once it is ready.
     */
    void handleRefresh() {
        if (AccountManager.isAccountReady()) {
            AppStartup startup = AppStartup.getInstance(this);
            if (startup != null) {
                startup.refreshAll();
            }
            return;
        }
        refreshOnAccountInit = true;
        new AccountLoginThread(this).start();
    }

    void onAccountInitResult(boolean success) {
        VersionLog.logInfo(TAG, "onAccountInitResult:" + success);
        if (!success) {
            refreshOnAccountInit = false;
        }
    }

    /**
     * The reminder that led to the market is closed before the market opens.
     */
    void onAppMarketJump() {
        VersionLog.logInfo(TAG, "onAppMarketJump");
        TaskReminderManager.getInstance().dismissDialog();
    }

    public void showTip(String tip) {
        ToastUtils.toastShortMsg(tip);
    }

    @Override
    public void onBegin() {
        showLoggingOutDialog();
    }

    @Override
    public void onEnd() {
        hideLoggingOutDialog();
    }

    /**
     * Offered once: the agreement dialog first when location use is not agreed yet, else the map.
     */
    @Override
    public void showMap() {
        MaskUtils.markShown("map_isshow");
        if (MapAgreementUtils.shouldShowAgreement()) {
            mapDialogShowing = true;
            AgreeDialog.create(mapDialogHandler).show(this);
        } else {
            mapDialogHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public void refresh() {
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * The title icon marks the WLAN state: shown while open hotspots are near, selected while
     * connected on the connected screen.
     */
    @Override
    public void setTabBtnState(BreakingState state) {
        VersionLog.logInfo(TAG, "setTabBtnState:" + state);
        switch (state) {
            case showBreaking:
                titleIcon.setVisibility(View.VISIBLE);
                break;
            case hideBreaking:
                titleIcon.setVisibility(View.GONE);
                break;
            default:
                titleIcon.setSelected(state == BreakingState.Occupied);
                break;
        }
    }
}
