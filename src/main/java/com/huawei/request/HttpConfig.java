/*
 * Holds per-request transport settings that RequestItem.execute copies into the outgoing Request
 * and uses for the retry limit; BaseRequest creates one per request and exposes it through
 * getHttpConfig. Defaults: cache on, keep-alive off, UTF-8, the HttpURLConnection client, a
 * plain-text MIME type, three retries and 60-second timeouts.
 */
package com.huawei.request;

import com.huawei.http.model.ClientType;
import com.huawei.http.model.HttpMethod;
import com.huawei.net.request.http.MimeType;

public final class HttpConfig {

	private static final ClientType defaultConnType = ClientType.HTTPURLCONNECTION;

	private static final MimeType defaultMimeType = MimeType.MIMETYPE_TXT;

	private boolean cacheEnabled = true; // default is enabled

	private boolean keepAlive = false;//default is false

	/** default utf-8 */
	private String charset = "utf-8";

	/**
	 * Null by default, which leaves the choice of GET or POST to execute.
	 */
	private HttpMethod method = null;

	private MimeType contentType = defaultMimeType;

	private ClientType connType = defaultConnType;

	/**
	 * Counts retries after the first send, so 3 allows up to four sends when each one fails with a
	 * network error.
	 */
	private int retryCount = 3;

	private int connectTimeout = 60 * 1000;//default 60s

	private int readTimeout = 60 * 1000;//default 60s

	/**
	 * Whether the request goes to the production servers (default) or the test ones.
	 */
	private boolean online = true;

	public final HttpMethod getMethod() {
		return method;
	}

	public final void setConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}

	public final void setConnType(ClientType conType) {
		connType = conType;
	}

	public final void setKeepAlive(boolean keep) {
		keepAlive = keep;
	}

	public final int getRetryCount() {
		return retryCount;
	}

	public final void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	public final int getConnectTimeout() {
		return connectTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final boolean isKeepAlive() {
		return keepAlive;
	}
	
	public final boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public final void disableCache() {
		cacheEnabled = false;
	}

	public final String getCharset() {
		return charset;
	}

	public final ClientType getConnType() {
		return connType;
	}

	/**
	 * Example: if the MIME value is "text/plain", the default charset gives "text/plain;
	 * charset=utf-8".
	 */
	public final String contentTypeHeader() {
		return contentType.getValue() + "; charset=" + charset;
	}

	public final void setOnline(boolean online) {
		this.online = online;
	}

	public final boolean isOnline() {
		return online;
	}
}
