/*
 * Runs one BaseRequest to completion and coordinates it with cancellation. The constructor picks
 * the HTTP handler from the config's client type. execute builds a Request from the request's URL,
 * headers, converted body and config, then sends it, retrying on network errors, while
 * ResponseHandler passes each response to request.parse only while the item is active. cancel and
 * the conversion-failure path instead deliver a synthetic response straight to parse. Both recheck
 * the active flag under the write lock before clearing it, so at most one of them delivers.
 */
package com.huawei.request;

import com.huawei.http.convert.ConvertException;
import com.huawei.http.model.ClientType;
import com.huawei.http.model.ErrorCode;
import com.huawei.http.model.HttpMethod;
import com.huawei.http.model.HttpResponse2;
import com.huawei.http.model.Request;
import com.huawei.http.model.RequestHandler;
import com.huawei.http.model.ResponseCallback;
import com.huawei.net.request.apache.ApacheRequestHandler;
import com.huawei.net.request.urlconnection.UrlConnectionRequestHandler;
import com.huawei.net.request.util.Log2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

final class RequestItem<T extends BaseRequest> {

	/**
	 * Static, so every RequestItem shares one lock: state changes of all items are serialized, and
	 * isActive readers wait while any item is finishing or cancelling.
	 */
	private static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

	private volatile boolean active = true;

	private RequestHandler httpClient;

	T request;

	private ResponseCallback responseListener = new ResponseHandler(this);

	private RequestCallback listener;

	/**
	 * HTTPURLCONNECTION selects the URLConnection handler; any other client type, including null,
	 * gets the Apache one.
	 */
	RequestItem(T request) {
		if (request == null) {
			throw new IllegalArgumentException("In RequestItem constructor param is error.");
		}
		HttpConfig config = request.getHttpConfig();
		if (config == null) {
			throw new IllegalArgumentException("http config can not be null.");
		}
		httpClient = (config.getConnType() == ClientType.HTTPURLCONNECTION) ? 
				new UrlConnectionRequestHandler() : new ApacheRequestHandler();
		this.request = request;
		listener = null;
	}

	/**
	 * Keeps parse failures from escaping cancel and execute. The failure is recorded on the
	 * response object as RESPONESE_PARSE_ERROR, but only when that response did not already carry
	 * a real error.
	 */
	private void handleResponse(HttpResponse2 response) {
		try {
			request.parse(response);
		} catch (Exception e) {
			ErrorCode error = response.getErrorCode();
			if (error == null || error == ErrorCode.SUCCESSS) {
				error = ErrorCode.RESPONESE_PARSE_ERROR;
				response.setErrorCode(error);
				response.setErrorDesc("in doParse:" + e.getMessage());
			}
		}
	}

	private void releaseListener() {
		if (listener != null) {
			@SuppressWarnings("unused")
			RequestCallback local = listener;
			@SuppressWarnings("unused")
			T reqLocal = request;
		}
	}

	final boolean isActive() {
		ReentrantReadWriteLock.ReadLock lock = rwLock.readLock();
		try {
			lock.lock();
			return active;
		} finally {
			lock.unlock();
		}
	}

	final T getRequest() {
		return request;
	}

	/**
	 * Checks active twice: the read-locked check skips the write lock for finished items, and the
	 * recheck under the write lock keeps two racing cancels from both delivering. Active is
	 * cleared before the synthetic REQUEST_CANCELED response goes to parse, so ResponseHandler
	 * drops any late real response.
	 */
	final void cancel() {
		if (isActive()) {
			ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
			try {
				writeLock.lock();
				if (!active) {
					return;
				}
				active = false;
				httpClient.cancel();
				HttpResponse2 httpResponse = new HttpResponse2();
				final ErrorCode errCode = ErrorCode.REQUEST_CANCELED;
				httpResponse.setErrorCode(errCode);
				httpResponse.setErrorDesc("request:" + request.getRequestId() + " canceled!");
				httpResponse.setHeaders(null);
				httpResponse.setStatusCode(0);
				httpResponse.setInputStream(null);
				handleResponse(httpResponse);
				releaseListener();
			} finally {
				writeLock.unlock();
			}
		}

	}

	final void execute() {
		Request httpRequest;
		try {
			T reqTmp = request;
			httpRequest = new Request();
			if (reqTmp != null) {
				httpRequest.setUrl(reqTmp.getFullUrl());
				httpRequest.setHeaders(reqTmp.getReqHeaderParams());
				httpRequest.setBody(reqTmp.getReqBody());
				HttpConfig config = reqTmp.getHttpConfig();
				if (config != null) {
					httpRequest.setCharset(config.getCharset());
					httpRequest.setMethod(config.getMethod());
					httpRequest.setConnectTimeout(config.getConnectTimeout());
					httpRequest.setReadTimeout(config.getReadTimeout());
					httpRequest.setCacheEnabled(config.isCacheEnabled());
					httpRequest.setKeepAlive(config.isKeepAlive());
					httpRequest.setContentType(config.contentTypeHeader());
				}
			}
			// without an explicit method: GET when there is no body, POST otherwise
			if (httpRequest.getMethod() == null) {
				httpRequest.setMethod((httpRequest.getBody() == null) ? HttpMethod.GET : HttpMethod.POST);
			}
			StringBuilder logBuilder = new StringBuilder();
			logBuilder.append("reqParams:").append(httpRequest);
			Log2.log();
		} catch (ConvertException ex) {
			Log2.log();
			StringBuilder logBuilder = new StringBuilder().append("create httpreq err:").append(ex.getMessage());
			if (isActive()) {
				ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
				try {
					writeLock.lock();
					if (!active) {
						return;
					}
					active = false;
					HttpResponse2 httpResponse = new HttpResponse2();
					httpResponse.setErrorCode(ErrorCode.PARAMS_CONVERT_ERR);
					httpResponse.setErrorDesc("request:" + request.getRequestId() + logBuilder.toString());
					httpResponse.setHeaders(null);
					httpResponse.setStatusCode(0);
					httpResponse.setInputStream(null);
					handleResponse(httpResponse);
					releaseListener();
				} finally {
					writeLock.unlock();
				}
			}
			return;
		}
		// The error code is read from the request after each send returns. Example with retryCount
		// 3 and repeated NETWORKERR_TIMEOUT: sends happen at count 0, 1, 2 and 3, four in total;
		// the loop also stops once the item is cancelled.
		int count = 0;
		while (true) {
			httpClient.send(httpRequest, responseListener);
			boolean shouldRetry = false;
			ErrorCode errCode = request.getErrorCode();
			if (errCode == ErrorCode.NETWORKERR_TIMEOUT || errCode == ErrorCode.NETWORKERR_OTHER) {
				shouldRetry = true;
			}
			if (isActive() && count < request.getHttpConfig().getRetryCount() && shouldRetry) {
				count++;
				continue;
			}
			break;
		}
		// Marking the item inactive after the last send makes a later cancel a no-op, so no
		// REQUEST_CANCELED response follows a completed request.
		if (isActive()) {
			ReentrantReadWriteLock.WriteLock lock = rwLock.writeLock();
			try {
				lock.lock();
				active = false;
				releaseListener();
			} finally {
				lock.unlock();
			}
		}
	}
	
}
