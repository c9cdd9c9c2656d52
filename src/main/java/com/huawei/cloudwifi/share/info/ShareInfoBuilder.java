/*
 * Fluent builder for ShareInfo. Only text and bitmap have setters, so url and title are null in
 * every built object.
 */
package com.huawei.cloudwifi.share.info;

import android.graphics.Bitmap;

public final class ShareInfoBuilder {
    private String url;
    private String text;
    private String title;
    private Bitmap bitmap;

    public final ShareInfoBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public final ShareInfoBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * Each call creates a new ShareInfo from the current values, and the Bitmap reference is
     * shared rather than copied.
     */
    public final ShareInfo build() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.bitmap = bitmap;
        shareInfo.text = text;
        shareInfo.url = url;
        shareInfo.title = title;
        return shareInfo;
    }
}
