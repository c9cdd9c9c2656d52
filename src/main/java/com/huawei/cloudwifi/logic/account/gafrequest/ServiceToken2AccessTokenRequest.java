/*
 * Exchanges a service token for an access token through an OAuth2 authorize request with
 * response_type=token. getAccessToken adds the client, redirect, token and device parameters to
 * the authorize URL, and requestAccessToken then sends a GET without following redirects. A 302
 * whose Location starts with the redirect URI carries the result in its fragment, which is parsed
 * into an Access; any other 302 Location is requested again by recursion. The live connection sits
 * in a volatile field so that cancelReq can disconnect it from another thread, and any failure
 * yields null.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.logic.account.hw_account.DeviceInfo;
import com.huawei.cloudwifi.logic.account.hw_account.HWAccountRequestCommonInfo;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.opengw.android.HttpConnectionAdaptor;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ServiceToken2AccessTokenRequest {
    private static final String TAG = "ServiceToken2AccessTokenRequest";

    private static final int RESPONSE_REDIRECT_CODE = 302;
    private static final String HEADER_FIELD_LOCATION = "Location";

    private static final String KEY_RESPONSE_TYPE = "response_type";
    private static final String KEY_SERVICE_TOKEN = "sso_st";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_REDIRECT_URI = "redirect_uri";
    private static final String KEY_DEVICE_TYPE = "device_type";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String VALUE_TOKEN = "token";

    /**
     * Only used as a prefix match on the Location header; this URI itself is never requested.
     */
    private static final String REDIRECT_URI = "http://hwcloudwifi/st2at";

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;
    private static final String REQUEST_METHOD_GET = "GET";
    private static final String AND_MARK = "&";
    private static final char POUND_MARK = '#';
    private static final String EQUAL_MARK = "=";
    private static final String QUESTION_MARK = "?";

    private static final String TAG_ACCESS_TOKEN = "access_token";
    private static final String TAG_EXPIRES_IN = "expires_in";
    private static final String TAG_ERROR = "error";

    private static final String ENCODING_UTF_8 = "utf-8";

    private static final int NUM_TWO = 2;

    /**
     * Built once at class load from the configured scheme and login host.
     */
    private static final String ST2ATURL = (new StringBuilder(String.valueOf(EnvironmentConfig.getGAFHttpType())))
            .append("://").append(EnvironmentConfig.getLoginUrlHost())
            .append("/oauth2/authorize")
            .toString();

    /**
     * Volatile because cancelReq reads it from a thread other than the one running the request.
     */
    private volatile HttpURLConnection mConn = null;

    private String appendParamToUrl(String baseUrl, String serviceToken) {
        if (TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }

        if (!baseUrl.contains(QUESTION_MARK)) {
            baseUrl = baseUrl + QUESTION_MARK;
        }

        StringBuilder builder = new StringBuilder(baseUrl);
        boolean endWithAnd = baseUrl.endsWith(AND_MARK) ? true : false;
        boolean endWithQuestion = baseUrl.endsWith(QUESTION_MARK) ? true : false;

        if (!endWithAnd && !endWithQuestion) {
            builder.append(AND_MARK);
        }

        // client_id and device_type are appended without encoding, unlike the other values.
        builder.append(KEY_CLIENT_ID).append(EQUAL_MARK).append(HWAccountRequestCommonInfo.getGAFAppid());
        builder.append(AND_MARK);
        builder.append(KEY_RESPONSE_TYPE).append(EQUAL_MARK).append(VALUE_TOKEN);
        builder.append(AND_MARK);
        builder.append(KEY_REDIRECT_URI).append(EQUAL_MARK).append(encodeUrl(REDIRECT_URI));
        builder.append(AND_MARK);
        builder.append(KEY_SERVICE_TOKEN).append(EQUAL_MARK).append(encodeUrl(serviceToken));
        builder.append(AND_MARK);
        builder.append(KEY_DEVICE_TYPE).append(EQUAL_MARK).append(DeviceInfo.getDeviceType());
        builder.append(AND_MARK);
        builder.append(KEY_DEVICE_ID).append(EQUAL_MARK).append(encodeUrl(DeviceInfo.getDeviceID()));

        return builder.toString();
    }

    private String encodeUrl(String value) {
        String result = value;
        try {
            // UTF-8 is always supported by the Java platform. If it weren't, the raw value would
            // be returned unencoded.
            result = URLEncoder.encode(value, ENCODING_UTF_8);
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    // Cuts query and fragment off a URL so that the tokens in them stay out of the log
    private static String hideQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf(QUESTION_MARK);
        int poundIndex = url.indexOf(POUND_MARK);
        if (index == -1 || (poundIndex != -1 && poundIndex < index)) {
            index = poundIndex;
        }
        return index == -1 ? url : url.substring(0, index);
    }

    private Access parseAccessTokenFromFields(String[] fields) {
        long accessExpires = 0;
        String accessToken = null;
        String errCode = null;
        
        for (String field : fields) {
            if (!TextUtils.isEmpty(field)) {
                // A field like "expires_in=" splits to a single element, because trailing empty
                // strings are dropped, so it is skipped.
                String[] token = field.split(EQUAL_MARK);
                if (token == null || token.length < NUM_TWO) {
                    continue;
                }

                String tokenKey = token[0];
                String tokenValue = token[1];

                if (tokenKey != null) {
                    if (tokenKey.equals(TAG_ACCESS_TOKEN)) {
                        try {
                            accessToken = URLDecoder.decode(tokenValue, ENCODING_UTF_8);
                        } catch (UnsupportedEncodingException e) {
                            accessToken = tokenValue;
                        }
                    } else if (tokenKey.equals(TAG_EXPIRES_IN)) {
                        try {
                            // A bad number leaves the lifetime at 0, which makes
                            // Access.isEffective return false.
                            accessExpires = Long.parseLong(tokenValue);
                        } catch (NumberFormatException e) {
                            LogUtil.printErrorLog(TAG, TAG_EXPIRES_IN + ":" + tokenValue + " format error");
                        }
                    } else if (tokenKey.equals(TAG_ERROR)) {
                        errCode = tokenValue;
                    }
                }
            }
        }
        
        // An Access is returned if either an error or a token was found, stamped with the current
        // time. With neither, null tells the caller to follow the Location instead.
        if(errCode != null || accessToken != null) {
            return new Access(errCode, accessToken, accessExpires, System.currentTimeMillis());
        }
        
        return null;
    }

    private Access parseLocationValue(String location) {
        if (TextUtils.isEmpty(location) ||
                !location.startsWith(REDIRECT_URI)) {
            return null;
        }

        int flagIndex = location.indexOf(POUND_MARK);
        if (flagIndex == -1 || flagIndex == location.length() - 1) {
            return null;
        }

        return parseAccessTokenFromFields(location.substring(flagIndex + 1).split(AND_MARK));
    }
    
    private Access requestAccessToken(String url) {
        Access access = null;
        
        try {
            // The URL is rewritten to the URL host, while the Host header set below carries the
            // header host.
            url = url.replace(EnvironmentConfig.getLoginHeaderHost(), EnvironmentConfig.getLoginUrlHost());
            
            LogUtil.printDebugLog(TAG, "init Account: ST to AT——url:" + hideQuery(url));
            
            mConn = HttpConnectionAdaptor.getHttpconnection(url,
                    CONNECT_TIMEOUT, READ_TIMEOUT);
            if (null == mConn) {
                return null;
            }
            
            // Redirects must not be followed automatically, or the 302 Location holding the token
            // could not be read.
            mConn.setInstanceFollowRedirects(false);
            mConn.setDoInput(true);
            mConn.setDoOutput(false);
            mConn.setRequestMethod(REQUEST_METHOD_GET);
            
            String hostHeader = EnvironmentConfig.getLoginHeaderHost();
            LogUtil.printDebugLog(TAG, "init Account: ST to AT——host:" + hostHeader);
            if(hostHeader != null) {
                mConn.setRequestProperty("Host", hostHeader);
            }
            
            int responseCode = mConn.getResponseCode();
            LogUtil.printDebugLog(TAG, "init Account: ST to AT——responseCode:" + responseCode);
            if (responseCode == RESPONSE_REDIRECT_CODE) {
                String location = mConn.getHeaderField(HEADER_FIELD_LOCATION);
                LogUtil.printDebugLog(TAG, "init Account: ST to AT——location:" + hideQuery(location));
                access = parseLocationValue(location);
                if(access != null) {
                    return access;
                }
                
                // Disconnect before recursing, because the nested call overwrites mConn. When the
                // nested call returns, its own finally has already set mConn to null, so the outer
                // finally does nothing.
                try {
                    if (mConn != null) {
                        mConn.disconnect();
                        mConn = null;
                    }
                    return requestAccessToken(location);
                } catch (Exception ex) {
                    LogUtil.printErrorLog(TAG, "init Account: ST to AT——Exception:" + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            LogUtil.printErrorLog(TAG, "init Account: ST to AT——Exception:" + ex.getMessage());
        } finally {
            if (mConn != null) {
                mConn.disconnect();
                mConn = null;
            }
        }
        
        // Reached on any response other than 302, on an unusable Location, or after an exception.
        return null;
    }
    
    public void cancelReq() {
        // The field is copied to a local first, so a concurrent reset to null between the check
        // and disconnect can't cause a null dereference.
        HttpURLConnection conn = mConn;
        if (conn != null) {
            conn.disconnect();
        }
    }
    
    public Access getAccessToken(String serviceToken) {
        // A null or empty service token returns null without any network access.
        if(TextUtils.isEmpty(serviceToken)) {
            return null;
        }
        
        String url = appendParamToUrl(ST2ATURL, serviceToken);
        return requestAccessToken(url);
    }
}
