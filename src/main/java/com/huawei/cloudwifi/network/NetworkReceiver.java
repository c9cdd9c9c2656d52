/*
 * Receives each system network broadcast that NetworkListenManager registered it for and hands the
 * intent to that manager's handler thread, where it is fanned out.
 */
package com.huawei.cloudwifi.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logger.CloudLogger;

/**
 * 系统网络广播接收者
 */

public class NetworkReceiver extends BroadcastReceiver
{
     
    @Override
    public void onReceive(Context context, Intent intent) 
    {   
        CloudLogger.debug("LibV1.0.1", "NetworkReceiver", "action:" + intent.getAction());
        NetworkListenManager.getInstance().postIntent(intent);
    }   
}
