/*
 * Copies a checkbox's checked state into the settings activity's logoutChecked flag, then logs the
 * value.
 */
package com.huawei.cloudwifi.setting;

import android.widget.CompoundButton;

import com.huawei.cloudwifi.util.log.VersionLog;

final class BackgroundCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    BackgroundCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    
	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field is written before the log line, so the logged value is the one just stored.
        activity.logoutChecked = isChecked;
        VersionLog.logInfo("SettingActivity", "allow backgroud checkbox:" + this.activity.logoutChecked);
    }
}
