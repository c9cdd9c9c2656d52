/*
 * Base screen for the app's activities. It adds itself to the UiUtils activity list in onCreate
 * and leaves it in onDestroy, and it applies slide animations when another screen starts or this
 * one finishes. It also shows a non-cancellable progress dialog while an account logout is in
 * progress. onCreate registers a LogoutReceiver for two logout broadcasts and onDestroy
 * unregisters it. onResume shows the dialog whenever AccountManager reports a logout still
 * running.
 */
package com.huawei.cloudwifi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.utils.UiUtils;

public class UiBaseActivity extends FragmentActivity {
    private static final String TAG = "UiBaseActivity";
    /**
     * Subclasses clear these flags to skip the custom transitions; SplashActivity clears the
     * finish flag.
     */
    protected boolean isUseStartActivityAnim = true;

    protected boolean isUseFinishActivityAnim = true;

    // A finishing screen clears it, so no logging-out dialog opens on it.
    protected boolean dialogEnabled = true;

    private ProgressDialog loggingOutDialog;

    private LogoutReceiver logoutReceiver;

    /**
     * Package-private on purpose: screens in other packages declare methods of these names of
     * their own, which must not override these.
     */
    void showLoggingOutDialog() {
        if (!dialogEnabled || isFinishing()) {
            return;
        }
        // The dialog is built on first use and reused afterwards. Because setCancelable(false)
        // stops the back key from dismissing it, key handling goes to DialogKeyListener.
        if (loggingOutDialog == null) {
            loggingOutDialog = new ProgressDialog(this);
            loggingOutDialog.setMessage(getString(R.string.setting_logout_progress));
            loggingOutDialog.setCancelable(false);
            loggingOutDialog.setOnKeyListener(new DialogKeyListener(this));
        }
        // The isShowing check lets onResume and any other caller invoke this repeatedly without
        // opening the dialog twice.
        if (!loggingOutDialog.isShowing()) {
            loggingOutDialog.show();
        }
    }

    void hideLoggingOutDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (loggingOutDialog != null && loggingOutDialog.isShowing()) {
            loggingOutDialog.dismiss();
        }
    }

    protected void setTranslucentStatus() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition only affects a transition when it is called right after finish
        // or startActivity, which is why it follows super.finish().
        if (isUseFinishActivityAnim)
            overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setListActivity(this);
        logoutReceiver = new LogoutReceiver(this);
        // Both logout actions go to the one receiver instance, which onDestroy unregisters.
        BroadcastUtils.registerReceiverWithPermission(logoutReceiver, "broadcast_begin_logout_account", "broadcast_logout_account");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unregisterReceiver(logoutReceiver);
        // Dismissing on destroy keeps the dialog from staying attached to a destroyed window.
        hideLoggingOutDialog();
        // Removal happens only when the list exists and is not empty.
        if (UiUtils.getListActivity() != null && UiUtils.getListActivity().size() > 0) {
            UiUtils.getListActivity().remove(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent, so later getIntent() calls see the newest launch intent
        // instead of the first one. super is not called.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.printDebugLog(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.printDebugLog(TAG, "onResume");
        // A logout that began while this screen was in the background shows its dialog now.
        if (AccountManager.getInstance().isLoggingOut()) {
            showLoggingOutDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.printDebugLog(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.printDebugLog(TAG, "onStop");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies the start animation to every launch from a subclass unless the subclass cleared
        // the flag.
        if (isUseStartActivityAnim)
            overridePendingTransition(R.anim.start_left_in, R.anim.start_right_out);

    }

}
