/*
 * Key listener that RejectClickListener attaches to the close-service progress dialog, so the back
 * key cannot dismiss the dialog while logout runs.
 */
package com.huawei.cloudwifi.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class  BackKeyListener implements android.content.DialogInterface.OnKeyListener {

    final PrivacyAnnouncementFragment fragment;
    BackKeyListener(PrivacyAnnouncementFragment privacyannouncementfragment) {
        fragment = privacyannouncementfragment;
    }
    @Override
    public final boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent) {
        // 屏蔽返回键
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            VersionLog.logDebug("PrivacyAnnouncementFragment", "onBackPressed");
            // The key action is not checked, so true consumes both the down and the up event of
            // the back key; false leaves every other key to default handling.
            return true;
        } else {
            return false;
        }
    }
}
