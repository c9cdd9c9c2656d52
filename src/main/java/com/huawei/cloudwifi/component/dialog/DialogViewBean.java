/*
 * Groups the views of one dialog layout: a title text, a message text, three button texts and two
 * divider views, each held by reference with a plain getter and setter. It does no lookup or
 * checking of its own. Every getter returns null until the matching setter is called, and the bean
 * keeps the views referenced for as long as it is held.
 */
package com.huawei.cloudwifi.component.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * Dialog中用到的视图对象
 */
public class DialogViewBean
{
    /**
     * References only; nothing in this class inflates or finds these views.
     */
    private View dividerOne;
    private View dividerTwo;
    private TextView msgText;
    private TextView negativeBtn;
    private TextView neutralBtn;
    private TextView positiveBtn;
    private TextView titleText;

    public View getDividerOne()
    {
        return dividerOne;
    }

    public View getDividerTwo()
    {
        return dividerTwo;
    }

    public TextView getMsgText()
    {
        return msgText;
    }

    public TextView getNegativeBtn()
    {
        return negativeBtn;
    }

    public TextView getNeutralBtn()
    {
        return neutralBtn;
    }

    public TextView getPositiveBtn()
    {
        return positiveBtn;
    }

    public TextView getTitleText()
    {
        return titleText;
    }

    public void setDividerOne(View dividerOne)
    {
        this.dividerOne = dividerOne;
    }

    public void setDividerTwo(View dividerTwo)
    {
        this.dividerTwo = dividerTwo;
    }

    public void setMsgText(TextView msgText)
    {
        this.msgText = msgText;
    }

    public void setNegativeBtn(TextView negativeBtn)
    {
        this.negativeBtn = negativeBtn;
    }

    public void setNeutralBtn(TextView neutralBtn)
    {
        this.neutralBtn = neutralBtn;
    }

    public void setPositiveBtn(TextView positiveBtn)
    {
        this.positiveBtn = positiveBtn;
    }

    public void setTitleText(TextView titleText)
    {
        this.titleText = titleText;
    }
}
