/*
 * Fetches a portal page and follows it for at most three requests to find the access-controller
 * name, user IP, login form action and form parameters; call returns them as an HtmlInfo. Each
 * round either reads a 302 Location header, taking wlanacname and wlanuserip from its query
 * string, or reads a 200 body. A 200 body is parsed for the login form, falling back to a meta
 * refresh, a JavaScript window.location assignment or a NextURL element for the next address. The
 * loop ends when no next address is found, the info is complete or the limit is reached. An
 * exception yields null unless both the controller name and user IP are already known.
 */
package com.huawei.cloudwifi.logic.wifis.auth.cmcc;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.util.AuthParamUtils;
import com.huawei.cloudwifi.util.IoUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 获取网页信息
 */
public final class HtmlFetcher implements Callable {
    /**
     * Prefix for log lines; for example, order 2 gives "gett2 ".
     */
    private final String logTag;
    private final String url;

    public HtmlFetcher(String url, int order) {
        this.url = url;
        this.logTag = "gett" + order + " ";

    }

    private HtmlInfo fetch() {
        HtmlInfo htmlInfo;

            // The start URL is placed in redirectUrl so the first round of the loop requests it.
            htmlInfo = new HtmlInfo();
            htmlInfo.setRedirectUrl(url);

            String location;
            String redirectUrl;

            // 重定向计数，防止网页重定向进入死循环
            int redirectTimes = 0;
            HttpURLConnection connection = null;
            try {
                // redirectUrl is cleared at the top of each round, so the loop continues only if
                // this round found a new address. With the limit of 3, rounds run with
                // redirectTimes 0, 1 and 2.
                while (!TextUtils.isEmpty(htmlInfo.getRedirectUrl()) && !htmlInfo.isComplete() && redirectTimes < 3) {
                    redirectUrl = htmlInfo.getRedirectUrl();
                    boolean first = redirectTimes == 0;
                    htmlInfo.setRedirectUrl("");
                    redirectTimes++;
                    // 首次请求不自动跟随重定向
                    boolean autoRedirect = !first;
                    // Only the first request leaves redirect following off, so its 302 reaches the
                    // branch below and the Location query can be read. Later requests let
                    // HttpURLConnection follow redirects itself.
                    connection = (HttpURLConnection) (new URL(redirectUrl).openConnection());
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    // Connect and read timeouts are 15 seconds each. A timeout throws, which ends
                    // the whole fetch through the catch below.
                    connection.setConnectTimeout(15 * 1000);
                    connection.setDefaultUseCaches(false);
                    connection.setReadTimeout(15 * 1000);
                    connection.setInstanceFollowRedirects(autoRedirect);
                    connection.setRequestProperty("User-Agent", "G3WLAN");
                    connection.setRequestProperty("accept", "*/*");
                    connection.connect();
                    // 处理重定向
                    if (HttpURLConnection.HTTP_MOVED_TEMP == connection.getResponseCode()) {
                        location = getRedirectLocation(connection);
                        // 获取Location地址，进而获取IP地址、集中器名称
                        if (!TextUtils.isEmpty(location)) {
                            // A relative Location is resolved against the current connection's
                            // URL, so "/login?wlanacname=x" becomes an absolute address on that
                            // host.
                            location = new URL(connection.getURL(), location).toString();
                            parseQueryParams(location, htmlInfo);
                            htmlInfo.setRedirectUrl(location);
                        }
                    } else if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                        final String body = readBody(connection);
                        String forms = extractForms(body);
                        // 尝试获取已知的登录表单参数
                        parseLoginForm(forms, htmlInfo);
                        if (!htmlInfo.isComplete()) {
                            // 尝试获取手动的页面重定向链接
                            // 尝试获取<META HTTP-EQUIV="Refresh" CONTENT="1;
                            // URL=https://Host:Port/page?ID=D">跳转链接,或<meta http-equiv="Location"
                            // content="URL=https://gd1.wlanportal.chinamobile.com:8443/g3wlan.do">不区分大小写
                            if (!TextUtils.isEmpty(body)) {
                                // 去除所有注释，防止被注掉的跳转链接被误识别
                                String commentExcluded = body.replaceAll("(?s)<!--.*?-->", "");
                                redirectUrl = "";
                                if (!TextUtils.isEmpty(commentExcluded)) {
                                    // Runs on the body with comments stripped. It matches a meta
                                    // tag whose http-equiv is refresh or location, and whose
                                    // content holds an optional "N;" delay then url=. Group 5 is
                                    // the address: content="1; URL=/page" gives "/page".
                                    Pattern p = Pattern.compile("<meta\\s+http-equiv\\s*=\\s*\"((refresh)|(location))\"" + "\\s*content\\s*=\\s*\"(\\d+;)?\\s*url\\s*=\\s*([^\"]+)\"",
                                        Pattern.CASE_INSENSITIVE);
                                    Matcher m = p.matcher(commentExcluded);
                                    if (m != null && m.find()) {
                                        redirectUrl = m.group(5).trim();
                                    }
                                }
                            } else {
                                redirectUrl = "";
                            }
                            if (TextUtils.isEmpty(redirectUrl)) {
                                // 尝试javascript跳转链接，不区分大小写
                                if (!TextUtils.isEmpty(body)) {
                                    // Tried only when no meta address was found, on the raw body.
                                    // It matches window.location = "...", window.location.href =
                                    // "..." or window.location.replace("..."), and group 5 is the
                                    // quoted address.
                                    Pattern p = Pattern.compile("window\\.location((\\s*=)|(\\.href\\s*=)|(\\.replace\\(\\s*))" + "\\s*\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);
                                    Matcher m = p.matcher(body);
                                    if (m != null && m.find()) {
                                        redirectUrl = m.group(5).trim();
                                    }
                                } else {
                                    redirectUrl = "";
                                }
                            }

                            if (TextUtils.isEmpty(redirectUrl)) {
                                // 尝试获取NextURL
                                if (!TextUtils.isEmpty(body)) {
                                    // Last fallback: the text between <NextURL> and </NextURL>
                                    // inside a WISPAccessGatewayParam block that also contains a
                                    // Proxy tag.
                                    Pattern p = Pattern.compile(
                                        "<WISPAccessGatewayParam" + "[\\s\\S]*" + "<Proxy>" + "[\\s\\S]*" + "<NextURL>" + "([\\s\\S]+)" + "</NextURL>" + "[\\s\\S]*" + "</WISPAccessGatewayParam>",
                                        Pattern.CASE_INSENSITIVE);
                                    Matcher m = p.matcher(body);
                                    if (m != null && m.find()) {
                                        redirectUrl = m.group(1).trim();
                                    }
                                } else {
                                    redirectUrl = "";
                                }
                            }
                            if (!TextUtils.isEmpty(redirectUrl)) {
                                // A found address is resolved against the current connection URL
                                // and becomes the request for the next round.
                                htmlInfo.setRedirectUrl(new URL(connection.getURL(), redirectUrl).toString());
                            }
                        }
                    }
                    // connection is reassigned in the next round. The finally block handles
                    // whichever connection is current when the loop exits or throws.
                    connection.disconnect();
                }
            } catch (Exception e) {
                WifiUtils.logError("GetT", logTag + " error", e);
                // 已拿到ac和userip则保留结果
                if (TextUtils.isEmpty(htmlInfo.getAcName()) || TextUtils.isEmpty(htmlInfo.getUserIp())) {
                    htmlInfo = null;
                    WifiUtils.logWithLevel("GetT", Log.INFO, logTag + " perr nul");
                } else {
                    WifiUtils.logWithLevel("GetT", Log.INFO, logTag + " pok c");
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

        return htmlInfo;
    }

    /**
     * Joins every <form ... form> block of the body in order and drops the text between them. The
     * lazy match ends each block at the first "form>" after its start. An empty body gives "".
     */
    private static String extractForms(String resp) {
        String forms;
        if (!TextUtils.isEmpty(resp)) {
            Pattern pattern = Pattern.compile("(<form[\\s\\S]*?form>)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(resp);
            StringBuffer formBuffer = new StringBuffer();
            while (matcher.find()) {
                formBuffer.append(matcher.group());
            }
            forms = formBuffer.toString();
        } else {
            forms = "";
        }
        return forms;
    }

    /**
     * 获取重定向地址
     *
     * @param conn 连接
     * @return 重定向地址
     */
    private static String getRedirectLocation(HttpURLConnection conn) {
        String location = "";
        try {
            // Returns "" unless the status is 302. Header names are compared ignoring case, and
            // the empty check skips the null key that holds the status line. The first non-empty
            // location value wins, and any exception also gives "".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_MOVED_TEMP) {
                return location;
            }

            final Map<String, List<String>> respHeaderMap = conn.getHeaderFields();
            for (String header : respHeaderMap.keySet()) {
                if (TextUtils.isEmpty(header) || !"location".equalsIgnoreCase(header)) {
                    continue;

                }

                location = conn.getHeaderField(header);
                if (!TextUtils.isEmpty(location)) {
                    break;
                }
            }
        } catch (Exception e) {
            WifiUtils.logError("GetT", " getlocation:", e);
        }
        return location;
    }

    /**
     * 解析登录表单
     *
     * @param resp     连接响应内容
     * @param htmlInfo 解析结果
     */
    private void parseLoginForm(String resp, HtmlInfo htmlInfo) {
        // Only the first form named loginform is used. Its action becomes formAction, and only
        // inputs of type hidden or text are read.
        if (!TextUtils.isEmpty(resp)) {
            Document doc = Jsoup.parse(resp);
            Elements loginform = doc.select("form[name=loginform]");
            Element form = loginform.first();
            if (form != null) {
                htmlInfo.setFormAction(form.attr("action"));
                Elements inputs = form.select("input");
                for (Element ele : inputs) {
                    String type = ele.attr("type");
                    if (!TextUtils.isEmpty(type)
                        && ("hidden".equals(type.toLowerCase(Locale.getDefault()))
                        || "text".equals(type.toLowerCase(Locale.getDefault())))) {
                        WifiUtils.logWithLevel("GetT", Log.DEBUG, logTag + " form:" + ele.attr("name"));
                        if ("wlanuserip".equals(ele.attr("name"))) {
                            // The first wlanuserip or wlanacname input sets the value even when
                            // empty. Later inputs, or ones that follow a value from the Location
                            // query, replace it only with a non-empty value.
                            if (TextUtils.isEmpty(htmlInfo.getUserIp())) {
                                htmlInfo.setUserIp(ele.attr("value"));
                            } else if (!TextUtils.isEmpty(ele.attr("value"))) {
                                // 如果有value值，填充value值
                                htmlInfo.setUserIp(ele.attr("value"));
                            }
                        } else if ("wlanacname".equals(ele.attr("name"))) {
                            if (TextUtils.isEmpty(htmlInfo.getAcName())) {
                                htmlInfo.setAcName(ele.attr("value"));
                            } else if (!TextUtils.isEmpty(ele.attr("value"))) {
                                // 如果有value值，填充value值
                                htmlInfo.setAcName(ele.attr("value"));
                            }
                        }
                        // 不把保留字段加入键值保存队列
                        if (!AuthParamUtils.isUnreservedKey(ele.attr("name"))) {
                            continue;
                        }
                        htmlInfo.putParam(ele.attr("name"), ele.attr("value"));
                    }
                }
            }
        }
    }

    /**
     * 读取连接响应内容
     *
     * @param conn 连接
     * @return 连接响应内容
     */
    private static String readBody(HttpURLConnection conn) {
        // Returns "" if reading throws, so a 200 response with an unreadable body is handled as an
        // empty page.
        String respText = "";
        try {
            respText = readStream(conn);
        } catch (Exception e) {
            WifiUtils.logError("GetT", " getlocation:", e);
        }
        return respText;
    }

    /**
     * 参数解析
     *
     * @param location 跳转地址
     * @param info     网页信息
     */
    private static void parseQueryParams(String location, HtmlInfo info) {
        try {
            // A "?" must appear after the first character. wlanacname and wlanuserip always
            // overwrite the current values, and other accepted keys go straight into the params
            // map. Values are stored as they appear in the URL, with no decoding. An exception
            // stops parsing but keeps what was already set.
            int idx = location.indexOf("?");
            if (idx > 0) {
                String query = location.substring(idx + 1);
                String[] args = query.split("&");
                for (String arg : args) {
                    String[] kv = WifiUtils.splitWithSuffix(arg, "=", "=");
                    if (kv == null || kv.length != 2) { // 拆分后必须是含两个元素的键值对，避免下标或空指针异常
                        continue;
                    }
                    if ("wlanacname".equals(kv[0])) {
                        info.setAcName(kv[1]);
                    } else if ("wlanuserip".equals(kv[0])) {
                        info.setUserIp(kv[1]);
                    } else {
                        if (!AuthParamUtils.isUnreservedKey(kv[0])) {
                            continue;
                        }
                        info.getParams().put(kv[0], kv[1]);
                    }
                }
            }
        } catch (Exception e) {
            WifiUtils.logWithLevel("GetT", Log.ERROR, "e:".concat(String.valueOf(e.toString())));
        }
    }

    /**
     * 读取连接响应流
     *
     * @param conn 连接
     * @return 响应流内容
     */
    private static String readStream(HttpURLConnection conn) {
        InputStream inStream = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            inStream = conn.getInputStream();
            // The reader uses the platform default charset, and each line is stored with a
            // trailing "\n". On a read error the text read so far is returned.
            reader = new InputStreamReader(inStream);
            br = new BufferedReader(reader);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            WifiUtils.logError("GetT", " ctos", e);
        } finally {
            IoUtils.close(inStream);
            IoUtils.close(reader);
            IoUtils.close(br);
        }
        return sb.toString();
    }

    @Override
    public final Object call() {
        // Returns an HtmlInfo, or null when the fetch threw before both the controller name and
        // user IP were found.
        return fetch();
    }
}
