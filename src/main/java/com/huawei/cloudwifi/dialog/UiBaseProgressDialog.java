/*
 * Shows a platform progress dialog whose message comes from the UiDialogBean. subCreateDialog
 * keeps the ProgressDialog it creates so that setSubWindowView can set that message later, and
 * window attributes are left unchanged.
 */
package com.huawei.cloudwifi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Window;
import android.view.WindowManager;

public class UiBaseProgressDialog extends UiBaseDialog {
    /**
     * Assigned in subCreateDialog, which the direct-mode super constructor calls; because the
     * field has no initializer, it keeps that value after construction.
     */
    private ProgressDialog progressDialog;

    public UiBaseProgressDialog() {
    }

    public UiBaseProgressDialog(UiDialogBean dialogBean, Activity activity) {
        super(dialogBean, activity);
    }

    protected void setSubWindowParams(Activity activity, WindowManager.LayoutParams layoutParams) {
    }

    protected void setSubWindowView(UiDialogBean dialogBean, Window topWindow) {
        if (dialogBean == null) {
            throw new IllegalStateException("DialogBean has not being initialized yet!");
        }
        this.progressDialog.setMessage(dialogBean.getMessage());
    }

    protected Dialog subCreateDialog(Activity activity) {
        this.progressDialog = new ProgressDialog(activity);
        return this.progressDialog;
    }
}
