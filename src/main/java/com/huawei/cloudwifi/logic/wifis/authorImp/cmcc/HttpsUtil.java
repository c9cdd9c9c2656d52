/*
 * Handles the HTTP side of CMCC portal authentication. getLocationStr finds the portal URL by
 * probing several pages in parallel, and doLogin and doLogout post form-encoded requests to the
 * portal and read its HTML reply. Each post builds a fresh client through getHttpClient and shuts
 * down its connection manager afterwards. doLogin stores the session id it parses from the reply
 * through WifiInfoMgr, which the logout path reads back later. The probe list is fixed at class
 * load from EnvironmentConfig, so a later change of network mode does not alter it.
 */
package com.huawei.cloudwifi.logic.wifis.authorImp.cmcc;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.WifiUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * SSL客户端
 */
public class HttpsUtil {
    private static final String TAG = "HttpsUtil";
    /**HTTP端口**/
    private static final int CONST_80 = 80;
    /**HTTPS端口**/
    private static final int CONST_443 = 443;
    /**连接超时值**/
    private static final int TIME_OUT_VALUE = 15000;
    /**
     * Probe URLs: a single test redirect stub off the public network, otherwise four public sites.
     * The list size sets both the pool size and how many results getLocationStr may wait for.
     */
    private static final List TEST_STRS = new ArrayList();
    static {
    	if(!EnvironmentConfig.isPulicNetWork()){
    		TEST_STRS.add("http://" + EnvironmentConfig.getTestPortalHost(false) + "/mportal/stubs/redirect.jsp");
    	}else{
    		TEST_STRS.add("http://www.baidu.com");
    		TEST_STRS.add("http://m.taobao.com");
    		TEST_STRS.add("http://220.181.111.85");
    		TEST_STRS.add("http://www.sina.com.cn"); //新浪
    	}
    }

    /**
     * login
     * @param userIp
     * @param acName
     * @param wid
     * @param pass
     * @param url
     * @return 是否登录成功
     */
    public static boolean doLogin(String userIp, String acName, String wid, String pass, String url) {
        // Returns true only when the reply contains "cmcccs|login_res|0|"; a null or empty body,
        // or any caught exception, gives false. The login request always sends logonsessid "0",
        // and the real id comes back in the reply.
        WifiUtils.printWifiLog(TAG, "doLogin");
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("wlanacname", acName));
        params.add(new BasicNameValuePair("wlanuserip", userIp));
        params.add(new BasicNameValuePair("actiontype", "LOGIN"));
        params.add(new BasicNameValuePair("logonsessid", "0"));
        params.add(new BasicNameValuePair("wlanacssid", "CMCC"));
        params.add(new BasicNameValuePair("languagetype", "zh_CN"));
        params.add(new BasicNameValuePair("USER", wid));
        params.add(new BasicNameValuePair("PWD", pass));
        params.add(new BasicNameValuePair("pwdtype", "1"));
        params.add(new BasicNameValuePair("clienttype", "UE,android,1.0.0"));
        params.add(new BasicNameValuePair("authen", "1"));
        params.add(new BasicNameValuePair("forceflag", "1"));
        DefaultHttpClient httpClient = null;
        try {
            HttpPost httppost = new HttpPost(url);
            // The form body is encoded as gb2312, while the reply below is decoded as utf-8.
            httppost.setEntity(new UrlEncodedFormEntity(params, "gb2312"));

            httpClient = HttpsUtil.getHttpClient();
            //客户端向服务器发送请求
            HttpResponse response = httpClient.execute(httppost);
            
            //得到服务器的应答
            HttpEntity httpEntity = response.getEntity();
            
             //获取网页返回的字符流
            String strResult = httpEntity == null ? null : EntityUtils.toString(httpEntity, "utf-8");
            boolean loginSuccess = false;
            if (TextUtils.isEmpty(strResult)) {
                WifiUtils.printWifiLog(TAG, "htmlStr is null");
            } else {
                // Only for logging the portal's "cmcccs|...-->" status comment; a marker at index
                // 0 is not logged, but the success check below still finds it.
                int startIdx = strResult.indexOf("cmcccs|");
                if (startIdx > 0) {
                    int endIdx = strResult.indexOf("-->", startIdx);
                    if(endIdx > 0) {
                        WifiUtils.printWifiLog(TAG, "doLogin htmlStr:" + strResult.substring(startIdx, endIdx));
                    }
                    
                }
                // The session id is parsed and stored whether or not the login succeeded.
                parseSid(strResult);
                loginSuccess = strResult.contains("cmcccs|login_res|0|");

            }
            return loginSuccess;
           
        } catch (UnsupportedEncodingException e) {
            WifiUtils.printWifiLog(TAG, "doLogin", e);
            
        } catch (ClientProtocolException e) {
            WifiUtils.printWifiLog(TAG, "doLogin", e);
            
        } catch (IOException e) {
            WifiUtils.printWifiLog(TAG, "doLogin", e);
          
        } finally {
            // Each call creates its own client, so shutting down its connection manager here
            // releases that client's connections on every path.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // Reached only after one of the caught exceptions.
        return false;
    }

