/*
 * Provides a ProgressDialog showing the bean's message for BaseDialogFragment. It can be used
 * through the no-arg constructor with initDialog and showFragment, or through the two-argument
 * constructor with showDialog.
 */
package com.huawei.cloudwifi.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.huawei.cloudwifi.util.log.VersionLog;

/**
 * Lint flags fragments with non-default constructors because the system re-creates fragments
 * through the no-arg one; this suppression allows the direct-mode constructor.
 */
@SuppressLint({"ValidFragment"})
public final class ProgressDialogFragment extends BaseDialogFragment
{

    public ProgressDialogFragment()
    {
    }

    public ProgressDialogFragment(DialogBean dialogBean, Activity activity)
    {
        super(dialogBean, activity);
    }

    @Override
    protected final Dialog createSpecificDialog(Activity activity, DialogBean dialogBean)
    {
        ProgressDialog progressdialog = new ProgressDialog(activity);
        if(dialogBean != null)
            progressdialog.setMessage(dialogBean.getMessage());
        else
            VersionLog.logDebug("UiBaseProgressDialog", "subCreateDialog UiDialogBean is null");
        return progressdialog;
    }
}
