/*
 * Carries the parsed reply of the account-opening call. OpenTAccountRequest fills it through the
 * setters, and TAccountMgr reads the result code, account id and base account back from it.
 */
package com.huawei.cloudwifi.logic.account.t_account;

/**
 * 开通T账户 回应消息体
 *
 */
public class CheckAccountRsp {
	private String resultCode;// 请求处理结果
	private String aID;// 用户的归属账户ID
	/**
	 * Stays null when the reply has no baseAccount object, because OpenTAccountRequest sets it
	 * only when that object is present.
	 */
	private BaseAccount baseAccount;// 基础账户
	private long presentTime;// 系统当前时间


	public String getAID() {
		return aID;
	}

	public BaseAccount getBaseAccount() {
		return baseAccount;
	}

	public long getPresentTime() {
		return presentTime;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setAID(String aid) {
		aID = aid;
	}

	public void setBaseAccount(BaseAccount baseAccount) {
		this.baseAccount = baseAccount;
	}

	public void setPresentTime(long presentTime) {
		this.presentTime = presentTime;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
