/*
 * Describes one share target that sends an image through ACTION_SEND, offering only activities
 * from the packages in OtherShareConstants.WEIBO_PACKNAMES, and reports itself available when the
 * com.sina.weibo package is installed.
 */
package com.huawei.cloudwifi.share.mode;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.component.share.others.OtherShareConstants;
import com.huawei.cloudwifi.component.share.others.OtherShareMode;
import com.huawei.cloudwifi.component.share.others.SysShareUtils;

public class SinaWeiboMode extends OtherShareMode {

    /**
     * Sets the fixed label, icon, type value and image MIME type; the context and matching
     * activities are filled in later by initShareMode.
     */
    public SinaWeiboMode() {
        setName(R.string.share_sinaweibo);
        setType(2);
        setIcon(R.drawable.sinaweibo_share_icon);
        setMimeType("image/*");
    }

    @Override
    public void initShareMode(Context context) {
        setContext(context);
        setResolveInfos(SysShareUtils.getIntentActivities(Intent.ACTION_SEND, "image/*",
                OtherShareConstants.WEIBO_PACKNAMES));
    }

    @Override
    public boolean isShareModeInstalled() {
        return SysShareUtils.isInstallApk("com.sina.weibo");
    }

}
