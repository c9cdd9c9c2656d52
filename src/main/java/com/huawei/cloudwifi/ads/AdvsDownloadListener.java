/*
 * Image-load callback for ad pictures; each loaded picture's id and path are saved to the ad
 * database on a new thread via AdvSaveRunnable.
 */
package com.huawei.cloudwifi.ads;

import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.ui.advertisement.image.ImageLoadCallback;

public final class AdvsDownloadListener implements ImageLoadCallback {
    @Override
    public final void onImageLoaded(int advId, String advPath) {
        AdvLogger.logInfo("AdvsDownSuccessCallback", "advId: " + advId);
        new Thread(new AdvSaveRunnable(this, advId, advPath)).start();
    }
}
