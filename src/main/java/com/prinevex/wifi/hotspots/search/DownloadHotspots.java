/*
 * Fetches the latest hotspot data version and download URL from the server on a background thread
 * and reports them to a GetDownloadUrlCallBack. The worker posts status codes that match
 * SearchHotspot's constants to a Handler built in the constructor. handleMessage, running on that
 * Handler's thread, turns those codes into onSuccess or onFail. The version and URL are written to
 * fields before the success message is sent, so handleMessage can read them.
 */
package com.prinevex.wifi.hotspots.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prinevex.wifi.hotspots.util.HttpRequestUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHotspots implements Handler.Callback {
	
	Handler handler;
	GetDownloadUrlCallBack callBack;
	
	protected String param;
	
	protected int dataVersionOfServer;
	protected String dataDownloadUrl;
	
	private final static String HOTSPOT_CHECK_BASE_URL = "http://wifi-data.example:8080/HotspSvc";
	private final static String HOTSPOT_CHECK_URL = HOTSPOT_CHECK_BASE_URL +
			"/client/clientApp_findVersion.action?domain=";

	private Context mContext;

	public DownloadHotspots(Context mContext, GetDownloadUrlCallBack callBack){
		this.mContext = mContext;
		this.callBack = callBack;
		// Handler(this) binds to the Looper of the constructing thread, so construct on a thread
		// that has one, such as the main thread; handleMessage then runs there.
		handler = new Handler(this);
	}

	public void getHotspotDownloadUrl(){		
		
		// Passing false selects the domain parameter "2".
		getDownLoadInfo(false);
		
	}

	private void getDownLoadInfo(final boolean zh) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				
				if(zh){
					
					param = "zh-CN";
					// 国内版
					param = "1";
				}else{
					param = "2";
				}

				try {
					
					String result = HttpRequestUtil.sendGetRequest(HOTSPOT_CHECK_URL+param);
					// A null or empty response posts 5, which handleMessage reports as
					// SERVER_EXCEPTION.
					if ((result == null) || (result.equals(""))) {
						handler.sendEmptyMessage(5);
						return;
					}
					
					// 存在值处理：
					JSONObject json = new JSONObject(result);
					String msgCode = json.getString("msgCode");
					// Any msgCode other than "000000" posts 4, which is reported as REQUEST_FAIL.
					if ((msgCode == null) || (!msgCode.equals("000000"))) {

						handler.sendEmptyMessage(4);
						return;
					}

					String data = json.getString("data");
					if (data == null || data.equals("")) {

						// This path calls onFail directly on the worker thread rather than through
						// the handler.
						callBack.onFail(SearchHotspot.NO_FOUND_HOTSPOTS_DATA);

						return;
					}

					JSONArray jsonA = new JSONArray(data);
					// Only the first array entry is read; an empty array throws JSONException and
					// ends as REQUEST_FAIL.
					JSONObject jsonA_j = jsonA.getJSONObject(0);

					jsonA_j.getInt("domain");
					dataVersionOfServer = jsonA_j.getInt("id");
					// The server's url is appended to the base, so "/files/a.db" becomes
					// HOTSPOT_CHECK_BASE_URL + "/files/a.db".
					dataDownloadUrl = HOTSPOT_CHECK_BASE_URL + jsonA_j.getString("url");

					// 0 is FOUND_HOTSPOTS_DATA, which makes handleMessage call onSuccess with the
					// fields set just above.
					handler.sendEmptyMessage(0);

				} catch (HttpHostConnectException e) { // 请求服务器地址出错
					e.printStackTrace();
					handler.sendEmptyMessage(4);

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);

				} catch (IOException e) {

					e.printStackTrace();
					handler.sendEmptyMessage(4);

				} catch (JSONException e) {

					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}

			}
		}).start();

	}


	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
		case SearchHotspot.FOUND_HOTSPOTS_DATA:

			callBack.onSuccess(dataDownloadUrl, dataVersionOfServer);
			
			break;
		case SearchHotspot.NO_FOUND_HOTSPOTS_DATA:
			
			callBack.onFail(SearchHotspot.NO_FOUND_HOTSPOTS_DATA);
			
			break;
		case SearchHotspot.REQUEST_FAIL:
			
			callBack.onFail(SearchHotspot.REQUEST_FAIL);

			break;
		case SearchHotspot.SERVER_EXCEPTION:
			
			callBack.onFail(SearchHotspot.SERVER_EXCEPTION);

			break;
		}
		
		// Returning true marks every message as handled; codes not listed in the switch are
		// ignored.
		return true;
	}

}
