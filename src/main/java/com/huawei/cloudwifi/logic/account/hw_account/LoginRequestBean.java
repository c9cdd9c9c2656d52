/*
 * Holds the values for one login request, each read at construction from
 * HWAccountRequestCommonInfo or DeviceInfo, and hands them to LoginRequest. The getters return
 * numeric fields as text through String.valueOf.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

/**
 * 登录请求bean
 */

public class LoginRequestBean {
	/**
	 * Field initializers run for each new bean, so a bean reflects the shared values as they were
	 * when it was created; later changes reach only beans built afterwards.
	 */
	private String mProtocolVersion = HWAccountRequestCommonInfo.getProtocolversion();
	private int mAccountType = HWAccountRequestCommonInfo.getAccounttype();
	private int mReqClientType = HWAccountRequestCommonInfo.getReqclienttype();
	private String mLoginChannelChannal = HWAccountRequestCommonInfo
			.getLoginchannelchannal();
	private String mAccount = HWAccountRequestCommonInfo.getAccount();
	private String mPassword = HWAccountRequestCommonInfo.getPassword();
	private String mAppID = HWAccountRequestCommonInfo.getHWAppid();
	private int mDeviceType = DeviceInfo.getDeviceType();
	private String mDeviceID = DeviceInfo.getDeviceID();
	private String mTerminalType = DeviceInfo.getTerminalType();

	/**
	 * Fixed at 0, so ifGetDeviceInfoList is always sent as "0".
	 */
	private static final int IFGETDEVICEINFOLIST = 0;
	
	public String getProtocolVersion() {
		return mProtocolVersion;
	}
	/**
	 * Returns the int as decimal text, e.g. an account type of 7 becomes "7".
	 */
	public String getAccountType() {
		return String.valueOf(mAccountType);
	}
	public String getReqClientType() {
		return String.valueOf(mReqClientType);
	}
	public String getLoginChannelChannal() {
		return mLoginChannelChannal;
	}
	public String getAccount() {
		return mAccount;
	}
	public String getPassword() {
		return mPassword;
	}
	public String getAppid() {
		return mAppID;
	}
	public String getDeviceType() {
		return String.valueOf(mDeviceType);
	}
	public String getDeviceID() {
		return mDeviceID;
	}
	public String getTerminalType() {
		return mTerminalType;
	}
	public String getIfGetDeviceInfoList() {
		return String.valueOf(IFGETDEVICEINFOLIST);
	}
	
	/**
	 * Lists the instance fields except mPassword, so the password never appears in this string.
	 */
	@Override
	public String toString() {
		return "LoginRequestBean [mProtocolVersion=" + mProtocolVersion
				+ ", mAccountType=" + mAccountType + ", mReqClientType="
				+ mReqClientType + ", mLoginChannelChannal="
				+ mLoginChannelChannal + ", mAccount=" + mAccount + ", mAppID="
				+ mAppID + ", mDeviceType=" + mDeviceType + ", mDeviceID="
				+ mDeviceID + ", mTerminalType=" + mTerminalType + "]";
	}

	
	
}
