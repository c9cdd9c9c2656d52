// Stand-in for the Sina Weibo share SDK (old com.sina.weibo.sdk.api package): base of the shared objects.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public abstract boolean checkArgs();
}
