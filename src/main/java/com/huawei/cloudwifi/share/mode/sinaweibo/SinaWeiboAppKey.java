/*
 * Picks the Sina Weibo app key for the app type that AppTypeManager reports. SinaWeiboApiMode
 * passes this key to the Weibo SDK when it creates its share API in prepare.
 */
package com.huawei.cloudwifi.share.mode.sinaweibo;

import com.huawei.cloudwifi.share.AppTypeManager;

public final class SinaWeiboAppKey {
    private static final String SINA_WEIBO_APPKEY_HONOR_WLAN = "YOUR_WEIBO_APP_KEY_1";
    private static final String SINA_WEIBO_APPKEY_HW_WLAN = "";
    private static final String SINA_WEIBO_APPKEY_SKYTONE_WLAN = "YOUR_WEIBO_APP_KEY_2";

    public static String getAppKey() {
        // Any app type not matched by a case below falls back to the SKYTONE key.
        String str = SINA_WEIBO_APPKEY_SKYTONE_WLAN;
        switch (AppTypeManager.getInstance().getAppType()) {
            case HW_WLAN:
                return SINA_WEIBO_APPKEY_HW_WLAN;
            case HONOR_WLAN:
                return SINA_WEIBO_APPKEY_HONOR_WLAN;
            case SKYTONE_WLAN:
                return SINA_WEIBO_APPKEY_SKYTONE_WLAN;
            default:
                return str;
        }
    }
}
