/*
 * Abstract receiver for query outcomes: either a result list or an int status code from
 * SearchHotspot.
 */
package com.prinevex.wifi.hotspots.search;

import java.util.List;

/**
 * 外部调用者应发起调用时预先产生此实例
 * 用已于接收处理检索结果
 * 对于此类中的任务，结果的获得，除了判断调用成功，其它的都会有检索结果回调。
 */
public abstract class SearchCallBack {


	public abstract <T> void searchSuccess(List<T> result);

	public abstract void searchFail(int flag);
}
