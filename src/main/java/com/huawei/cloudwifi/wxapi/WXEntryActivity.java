package com.huawei.cloudwifi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudwifi.share.ShareEngine;

/**
 * The activity WeChat returns share answers to (<package>.wxapi.WXEntryActivity, as its SDK
 * requires). The answer goes to the started share engine's handlers; the screen closes at once.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareEngine.getInstance().handleResult(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ShareEngine.getInstance().handleResult(intent);
        finish();
    }
}
