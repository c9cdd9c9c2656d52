/*
 * Click listener for the neutral button of an AlertDialogFragment dialog. It keeps a reference to
 * the owning fragment, passed in when the dialog is built.
 */
package com.huawei.cloudwifi.dialog;

import android.content.DialogInterface;

final class NeutralClickListener
    implements android.content.DialogInterface.OnClickListener
{

    NeutralClickListener(AlertDialogFragment alertdialogfragment)
    {
        dialog = alertdialogfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.getListener();
    }

    final AlertDialogFragment dialog;
}
