package com.huawei.cloudwifi.been;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionInfo
{
    private int op;
    
    private String opResId;
    
    private int serType;
    
    private int authType;
    
    /**
     * ssids is never part of the db string, so it is lost in a toDbString and parseFromString
     * round trip.
     */
    private List<String> ssids = new ArrayList<String>();

    public final int getOp()
    {
        return op;
    }

    public final void setOp(int op)
    {
        this.op = op;
    }

    public final String getOpResId()
    {
        return opResId;
    }

    public final void setOpResId(String opResId)
    {
        this.opResId = opResId;
    }

    public final int getSerType()
    {
        return serType;
    }

    public final void setSerType(int serType)
    {
        this.serType = serType;
    }

    public final int getAuthType()
    {
        return authType;
    }

    public final void setAuthType(int authType)
    {
        this.authType = authType;
    }

    public final List<String> getSsids()
    {
        return ssids;
    }

    public final void setSsids(List<String> ssids)
    {
        this.ssids = ssids;
    }
    
    /**
     * e.g. op 1, opResId "home", serType 3, authType 2 give "1!home!3!2". A null opResId is
     * written as "null".
     */
    public final String toDbString()
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append(op).append("!");
    	sb.append(opResId).append("!");
    	sb.append(serType).append("!");
    	sb.append(authType);
    	return sb.toString();
    }
    
    /**
     * Needs exactly 4 "!" fields, so an opResId containing "!" is rejected. If a later number
     * fails to parse, op and opResId may already be changed. ssids is never touched.
     */
    public final boolean parseFromString(String connInfoStr)
    {
    	boolean parseResult = true;
    	try
        {
    		if (TextUtils.isEmpty(connInfoStr))
            {
    			parseResult = false;
    			WifiUtils.logWithLevel("C_COI", Log.ERROR, "str is nul");
            }
    		else
    		{
    			String[] tempStr = connInfoStr.split("!");
    			if (4 == tempStr.length)
    			{
    				op = Integer.parseInt(tempStr[0]);
    				opResId = tempStr[1];
    				serType = Integer.parseInt(tempStr[2]);
    				authType = Integer.parseInt(tempStr[3]);
    			}
    			else
    			{
    				parseResult = false;
    				WifiUtils.logWithLevel("C_COI", Log.ERROR, "str not mat");
    			}
    		}
        }catch (Exception e)
        {
        	parseResult = false;
        	WifiUtils.logWithLevel("C_COI", Log.ERROR, "err:" + e.toString());
        }
    	return parseResult;
    }
}
