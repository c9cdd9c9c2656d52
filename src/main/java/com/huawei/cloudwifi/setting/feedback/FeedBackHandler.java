/*
 * Receives the result code that FeedBackThread posts as a String in msg.obj and closes the submit
 * flow. The handler is created as a field of the activity, so it binds to the looper of the thread
 * that builds the activity, and its UI work runs there. Each branch dismisses the progress dialog
 * if one exists, shows the feedback_success toast and finishes the activity unless it is already
 * finishing. The branches differ only in their log line, except that the default branch also makes
 * the submit button clickable again.
 */
package com.huawei.cloudwifi.setting.feedback;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.util.log.VersionLog;

final class FeedBackHandler extends Handler {
    final UiFeedBackActivity activity;

    FeedBackHandler(UiFeedBackActivity uiFeedBackActivity) {
        this.activity = uiFeedBackActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        String str = (String) msg.obj;
        try {
            // msg.obj must be a decimal String: a null, non-numeric or out-of-int-range value
            // makes parseInt throw NumberFormatException, which lands in the catch below, so the
            // dialog stays up and the activity is not finished.
            switch (Integer.parseInt(str)) {
                case 0:
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "mProgressDialog");
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }
                    this.activity.showToast(R.string.feedback_success);
                    if (!this.activity.isFinishing()) {
                        this.activity.finish();
                    }
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "feedback success");
                    return;
                // Codes 100001 to 100004 are told apart only in the log; the user sees the same
                // toast as on code 0.
                case 100001:
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "mProgressDialog");
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }
                    this.activity.showToast(R.string.feedback_success);
                    if (!this.activity.isFinishing()) {
                        this.activity.finish();
                    }
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "feedback inter error");
                    return;
                case 100002:
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "mProgressDialog");
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }
                    this.activity.showToast(R.string.feedback_success);
                    if (!this.activity.isFinishing()) {
                        this.activity.finish();
                    }
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "feedback param is null");
                    return;
                case 100003:
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "mProgressDialog");
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }
                    this.activity.showToast(R.string.feedback_success);
                    if (!this.activity.isFinishing()) {
                        this.activity.finish();
                    }
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "feedback param checkout fail");
                    return;
                case 100004:
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "mProgressDialog");
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }
                    this.activity.showToast(R.string.feedback_success);
                    if (!this.activity.isFinishing()) {
                        this.activity.finish();
                    }
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "feedback time out");
                    return;
                // Any other code, such as 500, also re-enables the submit button before finishing.
                default:
                    VersionLog.logInfo(UiFeedBackActivity.TAG, "mProgressDialog");
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }
                    this.activity.submitButton.setClickable(true);
                    this.activity.showToast(R.string.feedback_success);
                    if (!this.activity.isFinishing()) {
                        this.activity.finish();
                        return;
                    }
                    return;
            }
        } catch (RuntimeException rte) {
            VersionLog.logDebugOnly(UiFeedBackActivity.TAG, "RuntimeException: " + rte.getMessage());
        }
    }
}
