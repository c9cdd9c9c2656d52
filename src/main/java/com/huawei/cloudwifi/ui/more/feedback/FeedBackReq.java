package com.huawei.cloudwifi.ui.more.feedback;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.util.gps.GPS;

/**
 * Holds the fields of a feedback submission: message text, GPS position, network SSID, a numeric
 * feedback type and connection info, plus a Base object. Callers fill it through setters. Only the
 * first five fields have getters; clientType and conInfo are write-only here.
 */
public class FeedBackReq {

	private Base base;

	private String content;

	private GPS gps;

	private String ssId;

	private int type;

	/** Set only by the setting/ feedback screen; left null (and out of the request) otherwise. */
	private Integer clientType;

	private String conInfo;

	public Base getBase() {
		return base;
	}

	public String getContent() {
		return content;
	}

	public GPS getGps() {
		return gps;
	}

	public String getSsId() {
		return ssId;
	}

	public int getType() {
		return type;
	}

	public void setBase(Base base) {
		this.base = base;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGps(GPS gps) {
		this.gps = gps;
	}

	public void setSsId(String ssId) {
		this.ssId = ssId;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Takes a primitive int that is autoboxed into the Integer field, so once called the field can
	 * no longer return to null through this class.
	 */
	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setConInfo(String conInfo) {
		this.conInfo = conInfo;
	}

}
