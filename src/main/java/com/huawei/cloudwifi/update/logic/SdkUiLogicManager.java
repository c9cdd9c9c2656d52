/*
 * Drives an app self-update from the host's UI: a singleton starts a version check, reacts to the
 * result, downloads the new APK and installs it, reporting outcomes to a caller-supplied Handler
 * as 9000xx codes. Check and download events arrive as messages on UpdateMessageHandler, which
 * calls the package-private static dispatch methods here on the main looper. The forceUpdateFlag
 * preference chooses between a blocking progress dialog on the current activity and an ongoing
 * progress notification. Shared state lives in UpdateState (activity, context, version info,
 * status) plus the handler, dialog and notification fields, and status 2 marks a running download
 * so new checks are refused.
 */
package com.huawei.cloudwifi.update.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.huawei.android.selfupdate.main.HwSelfUpdate;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.update.logic.notification.Notifier;
import com.huawei.cloudwifi.update.logic.update.AppDownloader;
import com.huawei.cloudwifi.update.logic.update.UpdateCallback;
import com.huawei.cloudwifi.update.logic.update.UpdateHelper;
import com.huawei.cloudwifi.update.logic.broadcast.NotifyReceiver;
import com.huawei.cloudwifi.update.logic.handler.ApkDownloadHandler;
import com.huawei.cloudwifi.update.logic.handler.CheckVersionHandler;
import com.huawei.cloudwifi.update.logic.handler.ManualUpdateHandler;
import com.huawei.cloudwifi.update.state.UpdateState;
import com.huawei.cloudwifi.update.util.ResourceLoader;
import com.huawei.cloudwifi.update.util.UpdateLog;

import java.io.File;

public final class SdkUiLogicManager implements UpdateCallback {
    private static SdkUiLogicManager instance = null;
    /**
     * Built only on the forced path of onConfirm; updateProgress and dismissProgressDialog check
     * it for null before use.
     */
    ProgressDialog progressDialog;
    /**
     * Non-null while a progress notification is up; onConfirm returns early when it is set, and
     * the failure paths and finished download clear it so the next download posts a fresh
     * notification.
     */
    NotificationManager notificationManager;
    Notification notification;
    /**
     * Caller's Handler that receives the 9000xx result codes; replaced by each autoUpdate call and
     * by each checkVersion call that actually starts a check.
     */
    Handler handler;
    /**
     * Handler for manual checks from checkVersion; it is given the caller handler through
     * setUiHandler.
     */
    private ManualUpdateHandler checkHandler;
    /**
     * UpdateMessageHandler that receives automatic check results and download progress.
     */
    private Handler downloadHandler;
    private AppDownloader downloader = AppDownloader.getInstance();
    private HwSelfUpdate selfUpdater;
    /**
     * Copied from autoUpdate; when either flag is true the run is caller-driven: no target class
     * is stored, no system notification is posted for a new version, and notifyNewVersion shows
     * its dialog even for a version it already saved.
     */
    boolean suppressDialog = false;
    boolean suppressNotify = false;
    
    private SdkUiLogicManager() {
        // All handlers here use the main looper, so results and progress are handled on the UI
        // thread whichever thread posts them.
        this.checkHandler = new ManualUpdateHandler(Looper.getMainLooper());
        this.selfUpdater = new HwSelfUpdate();
        this.downloadHandler = new UpdateMessageHandler(this, Looper.getMainLooper());
        // Registers this manager with UpdateHelper as its listener; the UpdateCallback overrides
        // below are what that listener exposes.
        UpdateHelper.setListener(this);
        // Sets the self-update utility's version check and update report endpoints before any
        // check can run.
        HwSelfUpdateUtility.setCheckUrl("http://update.example/vsim/v2/CheckEx.action");
        HwSelfUpdateUtility.setReportUrl("http://update.example/vsim/v2/UpdateReport.action");
    }
    
    /**
     * Lazily builds the single shared instance; synchronized so concurrent first calls create only
     * one.
     */
    public static synchronized SdkUiLogicManager getInstance() {
        if (instance == null) {
            instance = new SdkUiLogicManager();
        }
        return instance;
    }
    
