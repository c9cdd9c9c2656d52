/*
 * Registry that sends notification events to the controller for each notice id. Controllers are
 * NotifyItem subclasses kept in a SparseArray keyed by id; the static block builds the registry on
 * first use, and init rebuilds it. NotifyHandler calls doCtrlMessage, doIgnore and doOperate with
 * ids chosen by NotifyCtrlService, and an id with no controller is only logged.
 */
package com.huawei.cloudwifi.notify.ctrl;

import android.util.SparseArray;

import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.notify.ctrl.impl.TaskReminderNotifyCtrl;
import com.huawei.cloudwifi.notify.ctrl.impl.TimePresentNotifyCtrl;
import com.huawei.cloudwifi.notify.ctrl.impl.WlanDisconnectNotifyCtrl;
import com.huawei.cloudwifi.notify.ctrl.impl.WlanFindNotifyCtrl;

/**
 * Item操作管理类<br>
 */
public abstract class NotifyCtrlMgr
{
    private static SparseArray<NotifyItem> ctrlItems;
    
    static
    {
        ctrlItems = new SparseArray<NotifyItem>();
        // The registry is filled during class initialization, so any static call sees it
        // populated.
        init();
    }
    
    public static void init()
    {
        // Clearing first drops the previous controller instances, and any state they held, before
        // new ones are created.
        ctrlItems.clear();

        // 注册所有的类，NotifyItem的子类
        register(new WlanFindNotifyCtrl());
        register(new TaskReminderNotifyCtrl());
        register(new WlanDisconnectNotifyCtrl());
        // Stored under 102 directly, not by its notice id. The service maps every been.NotifyManager id to
        // 102.
        ctrlItems.put(102,new TimePresentNotifyCtrl());
    }
    
    public static void cancelNotification()
    {
        // Only the controller under 103 is cancelled here; cancelAll covers every registered
        // controller.
        int notifyId = 103;
        if (ctrlItems.indexOfKey(notifyId) >= 0)
        {
            ctrlItems.get(notifyId).cancelNotifyInfo();
        }
        else
        {
            NotifyLog.info("NotifyCtrlMgr", "cancelNotifycation is error.Error notifyId is " + notifyId);
        }
    }
    
    public static void cancelAll()
    {
        int size = ctrlItems.size();
        for (int i = 0; i < size; i++)
        {
            NotifyItem notifyItem = ctrlItems.valueAt(i);
            // Each controller cancels only its own notice, and one with no notice just logs.
            notifyItem.cancelNotifyInfo();
        }
    }
    
    public static void doOperate(int notifyId)
    {
        if (ctrlItems.indexOfKey(notifyId) >= 0)
        {
            // Lookup is by exact key, so ids from been.NotifyManager reach the controller under
            // 102 only if the caller has already mapped them to 102.
            NotifyItem notifyItem = ctrlItems.get(notifyId);
            notifyItem.doOperate();
        }
        else
        {
            NotifyLog.info("NotifyCtrlMgr", "doOperateReceive is error.Error notifyId is " + notifyId);
        }
    }

    /**
     * 点击忽略按钮<br>
     * 
     * @param notifyId
     */
    public static void doIgnore(int notifyId)
    {
        if (ctrlItems.indexOfKey(notifyId) >= 0)
        {
            NotifyItem notifyItem = ctrlItems.get(notifyId);
            notifyItem.doIgnore();
        }
        else
        {
            NotifyLog.info("NotifyCtrlMgr", "doIgnoreReceive is error.Error notifyId is " + notifyId);
        }
    }

    /**
     * notifyCtrl刷新<br>
     */
    public static void doCtrlMessage(int notifyId, Object obj)
    {
        if (ctrlItems.indexOfKey(notifyId) >= 0)
        {
            NotifyItem notifyItem = ctrlItems.get(notifyId);
            notifyItem.doCtrl(obj);
        }
        else
        {
            NotifyLog.info("NotifyCtrlMgr", "doCtrlNotifyMessage is error.Error notifyId is " + notifyId);
        }

    }
    
    private static void register(NotifyItem notifyItem)
    {
        // The key is whatever the controller's notice reports. A controller without a notice is
        // registered under MIN_VALUE, and a later controller with the same id replaces an earlier
        // one.
        int notifyId = notifyItem.getNotifyId();
        ctrlItems.put(notifyId, notifyItem);
    }
    
}
