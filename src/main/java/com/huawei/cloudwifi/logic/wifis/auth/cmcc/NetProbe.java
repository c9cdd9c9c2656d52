/*
 * Checks whether plain HTTP gets through by fetching a short list of probe URLs at the same time
 * and keeping the first fetch that yields a page. The static initializer fills the list once,
 * choosing by environment: a configured local test host, a fixed internal host off the public
 * network, or four public favicon addresses otherwise. getFirstReachable reads results in
 * completion order, so the fastest non-null answer wins whatever its place in the list.
 */
package com.huawei.cloudwifi.logic.wifis.auth.cmcc;

import android.util.Log;

import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class NetProbe {
    private static final List<String> urls = new ArrayList<String>();

    // Probes all URLs in parallel and returns the first non-null result, or null.
    public static HtmlInfo getFirstReachable() {

        WifiUtils.logWithLevel("HttpsUtil", Log.INFO, "gls b");
        HtmlInfo html = null;
        try {
            // One thread per URL lets every fetch start at once; the static block always adds at
            // least one URL, so the pool size is never zero.
            ExecutorService executorService = Executors.newFixedThreadPool(urls.size());
            ExecutorCompletionService<HtmlInfo> completionService = new ExecutorCompletionService<>(executorService);

            int j = 0;
            for (String url : urls) {
                // Each fetcher is given its index in the list, counting from 0.
                completionService.submit(new HtmlFetcher(url, j++));
            }

            // take() blocks until the next fetch finishes; a null result moves on to the next one,
            // and if all fetches return null, html stays null.
            for (int i = 0; i < urls.size(); i++) {
                Future<HtmlInfo> fitheFirstok = completionService.take();
                html = fitheFirstok.get();
                if (html != null) {
                    break;
                }
            }

            try {
                // Interrupts fetches still running after a winner has been found, so the pool
                // threads do not outlive the call.
                executorService.shutdownNow();
            } catch (Exception e) {
                WifiUtils.logError("HttpsUtil", "gls e", e);
            }
        } catch (Exception e) {
            html = null;
            WifiUtils.logError("HttpsUtil", "gls e", e);
        }

        WifiUtils.logWithLevel("HttpsUtil", Log.INFO, "gls end l");
        return html;
    }

    static {
        if (EnvironmentConfig.LOCAL_SERVER != null) {
            urls.add("http://" + EnvironmentConfig.getTestPortalHost(false) + "/mportal/stubs/redirect.jsp");
        } else if (!AppContext2.isPublicNetworkEnv()) {
            urls.add("http://192.168.23.60:8080/mportal/stubs/redirect.jsp");
        } else {
            // The query suffix is computed once at class load, so every probe in the process sends
            // the same value.
            String osuString = "?r=" + System.currentTimeMillis();
            urls.add("http://www.baidu.com/favicon.ico" + osuString);
            urls.add("http://www.taobao.com/favicon.ico" + osuString);
            urls.add("http://220.181.111.85/favicon.ico" + osuString);
            urls.add("http://www.sina.com.cn/favicon.ico" + osuString);
        }
    }
}
