/*
 * Forwards each response from the HTTP handler to the request's parse, dropping any that arrive
 * after the item has become inactive.
 */
package com.huawei.request;

import com.huawei.http.model.HttpResponse2;
import com.huawei.http.model.ResponseCallback;

final class ResponseHandler implements ResponseCallback {

	final RequestItem item;

	ResponseHandler(RequestItem item) {
		this.item = item;
	}

	@Override
	public final void onResponse(HttpResponse2 httpRes) {
		if (item.isActive()) {
			item.request.parse(httpRes);
		}
	}
}
