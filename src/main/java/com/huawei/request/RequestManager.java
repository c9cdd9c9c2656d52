/*
 * Process-wide singleton, reached through INSTANCE, that runs requests and cancels pending ones by
 * request ID. sendSync runs a request on the calling thread and returns the same object, now
 * holding the response state. cancel removes the ID from the pending map and cancels the item on a
 * separate CancelTask thread.
 */
package com.huawei.request;

import com.huawei.net.request.util.Log2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestManager {

	public static final RequestManager INSTANCE = new RequestManager();

	private ExecutorService executor = Executors.newFixedThreadPool(6);

	private Map<String, RequestItem<? extends BaseRequest>> pendingRequests = new HashMap<String, RequestItem<? extends BaseRequest>>();

	private RequestManager() {
	}

	public static <T extends BaseRequest> T sendSync(final T request) {
		if (request == null) {
			throw new IllegalArgumentException("In synchSend request or result can't be null.");
		}
		RequestItem<T> requestItemTmp = new RequestItem<T>(request);
		requestItemTmp.execute();
		return requestItemTmp.getRequest();
	}

	/**
	 * Synchronized so that when two cancels race on one ID, only one gets the item and the other
	 * receives null.
	 */
	private synchronized RequestItem<? extends BaseRequest> removePending(String requestId) {
		return pendingRequests.remove(requestId);
	}

	/**
	 * Returns true once cancellation has started, not when it has finished.
	 */
	public final boolean cancel(final String requestId) {
		boolean result = false;
		RequestItem<? extends BaseRequest> toCancel = removePending(requestId);
		if (toCancel == null) {
			StringBuilder logBuilder = new StringBuilder();
			logBuilder.append("In cancel the request: ").append(requestId).append(". but it's not exist.");
			Log2.log();
		} else {
			CancelTask canceler = new CancelTask(this, requestId, toCancel);
			canceler.start();
			result = true;
		}
		return result;
	}
}
