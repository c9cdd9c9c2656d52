/*
 * Handles the positive button of the task-reminder dialog shown for code 399901. It disables the
 * operate button and asks WifiLogic for a reset only when the button's label is the connect label.
 */
package com.huawei.cloudwifi.connect.ui;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.dialog.DialogListener;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.util.log.VersionLog;

final class ConnectTaskCallback extends DialogListener
{

    @Override
    public final void onPositive()
    {
        // The tag is the label resource that applyOperateState stored on the button.
        int tag = ((Integer) fragment.operateButton.getTag()).intValue();
        fragment.operateButton.setEnabled(false);
        VersionLog.logInfo(fragment.getLogTag(), fragment.getLogTag() + " guideUserStartTask: " + tag);
        if (tag == R.string.wifi_btn_connect)
        {
            WifiLogic.getInstance();
            WifiLogic.requestReset();
        }
    }

    ConnectTaskCallback(ConnectStateFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    final ConnectStateFragment fragment;
}
