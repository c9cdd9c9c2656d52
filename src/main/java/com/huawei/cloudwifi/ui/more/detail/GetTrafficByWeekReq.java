/*
 * Holds the inputs of a weekly traffic request: a Base object and an aID string, each set and read
 * through plain accessors.
 */
package com.huawei.cloudwifi.ui.more.detail;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

public class GetTrafficByWeekReq {

	private Base base;
	private String aID;

	public Base getBase() {
		return base;
	}

	public String getaID() {
		return aID;
	}

	public void setBase(Base base) {
		this.base = base;
	}

	public void setaID(String aID) {
		this.aID = aID;
	}

}