    /**
     * logout
     * @param userIp
     * @param sid
     * @param acName
     * @param url
     */
    public static  void doLogout(String userIp, String sid, String acName, String url) {
        // Sends a LOGOUT post built from the given stored values, with sid as logonsessid. Nothing
        // is returned: the reply and status code are only logged, and exceptions are caught and
        // logged.
        WifiUtils.printWifiLog(TAG, "doLogout");
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("wlanacname", acName));
        params.add(new BasicNameValuePair("wlanuserip", userIp));
        params.add(new BasicNameValuePair("actiontype", "LOGOUT"));
        params.add(new BasicNameValuePair("logonsessid", sid));
        params.add(new BasicNameValuePair("wlanacssid", "CMCC"));
        params.add(new BasicNameValuePair("languagetype", "zh_CN"));
        params.add(new BasicNameValuePair("clienttype", "UE,android,1.0.0"));
        params.add(new BasicNameValuePair("forceflag", "1"));
        DefaultHttpClient httpClient = null;
        try {
            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(new UrlEncodedFormEntity(params, "gb2312"));

            httpClient = HttpsUtil.getHttpClient();
            //客户端向服务器发送请求
            HttpResponse response = httpClient.execute(httppost);
            //服务器返回的状态码
            int responseCode = response.getStatusLine().getStatusCode();
            //得到服务器的应答
            HttpEntity httpEntity = response.getEntity();
            
             //获取网页返回的字符流
            String strResult = httpEntity == null ? null : EntityUtils.toString(httpEntity, "utf-8");
            if (TextUtils.isEmpty(strResult)) {
                WifiUtils.printWifiLog(TAG, "htmlStr is null");
            } else {
                int startIdx = strResult.indexOf("cmcccs|");
                if (startIdx > 0) {
                    int endIdx = strResult.indexOf("-->", startIdx);
                    if(endIdx > 0) {
                        WifiUtils.printWifiLog(TAG, "doLogout htmlStr:" + strResult.substring(startIdx, endIdx));
                    }
                    
                }
                // The status code is logged only when the body is non-empty.
                WifiUtils.printWifiLog(TAG, responseCode + "");
            }
            
        } catch (UnsupportedEncodingException e) {
            WifiUtils.printWifiLog(TAG, "doLogout", e);
            
        } catch (ClientProtocolException e) {
            WifiUtils.printWifiLog(TAG, "doLogout", e);
            
        } catch (IOException e) {
            WifiUtils.printWifiLog(TAG, "doLogout", e);
          
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Builds a client that speaks HTTP 1.1 with user agent "G3WLAN", registers http on 80 and
     * https on 443, and applies a 15 s connect and socket timeout. On the public network the
     * default SSL factory is used, otherwise SSLSocketFactoryEx. Any exception falls back to a
     * plain DefaultHttpClient without these settings.
     */
    private static DefaultHttpClient getHttpClient() {
        WifiUtils.printWifiLog(TAG, "getHttpClient");
        DefaultHttpClient ret = null;
        try {
            SSLSocketFactory sf;
            if (EnvironmentConfig.isPulicNetWork()) {
                //使用系统默认的证书及主机名校验
                sf = SSLSocketFactory.getSocketFactory();
            } else {
                //获取密钥仓库实例
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream gives an empty keystore.
                trustStore.load(null, null);

                //SSLSocketFactory extended
                sf = new SSLSocketFactoryEx(trustStore);
                //不校验服务器主机名
                sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            }

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setUserAgent(params, "G3WLAN");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), CONST_80));
            registry.register(new Scheme("https", sf, CONST_443));

