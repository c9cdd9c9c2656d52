/*
 * Runs the app's self-update flow on the UI side. checkVersion either installs a complete, newer
 * apk that was already downloaded, or asks AppUpdateManager to check the server; the results come
 * back as messages to mCheckUpdateHandler. That handler saves the reported version in FusionField,
 * broadcasts BROADCAST_UPDATE_OK and sends FORCE_ALERT or UNFORCE_ALERT to the handler given to
 * checkVersion. getDialog offers the update, and update starts the download. The download's
 * progress shows in a modal dialog for a forced update or in a notification for an optional one.
 * The single shared instance holds this dialog, notification and handler state between calls.
 */
package com.huawei.cloudwifi.setup.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.ui.more.update.AppUpdateManager;
import com.huawei.cloudwifi.ui.more.update.NewVersionInfo;
import com.huawei.cloudwifi.ui.more.update.UpdateHelper;
import com.huawei.cloudwifi.util.Constants;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.NotifyInfo;
import com.huawei.cloudwifi.util.Utils;
import com.huawei.cloudwifi.utils.UiUtils;

import java.io.File;
import java.math.BigDecimal;

public class UiUpdateManager {
	private static final String TAG = "UiUpdateManager";
	public static final String BROADCAST_UPDATE_OK = "update_ok";
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static UiUpdateManager instance ;
	AppUpdateManager updateManager = AppUpdateManager.getInstance();
	/**
	 * The handler passed to the latest checkVersion call; while it is null, check results trigger
	 * no alert.
	 */
	Handler toastHandle;
	public static final int FORCE_ALERT = 10000;
	public static final int UNFORCE_ALERT = 20000;
	/**
	 * Non-null only while the quit confirmation is open, so pressing Back again during a download
	 * does not stack a second confirmation.
	 */
	AlertDialog mQuitAlertDialog = null;
	
	/**
	 * Set only by downProgressDialog, which runs on the forced-update path; message 3 updates it
	 * and dismissDownPorgress closes it.
	 */
	ProgressDialog downloadProgress;
	Notification updateNotification;
	/**
	 * Also acts as a flag: notifyProgress builds a notification only while this is null, and
	 * message 3 reposts progress only while it is non-null.
	 */
	NotificationManager updateNotificationMgr;
	// Guards the download progress dialog and notification
	final Object downloadNotifyClock = new Object();
	
