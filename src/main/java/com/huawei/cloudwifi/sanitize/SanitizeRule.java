/*
 * Base for log masking rules: a subclass decides whether a message's format applies and how to
 * rewrite one key's value, and mask runs replaceValue once for each registered sensitive key.
 */
package com.huawei.cloudwifi.sanitize;

import com.huawei.cloudwifi.util2.LogUtils2;

import java.util.Map;

abstract public class SanitizeRule {
    protected abstract String replaceValue(String str, String key, String value);

    abstract public boolean matches(String str);

    public final String mask(String input) {
        String result = input;
        try {
            for (Map.Entry<String, String> entry : SensitiveKeys.getKeys().entrySet()) {
                result = replaceValue(result, entry.getKey(), entry.getValue());
            }
        } catch (Exception ex) {
            LogUtils2.e(ex);
        }
        return result;
    }
}
