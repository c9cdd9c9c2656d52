/*
 * Generic callback that receives either an error message or a typed result.
 */
package com.huawei.cloudwifi.logic;

public interface ResultCallback<T> {
	void onError(String errorMsg);

	void onResult(T result);
}
