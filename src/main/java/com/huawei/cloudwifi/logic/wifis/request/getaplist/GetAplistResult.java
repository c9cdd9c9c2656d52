/*
 * Holds the hotspot list reply: a result code, the list version, the SSID strings and a sorting
 * flag. resultCode and version start as empty strings, and ssIDList stays null until it is set.
 * Only an isSorted value of exactly 1 counts as sorted.
 */
package com.huawei.cloudwifi.logic.wifis.request.getaplist;

import java.util.List;

public class GetAplistResult {
	private static final int SORTED = 1;

	/**
	 * 000000:成功
	 */
	private String resultCode = "";
	/**
	 * 获取热点列表版本
	 */
	private String version = "";
	private List ssIDList;
	private int isSorted;

	public int getIsSorted() {
		return isSorted;
	}

	public String getResultCode() {
		return resultCode;
	}

	public List getSsIDList() {
		return ssIDList;
	}

	public String getVersion() {
		return version;
	}

	public boolean isSorted() {
		return isSorted == SORTED;
	}

	public void setIsSorted(int isSorted) {
		this.isSorted = isSorted;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setSsIDList(List ssIDList) {
		this.ssIDList = ssIDList;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The list is printed through its own toString and shows "null" when it was never set.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" resultCode:" + resultCode);
		sb.append(" version:" + version);
		sb.append(" ssIDList:" + ssIDList);
		sb.append(" isSorted:" + isSorted);
		return sb.toString();
	}

}
