/*
 * Singleton that runs the account-opening request and keeps the last reply, so getResultCode
 * reports the result of the latest openAccount call. It returns null before any call, and also
 * after a call that failed.
 */
package com.huawei.cloudwifi.logic.account.t_account;

import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;

public final class TAccountMgr {
	private static final TAccountMgr INST = new TAccountMgr();

	private CheckAccountRsp rsp;

	private TAccountMgr() {
	}
	
	public static TAccountMgr getInst() {
		return INST;
	}
	
	public final String getResultCode() {
		return rsp != null ? rsp.getResultCode() : null;
	}

	/**
	 * 申请开通TAccount
	 * 
	 * @return 账户ID，失败时为null
	 */
	public final String openAccount() {
		// Sends a request with no aID, which asks the server to open an account. The reply
		// replaces any earlier one, and on failure it becomes null.
		rsp = OpenTAccountRequest.request(new CheckAccountReq());
		String result = null;
		if (rsp != null) {
			BaseAccount ba = rsp.getBaseAccount();
			if (ba != null) {
				AccountInfoManager.setBaseAccount(ba);
			}
			// The account id may still be null on a reply that parsed but carried no aID.
			result = rsp.getAID();
		}
		return result;
	}
}
