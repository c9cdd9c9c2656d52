package com.huawei.cloudwifi.logic.wifis.common;

import com.huawei.cloudwifi.been.WifiCallBackData;

public interface LogicCallBackListener {

	/**
	 * View and progress states of the wifi flow, separate from the callback data.
	 */
	enum Status { 
		connectView,	// 连接视图
		abortView,	// 中断连接视图
		connectedView,	// 连接成功视图
		connecting,	// 连接中
		searchView, // 搜索wifi视图
		wifiView, // wifi 视图
	}; 

	public abstract void callback(WifiCallBackData wifiCallBackData);

}
