/*
 * Static UI helpers shared by every screen. Activities add themselves to a static list through
 * setListActivity so that finishAllActivity can close those still open, and a separate static slot
 * holds the current activity. The other helpers open the main screen with a slide transition,
 * store the installed version code in preferences, and set a view's transparency on old and new
 * API levels.
 */
package com.huawei.cloudwifi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiMainActivity;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.Utils;

import java.util.ArrayList;

/**
 * UI  utils
 */
public class UiUtils {
	private static final String TAG = "UiUtils";
	private static Activity currentActivity = null;

	private static ArrayList activityList = new ArrayList();

	public static void finishAllActivity() {
		Activity activity;
		if (activityList != null && activityList.size() > 0) {
			int size = activityList.size();
			for (int i = 0; i < size; i++) {
				activity = (Activity) activityList.get(i);
				// Entries stay in the list after they finish, so activities already finishing are
				// skipped.
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Returns the list field itself, so changes made by callers affect what finishAllActivity
	 * closes.
	 */
	public static ArrayList getListActivity() {
		return activityList;
	}

	public static void goToMainActivity(Activity activity) {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setClass(activity, UiMainActivity.class);
			activity.startActivity(intent);
			// Called right after startActivity so that the slide animations apply to this
			// transition.
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
	}

	public static void saveShowGuideTag() {
		Context context = FusionField.getmContext();
		if (context != null) {
			PackageInfo packageInfo = Utils.getPackageInfo(context
					.getPackageName());
			if (packageInfo != null) {
				SharedPreferences preferences = context.getSharedPreferences(
						"login_tag", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Stores the installed versionCode under versiontag in the private login_tag
				// preferences; a missing context or missing package info only logs an error.
				editor.putLong("versiontag", packageInfo.versionCode);
				editor.commit();
			} else {
				LogUtil.printErrorLog(TAG,
						"can not save version tag --- info is null");
			}
		} else {
			LogUtil.printErrorLog(TAG,
					"can not save version tag ---- context is null");
		}
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static void setListActivity(Activity activity) {
		LogUtil.printInfoLog(TAG, "setListActivity");
		if (activity != null) {
			activityList.add(activity);
		}
	}

	/**
	 * For the sake of compatibility, before API 14, set the transparency
	 * of the view through an animation
	 * 
	 * @param view
	 *            The content of the view
	 * @param alpha
	 *            Transparency [0-1]
	 */
	public static final void setViewAlpha(View view, float alpha) {
		LogUtil.printInfoLog(TAG, "android sdk version: " + Build.VERSION.SDK_INT + "alpha: " + alpha);
		// View.setAlpha exists from API 14; older versions get a zero-length animation whose
		// fillAfter keeps the alpha once it ends, so alpha 0.5 leaves the view half transparent.
		if (Build.VERSION.SDK_INT >= 14) {
			view.setAlpha(alpha);
		} else {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
	}
}
