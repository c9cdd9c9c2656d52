/*
 * Forwards a negative-button click to the owning AlertDialogFragment's DialogListener. The
 * listener is looked up at click time, so one set after the dialog is built still gets the click;
 * with none set, nothing happens.
 */
package com.huawei.cloudwifi.dialog;

import android.content.DialogInterface;

final class NegativeClickListener
    implements android.content.DialogInterface.OnClickListener
{

    NegativeClickListener(AlertDialogFragment alertdialogfragment)
    {
        dialog = alertdialogfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        DialogListener dialoglistener = dialog.getListener();
        if(dialoglistener != null)
            dialoglistener.onNegative();
    }

    final AlertDialogFragment dialog;
}
