package com.huawei.net.http.request;

import com.huawei.http.model.HttpResponse2;

/**
 * The response type the Apache and URLConnection clients build.
 */
public class HttpResponse extends HttpResponse2 {
}
