package com.huawei.http.model;

/**
 * HTTP method of a <code>Request</code>.
 */
public enum HttpMethod {
    GET, POST;

    /** The method name as sent on the request line. */
    public String getName() {
        return name();
    }
}
