/*
 * Acts on the map dialog's result for MainActivity: message 100 means the user enabled the map and
 * 101 means they cancelled. When the dialog came from a Wi-Fi broadcast, either result clears the
 * map dialog state and resumes handleWifiBroadcast. Otherwise 100 opens BaiduMapActivity and 101
 * does nothing.
 */
package com.huawei.cloudwifi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.map.BaiduMapActivity;
import com.huawei.cloudwifi.util.log.VersionLog;

final class MapDialogHandler extends Handler {
    final MainActivity activity;

    MapDialogHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 100) {
            VersionLog.logInfo("MainActivity", "<an> mapDialogCallBack enable ok, isBroadcastFromWifi: " + this.activity.isBroadcastFromWifi);
            if (this.activity.isBroadcastFromWifi) {
                // Clearing comes first so handleWifiBroadcast runs after the static dialog state
                // is reset.
                MainActivity.clearMapDialogState();
                this.activity.handleWifiBroadcast();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this.activity, BaiduMapActivity.class);
            intent.setAction("intent.baidu.action");
            this.activity.startActivity(intent);
        } else if (message.what == 101) {
            VersionLog.logInfo("MainActivity", "<an> mapDialogCallBack enable cancel, isBroadcastFromWifi: " + this.activity.isBroadcastFromWifi);
            if (this.activity.isBroadcastFromWifi) {
                MainActivity.clearMapDialogState();
                this.activity.handleWifiBroadcast();
            }
        }
    }
}
