/*
 * Plain holder for the parsed reply: the result code, the policy version and the list of service
 * limits. The list is null when the reply had no tlps entry.
 */
package com.huawei.cloudwifi.logic.refreshtimelimit.request;

import com.huawei.cloudwifi.been.ServiceLimit;

import java.util.List;

/** 联网时长限制策略请求响应 */
public final class RefreshTimeLimitResponse {

	/** 结果码 */
	private String         resultCode;

	/** 联网时长限制策略版本号 */
	private long           ver;

	/** 联网时长限制策略 */
	private List<ServiceLimit> tlps;

	/** 返回结果码 */
	public final String getResultCode() {
		return resultCode;
	}

	/** 设置版本号 */
	public final void setVer(long ver) {
		this.ver = ver;
	}

	/** 设置结果码 */
	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/** 设置联网时长限制策略 */
	public final void setPolicies(List<ServiceLimit> tlps) {
		this.tlps = tlps;
	}

	/** 返回联网时长限制策略 */
	public final List<ServiceLimit> getPolicies() {
		return tlps;
	}

	/** 返回版本号 */
	public final long getVer() {
		return ver;
	}

	@Override
	public final String toString() {
		// Each policy's own toString is wrapped in brackets after "tlps:". A null list prints
		// nothing after that label.
		StringBuffer buffer = new StringBuffer();
		buffer.append(" resultCode:" + resultCode);
		buffer.append(" ver:" + ver);
		buffer.append(" tlps:");
		if (tlps != null) {
			for (ServiceLimit sl : tlps) {
				buffer.append("[" + sl + "]");
			}
		}
		return buffer.toString();
	}
}
