/*
 * Callback that receives the shared GPS object when a location fix arrives.
 */
package com.huawei.cloudwifi.util.gps;

public abstract interface LocationNotify
{
	public abstract void onReceiveLocation(GPS gps);
}
