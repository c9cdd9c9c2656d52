/*
 * Shows short or long toast messages through one shared Toast, so a new message replaces the text
 * of the toast on screen instead of stacking another. The private makeToast overloads create that
 * Toast on first use from the themed application context, and after that they only swap its text.
 * The public methods then call show(). The toastMsgInMainThread overloads post that same path to
 * the main looper so other threads can call them. toastMsgMultInstance builds a fresh Toast on
 * every call.
 */
package com.huawei.cloudwifi.util;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.cloudwifi.R;

public class ToastUtils {

	/**
	 * Shared by every caller and null until the first makeToast; cancelToast only hides it and
	 * leaves the field set, so the next message reuses the same instance.
	 */
	private static Toast toast = null;
	
	public static void cancelToast(){
		if(toast!=null){
			toast.cancel();
		}
	}
	
	private static void makeToast(int resId, int duration) {
		if (toast == null) {
			toast = Toast.makeText(ContextUtils.getApplicationThemeContext(), resId, duration);
		} else {
			toast.setText(resId);
		}
	}

	private static void makeToast(CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(ContextUtils.getApplicationThemeContext(), text, duration);
		} else {
			toast.setText(text);
		}
	}

	/**
	 * makeToast always leaves the field non-null, so show() here cannot hit a null toast.
	 */
	public static void toastLongMsg(int resId) {
		makeToast(resId, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Null or empty text is ignored, and the toast already showing is left unchanged.
	 */
	public static void toastLongMsg(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			makeToast(msg, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * The Handler is bound to the main looper, so the toast is built and shown on the UI thread
	 * whichever thread calls this.
	 */
	public static void toastMsgInMainThread(final int resId) {
		new Handler(ContextUtils.getApplicationContext().getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				toastShortMsg(resId);
			}
		});
	}

	public static void toastMsgInMainThread(final String msg) {
		new Handler(ContextUtils.getApplicationContext().getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				toastShortMsg(msg);
			}
		});
	}

	/**
	 * Skips the shared field, so each call gets its own Toast and several messages queue one after
	 * another instead of overwriting.
	 */
	public static void toastMsgMultInstance(final int resId) {
		new Handler(ContextUtils.getApplicationContext().getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ContextUtils.getApplicationThemeContext(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void toastShortMsg(int resId) {
		makeToast(resId, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void toastShortMsg(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			makeToast(msg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public static void showLoggedOutToast() {
		toastShortMsg(R.string.t_logged_out);
	}

}
