/*
 * Receives the logout result for the reject flow. A false result shows a failure toast, and in
 * both cases the progress dialog is then dismissed.
 */
package com.huawei.cloudwifi.account;

import android.os.Handler;
import android.os.Looper;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logout.LogoutCallback;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.ToastUtils;

final class CloseServiceCallback implements LogoutCallback {

    final PrivacyAnnouncementFragment fragment;

    CloseServiceCallback(PrivacyAnnouncementFragment privacyannouncementfragment) {
        fragment = privacyannouncementfragment;
    }

    @Override
    public final void onResult(boolean flag) {
        // The dismissal is posted to the main looper because the dialog must be touched on the UI
        // thread, whichever thread delivers onResult.
        if(!flag) ToastUtils.toastMsgInMainThread(ResourceUtils.getString(R.string.close_service_fail));

        (new Handler(Looper.getMainLooper())).post(new DismissDialogRunnable(this));
    }
}
