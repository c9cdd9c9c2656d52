package com.huawei.cloudwifi.bean.base;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.component.dialog.DialogBean;

/**
 * Base of dialog/DialogBean (the tabbed version's dialogs): the data of component/dialog/DialogBean
 * under the names that version calls, plus the button colours its AlertDialogFragment applies.
 */
public class DialogBeanBase extends DialogBean
{
    private static final long serialVersionUID = 4136409525262786211L;

    // Colour resource ids; 0 keeps the platform colour.
    private int positiveColor;

    private int negativeColor;

    private int neutralColor;

    public int getWindowAnimations()
    {
        return getWindowAnimationsResId();
    }

    public int getPositiveColor()
    {
        return positiveColor;
    }

    public int getNegativeColor()
    {
        return negativeColor;
    }

    public int getNeutralColor()
    {
        return neutralColor;
    }

    public void setNotCancelable()
    {
        setCancelable(false);
    }

    public void setNotCanceledOnTouchOutside()
    {
        setCanceledOnTouchOutside(false);
    }

    public void setContent(int contentResId)
    {
        setMessage(contentResId);
    }

    public void setContent(String content)
    {
        setMessage(content);
    }

    public void setPositiveButton(int textResId)
    {
        setPositiveText(textResId);
    }

    public void setNegativeButton(int textResId)
    {
        setNegativeText(textResId);
    }

    /**
     * A progress dialog opens without a window animation (-1 is skipped by the dialog fragments).
     */
    public void setProgressStyle()
    {
        setWindowAnimationsResId(-1);
    }

    /**
     * The positive button is drawn in the app's blue.
     */
    public void applyContentStyle()
    {
        positiveColor = R.color.home_blue;
    }

    public void applyWindowStyle()
    {
        setWindowAnimationsResId(R.style.DialogWindowAnim);
    }
}
