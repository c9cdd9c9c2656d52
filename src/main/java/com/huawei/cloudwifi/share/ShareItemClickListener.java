/*
 * Filters clicks on share rows and passes each accepted row position to ClickMessageHandler as
 * message code 1000.
 */
package com.huawei.cloudwifi.share;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.cloudwifi.logger.CloudLogger;

final class ShareItemClickListener implements AdapterView.OnItemClickListener
{
    final ShareFragment fragment;
    
    private long lastClickTime;
    
    private Handler handler;
    
    ShareItemClickListener(final ShareFragment fragment)
    {
        this.fragment = fragment;
        this.lastClickTime = 0;
        handler = new ClickMessageHandler(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        long curClickTime = System.currentTimeMillis();
        
        if (isDbClick(curClickTime))
        {
            CloudLogger.debug("ShareV1.0.1",
                "ShareFragment",
                " onItemClick error====.");
            return;
        }
        CloudLogger.info("ShareV1.0.1", "ShareFragment",
            "onItemClick,position:" + position);
        
        // Any earlier click message still waiting is dropped first, so at most one click is
        // queued.
        handler.removeMessages(1000);
        handler.sendMessage(handler.obtainMessage(1000,
            Integer.valueOf(position)));
        
    }
    
    /**
     * Rejects a click within 1500 ms of the last accepted one, and a rejected click does not move
     * lastClickTime. With an accepted click at t, clicks at t+1000 and t+1400 are both rejected,
     * and a click at t+1600 is accepted.
     */
    private boolean isDbClick(long curClickTime)
    {
        boolean bIsDbClick = false;
        if (lastClickTime != 0)
        {
            long touchTimeLong = Math.abs(curClickTime - lastClickTime);
            if (touchTimeLong < 1500L)
            {
                bIsDbClick = true;
            }
            else
            {
                lastClickTime = curClickTime;
            }
        }
        else
        {
            lastClickTime = curClickTime;
        }
        return bIsDbClick;
    }
    
}
