package com.huawei.net.request.http;

/**
 * Mime types a request body may carry.
 */
public enum MimeType {
    MIMETYPE_TXT("text/plain");

    private final String value;

    MimeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
