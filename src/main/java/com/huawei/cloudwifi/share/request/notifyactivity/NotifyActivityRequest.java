/*
 * Activity-notification call. It builds NotifyActivityParams from a fixed activity id and the
 * given platform id and asks for a signed request. The reply is parsed into a NotifyActivityResult
 * that holds the result code and, on success, the gift value.
 */
package com.huawei.cloudwifi.share.request.notifyactivity;

import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.share.request.BaseRequest;

import org.json.JSONObject;

public final class NotifyActivityRequest extends BaseRequest
{
    /**
     * Fixed at 1001 for every request; no constructor or setter changes it.
     */
    private int activityId = 1001;    // 通知的活动ID
    
    private int platId;
    
    public NotifyActivityRequest(int platId)
    {
        this.platId = platId;
        CloudLogger.debug("ShareV1.0.1", "RefreshShareResRequest", "RefreshShareResRequest mActivityID:" + activityId + "|mPlatId:" + platId);
    }
    
    public final Object parseResponse(JSONObject jsonObject)
    {
        CloudLogger.debug("ShareV1.0.1", "RefreshShareResRequest", "result JSON:" + jsonObject);
        NotifyActivityResult result = new NotifyActivityResult();
        String resultCode = JsonUtil.getString(jsonObject, "resultCode", null);
        // A reply without resultCode is treated like no reply and yields null, which
        // NotifyActivityThread reports as 0.
        if (TextUtils.isEmpty(resultCode))
        {
            CloudLogger.error("ShareV1.0.1", "RefreshShareResRequest", "resultCode is null");
            return null;
        }
        
        result.setResultCode(resultCode);
        // Only the 000000 code reads giftValue, which defaults to 0 when absent. Any other code
        // returns a result whose gift value stays 0.
        if ("000000".equals(resultCode))
        {
            result.setGiftValue(JsonUtil.getInt(jsonObject, "giftValue", 0));
        }
        else
        {
            CloudLogger.debug("ShareV1.0.1", "RefreshShareResRequest", "resultCode is :" + resultCode);
        }
        return result;
    }
    
    protected final String getReqName()
    {
        return "notifyActivityReq";
    }
    
    protected final Object getParams()
    {
        return new NotifyActivityParams(activityId, platId);
    }
    
    protected final String getMethod()
    {
        return "tmodule.service.res.notifyActivity";
    }
    
    /**
     * Overrides the base default so this call is signed.
     */
    protected final boolean isSignRequired()
    {
        return true;
    }
}
