package com.nordetra.android.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET with 10 s timeouts.
 */
public final class HttpHelper {

	/**
	 * @param followRedirects whether 3xx answers are followed
	 * @return never null; status -1 when no answer came
	 */
	public static Response request(String url, boolean followRedirects) {
		Response response = new Response();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setInstanceFollowRedirects(followRedirects);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setUseCaches(false);
			response.conn = conn;
			response.statusCode = conn.getResponseCode();
		} catch (IOException e) {
			response.statusCode = -1;
		}
		return response;
	}

	public static final class Response {
		HttpURLConnection conn;
		int statusCode = -1;

		public int getStatusCode() {
			return statusCode;
		}

		public String getHeader(String name) {
			return conn == null ? null : conn.getHeaderField(name);
		}

		/** The body as UTF-8 text, "" when there is none. */
		public String getBody() {
			if (conn == null) {
				return "";
			}
			try {
				InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
				if (in == null) {
					return "";
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				return out.toString("UTF-8");
			} catch (IOException e) {
				return "";
			}
		}

		public void close() {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
