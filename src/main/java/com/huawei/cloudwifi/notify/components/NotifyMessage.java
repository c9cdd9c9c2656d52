/*
 * Holds a string resource id and optional format arguments, and turns them into notification text
 * through ResourceUtils when format is called.
 */
package com.huawei.cloudwifi.notify.components;

import com.huawei.cloudwifi.util.ResourceUtils;

/**
 * 通知消息文本内容<br>
 */
public final class NotifyMessage
{
    private int resId;
    
    /**
     * MIN_VALUE means no quantity is set; only setExtraArg changes it.
     */
    private int extraArg = Integer.MIN_VALUE;
    
    private Object[] formatArgs;
    
    public NotifyMessage(int resId)
    {
        this.resId = resId;
        this.formatArgs = null;
    }
    
    public NotifyMessage(int resId, Object... formatArgs)
    {
        this.resId = resId;
        this.formatArgs = formatArgs;
    }
    
    public final String format()
    {
        // Once a quantity is set, the plural resource is used: setExtraArg(3) picks the quantity-3
        // form and still applies formatArgs.
        if (extraArg != Integer.MIN_VALUE)
        {
            return ResourceUtils.getQuantityString(resId, extraArg, formatArgs);
        }

        // With no arguments, the plain string is returned without formatting.
        if (formatArgs == null || formatArgs.length <= 0)
        {
            return ResourceUtils.getString(resId);
        }
        return ResourceUtils.getStringWithArgs(resId, formatArgs);
    }
    
    public final void setExtraArg(int extraArg)
    {
        this.extraArg = extraArg;
    }
}
