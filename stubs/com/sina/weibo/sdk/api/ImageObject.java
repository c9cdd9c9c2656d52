// Stand-in for the Sina Weibo share SDK (old com.sina.weibo.sdk.api package): an image object, kept as JPEG bytes (at most 2 MB).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    public boolean checkArgs() {
        return imageData != null && imageData.length > 0 && imageData.length <= 2097152;
    }
}
