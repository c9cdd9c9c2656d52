/*
 * Masks query or fragment parameters in any message that contains an http or https link, replacing
 * one key's value per call to replaceValue.
 */
package com.huawei.cloudwifi.sanitize.rule;

import com.huawei.cloudwifi.sanitize.SanitizeRule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlRule extends SanitizeRule {
    @Override
    protected final String replaceValue(String input, String key, String value) {
        String result = input;
        // Matches a query or fragment parameter "key=value" up to the next '&' or the end
        Matcher m = Pattern.compile(String.format("(#|&|\\?)%s=([^&]*?)(&|$)", new Object[]{key})).matcher(input);
        // find runs only once, and input.replace then swaps every copy of that exact matched text.
        if (m.find()) {
            String matched = m.group();
            int firstEqualMarkIndex = matched.lastIndexOf("=") + 1;
            int lastAndMarkIndex = matched.lastIndexOf("&");
            // Group 2's offsets are taken relative to the match so the delimiters survive; for
            // example "?pass=abc&x=1" becomes "?pass=*****&x=1".
            result = input.replace(matched, matched.substring(0, m.start(2) - m.start()) + value + matched.substring(m.end(2) - m.start()));
        }
        return result;
    }

    @Override
    public final boolean matches(String str) {
        return str.contains("http://") || str.contains("https://");
    }
}
