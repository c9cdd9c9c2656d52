/*
 * Runs on NetworkListenManager's HandlerThread and does the two jobs the manager queues there. For
 * a forwarded system intent it sends a MSG_TO_ALL message carrying the intent to every Handler
 * listed for the action. Then, if any local receiver is recorded, it re-broadcasts the intent
 * through LocalBroadcastManager. For a check request it unregisters each system NetworkReceiver
 * whose action has neither Handlers nor local receivers left and deletes its entry, so the next
 * registerListener for that action registers a new one.
 */
package com.huawei.cloudwifi.network;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.AppContext;

import java.util.Iterator;
import java.util.Map;

final class NetworkMsgHandler extends Handler
{
    final NetworkListenManager manager;

    public NetworkMsgHandler(NetworkListenManager manager, Looper looper)
    {
        super(looper);
        this.manager = manager;
    }

    /**
     * 转发网络广播，或检查是否需要取消已注册的系统网络广播
     * @param msg 消息
     */
    @Override
    public final void handleMessage(Message msg)
    {
        // Messages are handled one at a time on this thread, so forwarding and pruning never
        // overlap; the lock covers register and unregister calls from other threads.
        if (msg.what == NetworkListenManager.MSG_TRANSFER_INTENT)
        {
            Intent intent = (Intent) msg.obj;
            dealTransferIntent(intent);
        }
        else if (NetworkListenManager.MSG_CHECK_RECEIVERS == msg.what)
        {
            // 需要顺序便利，防止各个过程中的不一致状态
            synchronized (manager.receiverLock)
            {
                for (Iterator<Map.Entry<String, NetworkReceiver>> iterator = manager.networkReceivers
                        .entrySet().iterator(); iterator.hasNext();)
                {
                    Map.Entry<String, NetworkReceiver> entry = iterator.next();
                    String action = entry.getKey();

                    // 如果所有广播的接收者集合都为空，需要取消
                    if (manager.handlersByAction.get(action).isEmpty()
                            && manager.receiversByAction.get(action).isEmpty())
                    {
                        NetworkReceiver receiver = entry.getValue();

                        // Only actions with both lists empty are dropped, e.g. a Handler still on
                        // RSSI_CHANGED_ACTION keeps the RSSI receiver even with no local receiver
                        // left; the entry is then removed through the iterator so the map can
                        // change during the loop.
                        AppContext.getContext().unregisterReceiver(receiver);

                        // 删除取消的广播的记录
                        iterator.remove();
                    }
                }
            }
        }
        else
        {
            CloudLogger.debug(NetworkListenManager.TITLE, NetworkListenManager.LOGTAG,
                    "not handle msg:" + msg.what);
        }

    }

    /**
     * 将系统网络广播转发给已注册的Handler和本地广播接收者
     * @param intent 系统网络广播
     */
    private void dealTransferIntent(Intent intent)
    {
        // Start time for the two elapsed-milliseconds debug logs below.
        long startTime = SystemClock.elapsedRealtime();
        CloudLogger.debug(NetworkListenManager.TITLE, NetworkListenManager.LOGTAG,
                "dealTransferIntent begin:" + startTime);
        String action = intent.getAction();
        // 是系统监听广播，才需要转发
        if (NetworkListenManager.watchedActions.contains(action))
        {
            boolean isNotify = false;
            synchronized (manager.receiverLock)
            {
                for (Handler mhandler : manager.handlersByAction.get(action))
                {
                    // 通知各Handler
                    mhandler.obtainMessage(NetworkListenManager.MSG_TO_ALL, intent).sendToTarget();
                }
                CloudLogger.debug(NetworkListenManager.TITLE, NetworkListenManager.LOGTAG,
                        "dealTransferIntent notify handlers:"
                                + (SystemClock.elapsedRealtime() - startTime));

                // Whether to broadcast locally is decided under the lock but sent after releasing
                // it; a receiver removed in between is simply not matched and sendBroadcast
                // returns false.
                isNotify = !manager.receiversByAction.get(action).isEmpty();
            }

            if (isNotify)
            {
                // 系统内部广播，注册接收者可能为空，此时不需要发送广播
                boolean ret = manager.localBroadcastManager.sendBroadcast(intent);
                CloudLogger.debug(NetworkListenManager.TITLE, NetworkListenManager.LOGTAG,
                        "sendBroadcast ret:" + ret + " action:" + action);
            }

            CloudLogger.debug(NetworkListenManager.TITLE, NetworkListenManager.LOGTAG,
                    "dealTransferIntent notify receivers:"
                            + (SystemClock.elapsedRealtime() - startTime));
        }
    }
}
