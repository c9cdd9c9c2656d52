/*
 * Integer codes for each share channel, plus an app download link and a message key; the type
 * codes (0 to 4, and 7) are what ShareMode.setType stores.
 */
package com.huawei.cloudwifi.component.share;

public final class ShareConstants {
	/** 默认分享类型 */
    public static final int SHARE_TYPE_DEFAULT = 0;
	/** 微信-好友 */
	public static final int SHARE_TYPE_WEIXING_FRIEND = 1;
    /** 新浪微博 */
    public static final int SHARE_TYPE_SINAWEIBO = 2;
    /** 微信-朋友圈 */
    public static final int SHARE_TYPE_WEIXING_TIMELINE = 3;
	/** 通过短信的方式分享 */
    public static final int SHARE_TYPE_SMS = 7;
	
	
	/**应用下载地址*/
	public static final String APP_DOWNLOAD_URL = "http://appstore.example/app/YOUR_APP_ID";
	/**短信消息*/
	public static final String MESSAGE_NAME = "message";
	/** QQ */
	public static final int SHARE_TYPE_QQ = 4;
}
