/*
 * Fetches overseas region changes from the server and parses them into a RefreshOvsRegnResult.
 * fetch validates the params, calls GafRequestClient with a 15-second timeout and parses a
 * non-empty reply. Invalid params, an empty reply, bad JSON or any other exception is logged and
 * yields null. parseResponse needs a resultCode, reads the optional ovsRegns array into RegionInfo
 * objects and reads the version, defaulting to 0.
 */
package com.huawei.cloudwifi.logic.refreshovsregn.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.RegionInfo;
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

/**
 * 更新海外参数解析
 * 
 * 
 */
public final class RefreshOvsRegnParser {
/**
 * request url for refresh 
 */
private static final String requestUrl = ServiceNames.refreshOvsRegn;

/**
 * fetch result
 * @param refreshOvsRegnParams  http request params
 * @return result
 */
public static RefreshOvsRegnResult fetch(RefreshOvsRegnParams refreshOvsRegnParams)
{
	// Null is the single failure signal; RefreshOvsRegnTask logs it as a failed request.
	RefreshOvsRegnResult result = null;
	try {
		if (refreshOvsRegnParams.paramsIsOk()) {
			GafRequest request = new GafRequest("refreshOvsRegnReq",requestUrl,refreshOvsRegnParams);
			request.setTimeoutMs(15000);
			String responseStr = GafRequestClient.getInstance().call(request);
			
			if (TextUtils.isEmpty(responseStr)) {
				CloudLogger.debug("LibV1.0.1", "RefreshOvsRegn", "response is empty");
			} else {
				JSONObject jsonObj = new JSONObject(responseStr);
				result = parseResponse(jsonObj);
			}
		} else {
			// No request is sent when Base lacks required fields.
			CloudLogger.debug("LibV1.0.1", "RefreshOvsRegn", "param valid");
		}
	} catch (JSONException e) {
		// A JSON error inside parseResponse aborts the whole list, so no partial region list is
		// returned.
		CloudLogger.debug("LibV1.0.1", "RefreshOvsRegn", "JSONException" + e.toString());
	} catch (Exception e) {
		CloudLogger.debug("LibV1.0.1", "RefreshOvsRegn", "Exception");
	}

	return result;
}

// 解析json，resultCode为空时返回null
private static RefreshOvsRegnResult parseResponse(JSONObject json)
		throws JSONException {
	RefreshOvsRegnResult result = new RefreshOvsRegnResult();
	// A missing or empty resultCode makes the reply unusable, even when ovsRegns is present.
	String resultCode = JsonUtil.getString(json, "resultCode", null);
	if (TextUtils.isEmpty(resultCode)) {
		LibLog.logWithError("RefreshOvsRegn", "resultCode is null", null);
		return null;
	} else {
		result.setResultCode(resultCode);
		// An absent ovsRegns key leaves the list null, and RefreshOvsRegnTask then stores only the
		// version.
		if (json.has("ovsRegns")) {
			// refresh ovsRegns
			JSONArray jsonObjects = json.getJSONArray("ovsRegns");

			List<RegionInfo> lists = new ArrayList<RegionInfo>();

			for (int i = 0, len = jsonObjects.length(); i < len; i++) {
				RegionInfo info = new RegionInfo();
				JSONObject object = jsonObjects.getJSONObject(i);

				// Missing keys default to empty strings and status 0, and status 0 makes
				// OvsRegnDbWriter delete the matching rows instead of inserting.
				String mcc = JsonUtil.getString(object, "mcc", "");
				String region = JsonUtil.getString(object, "region", "");
				int status = JsonUtil.getInt(object, "status", 0);

				info.setMcc(mcc);
				info.setRegion(region);
				info.setStatus(status);

				lists.add(info);
			}
			result.setOvsRegns(lists);
		}
		long ver = JsonUtil.getLong(json, "ver", 0L);
		result.setVer(ver);
	}

	return result;
}
}
