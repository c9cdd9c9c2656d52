/*
 * Handles the choice in the leave-confirmation dialog opened by Back: the positive button finishes
 * the activity, dropping the unsent text, and dismisses the dialog; the negative button only
 * dismisses it, keeping the user on the form.
 */
package com.huawei.cloudwifi.setting.feedback;

import com.huawei.cloudwifi.dialog.DialogListener;

final class SubmitDialogListener extends DialogListener {
    final UiFeedBackActivity activity;

    SubmitDialogListener(UiFeedBackActivity uiFeedBackActivity) {
        this.activity = uiFeedBackActivity;
    }

    @Override
    public final void onPositive() {
        if (!this.activity.isFinishing()) {
            this.activity.finish();
        }
        if (this.activity.submitDialog != null) {
            this.activity.submitDialog.dismiss();
        }
    }

    @Override
    public final void onNegative() {
        if (this.activity.submitDialog != null) {
            this.activity.submitDialog.dismiss();
        }
    }
}
