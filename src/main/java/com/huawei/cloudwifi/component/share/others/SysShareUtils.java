/*
 * Helpers that find which allow-listed apps can receive an Android SEND intent and build one text
 * intent per such app. getIntentActivities asks the package manager for every activity matching an
 * action and MIME type. It then keeps those whose application package is in the given list,
 * preserving query order. getCanShareIntent maps each kept entry to an intent pinned to its
 * package. isInstallApk answers a separate question: whether a package is present at all.
 */
package com.huawei.cloudwifi.component.share.others;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;

import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SysShareUtils {

	private SysShareUtils() {
		super();
	}

	/**
	 * setPackage pins the intent to the app's package but not to one activity, so the system picks
	 * the matching activity inside that package.
	 */
	private static Intent createTargetedIntent(final String shareMsg,
			final String mimeType, final ResolveInfo resolveInfo,
			final String intentAction) {
		Intent shareIntent = new Intent();
		shareIntent.setType(mimeType);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		shareIntent.setAction(intentAction);
		String shareActivityPackName = resolveInfo.activityInfo.packageName;
		shareIntent.setPackage(shareActivityPackName);
		return shareIntent;
	}

	public static List getCanShareIntent(String shareMsg, final String mimeType,
			final String intentAction, final List resolveInfos) {
		List targetsIntentList = new ArrayList();
		Iterator ite = resolveInfos.iterator();
		ResolveInfo resolveInfo;
		Intent canShareIntent;
		while (ite.hasNext()) {
			resolveInfo = (ResolveInfo) ite.next();
			canShareIntent = createTargetedIntent(shareMsg, mimeType,
					resolveInfo, intentAction);
			targetsIntentList.add(canShareIntent);
		}
		return targetsIntentList;
	}

	public static List getIntentActivities(final String intentAction,
			final String mimeType, final List targetPacknames) {
		Context context = FusionField.getmContext();
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent();
		intent.setAction(intentAction);
		intent.setType(mimeType);
		// Flags 0 returns every matching activity without extra filtering; FusionField must
		// already hold a context, since it is dereferenced just above.
		List resolveInfos = packageManager.queryIntentActivities(intent, 0);
		return startFilterResolveInfos(resolveInfos, targetPacknames);
	}

	public static List getWxWbResolveInfo() {
		List packNames = new ArrayList();
		packNames.addAll(OtherShareConstants.WEIBO_PACKNAMES);
		packNames.addAll(OtherShareConstants.WEIXING_PACKNAMES);
		return getIntentActivities(OtherShareConstants.INTENT_ACTION,
				OtherShareConstants.WEIXING_MIME_TYPE, packNames);
	}

	private static boolean isContainsPackages(final ResolveInfo resolveInfo,
			final List packNames) {
		Iterator it = packNames.iterator();
		boolean result = false;
		while (it.hasNext()) {
			String packageName = (String) it.next();
			if (packageName.equals(resolveInfo.activityInfo.applicationInfo.packageName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static boolean isInstallApk(final String pkgName) {
		// Only NameNotFoundException makes the result false; any other outcome of the lookup
		// counts as installed.
		boolean isInstalled = true;
		try {
			(ContextUtils.getApplicationContext()).getPackageManager().getPackageInfo(pkgName, 1);
		} catch (NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	private static List startFilterResolveInfos(final List resolveInfos,
			final List packNames) {
		List filterResolveInfos = new ArrayList();
		for (Iterator ite = resolveInfos.iterator(); ite.hasNext();) {
			ResolveInfo resolveInfo = (ResolveInfo) ite.next();
			if (isContainsPackages(resolveInfo, packNames)) {
				filterResolveInfos.add(resolveInfo);
			}
		}
		return filterResolveInfos;
	}
}