    /**
     * Applies a progress message where arg1 is the amount done and arg2 the total, e.g. arg1 512
     * and arg2 2048 put the dialog at 512 of 2048. Forced mode updates only the dialog; otherwise
     * the notification's bar and text are rewritten and reposted under id 1302, replacing the
     * previous one. Each branch does nothing if onConfirm has not built its UI yet.
     */
    static void updateProgress(SdkUiLogicManager manager, Message message) {
        if ("1".equals(UpdateHelper.getValue("app_preference", "forceUpdateFlag"))) {
            if (manager.progressDialog != null) {
                manager.progressDialog.setMax(message.arg2);
                manager.progressDialog.setProgress(message.arg1);
            }
        } else if (manager.notification != null && manager.notificationManager != null) {
            manager.notification.contentView.setProgressBar(ResourceLoader.getViewId(UpdateState.getContext(), "nofity_progressbar"), message.arg2, message.arg1, false);
            manager.notification.contentView.setTextViewText(ResourceLoader.getViewId(UpdateState.getContext(), "nofity_progress"), UpdateState.getContext().getString(ResourceLoader.getStringId(UpdateState.getContext(), "update_app_name")) + " : " + UpdateHelper.formatPercent(message.arg2, message.arg1));
            manager.notificationManager.notify(1302, manager.notification);
        }
    }
    
