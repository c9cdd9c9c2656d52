/*
 * Carries the fields of the operator refresh request: a Base created by the constructor, the
 * version to query from, the login channel as type, the protocol version as query type, and the
 * login channels as conditions. RefreshOpTask fills it, and RefreshOpRequest passes it whole to
 * GafRequest.
 */
package com.huawei.cloudwifi.logic.refreshop.request;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

import java.util.Iterator;
import java.util.List;

public class RefreshOpParams
	implements INonObfuscateable {

	private Base base;
	private Integer type;
	private Integer queryType;
	private Long ver;
	private List<Integer> condition;

	public RefreshOpParams() {
		this.base = new Base();
	}

	public Base getBase() {
		return this.base;
	}

	public List<Integer> getCondition() {
		return this.condition;
	}

	public Integer getQueryType() {
		return this.queryType;
	}

	public Integer getType() {
		return this.type;
	}

	public Long getVer() {
		return this.ver;
	}

	/**
	 * Only the Base is checked here; type, queryType, ver and condition are not validated and may
	 * be null.
	 */
	public boolean paramsIsOk() {
		return this.base.allMustFieldIsOK();
	}

	public void setBase(Base base) {
		this.base = base;
	}

	public void setCondition(List<Integer> condition) {
		this.condition = condition;
	}

	public void setQueryType(Integer queryType) {
		this.queryType = queryType;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setVer(Long ver) {
		this.ver = ver;
	}

	/**
	 * Lists each condition value as its own entry; a null condition list adds nothing.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" base:" + this.base);
		sb.append(" type:" + this.type);
		sb.append(" queryType:" + this.queryType);
		sb.append(" ver:" + this.ver);
		if (this.condition != null) {
			Iterator iterator = this.condition.iterator();
			while (iterator.hasNext()) {
				Integer i = (Integer) iterator.next();
				sb.append(" codition:" + i);
			}
		}
		return sb.toString();
	}
}
