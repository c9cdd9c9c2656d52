/*
 * Fluent builder that collects a platform id, a mode and a text, then passes itself to the
 * ShareRequest constructor. Its fields are package-private, so code in this package can read them.
 */
package com.huawei.cloudwifi.share.info;

import com.huawei.cloudwifi.share.mode.ShareMode;

public final class ShareRequestBuilder {
    ShareMode mode;
    int platId;
    String text;

    public final ShareRequestBuilder setPlatId(int platId) {
        this.platId = platId;
        return this;
    }

    public final ShareRequestBuilder setMode(ShareMode mode) {
        this.mode = mode;
        return this;
    }

    public final ShareRequestBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public final ShareRequest build() {
        return new ShareRequest(this);
    }
}
