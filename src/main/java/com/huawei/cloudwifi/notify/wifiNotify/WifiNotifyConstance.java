/*
 * Names of the extra, its value and the broadcast action used by the Wi-Fi notification code.
 */
package com.huawei.cloudwifi.notify.wifiNotify;

public class WifiNotifyConstance {
    public static final String ACTION_WIFINOFIFY_NAME = "action_wifinofify_name";

    public static final String ACTION_WIFINOFIFY_VALUE = "action_wifinofify_value";

    public final static String BROADCAST_ACTION_WIFINOFIFY_IGNORE = "broadcast_action_wifinofify_ignore";

}
