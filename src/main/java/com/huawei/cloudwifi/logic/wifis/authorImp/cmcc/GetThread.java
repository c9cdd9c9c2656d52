/*
 * Probes one URL with a single GET that does not follow redirects, and returns what it found as a
 * string for HttpsUtil.getLocationStr, which runs one instance per probe URL in parallel. The
 * result is null when the page answers 200, when a 301/302 has no Location header, or when its
 * Location lacks "wlanacname". It is the Location URL when it contains that marker. It is "" for
 * any other status code and when the request throws before a result is set.
 */
package com.huawei.cloudwifi.logic.wifis.authorImp.cmcc;

import com.huawei.cloudwifi.util.WifiUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class GetThread implements Callable{
	private static final String TAG = "GetThread";
	private final String strUrl;
	private final int id;
	private static final int TIME_OUT_VALUE = 15000;
	/**
	 * Starts empty and stays so for other codes or an early exception; being an instance field, a
	 * reused instance would keep its previous value.
	 */
	private String location="";
	
	
	public GetThread(String strUrl,int id){
		this.strUrl = strUrl;
		this.id = id;
		
	}

	@Override
	public String call() {
		HttpURLConnection conn = null;
		try {
			WifiUtils.printWifiLog(TAG, id + " getLocationStr url:" + strUrl);
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(TIME_OUT_VALUE);
			conn.setDefaultUseCaches(false);
			conn.setReadTimeout(TIME_OUT_VALUE);
			// Redirects must not be followed, because the portal URL is read from the 3xx response
			// itself.
			conn.setInstanceFollowRedirects(false);
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 Android");
			conn.setRequestProperty("accept", "*/*");
			conn.connect();
			int responseCode = conn.getResponseCode();
			WifiUtils.printWifiLog(TAG, id + " responseCode:" + responseCode);
			if (responseCode == 200) {
				// 未被重定向，说明无需认证
				location = null;
			} else {
				Map<String, List<String>> map = conn.getHeaderFields();
				for (String key : map.keySet()) {
					WifiUtils.printWifiLog(TAG, id + " header: " + key + "->" + map.get(key));
				}
			}
			
			if (responseCode == 302 || responseCode == 301) {
				location = conn.getHeaderField("Location");
				WifiUtils.printWifiLog(TAG, id + " location:" + location);

				boolean authurlerror = location != null && !location.contains("wlanacname");
				if (authurlerror) {
					location = null;
				}
			}
			WifiUtils.printWifiLog(TAG, id + " end location:" + location);

		} catch (Exception e) {
			WifiUtils.printWifiLog(TAG, id + " error", e);

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return location;
	}

}
