/*
 * Holds the texts and flags for one dialog as a Serializable value object. Each text has two
 * setters: one stores a string as given, and the other looks up a string resource through ResUtils
 * at the moment of the call and stores the result. The flags start as cancelable and not canceled
 * by touches outside.
 */
package com.huawei.cloudwifi.component.dialog;

import android.content.DialogInterface;

import com.huawei.cloudwifi.util.ResUtils;

import java.io.Serializable;

/**
 * 对话框中显示数据的Bean
 */
public class DialogBean implements Serializable
{
    /**
     * Fixed serial version, so serialized instances stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 2892118707300730417L;

    public static final String KEY_DIALOG_ARGUMENS = "key_dialog_argumens";

    private String title;

    private String message;

    private String positiveText;

    private String neutralText;

    private String negativeText;

    /**
     * Defaults to true, while canceledOnTouchOutside below defaults to false. A bean whose setters
     * are never called therefore reports cancelable true and canceledOnTouchOutside false.
     */
    private boolean cancelable = true;

    private boolean canceledOnTouchOutside = false;

    /**
     * Stays 0 unless setWindowAnimationsResId is called, and the bean stores the id without
     * checking it.
     */
    private int windowAnimationsResId;

    /**
     * Transient, so serialization skips it and it reads back as null in a deserialized copy, which
     * must have its listener set again.
     */
    private transient DialogInterface.OnKeyListener onKeyListener;

    public String getMessage()
    {
        return message;
    }

    public String getNegativeText()
    {
        return negativeText;
    }

    public String getNeutralText()
    {
        return neutralText;
    }

    public DialogInterface.OnKeyListener getOnKeyListener()
    {
        return onKeyListener;
    }

    public String getPositiveText()
    {
        return positiveText;
    }

    public String getTitle()
    {
        return title;
    }

    public int getWindowAnimationsResId()
    {
        return windowAnimationsResId;
    }

    public boolean isCancelable()
    {
        return cancelable;
    }

    public boolean isCanceledOnTouchOutside()
    {
        return canceledOnTouchOutside;
    }

    public void setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
    {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * The resource is looked up once, here, and only the resulting String is kept, so later
     * resource changes do not reach this bean.
     */
    public void setMessage(int messageResId)
    {
        message = ResUtils.getString(messageResId);
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Same one-time resource lookup as setMessage(int).
     */
    public void setNegativeText(int negativeTextResId)
    {
        negativeText = ResUtils.getString(negativeTextResId);
    }

    public void setNegativeText(String negativeText)
    {
        this.negativeText = negativeText;
    }

    /**
     * Same one-time resource lookup as setMessage(int).
     */
    public void setNeutralText(int neutralTextResId)
    {
        neutralText = ResUtils.getString(neutralTextResId);
    }

    public void setNeutralText(String neutralText)
    {
        this.neutralText = neutralText;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener)
    {
        this.onKeyListener = onKeyListener;
    }

    /**
     * Same one-time resource lookup as setMessage(int).
     */
    public void setPositiveText(int positiveTextResId)
    {
        positiveText = ResUtils.getString(positiveTextResId);
    }

    public void setPositiveText(String positiveText)
    {
        this.positiveText = positiveText;
    }

    /**
     * Same one-time resource lookup as setMessage(int).
     */
    public void setTitle(int titleResId)
    {
        title = ResUtils.getString(titleResId);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setWindowAnimationsResId(int windowAnimationsResId)
    {
        this.windowAnimationsResId = windowAnimationsResId;
    }

    /**
     * Lists the texts, cancelable and the animation id, but leaves out canceledOnTouchOutside and
     * the key listener.
     */
    @Override
    public String toString()
    {
        return "DialogBean [title=" + title + ", message=" + message + ", positiveText=" + positiveText
                + ", neutralText=" + neutralText + ", negativeText=" + negativeText + ", cancelable=" + cancelable
                + ", customView=, windowAnimationsResId=" + windowAnimationsResId + "]";
    }

}
