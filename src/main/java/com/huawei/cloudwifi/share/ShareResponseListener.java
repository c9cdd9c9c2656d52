/*
 * Receives share results from ShareEngine for ShareFragment and reports them to the user as
 * toasts.
 */
package com.huawei.cloudwifi.share;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.share.mode.ShareListener;
import com.huawei.cloudwifi.share.mode.ShareMode;
import com.huawei.cloudwifi.share.mode.ShareResult;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.ToastUtils;

final class ShareResponseListener implements ShareListener
{
    final ShareFragment fragment;
    
    ShareResponseListener(final ShareFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onShareResult(ShareMode modeType, Object t)
    {
        CloudLogger.debug("ShareV1.0.1",
            "ShareFragment",
            "ShareResponse success,ModeType:" + modeType + "|msg:" + t);
        if (t instanceof ShareResult)
        {
            // Only SHARE_FAILED produces a message; other ShareResult values, and any type other
            // than Float, are ignored.
            if ((ShareResult)t == ShareResult.SHARE_FAILED)
            {
                ToastUtils.toastMsgInMainThread(R.string.skytone_wlan_share_error);
                return;  
            }           
        }
        
        // A Float refreshes the day's consumption and shows a plural string. The plural form is
        // picked by the truncated int and the text shows the full value, so 1.5 selects quantity 1
        // and displays "1.5".
        if (t instanceof Float)
        {
            TrafficAccountManager.getInstance().refreshDayConsume(true);
            ToastUtils.toastMsgInMainThread(ResourceUtils.getQuantityString(
                R.plurals.skytone_wlan_increase_times2,
                ((Float) t).intValue(),
                new Object[] {String.valueOf(t)}));
        }
    }
}
