/*
 * Reveals the cursor in the content field the first time it is touched, since onCreate starts it
 * hidden; returning false lets the EditText still take focus and handle the touch itself.
 */
package com.huawei.cloudwifi.setting.feedback;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.cloudwifi.util.log.VersionLog;

final class ContentTouchListener implements View.OnTouchListener {
    final UiFeedBackActivity activity;

    ContentTouchListener(UiFeedBackActivity uiFeedBackActivity) {
        this.activity = uiFeedBackActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        VersionLog.logInfo(UiFeedBackActivity.TAG, "mEditText onTouch");
        this.activity.contentEditText.setCursorVisible(true);
        return false;
    }
}
