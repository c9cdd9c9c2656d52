/*
 * Holds a tab's fragment and opaque tag; the fragment field is package-visible so TabPagerAdapter
 * can replace it.
 */
package com.huawei.cloudwifi.tab;

import android.support.v4.app.Fragment;

public final class TabItem {
	Fragment fragment;

	private Object tag;

	public TabItem(Fragment fragment, Object tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	public final Fragment getFragment() {
		return this.fragment;
	}

	public final Object getTag() {
		return this.tag;
	}
}
