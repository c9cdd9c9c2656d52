/*
 * Masks XML elements named after sensitive keys, and applies to a message only when it contains a
 * tag for at least one such key.
 */
package com.huawei.cloudwifi.sanitize.rule;

import com.huawei.cloudwifi.sanitize.SanitizeRule;
import com.huawei.cloudwifi.sanitize.SensitiveKeys;

import java.util.Map;
import java.util.regex.Pattern;

public final class XmlRule extends SanitizeRule {
    // Matches either <key>...</key> or a self-closing <key/>
    private static String buildTagPattern(String Key) {
        // The lazy .*? stops at the first closing tag, and without (?s) an element whose content
        // spans a line break does not match.
        return String.format("<%1$s((>.*?</%2$s>)|(/>))", new Object[]{Key, Key});
    }

    @Override
    protected final String replaceValue(String input, String Key, String value) {
        // Both forms become a full element with the mask padded by spaces, so <imei>123</imei> and
        // <imei/> both turn into <imei> ***** </imei>.
        return input.replaceAll(buildTagPattern(Key), String.format("<%1$s> %2$s </%3$s>", new Object[]{Key, value, Key}));
    }

    @Override
    public final boolean matches(String str) {
        // Checking for '<' first avoids a regex scan per key on messages that cannot hold a tag.
        if (str.contains("<")) {
            for (Map.Entry<String, String> entry : SensitiveKeys.getKeys().entrySet()) {
                if (Pattern.compile(buildTagPattern(entry.getKey())).matcher(str).find()) {
                    return true;
                }
            }
        }
        return false;
    }
}
