/*
 * Share info query built on BaseRequest. getRequest wraps the version under "queryShareInfoReq",
 * getUrl names the endpoint, and parseJSONObject turns the reply into a QueryShareInfoResult.
 * QueryNetShareInfoHelper casts the return of request() to that type.
 */
package com.huawei.cloudwifi.share.message.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.wifis.request.BaseRequest;
import com.huawei.cloudwifi.share.ShareLogUtils;
import com.huawei.cloudwifi.share.message.ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryShareInfoRequest extends BaseRequest
{

    private static final String TAG = "QueryShareInfoRequest";
    
    /**
     * Version last stored, or null when none is stored.
     */
    private Long mVersion;
    
    public QueryShareInfoRequest(Long version)
    {
        ShareLogUtils.log(TAG, "QueryShareInfoRequest version:"+version);        
        mVersion = version;
        
    }
    
    /**
     * Builds one ShareInfo per object entry. Missing fields take the opt defaults: platID 0, empty
     * content, and status 0, which counts as disabled.
     */
    private List parseShareContents(JSONArray jsonArray)
    {
        List shareInfoList = new ArrayList();
        
        // A missing array gives zero iterations and an empty list, which SaveNetShareInfoMgr then
        // ignores.
        int count = jsonArray == null ? 0 : jsonArray.length(); 
        ShareLogUtils.log(TAG, "shareContentList length: "+count);
        
        for(int i=0; i<count ;i++)
        {
            ShareInfo shareInfo = new ShareInfo();
            JSONObject shareContentJson = jsonArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (shareContentJson == null)
            {
                continue;
            }
            int platId = shareContentJson.optInt("platID");
            String shareContent = shareContentJson.optString("shareContent");
            int status = shareContentJson.optInt("status");
            
            shareInfo.setPlatId(platId);
            shareInfo.setShareContent(shareContent);
            shareInfo.setStatus(status);

            shareInfoList.add(shareInfo);
        }
        
        return shareInfoList;
    }

    @Override
    protected HashMap getRequest()
    {
        HashMap request = new HashMap();
        QueryShareInfoParams params = new QueryShareInfoParams();
        params.setVersion(mVersion);
        request.put("queryShareInfoReq", params);
        return request;
    }

    @Override
    protected String getUrl()
    {
        return Urls.QUERYSHAREINFO_URL;
    }

    @Override
    public QueryShareInfoResult parseJSONObject(JSONObject resultjson)
    {
        ShareLogUtils.log(TAG, "result JSON:"+resultjson);
        QueryShareInfoResult result = new QueryShareInfoResult();
        // Null is the default, so a missing or empty code returns null, which the caller treats as
        // a failed fetch.
        String resultCode = JsonTool.getString(resultjson, "resultCode", null);
        
        if(TextUtils.isEmpty(resultCode))
        {
            ShareLogUtils.log(TAG, "resultCode is null");
            return null;
        }
        
        result.setResultCode(resultCode);
        
        // Only a success reply has its list and version read; optLong turns a missing version into
        // 0 rather than null. Other codes return a result holding only the code.
        if("000000".equals(resultCode))
        {
            result.setShareInfoList(parseShareContents(resultjson.optJSONArray("shareInfoList")));            
            result.setVersion(resultjson.optLong("version"));
        }
        else
        {
            ShareLogUtils.log(TAG, "resultCode is :"+resultCode);
        }
        
        return result;
    }

}
