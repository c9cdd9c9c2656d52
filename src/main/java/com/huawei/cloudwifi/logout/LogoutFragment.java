/*
 * Runs a service-only logout before an APK install. On creation it shows a non-cancelable progress
 * dialog over the current top activity, then calls LogoutTool with LOGOUT_JUST_CLOSESERVICE.
 * LogoutFinishCallback later starts the install and dismisses that dialog through
 * DismissDialogTask, while onDestroy dismisses it if the fragment is destroyed first.
 */
package com.huawei.cloudwifi.logout;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.dialog.DialogBean;
import com.huawei.cloudwifi.dialog.ProgressDialogFragment;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class LogoutFragment extends Fragment
{
    /**
     * Shared with DismissDialogTask and onDestroy; stays null when no usable top activity was
     * found or showing the dialog threw.
     */
    ProgressDialogFragment progressDialog;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        VersionLog.logInfo("LogoutFragment", "fragment onAttach");
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionLog.logInfo("LogoutFragment", "fragment onCreate");
        try {
            VersionLog.logInfo("LogoutFragment", "showProgressDiaLog");
            // The dialog is hosted by the top activity, so it is skipped when none is set or that
            // activity is finishing.
            if(UiUtils.getTopActivity() !=null && !UiUtils.getTopActivity().isFinishing())
            {
                DialogBean localDialogBean = new DialogBean();
                localDialogBean.setMessage(getString(R.string.setting_logout_progress));
                localDialogBean.setNotCancelable();
                localDialogBean.setNotCanceledOnTouchOutside();
                progressDialog = new ProgressDialogFragment(localDialogBean, UiUtils.getTopActivity());
                progressDialog.setKeyListener(new BackKeyListener(this));
                progressDialog.showDialog();
            }
        }catch (Exception ex){
            VersionLog.logDebugOnly("LogoutFragment", new StringBuilder().append("showProgressDiaLog Exception: ").append(ex.getMessage()).toString());
        }
        
        // Runs even if the dialog was not shown; if another logout is already active, the callback
        // gets false at once, still inside onCreate.
        LogoutTool.logout(LogoutType.LOGOUT_JUST_CLOSESERVICE, new LogoutFinishCallback(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(UiUtils.getTopActivity() != null && progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
