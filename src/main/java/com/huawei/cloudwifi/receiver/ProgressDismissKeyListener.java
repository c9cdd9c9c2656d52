/*
 * Key listener for the receiver's progress dialog: Back dismisses the receiver's current dialog if
 * one exists, and returning false always leaves the key unconsumed.
 */
package com.huawei.cloudwifi.receiver;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressDismissKeyListener
  implements DialogInterface.OnKeyListener
{
  final ToastMsgReceiver receiver;

  ProgressDismissKeyListener(ToastMsgReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.receiver.progressDialog != null))
      this.receiver.progressDialog.dismiss();
    return false;
  }
}
