/*
 * Performs the HTTP side of the update check. It posts app info as JSON to the version-check
 * endpoint, fetches a file list by GET and a changelog by POST, and posts update logs. Every
 * request runs through sendDataToServer (POST) or getStreamFormServer (GET). Each of those builds
 * a fresh DefaultHttpClient, applies setHttpProxy and the shared timeouts, copies the response
 * body into the caller's stream and shuts the client down in finally. The public fetchers return
 * null for any non-200 status. The system proxy is applied only when the active network is not
 * Wi-Fi.
 */
package com.huawei.cloudwifi.ui.more.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.huawei.cloudwifi.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class CheckNewVersionRequest {
    private static final String TAG = "CheckNewVersionRequest";
    
    /**
     * Used by every request for proxy settings and connectivity state, and by sendRequestToServer
     * to build AppInfo.
     */
    private Context context;
    
    public CheckNewVersionRequest(Context context) {
        this.context = context;
    }
    
    /**
     * 获取升级文件列表
     * @param url
     * @return
     */
    public ByteArrayOutputStream getFileListFromServer(String url) throws IOException
    {
        // The whole body is buffered in memory. A non-200 status drops it and returns null, so a
        // 404 error page reaches the caller as null rather than as content.
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();
        int response = getStreamFormServer(url, oStream);
        LogUtil.printInfoLog(TAG, "server is:" + url);
        if(response != HttpStatus.SC_OK)
            oStream =null;
        return oStream;
    }
    
    /**
     * 获取服务器端将发送更新的内容
     * @param url
     * @return
     */
    public ByteArrayOutputStream getChangelogFromServer(String url) throws IOException
    {
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();
        // A null entity skips setEntity in sendDataToServer, so this is a POST with an empty body.
        int response = sendDataToServer(url, null, oStream);
        if(response == HttpStatus.SC_OK)
            LogUtil.printInfoLog(TAG, "retrieve newversioninfo.json: \n" + oStream.toString());
        else
            oStream =null;
        return oStream;
    }
    
    /*
     * checkVersion request to server
     */
    public ByteArrayOutputStream sendRequestToServer() throws IOException
    {  
        LogUtil.printInfoLog(TAG, "sendRequestToServer");
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();
        JSONObject jsonObject = new AppInfo(context).toJSON();
        LogUtil.printInfoLog(TAG, "send versionfilter.json: \n" + jsonObject.toString());
        // The serialised AppInfo JSON becomes the raw POST body. On a 200 the response holds the
        // version info JSON that NewVersionInfo.parseJsonToVersionInfo reads.
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes());
        // Always targets the fixed SERVER_URI from UpdateHelper, never a caller-supplied URL.
        int response = sendDataToServer(UpdateHelper.SERVER_URI, byteArrayEntity, oStream);
        LogUtil.printInfoLog(TAG, "response statusCode:" + response);
        if(response == HttpStatus.SC_OK)
            LogUtil.printInfoLog(TAG, "retrieve newversioninfo.json: \n" + oStream.toString());
        else
            oStream =null;
        return oStream;
    }
    
    /**
     * send request
     * @param url
     * @param byteArrayEntity
     * @param oStream
     * @return
     */
    private int sendDataToServer(String url, ByteArrayEntity byteArrayEntity, OutputStream oStream) throws IOException
    {
        // Returns the raw status code, not a success flag. The body is written only when oStream
        // is non-null, which lets sendUpdateLogToServer ignore it. IOExceptions from execute or
        // writeTo propagate once the finally block has shut the client down.
        LogUtil.printInfoLog(TAG, "服务器地址url:" + url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        // The proxy is set first because it may replace the request's params with the client's
        // params object. The timeouts below are then set on whichever params the request ends up
        // holding.
        setHttpProxy(httpPost, httpClient);
        if (byteArrayEntity != null) {
            // Disabling chunking makes the client send a Content-Length for the fixed-size byte
            // body.
            byteArrayEntity.setChunked(false);
            byteArrayEntity.setContentEncoding(HTTP.UTF_8);
            httpPost.setEntity(byteArrayEntity);
        }
        // Both timeouts are 9000 ms from UpdateHelper, so a stalled connect or read fails after
        // about 9 seconds.
        httpPost.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
                UpdateHelper.SO_TIMEOUT);
        httpPost.getParams().setIntParameter(
                HttpConnectionParams.CONNECTION_TIMEOUT,
                UpdateHelper.CONNECTION_TIMEOUT);
        try {
            HttpResponse httpRsp = httpClient.execute(httpPost);
            int statusCode = httpRsp.getStatusLine().getStatusCode();
            if(oStream != null)
                httpRsp.getEntity().writeTo(oStream);
            return  statusCode;
        } finally {
            // Each call creates its own client, so shutting its connection manager here releases
            // the connection after the body has been copied, including when an exception is
            // thrown.
            httpClient.getConnectionManager().shutdown();
        }
    }
    
    /*
     * get stream from server
     */
    private int getStreamFormServer(String url, OutputStream oStream) throws IOException
    {
        // Same structure as sendDataToServer but issues a GET with no body.
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        setHttpProxy(httpGet, httpClient);
        httpGet.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
                UpdateHelper.SO_TIMEOUT);
        httpGet.getParams().setIntParameter(
                HttpConnectionParams.CONNECTION_TIMEOUT,
                UpdateHelper.CONNECTION_TIMEOUT);
        
        try {
            HttpResponse httpRsp=httpClient.execute(httpGet);
            int code = httpRsp.getStatusLine().getStatusCode();
                if (oStream!=null) {
                    httpRsp.getEntity().writeTo(oStream);               
                }
            return code;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
    
    /**
     * send updateResult
     *
     * @param url
     * @return
     */
    public boolean sendUpdateLogToServer(String url, ByteArrayEntity byteArrayEntity) throws IOException
    {
        // A null stream discards the response body, so only the status matters. Only exactly 200
        // gives true; for example, 204 gives false.
        int response = sendDataToServer(url, byteArrayEntity, null);
        LogUtil.printInfoLog(TAG, "sendlog to server response code:" + response);
        boolean bRet = false;
        if (response == HttpStatus.SC_OK) {
            bRet = true;
        }
        return bRet;
    }
    
    /**
     * This function needs to be overriden in the subclasses. If a preset proxy
     * is available in add in, it should return true.
     */
    public boolean isPresetProxyAvailable() {
        // Returns false here, so getProxyPort and getProxyHost pass the system values through
        // unchanged unless a subclass overrides this.
        return false;
    }

    /**
     * This method is used to obtain the proxy port.
     * 
     * @return 代理端口
     */
    public int getProxyPort() {

        // android.net.Proxy.getPort returns -1 when no proxy is configured, which setHttpProxy
        // treats as "no proxy".
        int proxyPort = Proxy.getPort(context);
        LogUtil.printInfoLog(TAG, "proxyPort:" + proxyPort);
        if (isPresetProxyAvailable()) {
            proxyPort = UpdateHelper.DEFAULT_PORT;
        }
        return proxyPort;
    }
    
    /**
     * This method is used to obtain the proxy host.
     * 
     * @return 代理服务器
     */
    public String getProxyHost() {

        String proxyHost = Proxy.getHost(context);
        LogUtil.printInfoLog(TAG, "proxyHost:" + proxyHost);
        if (isPresetProxyAvailable()) {
            // With a preset proxy the host becomes null, so the host check in setHttpProxy fails
            // and no proxy route is set in that case.
            proxyHost = null;
        }
        return proxyHost;
    }
    
    /**
     * 设置代理
     * @param request
     * @param httpClient
     */
    private void setHttpProxy(HttpRequest request, HttpClient httpClient) {
        LogUtil.printInfoLog(TAG, "setHttpProxy");
        String proxyHost = getProxyHost();
        int proxyPort = getProxyPort();
        
        // On Wi-Fi the request goes direct. On mobile data or with no active network, the system
        // proxy is used when its host is non-empty and its port is not -1.
        NetworkInfo networkInfo = getNetworkInfo();
        if (null != networkInfo
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            LogUtil.printInfoLog(TAG, "networkInfo != null");
        } else if (proxyHost != null && proxyHost.length() > 0
                && proxyPort != -1) {
            HttpParams httpParams = httpClient.getParams();
            // Host and port are fetched again here rather than reusing the locals, so both getters
            // and their log lines run a second time.
            HttpHost httpHost = new HttpHost(getProxyHost(), getProxyPort());
            // The default proxy is put on the client's params, and that same params object is then
            // attached to the request, so the request follows the proxy route.
            ConnRouteParams.setDefaultProxy(httpParams, httpHost);
            request.setParams(httpParams);
        }
    }
    
    /**
     * 获取网络信息
     * @return
     */
    public NetworkInfo getNetworkInfo() {
        // Returns null when the connectivity service is unavailable or no network is active.
        // setHttpProxy treats null like a non-Wi-Fi network.
        NetworkInfo networkInfo = null;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }
        return networkInfo;
    }
}
