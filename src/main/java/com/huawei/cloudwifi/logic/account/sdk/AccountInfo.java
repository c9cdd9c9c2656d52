/*
 * Holds one account login result as a mutable bean of seven strings and an int, with one getter
 * and one setter per field and no checks, copies or defaults beyond Java's own.
 */
package com.huawei.cloudwifi.logic.account.sdk;

/**
 * Login result of the account SDK as LoginResultHandler fills it and HwAccountLogin stores it.
 * resultCode 0 is success; 1 failure, 2 not logged in to the account centre.
 */
public final class AccountInfo {
	/**
	 * Every string field stays null until its setter runs, and each setter stores whatever
	 * reference it gets, null or empty included.
	 */
	private String accountName;
	private String accessToken;
	private String refreshToken;
	private String userId;
	private String deviceImei;
	private String countryCode;
	private String siteCode;
	/**
	 * Defaults to 0 until setResultCode is called, so an instance never filled in reads the same
	 * as the success code.
	 */
	private int resultCode;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeviceImei() {
		return deviceImei;
	}

	public void setDeviceImei(String deviceImei) {
		this.deviceImei = deviceImei;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Any int is accepted; values outside the documented codes are stored unchanged.
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
