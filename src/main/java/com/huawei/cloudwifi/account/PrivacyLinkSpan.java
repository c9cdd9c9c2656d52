/*
 * Clickable span that stands in for each link in the agreement text. A tap opens the privacy
 * policy through UiUtils with the fragment's current activity instead of following the link's URL.
 */
package com.huawei.cloudwifi.account;

import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudwifi.ui.UiUtils;

final class  PrivacyLinkSpan extends ClickableSpan {
    final PrivacyAnnouncementFragment fragment;

    PrivacyLinkSpan(PrivacyAnnouncementFragment privacyannouncementfragment) {
        fragment = privacyannouncementfragment;
    }

    @Override
    public final void onClick(View view) {
        UiUtils.openPrivacyPolicy(fragment.getActivity());
    }
}
