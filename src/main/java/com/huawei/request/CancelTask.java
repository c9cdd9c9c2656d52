/*
 * Thread that runs one item's cancel off the caller's thread, logging before and after, so
 * RequestManager.cancel returns without waiting on the item's lock.
 */
package com.huawei.request;

import com.huawei.net.request.util.Log2;

final class CancelTask extends Thread {
	final RequestManager manager;

	final String requestId;

	final RequestItem item;

	CancelTask(RequestManager manager, String requestId, RequestItem item) {
		super();
		this.manager = manager;
		this.requestId = requestId;
		this.item = item;
	}

	@Override
	public final void run() {
		StringBuilder logBuilder = new StringBuilder();
		logBuilder.append("begin to cancel the request: ").append(requestId);
		Log2.log();
		item.cancel();
		logBuilder = new StringBuilder();
		logBuilder.append("end to cancel the request: ").append(requestId);
		Log2.log();
	}

}