            // The timeouts are set after the manager is built, on the same params object that is
            // then passed to DefaultHttpClient.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            HttpConnectionParams.setConnectionTimeout(params, TIME_OUT_VALUE);

            //设置socket超时
            HttpConnectionParams.setSoTimeout(params, TIME_OUT_VALUE);

            ret = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            WifiUtils.printWifiLog(TAG, "getNewHttpClient", e);
            // The fallback client has none of the custom timeouts, user agent or socket factories
            // set above.
            ret = new DefaultHttpClient();
        }
        return ret;
    }

    public static String getLocationStr() {
    	WifiUtils.printLog(TAG, "getLocationStr0 begin");
    	  ExecutorService pool = null;
    	  String location = "";
        try {
        	 pool = Executors
					.newFixedThreadPool(TEST_STRS.size());
        	 ExecutorCompletionService completionService = 
        	            new ExecutorCompletionService(pool); 
        	 
	          int i = 0;
	          for(Iterator it = TEST_STRS.iterator(); it.hasNext(); ) {
	        	  String url= (String) it.next();
	        	  completionService.submit(new GetThread(url,i));
	        	  i++;
	          }
	          
	          // 取最先返回的有效结果，null表示无需认证
	          for (int j = 0; j < TEST_STRS.size();j++) {
	        	  Future future = completionService.take();
	        	  location= (String) future.get();
	        	  // null ends the search as decisively as a portal URL; callers treat both null
	        	  // and "" as empty through TextUtils.isEmpty.
	        	  if(location == null ||  !TextUtils.isEmpty(location)){
	        		  break;
	        	  }
	      	   
	          }
	          pool.shutdownNow();
           
        } catch (Exception e) {
            WifiUtils.printLog(TAG, "getLocationStr0 error", e);
           
        }
        
        WifiUtils.printLog(TAG, "getLocationStr0 end location:" + location);
        return location;

    }

    /**
     * Finds name="logonsessid, then the next value=", then the next "> after it, and stores the
     * text between. Example: for <input name="logonsessid" value="abc123">, the substring is
     * value="abc123 and replaceAll strips value=" to leave "abc123". Nothing is stored if a marker
     * is missing or the first one sits at index 0.
     */
    private static void parseSid(String strResult) {
        String sidStr = "name=\"logonsessid";
        int sidIdx = strResult.indexOf(sidStr);
        if (sidIdx > 0) {
            String valueStr = "value=\"";
            int valueIdx = strResult.indexOf(valueStr, sidIdx);
            if (valueIdx > 0) {
                String endStr = "\">";
                int endIdx = strResult.indexOf(endStr, valueIdx);
                if (endIdx > 0) {
                    String sid = strResult.substring(valueIdx, endIdx);
                    sid = sid.replaceAll(valueStr, "");
                    WifiUtils.printWifiLog(TAG, "doLogin sid:" + sid);
                    WifiInfoMgr.saveCmccSid(sid);
                }
            }
        }

    }
}
