/*
 * Mutable description of one request, read by the handler. Charset starts as utf-8 and caching as
 * on; method and content type start null, both timeouts at 0 and keepAlive off. cacheEnabled and
 * keepAlive can be set but have no getters, so only toString shows them.
 */
package com.huawei.http.model;

import java.util.Map;

/**
 * One HTTP request as handed to a <code>RequestHandler</code>. Redirects are not followed and
 * TLS is verified.
 */
public final class Request {
    private String url;
    private Map<String, String> headers;
    private String body;
    /**
     * Stays utf-8 unless setCharset replaces it; a null passed there is stored as is.
     */
    private String charset = "utf-8";
    private HttpMethod method;
    /**
     * Both timeouts start at 0 and stay so unless set; what 0 means is left to the handler that
     * reads them.
     */
    private int connectTimeout;
    private int readTimeout;
    private String contentType;
    private boolean cacheEnabled = true;
    private boolean keepAlive;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * Not backed by a field: no setter can change it, and isVerifySsl below is likewise fixed at
     * true.
     */
    public boolean isFollowRedirects() {
        return false;
    }

    public boolean isVerifySsl() {
        return true;
    }

    @Override
    public String toString() {
        // Headers and the whole body are printed, so the string grows with a large body.
        return method + " " + url + " headers:" + headers + " body:" + body + " cache:" + cacheEnabled + " keepAlive:" + keepAlive;
    }
}
