/*
 * Singleton that derives one integer login status from AccountManager's state plus its own
 * unsupported flag, and sends a local broadcast whenever that value changes.
 * AccountBroadcastReceiver, registered in the constructor, calls broadcastStatus on each account
 * broadcast; updateStatus lets other code force the same recomputation.
 */
package com.huawei.cloudwifi.logic.account;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class LoginStatusManager {
    private static final LoginStatusManager instance = new LoginStatusManager();
    private BroadcastReceiver receiver;
    private int loginStatus;
    boolean unsupported;

    private LoginStatusManager() {
        // The starting value 1 is what the first broadcastStatus compares against, so the
        // constructor broadcasts only when the computed status is not 1.
        this.loginStatus = 1;
        this.unsupported = false;
        this.receiver = new AccountBroadcastReceiver(this);
        //注册广播接收器
        BroadcastUtils.registerReceiverWithPermission(this.receiver, "broadcast_init_account_on_responsed");
        BroadcastUtils.registerReceiverWithPermission(this.receiver, "broadcast_HWAccountUpdate");
        BroadcastUtils.registerReceiverWithPermission(this.receiver, "broadcast_logout_account");
        broadcastStatus();
    }

    public static LoginStatusManager getInstance() {
        return instance;
    }

    final void broadcastStatus() {
        // Checks run in priority order: HW account initialising, then a request in flight, then an
        // open account, then an HW login, then the unsupported flag. For example, with no init, no
        // request, an open account and an HW login the result is 20, while a request in flight
        // without an HW login keeps the default 2.
        int i = 2;
        if (AccountManager.getInstance().isInitingHWAccount()) {
            if (AccountManager.getInstance().hasOpenAccount()) {
                i = 10;
            } else if (this.unsupported) {
                i = 9;
            } else {
                i = 6;
            }
        } else if (AccountManager.getInstance().isInRequesting()) {
            if (AccountManager.getInstance().hasHWAccountLogined()) {
                i = 17;
            }
        } else if (AccountManager.getInstance().hasOpenAccount()) {
            i = 5;
            if (AccountManager.getInstance().hasHWAccountLogined()) {
                i = 20;
            }
        } else if (AccountManager.getInstance().hasHWAccountLogined()) {
            if (this.unsupported) {
                i = 19;
            } else {
                i = 16;
            }
        } else if (this.unsupported) {
            i = 4;
        } else {
            i = 1;
        }
        // An unchanged value sends nothing, so repeated calls are cheap and listeners see only
        // transitions.
        if (i != this.loginStatus) {
            this.loginStatus = i;
            VersionLog.logInfo("LoginStatus", "broadcast status:" + this.loginStatus);
            //广播登录状态
            Intent intent = new Intent("LoginStatusBroadCastAction").putExtra("LoginStatusBroadCastAction", this.loginStatus);
            BroadcastUtils.sendLocalBroadcast("LoginStatusBroadCastAction", intent);
        }
    }

    public final int getLoginStatus() {
        VersionLog.logInfo("LoginStatus", "getLoginStatus:" + this.loginStatus);
        return this.loginStatus;
    }

    public final void updateStatus() {
        VersionLog.logInfo("LoginStatus", "updateStatus");
        broadcastStatus();
    }
}
