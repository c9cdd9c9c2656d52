/*
 * Keeps MainActivity in step with the ViewPager. On each selected page it records the position in
 * the static MainActivity.currentPage, enables the selected fragment and disables every other
 * fragment that implements ProgressListener, then sets the title text from the tab's tag. The tag
 * must be an Integer string resource, and the title icon is made visible only for the WLAN title.
 * Scroll callbacks only log.
 */
package com.huawei.cloudwifi;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.cloudwifi.tab.ProgressListener;
import com.huawei.cloudwifi.tab.TabItem;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    private TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is unused; this constructor only forwards to the private one.
     */
    TabPageChangeListener(MainActivity activity, byte b) {
        this(activity);
    }

    private void updateFragmentsEnabled(int position) {
        // The selected fragment is enabled first, then the loop disables the rest; fragments that
        // are not a ProgressListener are skipped.
        Fragment f1 = this.activity.tabAdapter.getItem(position);
        if (f1 instanceof ProgressListener) {
            ((ProgressListener) f1).onEnabledChanged(true);
        }
        int tabCount = this.activity.tabAdapter.getCount();
        for (int i2 = 0; i2 < tabCount; i2++) {
            if (i2 != position) {
                Fragment f2 = this.activity.tabAdapter.getItem(i2);
                if (f2 instanceof ProgressListener) {
                    ((ProgressListener) f2).onEnabledChanged(false);
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        VersionLog.logInfo("MainActivity", "onPageScrollStateChanged:" + state);
    }

    @Override
    public final void onPageScrolled(int position, float pos, int i2) {
        VersionLog.logInfo("MainActivity", "onPageScrolled updateArrow rotateAngle:" + position);
    }

    @Override
    public final void onPageSelected(int position) {
        VersionLog.logInfo("MainActivity", "onPageSelected position:" + position);
        // Stored before anything else so that the later early returns still leave the position
        // recorded.
        MainActivity.currentPage = position;
        updateFragmentsEnabled(position);
        TabItem tabInfo = this.activity.tabAdapter.getTab(position);
        if (tabInfo == null) {
            VersionLog.logInfo("MainActivity", "updateTitleIcon failed.TabInfo is null.");
            return;
        }
        Object tag = tabInfo.getTag();
        if (tag instanceof Integer) {
            int titleResId = ((Integer) tag).intValue();
            ViewUtils.setText(this.activity.titleText, ResourceUtils.getString(titleResId));
            // Any other title gets its text but leaves the icon's visibility unchanged, and that
            // case is logged as a failure.
            if (R.string.skytone_wlan_title == titleResId) {
                ViewUtils.setViewVisibility(this.activity.titleIcon, View.VISIBLE);
                return;
            }
            VersionLog.logInfo("MainActivity", "updateTitleIcon failed.TabInfo's Tag is not real string res.");
            return;
        }
        VersionLog.logInfo("MainActivity", "updateTitleIcon failed.TabInfo's Tag is not Integer.");
    }
}
