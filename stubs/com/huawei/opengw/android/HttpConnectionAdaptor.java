// Stand-in for the OpenGW gateway client's HttpConnectionAdaptor (com.huawei.opengw.android; the SDK is not in the tree).
package com.huawei.opengw.android;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionAdaptor {
    /**
     * Opens an HTTP(S) connection to url with the given connect and read timeouts (ms). Null when
     * the URL is not http or https.
     */
    public static HttpURLConnection getHttpconnection(String url, int connectTimeout, int readTimeout)
            throws IOException {
        java.net.URLConnection conn = new URL(url).openConnection();
        if (!(conn instanceof HttpURLConnection)) {
            return null;
        }
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        return (HttpURLConnection) conn;
    }
}
