/*
 * Shows an available app update, with the version name and change list taken from the launching
 * Intent, and lets the user download or install it. Tapping the update button installs a package
 * that has already been downloaded and verified. Otherwise it starts a download through the shared
 * AppUpdateManager, passing this activity's UpdateHandler as the callback, and posts a progress
 * notification under id 1302 that the handler refreshes later. The notification, its manager, the
 * progress dialog, the lock object and isDownSuccess stay package-private because UpdateHandler
 * reads and writes them directly.
 */
package com.huawei.cloudwifi.setup.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.ui.more.update.AppUpdateManager;
import com.huawei.cloudwifi.ui.more.update.UpdateHelper;
import com.huawei.cloudwifi.util.Constants;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.NotifyInfo;
import com.huawei.cloudwifi.util.Utils;

public class UiUpdateActivity extends UiBaseActivity implements View.OnClickListener {
    private static final String TAG = "UpdateActivity";
    private String mListData = "";
    private String versionName;
    private TextView version;
    private TextView updatelist, title;
    private Button updateBtn;
    /**
     * UpdateHandler synchronizes on this object while it moves the dialog and notification
     * progress, so both are updated together.
     */
    final Object downloadNotifyClock = new Object();
    private LinearLayout back;
    private AlertDialog mQuitAlertDialog;
    /**
     * UpdateHandler sets this only after checkMd5 passes and installation starts; while it is
     * true, the update button installs instead of downloading again.
     */
    boolean isDownSuccess = false;
    /**
     * This handler is passed to startDownloadVersion, so download results come back to this
     * activity as messages.
     */
    Handler mHandler = new UpdateHandler(this);

    Notification updateNotification;
    NotificationManager updateNotificationMgr;
    AppUpdateManager updateManager;
    /**
     * Every use checks for null first, because this dialog may never be set.
     */
    ProgressDialog downloadProgress;

    /**
     * Dismissing the dialog also exits the app. When the dialog is null, nothing happens, not even
     * the exit.
     */
    final void dismissDownPorgress() {
        LogUtil.printInfoLog(TAG, "dismissDownPorgress");
        if (downloadProgress != null) {
            downloadProgress.dismiss();
            Utils.exitApp(UiUpdateActivity.this);
        }
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.check_update));
        version = (TextView) findViewById(R.id.versionname);
        // The text is found_update, a space, the version and then found_update_tail. If the extra
        // is missing or empty, the layout's default text stays.
        if (!TextUtils.isEmpty(versionName)) {
            version.setText(new StringBuilder(getString(R.string.found_update)).append(" ").append(versionName).append(
                    getString(R.string.found_update_tail)).toString());
        }

        updatelist = (TextView) findViewById(R.id.updatelist);
        if (!TextUtils.isEmpty(mListData)) {
            updatelist.setText(mListData);
        }
        updateBtn = (Button) findViewById(R.id.update_btn);
        updateBtn.setOnClickListener(this);
    }

    private void notifyProgress() {
        LogUtil.printInfoLog(TAG, "notifyProgress");
        // The notification is built only while the manager is null. UpdateHandler nulls the
        // manager on download failure, so the next tap builds a fresh notification instead of
        // reusing a stale one.
        if (updateNotificationMgr == null) {
            updateNotificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            updateNotification = new Notification();
            updateNotification.icon = android.R.drawable.stat_sys_download;
            Intent intent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(FusionField.getmContext(), 0, intent, 0);
            updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
            // The bar starts at max 100 and value 0 until the first progress message replaces both
            // with the message's arg2 and arg1.
            updateNotification.contentView.setProgressBar(R.id.progress, 100, 0, false);
            updateNotification.contentIntent = contentIntent;
            updateNotificationMgr.notify(1302, updateNotification);
        }
    }

    final void showToast(int id) {
        LogUtil.printInfoLog(TAG, "showToast");
        // Uses the same id, 1302, as the progress notification posted in notifyProgress.
        NotifyInfo.getInstance().cancle(1302);
        UpdateHelper.showToast(id);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                LogUtil.printInfoLog(TAG, "onclick R.id.back");
                setResult(RESULT_OK);
                Constants.setIsInstall(Constants.noInstall);
                finish();
                break;
            case R.id.update_btn:
                LogUtil.printInfoLog(TAG, "onclick R.id.update_btn");
                // Once a download has been verified, a tap only reinstalls, and the break skips
                // starting a second download.
                if (isDownSuccess && updateManager != null) {
                    updateManager.startInstallApk();
                    break;
                }
                if (updateManager != null) {
                    updateManager.startDownloadVersion(FusionField.getmContext(), mHandler);
                    showToast(R.string.update_download_addtask_ok);
                }
                // The notification and the two saved flags are applied even when updateManager is
                // null.
                notifyProgress();
                Constants.setIsInstall(Constants.hasInstall);
                UpdateHelper.saveValues("Have_NewVersion", "false");
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
        Intent intent = getIntent();
        // These extras may be null; initView relies on TextUtils.isEmpty, which treats null as
        // empty.
        mListData = intent.getStringExtra("update_data");
        versionName = intent.getStringExtra("update_version");
        // Id 1301 is separate from the progress notification's 1302.
        NotifyInfo.getInstance().cancle(1301);
        // Must come after the two extras are read, because initView fills the texts from them.
        initView();
        updateManager = AppUpdateManager.getInstance();
    }

    protected void onDestroy() {
        super.onDestroy();
        isDownSuccess = false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.printInfoLog(TAG, "onKeyDown keyCode: " + keyCode);
        if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) {
            // For a forced update, back or search exits the whole app. Otherwise the default key
            // handling below runs alone.
            if (FusionField.versionInfo.isForceUpdate()) {
                setResult(RESULT_OK);
                Utils.exitApp(UiUpdateActivity.this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Logs once for each piece of a semicolon-separated string; input with no ';' or null logs
     * nothing.
     */
    public void split(String str) {
        try {
            if (str != null && str.contains(";")) {
                String[] list = str.split(";");
                for (int i = 0; i < list.length; i++) {
                    LogUtil.printInfoLog(TAG, "split");
                }
            }
        } catch (NullPointerException e) {
            LogUtil.printErrorLog(TAG, "Exception: " + e.getMessage());
        }
    }
}
