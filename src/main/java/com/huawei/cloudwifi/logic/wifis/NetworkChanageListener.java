/*
 * Holds the process-wide set of NetworkChangeNotifyImpl observers, reached through the single
 * lazily created instance from getInstance. Listeners are added, removed or cleared here.
 * getListenerList returns the backing list itself, so changes made through that reference are
 * changes to this registry.
 */
package com.huawei.cloudwifi.logic.wifis;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化的监听管理，此处采用观察者模式，通知所有注册过的对象
 * 
 */
public class NetworkChanageListener
{
    
    private List mNotifyList = new ArrayList();
    private static NetworkChanageListener mInstance = null;
    
    private NetworkChanageListener()
    {
        super();
    }
    
    public static synchronized NetworkChanageListener getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new NetworkChanageListener();
        }
        
        return mInstance;
    }
    
    public List getListenerList()
    {
        return mNotifyList;
    }
    
    /**
     * 清空注册的监听
     */
    public void clearAllListener()
    {
        if (mNotifyList != null)
        {
            mNotifyList.clear();
        }
    }
    
    /**
     * 注册网络变化的通知
     * 
     * @param listener
     */
    public void registerNetworkChangeListener(NetworkChangeNotifyImpl listener)
    {
        if (mNotifyList != null)
        {
            // There is no contains check here, so registering the same listener twice stores it
            // twice.
            mNotifyList.add(listener);
        }
        
        return;
    }
    
    /**
     * 去掉网络变化的通知
     * 
     * @param listener
     */
    public void unRegisterNetworkChangeListener(NetworkChangeNotifyImpl listener)
    {
        if (mNotifyList != null)
        {
            // remove drops only the first equal entry, so a listener registered twice is still
            // present once afterwards.
            mNotifyList.remove(listener);
        }
        
        return;
    }
}
