package com.huawei.cloudwifi.update.logic.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import com.huawei.cloudwifi.update.state.UpdateState;

/**
 * Handles back and search on the update dialog. onKey fires on both key down and key up,
 * so this branch runs twice per press.
 */
final class UpdateKeyListener
  implements DialogInterface.OnKeyListener
{
  final Handler handler;
  final AlertDialog dialog;
  
  UpdateKeyListener(Handler handler, AlertDialog dialog)
  {
    this.handler = handler;
    this.dialog = dialog;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
  {
    if ((KeyEvent.KEYCODE_BACK == keyCode) || (KeyEvent.KEYCODE_SEARCH == keyCode))
    {
      String forceUpdateFlag = UpdateHelper.getValue("app_preference", "forceUpdateFlag");
      // A forced update posts 900008 and leaves the dialog open. Otherwise the dialog closes with
      // status 1.
      if ((UpdateState.getVersionInfo() != null) && ("1".equals(forceUpdateFlag)))
      {
        if (this.handler != null) {
          this.handler.sendEmptyMessage(900008);
        }
      }
      else
      {
        if (this.dialog != null) {
          this.dialog.dismiss();
        }
        UpdateState.setStatus(1);
      }
      UpdateState.setActivity(null);
    }
    // Returning false leaves the key unconsumed, so the dialog's default key handling still runs.
    return false;
  }
}