    /**
     * The version key is name and code joined by a colon, e.g. name 3.1 and code 25 give 3.1:25.
     * In forced mode the update dialog appears only on a live activity. Otherwise it appears when
     * the key differs from the saved Server_version or a suppress flag is set, so an unattended
     * check never re-announces a version it already saved; the key is saved before the dialog
     * shows.
     */
    static void notifyNewVersion(SdkUiLogicManager manager) {
        if (UpdateState.getVersionInfo() != null && UpdateState.getVersionInfo().VERSION_NAME != null && UpdateState.getVersionInfo().VERSION_CODE != null) {
            String serverVersion = UpdateState.getVersionInfo().VERSION_NAME + ":" + UpdateState.getVersionInfo().VERSION_CODE;
            if ("1".equals(UpdateHelper.getValue("app_preference", "forceUpdateFlag"))) {
                if (UpdateState.getActivity() != null && !UpdateState.getActivity().isFinishing()) {
                    UpdateHelper.showUpdateDialog(UpdateState.getActivity(), manager.handler);
                }
            } else if (!serverVersion.equals(UpdateHelper.getValue("app_preference", "Server_version")) || manager.suppressDialog || manager.suppressNotify) {
                Class<?> targetClass = UpdateState.getTargetClass();
                if (UpdateState.getVersionInfo() != null) {
                    UpdateHelper.saveValue("Server_version", UpdateState.getVersionInfo().VERSION_NAME + ":" + UpdateState.getVersionInfo().VERSION_CODE);
                }
                UpdateHelper.showUpdateDialog(UpdateState.getActivity(), manager.handler);
                // The system notification is added only for unattended runs that have a target
                // class; tapping it broadcasts notifyInfo_update to NotifyReceiver.
                if (targetClass != null && !manager.suppressDialog && !manager.suppressNotify) {
                    // Without a context no notification can be built, so the caller gets 900006
                    // instead.
                    if (UpdateState.getContext() == null) {
                        UpdateLog.error("SDKToUiLogicMgr", "notifyNewVersion cotext is null");
                        if (manager.handler != null) {
                            manager.handler.sendEmptyMessage(900006);
                        }
                    } else {
                        Intent intent = new Intent(UpdateState.getContext(), NotifyReceiver.class);
                        intent.setAction("notifyInfo_update");
                        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent
                        // across announcements rather than creating a new one each time.
                        PendingIntent broadcast = PendingIntent.getBroadcast(UpdateState.getContext(), 1301, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        Notifier.getInstance().setContentText(UpdateState.getContext().getString(ResourceLoader.getStringId(UpdateState.getContext(), "update_app_name")));
                        Notifier.getInstance().showNotification(UpdateState.getContext().getString(ResourceLoader.getStringId(UpdateState.getContext(), "skytone_wlan_version_update")), ResourceLoader.getDrawableId(UpdateState.getContext(), "icfeedback"), broadcast);
                    }
                } else {
                    UpdateLog.error("SDKToUiLogicMgr", "donot show notifyInfo");
                }
            }
        }
    }
    
    /**
     * Check-stage failures only tell the caller and drop the stored activity; unlike the download
     * failures below, they leave status unchanged.
     */
    static void dispatchCheckFail(SdkUiLogicManager manager) {
        UpdateLog.info("SDKToUiLogicMgr", "dispatchCheckFail enter...");
        if (manager.handler != null) {
            manager.handler.sendEmptyMessage(900003);
        }
        UpdateState.setActivity(null);
    }
    
    static void dispatchCheckNetErr(SdkUiLogicManager manager) {
        UpdateLog.info("SDKToUiLogicMgr", "dispatchCheckNetErr enter...");
        if (manager.handler != null) {
            manager.handler.sendEmptyMessage(900005);
        }
        UpdateState.setActivity(null);
    }
    
    /**
     * Download-stage failure: removes both kinds of progress UI, clears notificationManager so a
     * later onConfirm builds a new notification, and sets status 1 so autoUpdate and checkVersion
     * stop treating a download as running. dispatchNetErr below does the same but reports 900005
     * instead of 900004.
     */
    static void dispatchDowningFail(SdkUiLogicManager manager) {
        UpdateLog.info("SDKToUiLogicMgr", "dispatchDowningFail enter...");
        manager.dismissProgressDialog();
        if (manager.handler != null) {
            manager.handler.sendEmptyMessage(900004);
        }
        Notifier.getInstance().cancelNotification(1302);
        manager.notificationManager = null;
        UpdateState.setActivity(null);
        UpdateState.setStatus(1);
    }
    
    static void dispatchNetErr(SdkUiLogicManager manager) {
        UpdateLog.info("SDKToUiLogicMgr", "dispatchNetErr enter...");
        manager.dismissProgressDialog();
        if (manager.handler != null) {
            manager.handler.sendEmptyMessage(900005);
        }
        Notifier.getInstance().cancelNotification(1302);
        manager.notificationManager = null;
        UpdateState.setActivity(null);
        UpdateState.setStatus(1);
    }
    
    /**
     * Runs once a download finishes: forced mode installs right away and reports 900008, while
     * normal mode only sends 900007 and installs nothing here. A NoClassDefFoundError on this path
     * is reported as 900004, the same code as a failed download.
     */
    static void dispatchInstall(SdkUiLogicManager manager) {
        try {
            if ("1".equals(UpdateHelper.getValue("app_preference", "forceUpdateFlag"))) {
                manager.installApk();
                if (manager.handler != null) {
                    manager.handler.sendEmptyMessage(900008);
                }
            } else if (manager.handler != null) {
                manager.handler.sendEmptyMessage(900007);
            }
        } catch (NoClassDefFoundError e) {
            UpdateLog.info("SDKToUiLogicMgr", "NoClassDefFoundError: " + e.getMessage());
            if (manager.handler != null) {
                manager.handler.sendEmptyMessage(900004);
            }
        }
    }
    
    /**
     * Lets UpdateMessageHandler reset the notification state after a finished download.
     */
    static void clearNotificationManager(SdkUiLogicManager manager) {
        manager.notificationManager = null;
    }
    
    /**
     * Starts an automatic check from an activity. Handler, flags, activity and context are stored
     * before the try block, so later callbacks use them even when no check starts. When
     * checkLocalApk returns true, no check is started from here.
     */
    public final synchronized void autoUpdate(Activity activity, Class<?> targetClass, Handler handler, Boolean suppressDialog, Boolean suppressNotify) {
        if (activity == null || suppressDialog == null || handler == null) {
            CloudLogger.info("SDKToUiLogicMgr", null, "autoUpdate parameter has null");
        } else {
            this.suppressDialog = suppressDialog;
            this.suppressNotify = suppressNotify;
            this.handler = handler;
            UpdateState.setActivity(activity);
            UpdateState.setContext(activity.getApplicationContext());
            UpdateLog.info("SDKToUiLogicMgr", "autoUpdate enter ... : " + UpdateHelper.getCurrentPackageName());
            // The target class, which notifyNewVersion needs for the system notification, is
            // stored only for unattended runs.
            if (!this.suppressDialog && !this.suppressNotify) {
                UpdateState.setTargetClass(targetClass);
            }
            try {
                if (!UpdateHelper.checkLocalApk()) {
                    if (!ResourceLoader.isNetworkAvailable()) {
                        handler.sendEmptyMessage(900005);
                    } else if (2 == UpdateState.getStatus()) {
                        if (!suppressDialog && !suppressNotify) {
                            UpdateLog.info("SDKToUiLogicMgr", "autoUpdate is DownLoading");
                        } else {
                            if (this.handler != null) {
                                this.handler.sendEmptyMessage(900001);
                            }
                            UpdateHelper.showToast(ResourceLoader.getStringId(UpdateState.getContext(), "skytone_wlan_update_downloading"));
                        }
                    } else if (this.selfUpdater != null) {
                        // Makes downloadHandler the check handler of the shared
                        // CheckVersionHandler before the check starts.
                        CheckVersionHandler.getInstance().setCheckHandler(this.downloadHandler);
                        this.selfUpdater.startCheckNewVersion(UpdateHelper.getCurrentPackageName(), activity, CheckVersionHandler.getInstance());
                    }
                }
            } catch (Exception e) {
                UpdateLog.error("SDKToUiLogicMgr", "Exception: " + e.getMessage());
            }
        }
    }
    
    /**
     * Starts a manual check through ManualUpdateHandler instead of downloadHandler, only when the
     * network is up, no download is running and isCheckedThisHour returns false. The check uses
     * the context stored by an earlier autoUpdate.
     */
    public final void checkVersion(Handler handler) {
        CloudLogger.info("SDKToUiLogicMgr", null, "checkVersion start...");
        if (handler == null) {
            CloudLogger.error("SDKToUiLogicMgr", "checkVersion parameter has null");
            return;
        }
        if (!ResourceLoader.isNetworkAvailable()) {
            handler.sendEmptyMessage(900005);
            UpdateLog.info("SDKToUiLogicMgr", "checkVersion net failed");
        } else if (2 == UpdateState.getStatus()) {
            UpdateLog.info("SDKToUiLogicMgr", "checkVersion is DownLoading");
        } else if (!UpdateHelper.isCheckedThisHour()) {
            // The caller handler is stored only when a check is about to run, so a refused call
            // leaves the previous handler in place.
            this.handler = handler;
            this.checkHandler.setUiHandler(handler);
            if (this.selfUpdater != null) {
                CheckVersionHandler.getInstance().setRemindHandler(this.checkHandler);
                this.selfUpdater.startCheckNewVersion(UpdateHelper.getCurrentPackageName(), UpdateState.getContext(), CheckVersionHandler.getInstance());
                // The current time in milliseconds is saved under setuiCheckDate once the check
                // has been started.
                ResourceLoader.putPreferenceString("setuiCheckDate", String.valueOf(System.currentTimeMillis()));
            }
        }
    }
    
    /**
     * Installs the APK stored at LocalAppPath, returning quietly when the path is unset, the file
     * is missing or no context is stored. A non-empty versionId is reported with code 3 before
     * installing. Status 0 and a null activity then end the session.
     */
    public final void installApk() {
        String appPath = UpdateHelper.getValue("app_preference", "LocalAppPath");
        String versionId = UpdateHelper.getValue("app_preference", "versionId");
        if (appPath != null) {
            if (!new File(appPath).exists()) {
                UpdateLog.info("SDKToUiLogicMgr", "file under appStorePath is not exist!");
                return;
            }
            Context context = UpdateState.getContext();
            if (this.selfUpdater == null || context == null) {
                return;
            }
            UpdateLog.info("SDKToUiLogicMgr", "start install apk...");
            if (versionId != null && versionId.length() != 0) {
                this.selfUpdater.startReportAppUpdateLog(context, 3, versionId, "", UpdateHelper.getCurrentPackageName());
            }
            this.selfUpdater.startInstallApk(context, appPath, UpdateHelper.getCurrentPackageName());
            UpdateState.setStatus(0);
            UpdateState.setActivity(null);
            return;
        }
        UpdateLog.info("SDKToUiLogicMgr", "appStorePath == null");
    }
    
    @Override
    
    public final void onConfirm(AlertDialog dialog) {
    	// Runs when the user accepts the update: closes the dialog, deletes any file already at
    	// LocalAppPath, starts the download, then builds the progress UI for the current mode.
    	if (dialog != null) {
    		dialog.dismiss();
    	}
    	String appPath = UpdateHelper.getValue("app_preference", "LocalAppPath");
    	if (appPath != null) {
    		File file = new File(appPath);
    		if (file.exists()) {
    			UpdateLog.info("SDKToUiLogicMgr", "file is delete, result is " + file.delete());
    		}
    	}
    	String forceUpdateFlag = UpdateHelper.getValue("app_preference", "forceUpdateFlag");
    	if (UpdateState.getVersionInfo() != null && "1".equals(forceUpdateFlag)) {
    		// The download starts before the activity checks, so it runs even when no dialog can
    		// be shown; a missing activity or context only produces 900006.
    		this.startDownload();
    		Activity activity = UpdateState.getActivity();
    		if (activity == null || UpdateState.getContext() == null) {
    			if (this.handler != null) {
    				this.handler.sendEmptyMessage(900006);
    			}
    			return;
    		} else if (activity.isFinishing()) {
    			return;
    		}
    		// Modal horizontal progress dialog; outside touches are ignored and BackKeyBlocker
    		// consumes every key, so it stays up for the whole forced download.
    		this.progressDialog = new KeyAwareProgressDialog(this, UpdateState.getActivity());
    		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		this.progressDialog.setIndeterminate(false);
    		this.progressDialog.setCanceledOnTouchOutside(false);
    		this.progressDialog.setTitle(ResourceLoader.getStringId(UpdateState.getContext(), "skytone_wlan_version_update"));
    		this.progressDialog.setMessage(UpdateState.getContext().getString(ResourceLoader.getStringId(UpdateState.getContext(), "skytone_wlan_update_downloading")) + "(KB)");
    		this.progressDialog.setOnKeyListener(new BackKeyBlocker(this));
    		this.progressDialog.show();
    	} else {
    		this.startDownload();
    		// A non-null notificationManager means a progress notification is already shown, so a
    		// repeated confirm adds none.
    		if (this.notificationManager != null) {
    			return;
    		}
    		if (UpdateState.getContext() == null) {
    			CloudLogger.info("SDKToUiLogicMgr", null, "notifyProgress context is null");
    			return;
    		}
    		this.notificationManager = (NotificationManager) UpdateState.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    		this.notification = new Notification();
    		this.notification.icon = 17301633;
    		Intent intent = new Intent();
    		PendingIntent contentIntent = PendingIntent.getActivity(UpdateState.getContext(), 0, intent, 0);
    		this.notification.contentView = new RemoteViews(UpdateState.getContext().getPackageName(), ResourceLoader.getLayoutId(UpdateState.getContext(), "ui_notify_progress_3_0"));
    		// Starts at 0 of 100; updateProgress later replaces both values with those from each
    		// progress message.
    		this.notification.contentView.setProgressBar(ResourceLoader.getViewId(UpdateState.getContext(), "nofity_progressbar"), 100, 0, false);
    		this.notification.contentIntent = contentIntent;
    		// FLAG_ONGOING_EVENT keeps the progress notification from being swiped away until it
    		// is cancelled.
    		this.notification.flags = Notification.FLAG_ONGOING_EVENT;
    		this.notificationManager.notify(1302, this.notification);
    	}
    }
    
    @Override
	public final void onLocalApkReady() {
		UpdateLog.info("SDKToUiLogicMgr", "sdkInstall enter...");
		UpdateLog.info("SDKToUiLogicMgr", "installLocalAPK start...");
		if ("1".equals(UpdateHelper.getValue("app_preference", "forceUpdateFlag"))) {
			UpdateLog.info("SDKToUiLogicMgr", "installLocalAPK start force update");
			this.installApk();
			UpdateState.setActivity(null);
			if (this.handler != null) {
				this.handler.sendEmptyMessage(900008);
			}
		} else {
			UpdateLog.info("SDKToUiLogicMgr", "installLocalAPK start normal update");
			if ((this.suppressDialog || this.suppressNotify) && this.handler != null) {
				this.handler.sendEmptyMessage(900007);
			}
		}
	}
	
    /**
     * Hands the download to AppDownloader with downloadHandler as the progress target, then sets
     * status 2, which makes autoUpdate and checkVersion refuse new checks until a failure or
     * install resets it.
     */
    private void startDownload() {
        if (this.downloader != null) {
            AppDownloader appDownloader = this.downloader;
            AppDownloader.startDownloadVersion(UpdateState.getContext(), this.downloadHandler);
        }
        UpdateHelper.showToast(ResourceLoader.getStringId(UpdateState.getContext(), "skytone_wlan_update_downloading"));
        UpdateState.setStatus(2);
    }
    
    /**
     * Closes both the update dialog held by UpdateHelper and the forced-mode progress dialog.
     */
    public final void dismissDialog() {
        UpdateLog.info("SDKToUiLogicMgr", "dismissDialog...");
        UpdateHelper.dismissDialog();
        this.dismissProgressDialog();
    }
    
    final void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
    
    /**
     * Cancels notification 1301 and stops ApkDownloadHandler progress reporting at once, while the
     * 1302 progress notification is cancelled 100 ms later by DismissNotifyTask. new Handler()
     * binds to the calling thread's Looper, so this must be called on a thread that has one.
     */
    public final void dismissNotify() {
        UpdateLog.info("SDKToUiLogicMgr", "dismissNotify...");
        Notifier.getInstance().cancelNotification(1301);
        ApkDownloadHandler.getInstance().stopProgressReporting();
        new Handler().postDelayed(new DismissNotifyTask(this), 100L);
    }
}
