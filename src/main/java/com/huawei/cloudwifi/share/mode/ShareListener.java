/*
 * Callback for a share mode plus a result object: a ShareResult or a Float gift time from the
 * shown callers.
 */
package com.huawei.cloudwifi.share.mode;

public interface ShareListener {
    void onShareResult(ShareMode shareMode, Object obj);
}
