/*
 * Hooks for confirm clicks and a ready local apk.
 */
package com.huawei.cloudwifi.update.logic.update;

import android.app.AlertDialog;

public abstract interface UpdateCallback
{
  public abstract void onConfirm(AlertDialog dialog);
  
  public abstract void onLocalApkReady();
}
