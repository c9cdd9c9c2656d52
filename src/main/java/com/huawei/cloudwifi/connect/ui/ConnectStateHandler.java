/*
 * Dispatches each message posted to ConnectStateFragment.handler by testing its code against the
 * fragment's code lists in a fixed order: state, account, wifi, service, tab, connected. The first
 * list that contains the code picks the branch. State, account, wifi and service codes hide the
 * tab's breaking indicator first. Every branch except state codes and code 5 switches to the
 * NORMAL layout before calling into the fragment.
 */
package com.huawei.cloudwifi.connect.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.BreakingState;
import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.wlan.ui.RemindBean;
import com.huawei.cloudwifi.wlan.ui.TaskReminderManager;

final class ConnectStateHandler extends Handler
{
    final ConnectStateFragment fragment;

    ConnectStateHandler(ConnectStateFragment connectStateFragment)
    {
        this.fragment = connectStateFragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        VersionLog.logInfo(fragment.getLogTag(), "UIWifiMessage: " + msg.what + " a:" + this.fragment
                        + " this:" + this);

        if (this.fragment.stateMsgCodes.contains(msg.what))
        {
            this.fragment.setTabBtnState(BreakingState.hideBreaking);
            this.fragment.handleStateMessage(msg);
        }
        else if (this.fragment.accountMsgCodes.contains(msg.what))
        {
            this.fragment.setTabBtnState(BreakingState.hideBreaking);
            this.fragment.showState(SimStatus.NORMAL);
            this.fragment.handleAccountMessage(msg);
        }
        else if (this.fragment.wifiMsgCodes.contains(msg.what))
        {
            this.fragment.setTabBtnState(BreakingState.hideBreaking);
            this.fragment.showState(SimStatus.NORMAL);
            this.fragment.handleUnconnectedMessage(msg);
        }
        else if (this.fragment.serviceMsgCodes.contains(msg.what))
        {
            this.fragment.setTabBtnState(BreakingState.hideBreaking);
            this.fragment.showState(SimStatus.NORMAL);
            this.fragment.handleServiceMessage(msg);
        }
        else if (this.fragment.tabMsgCodes.contains(msg.what))
        {
            if (msg.what == 5)
            {
                // Code 5 needs a Boolean in obj. The connected flag decides both the tab state and
                // whether the progress bar is enabled.
                boolean connected = ((Boolean)msg.obj).booleanValue();
                this.fragment.updateTabBtnState(connected);
                this.fragment.setProgressBarEnabled(connected);
            }
            else
            {
                this.fragment.showState(SimStatus.NORMAL);
                this.fragment.handleUnconnectedMessage(msg);
                // Code 399901 also shows a task reminder with zero time left, the dialog and
                // notification on, and the ticker and defaults off. Its positive answer goes to
                // the fragment's connectTaskCallback.
                if (msg.what == 399901) {
                    RemindBean dataBean = new RemindBean();
                    dataBean.setLeftTime(0);
                    dataBean.setDefaultsEnable(false);
                    dataBean.setDlgEnable(true);
                    dataBean.setNotifyEnable(true);
                    dataBean.enableRemind();
                    dataBean.setTickerEnable(false);
                    TaskReminderManager.getInstance().showRemindTip(dataBean,
                            this.fragment.getActivity(),
                            this.fragment.connectTaskCallback);
                }
            }
        }
        else if (this.fragment.connectedMsgCodes.contains(msg.what))
        {
            if (msg.what == 5)
            {
                boolean connected = ((Boolean)msg.obj).booleanValue();
                this.fragment.updateTabBtnState(connected);
                this.fragment.setProgressBarEnabled(connected);
            }
            else
            {
                this.fragment.showState(SimStatus.NORMAL);
                // The remaining connected codes (500000, 501001, 599002, 599003 and 6) go to
                // handleConnectedMessage after the NORMAL layout is shown.
                this.fragment.handleConnectedMessage(msg);
            }
        }
    }
}
