/*
 * Lists SIM states, each tied to a string code; the declaration order differs from the code order.
 */
package com.huawei.cloudwifi.connect.ui;

public enum SimStatus {
	NOT_IN_RANGE("0"),
	NO_SIM("1"),
	UNKNOWN("3"),
	NORMAL("2");

	private String value;

	private SimStatus(String value) {
		this.value=value;
	}
}
