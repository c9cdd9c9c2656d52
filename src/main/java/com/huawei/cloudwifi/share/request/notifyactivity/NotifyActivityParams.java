/*
 * Request body for the activity notification. It holds the account base block, the aid read when
 * the object is built, the activity id, and a parameter map carrying the platform id. f1 renders
 * it as JSON through fastjson with the sign property filtered out. toString leaves out sign and
 * token type.
 */
package com.huawei.cloudwifi.share.request.notifyactivity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.huawei.cloudwifi.portal.IFStr;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

import java.util.HashMap;
import java.util.Map;

public class NotifyActivityParams implements IFStr, INonObfuscateable
{
    private static final String PLATID_KEY = "platID";
    
    private Base base = new Base();
    
    /**
     * aid
     */
    private String aID = AccountPrefs.getAid();
    
    /**
     * 活动id
     */
    private int activityID;
    
    /**
     * 活动参数
     */
    private Map<String, String> activityParam;
    
    /**
     * Stays null until setSign is called, and is never written by f1 because the filter drops it.
     */
    private String sign;
    
    /**
     * Stays 0 until setTokenType is called.
     */
    private int tokenType;
    
    public NotifyActivityParams(int activityID, int platID)
    {
        this.activityID = activityID;
        this.activityParam = new HashMap<String, String>();
        // The map holds only the platID key, with the id as decimal text. For example, platID 12
        // gives {platID="12"}.
        this.activityParam.put(PLATID_KEY, String.valueOf(platID));
    }
    
    public String f1()
    {
        // fastjson builds the JSON from the getters. SignFieldFilter drops only the sign property,
        // and the empty feature array leaves fastjson's default options in place.
        return JSONObject.toJSONString(this, new SignFieldFilter(this), new SerializerFeature[0]);
    }
    
    public String getAID()
    {
        return aID;
    }
    
    public int getActivityID()
    {
        return activityID;
    }
    
    public Map<String, String> getActivityParam()
    {
        return activityParam;
    }
    
    public Base getBase()
    {
        return base;
    }
    
    public String getSign()
    {
        return sign;
    }
    
    public int getTokenType()
    {
        return tokenType;
    }
    
    public void setSign(String sign)
    {
        this.sign = sign;
    }
    
    public void setTokenType(int tokenType)
    {
        this.tokenType = tokenType;
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("base=").append(base);
        builder.append(", aID=").append(aID);
        builder.append(", activityID=").append(activityID);
        builder.append(", activityParam=").append(activityParam);
        return builder.toString();
    }
}
