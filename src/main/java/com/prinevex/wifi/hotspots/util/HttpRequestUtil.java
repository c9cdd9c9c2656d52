/*
 * Performs a blocking GET with 10-second connect and read timeouts and returns the whole body
 * decoded as UTF-8.
 */
package com.prinevex.wifi.hotspots.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequestUtil {
	/** The body of a GET as UTF-8 text; null when the status is not 200. */
	public static String sendGetRequest(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200, such as 204 or 404, returns null, while network failures
			// propagate as IOException; the finally still disconnects.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream, and the loop stops on any count that is not
			// positive.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
