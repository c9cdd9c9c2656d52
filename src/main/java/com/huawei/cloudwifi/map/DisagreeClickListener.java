/*
 * Handles the disagree button. It records the settings agreement flag as false, sends message 101
 * to the dialog's handler when one is set, and closes the shared dialog.
 */
package com.huawei.cloudwifi.map;

import android.view.View;

import com.huawei.cloudwifi.util.MapAgreementUtils;

final class DisagreeClickListener implements View.OnClickListener {

    final AgreeDialog dialog;

    DisagreeClickListener(AgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MapAgreementUtils.putFlag("map_setactivity_isagree",
                false);
        if (dialog.handler != null) {
            dialog.handler.sendEmptyMessage(101);

        }
        AgreeDialog.dismissDialog();
    }

}
