/*
 * Abstract base fragment for the WLAN connect page. It shows one of four state layouts and either
 * the connected view or the unconnected view. Numeric message codes posted to `handler` reach
 * ConnectStateHandler, which looks each code up in the six code lists filled in onCreate and calls
 * one of the handleXxx methods here. Those methods set the layouts, apply a TipTable entry to the
 * operate button and drive the progress bar. The button's tag holds the string resource of its
 * current label, and onClick, onNotifyDismissed and ConnectTaskCallback choose their action from
 * that tag. The lists are empty until onCreate runs, and the views are null until onViewCreated
 * binds them.
 */
package com.huawei.cloudwifi.connect.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cloudwifi.BreakingState;
import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.been.ConnectionInfo;
import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.connect.state.TipInfo;
import com.huawei.cloudwifi.state.TipTable;
import com.huawei.cloudwifi.dialog.DialogListener;
import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.logic.langres.ResLangManager;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.ui.MaskUtils;
import com.huawei.cloudwifi.notify.NotifyMsgSender;
import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.notify.components.NotifyUtils;
import com.huawei.cloudwifi.tab.TabBaseFragment;
import com.huawei.cloudwifi.tab.ProgressListener;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.wlan.ui.TaskReminderManager;
import com.huawei.cloudwifi.wlan.view.TabWlanFragment;
import com.huawei.cloudwifi.wlan.view.TimePresentView;

import java.util.ArrayList;
import java.util.List;

public abstract class ConnectStateFragment extends TabBaseFragment implements View.OnClickListener, ProgressListener
{
    protected FrameLayout circleBottom;
    
    protected FrameLayout noInRangeLayout;
    
    protected TextView noInRangeTip;
    
    protected RelativeLayout noSimLayout;
    
    protected TextView noSimText;
    
    protected TextView noSimTipText;
    
    protected RelativeLayout normalLayout;
    
    protected RelativeLayout unknownLayout;
    
    protected LinearLayout connectedLayout;
    
    protected TextView providerText;
    
    protected TextView leftTimeText;
    
    private TimePresentView timePresentView;
    
    protected TextView serviceTipText;
    
    public Button operateButton;
    
    /**
     * Handles every UI message code for this page. The handler is built during field
     * initialisation, so it uses the looper of the thread that constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new ConnectStateHandler(this);
    
    /**
     * These six lists are the code sets that ConnectStateHandler checks in the order state,
     * account, wifi, service, tab, connected. The first list that contains a code decides its
     * branch, and a code in no list is only logged.
     */
    List<Integer> accountMsgCodes = new ArrayList<Integer>();
    
    List<Integer> wifiMsgCodes = new ArrayList<Integer>();
    
    List<Integer> serviceMsgCodes = new ArrayList<Integer>();
    
    List<Integer> tabMsgCodes = new ArrayList<Integer>();
    
    List<Integer> connectedMsgCodes = new ArrayList<Integer>();
    
    List<Integer> stateMsgCodes = new ArrayList<Integer>();
    
    /**
     * Registered in onCreate and unregistered in onDestroy with the LocalBroadcastManager of the
     * same activity. It posts code 6 when key values change on the connected screen.
     */
    private BroadcastReceiver keyValueReceiver = new ConnectStateReceiver(this);
    
    protected abstract void bindHandler(Handler handler);
    
    /**
     * Whether a connected state marks the tab as Occupied, and whether key-value broadcasts
     * refresh this page.
     */
    protected abstract boolean isConnectedScreen();
    
    /**
     * When this is false, updateTabBtnState always ends on hideBreaking and onNotify does nothing.
     */
    protected abstract boolean isPageEnabled();
    
    protected abstract String getLogTag();
    
    protected abstract void prepareConnect();
    
    protected abstract void refreshStatus();
    
    /**
     * Switches to the unconnected view and applies the TipTable entry for the code. When the code
     * has no entry the tip is null, and the button, tip text and loading bar keep their current
     * state.
     */
    void handleUnconnectedMessage(Message msg) {
        VersionLog.logInfo(getLogTag(), getLogTag() + " handleUnConnectedMsg: "
                        + msg.what + " begin");
        showUnconnectedLayout();
        TipInfo tip = TipTable.getTip(msg.what);
        applyOperateState(tip);
        VersionLog.logInfo(getLogTag(), getLogTag() + " handleUnConnectedMsg: "
                        + msg.what + " end");
    }
    
