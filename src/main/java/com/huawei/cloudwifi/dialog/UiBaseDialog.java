/*
 * Base for dialogs that run in one of two modes, chosen by the constructor. The no-argument
 * constructor gives fragment mode. In that mode initDialog puts the UiDialogBean into the
 * arguments, show(FragmentActivity) adds the fragment under a random UUID tag, onCreateDialog
 * builds the dialog through subCreateDialog, and onStart applies the window parameters and
 * content. The (bean, activity) constructor gives direct mode: the dialog is built at once, and
 * show() displays it before applying the same two hooks.
 */
package com.huawei.cloudwifi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.ViewUtils;

import java.util.UUID;

public abstract class UiBaseDialog extends DialogFragment {
    private static final String TAG = "UiBaseDialog";
    private Activity activity;
    private UiDialogBean dialogBean;
    private Dialog mDialog;
    private boolean mIsUsedFragment;
    OnDialogClickListener onDialogClickListener;
    /**
     * Maps the three button view ids to the listener's callbacks; a tap on any other id, or with
     * no listener set, still dismisses the dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131427374:
                    if (UiBaseDialog.this.onDialogClickListener != null) {
                        UiBaseDialog.this.onDialogClickListener.onNegative();
                        break;
                    }
                    break;
                case 2131427375:
                    if (UiBaseDialog.this.onDialogClickListener != null) {
                        UiBaseDialog.this.onDialogClickListener.onPositive();
                        break;
                    }
                    break;
                case 2131427379:
                    if (UiBaseDialog.this.onDialogClickListener != null) {
                        UiBaseDialog.this.onDialogClickListener.onNeutral();
                        break;
                    }
                    break;
            }
            UiBaseDialog.this.dismiss();
        }
    };
    /**
     * Replaced by a random UUID in fragment mode; direct mode keeps this value.
     */
    private String tag = "BaseDialog";

    /**
     * Only onPositive must be implemented; negative and neutral taps do nothing unless overridden.
     */
    public static abstract class OnDialogClickListener {
        public abstract void onPositive();

        public void onNegative() {
        }

        public void onNeutral() {
        }
    }

    public UiBaseDialog() {
        this.tag = UUID.randomUUID().toString();
        this.mIsUsedFragment = true;
    }

    /**
     * Calls subCreateDialog from the constructor, before a subclass's field initializers run, and
     * needs a non-null bean because createDialog reads it straight away.
     */
    protected UiBaseDialog(UiDialogBean dialogBean, Activity activity) {
        this.activity = activity;
        this.dialogBean = dialogBean;
        this.mDialog = createDialog(activity);
        this.mIsUsedFragment = false;
    }

    /**
     * -1 marks "no window animation", so setWindowAnimations is skipped for that value.
     */
    private Dialog createDialog(Activity activity) {
        Dialog dialog = subCreateDialog(activity);
        dialog.setCancelable(this.dialogBean.isCancelable());
        dialog.setCanceledOnTouchOutside(this.dialogBean.isCanceledOnTouchOutside());
        if (this.dialogBean.getOnKeyListener() != null) {
            dialog.setOnKeyListener(this.dialogBean.getOnKeyListener());
        }
        if (this.dialogBean.getWindowAnimationsResId() != -1) {
            dialog.getWindow().setWindowAnimations(this.dialogBean.getWindowAnimationsResId());
        }
        return dialog;
    }

    private void dismissDialog() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
    }

    /**
     * Does nothing once the fragment is detached; dismissAllowingStateLoss avoids the exception a
     * normal dismiss throws after the activity has saved its state.
     */
    private void dismissFragment() {
        if (getActivity() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * A non-null bundle means the fragment is being recreated on restore, so it queues its own
     * removal; a failure is only logged, and dialog creation carries on.
     */
    private void doSaveInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (Exception e) {
                LogUtil.printErrorLog(TAG, "UiBaseDialog", e);
            }
        }
    }

    /**
     * Throws unless initDialog stored a bean under the same key beforehand, so initDialog must
     * come before show(FragmentActivity).
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("initDialog function has not yet been called");
        }
        this.dialogBean = (UiDialogBean) bundle.getSerializable("key_dialog_argumens");
    }

    /**
     * Lets the subclass edit the window's current attributes in place, then passes them back to
     * the dialog so the changes take effect.
     */
    private void setWindowParams(Activity activity, Dialog dialog) {
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        setSubWindowParams(activity, attr);
        dialog.onWindowAttributesChanged(attr);
    }

    public void dismiss() {
        if (this.mIsUsedFragment) {
            dismissFragment();
        } else {
            dismissDialog();
        }
    }

    public View.OnClickListener getClickListener() {
        return this.onClickListener;
    }

    public void initDialog(UiDialogBean dialogBean) {
        if (dialogBean == null) {
            throw new IllegalArgumentException(" Arguments DialogBean cannot be null in function(initDialog)");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_dialog_argumens", dialogBean);
        setArguments(bundle);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        doSaveInstance(savedInstanceState);
        // After recreation the field is empty and the bean is read back from the arguments; on a
        // first show, show(FragmentActivity) has already parsed it.
        if (this.dialogBean == null) {
            parseArguments();
        }
        Dialog dialog = subCreateDialog(getActivity());
        setCancelable(this.dialogBean.isCancelable());
        dialog.setOnKeyListener(this.dialogBean.getOnKeyListener());
        if (this.dialogBean.getWindowAnimationsResId() != -1) {
            dialog.getWindow().setWindowAnimations(this.dialogBean.getWindowAnimationsResId());
        }
        return dialog;
    }

    /**
     * Window parameters and content are applied on every start, not just the first.
     */
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onstart...");
        setWindowParams(getActivity(), getDialog());
        setSubWindowView(this.dialogBean, getDialog().getWindow());
        Log.d(TAG, "onstart.");
    }

    public void onStop() {
        super.onStop();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    protected void setSubWindowParams(Activity activity, WindowManager.LayoutParams layoutParams) {
    }

    protected void setSubWindowView(UiDialogBean dialogBean, Window topWindow) {
    }

    protected void setTextViewState(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setViewVisibility(textView, View.GONE);
            return;
        }
        ViewUtils.setViewVisibility(textView, View.VISIBLE);
        ViewUtils.setText(textView, text);
    }

    public void show() {
        if (this.mDialog != null) {
            this.mDialog.show();
            // Parameters and content are applied after show(), once the dialog has been created;
            // in fragment mode mDialog is null and nothing happens.
            setWindowParams(this.activity, this.mDialog);
            setSubWindowView(this.dialogBean, this.mDialog.getWindow());
        }
    }

    public void show(FragmentActivity fragmentActivity) {
        parseArguments();
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        LogUtil.printInfoLog(TAG, "UiBaseDialog-> tag:" + this.tag);
        // Skips the add when a fragment with this tag is already present, e.g. a second call on
        // the same instance before it is dismissed.
        if (TextUtils.isEmpty(this.tag) || fm.findFragmentByTag(this.tag) == null) {
            show(fm, this.tag);
        }
    }

    protected abstract Dialog subCreateDialog(Activity activity);
}
