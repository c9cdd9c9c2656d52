/*
 * Generic share channel that sends plain text through the system chooser, limited to apps whose
 * package is in an allow-list. initShareMode stores the context and resolves the matching send
 * activities once. isShareModeInstalled and share both rely on that cached list and throw
 * IllegalStateException if it was never set. share turns each cached activity into a
 * package-targeted SEND intent and hands the intents to callSysCreateChooser, which launches the
 * chooser. Subclasses can change the MIME type, context or resolved list through the protected
 * setters.
 */
package com.huawei.cloudwifi.component.share.others;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.component.share.ShareConstants;
import com.huawei.cloudwifi.component.share.ShareMode;
import com.huawei.cloudwifi.component.share.ShareMsgBean;
import com.huawei.cloudwifi.util.LogUtil;

import java.util.List;

public class OtherShareMode extends ShareMode {
	private static final String TAG = "OtherShareMode";
	private String mMimeType = OtherShareConstants.OTHER_MIME_TYPE;
	protected Context mContext;
	private String mOtherShareDialogTitle;
	private List mResolveInfos;

	public OtherShareMode() {
		setType(ShareConstants.SHARE_TYPE_DEFAULT);
	}

	public OtherShareMode(final int name, final int drawableId,
			final int shareType) {
		setName(name);
		setIcon(drawableId);
		setType(shareType);
	}

	/**
	 * Uses the first intent as the chooser's main target and passes the rest as initial intents;
	 * for example, three intents give one main target and two extras. A null or empty list yields
	 * a blank Intent as the target. remove(0) consumes the list, so callers pass a fresh one.
	 */
	private void callSysCreateChooser(final List intents,
			final String shareTitle, final Context activityContext) {
		Intent sharedIntent;
		if (intents == null || intents.isEmpty()) {
			sharedIntent = new Intent();
		} else {
			sharedIntent = (Intent) intents.remove(0);
		}
		if (sharedIntent != null) {
			Intent chooserIntent = Intent.createChooser(sharedIntent,
					shareTitle);
			if (intents != null && !intents.isEmpty()) {
				Intent[] extraIntents = (Intent[]) intents.toArray(new Intent[intents.size()]);
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						extraIntents);
			}
			try {
				// NEW_TASK lets the chooser start from a non-activity context, such as the
				// application context.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activityContext.startActivity(chooserIntent);
			} catch (ActivityNotFoundException ex) {
				LogUtil.printErrorLog(TAG, TAG, ex);
			}
		}
	}

	private String getShareMsg(final ShareMsgBean shareMsgBean) {
		return shareMsgBean.getMsgText();
	}

	public void initShareMode(final Context context) {
		mContext = context;
		mResolveInfos = SysShareUtils.getIntentActivities(
				OtherShareConstants.INTENT_ACTION, mMimeType,
				OtherShareConstants.OTHER_PACKNAMES);
	}

	public boolean isShareModeInstalled() {
		if (mResolveInfos == null) {
			throw new IllegalStateException(
					"share mode has not initialized yet!");
		}
		return mResolveInfos.size() > 0;
	}

	public boolean register() {
		return true;
	}

	protected void setContext(Context context) {
		mContext = context;
	}

	protected void setMimeType(final String mimeType) {
		mMimeType = mimeType;
	}

	public void setOtherShareDialogTitle(String shareDialogTitle) {
		mOtherShareDialogTitle = shareDialogTitle;
	}

	protected void setResolveInfos(List resolveInfos) {
		mResolveInfos = resolveInfos;
	}

	public void share(final ShareMsgBean shareMsgBean) {
		if (mResolveInfos == null) {
			throw new IllegalStateException(
					"share mode has not initialized yet!");
		}
		List canShareIntent = SysShareUtils.getCanShareIntent(
				getShareMsg(shareMsgBean),
				mMimeType, OtherShareConstants.INTENT_ACTION, mResolveInfos);
		callSysCreateChooser(canShareIntent, mOtherShareDialogTitle, mContext);
		LogUtil.printDebugLog(TAG, "onItemClick duanxin or weibo share");
	}

	public void unregister() {
	}
}
