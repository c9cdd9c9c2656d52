/*
 * Supplies the AlertDialog that BaseDialogFragment uses in both its fragment and direct modes,
 * with title, message and up to three buttons taken from a DialogBean. Each button forwards clicks
 * through its own click listener class, which holds this fragment. applyDialogStyle, called by the
 * base class after the dialog is shown, recolours the buttons.
 */
package com.huawei.cloudwifi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class AlertDialogFragment extends BaseDialogFragment
{

    @Override
    protected final Dialog createSpecificDialog(Activity activity, DialogBean dialogBean)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        AlertDialog alertDialog;
        // A null bean still yields an empty dialog rather than null, because the base class uses
        // the result directly.
        if(dialogBean == null)
        {
            VersionLog.logDebug("UiBaseAlertDialog", "subCreateDialog UiDialogBean is null");
            alertDialog = builder.create();
        } else
        {
            // Each part is set only when its text is non-empty, so a bean with only positive text
            // gives a one-button dialog.
            if(!TextUtils.isEmpty(dialogBean.getTitle()))
                builder.setTitle(dialogBean.getTitle());
            if(!TextUtils.isEmpty(dialogBean.getMessage()))
                builder.setMessage(dialogBean.getMessage());
            if(!TextUtils.isEmpty(dialogBean.getPositiveText()))
                builder.setPositiveButton(dialogBean.getPositiveText(), new PositiveClickListener(this));
            if(!TextUtils.isEmpty(dialogBean.getNegativeText()))
                builder.setNegativeButton(dialogBean.getNegativeText(), new NegativeClickListener(this));
            if(!TextUtils.isEmpty(dialogBean.getNeutralText()))
                builder.setNeutralButton(dialogBean.getNeutralText(), new NeutralClickListener(this));
            alertDialog = builder.create();
        }
        return alertDialog;
    }

    @Override
    protected final void applyDialogStyle(DialogBean dialogBean, Dialog dialog)
    {
        if(dialogBean == null)
            return;
        // Only AlertDialog exposes getButton, so any other dialog type is left unstyled.
        if(!(dialog instanceof AlertDialog))
        {
            return;
        } else
        {
            AlertDialog alertDialog = (AlertDialog)dialog;
            // Colour values are resource ids; zero or below means keep the default colour.
            if(dialogBean.getNegativeColor() > 0)
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ResourceUtils.getColor(dialogBean.getNegativeColor()));
            if(dialogBean.getPositiveColor() > 0)
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourceUtils.getColor(dialogBean.getPositiveColor()));
            if(dialogBean.getNeutralColor() > 0)
                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ResourceUtils.getColor(dialogBean.getNeutralColor()));
            return;
        }
    }

    /**
     * Only delegates to the base class, whose onStart applies the styling.
     */
    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }
}
