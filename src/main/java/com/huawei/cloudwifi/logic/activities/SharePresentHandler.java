package com.huawei.cloudwifi.logic.activities;

import android.os.Bundle;

/**
 * Handler of exchange result.
 */
public interface SharePresentHandler {
    /**
     * callback: launch exchange request error.
     */
    public void onError(String errorStatus);
    
    /**
     * callback: launch exchange request success.
     */
    public void onSuccess(Bundle resultBundle);
}
