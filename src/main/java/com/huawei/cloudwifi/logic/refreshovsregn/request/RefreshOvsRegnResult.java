/*
 * Holds one parsed overseas region reply: the server resultCode, the RegionInfo list and the
 * library version. RefreshOvsRegnTask accepts it only when resultCode is "000000", then saves the
 * list and stores ver. ovsRegns is null when the reply lacked that key, and both toString and the
 * task handle that case.
 */
package com.huawei.cloudwifi.logic.refreshovsregn.request;

import com.huawei.cloudwifi.been.RegionInfo;

import java.util.List;

/**
 * 更新海外地区返回结果
 *
 */
public final class RefreshOvsRegnResult {
	/** 服务端返回状态 */
	private String resultCode;
	/** 海外地区信息列表 */
	private List<RegionInfo> ovsRegns;
	/** 海外地区库版本 **/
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

	public final void setOvsRegns(List<RegionInfo> ovsRegns) {
		this.ovsRegns = ovsRegns;
	}

	public final List<RegionInfo> getOvsRegns() {
		return ovsRegns;
	}

	public final long getVer() {
		return ver;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" resultCode:" + resultCode);
		sb.append(" ver:" + ver);
		sb.append(" ovsRegns:");
		if (ovsRegns != null) {
			for (RegionInfo ovsRegn : ovsRegns) {
				sb.append("[" + ovsRegn + "]");
			}
		}
		return sb.toString();
	}
}
