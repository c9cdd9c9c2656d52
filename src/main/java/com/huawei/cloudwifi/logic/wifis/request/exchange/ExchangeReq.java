/*
 * Request body for a service-time exchange, holding a sequence number, an exchange type, an
 * amount, an aID and the Base block. ExchangeManager fills it in before placing it under
 * "presentByTypeReq". The fields are plain, with accessors and no validation.
 */
package com.huawei.cloudwifi.logic.wifis.request.exchange;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

public class ExchangeReq {
	// 发包序列号
	private String seqNumber;
	// 兑换类型
	private String type;
	// 兑换数量
	private int exchange;

	private String aID;
	private Base base;

	public Base getBase() {
		return base;
	}

	public int getExchange() {
		return exchange;
	}

	public String getSeqNumber() {
		return seqNumber;
	}

	public String getType() {
		return type;
	}

	public String getaID() {
		return aID;
	}

	public void setBase(Base base) {
		this.base = base;
	}

	public void setExchange(int exchange) {
		this.exchange = exchange;
	}

	public void setSeqNumber(String seqNumber) {
		this.seqNumber = seqNumber;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setaID(String aID) {
		this.aID = aID;
	}

}
