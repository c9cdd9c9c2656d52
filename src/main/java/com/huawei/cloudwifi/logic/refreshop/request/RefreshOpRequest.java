/*
 * Sends the operator refresh request and turns the JSON reply into a RefreshOpResult. request
 * validates the parameters, sends them through GafRequestClient with a 15 second timeout, and
 * hands a non-empty reply to parseResult. Every failure path ends in null rather than an
 * exception, so callers only need a null check.
 */
package com.huawei.cloudwifi.logic.refreshop.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.AccessEntry;
import com.huawei.cloudwifi.been.ResourceEntry;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.ServiceNames;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RefreshOpRequest {

	private static final String requestUrl = ServiceNames.refreshOpRes;


	public static RefreshOpResult request(RefreshOpParams params) {
		try {
			// Invalid parameters are logged and yield null without any network call.
			if (!params.paramsIsOk()) {
				CloudLogger.debug("LibV1.0.1", "RefreshOp", "param valid");
			} else {
				String reqUrl = requestUrl;
				String reqName = "refreshOpResReq";
				GafRequest req = new GafRequest(reqName, reqUrl, params);
				req.setTimeoutMs(15000);
				String temp = GafRequestClient.getInstance().call(req);
				/* 响应状态检查 */
				if (TextUtils.isEmpty(temp)) {
					CloudLogger.debug("LibV1.0.1", "RefreshOp", "response is empty");
				} else {
					/* 解析Response报文 */
					return parseResult(new JSONObject(temp));
				}
			}
		} catch (JSONException e) {
			CloudLogger.debug("LibV1.0.1", "RefreshOp",
			                  "JSONException" + e.toString());
		} catch (Exception e) {
			// Any other exception, including one from the network call, is swallowed and yields
			// null.
			CloudLogger.debug("LibV1.0.1", "RefreshOp", "Exception");
		}
		return null;
	}

	/**
	 * Any resultCode is accepted here, since the caller decides success, but a missing or empty
	 * one yields null. An "ops" value that is not an array, or an element without a "res" object,
	 * throws JSONException, which request turns into null for the whole reply.
	 */
	private static RefreshOpResult parseResult(JSONObject dataJson)
		throws JSONException {
		RefreshOpResult result = new RefreshOpResult();

		String resultCode = JsonUtil.getString(dataJson, "resultCode", null);
		if (TextUtils.isEmpty(resultCode)) {
			LibLog.logWithError("RefreshOp", "resultCode is null", null);
			return null;
		}
		result.setResultCode(resultCode);
		// Without an "ops" key, ops stays null, which RefreshOpTask treats like an empty list.
		if (dataJson.has("ops")) {
			JSONArray ops = dataJson.getJSONArray("ops");
			List<AccessEntry> aeList = new ArrayList();
			int xx = ops.length();
			for (int i = 0; i < xx; i++) {
				AccessEntry ae = new AccessEntry();
				JSONObject opsObj = ops.getJSONObject(i);
				// Missing numeric fields default to 0 and missing strings to the empty string, so
				// an entry without "status" gets status 0, which RefreshOpStore treats as a
				// delete.
				ae.setOp(JsonUtil.getInt(opsObj, "op", 0));
				JSONObject resJson = opsObj.getJSONObject("res");
				ResourceEntry re = new ResourceEntry();
				re.setResKey(JsonUtil.getString(resJson, "resKey", ""));
				re.setResType(JsonUtil.getInt(resJson, "resType", 0));
				re.setResValue(JsonUtil.getString(resJson, "resValue", ""));
				re.setResValueDef(JsonUtil.getString(resJson, "resValueDef", ""));
				ae.setRes(re);
				ae.setType(JsonUtil.getInt(opsObj, "type", 0));
				ae.setSerType(JsonUtil.getInt(opsObj, "serType", 0));
				ae.setAccType(JsonUtil.getInt(opsObj, "accType", 0));
				ae.setAuthType(JsonUtil.getInt(opsObj, "authType", 0));
				ae.setIntegType(JsonUtil.getInt(opsObj, "integType", 0));
				ae.setStatus(JsonUtil.getInt(opsObj, "status", 0));
				aeList.add(ae);
			}
			result.setOps(aeList);
		}
		result.setVer(JsonUtil.getLong(dataJson, "ver", 0L));
		return result;
	}
}
