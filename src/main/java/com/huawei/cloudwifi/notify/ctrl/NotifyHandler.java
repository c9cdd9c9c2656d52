/*
 * Translates message codes from NotifyCtrlService into NotifyCtrlMgr calls on the handler's
 * thread: 10 refreshes the controller named in arg1 with obj, 11 ignores it and 12 operates it.
 * Any other code is dropped.
 */
package com.huawei.cloudwifi.notify.ctrl;

import android.os.Handler;
import android.os.Message;

/**
 * 接受NotifyCtrlService传递下来的消息，并调用NotifyItem接口方法<br>
 */
final class NotifyHandler extends Handler
{
    final NotifyCtrlService service;
    
    NotifyHandler(NotifyCtrlService service)
    {
        super();
        this.service = service;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // 功能描述: 参数notifyId 和 msg.obj用来操作通知
            case 10:
                NotifyCtrlMgr.doCtrlMessage(msg.arg1, msg.obj);
                break;
            // 功能描述: 忽略按钮
            case 11:
                NotifyCtrlMgr.doIgnore(msg.arg1);
                break;
            // 功能描述: 功能按钮
            case 12:
                NotifyCtrlMgr.doOperate(msg.arg1);
                break;
            default:
                break;
        }
    }
}
