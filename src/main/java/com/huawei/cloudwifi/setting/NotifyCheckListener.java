/*
 * Logs the notification switch's new state and passes it to the static
 * SettingActivity.handleNotifySwitch. Unlike the location listener, it does not hand on the
 * activity it stores.
 */
package com.huawei.cloudwifi.setting;

import android.widget.CompoundButton;

import com.huawei.cloudwifi.util.log.VersionLog;

final class NotifyCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    NotifyCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VersionLog.logInfo("SettingActivity", "notifyBtn onCheckedChanged isChecked:" + isChecked);
        SettingActivity.handleNotifySwitch(isChecked);
    }
}
