package com.huawei.http.model;

/**
 * Handles an HTTP request.
 */
public interface RequestHandler {

    /**
     * Sends the given <code>Request</code> to the network and returns the
     * result to the given <code>ResponseCallback</code>.
     *
     * @param request to send
     * @param callback to receive the response
     */
    void send(Request request, ResponseCallback callback);

    /**
     * Cancel any previous request.
     */
    void cancel();

}
