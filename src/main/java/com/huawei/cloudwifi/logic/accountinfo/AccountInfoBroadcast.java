/*
 * Wraps a BaseAccount in an Intent under the extra key "baseAccount" and sends it through
 * BroadcastUtils.sendBroadcastWithPermission with the action "action_available_service_time", so
 * receivers read the account from that key.
 */
package com.huawei.cloudwifi.logic.accountinfo;

import android.content.Intent;

import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;
import com.huawei.cloudwifi.util.BroadcastUtils;

/**
 * 可用服务时长通知
 * 
 */
public final class AccountInfoBroadcast
{
    private static boolean enabled = false;

    public static void broadcastAccount(BaseAccount pAccount)
    {
        Intent ttIn = new Intent();
        ttIn.putExtra("baseAccount", pAccount);
        BroadcastUtils.sendBroadcastWithPermission("action_available_service_time", ttIn);
    }
}
