/*
 * Checked exception signalling that a Wi-Fi connection attempt was abandoned.
 */
package com.huawei.cloudwifi.logic.wifis.common;

/**
 * 放弃连接wifi
 * 
 * 
 */
public class AbortException extends Exception {

	private static final long serialVersionUID = -4048815794563035511L;

}
