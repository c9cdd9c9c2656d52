package com.huawei.net.request.urlconnection;

import com.huawei.net.http.log.Logger;
import com.huawei.http.model.ErrorCode;
import com.huawei.net.http.request.HttpResponse;
import com.huawei.http.model.Request;
import com.huawei.http.model.ResponseCallback;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * A low level client that handles the execution of HTTP requests. The client
 * handles only the Requests and Responses and has no side effects on the client.
 * Also this code does not create threads of its own and requests are blocking.
 * 
 */
final class UrlConnectionClient {

    /**
     * Returns a new response with the following parameters
     * 
     * @param errorCode to be set
     * @param message to be set
     * @param statusCode to be set
     * @param headers from the actual response
     * @param stream from the actual response for the body
     * @return the new response
     */
    private static HttpResponse buildResponse(ErrorCode errorCode, String message, int statusCode, Map<String, String> headers,
            InputStream stream) {
        HttpResponse response = new HttpResponse();
        response.setErrorCode(errorCode);
        response.setMessage(message);
        response.setStatusCode(statusCode);
        response.setHeaders(headers);
        response.setStream(stream);
        return response;
    }

    /**
     * Gets the stream and headers from the Response and returns them.
     * 
     * @param urlConnection from where the response is to be processed
     * @return a <code>HttpResponse</code> object with stream and headers
     *         filled
     * @throws IOException in case of reading stream an exception if thrown
     */
    private static HttpResponse readResponse(HttpURLConnection urlConnection) throws IOException {
        HttpResponse response = null;
        if (urlConnection != null) {
            InputStream stream = null;
            try {
                int statusCode = urlConnection.getResponseCode();
                stream = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST ? urlConnection.getErrorStream()
                        : urlConnection.getInputStream();
                Map<String, String> headers = null;
                if (urlConnection != null) {
                    Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                    if (headerFields != null) {
                        Set<String> keySet = headerFields.keySet();
                        if (keySet != null) {
                            headers = new HashMap<String, String>();
                            for (String key : keySet) {
                                headers.put(key, urlConnection.getHeaderField(key));
                            }
                        }
                    }
                }
                response = buildResponse(ErrorCode.SUCCESSS, null, statusCode, headers, stream);
            } catch (IOException e) {
                if (stream != null) {
                    stream.close();
                }
                throw e;
            }
        }

        return response;
    }

    /**
     * Handles the Request and Responds after the work is done through a
     * callback.
     * 
     * @param request from callee
     * @param callback from where the work is done on the response
     */
    static void execute(Request request, ResponseCallback callback) {

        HttpURLConnection urlConnection = null;

        try {
            // open the connection directly
            urlConnection = (HttpURLConnection)new URL(request.getUrl()).openConnection();

            // configure ssl only for https request
            if ("https".equals(request.getUrl().trim().substring(0, 5).toLowerCase(Locale.getDefault()))) {

                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection)urlConnection;

                if (request.isVerifySsl()) {
                    try {
                        SSLContext context = SSLContext.getInstance("SSL");
                        context.init(null, null, null);
                        httpsUrlConnection.setSSLSocketFactory(context.getSocketFactory());
                    } catch (NoSuchAlgorithmException e) {
                        e.getMessage();
                        Logger.logError();
                    } catch (KeyManagementException e) {
                        e.getMessage();
                        Logger.logError();
                    }
                } else {

                    // handling the non-verified nodes.
                    UrlSslSocketFactory sslSocketFactory = null;
                    try {
                        sslSocketFactory = new UrlSslSocketFactory();
                    } catch (Exception e) {
                        e.getMessage();
                        Logger.logError();
                    }

                    if (sslSocketFactory != null) {
                        httpsUrlConnection.setSSLSocketFactory(sslSocketFactory);
                    }

                    HostnameVerifier hostnameVerifier = new HostnameAcceptor();
                    httpsUrlConnection.setHostnameVerifier(hostnameVerifier);
                }
            }

            // set the type of method
            if (urlConnection != null && request != null) {
                com.huawei.http.model.HttpMethod method = request.getMethod();
                if (method != null) {
                    if (method.equals(com.huawei.http.model.HttpMethod.POST)) {
                        urlConnection.setDoInput(true);
                        urlConnection.setDoOutput(true);
                    }
                    urlConnection.setRequestMethod(method.getName());
                }

                // connection timeout
                urlConnection.setConnectTimeout(request.getConnectTimeout());

                // read time out
                urlConnection.setReadTimeout(request.getReadTimeout());

                // following redirects
                urlConnection.setInstanceFollowRedirects(request.isFollowRedirects());

            }

            // apply the headers
            applyHeaders(urlConnection, request);

            urlConnection.connect();

            // set the body
            if (request.getBody() != null && request.getMethod() == com.huawei.http.model.HttpMethod.POST) {
                String body = request.getBody();
                if (body != null) {
                    DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                    try {
                        byte[] bodyArray = body.getBytes(request.getCharset());

                        if (bodyArray != null) {
                            outputStream.write(bodyArray);
                            outputStream.flush();
                        }
                    } finally {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.getMessage();
                            Logger.logError();
                        }
                    }
                }
            }

            // read the response
            deliver(callback, readResponse(urlConnection));
        } catch (Exception e) {
            if (callback != null) {
                String message = e.toString();
                deliver(callback, buildResponse(ErrorCode.NETWORKERR_OTHER, message, 0, null, null));
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Delivers a response to the recipient given
     * 
     * @param callback of the applied response
     * @param response to the request
     */
    private static void deliver(ResponseCallback callback, HttpResponse response) {
        if (callback != null && response != null) {
            try {
                callback.onResponse(response);
            } catch (Exception e) {
                e.getMessage();
                Logger.logError();
            } finally {
                InputStream stream = response.getStream();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.getMessage();
                        Logger.logError();
                    }
                }
            }
        }
    }

    /**
     * Sets all the headers once the request is received
     * 
     * @param urlConnection to which the header needs to be applied
     * @param request for which the headers needs to applied
     */
    private static void applyHeaders(HttpURLConnection urlConnection, Request request) {
        urlConnection.setRequestProperty("Accept", "*/*");
        urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
        urlConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        urlConnection.setRequestProperty("Content-Type", request.getContentType());

        Map<String, String> headers = request.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Set<Entry<String, String>> entrySet = headers.entrySet();
            if (entrySet != null) {
                for (Entry<String, String> entry : entrySet) {
                    if (entry != null) {
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }
}
