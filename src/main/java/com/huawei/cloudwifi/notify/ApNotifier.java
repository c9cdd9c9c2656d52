package com.huawei.cloudwifi.notify;

/**
 * The Wi-Fi state machine's hook into the "WLAN found" notice (id 100, WlanFindNotifyCtrl), which
 * shows once per area and is re-armed by an AP-less report.
 */
public final class ApNotifier {

    private ApNotifier() {
    }

    /**
     * Reports an access point with its signal; the notice shows if the signal is strong enough and
     * the area is new.
     */
    public static void showApNotification(int signal) {
        NotifyMsgSender.sendFindAp(signal);
    }

    /**
     * No usable access point: the notice is cancelled and re-armed.
     */
    public static void hideApNotification() {
        NotifyMsgSender.sendNoWifiAp();
    }

    /**
     * Starts a new area, so the next reported access point notifies again.
     */
    public static void resetNotification() {
        NotifyMsgSender.sendNoWifiAp();
    }
}
