/*
 * Mutable result of a request, carrying an error code and description, a status code, a header map
 * and a body stream. Each alias reads or writes the same field as its pair, so a value set under
 * one name is seen under the other.
 */
package com.huawei.http.model;

import java.io.InputStream;
import java.util.Map;

/**
 * Outcome of one HTTP request. The error description is also called the message and the body
 * stream the stream, as the two clients name them.
 */
public class HttpResponse2 {
    private ErrorCode errorCode;
    private String errorDesc;
    private int statusCode;
    private Map<String, String> headers;
    private InputStream inputStream;

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Writes errorDesc; there is no getMessage, so it is read back with getErrorDesc.
     */
    public void setMessage(String message) {
        setErrorDesc(message);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Returns the very stream that was set, so reading it through either getter consumes the same
     * bytes, and nothing here closes it.
     */
    public InputStream getStream() {
        return getInputStream();
    }

    public void setStream(InputStream stream) {
        setInputStream(stream);
    }

    @Override
    public String toString() {
        // The body stream is left out, so logging the response neither reads nor consumes it.
        return "errorCode:" + errorCode + " errorDesc:" + errorDesc + " status:" + statusCode + " headers:" + headers;
    }
}
