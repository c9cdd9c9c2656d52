/*
 * Click handler for the remember button that flips the fragment's noMindPrivacy flag and writes
 * the new value back into the button.
 */
package com.huawei.cloudwifi.account;

import android.view.View;

import com.huawei.cloudwifi.util.log.VersionLog;

final class NoMindToggleListener  implements View.OnClickListener
{

    final PrivacyAnnouncementFragment fragment;

    NoMindToggleListener(PrivacyAnnouncementFragment privacyannouncementfragment)
    {
        fragment = privacyannouncementfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.noMindPrivacy = !fragment.noMindPrivacy;
        // Clicking a checked RadioButton leaves it checked, so it is set explicitly from the
        // flipped flag; for example, true flips to false and the button shows unchecked.
        fragment.setRememberChecked(fragment.noMindPrivacy);
        VersionLog.logDebug("PrivacyAnnouncementFragment", (new StringBuilder("isNoMindPrivacy:")).append(fragment.noMindPrivacy).toString());
    }
}
