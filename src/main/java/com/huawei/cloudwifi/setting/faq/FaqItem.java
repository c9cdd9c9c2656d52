/*
 * Holds the title and answer of one FAQ entry; each "+" in the title is replaced by "~" when the
 * item is built.
 */
package com.huawei.cloudwifi.setting.faq;

import com.huawei.cloudwifi.util.log.VersionLog;

public final class FaqItem {
    private String title;
    private String answer;

    public FaqItem(String title, String answer) {
        try {
            // A null title throws here and is only logged, leaving both fields null because answer
            // is assigned after title.
            this.title = title.replace("+", "~");
            this.answer = answer;
        } catch (Exception e) {
            VersionLog.logDebugOnly("FAQBean", "Exception: " + e.getMessage());
        }
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getAnswer() {
        return this.answer;
    }
}
