/*
 * Runs a one-off delayed setup of MainActivity's ViewPager. scheduleInit posts message 100 after
 * 200 ms. On any message the handler marks itself initialized, installs a TabWlanFragment as the
 * first page when a nonzero start position was set, and replays onPageSelected and onPageScrolled
 * for the current page.
 */
package com.huawei.cloudwifi;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.wlan.view.TabWlanFragment;

final class ViewPagerReplaceHandler extends Handler {
    final MainActivity activity;
    private boolean initialized;
    private int initPosition;

    private ViewPagerReplaceHandler(MainActivity activity) {
        this.activity = activity;
        this.initialized = false;
        this.initPosition = 0;
    }

    ViewPagerReplaceHandler(MainActivity activity, byte b) {
        this(activity);
    }

    public final void setInitPosition(int position) {
        this.initPosition = position;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void scheduleInit() {
        sendEmptyMessageDelayed(100, 200);
    }

    @Override
    public final void handleMessage(Message msg) {
        VersionLog.logInfo("MainActivity", "ViewPagerReplaceHandler handleMessage mInitViewPagerPos:" + this.initPosition);
        this.initialized = true;
        // Position 0 keeps the adapter's existing first fragment, so setInitPosition must be
        // called before the message arrives to change this.
        if (this.initPosition != 0) {
            this.activity.tabAdapter.setFirstFragment(new TabWlanFragment());
        }
        this.activity.pageChangeListener.onPageSelected(MainActivity.currentPage);
        this.activity.pageChangeListener.onPageScrolled(MainActivity.currentPage, 0.0f, 0);
    }
}
