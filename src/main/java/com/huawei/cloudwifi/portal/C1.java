/*
 * Talks to a login portal through HTTP form posts and turns its HTML replies into compact result
 * strings. f1 merges two parameter strings with getParamMap, posts them, and pulls the login form
 * and a result marker out of the reply using regular expressions and jsoup. It then encodes the
 * outcome as an R0, R2 or R3 string. f2 posts a second parameter set and returns the raw reply.
 * Both build a fresh client through getHttpClient on each call and shut its connection manager
 * down in a finally block, so no connection state is kept between calls.
 */
package com.huawei.cloudwifi.portal;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.util.AuthParamUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class C1 {
    private static final String TAG = "C1_I";
    /**
     * Lazy match from an opening form tag to the first following "form>", so each closing tag ends
     * one match.
     */
    private static final String FORM_PATTERN = "(<form[\\s\\S]*?form>)";
    /**
     * Group 1 is taken as the result code and group 2 as its description; anything after the third
     * bar up to the comment end is ignored.
     */
    private static final String LOGIN_RESULT_PATTERN = "<!--\\s*cmcccs\\s*\\|login_res\\s*\\|([\\s\\S]*?)\\|([\\s\\S]*?)\\|.*-->";
    private static final String LOGOFF_PATTERN = "<!--\\s*cmcccs\\s*\\|offline_res\\s*\\|([\\s\\S]*?)\\|([\\s\\S]*?)\\|.*-->";
    /**
     * Used for both the connect timeout and the socket read timeout.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String PARAM_SEPARATOR = "#";
    /**
     * The regex form escapes $, which would otherwise be an end-of-input anchor; the plain form is
     * passed alongside it to WifiUtils.splitWithSuffix.
     */
    private static final String KEY_VALUE_SEPARATOR_REGEX = "\\$";
    private static final String KEY_VALUE_SEPARATOR = "$";
    private static final int HTTP_PORT = 80;
    private static final int HTTPS_PORT = 443;

    private C1()
    {

    }

    /**
     * Returns "R0|session^action^params" when the reply's code is 0, and "R3|url" when no result
     * marker is found or the post fails. Any other code gives "R2|code^action^params^desc".
     */
    public static String f1(String url, String params, String extraParams)
    {
        List pairs = new LinkedList();
        Map paramMap = getParamMap(params, extraParams);

        // Default result, so the proxy case and every caught exception return R3 with the url as
        // passed in, even after url is replaced by a form action below.
        String ret = "R3|" + url;

        String proxy = System.getProperty("http.proxyHost");
        // When a proxy host is set, nothing is posted and the default R3 string is returned.
        if (TextUtils.isEmpty(proxy)) {
            Iterator iterator = paramMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                pairs.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue()));
                // Only keys are logged; values are masked.
                WifiUtils.logWithLevel(TAG, Log.DEBUG, "f1 soCb param key:" + (String)entry.getKey() + " v:xxxxxxx");
            }

            try
            {
                HttpPost post = new HttpPost(url);
                // The form body is encoded as gb2312, while the reply is decoded as utf-8 on the
                // next lines.
                post.setEntity(new UrlEncodedFormEntity(pairs, "gb2312"));
                DefaultHttpClient client = getHttpClient();

                String postContent;
                try {
                    postContent = EntityUtils.toString(client.execute(post).getEntity(), "utf-8");
                } finally {
                    // Runs even when execute or the read throws; the client is never reused.
                    client.getConnectionManager().shutdown();
                }
                String formStr = getFormStr(postContent);
                Map params2 = new HashMap();
                // Stays "0" when the form has no logonsessid input.
                String sessionId = "0";
                if (!TextUtils.isEmpty(formStr)) {
                    Document document = Jsoup.parse(formStr);
                    // Only the first form named loginform is used, and its action replaces url in
                    // every later result string.
                    Element formElement = document.select("form[name=loginform]").first();
                    if (formElement != null) {
                        url = formElement.attr("action");
                        Elements inputs = formElement.select("input");
                        Iterator inputIterator = inputs.iterator();
                        while (inputIterator.hasNext()) {
                            Element inputElement = (Element)inputIterator.next();
                            // Inputs are kept only when AuthParamUtils.isUnreservedName accepts
                            // their name; with duplicate names the last value wins in the HashMap.
                            if (AuthParamUtils.isUnreservedName(inputElement.attr("name"))) {
                                params2.put(inputElement.attr("name"), inputElement.attr("value"));
                            }
                            // The session id is read whether or not the name passed the filter
                            // above, and the last logonsessid input wins.
                            sessionId = "logonsessid".equals(inputElement.attr("name")) ? inputElement.attr("value") : sessionId;
                        }
                    }
                }

                // cd stays "R3" when no marker matches, which selects the R3 branch below.
                String cd = "R3";
                String desc = "";

                Pattern p = Pattern.compile(LOGIN_RESULT_PATTERN, 2);
                Matcher m = p.matcher(postContent);
                // Only the first marker is used. For example, a marker whose fields after
                // login_res are 0 and ok yields cd "0" and desc "ok".
                if (m.find()) {
                    cd = m.group(1);
                    desc = m.group(2);
                    WifiUtils.logWithLevel(TAG, Log.DEBUG, "f1 cd:" + cd + " desc:" + desc);
                }

                String p2 = AuthParamUtils.joinParams(params2);

                if ("0".equals(cd)) {
                    // For example, session s1, action a and joined parameters p give "R0|s1^a^p".
                    ret = "R0|" + sessionId + "^" + url + "^" + p2;
                }
                else if ("R3".equals(cd)) {
                    // Holds the form action when a loginform was found, otherwise the url that was
                    // passed in.
                    ret = "R3|" + url;
                } else {
                    // Any code other than 0 or R3 counts as an error result carrying the code and
                    // description; it is also saved through LogTask.
                    ret = "R2|" + cd + "^" + url + "^" + p2 + "^" + desc;

                    StringBuffer logLine = new StringBuffer();
                    logLine.append("cd:").append(cd).append(" desc:").append(desc);
                    LogTask.getInstance().saveLog("cmccauthor1", logLine.toString());
                }
            } catch (UnsupportedEncodingException e) {
                // All three handlers only log, leaving ret at its default R3 value.
                WifiUtils.logWithLevel(TAG, Log.ERROR, "f10 getHC err:" + e.getMessage());
            } catch (ClientProtocolException e) {
                WifiUtils.logWithLevel(TAG, Log.ERROR, "f11 getHC err:" + e.getMessage());
            } catch (Exception e) {
                WifiUtils.logWithLevel(TAG, Log.ERROR, "f12 getHC err:" + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Posts the pairs parsed from cd and desc, where entries from cd win on duplicate keys.
     * Returns the whole reply body, or an empty string on failure. Unlike f1, it does not check
     * for a proxy.
     */
    public static String f2(String url, String cd, String desc)
    {
        List params = new LinkedList();
        Map extraParams = getParamMap(cd, desc);

        Iterator iterator = extraParams.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            params.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue()));
            WifiUtils.logWithLevel(TAG, Log.DEBUG, "f1 soCb param key:" + (String)entry.getKey() + " v:xxxxxxx");
        }

        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "gb2312"));
            DefaultHttpClient client = getHttpClient();
            String ret;
            try {
                HttpResponse response = client.execute(post);
                ret = EntityUtils.toString(response.getEntity(), "utf-8");
            } finally {
                client.getConnectionManager().shutdown();
            }

            // The offline marker is matched only for logging and does not change the returned
            // text.
            Pattern p = Pattern.compile(LOGOFF_PATTERN, 2);
            Matcher m = p.matcher(ret);
            if (m.find()) {
                String resCd = m.group(1);
                String resDesc = m.group(2);
                WifiUtils.logWithLevel(TAG, Log.DEBUG, "f2 cd:" + resCd + " desc:" + resDesc);
            }
            return ret;
        } catch (UnsupportedEncodingException e) {
            WifiUtils.logWithLevel(TAG, Log.ERROR, "f20 getHC err:" + e.getMessage());
        } catch (ClientProtocolException e) {
            WifiUtils.logWithLevel(TAG, Log.ERROR, "f21 getHC err:" + e.getMessage());
        } catch (Exception e) {
            WifiUtils.logWithLevel(TAG, Log.ERROR, "f22 getHC err:" + e.getMessage());
        }

        // Reached after any caught exception; an empty reply body also yields an empty string, so
        // the two cannot be told apart.
        return "";
    }

    /**
     * Concatenates every form block in the content. For example, "<form a>x</form><p/><form
     * b></form>" gives both forms joined with the paragraph dropped. Null or empty content gives
     * "".
     */
    private static String getFormStr(String content) {
        String ret = "";
        if (!TextUtils.isEmpty(content)) {
            Pattern pattern = Pattern.compile(FORM_PATTERN, 2);
            Matcher matcher = pattern.matcher(content);
            StringBuffer buffer = new StringBuffer();
            while (matcher.find()) {
                buffer.append(matcher.group());
            }
            ret = buffer.toString();
        }
        return ret;
    }

    /**
     * Builds an HTTP/1.1 client with a fixed user agent, plain HTTP on port 80 and HTTPS on 443
     * using the default SSL socket factory. Each caller must shut down its connection manager.
     */
    private static DefaultHttpClient getHttpClient() {
        WifiUtils.logWithLevel(TAG, Log.INFO, "getHC start");
        DefaultHttpClient result;
        try {
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();

            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setUserAgent(httpParams, "G3WLAN");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HTTP_PORT));
            registry.register(new Scheme("https", socketFactory, HTTPS_PORT));

            ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, registry);
            // The timeouts are set after the manager is built but before the client, and the
            // client gets this same params object, so its requests use the 15000 ms limits.
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);
            result = new DefaultHttpClient(connManager, httpParams);
        } catch (Exception e) {
            WifiUtils.logWithLevel(TAG, Log.ERROR, "getHC err:" + e.getMessage());
            // The fallback client has no custom user agent or timeouts.
            result = new DefaultHttpClient();
        }
        return result;
    }

    /**
     * Splits each string on "#" into tokens and each token on "$" into a key and value. Entries
     * from params take priority. For example, params "a$1#b$2" and extraParams "b$9#c$3" give a=1,
     * b=2, c=3 when each split yields two parts.
     */
    private static Map<String, String> getParamMap(String params, String extraParams) {
        Map retMap = new HashMap();
        if (!TextUtils.isEmpty(params)) {
            String[] tokens = params.split(PARAM_SEPARATOR);
            for (String token : tokens) {
                String[] pair = WifiUtils.splitWithSuffix(token, KEY_VALUE_SEPARATOR_REGEX, KEY_VALUE_SEPARATOR);
                // A token that does not split into exactly two parts is skipped; within params, a
                // later duplicate key overwrites an earlier one.
                if (pair != null && pair.length == 2) {
                    retMap.put(pair[0], pair[1]);
                }
            }
        }
        if (!TextUtils.isEmpty(extraParams)) {
            String[] tokens = extraParams.split(PARAM_SEPARATOR);
            for (String token : tokens) {
                String[] pair = WifiUtils.splitWithSuffix(token, KEY_VALUE_SEPARATOR_REGEX, KEY_VALUE_SEPARATOR);
                // Keys already taken from params are not overwritten by extraParams.
                if ((pair != null) && (pair.length == 2) && (!retMap.keySet().contains(pair[0]))) {
                    retMap.put(pair[0], pair[1]);
                }
            }
        }
        return retMap;
    }

}
