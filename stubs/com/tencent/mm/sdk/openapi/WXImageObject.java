// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi package): an image object, kept as PNG bytes (at most 10 MB).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    public boolean checkArgs() {
        return imageData != null && imageData.length > 0 && imageData.length <= 10485760;
    }
}