    /**
     * Copies a tip onto the operate button. The button text resource is also stored as the tag,
     * because onClick later dispatches on that tag. A service tip or progress flag of 0 keeps the
     * previous tip text, and a flag of 0 hides the loading bar. A positive error code is treated
     * as a string resource and shown as a toast on the main thread.
     */
    private void applyOperateState(TipInfo tip) {
        if (tip != null) {
            operateButton.setEnabled(tip.isEnabled());
            operateButton.setText(tip.getButtonTextRes());
            operateButton.setTag(Integer.valueOf(tip.getButtonTextRes()));
            if (tip.getServiceTipRes() > 0) {
                serviceTipText.setText(tip.getServiceTipRes());
            }
            if (tip.getProgressFlag() > 0) {
                showLoadingBar();
            } else {
                hideLoadingBar();
            }
            int errCode = tip.getErrorCode();
            if (errCode > 0) {
                ToastUtils.toastMsgInMainThread(ResourceUtils.getString(errCode));
            }
        }
    }
    
    /**
     * Codes 799001 to 799005 choose the state layout. 799003 reuses the not-in-range layout, but
     * with the scanning text and a visible loading bar. 799002 puts the default not-in-range text
     * back, and 799005 only hides the loading bar.
     */
    void handleStateMessage(Message msg)
    {
        switch (msg.what)
        {
            case 799001:
                hideLoadingBar();
                showState(SimStatus.NO_SIM);
                break;
            case 799002:
                hideLoadingBar();
                showState(SimStatus.NOT_IN_RANGE);
                showNotInRange();
                break;
            case 799003:
                showLoadingBar();
                showState(SimStatus.NOT_IN_RANGE);
                noInRangeTip.setText(R.string.wifi_scaning_net);
                break;
            case 799004:
                hideLoadingBar();
                showState(SimStatus.UNKNOWN);
                break;
            case 799005:
                hideLoadingBar();
                break;
            default:
                break;
        }
    }
    
    /**
     * Sets the tab state in two steps: first Occupied or Normal, then possibly an override. For
     * example, when connected on the connected screen with the page enabled, Occupied stays. When
     * not connected with Wi-Fi on and at least one open access point, the final state is
     * showBreaking. A null or empty list of open access points gives hideBreaking.
     */
    void updateTabBtnState(boolean connected)
    {
        VersionLog.logInfo(getLogTag(), "setTabBtnState Connected: " + connected);
        BreakingState statue = connected && isConnectedScreen()
                        ? BreakingState.Occupied
                        : BreakingState.Normal;
        setTabBtnState(statue);
        if (!isPageEnabled())
        {
            setTabBtnState(BreakingState.hideBreaking);
        }
        else if (!connected)
        {
            boolean enable = WifiAdmin.getInstance().isWifiEnabled();
            VersionLog.logInfo(getLogTag(), "isWifiEnabled:" + enable);
            if (!enable)
            {
                VersionLog.logInfo(getLogTag(),
                                "setTabBtnState wifi is closed,hideBreaking");
                setTabBtnState(BreakingState.hideBreaking);
            }
            else
            {
                List<ScanResult> scanResults = WifiAdmin.getInstance().getOpenAccessPoints();
                if ((scanResults == null) || (scanResults.isEmpty()))
                {
                    VersionLog.logInfo(getLogTag(),
                                    "setTabBtnState no points,hideBreaking");
                    setTabBtnState(BreakingState.hideBreaking);
                }
                else
                {
                    VersionLog.logInfo(getLogTag(),
                                    "setTabBtnState has points,showBreaking");
                    setTabBtnState(BreakingState.showBreaking);
                }
            }
        }
    }
    
    /**
     * Passes the WLAN state to the tab container; nothing happens while no container is attached.
     */
    final void setTabBtnState(BreakingState state)
    {
        if (getTabContainer() != null)
        {
            getTabContainer().setTabBtnState(state);
        }
    }
    
    /**
     * The button is disabled when the user has just pressed login or retry. In that case the tip
     * is given the button's current tag through setOperateTag before it is applied.
     */
    void handleAccountMessage(Message msg)
    {
        switch (msg.what)
        {
            // Codes 600001 and 600002 are the ones onClick posts before it reloads account info
            // for retry and login.
            case 600001:
            case 600002:
                TipInfo tip = TipTable.getTip(msg.what);
                showUnconnectedLayout();
                if (!operateButton.isEnabled()) {
                    tip.setOperateTag(((Integer)operateButton.getTag()).intValue());
                }
                applyOperateState(tip);
                break;
            case 699001:
            case 699002:
            case 699003:
            case 699004:
                handleUnconnectedMessage(msg);
                break;
            default:
                break;
        }
    }
    
