/*
 * Runs the share info query on a new thread unless a successful fetch was already recorded on the
 * same local calendar day. Only a reply with code "000000" stores texts, version and request time
 * through SaveNetShareInfoMgr. A failed or rejected fetch leaves the day unrecorded, so the next
 * start tries again.
 */
package com.huawei.cloudwifi.share.message.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.share.ShareLogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QueryNetShareInfoHelper implements Runnable
{
    private static final String TAG = "QueryNetShareInfoHelper";
    
    private static QueryNetShareInfoHelper instance;
    
    private static Object synObject = new Object();
    
    private QueryNetShareInfoHelper()
    {
        
    }
    
    public static QueryNetShareInfoHelper getInstance()
    {
        synchronized (synObject)
        {
            if(null == instance)
            {
                instance = new QueryNetShareInfoHelper();
            }
        }
        
        return instance;
    }
    
    /**
     * Compares the stored fetch time and now as yyyy-MM-dd strings in the default time zone. For
     * example, a fetch at 23:50 and a check at 00:10 the next day give different dates, so it
     * returns false. A missing time, a missing version or an unparsable time also gives false.
     */
    private boolean isTodayRequested()
    {
        String requestTime = SaveNetShareInfoMgr.getShareRequestTime();
        // 无请求时间或版本，去请求
        if(TextUtils.isEmpty(requestTime) || (null == SaveNetShareInfoMgr.getVersion()))
        {
            return false;
        }
        
        try
        {
            long time = Long.parseLong(requestTime);
            Date saveDate = new Date(time);
            Date curDate = new Date(System.currentTimeMillis());
            
            SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            ShareLogUtils.log(TAG,"saveDate： "+smd.format(saveDate)+" curDate: "+smd.format(curDate));
            
            
            if(smd.format(saveDate).equals(smd.format(curDate)))
            {
                ShareLogUtils.log(TAG, "do not request shareinfolist in the same day");
                return true;
            }
            
        }
        catch (NumberFormatException e)
        {
            ShareLogUtils.log(TAG, "NumberFormatException: ", e);
        }
        catch (Exception e)
        {
            ShareLogUtils.log(TAG, "Exception: ", e);
        }
        
        return false;
    }
    
    /**
     * A null result, which comes from a reply without a result code, and any other code only log.
     * The time is saved last, after the texts and version.
     */
    private void saveNetShareData(QueryShareInfoResult shareInfoResult)
    {
        if(null != shareInfoResult && "000000".equals(shareInfoResult.getResultCode()))
        {
            SaveNetShareInfoMgr.saveShareInfoList(shareInfoResult.getShareInfoList());
            SaveNetShareInfoMgr.saveVersion(shareInfoResult.getVersion());
            SaveNetShareInfoMgr.saveShareRequestTime();
            return;
        }
        
        ShareLogUtils.log(TAG, "QueryShareInfoResult is null!");
        
    }

    /**
     * Sends the stored version, which is null when none is stored. Any exception is logged and
     * nothing is stored.
     */
    @Override
    public void run()
    {
        try
        {
            QueryShareInfoRequest request = new QueryShareInfoRequest(SaveNetShareInfoMgr.getVersion());
            saveNetShareData((QueryShareInfoResult)request.request());
        }
        catch (Exception e)
        {
            ShareLogUtils.log(TAG, "occur err in startQueryNetShareInfo:"+e);
        }
    }
    
    /**
     * Each call that passes the check starts a new thread running this same instance.
     */
    public void startQueryNetShareInfo()
    {
        if(!isTodayRequested())
        {
            Thread thread = new Thread(this);
            thread.start();
        }
        
    }
}
