package com.huawei.cloudwifi.logic.account.t_account;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

/**
 * 请求开通T账户 请求消息体
 *
 */
public class CheckAccountReq {
	private Base base = new Base();

	/**
	 * Package-private, so only classes in this package can create a request.
	 */
	CheckAccountReq() {
	}
	
	public Base getBase() {
		return base;
	}


}
