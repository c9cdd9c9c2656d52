/*
 * Template for a JSON request: subclasses supply the parameter map, the URL and a parser, and
 * request() logs them, sends them through GAFRequestMgr with the timeouts, and hands the parsed
 * JSON reply to the subclass parser. Failures are logged and become a null return rather than an
 * exception, so callers must check for null before casting the Object result.
 */
package com.huawei.cloudwifi.logic.wifis.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.opengw.android.NSPException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GAF 接口请求父类
 * 
 * @category 接口
 */
public abstract class BaseRequest {
	private static final String TAG = "BaseRequest";

	/**
	 * 构造HashMap请求参数, 具体参照GAF接口说明
	 * 
	 * @return
	 */
	protected abstract HashMap getRequest();

	/**
	 * 连接超时时间, 毫秒
	 */
	protected int getConnectTimeOut() {
		// Both timeouts default to 10 000 ms, and subclasses can override either one.
		return 10 * 1000;
	}

	/**
	 * 读取超时时间, 毫秒
	 */
	protected int getReadTimeOut() {
		return 10 * 1000;
	}

	/**
	 * 各个子类对应的url
	 * 
	 * @return
	 */
	protected abstract String getUrl();

	/**
	 * 解析JSONObject, 交予子类实现
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	protected abstract Object parseJSONObject(JSONObject jsonObject) throws JSONException;

	/**
	 * 请求接口
	 * 
	 * @return 统一返回Object, 由调用处强转成其它对象
	 */
	public Object request() {
		// Stays null unless a parser runs, so an empty reply, a JSON error or any exception other
		// than code 2 yields null.
		Object result = null;
		try {
			HashMap<String, Object> params = getRequest();

			WifiUtils.printWifiLog(TAG, "URL->" + getUrl());
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				WifiUtils.printWifiLog(TAG, "params：[" + entry.getKey() + "][" + entry.getValue() + "]");
			}

			String response = GAFRequestMgr.getInst().callGAF(getUrl(), params, getConnectTimeOut(),
					getReadTimeOut());
			// TextUtils.isEmpty covers both null and "" replies, and either one returns null
			// without calling the parser.
			if (TextUtils.isEmpty(response)) {
				WifiUtils.printWifiLog(TAG, "response is empty");
				return null;
			}

			JSONObject jsonObject = new JSONObject(response);
			result = parseJSONObject(jsonObject);
		} catch (NSPException e) {
			WifiUtils.printWifiLog(TAG, "NSPException:", e);
			// 错误码 2 时仍交给子类解析, 以便返回带 resultCode 的结果
			if (2 == e.getCode()) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("resultCode", e.getCode());
					result = parseJSONObject(jsonObject);
				} catch (JSONException e1) {
					WifiUtils.printWifiLog(TAG, "JSONException:", e1);
				}
			}
		} catch (JSONException e) {
			WifiUtils.printWifiLog(TAG, "JSONException:", e);
		} catch (Exception e) {
			WifiUtils.printWifiLog(TAG, "Exception:", e);
		}
		return result;
	}
}
