/*
 * Request body for the overseas region refresh: the shared Base parameters plus the local library
 * version. RefreshOvsRegnTask sets the version, and RefreshOvsRegnParser sends the request only
 * when paramsIsOk confirms Base's required fields.
 */
package com.huawei.cloudwifi.logic.refreshovsregn.request;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

/**
 * 更新海外地区参数设置
 * 
 *
 */
public class RefreshOvsRegnParams implements INonObfuscateable {

	private Base base = new Base();// 基本请求参数
	private long ver;// 海外地区库版本号

	public Base getBase() {
		return base;
	}

	public void setBase(Base base) {
		this.base = base;
	}

	public long getVer() {
		return ver;
	}

	public void setVer(long ver) {
		this.ver = ver;
	}

	/**
	 * 判断参数是否正确
	 * 
	 * @return
	 */
	public boolean paramsIsOk() {
		// Only Base is validated; a ver of 0, as on the first run, is accepted.
		return base.allMustFieldIsOK();
	}

	/**
	 * to String
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" ver:" + ver);
		return sb.toString();

	}
}
