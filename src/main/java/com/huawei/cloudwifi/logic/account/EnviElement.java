/*
 * Holds one environment's six server settings, all set by the constructor and only read afterwards
 * through the getters.
 */
package com.huawei.cloudwifi.logic.account;

class EnviElement {

	private String	mUpUrlRoot;

	private String	mGAFReqHttpType;

	private String	mLoginUrlHost;

	private String	mLoginHeaderHost;

	private String	mApiUrlHost;

	private String	mApiHeaderHost;

	/**
	 * The argument order is URL root, request HTTP type, login URL host, login header host, API
	 * URL host, API header host; callers must pass the values in this order.
	 */
	EnviElement(String upUrlRoot, String GAFReqHttpType, String loginUrlHost, String loginHeaderHost, String apiUrlHost, String apiHeaderHost) {
		this.mUpUrlRoot = upUrlRoot;
		this.mGAFReqHttpType = GAFReqHttpType;
		this.mLoginUrlHost = loginUrlHost;
		this.mLoginHeaderHost = loginHeaderHost;
		this.mApiUrlHost = apiUrlHost;
		this.mApiHeaderHost = apiHeaderHost;
	}

	/**
	 * @return the mApiHeaderHost
	 */
	protected String getApiHeaderHost() {
		return mApiHeaderHost;
	}

	/**
	 * @return the mApiUrlHost
	 */
	protected String getApiUrlHost() {
		return mApiUrlHost;
	}

	/**
	 * @return the mLoginHeaderHost
	 */
	protected String getLoginHeaderHost() {
		return mLoginHeaderHost;
	}

	/**
	 * @return the mLoginUrlHost
	 */
	protected String getLoginUrlHost() {
		return mLoginUrlHost;
	}

	/**
	 * @return the mGAFReqHttpType
	 */
	protected String getReqHttpType() {
		return mGAFReqHttpType;
	}

	/**
	 * @return the mUpUrlRoot
	 */
	protected String getUpUrlRoot() {
		return mUpUrlRoot;
	}
}
