/*
 * Runs push-driven UI work on the Looper given at construction. PushMsgManager passes the main
 * looper. The only message handled, what 1000, adds a LogoutFragment to the current top activity.
 */
package com.huawei.cloudwifi.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.cloudwifi.setting.logout.LogoutFragment;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

final class PushMsgHandler extends Handler {

    final PushMsgManager manager;

    PushMsgHandler(PushMsgManager pushMsgManager, Looper looper) {
        super(looper);
        manager = pushMsgManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (1000 == msg.what) {
            // to update app
            VersionLog.logInfo("PushMsgManager",
                    "<an> PushMsgManager handle update app...");
            LogoutFragment logoutFragment = new LogoutFragment();
            // The fragment is added only when a top activity exists and is neither finishing nor
            // destroyed; otherwise the message is dropped.
            if (UiUtils.getTopActivity() != null
                    && !UiUtils.getTopActivity().isFinishing()
                    && !UiUtils.getTopActivity().isDestroyed()) {
                // commitAllowingStateLoss lets the transaction commit even after the activity has
                // saved its state, where a plain commit would throw.
                UiUtils.getTopActivity().getSupportFragmentManager().beginTransaction().add(logoutFragment, "").commitAllowingStateLoss();
            }
        }
    }

}
