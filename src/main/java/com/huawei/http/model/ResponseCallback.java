package com.huawei.http.model;

/**
 * Defines a class to handle response from the <code>Client</code>.
 */
public interface ResponseCallback {

    /**
     * Handles the response coming from the <code>Client</code> after
     * executing a request.
     *
     * @param response which holds response from an executed request
     */
    void onResponse(HttpResponse2 response);

}
