/*
 * Fixed action, MIME types and package names used to find and target Android share activities. The
 * three package lists act as allow-lists that SysShareUtils matches against each resolved
 * activity's application package.
 */
package com.huawei.cloudwifi.component.share.others;

import java.util.ArrayList;
import java.util.List;

public class OtherShareConstants {

	public static final String CLASSNAME_WEIXING_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	
	public static final String PAGENAME_WEIXING = "com.tencent.mm";
	
	public static final String PAGENAME_SINAWEIBO = "com.sina.weibo";

	public static final String INTENT_ACTION = "android.intent.action.SEND";
	
	public static final String WEIXING_MIME_TYPE = "text/plain";
	
	public static final String OTHER_MIME_TYPE = "text/plain";
	
	public static final String WEIBO_MIME_TYPE = "image/*";
	
	public static final String WEIING_TIMELINE_MIME_TYPE = "image/*";
	
	public static final List WEIXING_PACKNAMES = new ArrayList();
	
	public static final List WEIBO_PACKNAMES = new ArrayList();
	
	public static final List OTHER_PACKNAMES = new ArrayList();
	
	static {
		// The lists are filled once, when the class first loads, so they hold their entries before
		// any share lookup reads them.
		WEIXING_PACKNAMES.add(PAGENAME_WEIXING);
		WEIBO_PACKNAMES.add(PAGENAME_SINAWEIBO);
		OTHER_PACKNAMES.add("com.android.mms");
		OTHER_PACKNAMES.add("com.huawei.message");
	}
}
