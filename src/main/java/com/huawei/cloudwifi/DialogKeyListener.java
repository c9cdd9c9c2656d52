package com.huawei.cloudwifi;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final UiBaseActivity activity;

    DialogKeyListener(UiBaseActivity activity) {
        this.activity = activity;
    }

    // Consumes every key so the dialog cannot be dismissed.
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // With setCancelable(false) as well, hideLoggingOutDialog is the only way to close the
        // dialog.
        return true;
    }
}
