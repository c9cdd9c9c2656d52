package com.huawei.cloudwifi.logic.wifis.common;

/**
 * WiFi禁用异常.
 */
public class WifiDisableException extends Exception {

    /**
     * 常数serialVersionUID.
     */
    private static final long serialVersionUID = -4048815794563035511L;
}