	/**
	 * Message codes: 1 is a check result with NewVersionInfo in obj, 0 and 6 end a download with
	 * an error toast, 3 is progress with arg1 done of arg2 total, and 4 is a finished download
	 * with NewVersionInfo in obj.
	 */
	protected Handler mCheckUpdateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				LogUtil.printInfoLog(TAG, "ahf FusionField.versionInfo "+msg.obj);
				// The version is stored and the broadcast is sent before any null checks, so
				// listeners hear every check result, even an empty one.
				FusionField.versionInfo = (NewVersionInfo) msg.obj;
				Intent intent = new Intent(BROADCAST_UPDATE_OK);
				FusionField.getmContext().sendBroadcast(intent);
				if (FusionField.versionInfo!=null&&FusionField.versionInfo.getVersionName()!=null
						&&FusionField.versionInfo.getVersionCode()!=null) {
					// For example, name "2.1" and code 21 give "2.1:21". A forced update is always
					// announced, but an optional one only when this string differs from the saved
					// Server_version value.
					String version = FusionField.versionInfo
							.getVersionName()+":"+FusionField.versionInfo.getVersionCode();
					if (FusionField.versionInfo.isForceUpdate()) {
						if (toastHandle!=null) {
							toastHandle.sendEmptyMessage(FORCE_ALERT);
			            }
					} else {
						if (!version.equals(UpdateHelper.getValues("cloud_wifi", "Server_version"))) {
							if (toastHandle!=null) {
								toastHandle.sendEmptyMessage(UNFORCE_ALERT);
				            }
						}
					}
				}
				break;
			case 0:
				// Both failure cases close the dialog and the notification, then null the manager
				// so the next download can build a fresh notification; case 6 also clears
				// Constants.isCheckVersion.
				dismissDownPorgress();
				UpdateHelper.showToast(2131034219);
				NotifyInfo.getInstance().cancle(1302);
				updateNotificationMgr = null;
				break;
			case 6:
				dismissDownPorgress();
				Constants.isCheckVersion = false;
				UpdateHelper.showToast(2131034202);
				NotifyInfo.getInstance().cancle(1302);
				updateNotificationMgr = null;
				break;
			case 3:
				// Shares its lock with the quit dialog's confirm button, so a progress update
				// cannot repost the notification while that button is cancelling it.
				synchronized (downloadNotifyClock) {
					if (downloadProgress!=null) {
						downloadProgress.setMax(msg.arg2);
						downloadProgress.setProgress(msg.arg1);
					}
					if (updateNotification!=null&&updateNotificationMgr!=null) {
						updateNotification.contentView.setProgressBar(R.id.pb, msg.arg2, msg.arg1, false);
						// The label is followed by UpdateHelper.getProgress(total, done, 0); its
						// arguments are total first, then done, which is the reverse of
						// setProgressBar.
						updateNotification.contentView.setTextViewText(R.id.tv,FusionField.getmContext().getString(2131034122) + " : " + UpdateHelper.getProgress(msg.arg2, msg.arg1, 0));
						updateNotificationMgr.notify(1302, updateNotification);
					}
				}
				break;
			case 4:
				// Download finished: verify the MD5 before installing
				dismissDownPorgress();
				NotifyInfo.getInstance().cancle(1302);
				// The app installs and exits only when the MD5 matches. If NoClassDefFoundError is
				// thrown, the message is reposted as code 5, which lands in the default branch and
				// is only logged.
				NewVersionInfo newversionInfo = (NewVersionInfo)msg.obj;
				try {
					boolean checkMd5 = updateManager.checkMd5(newversionInfo);
					if (checkMd5) {
						updateManager.startInstallApk();
						Utils.exitApp(FusionField.getmContext());
					}else{
						LogUtil.printInfoLog(TAG, "The Md5 code is error in new version.");
						UpdateHelper.showToast(2131034202);
					}
				} catch (NoClassDefFoundError e) {
					mCheckUpdateHandler.sendMessage(mCheckUpdateHandler.obtainMessage(
							5, newversionInfo));
				}
				break;
			default:
				LogUtil.printInfoLog(TAG, "default case");
				break;
			}
		};
	};
	
	/**
	 * Calls Utils.exitApp first and then finishes every activity that UiUtils tracks.
	 */
	final void exitApps() {
		Utils.exitApp(FusionField.getmContext());
		UiUtils.finishAllActivity();
    }
	
	private UiUpdateManager(){
		
	};
	
	/**
	 * Synchronized so that two threads making the first call at once still end up with one
	 * instance. The handler field is built here, so it uses the looper of the thread that creates
	 * the instance.
	 */
	public static synchronized UiUpdateManager getInstance() {
		if (instance==null) {
			instance = new UiUpdateManager();
		}
		return instance;
	}
	
	private void notifyProgress(){
		LogUtil.printInfoLog(TAG, "notifyProgress");
		// Repeated calls during the same download do nothing. The notification starts at 0 of 100
		// and the first message 3 replaces that, while the content intent wraps an empty Intent.
		if (updateNotificationMgr==null) {
			updateNotificationMgr = (NotificationManager) FusionField.getmContext().getSystemService(FusionField.getmContext().NOTIFICATION_SERVICE);
			updateNotification = new Notification();
			updateNotification.icon = android.R.drawable.stat_sys_download;
			Intent updateIntent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(FusionField.getmContext(), 0, updateIntent, 0);
			updateNotification.contentView = new RemoteViews(FusionField.getmContext().getPackageName(),2130903065);
			updateNotification.contentView.setProgressBar(R.id.pb, 100, 0, false);
			updateNotification.contentIntent = contentIntent;
			updateNotificationMgr.notify(1302, updateNotification);
		}
	}
	
	private void showToast(int res) {
		Toast.makeText(FusionField.getmContext(), FusionField.getmContext().getResources().getString(res), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Saves the handler before anything else, so that even a server check started here can raise
	 * alerts.
	 */
	public void checkVersion(Handler handler){
		toastHandle = handler;
		LogUtil.printInfoLog(TAG, "check new version start ...");
		try {
        	String hasDownload = UpdateHelper.isHasDownload();
        	File file = new File(FusionField.getmContext().getFilesDir()+ File.separator+ hasDownload);
			String localVersionSizeStr = UpdateHelper.getValues("cloud_wifi", "LocalVersionSize");
			// An empty stored value becomes "0", so the BigDecimal built below does not throw.
			localVersionSizeStr = TextUtils.isEmpty(localVersionSizeStr) ? "0" : localVersionSizeStr;
			// Stored as name:code
			String localVersionCodeStr = UpdateHelper.getValues("cloud_wifi", "LocalVersion");
			LogUtil.printInfoLog(TAG, "localVersion: " + localVersionCodeStr);
			localVersionCodeStr = TextUtils.isEmpty(localVersionCodeStr) ? "0" : localVersionCodeStr;
			
			PackageInfo pmInfo = UpdateHelper.getPackageInfo("com.huawei.cloudwifi");
			if (pmInfo == null) {
				LogUtil.printInfoLog(TAG, "pmInfo is null");
			}else{
				LogUtil.printInfoLog(TAG, "pmInfo is not null");
				if (localVersionCodeStr.contains(":")) {
					// Keeps only the code after the last colon, so "2.1:21" becomes "21". If
					// parsing fails, the code stays 0 and the downloaded file never counts as
					// newer.
					localVersionCodeStr = localVersionCodeStr.substring(localVersionCodeStr.lastIndexOf(":") + 1);
				}
				int localVersionCode = 0 ;
				try {
					localVersionCode = Integer.parseInt(localVersionCodeStr);
				}catch (NumberFormatException e) {
					LogUtil.printInfoLog(TAG, "localVersionCode error: "+ e.toString());
				}
				int curVersionCode = pmInfo.versionCode;
				// A complete, newer apk already downloaded?
				BigDecimal local = new BigDecimal(localVersionSizeStr);
				BigDecimal exist = new BigDecimal(file.length());
				if (file.exists() && local.compareTo(exist) == 0 && curVersionCode < localVersionCode) {
					LogUtil.printInfoLog(TAG, "local has new version!");
					// A complete, newer apk is installed here only when forceUpdateFlag is "1".
					// Otherwise nothing happens, and the server is not checked either.
					if ("1".equals(UpdateHelper.getValues("cloud_wifi","forceUpdateFlag"))){
						if (updateManager!=null) {
							updateManager.startInstallLocalApk();
						}
						exitApps();
					}
				} else {
					// A file that is incomplete or not newer is deleted and the force flag is
					// reset. With no file at all, the server check simply starts.
					if (file.exists()&&(local.compareTo(exist)!=0||curVersionCode >=localVersionCode)) {
						LogUtil.printInfoLog(TAG, "file.exists()");
						boolean deleteRet = file.delete();
						LogUtil.printInfoLog(TAG, "delete file ret: "+ deleteRet);
						UpdateHelper.saveValues("forceUpdateFlag", "0");
						LogUtil.printInfoLog(TAG, "delete last version apk ");
					}
					if (updateManager!=null) {
						updateManager.startCheckVersion(FusionField.getmContext(), mCheckUpdateHandler);
						LogUtil.printInfoLog(TAG, "ahf updateManager");
					}
				}
				// Set in both branches, but only when package info was found; with null pmInfo the
				// method only logs.
				Constants.isCheckVersion = true;
			}
		} catch (Exception e) {
			LogUtil.printErrorLog(TAG, "Exception: "+ e.getMessage());
		}
	}
	
	public void dismissDownPorgress(){
		// Closes the dialog only when a current activity exists and is not finishing. The field is
		// kept, so a later update call can still set its progress.
		if (downloadProgress!=null&&UiUtils.getCurrentActivity()!=null&&!UiUtils.getCurrentActivity().isFinishing()) {
			downloadProgress.dismiss();
			Utils.exit();
		}
	}
	
	public void downProgressDialog(){
		
		// Bound to the current activity. The key listener below consumes every key by returning
		// true, so Back opens the quit confirmation instead of closing the dialog.
		downloadProgress = new ProgressDialog(UiUtils.getCurrentActivity()){
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return super.onKeyDown(keyCode, event);
			}
		};
		downloadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadProgress.setIndeterminate(false);
		downloadProgress.setCanceledOnTouchOutside(false);
		downloadProgress.setTitle(2131034216);
		downloadProgress.setMessage(FusionField.getmContext().getString(2131034215)+"(KB)");
		downloadProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					LogUtil.printErrorLog(TAG, "dialog quit show");
					
					if (null == mQuitAlertDialog)
					{
						mQuitAlertDialog = new AlertDialog.Builder(UiUtils.getCurrentActivity()).setTitle(
								2131034275).setMessage(2131034276).setPositiveButton(
								2131034205, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										// Cancels the download notification under the progress
										// lock before the process is killed, so the notification
										// does not outlive the app.
										synchronized (downloadNotifyClock) {
											if (updateNotificationMgr!=null) {
												LogUtil.printInfoLog(TAG, "canel new version download notify");
												updateNotificationMgr.cancel(1302);
												updateNotificationMgr = null;
											}
										}
										exitApps();
										
								        android.os.Process.killProcess(android.os.Process.myPid());
							    	}
								}).setNegativeButton(2131034206,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										// Nulling the field allows a later Back press to build a
										// new confirmation.
										mQuitAlertDialog.dismiss();
										mQuitAlertDialog = null;
								}
						}).create();
						mQuitAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							public void onCancel(DialogInterface d)
							{
								mQuitAlertDialog = null;
							}
						});
						mQuitAlertDialog.show();
					} 
				}
				return true;
			}
		});
		LogUtil.printErrorLog(TAG, "downloadProgress show");
		downloadProgress.show();
	}
	
	public void getDialog(final Context ctx){
		AlertDialog dialog;
		try {
			LogUtil.printInfoLog(TAG, "uimainactivity dialog show start");
			// Resets the install state to 0 each time the prompt is shown. The buttons and keys
			// below then set it to noInstall or, through update, to hasInstall.
			Constants.setIsInstall(0);
			dialog = new AlertDialog.Builder(ctx).create();
			LogUtil.printInfoLog(TAG, "uimainactivity dialog show end:"
					+ dialog);
			
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setWindowAnimations(
					2131296263);
			dialog.show();
			
			final AlertDialog dlg = dialog;
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// For a forced update, Back and Search exit the app, the same as the negative
					// button; for an optional one they dismiss the prompt and record noInstall.
					if (KeyEvent.KEYCODE_BACK == keyCode
							|| KeyEvent.KEYCODE_SEARCH == keyCode) {
						if (FusionField.versionInfo != null && FusionField.versionInfo.isForceUpdate()) {
							// A forced update cannot be skipped
							exitApps();
						} else {
							dlg.dismiss();
							Constants.setIsInstall(Constants.noInstall);
						}
					}
					// Returning false lets the dialog's default key handling run as well.
					return false;
				}
			});
			
			// Set after show(), because AlertDialog installs its own layout the first time it is
			// shown, and this call replaces that layout.
			dialog.getWindow().setContentView(2130903055);
			
			
			// For a forced update the negative button is relabelled, since its handler exits the
			// app instead of dismissing the prompt.
			if (FusionField.versionInfo != null && FusionField.versionInfo.isForceUpdate()) {
				((Button) dialog.getWindow().findViewById(R.id.negativeButton))
				.setText(ctx.getResources().getString(2131034281));
			}
			
			// Cancel
			dialog.getWindow().findViewById(R.id.negativeButton)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							LogUtil.printInfoLog(TAG, "R.id.negativeButton");
							if (FusionField.versionInfo != null && FusionField.versionInfo.isForceUpdate()) {
								exitApps();
							} else {
								dlg.dismiss();
								Constants.setIsInstall(Constants.noInstall);
							}
							
						}
					});
			

			// Ok
			dialog.getWindow().findViewById(R.id.positiveButton)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							LogUtil.printInfoLog(TAG, "R.id.positiveButton");
							update(dlg);
						}
					});
			TextView tvDesctiption = (TextView) dialog.getWindow().findViewById(
					R.id.update_description);
			
			
			if (FusionField.versionInfo!=null) {
				tvDesctiption.setText(FusionField.versionInfo.getDescription());
			}
			
			// Dialog width: screen width minus margin
			WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
			int widthPixels = ctx.getResources().getDisplayMetrics().widthPixels;
			// For example, a screen 1080 pixels wide with a 60-pixel margin dimension gives a
			// 1020-pixel dialog.
			param.width = widthPixels
					- ctx.getResources().getDimensionPixelSize(
							2131230801);
			dialog.onWindowAttributesChanged(param);
		} catch (Exception e) {
			LogUtil.printErrorLog(TAG, "NotFoundException: "+ e.getMessage());
		}
	}
	
	public void update(AlertDialog dialog){
		// On a forced update the prompt stays open. If the new version file is already present, it
		// is installed directly; otherwise a download starts behind the modal progress dialog.
		if (FusionField.versionInfo!=null&&FusionField.versionInfo.isForceUpdate()) {
			if (UpdateHelper.checkNewVersionFile()){
				if (downloadProgress!=null) {
					downloadProgress.setMax(100);
					downloadProgress.setProgress(100);
				}
				updateManager.startInstallLocalApk();
			}else{
				updateManager.startDownloadVersion(FusionField.getmContext(), mCheckUpdateHandler);
				showToast(2131034215);
				downProgressDialog();
			}
			Constants.setIsInstall(Constants.hasInstall);
		}else {
			// An optional update closes the prompt and shows progress in the notification instead,
			// so the user can keep using the app.
			if (dialog!=null)dialog.dismiss();
			updateManager.startDownloadVersion(FusionField.getmContext(), mCheckUpdateHandler);
			showToast(2131034215);
			notifyProgress();
			Constants.setIsInstall(Constants.hasInstall);
		}
		// Runs on both paths, after the install state has been marked hasInstall.
		UpdateHelper.saveValues("Have_NewVersion", "false");
	}
	
}
