/*
 * getPresentTime takes a Context and returns at once, with no effect.
 */
package com.huawei.cloudwifi.logic.wifis;

import android.content.Context;

public class PresentTimeManager 
{
	
	public void getPresentTime(Context context)
	{
		
		return;
	}
}
