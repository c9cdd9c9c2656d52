/*
 * Local broadcast receiver that ResConfManager registers for "differentDayBroadCast". Each
 * delivery calls the owning manager's requestUpdate, which drops the call while server time is
 * unsynced or an update is running.
 */
package com.huawei.cloudwifi.logic.resconf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logger.CloudLogger;

/**
 * 跨天时触发资源配置更新
 *
 */
final class DifferentDayReceiver extends BroadcastReceiver {

    final ResConfManager resConfManager;

    DifferentDayReceiver(ResConfManager resConfManager) {
        this.resConfManager = resConfManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CloudLogger.debug("LibV1.0.1", "ResConfL", "differentDayReceiver");
        resConfManager.requestUpdate();
    }

}
