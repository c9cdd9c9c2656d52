/*
 * Base for the app's dialogs, used in two ways. In fragment mode, the no-arg constructor,
 * initDialog and showFragment pass a DialogBean through the fragment arguments, onCreateDialog
 * asks the subclass for the dialog and onStart styles it. In direct mode, the two-argument
 * constructor builds the dialog at once and showDialog shows it without a fragment transaction.
 * useFragmentDismiss records the mode so dismiss closes the right thing, and click listeners reach
 * the callback set by setListener through getListener.
 */
package com.huawei.cloudwifi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.huawei.cloudwifi.util.log.LibLog;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.UUID;

public abstract class BaseDialogFragment extends DialogFragment
{

    /**
     * Fragment mode: the random UUID tag means the duplicate check in showFragment matches only
     * this instance.
     */
    public BaseDialogFragment()
    {
        tag = "BaseDialog";
        tag = UUID.randomUUID().toString();
        useFragmentDismiss = true;
    }

    /**
     * Direct mode: the bean must be non-null whenever activity is non-null, since it is read at
     * once. A null activity leaves dialog null, which showDialog treats as nothing to show.
     */
    protected BaseDialogFragment(DialogBean dialogBean, Activity activity)
    {
        tag = "BaseDialog";
        this.activity = activity;
        this.dialogBean = dialogBean;
        Dialog localDialog = null;
        if (this.activity != null) {
            localDialog = createSpecificDialog(this.activity, this.dialogBean);
            localDialog.setCancelable(this.dialogBean.isCancelable());
            localDialog.setCanceledOnTouchOutside(this.dialogBean.isCanceledOnTouchOutside());
            if (this.dialogBean.getWindowAnimations() > 0) {
                localDialog.getWindow().setWindowAnimations(this.dialogBean.getWindowAnimations());
            }
        } else {
            VersionLog.logDebug("UiBaseDialog", "createDialog(),activity is error. ");
        }
        this.dialog = localDialog;
        this.useFragmentDismiss = false;
    }


    /**
     * Re-applies the window's current layout attributes through the dialog's own callback once the
     * dialog is showing.
     */
    private static void applyWindowAttributes(Dialog paramDialog)
    {
        paramDialog.onWindowAttributesChanged(paramDialog.getWindow().getAttributes());
    }

    protected abstract Dialog createSpecificDialog(Activity paramActivity, DialogBean paramDialogBean);

    /**
     * Styling runs after show because AlertDialog buttons exist only once the dialog has been
     * created.
     */
    public final void showDialog()
    {
        if ((this.dialog == null) ||
            (this.activity.isFinishing()) || (this.activity.isDestroyed())) {
            return;
        }
        this.dialog.show();
        applyWindowAttributes(this.dialog);
        this.dialog.getWindow();
        applyDialogStyle(this.dialogBean, this.dialog);
    }

    /**
     * The listener is stored so onCreateDialog can attach it to a dialog built later, and it is
     * attached now if a dialog already exists.
     */
    public final void setKeyListener(final DialogInterface.OnKeyListener paramOnKeyListener)
    {
        this.keyListener = paramOnKeyListener;
        if (this.dialog != null) {
            this.dialog.setOnKeyListener(this.keyListener);
        }
    }

