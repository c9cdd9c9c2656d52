/*
 * Starts a share-present request and shows its result as a long toast. sharePresent reads the
 * current sequence number, creates a ShareHandler bound to this object and passes both to
 * SharePresentManager. The handler later fills result and signals mHandler.
 */
package com.huawei.cloudwifi.logic.activities;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.db.ShareSeqNumDb;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.ToastUtils;

public class SharePresent {

    private static final String TAG = "SharePresent";
    public static final int SHARE_SUCC = 1;
    public static final int SHARE_ERR = -1;
    String result ="";
    /**
     * Bound to the looper of the thread that constructs SharePresent; it ignores msg.what, so
     * SHARE_SUCC and SHARE_ERR both just toast result.
     */
    Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message msg) {
            ToastUtils.toastLongMsg(result);
        }
    };
    private ShareHandler shareHandler;
    
    public void sharePresent() {
        LogUtil.printDebugLog(TAG, "shareActivityPresent");
        shareHandler = new ShareHandler(this);
        ShareSeqNumDb shareSeqNumDb = new ShareSeqNumDb(ContextUtils.getApplicationThemeContext());
        String seqNumber = shareSeqNumDb.getSeqNumber();
        LogUtil.printInfoLog(TAG, "begin seqNumber :" + seqNumber);
        SharePresentManager.sharePresent(shareHandler, seqNumber);
    }

}
