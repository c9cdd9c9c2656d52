/*
 * Builds an alert dialog whose window content is replaced by a custom layout holding a title, a
 * message and up to three buttons, each shown only when its text in the UiDialogBean is non-empty.
 * UiBaseDialog calls setSubWindowParams and then setSubWindowView after the dialog is shown
 * (direct mode) or started (fragment mode). The first call sizes and centers the window; the
 * second fills the layout. Button taps go to UiBaseDialog's click listener, which calls the
 * matching callback and then dismisses.
 */
package com.huawei.cloudwifi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.cloudwifi.component.dialog.DialogViewBean;
import com.huawei.cloudwifi.util.ResUtils;
import com.huawei.cloudwifi.util.ViewUtils;

public class UiBaseAlertDialog extends UiBaseDialog {
    public UiBaseAlertDialog() {
    }

    public UiBaseAlertDialog(UiDialogBean dialogBean, Activity activity) {
        super(dialogBean, activity);
    }

    /**
     * Wires the shared click listener even to a hidden button. An empty text hides both the button
     * and its own divider, so e.g. a positive-only dialog shows neither the neutral nor the
     * negative divider.
     */
    private TextView initBtnState(String text, int btnTvId, int btnDividerId, Window topWindow) {
        TextView mBtn = (TextView) topWindow.findViewById(btnTvId);
        View mBtnDivider = topWindow.findViewById(btnDividerId);
        mBtn.setOnClickListener(getClickListener());
        setTextViewState(mBtn, text);
        ViewUtils.setViewVisibility(mBtnDivider, TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return mBtn;
    }

    private boolean isOneViewShow(View leftView, View rightView) {
        return (ViewUtils.isViewVisible(leftView) && (!ViewUtils.isViewVisible(rightView))) || ((!ViewUtils.isViewVisible(leftView)) && ViewUtils.isViewVisible(rightView));
    }

    private void setBtnDividerVisibleState(DialogViewBean viewBean) {
        if (viewBean != null) {
            if (ViewUtils.isViewVisible(viewBean.getPositiveBtn()) && ViewUtils.isViewVisible(viewBean.getNegativeBtn()) && ViewUtils.isViewVisible(viewBean.getNeutralBtn())) {
                ViewUtils.setViewVisibility(viewBean.getDividerOne(), View.VISIBLE);
                ViewUtils.setViewVisibility(viewBean.getDividerTwo(), View.VISIBLE);
            } else if (ViewUtils.isViewVisible(viewBean.getPositiveBtn()) && isOneViewShow(viewBean.getNegativeBtn(), viewBean.getNeutralBtn())) {
                ViewUtils.setViewVisibility(viewBean.getDividerTwo(), View.VISIBLE);
                ViewUtils.setViewVisibility(viewBean.getDividerOne(), View.GONE);
            } else if (ViewUtils.isViewVisible(viewBean.getNegativeBtn()) && isOneViewShow(viewBean.getPositiveBtn(), viewBean.getNeutralBtn())) {
                ViewUtils.setViewVisibility(viewBean.getDividerTwo(), View.GONE);
                ViewUtils.setViewVisibility(viewBean.getDividerOne(), View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(viewBean.getDividerOne(), View.GONE);
                ViewUtils.setViewVisibility(viewBean.getDividerTwo(), View.GONE);
            }
        }
    }

    private DialogViewBean setDialogCustomWindowView(UiDialogBean dialogBean, Window topWindow) {
        // Fails early with this message rather than dereferencing a null bean below.
        if (dialogBean == null) {
            throw new IllegalStateException("DialogBean has not being initialized yet!");
        }
        // setContentView swaps the AlertDialog's own content for this layout, so every view looked
        // up below must exist in it.
        topWindow.setContentView(2130903056);
        DialogViewBean viewBean = new DialogViewBean();
        TextView title = (TextView) topWindow.findViewById(2131427346);
        viewBean.setTitleText(title);
        setTextViewState(title, dialogBean.getTitle());
        TextView message = (TextView) topWindow.findViewById(2131427373);
        viewBean.setMsgText(message);
        setTextViewState(message, dialogBean.getMessage());
        // With no button text at all, the view at 2131427376 is hidden and no button is set up,
        // which leaves the button fields of viewBean unset.
        if (TextUtils.isEmpty(dialogBean.getPositiveText()) && TextUtils.isEmpty(dialogBean.getNeutralText()) && TextUtils.isEmpty(dialogBean.getNegativeText())) {
            ViewUtils.setViewVisibility(topWindow.findViewById(2131427376), View.GONE);
        } else {
            // Each button id matches a case in UiBaseDialog's click listener (positive 2131427375,
            // neutral 2131427379, negative 2131427374), so changing an id here needs the same
            // change there.
            viewBean.setPositiveBtn(initBtnState(dialogBean.getPositiveText(), 2131427375, 2131427380, topWindow));
            viewBean.setNeutralBtn(initBtnState(dialogBean.getNeutralText(), 2131427379, 2131427378, topWindow));
            viewBean.setNegativeBtn(initBtnState(dialogBean.getNegativeText(), 2131427374, 2131427377, topWindow));
        }
        return viewBean;
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setSubWindowParams(Activity activity, WindowManager.LayoutParams layoutParams) {
        // Width is the display width minus a margin; e.g. a 1080 px display with a 96 px margin
        // gives 984 px.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() - ResUtils.getDimensionPixelSize(2131230801);
        layoutParams.gravity = Gravity.CENTER;
    }

    protected void setSubWindowView(UiDialogBean dialogBean, Window topWindow) {
        setDialogCustomWindowView(dialogBean, topWindow);
    }

    /**
     * A plain AlertDialog with no builder content; everything visible comes from setSubWindowView.
     */
    protected Dialog subCreateDialog(Activity activity) {
        return new AlertDialog.Builder(activity).create();
    }
}
