/*
 * Singleton that sends gateway service calls through one cached NSPClient built from the account's
 * access token. callGAF delegates to callGAFInternal, which gets the client lazily from
 * getNSPClient, logs masked parameters and retries once on NSP error code 2. On codes 6 or 102,
 * callGAF invalidates the token in AccountMgr, drops the cached client and calls once more, so a
 * fresh token is fetched. mNSPClient and mAccessToken are instance state shared by all callers of
 * the singleton.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import com.huawei.cloudwifi.logic.account.AccountMgr;
import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.opengw.android.NSPClient;
import com.huawei.opengw.android.NSPException;
import com.huawei.opengw.android.ObjectToJson;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class GAFRequestMgr {
    private static final String TAG = "GAFRequestMgr";
    private static final String APIURL = (new StringBuilder(
            String.valueOf(EnvironmentConfig.getGAFHttpType()))).append("://")
            .append(EnvironmentConfig.getApiUrlHost())
            .append("/rest.php")
            .toString();
    private static final GAFRequestMgr INST = new GAFRequestMgr();
    
    private static final int DEFAULT_CONNECT_TIMEOUT = 15000;
    private static final int DEFAULT_READ_TIMEOUT = 15000;
    
    /**
     * Either code makes callGAF treat the access token as unusable and rebuild the client.
     */
    private static final int ACCESSTOKENINVALID = 6;
    private static final int ACCESSTOKENERRFORMAT = 102;
    
    private String mAccessToken;
    private NSPClient mNSPClient;
    
    private GAFRequestMgr() {
    }
    
    /**
     * Returns null instead of throwing when no client can be built because no access token is
     * available.
     */
    private String callGAFInternal(final String service, final Map params, int connectTimeout, int readTimeout)
            throws NSPException {
        LogUtil.printDebugLog(TAG, "CallGAF: service:" + APIURL + ": " + service
                + " timeout:" + connectTimeout + "-" + readTimeout
                + " params:" + LogUtil.getHideSecuretFieldLog(getParams(params), LogUtil.LogType.LogTypeJson));
        NSPClient client = getNSPClient();
        
        if(null == client) {
            LogUtil.printErrorLog(TAG, "CallGAF: client is null");
            return null;
        }

        String result = null;
        try {
            result = client.call(service, params, connectTimeout, readTimeout);
        } catch (NSPException ex) {
            // Code 2 is retried exactly once with the same arguments. A second failure propagates
            // to callGAF.
            if (2 == ex.getCode()) {
                result = client.call(service, params, connectTimeout, readTimeout);
            } else {
                throw ex;
            }
        }
        LogUtil.printDebugLog(TAG, "CallGAF: service:" + service + " result:"
                + LogUtil.getHideSecuretFieldLog(result, LogUtil.LogType.LogTypeJson));
        
        return result;
    }
    
    private String getAT() {
        return AccountMgr.getInst().getAT();
    }
    
    public static GAFRequestMgr getInst() {
        return INST;
    }
    
    private NSPClient getNSPClient() {
        // The client is built only once and reused until callGAF clears mNSPClient after a token
        // error.
        if(null == mNSPClient) {
            mAccessToken = getAT();
            if(null == mAccessToken) {
                LogUtil.printDebugLog(TAG, "CallGAF: AT is null");
                return null;
            }
            
            NSPClient client = new CloudWifiNSPClient(mAccessToken);
            client.setApiUrl(APIURL);
            
            // setHost writes the static HOST_API, so the alternative header host applies to every
            // NSPClient, not just this one.
            String alternativeHeaderHost = EnvironmentConfig.getApiHeaderHost();
            if(alternativeHeaderHost != null) {
                ((CloudWifiNSPClient)client).setHost(alternativeHeaderHost);
            }
            mNSPClient = client;
        }
        
        return mNSPClient;
    }
    
    /**
     * Used only to build the debug log line. Each entry is appended as name=json, in the map's
     * iteration order.
     */
    private static String getParams(final Map params) {
        if(null == params) {
            return null;
        }
        
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Object>> entrys = params.entrySet();
        if (entrys != null) {
            Iterator<Map.Entry<String, Object>> iterator = entrys.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    if (entry != null) {
                        String paramName = entry.getKey();
                        String paramValue = ObjectToJson.pojo2Json(entry.getValue());

                        sb.append(paramName);
                        sb.append("=");
                        sb.append(paramValue);
                    }
                }
            }
        }
        
        return sb.toString();
    }
    
    public final String callGAF(final String service, final Map params)
            throws NSPException {
        return callGAF(service, params, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }
    
    public final String callGAF(final String service, final Map params, int connectTimeout, int readTimeout)
            throws NSPException {
        try {
            return callGAFInternal(service, params, connectTimeout, readTimeout);
        } catch (NSPException ex) {
            LogUtil.printErrorLog(TAG, "NSPException: " + ex.getMessage());
            // Only one refresh attempt is made. If the retried call fails, its exception leaves
            // this method unhandled.
            if(ACCESSTOKENINVALID == ex.getCode()
                    || ACCESSTOKENERRFORMAT == ex.getCode()) {
                AccountMgr.getInst().invalidAT();
                // Clearing the cached client forces getNSPClient to fetch the access token again
                // on the retry.
                mNSPClient = null;
                return callGAFInternal(service, params, connectTimeout, readTimeout);
            } else {
                LogUtil.printDebugLog(TAG, "CallGAF: service:" + service
                        + " exception:" + ex);
                throw ex;
            }
        }
    }
    
    /**
     * Each call makes a new Base, so every request gets its own reqID and current locale.
     */
    public final Base createBaseInfo() {
        return new Base();
    }
}
