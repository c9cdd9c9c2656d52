/*
 * Sends the share-present request to the server on a background thread and turns the answer into
 * callbacks on a SharePresentHandler. sharePresent builds an ExchangeReq from base info, the
 * account aID, the caller's sequence number and a fixed action type. It posts the request through
 * GAFRequestMgr and passes the response to paserResult. A resultCode of "000000" produces
 * onSuccess with a Bundle holding the present time and optional account figures; any other code
 * goes to onError.
 */
package com.huawei.cloudwifi.logic.activities;

import android.os.Bundle;

import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.wifis.request.exchange.ExchangeReq;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.opengw.android.NSPException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SharePresentManager {

    public static final String PRESENT_TIME = "presentTime";
    private static final String TAG = "SharePresentManager";
    /**
     * The fixed type value sent with every request from this class.
     */
    private static final String SHARE_PRESENT_ACTION_TYPE = "5";
    
    public static final String BASE_ACCOUNT = "baseAccount";
    public static final String BALANCE = "balance";
    public static final String EXPIRE_DATE = "expireDate";
    
    /**
     * presentTime is required: if it is missing, getInt throws and the catch only logs, so neither
     * callback runs. baseAccount is optional, but when it is present its balance and expireDate
     * are required, while the three parent fields default to -1. Exceptions thrown by the
     * handler's own callbacks land in the same catch.
     */
    static void paserResult(String result, SharePresentHandler handler) {
        try {
            JSONObject json = new JSONObject(result);
            
            LogUtil.printDebugLog(TAG, "share result: " + result);
            String resultCode = JsonTool.getString(json, "resultCode", null);
            // The code is compared as a string, so a value such as "0" counts as an error here.
            if ("000000".equals(resultCode)) {
                int time;
                long expireDate;
                int balance;
                Bundle bundle = new Bundle();
                time = json.getInt("presentTime");
                bundle.putInt(PRESENT_TIME, time);
                if (json.has(BASE_ACCOUNT)){
                    JSONObject baseAccount = json.getJSONObject(BASE_ACCOUNT);
                    if (baseAccount != null ){
                        balance = baseAccount.getInt(BALANCE);
                        expireDate = baseAccount.getLong(EXPIRE_DATE);
                        int parentBalance = JsonTool.getInt(baseAccount, "parentBalance", -1);
                        long parentBeginDate = JsonTool.getLong(baseAccount, "parentBeginDate", -1l);
                        long parentEndDate = JsonTool.getLong(baseAccount, "parentEndDate", -1l);
                        bundle.putInt(BALANCE, balance);
                        bundle.putLong(EXPIRE_DATE, expireDate);
                        bundle.putInt("parentBalance", parentBalance);
                        bundle.putLong("parentBeginDate", parentBeginDate);
                        bundle.putLong("parentEndDate", parentEndDate);
                    }
                }
                handler.onSuccess(bundle);
            } else {
                // A missing resultCode reaches onError as null.
                handler.onError(resultCode);
            }
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * 套餐分享的post
     */
    public static void sharePresent(final SharePresentHandler handler, final String seqNumber) {
        LogUtil.printDebugLog(TAG, "start sharePresent request");
        new Thread() {
            @Override
            public void run() {

                // 设定post参数
                ExchangeReq req = new ExchangeReq();
                req.setBase(GAFRequestMgr.getInst().createBaseInfo());
                req.setaID(AccountInfo.getAid());
                req.setSeqNumber(seqNumber);
                req.setType(SharePresentManager.SHARE_PRESENT_ACTION_TYPE);

                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("presentByTypeReq", req);
                try {
                    // Network failures reach the catches below and report onError with a null
                    // status, which ShareHandler maps to send_req_faild.
                    String result = GAFRequestMgr.getInst().callGAF(Urls.EXCHANGE_URL, paramsMap);
                    paserResult(result, handler);
                } catch (NSPException e) {
                    LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
                    handler.onError(null);
                } catch (Exception e) {
                    LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
                    handler.onError(null);
                }
            }
        }.start();
    }
}
