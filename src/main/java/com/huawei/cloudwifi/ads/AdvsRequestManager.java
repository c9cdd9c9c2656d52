/*
 * Process-wide holder for ad list requests. requestAdvs starts at most one AdvsRequestRunnable
 * thread at a time, guarded by the requesting flag that the runnable clears when it ends. The
 * runnable stores its request and parsed response in listReq and listResult. parseAdvs turns a
 * response's advs array into AdvInfo objects.
 */
package com.huawei.cloudwifi.ads;

import com.huawei.cloudwifi.ui.advertisement.AdvInfo;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.ui.advertisement.AdvsListReq;
import com.huawei.cloudwifi.ui.advertisement.AdvsListResponse;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdvsRequestManager
{
    AdvsListReq listReq;
    AdvsListResponse listResult;
    
    private static AdvsRequestManager instance = null;  

    /**
     * compareAndSet in requestAdvs lets only the caller that flips false to true start a thread;
     * concurrent callers see true and return.
     */
    volatile AtomicBoolean requesting = new AtomicBoolean(false); 

    /**
     * Lazy singleton; synchronized keeps two threads from creating separate instances.
     */
    public static synchronized AdvsRequestManager getInstance() 
    {
        if (instance == null) {
            instance = new AdvsRequestManager();
        }
        return instance;
    }
    
    static List<AdvInfo> parseAdvs(JSONObject data)
    {
        List<AdvInfo> advsList = new ArrayList<AdvInfo>();
        try
        {
            JSONArray array = data.optJSONArray("advs");
            if (null != array)
            {
                // A missing advs array gives an empty list; a bad entry throws and stops parsing,
                // but entries already added are still returned.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    AdvInfo advInfo = new AdvInfo();
                    advInfo.setAdType(JsonUtil.getInt(object, "advID", 0));
                    advInfo.setDisplayMode(JsonUtil.getInt(object, "advType", 1));
                    advInfo.setEnabled(JsonUtil.getInt(object, "canSkip", 0));
                    advInfo.setLinkUrl(JsonUtil.getString(object, "clickUrl", ""));
                    advInfo.setEndTime(JsonUtil.getLong(object, "endTime", 0L));
                    advInfo.setSequence(JsonUtil.getInt(object, "netType", 1));
                    advInfo.setImgUrl(JsonUtil.getString(object, "picUrl", ""));
                    advInfo.setClickable(JsonUtil.getInt(object, "showCountDown", 0));
                    advInfo.setStartTime(JsonUtil.getLong(object, "startTime", 0L));
                    // Missing keys take defaults: advType and netType 1, other ints 0, strings
                    // empty, times 0.
                    advInfo.setVideoDuration(JsonUtil.getInt(object, "time", 0));
                    advsList.add(advInfo);
                }
            }
        }
        catch (Exception ex)
        {
            AdvLogger.logError("AdvsGAFReq", "paserMsgResult err: " + ex.getMessage());
        }
        return advsList;
    }
    
    public final void requestAdvs()
    {
        if (requesting.compareAndSet(false, true)) {
            new Thread(new AdvsRequestRunnable(this)).start();
        }
    }
    
    public final boolean isRequesting()
    {
        return requesting.get();
    }
}
