/*
 * Receives either the download URL and version, or a status code.
 */
package com.prinevex.wifi.hotspots.search;

public abstract class GetDownloadUrlCallBack {

	abstract public void onSuccess(String url, int version);
	abstract public void onFail(int code);	
}
