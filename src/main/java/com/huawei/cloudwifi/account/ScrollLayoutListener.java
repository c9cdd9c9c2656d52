/*
 * Layout listener on the fragment's scroll view that shows the separator layout only while the
 * content cannot fit without scrolling.
 */
package com.huawei.cloudwifi.account;

import android.view.View;

final class ScrollLayoutListener implements android.view.View.OnLayoutChangeListener {

    final PrivacyAnnouncementFragment fragment;

    ScrollLayoutListener(PrivacyAnnouncementFragment privacyannouncementfragment) {
        fragment = privacyannouncementfragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if(fragment.splitLayout != null) {
            // 内容可滚动时才显示分隔条
            boolean flag = fragment.scrollView.canScrollVertically(1) || fragment.scrollView.canScrollVertically(-1);
            // Direction 1 tests scrolling down and -1 tests scrolling up. Content that fits gives
            // false for both and sets INVISIBLE, which hides the bar but keeps its space.
            fragment.splitLayout.setVisibility(flag? View.VISIBLE: View.INVISIBLE);
        }
    }
}
