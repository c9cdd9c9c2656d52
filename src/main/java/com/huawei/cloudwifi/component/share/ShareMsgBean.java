package com.huawei.cloudwifi.component.share;

/**
 * The text a share target sends; built by ShareMsgHelper, read by the share modes.
 */
public class ShareMsgBean {
    private String msgText;

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }
}
