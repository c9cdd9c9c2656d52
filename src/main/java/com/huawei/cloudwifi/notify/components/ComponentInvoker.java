package com.huawei.cloudwifi.notify.components;

import com.huawei.cloudwifi.notify.NotifyMsgSender;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls a static no-argument method of a notification component by names, so callers need not
 * link to the component. Components are registered under their log names.
 */
public final class ComponentInvoker
{
    private static final Map<String, Class<?>> COMPONENTS = new HashMap<String, Class<?>>();

    static
    {
        COMPONENTS.put("SendNotifyCtrlMsgMgr", NotifyMsgSender.class);
    }

    private ComponentInvoker()
    {
    }

    /**
     * Returns false, after logging, when the component or its method is unknown or the call fails.
     */
    public static boolean invoke(String component, String method)
    {
        Class<?> cls = COMPONENTS.get(component);
        if (cls == null)
        {
            NotifyLog.info("ComponentInvoker", "unknown component:" + component);
            return false;
        }
        try
        {
            cls.getMethod(method).invoke(null);
            return true;
        }
        catch (Exception e)
        {
            NotifyLog.info("ComponentInvoker", "invoke " + component + "." + method + " failed:" + e);
            return false;
        }
    }
}
