/*
 * Registered by UiFAQActivity on its list. On each expansion it walks every group index the
 * adapter reports and collapses all but the one just opened.
 */
package com.huawei.cloudwifi.setting.faq;

import android.widget.ExpandableListView;

/** Keeps only one group expanded at a time. */
final class FaqGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final UiFAQActivity activity;
    final FaqExpandableAdapter adapter;
    final ExpandableListView listView;

    FaqGroupExpandListener( final UiFAQActivity activity,
            final FaqExpandableAdapter adapter,  final ExpandableListView listview) {
        this.activity = activity;
        this.adapter = adapter;
        this.listView = listview;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // Collapsing a group that is already collapsed has no effect, so every other index is
        // collapsed without checking its current state.
        for (int i = 0; i < this.adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                this.listView.collapseGroup(i);
            }
        }
    }
}
