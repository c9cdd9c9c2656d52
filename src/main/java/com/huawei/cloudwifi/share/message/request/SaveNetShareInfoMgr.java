/*
 * Keeps share data in the "share_data" preferences file: one text per platform keyed by the
 * platform id as a decimal string, the list version, and the millisecond time of the last
 * successful fetch as a string. Each access reopens the file through the application context in
 * multi-process mode.
 */
package com.huawei.cloudwifi.share.message.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.huawei.cloudwifi.share.message.ShareInfo;
import com.huawei.cloudwifi.util.ContextUtils;

import java.util.List;

public class SaveNetShareInfoMgr
{
    private static final String SHAREDATA_FILENAME = "share_data";

    private static final String SHAREDATA_VERSION = "share_version";

    private static final String SHAREREQUEST_TIME = "sharerequest_time";
    
    private static SharedPreferences getSharedPreferences()
    {
        return ContextUtils.getApplicationContext().getSharedPreferences(SHAREDATA_FILENAME,
                Context.MODE_MULTI_PROCESS);
    }
    

    
    /**
     * For example, platId 7 reads key "7"; the result is an empty string when nothing is stored.
     */
    public static String getSaveShareInfo(int platId)
    {
        SharedPreferences preferences = SaveNetShareInfoMgr.getSharedPreferences();
        return preferences.getString(String.valueOf(platId), "");
    }
    
    public static String getShareRequestTime()
    {
        SharedPreferences preferences = SaveNetShareInfoMgr.getSharedPreferences();
        return preferences.getString(SHAREREQUEST_TIME, "");
    }

    public static Long getVersion()
    {
        SharedPreferences preferences = SaveNetShareInfoMgr.getSharedPreferences();
        // Long.MIN_VALUE marks an absent version, so a stored value equal to it also reads as
        // null.
        long version = preferences.getLong(SHAREDATA_VERSION, Long.MIN_VALUE);
        
        if(Long.MIN_VALUE == version)
        {
            return null;
        }
        
        return Long.valueOf(version);
    }
    
    
    /**
     * A null or empty list leaves all stored texts untouched. Enabled entries overwrite their key,
     * disabled ones remove it, and platforms missing from the list keep their old text. All
     * changes go out in one commit.
     */
    public static void saveShareInfoList(List shareInfoList)
    {
        if((null == shareInfoList) || (shareInfoList.isEmpty()))
        {
            return;
        }
        
        SharedPreferences preferences = SaveNetShareInfoMgr.getSharedPreferences();
        Editor editor = preferences.edit();
        for(int i=0;  i<shareInfoList.size(); i++)
        {
            ShareInfo shareInfo = (ShareInfo)shareInfoList.get(i);
            if(shareInfo.isEnable())
            {
                editor.putString(String.valueOf(shareInfo.getPlatId()), shareInfo.getShareContent());
            }
            else
            {
                editor.remove(String.valueOf(shareInfo.getPlatId()));
            }
            
        }
        
        editor.commit();
    }
    
    public static void saveShareRequestTime()
    {
        SharedPreferences preferences = SaveNetShareInfoMgr.getSharedPreferences();
        // Stored as a string; isTodayRequested parses it back with Long.parseLong.
        preferences.edit().putString(SHAREREQUEST_TIME, String.valueOf(System.currentTimeMillis())).commit();
    }
    
    public static void saveVersion(Long version)
    {
        // A null version keeps whatever version was stored before.
        if(null == version)
        {
            return;
        }
        
        SharedPreferences preferences = SaveNetShareInfoMgr.getSharedPreferences();
        preferences.edit().putLong(SHAREDATA_VERSION, version).commit();
    }

}
