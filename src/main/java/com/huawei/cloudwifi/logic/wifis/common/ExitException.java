/*
 * Checked exception for leaving the Wi-Fi flow; it carries an int toast id set by the constructor
 * that can be changed later.
 */
package com.huawei.cloudwifi.logic.wifis.common;

/**
 * 
 * 退出异常
 * 包含弹出土司的类型
 * 
 */
public class ExitException extends Exception {
	

	private static final long serialVersionUID = -4048815794563035511L;
	private int toastId = -1;

	public ExitException(int message) {
		super();
		this.toastId = message;
	}

	public int getToastId() {
		return toastId;
	}

	public void setToastId(int toastId) {
		this.toastId = toastId;
	}

}
