/*
 * Builds the share message for a platform. It first starts the background refresh of stored texts,
 * then reads the stored text for the platform, falling back to the platform 0 text and then to a
 * resource string. The refresh runs on its own thread, so a call uses what is already stored and
 * freshly fetched text appears only on a later call.
 */
package com.huawei.cloudwifi.share.message;

import android.text.TextUtils;

import com.huawei.cloudwifi.component.share.ShareMsgBean;
import com.huawei.cloudwifi.share.message.request.QueryNetShareInfoHelper;
import com.huawei.cloudwifi.share.message.request.SaveNetShareInfoMgr;
import com.huawei.cloudwifi.util.ResUtils;

public class ShareMsgHelper
{
    private static ShareMsgHelper instance;
    
    private static Object synObject = new Object();
    
    
    public static ShareMsgHelper getInstance()
    {
        synchronized (synObject)
        {
            if(null == instance)
            {
                instance = new ShareMsgHelper();
            }
        }
        
        return instance;
    }
    
    
    private String getNetShareContent(int platId)
    {
        String shareMsg = SaveNetShareInfoMgr.getSaveShareInfo(platId);
        
        // For example, platId 7 with no stored text then reads key "0"; platId 0 is not looked up
        // twice.
        if(TextUtils.isEmpty(shareMsg) && platId != 0)
        {
            shareMsg = SaveNetShareInfoMgr.getSaveShareInfo(0);
        }
        
        return shareMsg;
    }
    
    public ShareMsgBean getShareMsg(int platId)
    {
        // 开启去请求分享信息列表
        QueryNetShareInfoHelper.getInstance().startQueryNetShareInfo();
        
        // 获取分享信息
        String msg = getNetShareContent(platId);
        
        // 获取默认分享内容
        if(TextUtils.isEmpty(msg))
        {
            // Used only when neither the platform key nor key "0" holds text.
            msg = ResUtils.getString(2131034227);
        }
        
        ShareMsgBean shareMsgBean = new ShareMsgBean();
        shareMsgBean.setMsgText(msg);
        
        return shareMsgBean;
    }
    
}
