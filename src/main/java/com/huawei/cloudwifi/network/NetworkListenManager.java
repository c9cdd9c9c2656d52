/*
 * Fans the system's network broadcasts out to many in-app listeners while keeping at most one
 * system registration per action. registerListener accepts only filters whose actions are all in
 * watchedActions. It registers a NetworkReceiver with the application context for each action not
 * yet covered, then records the listener in receiversByAction and registers it with
 * LocalBroadcastManager. NetworkReceiver passes every system intent to postIntent, which queues it
 * for NetworkMsgHandler on a dedicated HandlerThread; that handler sends it to each Handler in
 * handlersByAction and re-broadcasts it locally. unregisterListener removes the listener and, one
 * second later, lets the handler drop system receivers whose action has no listeners left, with
 * all three maps guarded by receiverLock.
 */
package com.huawei.cloudwifi.network;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NetworkListenManager
{
    private static NetworkListenManager instance = null;

    private static Object instanceLock = new Object();

    /**
     * Log title passed to CloudLogger by this class and by NetworkMsgHandler.
     */
    static final String TITLE = "LibV1.0.1";
    
    static final String LOGTAG = "ListenNetworkMgr";

    /**
     * Codes for the manager's own handler: 0 carries a system Intent to forward, 1 asks it to
     * prune idle system receivers.
     */
    static final int MSG_TRANSFER_INTENT = 0;

    static final int MSG_CHECK_RECEIVERS = 1;

    /**
     * The what value of messages sent to each registered Handler, with the Intent as obj.
     */
    static final int MSG_TO_ALL = 1000;

    /**
     * 广播同步锁，保证线程安全
     */
    Object receiverLock = new Object();

    /**
     * 监听的所有广播
     */
    static List<String> watchedActions;

    /**
     * 各action对应的Handler
     */
    Map<String, List<Handler>> handlersByAction;

    /**
     * 各action对应的本地广播接收者
     */
    Map<String, List<BroadcastReceiver>> receiversByAction;

    /**
     * 已注册的系统网络广播接收者，按action记录
     */
    Map<String, NetworkReceiver> networkReceivers;

    /**
     * Thread on which NetworkMsgHandler forwards intents and prunes system receivers.
     */
    private HandlerThread handlerThread = new HandlerThread(LOGTAG);

    private NetworkMsgHandler handler;

    LocalBroadcastManager localBroadcastManager;

    /**
     * The four watched actions serve both as the allow-list for filters and as the keys pre-seeded
     * into the per-action maps, so get(action) on those maps never returns null for an accepted
     * action.
     */
    static
    {
        watchedActions = new ArrayList<String>();
        watchedActions.add(ConnectivityManager.CONNECTIVITY_ACTION);
        watchedActions.add(WifiManager.RSSI_CHANGED_ACTION);
        watchedActions.add(WifiManager.WIFI_STATE_CHANGED_ACTION);
        watchedActions.add(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    }

    private NetworkListenManager()
    {
        // The thread must be started before getLooper(), which returns null for a thread that has
        // not started.
        handlerThread.start();
        handler = new NetworkMsgHandler(this, handlerThread.getLooper());
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        handlersByAction = new HashMap<String, List<Handler>>();
        receiversByAction = new HashMap<String, List<BroadcastReceiver>>();
        networkReceivers = new HashMap<String, NetworkReceiver>();
        // One empty list per watched action; registerListener and NetworkMsgHandler index these
        // lists without null checks.
        for (String action : watchedActions)
        {
            handlersByAction.put(action, new ArrayList<Handler>());
            receiversByAction.put(action, new ArrayList<BroadcastReceiver>());
        }
    }

    public static NetworkListenManager getInstance()
    {
        synchronized (instanceLock)
        {
            if (null == instance)
            {
                instance = new NetworkListenManager();
            }

            return instance;
        }
    }

    /**
     * Called from NetworkReceiver.onReceive; hands the intent to the handler thread so forwarding
     * happens off the receiving thread.
     */
    final void postIntent(Intent intent)
    {
        handler.obtainMessage(MSG_TRANSFER_INTENT, intent).sendToTarget();
    }

    /**
     * 取消某个监听
     * 首次unregister后，尝试是否需要真unregister，避免系统不停切换unregister，导致系统不停的注册、取消广播
     * 
     * @param receiver 要取消的接收者
     * @return 是否取消成功
     */
    public final boolean unregisterListener(BroadcastReceiver receiver)
    {
        boolean isNeedUnRegister = false;

        if (null == receiver)
        {
            CloudLogger.debug(TITLE, LOGTAG, "illegal params");
        }
        else
        {
            // Counts how many action lists held the receiver, e.g. 2 for a receiver registered on
            // two actions.
            int removeCount = 0;
            synchronized (receiverLock)
            {
                // 从各广播列表中取消
                for (Map.Entry<String, List<BroadcastReceiver>> entry : receiversByAction
                        .entrySet())
                {
                    List<BroadcastReceiver> receivers = entry.getValue();
                    if (receivers.contains(receiver))
                    {
                        // 仅统计trueCount，防止部分成功，部分失败
                        if (receivers.remove(receiver))
                        {
                            removeCount++;
                        }
                    }
                }
            }

            CloudLogger.debug(TITLE, LOGTAG, "unregisterListener receiver removeCount:" + removeCount);

            // Zero means the receiver was never registered here or was already removed, so neither
            // LocalBroadcastManager nor the prune check is touched.
            if (removeCount > 0)
            {
                // The one-second delay means a listener that unregisters and quickly registers
                // again finds the system receiver still in networkReceivers, since the check keeps
                // any action whose lists are non-empty again; every unregister posts its own
                // check, and extra checks only rescan.
                Message msg = handler.obtainMessage(MSG_CHECK_RECEIVERS);
                handler.sendMessageDelayed(msg, 1000);
                // LocalBroadcastManager drops every filter this receiver was registered with,
                // matching its removal from every action list above.
                localBroadcastManager.unregisterReceiver(receiver);
                isNeedUnRegister = true;
            }
            else
            {
                CloudLogger.debug(TITLE, LOGTAG, "unregisterListener receiver already unregistered");
            }
        }

        return isNeedUnRegister;
    }

    /**
     * 注册监听
     * 首次注册会真注册
     * 
     * @param filter 监听的广播，只能包含系统网络广播
     * @param receiver 接收者
     * @return 是否注册成功
     */
    public final boolean registerListener(IntentFilter filter, BroadcastReceiver receiver)
    {
        boolean isNeedRegister = false;
        // A null filter fails here; a filter with no actions passes the loop below but later adds
        // nothing and returns false.
        boolean isFilterValid = (null != filter) && (null != filter.actionsIterator());
        if (isFilterValid) // 系统广播，再检查下action是否有效
        {
            isFilterValid = true;
            for (Iterator<String> iterator = filter.actionsIterator(); iterator.hasNext();)
            {
                String action = iterator.next();
                // One action outside the four watched ones rejects the whole filter, e.g.
                // CONNECTIVITY_ACTION plus any custom action registers nothing.
                if (watchedActions.contains(action))
                {
                    continue;
                }
                else
                {
                    isFilterValid = false;
                    break;
                }
            }
        }

        if (isFilterValid && (null != receiver))
        {
            int addCount = 0;
            IntentFilter addedFilter = new IntentFilter();
            synchronized (receiverLock)
            {
                // This and the list updates share one receiverLock block, so the prune check sees
                // either neither or both; registerNetWorkReceiver takes receiverLock again, which
                // Java monitors allow.
                registerNetWorkReceiver(filter);

                for (Iterator<String> iterator = filter.actionsIterator(); iterator.hasNext();)
                {
                    String action = iterator.next();
                    List<BroadcastReceiver> receivers = receiversByAction.get(action);
                    // Only actions the receiver is not yet on go into addedFilter: a receiver on
                    // CONNECTIVITY_ACTION that registers again with CONNECTIVITY_ACTION and
                    // RSSI_CHANGED_ACTION gets addCount 1 and a second local registration for RSSI
                    // only.
                    if (!receivers.contains(receiver))
                    {
                        receivers.add(receiver);
                        addedFilter.addAction(action);
                        addCount++;
                    }
                }
            }

            CloudLogger.debug(TITLE, LOGTAG, "registerListener receiver addCount:" + addCount);

            // addCount 0 means every action was already held, so no duplicate local registration
            // is made and false is returned.
            if (addCount > 0)
            {
                localBroadcastManager.registerReceiver(receiver, addedFilter);
                isNeedRegister = true;
            }
            else
            {
                CloudLogger.debug(TITLE, LOGTAG, "registerListener receiver already registered");
            }
        }
        else
        {
            CloudLogger.debug(TITLE, LOGTAG, "illegal params");
        }

        return isNeedRegister;
    }

    /**
     * 注册系统网络广播接口
     * 
     * @param filter 需要注册的广播
     */
    private void registerNetWorkReceiver(IntentFilter filter)
    {
        if ((null != filter) && (null != filter.actionsIterator()))
        {
            // 需要顺序便利，防止各个过程中的不一致状态
            synchronized (receiverLock)
            {
                // 检查filter中所有action的系统网络广播是否已经注册
                // 没有的话注册，同时更新说记录集合
                for (Iterator<String> iterator = filter.actionsIterator(); iterator
                        .hasNext();)
                {
                    String action = iterator.next();

                    // One system receiver per action, shared by all listeners; it stays until
                    // NetworkMsgHandler's check removes its entry.
                    if (!networkReceivers.containsKey(action))
                    {
                        IntentFilter networkFilter = new IntentFilter();
                        networkFilter.addAction(action);
                        NetworkReceiver networkReceiver = new NetworkReceiver();
                        // Recorded by action so the prune check can later unregister exactly this
                        // instance.
                        networkReceivers.put(action, networkReceiver);
                        CloudLogger.debug(TITLE, LOGTAG,
                                "registerReceiver action" + action);
                        AppContext.getContext().registerReceiver(networkReceiver, networkFilter);
                    }
                }
            }
        }
    }
}
