/*
 * Fetches the hotspot SSID list. getRequest wraps an optional client version under
 * "getSsIDListReq". parseJSONObject turns the reply into a GetAplistResult and reads the SSID
 * array only when the reply carries a version. It then stores the sorted state through WifiInfoMgr
 * before returning.
 */
package com.huawei.cloudwifi.logic.wifis.request.getaplist;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.logic.wifis.request.BaseRequest;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热点列表
 * 
 * @category 接口
 */
public class GetAplistRequest extends BaseRequest {
	private static final String TAG = "GetAplistRequest";

	/**
	 * 接口地址
	 */
	private static final String SERVAPI = Urls.APLIST_URL;
	private String version;

	public GetAplistRequest(String version) {
		this.version = version;
	}

	/**
	 * getSsIDListReq
	 */
	@Override
	protected HashMap getRequest() {
		HashMap req = new HashMap();
		GetAplistParams getWifiParams = new GetAplistParams();

		// A null or empty version leaves the parameter unset on GetAplistParams.
		if (!TextUtils.isEmpty(version)) {
			getWifiParams.setVersion(version);
		}

		req.put("getSsIDListReq", getWifiParams);
		return req;
	}

	@Override
	protected String getUrl() {
		return SERVAPI;
	}

	@Override
	protected GetAplistResult parseJSONObject(JSONObject jsonObject) throws JSONException {
		GetAplistResult result = new GetAplistResult();
		String resultCode = JsonTool.getString(jsonObject, "resultCode", null);
		// A missing or empty resultCode makes the parse return null, so request() returns null as
		// well.
		if (TextUtils.isEmpty(resultCode)) {
			WifiUtils.printWifiLog(TAG, "resultCode is null");
			return null;
		}
		result.setResultCode(resultCode);
		
		String version = JsonTool.getString(jsonObject, "version", null);
		result.setVersion(version);
		
		// A non-empty version needs an ssIDList array; if it is absent, getJSONArray throws and
		// the whole request returns null. With an empty version, ssIDList stays null on the
		// result.
		if (!TextUtils.isEmpty(version)) {
			List list = new ArrayList();
			JSONArray ssIDListArray = jsonObject.getJSONArray("ssIDList");
			for (int i = 0; i < ssIDListArray.length(); i++) {
				list.add(ssIDListArray.getString(i));
			}
			result.setSsIDList(list);
		}
		
		// isSorted defaults to 0, and the result's isSorted() reads that as unsorted.
		int isSorted = JsonTool.getInt(jsonObject, "isSorted", 0);
		result.setIsSorted(isSorted);
		
		// 保存热点排序状态
		WifiInfoMgr.saveAccessPointsSorted(result);
		
		WifiUtils.printWifiLog(TAG, "result: " + result);
		return result;
	}

}
