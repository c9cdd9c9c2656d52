/*
 * Forwards the account component's completion callback to the settings activity, which then runs
 * its own onAccountComplete handling.
 */
package com.huawei.cloudwifi.setting;

import com.huawei.cloudwifi.logic.account.CompletionCallback;

final class AccountCallback implements CompletionCallback {

    final SettingActivity activity;
    
    AccountCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.onAccountComplete();
    }

}
