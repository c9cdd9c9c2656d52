/*
 * WeChat handler for the WEIXING_FRIEND mode, using scene 0, with all sharing logic inherited from
 * WeixinBaseShareMode.
 */
package com.huawei.cloudwifi.share.mode.weixin;

import com.huawei.cloudwifi.share.mode.ShareMode;

public final class WeixinFriendShareMode extends WeixinBaseShareMode {
    public WeixinFriendShareMode() {
        setMode(ShareMode.WEIXING_FRIEND);
    }

    public WeixinFriendShareMode(String str, int i) {
        this();
        setName(str);
        setId(i);
    }

    @Override
    public final int getScene() {
        return 0;
    }
}
