/*
 * WLAN tab screen that ties broadcasts about present time, account refresh and task reminders to
 * the connection UI it inherits. The task tip and market receivers live from onCreate to
 * onDestroy, while the account refresh receiver and the reminder dialog are held only between
 * onResume and onPause. Each register and unregister pair is guarded by a boolean flag under the
 * fragment's monitor, so repeated lifecycle calls never register a receiver twice. Present times
 * reach the screen directly as a progress update or notification when disconnected, or through the
 * inherited handler when connected.
 */
package com.huawei.cloudwifi.wlan.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cloudwifi.MainActivity;
import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.activities.ActivitiesManager;
import com.huawei.cloudwifi.state.PlmnRegion;
import com.huawei.cloudwifi.state.PositionUtil;
import com.huawei.cloudwifi.connect.ui.ConnectStateFragment;
import com.huawei.cloudwifi.dialog.DialogListener;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.logic.trafficaccountinfo.prefs.TrafficInfoStore;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.notify.NotifyMsgSender;
import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.Logger;
import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.wlan.ui.CnUiWifiStateMachine;
import com.huawei.cloudwifi.wlan.ui.RemindBean;
import com.huawei.cloudwifi.wlan.ui.TaskReminderManager;

public class TabWlanFragment extends ConnectStateFragment
{
    private static final String TAG = "TabWlanFragment";
    
    /**
     * Set and cleared only by showUnconnectedLayout and unregisterAccountRefresh, both
     * synchronized on this fragment.
     */
    private boolean accountReceiverRegistered = false;
    
    /**
     * Set on the first bindHandler call; nothing in this class clears it, so the Wi-Fi logic is
     * started and the state machine bound once per fragment instance.
     */
    private boolean handlerRegistered = false;
    
    /**
     * Guards the present and market receivers, which are registered in onCreate and released in
     * onDestroy.
     */
    private boolean receiversRegistered = false;
    
    private DialogListener actionListener = new JumpToMarkerListener(this);
    
    private BroadcastReceiver presentReceiver = new TaskTipReceiver(this);
    
    private BroadcastReceiver marketReceiver = new MarketReceiver(this);
    
    private BroadcastReceiver accountRefreshReceiver = new AccountRefreshReceiver(this);
    
    /**
     * When disconnected, only market presents are shown: as a progress update if the operate
     * button is visible and reminder dialogs are enabled, otherwise as a notification carrying the
     * value as text; other presents are dropped. When connected, both kinds are posted to the
     * inherited handler as message code 6.
     */
    void updatePresentTime(final int value, final boolean marketEnable)
    {
        if (!WifiPrefs.isConnected())
        {
            if (marketEnable)
            {
                if ((operateButton.getVisibility() == View.VISIBLE)
                && TaskReminderManager.getInstance().isDialogEnabled())
                {
                    setTimeProgress(value);
                }
                else
                {
                    NotifyMsgSender.sendTimePresent("" + value);
                }
            }
            return;
        }
        
        Message message = handler.obtainMessage();
        message.what = 6;
        message.obj = value;
        // arg1 carries the market flag next to the value in obj; for example value 30 with
        // marketEnable true becomes obj 30 and arg1 1.
        if (marketEnable)
        {
            message.arg1 = 1;
        }
        else
        {
            message.arg1 = 0;
        }
        handler.sendMessage(message);
    }
    
    /**
     * Registers the account refresh receiver for the local refreshAccountOnResume action; the flag
     * makes a repeated call before unregisterAccountRefresh do nothing.
     */
    private synchronized void showUnconnectedLayout()
    {
        if (!accountReceiverRegistered)
        {
            accountReceiverRegistered = true;
            BroadcastUtils.registerLocalReceiver(accountRefreshReceiver, "refreshAccountOnResume");
        }
    }
    
    /**
     * Called from onPause; clearing the flag lets the next onResume register again.
     */
    private synchronized void unregisterAccountRefresh()
    {
        if (accountReceiverRegistered)
        {
            accountReceiverRegistered = false;
            BroadcastUtils.unregisterLocalReceiver(accountRefreshReceiver);
        }
    }
    
