/*
 * Describes one share target that sends plain text through ACTION_SEND, offering only activities
 * from the packages in OtherShareConstants.WEIXING_PACKNAMES, and reports itself available when
 * com.tencent.mm is installed.
 */
package com.huawei.cloudwifi.share.mode;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.component.share.others.OtherShareConstants;
import com.huawei.cloudwifi.component.share.others.OtherShareMode;
import com.huawei.cloudwifi.component.share.others.SysShareUtils;

public class WeiXinFriendMode extends OtherShareMode {
    /**
     * Sets the fixed label, icon, type value and text MIME type; initShareMode supplies the
     * context and activities later.
     */
    public WeiXinFriendMode() {
        setName(R.string.share_weixin_friend);
        setIcon(R.drawable.weixing_share_icon);
        setType(1);
        setMimeType("text/plain");
    }

    @Override
    public void initShareMode(Context context) {
        setContext(context);
        // The query uses text/plain, matching the constructor, so only activities that accept text
        // are kept.
        setResolveInfos(SysShareUtils.getIntentActivities(Intent.ACTION_SEND, "text/plain",
                OtherShareConstants.WEIXING_PACKNAMES));
    }

    @Override
    public boolean isShareModeInstalled() {
        return SysShareUtils.isInstallApk("com.tencent.mm");
    }

}
