/*
 * Holds the request body for a policy refresh: a Base block, the requested version and the account
 * id.
 */
package com.huawei.cloudwifi.logic.refreshtimelimit.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

/** 发送联网时长限制策略更新请求参数 */
public class RefreshTimeLimitParams implements INonObfuscateable {

	/** 基本信息 */
	private Base base = new Base();

	/** 版本号 */
	private long ver;

	/** AID */
	private String aID;

	/** 判断请求参数是否有效 */
	public boolean paramsIsOk() {
		// The parameters are valid only when every mandatory Base field is set and aID is
		// non-empty; ver is not checked, so 0 passes.
		if (base.allMustFieldIsOK()
				&& !TextUtils.isEmpty(aID)) {
			return true;
		} else {
			return false;
		}
	}

	/** 返回基本信息 */
	public Base getBase() {
		return base;
	}

	/** 设置基本信息 */
	public void setBase(Base base) {
		this.base = base;
	}

	/** 返回版本号 */
	public long getVer() {
		return ver;
	}

	/** 设置版本号 */
	public void setVer(long ver) {
		this.ver = ver;
	}

	/** 返回AID */
	public String getAID() {
		return aID;
	}

	/** 设置AID */
	public void setAID(String aID) {
		this.aID = aID;
	}

	@Override
	public String toString() {
		// Base is left out of this text.
		StringBuffer buffer = new StringBuffer();
		buffer.append(" ver:" + ver);
		buffer.append(" aID:" + aID);
		return buffer.toString();
	}
}
