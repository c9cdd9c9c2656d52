/*
 * Sends broadcasts and registers receivers on the application context from AppContext in three
 * modes: app-local through LocalBroadcastManager, system-wide, and system-wide guarded by a fixed
 * permission string. Each public method fixes the mode flags and delegates to one of three private
 * helpers. The helpers do nothing on an empty action, a null receiver or an empty action list. A
 * receiver must be unregistered through the same local or global variant it was registered with,
 * because each path uses a different registry.
 */
package com.huawei.cloudwifi.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

public final class BroadcastUtils {
    private static void sendBroadcastInternal(boolean local, String action, Intent intent, boolean withPermission) {
        if (!TextUtils.isEmpty(action)) {
            if (intent == null) {
                intent = new Intent();
            } else {
                // Copying the given Intent keeps the caller's own Intent from having its action
                // overwritten.
                intent = new Intent(intent);
            }
            intent.setAction(action);
            if (local) {
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
            } else if (withPermission) {
                // Only receivers that hold this permission get the broadcast.
                AppContext.getContext().sendBroadcast(intent, "com.huawei.skytone.BROADCAST");
            } else {
                AppContext.getContext().sendBroadcast(intent);
            }
        }
    }

    private static void registerReceiverInternal(boolean local, boolean withPermission, BroadcastReceiver receiver, String... actions) {
        if (receiver != null && actions != null && actions.length != 0) {
            IntentFilter filter = new IntentFilter();
            for (int i = 0; i < actions.length; i++) {
                filter.addAction(actions[i]);
            }
            if (local) {
                LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver, filter);
            } else if (withPermission) {
                // Here the permission works the other way: only senders holding it can reach this
                // receiver. The null scheduler means delivery happens on the main thread.
                AppContext.getContext().registerReceiver(receiver, filter, "com.huawei.skytone.BROADCAST", null);
            } else {
                AppContext.getContext().registerReceiver(receiver, filter);
            }
        }
    }

    private static void unregisterReceiverInternal(boolean local, BroadcastReceiver receiver) {
        if (receiver != null) {
            if (local) {
                LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(receiver);
            } else {
                // The unregister path takes no permission flag, so it removes receivers registered
                // with or without the permission.
                AppContext.getContext().unregisterReceiver(receiver);
            }
        }
    }

    public static void sendBroadcastWithPermission(String action, Intent intent) {
        sendBroadcastInternal(false, action, intent, true);
    }

    public static void registerReceiverWithPermission(BroadcastReceiver receiver, String... actions) {
        registerReceiverInternal(false, true, receiver, actions);
    }

    public static void sendBroadcastWithPermission(String action) {
        sendBroadcastInternal(false, action, null, true);
    }

    public static void registerReceiver(BroadcastReceiver receiver, String... actions) {
        registerReceiverInternal(false, false, receiver, actions);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregisterReceiverInternal(false, receiver);
    }

    public static void sendLocalBroadcast(String action) {
        sendBroadcastInternal(true, action, null, false);
    }

    public static void sendLocalBroadcast(String action, Intent intent) {
        sendBroadcastInternal(true, action, intent, false);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        registerReceiverInternal(true, false, receiver, actions);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        unregisterReceiverInternal(true, receiver);
    }

    /**
     * Sends the string resource id as extra toast_msg on the local action show_toast_in_ui;
     * showing the toast is up to whichever local receiver listens for that action.
     */
    public static void showToast(int resId) {
        Intent intent = new Intent();
        intent.putExtra("toast_msg", resId);
        sendBroadcastInternal(true, "show_toast_in_ui", intent, false);
    }
}
