package com.huawei.http.model;

/**
 * HTTP客户端枚举
 *
 */
public enum ClientType
{
    /**
     * 基于HttpClient
     */
    HTTPCLIENT,
    
    /**
     * 基于HttpURLConnection
     */
    HTTPURLCONNECTION,
}
