/*
 * Dialog key listener that returns true for every key event, Back included, so the dialog it is
 * set on cannot be cancelled with keys.
 */
package com.huawei.cloudwifi.update.logic;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyBlocker implements DialogInterface.OnKeyListener {
    final SdkUiLogicManager owner;
    
    BackKeyBlocker(final SdkUiLogicManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        return true;
    }
}
