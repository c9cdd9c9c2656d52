/*
 * Shows a modal agreement dialog whose custom layout holds agree and disagree buttons and a
 * checkbox. Each control is wired to a listener in this package that reads or updates this
 * instance's agreed flag and handler. The open dialog window is kept in one static field, so each
 * show replaces any dialog already open, and the button listeners close it through dismissDialog.
 * show does nothing for a null or finishing Activity, and anything thrown while building the
 * window is logged and dropped.
 */
package com.huawei.cloudwifi.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class AgreeDialog {

    boolean agreed = false;
    Handler handler;
    private CompoundButton.OnCheckedChangeListener checkListener = new AgreeCheckListener(this);

    private AgreeDialog(Handler handler) {
        this.handler = handler;
    }

    public static AgreeDialog create(Handler hanler) {
        return new AgreeDialog(hanler);
    }

    /**
     * Static and shared by every AgreeDialog instance, so a new show or any button press closes
     * whichever dialog was opened last.
     */
    private static volatile AlertDialog dialog = null;

    public static void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @SuppressWarnings("deprecation")
    public final void show(Activity context) {
        try {
            if (null != context) {
                if (!context.isFinishing()) {
                    // Closes any dialog still open from an earlier call before the static field is
                    // overwritten.
                    dismissDialog();

                    dialog = new AlertDialog.Builder(context).create();
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    window.setWindowAnimations(R.style.mystyle);
                    dialog.show();

                    if(null != dialog){
                    	dialog.setOnKeyListener(new DialogKeyListener(this));
                    }

                    // The custom layout replaces the window content after show, and the button and
                    // checkbox lookups below search this layout, so they must come after it.
                    window.setContentView(R.layout.map_agree_dialog);

                    Button btnCancel = (Button) dialog.getWindow().findViewById(
                            R.id.agree_negativeButton);
                    if (btnCancel != null) {
                        btnCancel.setOnClickListener(new DisagreeClickListener(this));
                    }

                    Button btnOk = (Button) dialog.getWindow().findViewById(
                            R.id.agree_positiveButton);
                    if (btnOk != null) {
                        btnOk.setOnClickListener(new AgreeClickListener(this));
                    }

                    CheckBox cb = (CheckBox) dialog.getWindow().findViewById(
                            R.id.agree_checkbox);

                    if (cb != null) {
                        cb.setOnCheckedChangeListener(checkListener);
                        // Checking the box after the listener is attached fires the listener, so
                        // agreed becomes true through it as well.
                        cb.setChecked(true);
                    }
                    
                    // Set directly too, so agreed is true even when the layout has no checkbox.
                    agreed = true;
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Dialog width is the screen width in pixels minus the value from
                    // ResourceUtils.getToastWidth, applied through onWindowAttributesChanged.
                    layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - ResourceUtils.getToastWidth();
                    dialog.onWindowAttributesChanged(layoutParams);
                }
            }
        } catch (Exception e) {
            VersionLog.logDebugOnly("MapGetLocDialog", "Exception: " + e.getMessage());
        }
    }
}
