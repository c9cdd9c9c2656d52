package com.huawei.cloudwifi.logic.account.t_account;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

/**
 * 请求开通T账户 请求消息体
 *
 */
public class CheckAccountReq {
	private Base base = new Base();
	// Account to check; null asks the server to open one.
	private String aID;

	/**
	 * Package-private, so only classes in this package can create a request.
	 */
	CheckAccountReq() {
	}

	CheckAccountReq(String aID) {
		this.aID = aID;
	}
	
	public Base getBase() {
		return base;
	}

	public String getaID() {
		return aID;
	}


}
