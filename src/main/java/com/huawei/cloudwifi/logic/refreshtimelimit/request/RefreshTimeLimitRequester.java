/*
 * Sends the policy refresh request and turns the JSON reply into a RefreshTimeLimitResponse.
 * request validates the parameters, calls the shared GafRequestClient with a 15 second timeout,
 * and hands the parsed object to parseResponse. Every failure path yields null, which the task
 * treats as a failed request.
 */
package com.huawei.cloudwifi.logic.refreshtimelimit.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.ServiceLimit;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网时长限制策略请求类
 */
public final class RefreshTimeLimitRequester {

	/**
     * 联网时长限制策略请求方法.
     * 
     * @param params
     *            请求参数
     * @return 返回响应内容：版本号和联网策略信息对象
     */
	public static RefreshTimeLimitResponse request(
			RefreshTimeLimitParams params) {

		// The response stays null unless parsing succeeds, so every catch block falls through to
		// return null.
		RefreshTimeLimitResponse response = null;
		try {
			// 判断params参数是否有效
			if (params.paramsIsOk() == false) {
				CloudLogger.debug("LibV1.0.1", "RefreshTimeLimit",
						"param valid");
				return null;
			}

			// 构造请求
			GafRequest gafRequest = new GafRequest(
					"refreshTimePolicyReq",
					"tmodule.service.chs.charge.refreshTimePolicy", params);
			// 设置超时时间（毫秒）
			gafRequest.setTimeoutMs(15 * 1000);
			GafRequestClient client = GafRequestClient.getInstance();
			String responseString = client.call(gafRequest);

			if (TextUtils.isEmpty(responseString)) {
				CloudLogger.debug("LibV1.0.1", "RefreshTimeLimit",
						"response is empty");
				return null;
			}
			// 解析响应
			JSONObject jsdata = new JSONObject(responseString);
			// A reply that is not a JSON object throws JSONException here, and the exception is
			// only logged.
			response = parseResponse(jsdata);

		} catch (JSONException je) {
			CloudLogger.debug("LibV1.0.1", "RefreshTimeLimit",
					"JSONException" + je.toString());
		} catch (Exception e) {
			CloudLogger.debug("LibV1.0.1", "RefreshTimeLimit",
					"Exception");
		}

		// 返回响应内容
		return response;
	}

	/**
     * 解析响应JSON
     * 
     * @param jsdata
     *            响应JSON对象
     * @return 返回解析后的响应对象，结果码为空时返回null
     * @throws JSONException
     *             JSON异常
     */
	private static RefreshTimeLimitResponse parseResponse(JSONObject jsdata)
			throws JSONException {
		// An empty or absent resultCode discards the whole reply. A missing tlps key leaves the
		// policy list null, while an empty array gives an empty list. In both cases the manager
		// keeps its current policies.
		RefreshTimeLimitResponse response = new RefreshTimeLimitResponse();
		// 结果码
		String resultCode = JsonUtil.getString(jsdata,
				"resultCode", null);
		if (TextUtils.isEmpty(resultCode)) {
			LibLog.logWithError("RefreshTimeLimit", "resultCode is null", null);
			return null;
		} else {
			response.setResultCode(resultCode);
		}
		if (jsdata.has("tlps")) {
			// getJSONArray and getJSONObject throw if tlps or one of its elements has another
			// type; request catches the exception and returns null.
			JSONArray tlpsArray = jsdata.getJSONArray("tlps");
			List<ServiceLimit> tlps = new ArrayList<ServiceLimit>();
			int len = tlpsArray.length();

			// 解析tlps数组
			for (int i = 0; i < len; i++) {
				ServiceLimit sl = new ServiceLimit();
				JSONObject tmp = tlpsArray.getJSONObject(i);
				// Absent fields default to 0, so the element {"serType":2} becomes type 2 with all
				// three limits at 0.
				sl.setSerType(JsonUtil.getInt(tmp, "serType", 0));
				sl.setConnectLimit(JsonUtil.getInt(tmp, "connectLimit", 0));
				sl.setDayLimit(JsonUtil.getInt(tmp, "dayLimit", 0));
				sl.setMonthLimit(JsonUtil.getInt(tmp, "monthLimit", 0));
				tlps.add(sl);
			}
			response.setPolicies(tlps);
		}

		response.setVer(JsonUtil.getLong(jsdata, "ver", 0L));

		return response;
	}
}
