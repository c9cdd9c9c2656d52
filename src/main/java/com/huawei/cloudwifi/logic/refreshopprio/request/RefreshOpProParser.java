/*
 * Sends the operator priority refresh request and turns the JSON reply into a RefreshOpProResult.
 * fetch validates the params, posts them through GafRequestClient with a 15-second timeout and
 * hands a non-empty reply to parseResponse. Invalid params, an empty reply, bad JSON or any other
 * exception is logged and yields null. parseResponse requires a resultCode, then reads the
 * optional opPrs array into OperationInfo objects and reads the version.
 */
package com.huawei.cloudwifi.logic.refreshopprio.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.OperationInfo;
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
 * 更新运营商优先级参数解析
 *
 */
public final class RefreshOpProParser {
	/**
	 * request url for refresh
	 */
	private static final String requestUrl = ServiceNames.refreshOpPrioRes;

	/**
	 * fetch result
	 * 
	 * @param refreshOpProParams
	 *            http request params
	 * @return result
	 */
	public static RefreshOpProResult fetch(
			RefreshOpProParams refreshOpProParams) {

		// Stays null unless a non-empty reply parses and carries a resultCode, so callers must
		// check for null.
		RefreshOpProResult result = null;
		try {
			if (refreshOpProParams.paramsIsOk()) {
				GafRequest request = new GafRequest("refreshOpPrioResReq",
						requestUrl, refreshOpProParams);
				request.setTimeoutMs(15000);
				String responseStr = GafRequestClient.getInstance().call(request);
				if (TextUtils.isEmpty(responseStr)) {
					CloudLogger.debug("LibV1.0.1", "RefreshOpPro", "response is empty");
				} else {
					JSONObject jsonObj = new JSONObject(responseStr);
					result = parseResponse(jsonObj);
				}
			} else {
				// Invalid Base params skip the network call entirely and return null.
				CloudLogger.debug("LibV1.0.1", "RefreshOpPro", "param valid");
			}
		} catch (JSONException e) {
			// A JSON error inside parseResponse also lands here, so a half-read opPrs list is
			// never returned.
			CloudLogger.debug("LibV1.0.1", "RefreshOpPro", "JSONException"
					+ e.toString());
		} catch (Exception e) {
			CloudLogger.debug("LibV1.0.1", "RefreshOpPro", "Exception");
		}

		return result;
	}

	/**
	 * 解析json
	 * 
	 * @param json
	 * @return 解析结果，resultCode为空时返回null
	 * @throws JSONException
	 */
	private static RefreshOpProResult parseResponse(JSONObject json)
			throws JSONException {
		RefreshOpProResult result = new RefreshOpProResult();

		// The null default makes a missing key and an empty string both count as absent in the
		// check below.
		String resultCode = JsonUtil.getString(json, "resultCode", null);
		if (TextUtils.isEmpty(resultCode)) {
			LibLog.logWithError("RefreshOpPro", "resultCode is null", null);
			return null;
		} else {
			result.setResultCode(resultCode);

			// Without the opPrs key the result's list stays null, which differs from an empty
			// array, which gives an empty list.
			if (json.has("opPrs")) {
				// refresh opPrs
				JSONArray jsonObjects = json.getJSONArray("opPrs");

				List<OperationInfo> lists = new ArrayList<OperationInfo>();

				for (int i = 0, len = jsonObjects.length(); i < len; i++) {
					OperationInfo info = new OperationInfo();
					JSONObject object = jsonObjects.getJSONObject(i);

					// Missing fields fall back to 0 or the empty string. A missing status
					// therefore reads as 0, which OpPrioDbWriter treats as a delete.
					int op = JsonUtil.getInt(object, "op", 0);
					int prio = JsonUtil.getInt(object, "prio", 0);
					String regn = JsonUtil.getString(object, "regn", "");
					int status = JsonUtil.getInt(object, "status", 0);
					int type = JsonUtil.getInt(object, "type", 0);

					info.setOp(op);
					info.setPriority(prio);
					info.setRegion(regn);
					info.setStatus(status);
					info.setType(type);

					lists.add(info);
				}
				result.setOpPrs(lists);
			}

			// A missing ver is stored as 0.
			long ver = JsonUtil.getLong(json, "ver", 0L);
			result.setVer(ver);
		}

		return result;
	}
}
