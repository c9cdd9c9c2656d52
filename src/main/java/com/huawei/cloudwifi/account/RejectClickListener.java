/*
 * Handles the reject button. It clears the stored privacy consent and remember choice, shows a
 * non-cancelable progress dialog, and starts a logout that waits for the service to close.
 * CloseServiceCallback later reports the result and dismisses the dialog.
 */
package com.huawei.cloudwifi.account;

import android.view.View;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.dialog.DialogBean;
import com.huawei.cloudwifi.dialog.ProgressDialogFragment;
import com.huawei.cloudwifi.logout.LogoutTool;
import com.huawei.cloudwifi.logout.LogoutType;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

final class  RejectClickListener implements android.view.View.OnClickListener {

    final PrivacyAnnouncementFragment fragment;

    RejectClickListener(PrivacyAnnouncementFragment privacyannouncementfragment) {
        fragment = privacyannouncementfragment;
    }

    @Override
    public final void onClick(View view) {
        VersionLog.logDebug("PrivacyAnnouncementFragment", "onReject");
        UiUtils.saveAllowPrivacy(false);
        UiUtils.saveNoMindPrivacy(false);
        // Failures while building or showing the dialog are only logged, so the logout at the end
        // still starts.
        try {
            VersionLog.logDebug("PrivacyAnnouncementFragment", "showProgressDiaLog");
            // No dialog is shown for an activity that is already finishing.
            if(!fragment.getActivity().isFinishing()) {
                // An existing dialog is reused; a new one is built only after
                // DismissDialogRunnable has cleared the field.
                if(fragment.closeServiceDialog == null) {
                    // The theme is looked up by name at run time; getIdentifier returns 0 when no
                    // such resource exists.
                    int themeId = fragment.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
                    fragment.getActivity().setTheme(themeId);
                    DialogBean dialogbean = new DialogBean();
                    dialogbean.setMessage(fragment.getString(R.string.closing_service));
                    dialogbean.setNotCancelable();
                    dialogbean.setNotCanceledOnTouchOutside();
                    fragment.closeServiceDialog = new ProgressDialogFragment(dialogbean, fragment.getActivity());
                    // BackKeyListener stops the back key from closing the dialog during logout.
                    fragment.closeServiceDialog.setKeyListener(new BackKeyListener(fragment));
                }
                fragment.closeServiceDialog.showDialog();
            }
        } catch (Exception exception) {
            VersionLog.logDebugOnly("PrivacyAnnouncementFragment", (new StringBuilder("showProgressDiaLog Exception: ")).append(exception.getMessage()).toString());
        }
        LogoutTool.logout(LogoutType.LOGOUT_WAIT_CLOSESERVICE, new CloseServiceCallback(fragment));
    }
}