    /**
     * Called from onCreate; the present receiver takes four local actions that TaskTipReceiver
     * dispatches on, and the market receiver listens for com.huawei.wlan.
     */
    private synchronized void registerReceivers()
    {
        if (!receiversRegistered)
        {
            VersionLog.logInfo(TAG, "registerReceiverRegisted");
            receiversRegistered = true;
            BroadcastUtils.registerLocalReceiver(presentReceiver,
                                                 "leftTimeTipForTask",
                                                 "needTipUserPresentTimeForTask",
                                                 "trafficAccountInfoUpted",
                                                 "basePresentUpt");
            // The market receiver uses a context registration, not the local registration the other
            // receivers use.
            BroadcastUtils.registerReceiver(marketReceiver, "com.huawei.wlan");
        }
    }
    
    /**
     * Called from onDestroy; each receiver is released through the same route it was added with,
     * local or context.
     */
    private synchronized void unregisterReceivers()
    {
        if (receiversRegistered)
        {
            VersionLog.logInfo(TAG, "unRegisterReceiverRegisted");
            receiversRegistered = false;
            BroadcastUtils.unregisterLocalReceiver(presentReceiver);
            BroadcastUtils.unregisterReceiver(marketReceiver);
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        VersionLog.logDebug(TAG, "onCreate");
        registerReceivers();
    }
    
    /**
     * Shows the day's base present text through the host activity; an empty or null text shows
     * nothing. The host must be a MainActivity for the cast to succeed.
     */
    final void showAccountTip()
    {
        String tip = TrafficAccountManager.getInstance().getDayBasePresent();
        if (!TextUtils.isEmpty(tip))
        {
            MainActivity mainActivity = (MainActivity)getActivity();
            mainActivity.showTip(tip);
        }
    }
    
    /**
     * Shows a left-time task reminder only when activity 2001 is online according to data synced
     * today. If nothing was synced today, a sync is started and this broadcast is dropped rather
     * than waiting for the result.
     */
    protected final void handleLeftTimeTip(final Intent intent)
    {
        ActivitiesManager.getInstance();
        boolean canDoTask;
        if (ActivitiesManager.isSyncedToday(AppContext.getContext()))
        {
            ActivitiesManager.getInstance();
            canDoTask = ActivitiesManager.isActivityOnline(AppContext.getContext(), "2001");
            Logger.log("AUTIL", 3, "canDoTask0:" + canDoTask);
        }
        else
        {
            Logger.log("AUTIL", 3, "not updated");
            ActivitiesManager.getInstance();
            ActivitiesManager.syncActivities(AppContext.getContext(), false);
            canDoTask = false;
        }
        if (!canDoTask)
        {
            VersionLog.logDebug(TAG, "onReceive not support tsk");
            return;
        }
        int value = intent.getIntExtra("value", 0);
        int promp = intent.getIntExtra("promp", 0);
        // promp carries the reminder options as bit flags
        RemindBean bean = new RemindBean();
        bean.setLeftTime(value);
        // Bit 0 enables the dialog, bit 1 the notification and bit 3 the defaults; the ticker is
        // on when bit 2 or bit 3 is set. For example promp 9 (binary 1001) gives dialog on, notify
        // off, defaults on, ticker on, and promp 4 gives only the ticker.
        bean.setDlgEnable((promp & 0x1) == 0x1);
        bean.setNotifyEnable(((promp >> 1) & 0x1) == 0x1);
        bean.enableRemind();
        bean.setDefaultsEnable(false);
        if (((promp >> 3) & 0x1) == 0x1)
        {
            bean.setDefaultsEnable(true);
        }
        bean.setTickerEnable((((promp >> 3) & 0x1) == 0x1 || ((promp >> 2) & 0x1) == 0x1));
        NotifyLog.debug("SendNotifyCtrlMsgMgr", "sendWlanIgnore");
        // The ignore broadcast, sent with permission and extra intent_extra_key set to 100, goes
        // out before the tip is shown.
        Intent ignoreIntent = new Intent();
        ignoreIntent.putExtra("intent_extra_key", 100);
        BroadcastUtils.sendBroadcastWithPermission("com.huawei.cloudwifi.action.NOTIFY_IGNORE", ignoreIntent);
        // actionListener makes the tip's positive button broadcast the jump-to-marker request.
        TaskReminderManager.getInstance().showRemindTip(bean, getActivity(), actionListener);
    }
    
    /**
     * Only the first call starts the Wi-Fi logic and hands the handler to the state machine;
     * handlers passed in later are only logged.
     */
    @Override
    protected final void bindHandler(final Handler handler)
    {
        VersionLog.logDebug(TAG, "isRegistedHandler:" + handlerRegistered);
        if (!handlerRegistered)
        {
            handlerRegistered = true;
            WifiLogic.getInstance().start();
            CnUiWifiStateMachine.getInstance().updateState(handler);
        }
    }
    
    /**
     * Registers account refresh, resumes the timeout when auto connect is on and a connection
     * exists, re-enables reminder dialogs, then shows the base present tip and checks for a day
     * change.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        VersionLog.logDebug(TAG, "onResume");
        showUnconnectedLayout();
        if (WifiPrefs.isAutoConnect() && WifiPrefs.isConnected())
        {
            CnUiWifiStateMachine.getInstance().startTimeout();
        }
        TaskReminderManager.getInstance().registerDialog();
        showAccountTip();
        updateConnectedLayout();
    }
    
    /**
     * Undoes the resume work: the account receiver and reminder dialog are released and any state
     * machine task is cancelled, whether or not a timeout was started.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        unregisterAccountRefresh();
        TaskReminderManager.getInstance().unregisterDialog();
        CnUiWifiStateMachine.getInstance().cancelTask();
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.tab_wlan_fragment, container, false);
    }
    
    /**
     * The reminder dialog follows the enabled state, and the timeout runs only when the page is
     * enabled, auto connect is on and a connection exists; every other case cancels it.
     */
    @Override
    public final void onEnabledChanged(final boolean newState)
    {
        super.onEnabledChanged(newState);
        if (newState)
        {
            TaskReminderManager.getInstance().registerDialog();
        }
        else
        {
            TaskReminderManager.getInstance().unregisterDialog();
        }
        if (newState && WifiPrefs.isAutoConnect() && WifiPrefs.isConnected())
        {
            CnUiWifiStateMachine.getInstance().startTimeout();
        }
        else
        {
            CnUiWifiStateMachine.getInstance().cancelTask();
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        VersionLog.logDebug(TAG, "onDestroy");
        unregisterReceivers();
    }
    
    /**
     * Cancels the state machine task whenever the fragment is not visible; a visible fragment is
     * left as it is.
     */
    @Override
    protected final void refreshStatus()
    {
        if (!isVisible())
        {
            CnUiWifiStateMachine.getInstance().cancelTask();
        }
    }
    
    @Override
    protected final String getLogTag()
    {
        return TAG;
    }
    
    /**
     * The connected screen is chosen by the auto connect setting alone, not by the current
     * connection.
     */
    @Override
    protected final boolean isConnectedScreen()
    {
        return WifiPrefs.isAutoConnect();
    }
    
    /**
     * Enabled for the CN_IN region and also when the region is unknown or no SIM is present; any
     * other region disables the page.
     */
    @Override
    protected final boolean isPageEnabled()
    {
        PlmnRegion region = PositionUtil.getRegion();
        VersionLog.logDebug(TAG, "siminv c:" + region);
        return (region == PlmnRegion.CN_IN) || (region == PlmnRegion.UNKNOWN)
            || (region == PlmnRegion.NOSIM);
    }
    
    @Override
    protected final void prepareConnect()
    {
        getTabContainer().refresh();
    }
    
    /**
     * Refreshes the day's consumption, with false as the flag, only when there is no connection
     * and the stored traffic info reports a day change; otherwise it only logs.
     */
    static void updateConnectedLayout()
    {
        boolean conditon = WifiPrefs.isConnected();
        boolean checkRuningApps = TrafficInfoStore.isDayChanged();
        VersionLog.logDebug(TAG, "updateAccountByConditon c:" + conditon + " r:" + checkRuningApps);
        if (!conditon && checkRuningApps)
        {
            TrafficAccountManager.getInstance().refreshDayConsume(false);
        }
    }
}
