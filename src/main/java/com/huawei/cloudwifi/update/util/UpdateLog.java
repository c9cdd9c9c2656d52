/*
 * Prefixes log tags with "UpdateSDK" and forwards them to CloudLogger. For example, tag "Utils"
 * becomes "UpdateSDK-Utils", while an empty or null tag logs under plain "UpdateSDK". The second
 * argument is the message text.
 */
package com.huawei.cloudwifi.update.util;

import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;

public final class UpdateLog {
    public static void info(String tag, String listTag) {
        if (TextUtils.isEmpty(tag)) {
            CloudLogger.info("UpdateSDK", null, listTag);
            return;
        }
        CloudLogger.info(new StringBuilder("UpdateSDK").append("-").append(tag).toString(), null, listTag);
    }

    public static void error(String tag, String listTag) {
        if (TextUtils.isEmpty(tag)) {
            CloudLogger.error("UpdateSDK", listTag);
            return;
        }
        CloudLogger.error(new StringBuilder("UpdateSDK").append("-").append(tag).toString(), listTag);
    }
}
