/*
 * ProgressDialog subclass that onConfirm uses for forced-update download progress; its own key
 * handling defers to ProgressDialog, but BackKeyBlocker, set as its key listener, consumes keys
 * first.
 */
package com.huawei.cloudwifi.update.logic;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

final class KeyAwareProgressDialog extends ProgressDialog
{
    final SdkUiLogicManager owner;
    
    KeyAwareProgressDialog(final SdkUiLogicManager owner, final Context context) {
        super(context);
        this.owner = owner;
    }
    
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }
}
