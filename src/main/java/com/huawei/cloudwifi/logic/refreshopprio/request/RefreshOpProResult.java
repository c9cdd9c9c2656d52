/*
 * Carries one parsed operator priority reply, filled by RefreshOpProParser.parseResponse: the
 * server resultCode, the OperationInfo list and the priority version. opPrs is null when the reply
 * had no opPrs key, and toString handles that case.
 */
package com.huawei.cloudwifi.logic.refreshopprio.request;

import com.huawei.cloudwifi.been.OperationInfo;

import java.util.List;

/**
 * 更新运营商优先级返回结果
 *
 */
public final class RefreshOpProResult {
	/** 服务端返回状态 */
	private String resultCode;
	/** 运营商优先级信息列表 */
	private List<OperationInfo> opPrs;
	/** 优先级版本 **/
	private long ver;

	public final String getResultCode() {
		return resultCode;
	}

	public final void setVer(long ver) {
		this.ver = ver;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final void setOpPrs(List<OperationInfo> opPrs) {
		this.opPrs = opPrs;
	}

	public final List<OperationInfo> getOpPrs() {
		return opPrs;
	}

	public final long getVer() {
		return ver;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" resultCode:" + resultCode);
		sb.append(" ver:" + ver);
		sb.append(" opPrs:");
		if (opPrs != null) {
			for (OperationInfo opPr : opPrs) {
				sb.append("[" + opPr + "]");
			}
		}
		return sb.toString();
	}
}
