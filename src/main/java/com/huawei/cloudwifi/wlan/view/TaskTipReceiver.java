/*
 * Dispatches the fragment's local broadcasts by action: a base present update shows the account
 * tip, a traffic account update forwards the value and market flag to updatePresentTime, and a
 * left-time task tip goes to handleLeftTimeTip. The present-time task tip builds its reminder here
 * and shows the remind dialog. Any other action is ignored.
 */
package com.huawei.cloudwifi.wlan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.wlan.ui.RemindBean;
import com.huawei.cloudwifi.wlan.ui.TaskReminderManager;

final class TaskTipReceiver extends BroadcastReceiver
{
    final TabWlanFragment fragment;
    
    TaskTipReceiver(final TabWlanFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        String action = intent.getAction();
        VersionLog.logDebug("TabWlanFragment", "onReceive a:" + action);
        if ("basePresentUpt".equals(action))
        {
            fragment.showAccountTip();
        }
        else if ("trafficAccountInfoUpted".equals(action))
        {
            // Missing extras default to 0 and false, so such an update counts as a non-market
            // present of 0.
            int value = intent.getIntExtra("value", 0);
            boolean marketEnable =
                intent.getBooleanExtra("marketPresent", false);
            fragment.updatePresentTime(value, marketEnable);
        }
        else if ("leftTimeTipForTask".equals(action))
        {
            fragment.handleLeftTimeTip(intent);
        }
        else
        {
            if ("needTipUserPresentTimeForTask".equals(action))
            {
                int value = intent.getIntExtra("value", 0);
                int promp = intent.getIntExtra("promp", 0);
                RemindBean bean = new RemindBean();
                bean.setLeftTime(value);
                // This mapping differs from handleLeftTimeTip: bit 2 alone sets defaults and bit 3
                // alone sets the ticker, so promp 4 gives defaults on and ticker off here.
                bean.setDefaultsEnable(((promp >> 2) & 0x1) == 1);
                bean.setDlgEnable((promp & 0x1) == 0x1);
                bean.setNotifyEnable(((promp >> 1) & 0x1) == 0x1);
                bean.enableRemind();
                bean.setTickerEnable(((promp >> 3) & 0x1) == 0x1);
                // 普通提醒
                TaskReminderManager.getInstance().showRemindDialog(bean, fragment.getActivity());
            }
        }
    }
}
