package com.huawei.cloudwifi.been;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionInfo
{
    private int kind;
    
    private String label;
    
    private int size;
    
    private int count;
    
    /**
     * items is never part of the db string, so it is lost in a toDbString and parseFromString
     * round trip.
     */
    private List<String> items = new ArrayList<String>();

    public final int getKind()
    {
        return kind;
    }

    public final void setKind(int kind)
    {
        this.kind = kind;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final int getSize()
    {
        return size;
    }

    public final void setSize(int size)
    {
        this.size = size;
    }

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    public final List<String> getItems()
    {
        return items;
    }

    public final void setItems(List<String> items)
    {
        this.items = items;
    }
    
    /**
     * e.g. kind 1, label "home", size 3, count 2 give "1!home!3!2". A null label is written as
     * "null".
     */
    public final String toDbString()
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append(kind).append("!");
    	sb.append(label).append("!");
    	sb.append(size).append("!");
    	sb.append(count);
    	return sb.toString();
    }
    
    /**
     * Needs exactly 4 "!" fields, so a label containing "!" is rejected. If a later number fails
     * to parse, kind and label may already be changed. items is never touched.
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
    				kind = Integer.parseInt(tempStr[0]);
    				label = tempStr[1];
    				size = Integer.parseInt(tempStr[2]);
    				count = Integer.parseInt(tempStr[3]);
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
