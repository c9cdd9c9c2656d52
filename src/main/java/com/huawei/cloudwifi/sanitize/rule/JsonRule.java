/*
 * Masks JSON-style "key": value pairs: matches accepts a message holding any sensitive key written
 * as "key": with no space before the colon, and replaceValue rewrites that key's value as a quoted
 * mask.
 */
package com.huawei.cloudwifi.sanitize.rule;

import com.huawei.cloudwifi.sanitize.SanitizeRule;
import com.huawei.cloudwifi.sanitize.SensitiveKeys;

import java.util.Map;
import java.util.regex.Pattern;

public final class JsonRule extends SanitizeRule {
    @Override
    protected final String replaceValue(String input, String Key, String value) {
        String result = input;
        // Quoted string values first, then unquoted values (numbers, booleans, null)
        if (Pattern.matches(String.format("(?s).*?[\\W]\"%s\"[\\s]*:[\\s]*\".*?", new Object[]{Key}), input)) {
            // Example: {"pass" : "abc"} becomes {"pass":"*****"}, with the spacing around the
            // colon dropped.
            result = result.replaceAll(String.format("\"%s\"[\\s]*:[\\s]*\".*?\"", new Object[]{Key}), String.format("\"%1$s\":\"%2$s\"", new Object[]{Key, value}));
        } else if (Pattern.matches(String.format("(?s).*?[\\W]\"%s\"[\\s]*:.*?", new Object[]{Key}), result)) {
            // For unquoted values everything up to the next comma or closing brace is replaced, so
            // {"uID":42} becomes {"uID":"*****"}; this pattern needs the colon directly after the
            // key.
            result = result.replaceAll(String.format("\"%s\":[^,}]*", new Object[]{Key}), String.format("\"%1$s\":\"%2$s\"", new Object[]{Key, value}));
        }
        return result;
    }

    @Override
    public final boolean matches(String result) {
        for (Map.Entry<String, String> entry : SensitiveKeys.getKeys().entrySet()) {
            if (result.contains(String.format("\"%s\":", new Object[]{entry.getKey()}))) {
                return true;
            }
        }
        return false;
    }
}
