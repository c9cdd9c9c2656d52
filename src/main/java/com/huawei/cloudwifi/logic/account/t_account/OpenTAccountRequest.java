/*
 * Sends one account-opening call through GAFRequestMgr and turns the JSON reply into a
 * CheckAccountRsp. The request object goes under the "checkAccountReq" key. The reply's
 * resultCode, aID, baseAccount and presentTime are read with JsonTool defaults. A parsed base
 * account is also persisted through AccountInfoManager.setBaseAccount before it is put into the
 * reply. Any exception during the call or the parsing turns the whole result into null.
 */
package com.huawei.cloudwifi.logic.account.t_account;

import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.opengw.android.NSPException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenTAccountRequest {
	private static final String TAG = "OpenTAccountRequest";

	/**
	 * 连接超时时长
	 */
	private static final int CONNECT_TIMEOUT = 10000;

	private static final int READ_TIMEOUT = 10000;

	// 请求参数键
	private static final String TAG_CHECK_ACCOUNT_REQ = "checkAccountReq";

	// 返回值
	private static final String TAG_RESULT_CODE = "resultCode";
	private static final String TAG_A_ID = "aID";
	private static final String TAG_BASE_ACCOUNT = "baseAccount";
	private static final String TAB_BALANCE = "balance";
	private static final String TAG_EXPIRE_DATE = "expireDate";
	private static final String TAG_PRESENT_TIME = "presentTime";

	private OpenTAccountRequest()
	{
	}


	/**
	 * 调用GAF 开通TAccount
	 * 
	 * @param req 请求消息体
	 * @return 回应消息体，失败时为null
	 */
	public static CheckAccountRsp request(CheckAccountReq req) {

		CheckAccountRsp rsp = new CheckAccountRsp();

		Map<String, Object> checkcheckAccountReqMap = new HashMap<String, Object>();
		checkcheckAccountReqMap.put(TAG_CHECK_ACCOUNT_REQ, req);
		try {
			// 返回消息实体
			String responseStr = GAFRequestMgr.getInst().callGAF("tmodule.service.chs.common.checkAccount",
					checkcheckAccountReqMap, CONNECT_TIMEOUT, READ_TIMEOUT);
			// A reply that is not valid JSON throws here, and the catches below turn that into a
			// null result.
			JSONObject result = new JSONObject(responseStr);
			// 请求结果
			String resultCode = JsonTool.getString(result, TAG_RESULT_CODE, null);
			rsp.setResultCode(resultCode);
			String aId = JsonTool.getString(result, TAG_A_ID, null);
			rsp.setAID(aId);

			JSONObject baseAccount = JsonTool.getJSONObject(result, TAG_BASE_ACCOUNT);
			if (baseAccount != null) {
				// Balance and expiry default to 0 when absent, while the three parent values below
				// default to -1, the "unset" marker BaseAccount uses.
				int balanc = JsonTool.getInt(baseAccount, TAB_BALANCE, 0);
				long expireDate = JsonTool.getLong(baseAccount, TAG_EXPIRE_DATE, 0);

				int parentBalance = JsonTool.getInt(baseAccount, "parentBalance", -1);
				long parentBeginDate = JsonTool.getLong(baseAccount, "parentBeginDate", -1);
				long parentEndDate = JsonTool.getLong(baseAccount, "parentEndDate", -1);

				BaseAccount ba = new BaseAccount(balanc, expireDate, parentBalance, parentBeginDate, parentEndDate);
				// The account is saved to the file here, and TAccountMgr.openAccount saves it
				// again. The second call writes nothing, because setBaseAccount skips a write when
				// the stored account is equal.
				AccountInfoManager.setBaseAccount(ba);
				rsp.setBaseAccount(ba);
			}

			long presentTime = JsonTool.getLong(result, TAG_PRESENT_TIME, 0);
			rsp.setPresentTime(presentTime);
		} catch (NSPException e) {
			LogUtil.printErrorLog(TAG, "NSPException:", e);
			// Discarding the partly filled reply means callers see either a complete reply or
			// null, never a mix.
			rsp = null;
		} catch (JSONException e) {
			LogUtil.printErrorLog(TAG, "JSONException:", e);
			rsp = null;
		} catch (Exception e) {
			LogUtil.printErrorLog(TAG, "Exception:", e);
			rsp = null;
		}

		return rsp;
	}
}
