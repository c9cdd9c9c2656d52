package com.huawei.net.request.urlconnection;

import com.huawei.http.model.Request;
import com.huawei.http.model.RequestHandler;
import com.huawei.http.model.ResponseCallback;

/**
 * Handles an HTTP request using the URLConnection stack.
 */
public final class UrlConnectionRequestHandler implements RequestHandler {

    private UrlConnectionClient client;

    @Override
    public final void cancel() {
        if (client != null) {
            UrlConnectionClient tempClient = client;
            client = null;
        }
    }

    @Override
    public final void send(Request request, ResponseCallback callback) {
        // send a new request, so cancel the current request.
        cancel();

        client = new UrlConnectionClient();
        client.execute(request, callback);

    }
}