    /**
     * The bean is read back from the arguments. If initDialog was never called, the
     * IllegalArgumentException is caught below and only logged, so nothing shows and the caller
     * sees no error.
     */
    public final void showFragment(FragmentActivity paramFragmentActivity) {
        try {
            if ((paramFragmentActivity == null) || (paramFragmentActivity.isFinishing())) {
                VersionLog.logDebug("UiBaseDialog", "show() activity is error.dialog not show.");
                return;
            }
            Bundle localBundle = getArguments();
            if (localBundle == null) {
                throw new IllegalArgumentException("initDialog function has not yet been called");
            }
            this.dialogBean = ((DialogBean)localBundle.getSerializable("key_dialog_argumens"));
            FragmentManager localFragmentManager = paramFragmentActivity.getSupportFragmentManager();
            VersionLog.logDebug("UiBaseDialog", "UiBaseDialog-> tag:" + this.tag);
            // With the UUID tag this matches only when this same fragment is already added, so a
            // second showFragment call on it is skipped.
            if ((!TextUtils.isEmpty(this.tag)) && (localFragmentManager.findFragmentByTag(this.tag) != null)) {
                VersionLog.logDebug("UiBaseDialog", "UiBaseDialog fragment exit,not show.");
                return;
            }
            show(localFragmentManager, this.tag);
        } catch (Exception localException) {
            VersionLog.logDebugOnly("UiBaseDialog", localException.getMessage() + " isResumed:" + isResumed());
        }
    }

    public final void setListener(DialogListener paramDialogListener)
    {
        this.listener = paramDialogListener;
    }

    /**
     * Must run before showFragment, which reads the bean back from the arguments Bundle under this
     * key.
     */
    public final void initDialog(DialogBean paramDialogBean)
    {
        if (paramDialogBean == null) {
            throw new IllegalArgumentException(" Arguments DialogBean cannot be null in function(initDialog)");
        }
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("key_dialog_argumens", paramDialogBean);
        setArguments(localBundle);
    }

    protected void applyDialogStyle(DialogBean paramDialogBean, Dialog paramDialog)
    {
    }

    public final DialogListener getListener()
    {
        return this.listener;
    }

    /**
     * Direct mode dismisses the Dialog itself. Fragment mode dismisses through the fragment with
     * state loss allowed, skips this when the activity is gone or finishing, and logs any
     * exception instead of throwing.
     */
    @Override
    public void dismiss()
    {
        if (!this.useFragmentDismiss) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        } else {
            try {
                if ((getActivity() != null) && (!getActivity().isFinishing())) {
                    dismissAllowingStateLoss();
                }
            } catch (Exception Exception) {
                LibLog.logWithError("UiBaseDialog", "UiBaseDialog", Exception);
            }
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // When re-created from saved state, the fragment schedules its own removal, allowing state
        // loss, and a failure is only logged; a dialog is still returned.
        if (savedInstanceState != null) {
            try {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (Exception localException) {
                VersionLog.logWithError("UiBaseDialog", "UiBaseDialog", localException);
            }
        }
        this.dialog = createSpecificDialog(getActivity(), this.dialogBean);
        if (this.keyListener != null) {
            this.dialog.setOnKeyListener(this.keyListener);
        }if (this.dismissListener != null) {
            this.dialog.setOnDismissListener(this.dismissListener);
        }
        // With a null bean, the cancelable and animation settings are skipped; here only -1 means
        // no window animation.
        if (this.dialogBean != null) {
            setCancelable(this.dialogBean.isCancelable());
            if (this.dialogBean.getWindowAnimations() != -1) {
                this.dialog.getWindow().setWindowAnimations(this.dialogBean.getWindowAnimations());
            }
        }
        return this.dialog;
    }

    /**
     * The base fragment shows the dialog in super.onStart, so the subclass styling can then reach
     * the buttons.
     */
    @Override
    public void onStart() {
        super.onStart();
        VersionLog.logInfo("UiBaseDialog", "onstart");
        getActivity();
        applyWindowAttributes(getDialog());
        getDialog().getWindow();
        applyDialogStyle(this.dialogBean, getDialog());
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Built by the constructor in direct mode or by onCreateDialog in fragment mode.
     */
    private Dialog dialog;
    private DialogBean dialogBean;
    private DialogListener listener;
    /**
     * Set only by the two-argument constructor, which showDialog relies on.
     */
    private Activity activity;
    private DialogInterface.OnKeyListener keyListener;
    private String tag = "BaseDialog";
    /**
     * True only from the no-arg constructor, and selects which branch dismiss takes.
     */
    private boolean useFragmentDismiss;
}
