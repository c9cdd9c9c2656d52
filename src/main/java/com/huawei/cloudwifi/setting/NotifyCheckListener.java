package com.huawei.cloudwifi.setting;

import android.widget.CompoundButton;

import com.huawei.cloudwifi.util.LogUtils2;

final class NotifyCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    NotifyCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils2.logInfo("SettingActivity", "notifyBtn onCheckedChanged isChecked:" + isChecked);
        // The setter is static, so the choice does not depend on this listener's activity. The log
        // records every toggle.
        SettingActivity.setNotifyChecked(isChecked);
    }
}
