/*
 * Shows a fixed WLAN-disconnect notice with id 103, built once in the constructor. doCtrl ignores
 * its argument and re-sends that same notice, while doOperate and doIgnore remove it.
 */
package com.huawei.cloudwifi.notify.ctrl.impl;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.notify.NotifyNoticeBuilder;
import com.huawei.cloudwifi.notify.components.NotifyUtils;
import com.huawei.cloudwifi.notify.ctrl.NotifyItem;

public final class WlanDisconnectNotifyCtrl extends NotifyItem {

    public WlanDisconnectNotifyCtrl() {
        super(new NotifyNoticeBuilder().setNotifyId(103)
                .setTitleRes(R.string.wifi_tip52).setContentRes(R.string.wifi_tip53)
                .setContentIntent(NotifyUtils.buildPendingIntent(103))
                .build());
    }

    @Override
    protected final String getTag() {
        return "WlanDisconnectNotifyCtrl";
    }

    @Override
    public final void doOperate() {
        cancelNotifyInfo();
    }

    @Override
    public final void doCtrl(Object obj) {
        // The argument is not read, so any call, including one with null, posts the prebuilt
        // notice.
        sendNotifyInfo(true);
    }

    @Override
    public final void doIgnore() {
        cancelNotifyInfo();
    }

}
