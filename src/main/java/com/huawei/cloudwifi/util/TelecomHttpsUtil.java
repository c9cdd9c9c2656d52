/*
 * Sends requests to a Wi-Fi access portal over HTTP or HTTPS to log in, submit credentials, log
 * out and report a session. Each public method uses the address it is given, or ACCESSURL when
 * that string is empty. It builds a new client through getHttpClient, sends one request and reads
 * the whole response body only to log it. It returns true once any response arrives and false when
 * one of the caught I/O exceptions occurs. The methods share only constants, so the shown code
 * needs no particular call order.
 */
package com.huawei.cloudwifi.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.huawei.cloudwifi.logic.wifis.authorImp.cmcc.SSLSocketFactoryEx;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class TelecomHttpsUtil {

    /**
     * Starting capacity in bytes for the buffer that collects a response body. ByteArrayBuffer
     * grows past it, so longer bodies are still read whole.
     */
    private static final int BUFFER_LENGTH = 500;

    /**
     * Fallback endpoint used by every public method when the caller passes an empty address
     * string.
     */
    private static final String ACCESSURL = "https://203.0.113.1:8090/wlan/eclient.do";

    private static final String TAG = "HttpsUtil";

    /**
     * Default ports registered for the plain and TLS schemes in getHttpClient.
     */
    private static final int CONST_80 = 80;

    private static final int CONST_443 = 443;

    /**
     * Sends a GET and returns true whatever the status code is. It returns false only on the
     * caught encoding, protocol or I/O exceptions. A null argument throws NullPointerException at
     * the length check, which sits outside the try.
     */
    public static boolean doLogin(String wlanacip) {
        BufferedInputStream bufferInStream = null;
        HttpEntity entity = null;
        String url = wlanacip.length() == 0 ? ACCESSURL
                : wlanacip;
        try {
            HttpGet getMethod = new HttpGet(url);
            HttpClient client = getHttpClient("CDMA+WLAN");
            // The status code is only logged, so a 4xx or 5xx reply still leads to true.
            HttpResponse response = client.execute(getMethod);
            LogUtil.printInfoLog(TAG, "responseCode: "
                    + response.getStatusLine().getStatusCode());
            entity = response.getEntity();
            // A response without a body counts as success. No stream has been opened yet, so the
            // finally block has nothing to close.
            if (entity == null) {
                return true;
            }
            InputStream inputStream = entity.getContent();  
            bufferInStream = new BufferedInputStream(inputStream);

            int ch;
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(BUFFER_LENGTH);
            // Reads one byte at a time until read returns -1 at end of stream. The
            // BufferedInputStream keeps each single-byte read from going to the socket.
            while ((ch = bufferInStream.read()) != -1) {
                byteArrayBuffer.append((byte) ch);
            }
            byte[] bytes = byteArrayBuffer.toByteArray();
            // Decodes the whole body as UTF-8 only for logging. The text is neither parsed nor
            // returned.
            String result = EncodingUtils.getString(bytes, "utf-8");
            LogUtil.printInfoLog(TAG, result);
            WifiUtils.printWifiLog(TAG, "dologin : " + result);
            return true;
        } catch (UnsupportedEncodingException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } catch (ClientProtocolException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } catch (IOException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } finally {
            if (bufferInStream != null) {
                try {
                    bufferInStream.close();
                } catch (IOException e) {
                    LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
                }
            }
        }
        return false;
    }

    
    public static boolean doAuth(String wlanacip, String username, String password) {
        LogUtil.printInfoLog("dev", "telecom userName : " + username);
        WifiUtils.printWifiLog(TAG, "telecom userName : " + username);
        BufferedInputStream bufferInStream = null;
        HttpEntity entity = null;
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("button", "Login"));
        nameValuePairs.add(new BasicNameValuePair("UserName", username
                + "@wlan.carrier.example"));
        nameValuePairs.add(new BasicNameValuePair("Password", password));
        nameValuePairs.add(new BasicNameValuePair("FNAME", "0"));
        nameValuePairs.add(new BasicNameValuePair("OriginatingServer",
                "http://www.portal.example"));
        // The fallback is checked before the try, so a null address throws instead of returning
        // false.
        String url = wlanacip.length() == 0 ? ACCESSURL
                : wlanacip;
        try {
            LogUtil.printInfoLog(TAG, url);
            HttpPost postMethod = new HttpPost(url);
            // The UrlEncodedFormEntity constructor declares UnsupportedEncodingException, which is
            // why that exception is caught below.
            postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpClient client = getHttpClient("CDMA+WLAN");
            HttpResponse response = client.execute(postMethod);
            WifiUtils.printWifiLog(TAG, "telecom resultCd : "
                    + response.getStatusLine().getStatusCode());
            entity = response.getEntity();
            if (entity == null) {
                return true;
            }
            InputStream inputStream = entity.getContent();  
            bufferInStream = new BufferedInputStream(inputStream);

            int ch;
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(BUFFER_LENGTH);
            while ((ch = bufferInStream.read()) != -1) {
                byteArrayBuffer.append((byte) ch);
            }
            byte[] bytes = byteArrayBuffer.toByteArray();
            String result = EncodingUtils.getString(bytes, "utf-8");
            LogUtil.printInfoLog(TAG, result);
            WifiUtils.printWifiLog(TAG, "doAuth : " + result);
            return true;
        } catch (UnsupportedEncodingException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } catch (ClientProtocolException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } catch (IOException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } finally {
            if (bufferInStream != null) {
                try {
                    bufferInStream.close();
                } catch (IOException e) {
                    LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Builds a new client for each call, using the given User-Agent, HTTP/1.0, redirect following
     * and fixed timeouts. If any exception is thrown while the key store, TLS factory or
     * connection manager is being set up, it falls back to a plain DefaultHttpClient. None of the
     * settings below apply to that fallback.
     */
    private static HttpClient getHttpClient(String userAgent) {
        HttpClient customerHttpClient;
        try {
            KeyStore trustedKeyStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // Loading with a null stream and a null password creates an empty key store instead of
            // reading one.
            trustedKeyStore.load(null, null);
            SSLSocketFactory sslFactory = new SSLSocketFactoryEx(trustedKeyStore);
            sslFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
            HttpProtocolParams.setUserAgent(params, userAgent);
            // Redirects are followed automatically, so callers see the response at the end of the
            // redirect chain.
            HttpClientParams.setRedirecting(params, true);
            
            // Connection attempts give up after 10 s and reads after 60 s without data. A timeout
            // surfaces as an IOException, which the callers turn into false.
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),CONST_80));
            schemeRegistry.register(new Scheme("https", sslFactory, CONST_443));
            // The thread-safe manager allows shared use across threads. Even so, each public
            // method creates its own client.
            ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(params,schemeRegistry);

            customerHttpClient = new DefaultHttpClient(threadSafeClientConnManager,params);
        } catch (Exception e) {
            customerHttpClient = new DefaultHttpClient();
        }
        return customerHttpClient;
    } 

    // Extracts the logonsessid value from the portal page.
    private static String getSid(String result) {
        int index = result.indexOf("name=\"logonsessid");
        int sPos = result.indexOf("value=\"", index);
        int ePos = result.indexOf("\">", sPos);
        String subStr = result.substring(sPos, ePos);

        return subStr.replaceAll("value=\"", "");
    }

    /**
     * Sends the same GET as doLogin, with the same User-Agent, fallback address and success rule.
     * For a given address the request is identical to doLogin's, and only the logging differs.
     */
    public static boolean doLogout(String wlanacip) {
        BufferedInputStream bufferInStream = null;
        HttpEntity entity = null;
        String url = wlanacip.length() == 0 ? ACCESSURL
                : wlanacip;
        try {
            HttpGet getMethod = new HttpGet(url);
            HttpClient client = getHttpClient("CDMA+WLAN");
            HttpResponse response = client.execute(getMethod);
            LogUtil.printInfoLog(TAG, "doLogout responseCode:"
                    + response.getStatusLine().getStatusCode());
            // As in doLogin, a missing body returns true before any stream is opened.
            entity = response.getEntity();
            if (entity == null) {
                return true;
            }
            InputStream inputStream = entity.getContent();
            bufferInStream = new BufferedInputStream(inputStream);

            int ch;
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(BUFFER_LENGTH);
            while ((ch = bufferInStream.read()) != -1) {
                byteArrayBuffer.append((byte) ch);
            }
            byte[] bytes = byteArrayBuffer.toByteArray();
            String result = EncodingUtils.getString(bytes, "utf-8");
            LogUtil.printInfoLog(TAG, result);
            return true;
        } catch (UnsupportedEncodingException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } catch (ClientProtocolException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } catch (IOException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } finally {
            if (bufferInStream != null) {
                try {
                    bufferInStream.close();
                } catch (IOException e) {
                    LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
                }
            }
        }
        return false;
    }
    /**
     * Fixed form values for uploadBehavior. ACCOUNT is sent exactly as written.
     */
    private static final String ACCOUNT = "YOUR_ACCOUNT_ID";
    private static final String OP = "logout";
    /**
     * Values for the custom APID, VERSION and PACKAGEVER request headers added in uploadBehavior.
     */
    private static final String HEADER_APID = "WLANDIALER.API_AD";
    private static final String HEADER_VERSION = "1.0.0";
    private static final String HEADER_PACKAGE_VERSION = "1.0.1";

    
    /**
     * Posts a session record to u, or to ACCESSURL when u is empty. The record carries
     * device-identifying headers and the session's duration and start in seconds. It applies the
     * same success rule as the other methods. Exceptions other than the caught I/O types, such as
     * those thrown by the system service calls, propagate to the caller.
     */
    public static boolean uploadBehavior(Context context, String u, long start, long end) {
        BufferedInputStream bufferInStream = null;
        HttpEntity entity = null;
        String url = u.length() == 0 ? ACCESSURL
                : u;
        try {
            HttpPost postMethod = new HttpPost(url);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // CLIENTID joins the subscriber ID, an "@" and the device ID. If the subscriber ID is
            // null, String.valueOf turns it into the text "null".
            String clientid = new StringBuilder(String.valueOf(tm.getSubscriberId())).append("@").append(tm.getDeviceId()).toString();
            String packageName = context.getPackageName();
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            postMethod.addHeader(new BasicHeader("APID", HEADER_APID));
            postMethod.addHeader(new BasicHeader("VERSION", HEADER_VERSION));
            postMethod.addHeader(new BasicHeader("CLIENTID", clientid));
            // Build.VERSION.SDK holds the platform API level as a string.
            postMethod.addHeader(new BasicHeader("OSVERSION", android.os.Build.VERSION.SDK));
            postMethod.addHeader(new BasicHeader("MANUFACTURER", android.os.Build.MANUFACTURER));
            postMethod.addHeader(new BasicHeader("MODEL", android.os.Build.MODEL));
            postMethod.addHeader(new BasicHeader("PACKAGE", packageName));
            postMethod.addHeader(new BasicHeader("PACKAGEVER", HEADER_PACKAGE_VERSION));
            
            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("op", OP));
            nameValuePairs.add(new BasicNameValuePair("account", ACCOUNT));
            // Start and end are in milliseconds, and integer division by 1000 truncates to whole
            // seconds. For example, start 1,000,000 and end 1,090,500 give duration 90 and id
            // 1000. An end earlier than start yields a negative duration.
            nameValuePairs.add(new BasicNameValuePair("duration", String.valueOf((end-start)/1000)));
            nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(start/1000)));
            WifiInfo info = wm.getConnectionInfo();
            // BSSID and SSID are added only when the connection info and each value are non-null.
            // The form therefore carries four, five or six fields.
            if (info != null) {
                String bssid = info.getBSSID();
                if (bssid != null) {
                    nameValuePairs.add(new BasicNameValuePair("bssid", bssid));
                }
                String ssid = info.getSSID();
                if (ssid != null) {
                    nameValuePairs.add(new BasicNameValuePair("ssid", ssid));
                }
            }
            
            postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Uses a different User-Agent from the login, auth and logout calls. The rest of the
            // client setup is the same.
            HttpClient client = getHttpClient("PORTAL_UUB");
            HttpResponse response = client.execute(postMethod);
            LogUtil.printInfoLog(TAG, "uploadBehavior responseCode:"
                    + response.getStatusLine().getStatusCode());
            // Response handling matches the other methods: a missing body returns true, and any
            // body is read fully and only logged.
            entity = response.getEntity();
            if (entity == null) {
                return true;
            }
            InputStream inputStream = entity.getContent();
            bufferInStream = new BufferedInputStream(inputStream);

            int ch;
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(BUFFER_LENGTH);
            while ((ch = bufferInStream.read()) != -1) {
                byteArrayBuffer.append((byte) ch);
            }
            byte[] bytes = byteArrayBuffer.toByteArray();
            String result = EncodingUtils.getString(bytes, "utf-8");
            LogUtil.printInfoLog(TAG, result);
            return true;
        } catch (UnsupportedEncodingException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } catch (ClientProtocolException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } catch (IOException e) {
            LogUtil.printInfoLog(TAG, "doLogin", e);
        } finally {
            if (bufferInStream != null) {
                try {
                    bufferInStream.close();
                } catch (IOException e) {
                    LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
                }
            }
        }
        return false;
    }
}
