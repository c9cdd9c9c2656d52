/*
 * Contract for objects told of a network change, given the new NetworkInfo.
 */
package com.huawei.cloudwifi.logic.wifis;

import android.net.NetworkInfo;

/**
 * 网络发生变化的通知接口
 * 
 */
public interface NetworkChangeNotifyImpl 
{
	
    public abstract void notifyNetworkChanged(NetworkInfo info);

}
