/*
 * Share payload whose fields are set by ShareInfoBuilder within this package; only text and bitmap
 * have getters.
 */
package com.huawei.cloudwifi.share.info;

import android.graphics.Bitmap;

public final class ShareInfo {
    Bitmap bitmap;
    String text;
    String url;
    String title;

    public final String getText() {
        return text;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final boolean hasBitmap() {
        return bitmap != null && bitmap.isRecycled() == false;
    }
}
