/*
 * Logs the location switch's new state and hands it to the static
 * SettingActivity.handleLocationSwitch. The activity instance is passed along so that method can
 * act on this particular screen.
 */
package com.huawei.cloudwifi.setting;

import android.widget.CompoundButton;

import com.huawei.cloudwifi.util.log.VersionLog;

final class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    LocationCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VersionLog.logInfo("SettingActivity", "locationBtn onCheckedChanged isChecked:" + isChecked);
        SettingActivity.handleLocationSwitch(this.activity, isChecked);
    }
}
