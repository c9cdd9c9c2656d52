/*
 * Base class for one notification controller: it owns a NotifyNotice and wraps showing, cancelling
 * and id lookup around it, while subclasses implement the operate, ignore and refresh reactions
 * that NotifyCtrlMgr dispatches. Each helper handles a missing notice by logging and doing nothing
 * else.
 */
package com.huawei.cloudwifi.notify.ctrl;

import com.huawei.cloudwifi.notify.NotifyNotice;
import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.notify.components.NotifyUtils;

public abstract class NotifyItem
{
    private NotifyNotice notifyInfo;

    public NotifyItem(NotifyNotice info)
    {
        // A null notice leaves the field null, and every helper below checks for that.
        if (info != null)
        {
            this.notifyInfo = info;
        }
    }

    /**
     * 左按钮点击后的事件<br>
     */
    public abstract void doOperate();

    /**
     * 重新填充必要的数据<br>
     */
    public abstract void doCtrl(Object obj);
    
    /**
     * 忽略点击后的事件<br>
     */
    public abstract void doIgnore();
    
    public final void setNotifyInfo(NotifyNotice info)
    {
        // A null argument keeps the current notice instead of clearing it.
        if (info != null)
        {
            this.notifyInfo = info;
        }
        else
        {
            NotifyLog.info(getTag(), "resetNotifyInfo failed,  mNotify is null");
        }
    }

    /**
     * Returns true only when show was called; it returns false for a missing notice or a
     * suppressed one.
     */
    public final boolean sendNotifyInfo(boolean isInNotBringTop)
    {
        boolean isSend = false;
        if (notifyInfo == null)
        {
            NotifyLog.info(getTag(), "sendNotifyInfo failed,  mNotify is null");
            return isSend;
        }

        // 调用方要求时，程序在前台显示则不弹出通知
        if (isInNotBringTop && NotifyUtils.isApplicationBrought())
        {
            NotifyLog.info(getTag(), "Application is Brought,no show notify." + "notifyId:" + getNotifyId());
            return isSend;
        }

        // With isInNotBringTop false, the notice is shown even while the app is in front.
        NotifyLog.debug(getTag(), "sendNotifyInfo notifyId:" + getNotifyId());
        // 功能描述: 子类要判断的东西，不放在这里，尽量具体
        notifyInfo.show();
        isSend = true;
        return isSend;
    }
    
    public final int getNotifyId()
    {
        if (notifyInfo == null)
        {
            NotifyLog.info(getTag(), "getNotifyId failed,  mNotify is null");
            // MIN_VALUE is also the key under which NotifyCtrlMgr registers a controller that has
            // no notice.
            return Integer.MIN_VALUE;
        }
        return notifyInfo.getNotifyId();
    }
    
    protected abstract String getTag();
    
    /**
     * The method is not final, so a subclass may add its own cancel steps.
     */
    public void cancelNotifyInfo()
    {
        if (notifyInfo == null)
        {
            NotifyLog.info(getTag(), "cancelNotifyInfo failed,  mNotify is null");
            return;
        }

        NotifyLog.debug(getTag(), "cancelNotifyInfo notifyId:" + getNotifyId());
        notifyInfo.cancel();
    }
}
