/*
 * Settings screen that wires each row to open another screen, toggle notifications or location,
 * check for updates, act on the account, or log out of the service through a confirmation dialog.
 * Small package classes serve as its listeners and handlers and reach back into its package fields
 * (dialogs, switches, flags), so those fields are shared state. Background results return through
 * SettingVersionHandler and SettingLogoutCallback, which post to the main looper before touching
 * views. onResume refreshes the version label and account text, and onDestroy unregisters the
 * receiver and closes every dialog the screen may hold.
 */
package com.huawei.cloudwifi.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.dialog.AlertDialogFragment;
import com.huawei.cloudwifi.dialog.DialogBean;
import com.huawei.cloudwifi.dialog.ProgressDialogFragment;
import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logout.LogoutTool;
import com.huawei.cloudwifi.logout.LogoutType;
import com.huawei.cloudwifi.notify.NotifySwitch;
import com.huawei.cloudwifi.setting.about.UiAboutActivity;
import com.huawei.cloudwifi.setting.faq.UiFAQActivity;
import com.huawei.cloudwifi.setting.feedback.UiFeedBackActivity;
import com.huawei.cloudwifi.setting.wlandayleft.WlanDayLeftActivity;
import com.huawei.cloudwifi.share.ShareActivity;
import com.huawei.cloudwifi.update.logic.SdkUiLogicManager;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.MapAgreementUtils;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public class SettingActivity extends UiBaseActivity
  implements View.OnClickListener
{
  private RelativeLayout aboutLayout;
  TextView accountNumText;
  private RelativeLayout accountLayout;
  AlertDialogFragment locationDialog;
  ProgressDialogFragment logoutProgress;
  private Button logoutButton;
  Switch locationSwitch;
  private RelativeLayout updateLayout;
  private TextView newVersionText;
  ProgressDialogFragment updateProgress;
  private RelativeLayout feedbackLayout;
  private TextView titleView;
  private Switch msgNotifySwitch;
  /**
   * Set only by refreshAccountText. onClick reads it to choose between the logout branch and
   * AccountThread for the account row.
   */
  private boolean loggedIn = false;
  /**
   * Read by SettingLogoutCallback after a successful logout and passed to
   * UiUtils.saveAllowBackgroundService. It is reset to true each time the logout dialog opens.
   */
  boolean logoutChecked = false;
  /**
   * Both handlers are bound to the main looper, so their handleMessage runs on the UI thread
   * whichever thread sends the result.
   */
  private Handler versionHandler = new SettingVersionHandler(this, Looper.getMainLooper());
  private Handler updateHandler = new SettingHandler(this, Looper.getMainLooper());
  private CompoundButton.OnCheckedChangeListener logoutCheckListener = new BackgroundCheckListener(this);
  private BroadcastReceiver accountUpdateReceiver = new SettingReceiver(this);
  /**
   * Guard against a second account logout while one is running. onClick sets it, and
   * onAccountComplete clears it through resetLogoutInProgress.
   */
  boolean logoutInProgress;
  /**
   * Static so LogoutClickListener can close it without an activity reference. It is volatile
   * because it is written on the UI thread and may be read elsewhere.
   */
  static volatile AlertDialog logoutDialog2;

  static void showToast(int resId)
  {
    ToastUtils.toastShortMsg(resId);
  }

  private void openActivity(Class<?> activityClass)
  {
    VersionLog.logInfo("SettingActivity", "jumpOtherActivity");
    // A null class is ignored after the first log line, so no empty Intent is started.
    if (activityClass == null)
      return;
    VersionLog.logInfo("SettingActivity", "jumpOtherActivity name: " + activityClass.getName());
    Intent intent = new Intent();
    intent.setClass(this, activityClass);
    startActivity(intent);
  }

  static void handleNotifySwitch(boolean isChecked)
  {
    VersionLog.logInfo("SettingActivity", "<an> handleNotifySwitch isChecked:" + isChecked);
    // Unchecked turns notifications off; any checked value turns them on.
    if (!isChecked)
    {
      NotifySwitch.turnOff();
      return;
    }
    NotifySwitch.turnOn();
  }

  final void hideLoggingOutDialog()
  {
    // Despite its name, this only sets the version label: "new version" when the saved tag is
    // true, otherwise "latest version". SettingVersionHandler calls it after saving the tag, and
    // onResume calls it too.
    if (CommonUtils2.getNewVersionTag(this))
    {
      if (this.newVersionText != null)
      {
        this.newVersionText.setText(getResources().getString(R.string.skytone_wlan_version_new));
        return;
      }
    }
    else if (this.newVersionText != null)
    {
      this.newVersionText.setText(getResources().getString(R.string.skytone_wlan_latest_version1));
      return;
    }
  }

  // Turning location off asks for confirmation first; turning it on stores the agreement.
  static void handleLocationSwitch(SettingActivity activity, boolean isChecked)
  {
    VersionLog.logInfo("SettingActivity", "<an> handleLocationSwitch isChecked:" + isChecked);
    // Only the off direction opens the confirmation dialog. Its listeners then either keep the
    // switch off and clear the flag, or restore the switch.
    if (!isChecked)
    {
      VersionLog.logInfo("SettingActivity", "showCloseLocDialog");
      try
      {
        DialogBean dialogBean = new DialogBean();
        dialogBean.setContent(R.string.setting_locationdg_content);
        dialogBean.setPositiveText(R.string.setting_locationdg_continue);
        dialogBean.setNegativeText(R.string.setting_locationdg_cancel);
        activity.locationDialog = new AlertDialogFragment();
        activity.locationDialog.setListener(new LocationDialogListener(activity));
        activity.locationDialog.setKeyListener(new LocationDialogKeyListener(activity));
        activity.locationDialog.initDialog(dialogBean);
        activity.locationDialog.showFragment(activity);
      }
      catch (Exception e)
      {
        VersionLog.logDebugOnly("SettingActivity", "CloseLocDialog Exception: " + e.getMessage());
      }
      return;
    }
    VersionLog.logInfo("MapUtils", "turnOn");
    // The flag is written only when it is not already set, so repeated checks cause no extra
    // writes.
    if (!MapAgreementUtils.isLocationAgreed())
      MapAgreementUtils.putFlag("map_setactivity_isagree", true);
  }

  static boolean resetLogoutInProgress(SettingActivity activity)
  {
    activity.logoutInProgress = false;
    // Always returns false. The callers shown here ignore the result.
    return false;
  }

  /**
   * Called from the account logout thread when it ends: clears the guard and shows the new
   * account state on the main thread.
   */
  final void onAccountComplete()
  {
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        resetLogoutInProgress(SettingActivity.this);
        refreshAccountText();
      }
    });
  }

  static void showProgressAndLogout(SettingActivity activity)
  {
    try
    {
      VersionLog.logInfo("SettingActivity", "showProgressDiaLog");
      // If the activity is finishing, or building the dialog throws, no progress dialog is shown,
      // but the logout below still starts. DismissProgressRunnable then finds logoutProgress
      // unchanged, possibly null.
      if (!activity.isFinishing())
      {
        DialogBean dialogBean = new DialogBean();
        dialogBean.setMessage(activity.getString(R.string.setting_logout_progress));
        dialogBean.setProgressStyle();
        // Not cancelable and paired with BackPressKeyListener, so only the logout result can close
        // it.
        dialogBean.setNotCancelable();
        activity.logoutProgress = new ProgressDialogFragment(dialogBean, activity);
        activity.logoutProgress.setKeyListener(new BackPressKeyListener(activity));
        activity.logoutProgress.showDialog();
      }
    }
    catch (Exception e)
    {
      VersionLog.logDebugOnly("SettingActivity", "showProgressDiaLog Exception: " + e.getMessage());
    }
    // The callback keeps the activity so it can read logoutChecked and dismiss logoutProgress when
    // the result arrives.
    LogoutTool.logout(LogoutType.LOGOUT_WAIT_CLOSESERVICE, new SettingLogoutCallback(activity));
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    VersionLog.logInfo("SettingActivity", "onCreate begin");
    super.onCreate(bundle);
    setTranslucentStatus();
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.setting_layout);
    VersionLog.logInfo("SettingActivity", "initView begin");
    this.titleView = ((TextView)findViewById(R.id.title));
    this.titleView.setText(getResources().getString(R.string.setting_title));
    this.accountLayout = ((RelativeLayout)findViewById(R.id.account));
    this.accountLayout.setOnClickListener(this);
    this.accountNumText = ((TextView)findViewById(R.id.accountnum));
    this.aboutLayout = ((RelativeLayout)findViewById(R.id.rlAbout));
    this.aboutLayout.setOnClickListener(this);
    this.feedbackLayout = ((RelativeLayout)findViewById(R.id.feedback));
    this.feedbackLayout.setOnClickListener(this);
    this.updateLayout = ((RelativeLayout)findViewById(R.id.update));
    this.updateLayout.setOnClickListener(this);
    this.newVersionText = ((TextView)findViewById(R.id.ivNewVersion));
    this.newVersionText.setText(getResources().getString(R.string.skytone_wlan_latest_version1));
    findViewById(R.id.msgenotifyswitch).setOnClickListener(this);
    this.msgNotifySwitch = ((Switch)findViewById(R.id.msgnotify_switch_btn));
    // Each switch is set to its stored state before its listener is attached, so the initial
    // setChecked does not run handleNotifySwitch or open the location dialog.
    this.msgNotifySwitch.setChecked(NotifySwitch.isOn());
    this.msgNotifySwitch.setOnCheckedChangeListener(new NotifyCheckListener(this));
    findViewById(R.id.locationswitch).setOnClickListener(this);
    this.locationSwitch = ((Switch)findViewById(R.id.location_switch_btn));
    this.locationSwitch.setChecked(MapAgreementUtils.isLocationAgreed());
    this.locationSwitch.setOnCheckedChangeListener(new LocationCheckListener(this));
    findViewById(R.id.rlshare).setOnClickListener(this);
    findViewById(R.id.rlfaq).setOnClickListener(this);
    this.logoutButton = ((Button)findViewById(R.id.logout));
    this.logoutButton.setOnClickListener(this);
    VersionLog.logInfo("SettingActivity", "initView end");
    // Registered here and unregistered first thing in onDestroy, so the receiver lives exactly as
    // long as the activity.
    BroadcastUtils.registerReceiverWithPermission(this.accountUpdateReceiver, "broadcast_HWAccountUpdate");
    // Results come back to SettingVersionHandler, which saves the new-version tag and updates the
    // label.
    SdkUiLogicManager.getInstance().checkVersion(this.versionHandler);
    VersionLog.logInfo("SettingActivity", "onCreate end");
  }

  @Override
  public void onClick(View view)
  {
    // Clicks arriving while the activity is closing are dropped so no dialog or activity starts on
    // a dying window.
    if (isFinishing())
      return;
    switch (view.getId())
    {
    case R.id.rlwlandayleft:
      VersionLog.logInfo("SettingActivity", "rlwlandayleft");
      openActivity(WlanDayLeftActivity.class);
      break;
    case R.id.account:
      VersionLog.logInfo("SettingActivity", "account logout");
      if (this.loggedIn)
      {
        // A second tap while a logout is running only logs. The flag is cleared when
        // AccountCallback finishes, through onAccountComplete.
        if (this.logoutInProgress)
        {
          VersionLog.logDebugOnly("SettingActivity", "reclick logout");
          break;
        }
        this.logoutInProgress = true;
        AccountManager.getInstance().logout(new AccountCallback(this), this);
        break;
      }
      new AccountThread(this).start();
      break;
    case R.id.msgenotifyswitch:
      VersionLog.logInfo("SettingActivity", "msgenotifyswitch:" + this.msgNotifySwitch.isChecked());
      // The row toggles the switch, and that goes through the switch's own change listener, so the
      // row and the switch share one path.
      this.msgNotifySwitch.setChecked(!this.msgNotifySwitch.isChecked());
      break;
    case R.id.locationswitch:
      VersionLog.logInfo("SettingActivity", "locationswitch:" + this.locationSwitch.isChecked());
      this.locationSwitch.setChecked(!this.locationSwitch.isChecked());
      break;
    case R.id.rlfaq:
      VersionLog.logInfo("SettingActivity", "rlfaq");
      openActivity(UiFAQActivity.class);
      break;
    case R.id.feedback:
      VersionLog.logInfo("SettingActivity", "feedback");
      openActivity(UiFeedBackActivity.class);
      break;
    case R.id.rlshare:
      VersionLog.logInfo("SettingActivity", "rlshare");
      openActivity(ShareActivity.class);
      break;
    case R.id.update:
      // Any SDK dialog still showing is closed before a new check starts. The result then reaches
      // SettingHandler, while this progress dialog shows "checking".
      SdkUiLogicManager.getInstance().dismissDialog();
      SdkUiLogicManager.getInstance().autoUpdate(this, null, this.updateHandler, Boolean.valueOf(true), Boolean.valueOf(false));
      try
      {
        VersionLog.logInfo("SettingActivity", "showProgressDiaLog");
        if (!isFinishing())
        {
          DialogBean dialogBean = new DialogBean();
          dialogBean.setMessage(getString(R.string.skytone_wlan_update_checking));
          dialogBean.setProgressStyle();
          dialogBean.setNotCancelable();
          this.updateProgress = new ProgressDialogFragment(dialogBean, this);
          // UpdateDialogKeyListener consumes Back, so this dialog stays until something else
          // dismisses updateProgress.
          this.updateProgress.setKeyListener(new UpdateDialogKeyListener(this));
          this.updateProgress.showDialog();
        }
      }
      catch (Exception e)
      {
        VersionLog.logDebugOnly("SettingActivity", "showProgressDiaLog Exception: " + e.getMessage());
      }
      break;
    case R.id.rlAbout:
      VersionLog.logInfo("SettingActivity", "rlAbout");
      openActivity(UiAboutActivity.class);
      break;
    case R.id.logout:
      VersionLog.logInfo("SettingActivity", "logout");
      VersionLog.logInfo("SettingActivity", "<an> showLogoutDialog");
      try
      {
        if (!isFinishing())
        {
          logoutDialog2 = new AlertDialog.Builder(this).create();
          logoutDialog2.setCanceledOnTouchOutside(false);
          logoutDialog2.getWindow().setWindowAnimations(R.style.mystyle);
          // show() comes before setContentView on the window, so the custom layout replaces the
          // dialog's content, and the button lookups below search that layout.
          logoutDialog2.show();
          logoutDialog2.getWindow().setContentView(R.layout.logout_dialog);
          Button negativeButton = (Button)logoutDialog2.getWindow().findViewById(R.id.logout_negativeButton);
          if (negativeButton != null)
            negativeButton.setOnClickListener(new NegativeClickListener(this));
          Button positiveButton = (Button)logoutDialog2.getWindow().findViewById(R.id.logout_positiveButton);
          if (positiveButton != null)
            positiveButton.setOnClickListener(new LogoutClickListener(this));
          CheckBox checkBox = (CheckBox)logoutDialog2.getWindow().findViewById(R.id.logout_checkbox);
          if (checkBox != null)
          {
            // Defaults to keeping the background service allowed. The listener is attached before
            // setChecked, so it sees any state change that call makes.
            this.logoutChecked = true;
            checkBox.setOnCheckedChangeListener(this.logoutCheckListener);
            checkBox.setChecked(this.logoutChecked);
          }
          WindowManager.LayoutParams layoutParams = logoutDialog2.getWindow().getAttributes();
          // The dialog width is the screen width less the toast width. For example, 1080 px minus
          // 120 px gives a 960 px dialog.
          layoutParams.width = (getResources().getDisplayMetrics().widthPixels - ResourceUtils.getToastWidth());
          logoutDialog2.onWindowAttributesChanged(layoutParams);
        }
      }
      catch (Exception e)
      {
        VersionLog.logDebugOnly("SettingActivity", "Exception: " + e.getMessage());
      }
      break;
    default:
      break;
    }
  }

  @Override
  protected void onDestroy()
  {
    // super.onDestroy runs before the dialogs are dismissed, and each dismiss is guarded by a null
    // check.
    BroadcastUtils.unregisterReceiver(this.accountUpdateReceiver);
    super.onDestroy();
    VersionLog.logInfo("SettingActivity", "onDestroy");
    if (this.logoutProgress != null)
      this.logoutProgress.dismiss();
    if (this.updateProgress != null)
      this.updateProgress.dismiss();
    if (this.locationDialog != null)
      this.locationDialog.dismiss();
    if (logoutDialog2 != null)
    {
      logoutDialog2.dismiss();
      // The static reference is cleared so it does not outlive this activity.
      logoutDialog2 = null;
    }
    SdkUiLogicManager.getInstance().dismissDialog();
  }

  @Override
  protected void onResume()
  {
    VersionLog.logInfo("SettingActivity", "onResume begin");
    super.onResume();
    hideLoggingOutDialog();
    // The account state may have changed while another screen was on top, so it is re-read on
    // every resume.
    refreshAccountText();
    VersionLog.logInfo("SettingActivity", "onResume end");
  }

  final void refreshAccountText()
  {
    AccountManager.getInstance();
    // Sets loggedIn, so this call also decides what the next tap on the account row does.
    this.loggedIn = AccountManager.hasHWAccountLogined();
    if (this.loggedIn)
    {
      this.accountNumText.setText(AccountPrefs.getAccountName());
      return;
    }
    this.accountNumText.setText(R.string.account_no_login);
  }
}
