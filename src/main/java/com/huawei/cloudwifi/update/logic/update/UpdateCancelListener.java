/*
 * Handles the negative button of the update dialog. For a forced update with version info, it only
 * sends message 900008 and leaves the dialog open. Otherwise it dismisses the dialog and sets
 * status 1. In both cases it clears the stored activity.
 */
package com.huawei.cloudwifi.update.logic.update;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.huawei.cloudwifi.update.state.UpdateState;

final class UpdateCancelListener
  implements View.OnClickListener
{
  final Handler handler;
  final AlertDialog dialog;
  
  UpdateCancelListener(Handler handler, AlertDialog dialog)
  {
    this.handler = handler;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    String forceUpdateFlag = UpdateHelper.getValue("app_preference", "forceUpdateFlag");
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
}
