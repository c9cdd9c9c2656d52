/*
 * Static helpers for the advertisement image code: they load a cached image from a folder, derive
 * a lowercase file name from a URL, check connectivity and delete a cached image. Each method
 * catches exceptions, logs them through AdvLogger and returns a fallback value (null, an empty
 * string or false) instead of throwing. The bitmap reader also catches OutOfMemoryError. Folder
 * and file name are joined with File.separator, so the same pair passed to readBitmapFromRam and
 * deleteImageFile addresses the same file.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.util.AppContext;

import java.io.File;

public final class ImageViewUtils {
    /**
     * Returns null when the file is missing, decoding fails or memory runs out; a null folder
     * becomes the text "null" through String.valueOf rather than raising an error.
     */
    public static Bitmap readBitmapFromRam(String imageFolderPath, String imageFileName) {
        AdvLogger.logInfo("ImageViewUtils", "readBitmap from ram, enter... viewName:　" + imageFileName);
        Bitmap bitmap = null;
        try {
            File file = new File(new StringBuilder(String.valueOf(imageFolderPath)).append(File.separator).append(imageFileName).toString());
            if (file.exists()) {
                // The path is rebuilt exactly as for the existence check, so both refer to the
                // same file.
                bitmap = BitmapFactory.decodeFile(new StringBuilder(String.valueOf(imageFolderPath)).append(File.separator).append(imageFileName).toString());
            } else {
                AdvLogger.logInfo("ImageViewUtils", "readBitmapFromRAM, image file non-existent:　" + imageFileName);
            }
        } catch (OutOfMemoryError e) {
            AdvLogger.logError("ImageViewUtils", "OutOfMemoryError: " + e.getMessage());
        } catch (Exception e2) {
            AdvLogger.logError("ImageViewUtils", "Exception: " + e2.getMessage());
        }
        return bitmap;
    }

    public static String getBase64ImageName(String url) {
        String imageName = "";
        AdvLogger.logInfo("ImageViewUtils", "getBase64ImageName url: " + url);
        if (!TextUtils.isEmpty(url)) {
            try {
                imageName = url.substring(url.lastIndexOf("/") + 1, url.length()).toLowerCase();
            } catch (Exception e) {
                AdvLogger.logError("ImageViewUtils", "getBase64ImageName err: " + e.getMessage());
            }
        }
        return imageName;
    }

    /**
     * Returns false when AppContext has no context, when there is no active network, or when the
     * lookup throws.
     */
    public static boolean isNetworkAvailable() {
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info != null) {
                    return info.isConnected();
                }
            } catch (Exception e) {
                AdvLogger.logError("ImageViewUtils", "isNetworkAvailable err: " + e.getMessage());
            }
        }
        return false;
    }

    public static boolean deleteImageFile(String path, String filePath) {
        boolean deleteSuccess = false;
        try {
            File imgFile = new File(new StringBuilder(String.valueOf(path)).append(File.separator).append(filePath).toString());
            if (imgFile.exists()) {
                deleteSuccess = imgFile.delete();
                AdvLogger.logInfo("ImageViewUtils", "del result: " + deleteSuccess);
            } else {
                // A missing file counts as deleted, so only a failed delete or an exception
                // returns false.
                deleteSuccess = true;
                AdvLogger.logInfo("ImageViewUtils", "del file , imageview not exist , filePath:" + filePath);
            }
        } catch (Exception e) {
            AdvLogger.logError("ImageViewUtils", "del the iamgeview failed, err: " + e.getMessage());
        }
        return deleteSuccess;
    }
}
