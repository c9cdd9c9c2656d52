/*
 * Turns the broadcasts that CommonHandleFragment registers for into calls on that fragment. A
 * service time broadcast stores its account and passes the balance to updateTConnTime. Every wifi
 * state action triggers rssSignalChanged. The receiver holds its fragment strongly for as long as
 * it stays registered.
 */
package com.huawei.cloudwifi.ui.wifis.center.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * Forwards service time and wifi state broadcasts to the fragment.
 */
class StatusReceiver extends BroadcastReceiver {
    private static final String TAG = "CommonHandleFragment";

    private final CommonHandleFragment fragment;
    
    StatusReceiver(
            CommonHandleFragment commonHandleFragment)
    {
        super();
        this.fragment = commonHandleFragment;
    }

    @Override  
    public void onReceive(Context context, Intent intent) {
        // Every broadcast is ignored while the fragment is detached.
        if (fragment.isDetached())
        {
            WifiUtils.printWifiLog(TAG,"fragment 已被分离！");
            return;
        }
        String action = intent.getAction();  
        if ("broadcast_available_service_time".equals(action))
        {
            // There are three cases. An account extra is stored and its balance shown. No extra
            // and no stored account gives -1. No extra but an already stored account changes
            // nothing.
            BaseAccount baseAccount =intent.getParcelableExtra("baseAccount");
            if (baseAccount != null)
            {
                int balance =baseAccount.getBalance();
                LogUtil.printInfoLog(TAG,"balance: "+balance);
                AccountInfoManager.setBaseAccount(baseAccount);
                fragment.updateTConnTime(balance);
            }
            else if(AccountInfoManager.getBaseAccount() == null)
            {
                fragment.updateTConnTime(-1);
            }
        }
        // These are separate ifs, but an action string can match at most one of them.
        if(WifiManager.RSSI_CHANGED_ACTION.equals(action))
        {
            fragment.rssSignalChanged();
        }
        
        if(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)
            ||WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)
            ||WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)
            ||WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(action))
        {
            fragment.rssSignalChanged();
        }
    }   
}
