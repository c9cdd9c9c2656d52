/*
 * Logs Back presses that reach the feedback progress dialog and returns false, so the key is not
 * consumed and the dialog's own Back handling still runs.
 */
package com.huawei.cloudwifi.setting.feedback;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final UiFeedBackActivity activity;

    BackKeyListener(UiFeedBackActivity uiFeedBackActivity) {
        this.activity = uiFeedBackActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            VersionLog.logInfo(UiFeedBackActivity.TAG, "onBackPressed");
        }
        return false;
    }
}
