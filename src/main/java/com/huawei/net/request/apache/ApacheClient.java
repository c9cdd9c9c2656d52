package com.huawei.net.request.apache;

import com.huawei.net.http.log.Logger;
import com.huawei.http.model.ErrorCode;
import com.huawei.net.http.request.HttpResponse;
import com.huawei.http.model.Request;
import com.huawei.http.model.ResponseCallback;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Handles the execution of HTTP requests. The client wraps apache http, but
 * encapsulates all the apache related code outside of it hiding the apache
 * classes. The client is also responsible for managing the http connections
 */
public final class ApacheClient {

    private static final ApacheClient INSTANCE = new ApacheClient();

    private Map<Boolean, HttpClient> clients = new HashMap<Boolean, HttpClient>();

    /**
     * Constructs a new http client
     */
    private ApacheClient() {
    }

    /**
     * Returns the instance of the client
     *
     * @return the client
     */
    public static ApacheClient getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new response from the parameters
     *
     * @param errorCode of the response
     * @param message of the response
     * @param httpResponse the apache response
     * @return <code>HttpResponse</code> the built response
     */
    private static HttpResponse buildResponse(ErrorCode errorCode, String message, org.apache.http.HttpResponse httpResponse) {
        HttpResponse response = new HttpResponse();

        response.setErrorCode(errorCode);
        response.setMessage(message);

        if (httpResponse != null) {
            if (httpResponse.getStatusLine() != null) {
                response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
                Map<String, String> headers = new HashMap<String, String>();
                Header[] allHeaders = httpResponse.getAllHeaders();
                if (allHeaders != null) {
                    for (Header header : allHeaders) {
                        if (header != null) {
                            headers.put(header.getName(), header.getValue());
                        }
                    }
                }
                response.setHeaders(headers);

                HttpEntity responseEntity = httpResponse.getEntity();
                InputStream inputStream = null;

                try {
                    if (responseEntity != null) {
                        inputStream = responseEntity.getContent();
                    }

                    response.setStream(inputStream);
                } catch (IllegalStateException e) {
                    response.setErrorCode(ErrorCode.RESPONESE_GETSTREAM_ERROR);
                    response.setMessage("IllegalStateException" + e.getMessage());
                } catch (IOException e) {
                    response.setErrorCode(ErrorCode.RESPONESE_GETSTREAM_ERROR);
                    response.setMessage("IOException" + e.getMessage());
                }
            }
        }

        return response;
    }

    /**
     * Returns the client to be used by the execute call
     *
     * @param  verifySsl whether to verify SSL certificates on this connection
     * @return <code>DefaultHttpClient</code> the client
     */
    @SuppressWarnings("deprecation")
    private HttpClient getClient(boolean verifySsl) {

        HttpClient httpClient = clients.get(verifySsl);

        if (httpClient == null) {

            // param holds all the connection configs
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(httpParams, true);

            ConnManagerParams.setTimeout(httpParams, 10000L);
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            SSLSocketFactory sslSocketFactory = null;
            if (verifySsl) {
                sslSocketFactory = SSLSocketFactory.getSocketFactory();
            } else {
                try {
                    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    trustStore.load(null, null);
                    sslSocketFactory = new ApacheSslSocketFactory(trustStore);
                    sslSocketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                } catch (Exception e) {
                    Logger.logError();
                }
            }

            if (sslSocketFactory != null) {
                schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
            }

            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            httpClient = new DefaultHttpClient(cm, httpParams);
            clients.put(verifySsl, httpClient);
        }

        return httpClient;
    }

    /**
     * Delivers a response to the recipient given
     *
     * @param callback of the applied response
     * @param response to the request
     */
    private static void deliver(ResponseCallback callback, HttpResponse response) {
        if (response != null) {

            try {
                if (callback != null) {
                    callback.onResponse(response);
                }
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
     * Executes an http request
     *
     * @param request to handle
     * @param callback to receive the response when the work request is done
     */
    private void execute(HttpRequestBase httpRequest, Request request, ResponseCallback callback) {
        try {
            HttpParams params = httpRequest.getParams();

            // handle connect and read timeouts
            params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, request.getConnectTimeout());
            params.setParameter(CoreConnectionPNames.SO_TIMEOUT, request.getReadTimeout());

            // handle redirections
            params.setParameter(ClientPNames.HANDLE_REDIRECTS, request.isFollowRedirects());

            // headers
            httpRequest.setHeader("Accept", "*/*");
            httpRequest.setHeader("Accept-Charset", "UTF-8");
            httpRequest.setHeader("Accept-Encoding", "gzip,deflate");
            httpRequest.setHeader("Content-Type", request.getContentType());

            Map<String, String> headers = request.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                Set<Entry<String, String>> entrySet = headers.entrySet();
                if (entrySet != null) {
                    for (Entry<String, String> entry : entrySet) {
                        if (entry != null) {
                            httpRequest.setHeader(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }

            HttpClient client = getClient(request.isVerifySsl());

            org.apache.http.HttpResponse response = client.execute(httpRequest);

            deliver(callback, buildResponse(ErrorCode.SUCCESSS, null, response));
        } catch (Exception e) {
            clients.put(request.isVerifySsl(), null);
            if (callback != null) {
                String message = e.toString();
                deliver(callback, buildResponse(ErrorCode.NETWORKERR_OTHER, message, null));
            }
        }
    }

    /**
     * Executes an http get request
     *
     * @param request to handle
     * @param callback to receive the response when the work request is done
     */
    public final void get(HttpGet httpRequest, Request request, ResponseCallback callback) {
        execute(httpRequest, request, callback);
    }

    /**
     * Executes an http post request
     *
     * @param request to handle
     * @param callback to receive the response when the work request is done
     */
    public final void post(HttpPost httpRequest, Request request, ResponseCallback callback) {
        if (request.getBody() != null) {
            try {
                StringEntity entity = new StringEntity(request.getBody(), request.getCharset());
                httpRequest.setEntity(entity);
            } catch (Exception e) {
                HttpResponse response = new HttpResponse();
                response.setErrorCode(ErrorCode.UNSUPPORTED_ENCODING);
                response.setMessage(e.toString());
                response.setHeaders(null);
                response.setStatusCode(0);
                response.setStream(null);
                if (callback != null) {
                    callback.onResponse(response);
                }
                return;
            }
        }

        execute(httpRequest, request, callback);
    }
}
