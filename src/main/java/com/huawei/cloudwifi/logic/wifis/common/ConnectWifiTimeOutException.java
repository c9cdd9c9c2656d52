/*
 * Checked exception signalling that connecting to a Wi-Fi network timed out.
 */
package com.huawei.cloudwifi.logic.wifis.common;

/**
 * 连wifi超时异常
 *
 */
public class ConnectWifiTimeOutException extends Exception {


    private static final long serialVersionUID = -4048815794563035511L;
}
