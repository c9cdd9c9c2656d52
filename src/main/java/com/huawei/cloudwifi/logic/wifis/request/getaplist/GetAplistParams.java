package com.huawei.cloudwifi.logic.wifis.request.getaplist;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

/**
 * Body of the "getSsIDListReq" entry: the common Base and the AP list version the client holds
 * (null when none is known yet).
 */
public class GetAplistParams {

	private Base base = new Base();
	private String version;

	public Base getBase() {
		return base;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return " base:" + base + " version:" + version;
	}

}
