/*
 * Handles the negative button of the logout dialog by dismissing the dialog held in
 * SettingActivity's static logoutDialog2 field.
 */
package com.huawei.cloudwifi.setting;

import android.view.View;

import com.huawei.cloudwifi.util.log.VersionLog;

final class NegativeClickListener implements View.OnClickListener {
    
    final SettingActivity activity;
    
    NegativeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VersionLog.logInfo("SettingActivity", "<an> showLogoutDialog onNegative");
        // The null check covers clicks that arrive when no dialog has been assigned to the static
        // field.
        if (SettingActivity.logoutDialog2 != null) {
            SettingActivity.logoutDialog2.dismiss();
        }
    }
}
