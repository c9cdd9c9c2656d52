/*
 * Contract for objects that receive timing updates as a formatted time string.
 */
package com.huawei.cloudwifi.logic.time;

/**
 * 计时变化的通知接口
 */
public interface AlarmNotifyImpl 
{
	
    public abstract void notifyTimeChange(String timeFormate);

}
