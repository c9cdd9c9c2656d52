/*
 * Copies the agreement checkbox state into the owning dialog's agreed flag, which the agree button
 * reads when it is pressed.
 */
package com.huawei.cloudwifi.map;

import android.widget.CompoundButton;

final class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AgreeDialog dialog;

    AgreeCheckListener(AgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        dialog.agreed = isChecked;
    }

}
