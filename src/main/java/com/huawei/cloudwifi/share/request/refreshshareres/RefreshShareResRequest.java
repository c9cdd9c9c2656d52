/*
 * Share-resource refresh call. It sends the given version and turns a successful reply into a
 * RefreshShareResResult holding the share items, their resource entries and the new version.
 * getParams must run before parsing, because it records the language from the request's base
 * block. parseResult then copies that language into the result so stored values can be keyed by
 * it. List elements that are not JSON objects are skipped instead of failing the whole reply.
 */
package com.huawei.cloudwifi.share.request.refreshshareres;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.ResourceEntry;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.share.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RefreshShareResRequest extends BaseRequest
{
    private Long version;

    /**
     * Stays null until getParams runs. BaseRequest.execute calls getParams before it parses the
     * reply.
     */
    private String lang;
    
    public RefreshShareResRequest(Long version)
    {
        this.version = version;
        CloudLogger.debug("ShareV1.0.1", "RefreshShareResRequest", "RefreshShareResRequest mVersion:"
            + version);
    }
    
    /**
     * 返回解析the json of ShaReses 
     */
    private static List<ShareResItem> parseShareResList(JSONArray jsonArray)
    {
        // A missing shaReses array gives null, which syncShareRes treats as nothing to store. An
        // empty array gives an empty list.
        if (jsonArray == null)
        {
            return null;
        }
        
        List<ShareResItem> resultList = new ArrayList<>();
        
        int listLen = jsonArray.length();
        CloudLogger.debug("ShareV1.0.1", "RefreshShareResRequest", "shareResList length: " + listLen);
        
        for (int i = 0; i < listLen; i++)
        {
            JSONObject shareResObj = jsonArray.optJSONObject(i);
            
            // Elements that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (shareResObj == null)
            {
            	continue;
            }
            
            ShareResItem item = new ShareResItem();
            int platId = JsonUtil.getInt(shareResObj, "platID", 0);
            // Missing fields default to platform id 0 and status 1. For example, {"platID":4}
            // becomes an item with platId 4 and status 1.
            int status = JsonUtil.getInt(shareResObj, "status", 1);
            
            item.setPlatId(platId);
            item.setStatus(status);
            item.setResList(parseResWithDef(shareResObj.optJSONArray("reses")));
            resultList.add(item);
        }
        
        return resultList;
    }
    
    /**
     * 返回解析json result
     */
    private RefreshShareResResult parseResult(JSONObject jsonObject)
    {
        CloudLogger.debug("ShareV1.0.1", "RefreshShareResRequest", "result JSON:" + jsonObject);
        RefreshShareResResult result = new RefreshShareResResult();
        String resultCode = JsonUtil.getString(jsonObject, "resultCode", null);
        // A reply without resultCode yields null, which syncShareRes reports as false.
        if (TextUtils.isEmpty(resultCode))
        {
            CloudLogger.error("ShareV1.0.1", "RefreshShareResRequest", "resultCode is null");
            return null;
        }
        
        result.setResultCode(resultCode);
        // Only the 000000 code fills language, share list and version. Any other code returns a
        // result holding just the code, with list and version null.
        if ("000000".equals(resultCode))
        {
            result.setLang(lang);
            
            JSONArray jsonArray = jsonObject.optJSONArray("shaReses");
            result.setShaResList(parseShareResList(jsonArray));
            
            Long verD0 = null;
            
            try
            {
                // A missing or non-numeric ver leaves the version null, so syncShareRes keeps the
                // stored versions as they were.
                verD0 = jsonObject.getLong("ver");
            }
            catch (JSONException e)
            {
                CloudLogger.debug("ShareV1.0.1", "RefreshShareResRequest", "json parse ver error,Exception:"
                    + e.getMessage());
            }
            result.setVer(verD0);
        }
        else
        {
            CloudLogger.debug("ShareV1.0.1", "RefreshShareResRequest", "resultCode is :" + resultCode);
        }
        return result;
    }
    
    /**
     * 带默认值的资源
     */
    private static List<ResourceEntry> parseResWithDef(JSONArray jsonArray)
    {
        // A missing reses array gives null, which convertShareRes treats as having no entries.
        if (jsonArray == null)
        {
            return null;
        }
        
        List<ResourceEntry> entryList = new ArrayList<>();
        
        int listLen = jsonArray.length();
        CloudLogger.debug("ShareV1.0.1", "RefreshShareResRequest", "ResWithDef length: " + listLen);
        
        for (int i = 0; i < listLen; i++)
        {
            JSONObject ResObj = jsonArray.optJSONObject(i);
            
            if(ResObj == null)
            {
            	continue;
            }
            
            ResourceEntry resource = new ResourceEntry();
            String resKey = JsonUtil.getString(ResObj, "resKey", null);
            // resType defaults to 0 and the text fields to null. convertShareRes skips empty
            // values when it builds records.
            int resType = JsonUtil.getInt(ResObj, "resType", 0);
            String resValue = JsonUtil.getString(ResObj, "resValue", null);
            String resValueDef = JsonUtil.getString(ResObj, "resValueDef", null);
            
            resource.setResKey(resKey);
            resource.setResType(resType);
            resource.setResValue(resValue);
            resource.setResValueDef(resValueDef);
            entryList.add(resource);
        }
        
        return entryList;
    }
    
    public final Object parseResponse(JSONObject jsonObject)
    {
        return parseResult(jsonObject);
    }
    
    protected final String getReqName()
    {
        return "refreshShareResReq";
    }
    
    protected final Object getParams()
    {
       RefreshShareResParams params = new RefreshShareResParams(version);
       // Captures the language while the parameters are built, so the stored values are keyed by
       // the language sent with this request.
       lang = params.getBase().getLang();
       return params;
    }
    
    protected final String getMethod()
    {
        return "tmodule.service.res.refreshShareRes";
    }
}
