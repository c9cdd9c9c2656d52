/*
 * Button callbacks: onPositive must be implemented, while onNegative does nothing unless
 * overridden.
 */
package com.huawei.cloudwifi.dialog;

public abstract class DialogListener
{

    public DialogListener()
    {
    }

    public abstract void onPositive();

    public void onNegative()
    {
    }
}