    /**
     * Every service code first goes through the unconnected handling. Code 299001 also asks the
     * tab container to show the map, but only when the map_isshow mask is not shown and the
     * runtime class name is exactly TabWlanFragment, so subclasses of it are excluded.
     */
    void handleServiceMessage(Message msg)
    {
        handleUnconnectedMessage(msg);
        if (299001 == msg.what
                && getTabContainer() != null && !MaskUtils.isShown("map_isshow")
                && TabWlanFragment.class.getName().equals(getClass().getName()))
        {
            VersionLog.logInfo(getLogTag(), "<an> mCallBack.showMap()");
            getTabContainer().showMap();
        }
    }
    
    /**
     * Applies the tip for the code. Codes 500000 and 6 carry an Integer progress in obj and set
     * arg1 to 1 to start the time animation. Every other connected code switches to the
     * unconnected view.
     */
    void handleConnectedMessage(Message msg)
    {
        int process = 0;
        boolean startTimer = false;
        VersionLog.logInfo(getLogTag(),
                        getLogTag() + " handleConnectedMsg: " + msg.what
                                        + " begin");
        TipInfo tip = TipTable.getTip(msg.what);
        applyOperateState(tip);
        // Code 6 comes from ConnectStateReceiver, so the subclass refreshes its status before the
        // view is redrawn.
        if (msg.what == 6)
        {
            refreshStatus();
        }

        if ((500000 == msg.what) || (6 == msg.what))
        {
            if (msg.obj != null)
            {
                try
                {
                    // If obj is not an Integer, the exception is logged and process stays 0. The
                    // connected layout is then redrawn from the existing snapshot.
                    process = ((Integer)msg.obj).intValue();
                    startTimer = msg.arg1 == 1;
                }
                catch (Exception e)
                {
                    VersionLog.logInfo(getLogTag(),
                                    getLogTag() + " handleConnectedMsg: "
                                                    + msg.what + " err");
                }
            }
            if (WifiPrefs.isConnected())
            {
                // A positive progress takes a new snapshot: the current elapsed minutes plus
                // today's time left and used. Because of this, updateConnectedLayout computes an
                // increment of 0 unless the elapsed minutes change between the two reads.
                if (process > 0)
                {
                    InfoManager.setRecordTime(WifiPrefs.getElapsedMinutes());
                    InfoManager.setTimeLeft(TrafficAccountManager.getInstance().getDayConsume()
                                    .getTimeLeft());
                    InfoManager.setTimeUsed(TrafficAccountManager.getInstance().getDayConsume()
                                    .getTimeUsed());
                    // When the button is visible and the reminder dialog is enabled, the progress
                    // is drawn straight from the new values. Otherwise the connected layout is
                    // redrawn and the time present is sent as a notification.
                    if ((operateButton.getVisibility() == View.VISIBLE)
                            && TaskReminderManager.getInstance().isDialogEnabled()) {
                        VersionLog.logInfo(getLogTag(), getLogTag()
                                + " process pset:" + process + " cur:"
                                + InfoManager.getTimeLeft() + " max:"
                                + TrafficAccountManager.getInstance().getDayConsume()
                                        .getAllTime() + " af:" + startTimer);
                        setProgress(InfoManager.getTimeLeft(), TrafficAccountManager
                                .getInstance().getDayConsume().getAllTime());
                        if (startTimer) {
                            setTimeProgress(process);
                        }
                    } else {
                        updateConnectedLayout();
                        if (startTimer) {
                            NotifyMsgSender.sendTimePresent("" + process);
                        }
                    }
                }
                else
                {
                    updateConnectedLayout();
                }
            }
        }
        else
        {
            showUnconnectedLayout();
        }

        VersionLog.logInfo(getLogTag(), getLogTag()
                        + " handleConnectedMsg: " + msg.what + " end");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 账户
        accountMsgCodes.add(699001);
        accountMsgCodes.add(699002);
        accountMsgCodes.add(699003);
        accountMsgCodes.add(699004);
        accountMsgCodes.add(600001);
        accountMsgCodes.add(600002);
        // wifi
        wifiMsgCodes.add(100000);
        wifiMsgCodes.add(101001);
        wifiMsgCodes.add(101002);
        wifiMsgCodes.add(199001);
        wifiMsgCodes.add(199002);
        // service
        serviceMsgCodes.add(200000);
        serviceMsgCodes.add(201001);
        serviceMsgCodes.add(299000);
        serviceMsgCodes.add(299001);
        // tab页面
        tabMsgCodes.add(300000);
        tabMsgCodes.add(301000);
        tabMsgCodes.add(302000);
        tabMsgCodes.add(303000);
        tabMsgCodes.add(304000);
        tabMsgCodes.add(305000);
        tabMsgCodes.add(399001);
        tabMsgCodes.add(399002);
        tabMsgCodes.add(399003);
        tabMsgCodes.add(399005);
        tabMsgCodes.add(399006);
        tabMsgCodes.add(399007);
        tabMsgCodes.add(399008);
        tabMsgCodes.add(399009);
        tabMsgCodes.add(399010);
        tabMsgCodes.add(399011);
        tabMsgCodes.add(399012);
        tabMsgCodes.add(399013);
        tabMsgCodes.add(399014);
        tabMsgCodes.add(399015);
        tabMsgCodes.add(399016);
        tabMsgCodes.add(399017);
        tabMsgCodes.add(399018);
        tabMsgCodes.add(399019);
        tabMsgCodes.add(399020);
        // Code 5 carries a Boolean connected flag in obj. ConnectStateHandler handles it in the
        // tab branch, which updates only the tab button and the progress bar.
        tabMsgCodes.add(5);
        tabMsgCodes.add(399901);
        
        // 连接中页面
        connectedMsgCodes.add(500000);
        connectedMsgCodes.add(501001);
        connectedMsgCodes.add(599002);
        connectedMsgCodes.add(599003);
        connectedMsgCodes.add(6);
        // A second entry for 5 does not change lookups, because contains only tests whether the
        // value is present.
        tabMsgCodes.add(5);
        
        // 状态页
        stateMsgCodes.add(799001);
        stateMsgCodes.add(799002);
        stateMsgCodes.add(799003);
        stateMsgCodes.add(799004);
        stateMsgCodes.add(799005);
        
        // Listens only for the app's local keyValueChanged action, so system-wide broadcasts never
        // reach keyValueReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.cloudwifi.keyValueChanged");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(keyValueReceiver,
                intentFilter);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(keyValueReceiver);
    }
    
    @Override
    public void onPause()
    {
        VersionLog.logInfo(getLogTag(), getLogTag() + " onPause");
        super.onPause();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        VersionLog.logInfo(getLogTag(), getLogTag() + " onViewCreated: " + this);
        super.onViewCreated(view, savedInstanceState);
        
        // The handler methods use every view bound here, so these lookups must finish before
        // StateThread starts at the end of this method.
        noInRangeLayout = (FrameLayout)view.findViewById(R.id.no_in_range);
        noInRangeTip = (TextView)view.findViewById(R.id.no_in_range_tip);
        // Sets the default not-in-range text. A scanning message (799003) later replaces it until
        // showNotInRange is called again.
        showNotInRange();
        
        noSimLayout = (RelativeLayout)view.findViewById(R.id.no_sim_layout);
        noSimText = (TextView)view.findViewById(R.id.no_sim_no_sim);
        noSimTipText = (TextView)view.findViewById(R.id.no_sim_no_sim_tip);
        
        normalLayout = (RelativeLayout)view.findViewById(R.id.normal_layout);
        unknownLayout = (RelativeLayout)view.findViewById(R.id.unknown_layout);
        
        circleBottom = (FrameLayout)view.findViewById(R.id.circle_bottom);
        // Stays hidden until updateConnectedLayout shows it, and showUnconnectedLayout hides it
        // again.
        circleBottom.setVisibility(View.GONE);
        operateButton = (Button)view.findViewById(R.id.operate_wlan_btn);
        operateButton.setOnClickListener(this);
        serviceTipText = (TextView)view.findViewById(R.id.service_text_Tip);
        connectedLayout = (LinearLayout)view.findViewById(R.id.connectedLayout);
        providerText = (TextView)view.findViewById(R.id.provider);
        leftTimeText = (TextView)view.findViewById(R.id.lefttime);
        timePresentView = (TimePresentView)view.findViewById(R.id.timepresent_animal_view);
        
        LeftTimeProgressListener progressListener = new LeftTimeProgressListener(this);
        // progressBar comes from the base class. This listener writes each progress value into
        // leftTimeText as minutes and seconds.
        progressBar.setProgressListener(progressListener);
        StateThread stateThread = new StateThread(this);
        stateThread.start();
    }
    
    @Override
    public void onClick(View view)
    {
        if (R.id.operate_wlan_btn == view.getId()) {
            int type = 0;
            WifiUtils.logWithLevel(getLogTag(), Log.INFO, "connect pressed");
            // The tag stays null until a tip has been applied, so a press before any message
            // arrives does nothing.
            if (operateButton.getTag() == null)
            {
                return;
            }
            type = ((Integer)operateButton.getTag()).intValue();
            // The button is disabled before the action is dispatched so repeated presses are
            // blocked. A later tip from TipTable sets its enabled state again.
            operateButton.setEnabled(false);
            switch (type)
            {
                case R.string.wifi_btn_connect:
                    WifiLogic.getInstance();
                    WifiLogic.requestConnect();
                    break;
                case R.string.wifi_btn_disconnect:
                    TaskReminderManager.getInstance().dismissDialog();
                    NotifyMsgSender.sendTaskReminderIgnore();
                    WifiLogic.getInstance();
                    WifiLogic.disconnectWithReason("user press");
                    break;
                case R.string.wifi_btn_login:
                    VersionLog.logInfo(getLogTag(), getLogTag() + "<account> initAccountInfo");
                    // Posting 600002 first lets the account branch show the waiting tip while
                    // initAccountInfo runs. Retry does the same with 600001.
                    handler.sendEmptyMessage(600002);
                    AccountManager.getInstance().initAccountInfo(true,
                            AccountManager.getInstance().isHWAccountMayInvalid());
                    break;
                case R.string.wifi_btn_retry:
                    handler.sendEmptyMessage(600001);
                    AccountManager.getInstance().initAccountInfo(true,
                            AccountManager.getInstance().isHWAccountMayInvalid());
                    break;
                case R.string.wifi_btn_openwifi:
                    WifiLogic.getInstance().startMonitor();
                    break;
                case R.string.wifi_btn_searchwifi:
                    WifiLogic.getInstance().searchWifi();
                    break;
                case R.string.wifi_btn_abort:
                    WifiLogic.getInstance();
                    WifiLogic.abortConnect();
                    break;
                default:
                    break;
            }

        }
    }
    
    /**
     * Draws the connected layout. When the elapsed minutes reach WifiPrefs.getTimeLimit(), a
     * recheck runs instead. Otherwise the minutes since the snapshot are subtracted from the
     * stored time left. For example, with 30 left, a snapshot at minute 10 and now minute 14, the
     * increment is 4 and progress is 26 of max (30 + used).
     */
    private void updateConnectedLayout()
    {
        VersionLog.logInfo(getLogTag(), getLogTag() + " updateConnectedLayout b");
        // The provider label is the current operation's resource id, translated by ResLangManager
        // and inserted into the wifi_provider format.
        ConnectionInfo connectInfo = CaRecord.getInstance().getOperation();
        String label = "" + (connectInfo != null ? connectInfo.getOpResId() : "");
        String translateName = ResLangManager.getInstance().getString(label);
        String providerName = ResourceUtils.getStringWithArgs(R.string.wifi_provider, new Object[] { translateName });
        providerText.setText(providerName);
        providerText.setVisibility(View.VISIBLE);
        circleBottom.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.VISIBLE);
        serviceTipText.setVisibility(View.GONE);
        operateButton.setVisibility(View.VISIBLE);
        if (WifiPrefs.getElapsedMinutes() < WifiPrefs.getTimeLimit()) {
            int incremnt = WifiPrefs.getElapsedMinutes() - InfoManager.getRecordTime();
            int left = InfoManager.getTimeLeft();
            int max = InfoManager.getTimeLeft() + InfoManager.getTimeUsed();
            VersionLog.logInfo(getLogTag(), getLogTag() + " process left:" + left
                            + " incremnt:" + incremnt + " max:" + max);
            // When the remaining minutes reach zero or below, no progress is drawn and a recheck
            // is requested instead. For example, 5 left with an increment of 5 gives 0, which
            // triggers the recheck.
            if (left - incremnt <= 0) {
                VersionLog.logInfo(getLogTag(), getLogTag()
                                + " updateConnectTime: reCheck");
                WifiLogic.getInstance();
                WifiLogic.recheckWithReason("left <= 0");
            } else {
                setProgress(left - incremnt, max);
                VersionLog.logInfo(getLogTag(), getLogTag() + " updateConnectTime: leftTime:"
                                + left + " total:" + max + " inc:" + incremnt);
            }
        } else {
            VersionLog.logInfo(getLogTag(), getLogTag() + " updateConnectTime: reCheck2");
            WifiLogic.getInstance();
            WifiLogic.recheckWithReason("reqt:" + WifiPrefs.getElapsedMinutes() + ">=tlimit:"
                            + WifiPrefs.getTimeLimit());
        }
    }
    
    /**
     * Hides the connected view, shows the service tip and the operate button, and disables the
     * progress bar.
     */
    private void showUnconnectedLayout()
    {
        connectedLayout.setVisibility(View.GONE);
        providerText.setVisibility(View.GONE);
        circleBottom.setVisibility(View.GONE);
        serviceTipText.setVisibility(View.VISIBLE);
        operateButton.setVisibility(View.VISIBLE);
        setProgressBarEnabled(false);
    }
    
    /**
     * Runs only when the page is enabled. It passes the activity intent to
     * performNotifyOperateJump, lets the subclass prepare, and then posts InitRetryTask with the
     * result code. That task runs on the handler's thread after the messages already queued.
     */
    @Override
    protected final void onNotify(final int resultCode) {
        VersionLog.logInfo(getLogTag(), "onResumeConnect:" + resultCode);
        if (isPageEnabled()) {
            NotifyUtils.performNotifyOperateJump(getActivity().getIntent());
            prepareConnect();
            handler.post(new InitRetryTask(this, resultCode));
        }
    }
    
    /**
     * Puts back the default not-in-range text after the scanning text set by code 799003.
     */
    final void showNotInRange() {
        noInRangeTip.setText(R.string.wifi_not_in_range);
    }
    
    /**
     * Each status leaves exactly one of the four layouts visible. NO_SIM also sets the no-SIM
     * title and tip texts.
     */
    protected final void showState(SimStatus status)
    {
        switch (status)
        {
            case NOT_IN_RANGE:
                noInRangeLayout.setVisibility(View.VISIBLE);
                noSimLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                unknownLayout.setVisibility(View.GONE);
                break;
            case NO_SIM:
                noInRangeLayout.setVisibility(View.GONE);
                noSimLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                unknownLayout.setVisibility(View.GONE);
                noSimText.setText(R.string.wifi_no_sim);
                noSimTipText.setText(R.string.wifi_no_sim_tip);
                break;
            case UNKNOWN:
                unknownLayout.setVisibility(View.VISIBLE);
                noInRangeLayout.setVisibility(View.GONE);
                noSimLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                break;
            case NORMAL:
                unknownLayout.setVisibility(View.GONE);
                noInRangeLayout.setVisibility(View.GONE);
                noSimLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onEnabledChanged(boolean enabled) {
        
    }
    
    /**
     * Acts on a dismissed notification according to the button's current label. Flag 100 on the
     * connect label simulates a press. Flag 101 on the connect label disables the button and
     * requests a reset. Flag 101 on the disconnect label, while connected, broadcasts the
     * jump-to-marker action. Any other combination does nothing.
     */
    @Override
    protected final void onNotifyDismissed(int neutralFlag) {
        Button oprBtn = operateButton;
        // The button is null before onViewCreated, so a dismissal at that point is only logged.
        if (null == oprBtn) {
            NotifyLog.info(getLogTag(), "doNotifyMessage oprBtn is null, error.");
            return;
        }
        
        Object tag = oprBtn.getTag();
        if (tag instanceof Integer) {
            int unconnected = ((Integer)tag).intValue();
            if (unconnected == R.string.wifi_btn_connect) {
                if (neutralFlag == 100) {
                    oprBtn.performClick();
                } else if (neutralFlag == 101) {
                    oprBtn.setEnabled(false);
                    WifiLogic.getInstance();
                    WifiLogic.requestReset();
                }
            } else if (unconnected == R.string.wifi_btn_disconnect
                    && neutralFlag == 101
                    && WifiPrefs.isConnected()) {
                NotifyLog.debug(getLogTag(), "doNotifyMessage connted jmp to m");
                BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.jmptomarker");
            }
        } else {
            NotifyLog.debug(getLogTag(), "doNotifyMessage oprBtn is not connect, tag:" + tag);
        }
    }
    
    /**
     * Passed to TaskReminderManager for the reminder dialog shown on code 399901.
     */
    DialogListener connectTaskCallback = new ConnectTaskCallback(this);

    /**
     * Does nothing until onViewCreated has bound the animation view. The value is passed straight
     * to showAnimation.
     */
    public final void setTimeProgress(int timeleft) {
        if (timePresentView != null) {
            timePresentView.showAnimation(timeleft);
        }
    }
}
