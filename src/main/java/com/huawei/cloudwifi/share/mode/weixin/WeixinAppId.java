/*
 * Picks the WeChat app id for the app type that AppTypeManager reports. WeixinBaseShareMode uses
 * the same id both to create the API and to register with the WeChat client.
 */
package com.huawei.cloudwifi.share.mode.weixin;

import com.huawei.cloudwifi.share.AppTypeManager;

public final class WeixinAppId {
    private static final String WEIXIN_APPID_HONOR_WLAN = "YOUR_WEIXIN_APP_ID_1";
    private static final String WEIXIN_APPID_SKYTONE_WLAN = "YOUR_WEIXIN_APP_ID_2";
    private static final String WEIXIN_APPID_HW_WLAN = "YOUR_WEIXIN_APP_ID_3";

    public static String getAppId() {
        // Any app type not matched by a case below falls back to the SKYTONE id.
        String str = WEIXIN_APPID_SKYTONE_WLAN;
        switch (AppTypeManager.getInstance().getAppType()) {
            case HW_WLAN:
                return WEIXIN_APPID_HW_WLAN;
            case HONOR_WLAN:
                return WEIXIN_APPID_HONOR_WLAN;
            case SKYTONE_WLAN:
                return WEIXIN_APPID_SKYTONE_WLAN;
            default:
                return str;
        }
    }
}
