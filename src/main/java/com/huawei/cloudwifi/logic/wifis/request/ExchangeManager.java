/*
 * Redeems service time on a worker thread and reports the outcome through the caller's Handler.
 * sendRequest wraps an ExchangeReq under "presentByTypeReq", posts it to the exchange URL and
 * passes the reply text to paserResult. On code "000000", paserResult stores presentTime,
 * broadcasts any returned account balance and sends message 0. Any other code is sent as its
 * numeric value, and a failed call is sent as -100001. presentTime is written on the worker thread
 * and read through getPresentTime.
 */
package com.huawei.cloudwifi.logic.wifis.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.logic.wifis.request.exchange.ExchangeReq;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.opengw.android.NSPException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 领取服务时长类
 * 
 * 
 */
public class ExchangeManager {
	private static final String TAG = "ExchangeManager";

	Handler mRefreshHandler = null;
	/**
	 * Stays 0 until an exchange succeeds, and keeps its previous value when a later exchange
	 * fails.
	 */
	private int presentTime = 0;

	public final static String ACTION_TYPE = "2";

	public ExchangeManager(Handler handler) {
		if (handler != null) {
			this.mRefreshHandler = handler;
		}
	}

	public int getPresentTime() {
		return presentTime;
	}

	/**
	 * A JSON error, such as a success reply without presentTime, is caught at the end and only
	 * printed, so no message reaches the Handler. Example:
	 * {"resultCode":"000000","presentTime":30} sets presentTime to 30 and sends 0 without a
	 * broadcast, because there is no baseAccount.
	 */
	protected void paserResult(String result) {
		try {
			JSONObject jObj = new JSONObject(result);
			String resultCode = JsonTool.getString(jObj, "resultCode", null);

			LogUtil.printDebugLog(TAG, "exchange result: " + result);
			if ("000000".equals(resultCode)) {
				presentTime = jObj.getInt("presentTime");

				if (jObj.has("baseAccount")) {
					JSONObject baseAccount = jObj.getJSONObject("baseAccount");
					if (baseAccount != null) {
						int balance = baseAccount.getInt("balance");// 服务时长
						int expireDate = baseAccount.getInt("expireDate");// 服务时长有效期
						// balance and expireDate are required and abort the parse if they are
						// missing, while the parent fields default to -1.
						int parentBalance = JsonTool.getInt(baseAccount, "parentBalance", -1);
						long parentBeginDate = JsonTool.getLong(baseAccount, "parentBeginDate", -1);
						long parentEndDate = JsonTool.getLong(baseAccount, "parentEndDate", -1);
						BaseAccount accountInfo = new BaseAccount(balance, expireDate, parentBalance,
								parentBeginDate, parentEndDate);
						AccountInfoManager.sendBroadcastServiceTime(FusionField.getmContext(), accountInfo);
						WifiUtils.writeTimeLog(TAG, "成功领取时长 : " + presentTime);
					}
				}
				mRefreshHandler.sendEmptyMessage(0);
			} else {
				WifiUtils.writeTimeLog(TAG, "领取失败 ： " + resultCode);
				try {
					// A code that parseInt rejects, null included, is only logged, and no message
					// is sent.
					mRefreshHandler.sendEmptyMessage(Integer.parseInt(resultCode));
				} catch (Exception e) {
					LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在子线程中发送领取服务时长请求
	 */
	public void sendRequest(Context context, final String aID, final String seqNumber, final int allTime, final String actionType) {

		// Results reach the caller only as mRefreshHandler messages, never as a return value.
		new Thread() {
			public void run() {
				ExchangeReq req = new ExchangeReq();
				req.setBase(GAFRequestMgr.getInst().createBaseInfo());
				req.setaID(aID);
				req.setSeqNumber(seqNumber);
				req.setExchange(allTime);
				req.setType(actionType);
				Map params = new HashMap();
				params.put("presentByTypeReq", req);
				WifiUtils.writeTimeLog(TAG, "start exchange seq no. : " + req.getSeqNumber() + " exchange : "
						+ req.getExchange() + "  type : " + req.getType());

				String response = "";
				try {
					response = GAFRequestMgr.getInst().callGAF(Urls.EXCHANGE_URL, params);
					paserResult(response);
				} catch (NSPException e) {
					LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
					mRefreshHandler.sendEmptyMessage(-100001);
				} catch (Exception e) {
					LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
					mRefreshHandler.sendEmptyMessage(-100001);
				}
			}
		}.start();
	}

}
