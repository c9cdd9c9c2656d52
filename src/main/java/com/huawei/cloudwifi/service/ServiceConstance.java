/*
 * Shared handler message code and broadcast action strings that TService uses to route handler
 * messages and receiver intents.
 */
package com.huawei.cloudwifi.service;

/**
 * ServiceConstance.
 */
public final class ServiceConstance {

    /**Constance Msg*/
    public static final int MSG_SEND_LOCATION = 3;

    /**Braodcast Action*/
    public static final String BROADCAST_CONNECT_TSERICE = "broadcast_connect_tserice";

    /**
     * On receipt, TService leaves the foreground, stops itself and exits if a logout asked for it.
     */
    public static final String BROADCAST_DISCONNECT_TSERICE = "broadcast_disconnect_tserice";

    /**
     * Sent through the application context after the abnormal-disconnect flow has forgotten the
     * network.
     */
    public static final String DISCONNECT_T_OVER = "disconnect_t_over";
}
