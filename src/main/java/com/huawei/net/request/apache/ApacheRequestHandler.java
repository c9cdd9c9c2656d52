/*
 * Sends each request through the shared ApacheClient singleton, building a GET or POST request
 * object from the request's method and keeping it so that cancel, or the next send, can abort it.
 */
package com.huawei.net.request.apache;

import com.huawei.http.model.HttpMethod;
import com.huawei.http.model.Request;
import com.huawei.http.model.RequestHandler;
import com.huawei.http.model.ResponseCallback;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Handles an HTTP request using the Apache stack.
 */
public final class ApacheRequestHandler implements RequestHandler {

    /**
     * The request object built by the latest send; cancel aborts it and it is not cleared
     * afterwards.
     */
    private HttpRequestBase currentRequest;

    @Override
    public final void cancel() {
        if (currentRequest != null) {
            currentRequest.abort();
        }
    }

    @Override
    public final void send(Request request, ResponseCallback callback) {
        // send a new request, so cancel the current request.
        cancel();

        HttpMethod method = request.getMethod();

        switch (method) {
            case GET:
                HttpGet get = new HttpGet(request.getUrl());
                currentRequest = get;
                ApacheClient.getInstance().get(get, request, callback);
                break;

            // Every method other than GET is sent as a POST.
            default:
                HttpPost post = new HttpPost(request.getUrl());
                currentRequest = post;
                ApacheClient.getInstance().post(post, request, callback);
                break;
        }
    }
}
