/*
 * Requests Wi-Fi accounts in one of two modes, chosen by the constructor. The scan-result mode
 * sends each scanned SSID/BSSID pair as an AccessPoint and parses the reply's wifiList into
 * WifiAccount objects. The engine mode sends an operator/service list with a retry count, and
 * parses accs into DelimitedRecord objects along with tID and certificateCheck. Both modes attach
 * the current aID and read an optional baseAccount block. execute() only runs the inherited
 * request(), so its result is a GetWifiResult or null.
 */
package com.huawei.cloudwifi.logic.wifis.request.getwifi;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.AccessPoint;
import com.huawei.cloudwifi.been.DelimitedRecord;
import com.huawei.cloudwifi.been.OpSerType;
import com.huawei.cloudwifi.been.WifiAccount;
import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;
import com.huawei.cloudwifi.logic.wifis.request.BaseRequest;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下发无线帐号
 * 
 * @category 接口
 */
public class GetWifiRequest extends BaseRequest {
    private static final String TAG = "GetWifiRequest";

    /**
     * 接口地址
     */
    private static final String SERVAPI = Urls.GETWIFI_URL;

    /**
     * Set only by the scan-result constructor and null in engine mode.
     */
    private List scanResults;

    public GetWifiRequest(List scanResults) {
        this.scanResults = scanResults;
    }

    /**
     * Used by the state-machine engine (GetAccountTask): accounts for the listed operator/service
     * pairs; retryCount is the session's retry count.
     */
    private List<OpSerType> opSerList;
    private int retryCount;

    /**
     * Leaves scanResults null, so no access points are sent, and the non-null opSerList selects
     * engine parsing.
     */
    public GetWifiRequest(List<OpSerType> opSerList, int retryCount) {
        this.opSerList = opSerList;
        this.retryCount = retryCount;
    }

    public Object execute() {
        return request();
    }

    /**
     * getWifiAccountReq
     */
    @Override
    protected HashMap getRequest() {
        HashMap req = new HashMap();
        GetWifiParams getWifiParams = new GetWifiParams();
        // The aID is read from AccountInfo when the request is built, not when the object is
        // constructed.
        getWifiParams.setAid(AccountInfo.getAid());

        // Each element is cast, so every element must be an Android ScanResult. A null or empty
        // list sends an empty apList.
        if (scanResults != null && !scanResults.isEmpty()) {
            Iterator iscanResults = scanResults.iterator();
            while (iscanResults.hasNext()) {
                ScanResult result = (ScanResult) iscanResults.next();
                AccessPoint ap = new AccessPoint();
                ap.setSsid(result.SSID);
                ap.setwMac(result.BSSID);
                getWifiParams.getApList().add(ap);

                WifiUtils.printWifiLog(TAG, "scanResultList ssid: " + result.SSID + " bssid: " + result.BSSID);
            }
        }

        // retryCount is sent only with a non-null opSerList. Passing null to the engine
        // constructor therefore makes the request behave like an empty scan-result request and
        // drops the retry count.
        if (opSerList != null) {
            getWifiParams.setOpSerList(opSerList);
            getWifiParams.setRetryCount(retryCount);
        }
        req.put("getWifiAccountReq", getWifiParams);
        return req;
    }

    @Override
    protected String getUrl() {
        return SERVAPI;
    }

    @Override
    protected GetWifiResult parseJSONObject(JSONObject jsonObject) {
        GetWifiResult result = new GetWifiResult();
        String resultCode = JsonTool.getString(jsonObject, "resultCode", null);
        if (TextUtils.isEmpty(resultCode)) {
            WifiUtils.printWifiLog(TAG, "resultCode is null");
            return null;
        }
        result.setResultCode(resultCode);

        // Engine replies carry accs (wID, pass, op, wType, aType), tID and certificateCheck.
        if (opSerList != null && "000000".equals(resultCode)) {
            JSONArray accs = jsonObject.optJSONArray("accs");
            List<DelimitedRecord> list = new ArrayList<DelimitedRecord>();
            for (int i = 0; accs != null && i < accs.length(); i++) {
                JSONObject acc = accs.optJSONObject(i);
                if (acc != null) {
                    DelimitedRecord record = new DelimitedRecord();
                    record.setWid(acc.optString("wID"));
                    record.setPass(acc.optString("pass"));
                    record.setOp(acc.optInt("op"));
                    record.setWType(acc.optInt("wType"));
                    record.setAType(acc.optInt("aType"));
                    list.add(record);
                }
            }
            result.setAccs(list);
            result.setTid(jsonObject.optString("tID", null));
            result.setCertificateCheck(jsonObject.optInt("certificateCheck"));
        }
        // Only a successful scan-result reply reaches here. Each wifiList entry becomes one
        // WifiAccount in order, with absent fields read as "" or 0.
        if (opSerList == null && "000000".equals(resultCode)) {
            JSONArray jArray = jsonObject.optJSONArray("wifiList");
            int wifiListLength = jArray.length();
            WifiUtils.printWifiLog(TAG, "wifiList length: " + wifiListLength);

            for (int i = 0; i < wifiListLength; i++) {
                JSONObject jWifiObj = jArray.optJSONObject(i);
                String wID = jWifiObj.optString("wID"); // 用户名
                String pass = jWifiObj.optString("pass"); // 密码
                int wType = jWifiObj.optInt("wType"); // 是否开放
                int operator = jWifiObj.optInt("operator"); // 运营商
                int authType = jWifiObj.optInt("authType"); // 认证方式
                String authPath = jWifiObj.optString("authPath");

                int timeLimit = jWifiObj.optInt("timeLimit");

                String ssid = jWifiObj.optString("ssID");
                WifiAccount wifiAccount = new WifiAccount();
                wifiAccount.setWid(wID);
                wifiAccount.setPass(pass);
                wifiAccount.setWType(wType);
                wifiAccount.setOperator(operator);
                wifiAccount.setAuthType(authType);
                wifiAccount.setAuthPath(authPath);
                wifiAccount.setTimeLimit(timeLimit);
                wifiAccount.setSsid(ssid);
                result.getWifiList().add(wifiAccount);
            }
        }

        // baseAccount is read in every mode and for any result code. balance and expireDate
        // default to 0, and the parent fields default to -1. For example,
        // {"baseAccount":{"balance":120}} gives balance 120, expireDate 0 and parent values of -1.
        JSONObject baseAccountObj = JsonTool.getJSONObject(jsonObject, "baseAccount");
        if (baseAccountObj != null) {
            int balance = JsonTool.getInt(baseAccountObj, "balance", 0);
            long expireDate = JsonTool.getLong(baseAccountObj, "expireDate", 0);
            BaseAccount baseAccount = new BaseAccount(balance, expireDate);
            baseAccount.setParentBalance(JsonTool.getLong(baseAccountObj, "parentBalance", -1));
            baseAccount.setParentBeginDate(JsonTool.getLong(baseAccountObj, "parentBeginDate", -1));
            baseAccount.setParentEndDate(JsonTool.getLong(baseAccountObj, "parentEndDate", -1));
            result.setBaseAccount(baseAccount);
        }
        WifiUtils.printWifiLog(TAG, "result:" + result);
        return result;
    }

}
