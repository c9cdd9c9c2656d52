/*
 * Handles the agree button. It saves the checkbox state as the main-screen flag and always sets
 * the settings flag to true. It then sends message 100 to the dialog's handler, if there is one,
 * and closes the shared dialog.
 */
package com.huawei.cloudwifi.map;

import android.view.View;

import com.huawei.cloudwifi.util.MapAgreementUtils;

final class AgreeClickListener implements View.OnClickListener {

    final AgreeDialog dialog;

    AgreeClickListener(AgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final boolean mainFlag = dialog.agreed;

        MapAgreementUtils.putFlag("map_mainactivity_isagree",
                mainFlag);

        MapAgreementUtils.putFlag("map_setactivity_isagree", true);

        if (dialog.handler != null) {
            dialog.handler.sendEmptyMessage(100);
        }

        AgreeDialog.dismissDialog();
    }

}
