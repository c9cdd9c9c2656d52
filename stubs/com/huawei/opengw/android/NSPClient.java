// Stand-in for the OpenGW gateway client's NSPClient (com.huawei.opengw.android; the SDK is not in the tree).
package com.huawei.opengw.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Calls a gateway service: POST to the API URL (e.g. https://host/rest.php), form-encoded
 * nsp_svc=&lt;service&gt;, nsp_ts=&lt;seconds&gt;, nsp_fmt=JSON, access_token=&lt;token&gt; and each
 * parameter as name=&lt;JSON of the value&gt; (ObjectToJson; null values are left out). The reply
 * body is returned. A reply header NSP_STATUS other than 0 is the gateway's error code, thrown as
 * NSPException with that code (2 service unavailable, 6 token expired, 102 token malformed).
 */
public class NSPClient {
    /** Host header sent with every call when set; shared by all clients. */
    protected static String HOST_API = null;

    private final String accessToken;
    private String apiUrl;

    public NSPClient(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setAPIHOST(String host) {
        HOST_API = host;
    }

    public String call(String service, Map params, int connectTimeout, int readTimeout) throws NSPException {
        StringBuilder body = new StringBuilder();
        append(body, "nsp_svc", service);
        append(body, "nsp_ts", String.valueOf(System.currentTimeMillis() / 1000));
        append(body, "nsp_fmt", "JSON");
        append(body, "access_token", accessToken);
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (e.getValue() != null) {
                    append(body, String.valueOf(e.getKey()), ObjectToJson.pojo2Json(e.getValue()));
                }
            }
        }
        HttpURLConnection conn = null;
        try {
            conn = HttpConnectionAdaptor.getHttpconnection(apiUrl, connectTimeout, readTimeout);
            if (conn == null) {
                throw new NSPException(1, "not an http url: " + apiUrl);
            }
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (HOST_API != null) {
                conn.setRequestProperty("Host", HOST_API);
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int httpCode = conn.getResponseCode();
            String status = conn.getHeaderField("NSP_STATUS");
            String reply = read(httpCode < 400 ? conn.getInputStream() : conn.getErrorStream());
            if (status != null && !"0".equals(status.trim())) {
                int code;
                try {
                    code = Integer.parseInt(status.trim());
                } catch (NumberFormatException ex) {
                    code = 2;
                }
                throw new NSPException(code, reply);
            }
            if (httpCode != HttpURLConnection.HTTP_OK) {
                throw new NSPException(2, "HTTP " + httpCode + " " + reply);
            }
            return reply;
        } catch (IOException ex) {
            throw new NSPException(1, ex.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void append(StringBuilder sb, String name, String value) throws NSPException {
        try {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (IOException ex) {
            throw new NSPException(1, ex.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
