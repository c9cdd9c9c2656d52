/*
 * Contract for a UI object given the Wi-Fi connected flag and the int tTime.
 */
package com.huawei.cloudwifi.logic.wifis;

/**
 * 出现时间变化之后，通知到wifi UI对象
 * 
 */
public interface UiNotifyImpl 
{
	
	public abstract void notifyTimeChange(boolean isWifiConnected, int tTime);

}
