/*
 * Masks sensitive values in log messages by passing each message to the first registered rule
 * whose format check accepts it. The rule list is static and is filled by the private constructor,
 * which runs during class initialization.
 */
package com.huawei.cloudwifi.sanitize;

import com.huawei.cloudwifi.sanitize.rule.JsonRule;
import com.huawei.cloudwifi.sanitize.rule.UrlRule;
import com.huawei.cloudwifi.sanitize.rule.XmlRule;

import java.util.ArrayList;
import java.util.List;

public final class Sanitizer {
    private static final List<SanitizeRule> RULES = new ArrayList<>();
    /**
     * RULES must stay declared above this line, because static fields initialize in order and the
     * constructor would otherwise add to a null list.
     */
    private static final Sanitizer INSTANCE = new Sanitizer();

    private Sanitizer() {
        // Order matters: a message holding both a JSON key and a link is masked only by the JSON
        // rule.
        addRule(new JsonRule());
        addRule(new UrlRule());
        addRule(new XmlRule());
    }

    public static Sanitizer getInstance() {
        return INSTANCE;
    }

    public static String sanitize(String logMessage) {
        // With no rules or no keys the message is returned unchanged.
        if (!(RULES.isEmpty() || SensitiveKeys.getKeys().isEmpty())) {
            // Only the first rule that recognizes the message format is applied
            for (SanitizeRule rule : RULES) {
                if (rule.matches(logMessage)) {
                    logMessage = rule.mask(logMessage);
                    break;
                }
            }
        }
        return logMessage;
    }

    private static void addRule(SanitizeRule rule) {
        RULES.add(rule);
    }
}
