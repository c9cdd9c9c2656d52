/*
 * Callback through which HW account init reports registration, service token and user ID.
 */
package com.huawei.cloudwifi.logic.account;

/**
 * 华为账号初始化完成回调
 */
public interface HWAccountInitListener {

	void onInitedFinished(boolean hasRegistered, String serviceToken, String userID);
}
