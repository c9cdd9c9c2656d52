/*
 * Holds the parsed operator refresh reply: the result code, the server's version and the operator
 * entries. ver is a primitive and stays 0 unless set, and ops stays null when the reply had no
 * "ops" key. toString prints each entry in brackets and prints nothing after "ops:" when the list
 * is null.
 */
package com.huawei.cloudwifi.logic.refreshop.request;

import com.huawei.cloudwifi.been.AccessEntry;

import java.util.Iterator;
import java.util.List;

public final class RefreshOpResult {

	private String resultCode;
	private long ver;
	private List<AccessEntry> ops;


	public final String getResultCode() {
		return this.resultCode;
	}

	public final void setVer(long ver) {
		this.ver = ver;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final void setOps(List<AccessEntry> ops) {
		this.ops = ops;
	}

	public final List<AccessEntry> getOps() {
		return this.ops;
	}

	public final long getVer() {
		return this.ver;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" resultCode:" + this.resultCode);
		sb.append(" ver:" + this.ver);
		sb.append(" ops:");
		if (this.ops != null) {
			Iterator iterator = this.ops.iterator();
			while (iterator.hasNext()) {
				AccessEntry access = (AccessEntry) iterator.next();
				sb.append("[" + access + "]");
			}
		}
		return sb.toString();
	}
}
