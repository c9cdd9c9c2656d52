/*
 * WeChat handler for the WEIXING_TIMELINE mode. It uses scene 1, which WeixinApiResponse maps back
 * to the same mode, and inherits all sending logic from WeixinBaseShareMode. Only its readiness
 * check differs from the base class.
 */
package com.huawei.cloudwifi.share.mode.weixin;

import com.huawei.cloudwifi.share.ShareException;
import com.huawei.cloudwifi.share.mode.ShareMode;

public final class WeixinTimelineShareMode extends WeixinBaseShareMode {
    public WeixinTimelineShareMode() {
        setMode(ShareMode.WEIXING_TIMELINE);
    }

    public WeixinTimelineShareMode(String str, int i) {
        this();
        setName(str);
        setId(i);
    }

    @Override
    public final boolean canShare() throws ShareException {
        if (getApi() != null) {
            // Unlike the base check, the installed client must also report SDK API support before
            // a timeline share is allowed.
            return getApi().isWXAppInstalled() && getApi().isWXAppSupportAPI();
        } else {
            throw new ShareException("share mode has not initialized yet!Can not call function isShareModeInstalled in WeiXinTimeLineMode");
        }
    }

    @Override
    public final int getScene() {
        return 1;
    }
}
