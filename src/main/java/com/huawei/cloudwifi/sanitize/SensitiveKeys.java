/*
 * Registry of field names whose values must be masked in logs, each mapped to the text that
 * replaces the value. It is filled once in a static block, with every entry using the same
 * five-asterisk mask, and the rules read it through getKeys.
 */
package com.huawei.cloudwifi.sanitize;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SensitiveKeys {
    /**
     * A concurrent map lets rules iterate while other threads read; it keeps no insertion order,
     * so rules visit the keys in no fixed order.
     */
    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();
    static {
        String defaultReplaceString = "*****";
        addKey("password", defaultReplaceString);
        addKey("pass", defaultReplaceString);
        addKey("sso_st", defaultReplaceString);
        addKey("device_id", defaultReplaceString);
        addKey("userAccount", defaultReplaceString);
        addKey("userID", defaultReplaceString);
        addKey("deviceID", defaultReplaceString);
        addKey("ServiceToken", defaultReplaceString);
        addKey("access_token", defaultReplaceString);
        addKey("imei", defaultReplaceString);
        addKey("mac", defaultReplaceString);
        addKey("wMac", defaultReplaceString);
        addKey("sign", defaultReplaceString);
        addKey("uID", defaultReplaceString);
        addKey("aID", defaultReplaceString);
        addKey("latitude", defaultReplaceString);
        addKey("longitude", defaultReplaceString);
    }

    /**
     * Returns the live map rather than a copy, so putting or removing entries changes what every
     * rule masks.
     */
    public static Map<String, String> getKeys() {
        return KEYS;
    }

    private static void addKey(String key, String replaceValue) {
        // Null or empty names are skipped, and a repeated name replaces the earlier mask.
        if (!TextUtils.isEmpty(key)) {
            KEYS.put(key, replaceValue);
        }
    }
}
