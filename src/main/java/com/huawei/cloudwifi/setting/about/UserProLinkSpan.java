/*
 * Clickable span that opens the privacy policy for the UserProActivity it was built with;
 * UserProActivity puts one over each link in the agreement text.
 */
package com.huawei.cloudwifi.setting.about;

import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudwifi.ui.UiUtils;

 final class UserProLinkSpan extends ClickableSpan {
    final UserProActivity activity;
    UserProLinkSpan( final UserProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        UiUtils.openPrivacyPolicy(this.activity);
    }
}
