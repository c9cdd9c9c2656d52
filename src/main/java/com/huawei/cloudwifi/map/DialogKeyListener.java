/*
 * Swallows the search and back keys while the agreement dialog is open, so the back key cannot
 * cancel it; other keys pass on.
 */
package com.huawei.cloudwifi.map;

import android.content.DialogInterface;
import android.view.KeyEvent;

final  class DialogKeyListener implements DialogInterface.OnKeyListener {

    final AgreeDialog dialog;

    DialogKeyListener(AgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_SEARCH == keyCode || KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return false;
    }

}
