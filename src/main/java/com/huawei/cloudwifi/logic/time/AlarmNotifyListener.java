/*
 * Holds the process-wide set of AlarmNotifyImpl observers, reached through the single lazily
 * created instance from getInstance. Listeners are added, removed or cleared here.
 * getAlarmListenerList hands out the backing list itself, so changes made through that reference
 * are changes to this registry.
 */
package com.huawei.cloudwifi.logic.time;

import java.util.ArrayList;
import java.util.List;

/**
 * 计时的监听管理，此处采用观察者模式，通知所有注册过的组件
 * 
 */
public class AlarmNotifyListener
{
    
    /**
     * Raw list; its entries are AlarmNotifyImpl only as long as everything is added through
     * registerAlarmListener.
     */
    private List mList = new ArrayList();
    private static AlarmNotifyListener mInstance = null;
    
    private AlarmNotifyListener()
    {
        super();
    }
    
    /**
     * The instance is created on the first call; synchronized so concurrent first calls still
     * share one object.
     */
    public static synchronized AlarmNotifyListener getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new AlarmNotifyListener();
        }
        
        return mInstance;
    }
    
    public List getAlarmListenerList()
    {
        return mList;
    }
    
    /**
     * 清空注册的监听
     */
    public void clearAllListener()
    {
        if (mList != null)
        {
            mList.clear();
        }
    }
    
    /**
     * 注册计时的监听，已注册的不重复添加
     * 
     * @param listener
     */
    public void registerAlarmListener(AlarmNotifyImpl listener)
    {
        // contains uses equals, so a listener equal to one already present is not added a second
        // time.
        if (mList != null && !mList.contains(listener))
        {
            mList.add(listener);
        }
        
        return;
    }
    
    /**
     * 去掉计时的监听
     * 
     * @param listener
     */
    public void unRegisterAlarmListener(AlarmNotifyImpl listener)
    {
        if (mList != null && mList.contains(listener))
        {
            mList.remove(listener);
        }
        
        return;
    }
}
