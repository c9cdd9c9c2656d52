/*
 * Handles the accept button on the privacy screen. It records that privacy was allowed and saves
 * the fragment's current remember choice, then passes control to the host activity's callback.
 */
package com.huawei.cloudwifi.account;

import android.view.View;

import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

final class AcceptClickListener implements android.view.View.OnClickListener {

    final PrivacyAnnouncementFragment fragment;

    AcceptClickListener(PrivacyAnnouncementFragment privacyannouncementfragment) {
        fragment = privacyannouncementfragment;
    }

    @Override
    public final void onClick(View view) {
        UiUtils.saveAllowPrivacy(true);
        UiUtils.saveNoMindPrivacy(fragment.noMindPrivacy);
        // acceptListener is null when the activity does not implement PrivacyAcceptCallback; then
        // only the two settings are saved and no dialog is shown.
        if(fragment.acceptListener != null) {
            VersionLog.logDebug("PrivacyAnnouncementFragment", "onAccept");
            fragment.acceptListener.showLoggingOutDialog();
        }
    }
}
