/*
 * Handles a tap on the day-left settings row. It first clears the stored tip flag, so tip views
 * hide on their next refresh. It then opens WlanDayLeftActivity from the fragment's host activity.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.content.Intent;
import android.view.View;

import com.huawei.cloudwifi.util.log.VersionLog;

final class DayLeftClickListener implements View.OnClickListener {
    final SettingItemWlanDayLeftFragment fragment;

    DayLeftClickListener(SettingItemWlanDayLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        WlanDayLeftTipHelper.getInstance();
        // Writing false here keeps the tip hidden in updateTipVisibility until a first-time
        // traffic broadcast sets the flag again.
        WlanDayLeftTipHelper.setTipHide();
        VersionLog.logInfo("SettingItemWlanDayLeftFragment", "jumpOtherActivity");
        Class<?> clazz = WlanDayLeftActivity.class;
        if (clazz != null) {
            VersionLog.logInfo("SettingItemWlanDayLeftFragment", "jumpOtherActivity name: " + clazz.getName());
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), clazz);
            fragment.startActivity(intent);
        }
    }
}
