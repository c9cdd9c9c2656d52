/*
 * Forwards a positive-button click to the callback registered through UpdateHelper.setListener,
 * with the dialog. It does nothing when no callback is set.
 */
package com.huawei.cloudwifi.update.logic.update;

import android.app.AlertDialog;
import android.view.View;

final class UpdateConfirmListener
  implements View.OnClickListener
{
  final AlertDialog dialog;
  
  UpdateConfirmListener(AlertDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (UpdateHelper.listener != null) {
      UpdateHelper.listener.onConfirm(this.dialog);
    }
  }
}
