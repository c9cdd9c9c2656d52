package com.huawei.cloudwifi.share.info;

import com.huawei.cloudwifi.share.mode.ShareMode;

/**
 * One share target asked of ShareEngine.startEngine: its mode, the platId given to the handler
 * (the row icon) and the row text.
 */
public final class ShareRequest {
    private final ShareMode mode;
    private final int platId;
    private final String text;

    ShareRequest(ShareRequestBuilder builder) {
        this.mode = builder.mode;
        this.platId = builder.platId;
        this.text = builder.text;
    }

    public final ShareMode getMode() {
        return mode;
    }

    public final int getPlatId() {
        return platId;
    }

    public final String getText() {
        return text;
    }
}
