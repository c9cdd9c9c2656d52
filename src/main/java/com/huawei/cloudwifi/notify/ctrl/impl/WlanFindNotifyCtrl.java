/*
 * Drives the "WLAN found" notice, id 100, from intent actions. A find action posts the notice only
 * when the signal reaches the threshold and the area flag is set. A successful post clears the
 * flag, so the notice appears once per area. The no-AP action removes the notice and sets the flag
 * again. A connect-button click only removes the notice. A non-Intent argument sends a local
 * "t_init_notify" broadcast instead.
 */
package com.huawei.cloudwifi.notify.ctrl.impl;

import android.content.Intent;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.notify.NotifyNoticeBuilder;
import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.notify.ctrl.NotifyItem;
import com.huawei.cloudwifi.util.BroadcastUtils;

public final class WlanFindNotifyCtrl extends NotifyItem {

    /**
     * Starts true so that the first qualifying scan can post. It is set true again only by the
     * no-AP action.
     */
    private boolean wifiAreaChanged = true;

    /**
     * Signal values at or above this pass. For example, -82 and -70 post, while -90 is skipped.
     */
    private int signalThreshold = -82;

    public WlanFindNotifyCtrl() {
        super(new NotifyNoticeBuilder().setNotifyId(100)
                .setTitleRes(R.string.notify_wlan_contenttitle)
                .setContentRes(R.string.notify_wlan_contenttext)
                .setButtonRes(R.string.notify_btn_connect)
                .build());
    }

    @Override
    protected final String getTag() {
        return "WlanFindNotifyCtrl";
    }

    @Override
    public final void doOperate() {
        cancelNotifyInfo();
        NotifyLog.debug(getTag(), "doOperateReceive");
    }

    @Override
    public final void doCtrl(Object obj) {
        if (obj instanceof Intent) {
            Intent in = (Intent) obj;
            String action = in.getAction();
            NotifyLog.info(getTag(), "performIntent action:" + action);

            if ("com.huawei.cloudwifi.action.WLAN_CLICK_CONNECT_BTN_ACTION".equals(action)) {
                // The flag is left as it is, so a later find in the same area does not post again.
                cancelNotifyInfo();
            } else if ("com.huawei.cloudwifi.action.WLAN_FIND_WIFIAP_ACTION".equals(action)) {
                // A missing extra gives Integer.MIN_VALUE, which is always below the threshold, so
                // the notice is skipped.
                int intExtra = in.getIntExtra("intent_extra_key", Integer.MIN_VALUE);
                NotifyLog.info(getTag(), "WLANNOTIFY_FIND_WIFIAP_ACTION Signal :" + intExtra + "|twoSignal:" + signalThreshold);
                if (intExtra < signalThreshold) {
                    NotifyLog.info(getTag(), "(WLANNOTIFY_FIND_WIFIAP_ACTION)Signal is not second level!");
                } else {
                    NotifyLog.info(getTag(), "(WLANNOTIFY_FIND_WIFIAP_ACTION)isWifiAreaChanged:" + wifiAreaChanged);
                    if (wifiAreaChanged) {
                        // The flag is cleared only when the send reports success, so a failed send
                        // is retried on the next qualifying scan.
                        if (sendNotifyInfo(true)) {
                            wifiAreaChanged = false;
                        }
                    }
                }
            } else if ("com.huawei.cloudwifi.action.WLAN_NO_WIFIAP_ACTION".equals(action)) {
                cancelNotifyInfo();
                wifiAreaChanged = true;
            }
        } else {
            BroadcastUtils.sendLocalBroadcast("t_init_notify");
            NotifyLog.debug(getTag(), "sendLocalBroadcast INIT_NOTIFY");
        }
    }

    @Override
    public final void doIgnore() {
        cancelNotifyInfo();
        NotifyLog.debug(getTag(), "doIgnoreReceive");
    }

}
