// Stand-in for the Sina Weibo share SDK (old com.sina.weibo.sdk.api package): a text object (at most 1024 characters).
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;

    public boolean checkArgs() {
        return text != null && text.length() > 0 && text.length() <= 1024;
    }
}
