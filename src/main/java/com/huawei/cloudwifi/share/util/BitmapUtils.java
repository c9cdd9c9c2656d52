/*
 * Encodes a bitmap as JPEG, lowering the quality in steps of 5 until the output is at most 32768
 * bytes, then recycles the bitmap.
 */
package com.huawei.cloudwifi.share.util;

import android.graphics.Bitmap;

import com.huawei.cloudwifi.logger.CloudLogger;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    public static byte[] compressBitmap(Bitmap bitmap) {
        byte[] bArr = null;
        int i = 100;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // After this first pass at quality 100, the loop starts again at 100, so the first
            // retry encodes at the same quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // Lower the JPEG quality until the data fits in 32 KB
            while (byteArrayOutputStream.toByteArray().length > 32768) {
                byteArrayOutputStream.reset();
                // If even quality 5 is over the limit, i is 0 on the next pass and the loop stops
                // right after the reset.
                if (i <= 0 || i > 100) {
                    CloudLogger.info("ShareV1.0.1", "ShareUtils", "compress options is so small:" + i);
                    break;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream);
                i -= 5;
            }
            // The bitmap is recycled only when encoding completes, so callers must not draw it
            // afterwards; on exception, null is returned.
            bitmap.recycle();
            bArr = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            CloudLogger.info("ShareV1.0.1", "ShareUtils", e.getMessage());
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
                CloudLogger.info("ShareV1.0.1", "ShareUtils", e.getMessage());
            }
        }
        return bArr;
    }
}
