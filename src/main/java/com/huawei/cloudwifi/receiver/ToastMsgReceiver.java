/*
 * Broadcast receiver, held as one shared instance, that turns the "toast_msg" code of a
 * "show_toast_in_ui" intent into UI feedback. Codes 20001 to 20004 show a toast from a string
 * resource, 20005 opens a progress dialog on the top activity, and 20006 or any other value closes
 * it. Every code except 20005 goes through dismissProgressDialog, which also has ActivitiesManager
 * reset syncing, so closing the dialog and clearing the sync flag happen together. The dialog sits
 * in a package field so ProgressDismissKeyListener can close it on Back.
 */
package com.huawei.cloudwifi.receiver;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.activities.ActivitiesManager;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.update.util.UpdateLog;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class ToastMsgReceiver extends BroadcastReceiver
{
  private static final ToastMsgReceiver INSTANCE = new ToastMsgReceiver();
  /**
   * The current dialog, or null. ProgressDismissKeyListener reads it, and it is replaced each time
   * code 20005 arrives.
   */
  ProgressDialog progressDialog = null;

  private ToastMsgReceiver()
  {
  }

  public static synchronized ToastMsgReceiver getInstance()
  {
    return INSTANCE;
  }

  private void showMessage(int msgId)
  {
    // The dialog is closed before the toast, so a result message never appears under a stale
    // "updating" dialog.
    dismissProgressDialog();
    // A toast is shown only for a real resource ID. The value -1 is logged instead, and the dialog
    // is already gone by then.
    if (-1 != msgId)
    {
      ToastUtils.toastMsgInMainThread(msgId);
      return;
    }
    UpdateLog.info("ActivitiesManagerMsgReceiver", "The msgID that got from intent is wrong ! ");
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // A null intent or any other action is rejected before the extra is read.
    if ((intent == null) || (!"show_toast_in_ui".equals(intent.getAction())))
    {
      VersionLog.logInfo("ActivitiesManagerMsgReceiver", "received error intent");
      return;
    }
    // A missing extra reads as -1 and falls to the default branch, which only closes the dialog.
    switch (intent.getIntExtra("toast_msg", -1))
    {
    case 20001:
      showMessage(R.string.activity_is_offline);
      break;
    case 20002:
      showMessage(R.string.activity_update_no_network);
      break;
    case 20003:
      showMessage(R.string.activity_update_fail);
      break;
    case 20004:
      showMessage(R.string.activity_not_match_phone);
      break;
    case 20005:
      try
      {
        FragmentActivity activity = UiUtils.getTopActivity();
        // An older dialog is closed first so two never stack. Unlike dismissProgressDialog, this
        // step does not reset syncing.
        if (this.progressDialog != null)
        {
          this.progressDialog.dismiss();
          this.progressDialog = null;
        }
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setIconAttribute(android.R.attr.alertDialogIcon);
        this.progressDialog.setMessage(UiUtils.getTopActivity().getResources().getString(R.string.updating_activities));
        // Touches outside are ignored, so only Back (through the key listener) or a later code can
        // close the dialog.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setOnKeyListener(new ProgressDismissKeyListener(this));
        this.progressDialog.show();
      }
      catch (Exception e)
      {
        CloudLogger.info("ActivitiesManagerMsgReceiver", null, "Catched a exception when show the progressbar !");
      }
      break;
    case 20006:
      dismissProgressDialog();
      break;
    default:
      dismissProgressDialog();
      break;
    }
  }

  private void dismissProgressDialog()
  {
    if (this.progressDialog != null)
    {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
    // This runs even when no dialog was open, so every toast code and every close code resets
    // syncing.
    ActivitiesManager.getInstance().resetSyncing();
  }
}
