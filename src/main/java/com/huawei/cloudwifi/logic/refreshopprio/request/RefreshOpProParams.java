/*
 * Request body for the operator priority refresh: the shared Base parameters plus type, queryType,
 * version and a condition list. RefreshOpProParser wraps it in a GafRequest and sends it only when
 * paramsIsOk reports that Base has every required field.
 */
package com.huawei.cloudwifi.logic.refreshopprio.request;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

import java.util.List;

/**
 * 更新运营商优先级请求参数
 *
 */
public class RefreshOpProParams implements INonObfuscateable {
	private Base base = new Base();// 基本请求参数
	private int type;
	private int queryType;
	private long ver;// 版本号
	private List<Integer> condition;

	public int getQueryType() {
		return queryType;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public Base getBase() {
		return base;
	}

	public void setBase(Base base) {
		this.base = base;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getVer() {
		return ver;
	}

	public void setVer(long ver) {
		this.ver = ver;
	}

	public List<Integer> getCondition() {
		return condition;
	}

	public void setCondition(List<Integer> condition) {
		this.condition = condition;
	}

	/**
	 * Only Base is checked here; type, queryType, ver and condition are sent whatever their
	 * values.
	 */
	public boolean paramsIsOk() {
		return base.allMustFieldIsOK();
	}

	/**
	 * to String
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" type:" + type);
		sb.append(" queryType:" + queryType);
		sb.append(" ver:" + ver);
		sb.append(" codition:");
		// A null condition prints just the label, so logging never throws on it.
		if (condition != null) {
			for (Integer temp : condition) {
				sb.append("[" + temp + "]");
			}
		}
		return sb.toString();
	}
}
