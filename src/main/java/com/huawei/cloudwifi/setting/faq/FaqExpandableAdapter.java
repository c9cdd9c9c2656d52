/*
 * Backs an expandable list of FAQ entries. Each FaqItem is one group whose header is its title,
 * and a non-null item has exactly one child, its answer. A null list yields zero groups, and a
 * null item still counts as a group but has no child. Group and child views are inflated fresh on
 * every call rather than reused from convertView.
 */
package com.huawei.cloudwifi.setting.faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudwifi.R;

import java.util.List;

public final class FaqExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<FaqItem> items;

    public FaqExpandableAdapter(Context context, List<FaqItem> itemsParam) {
        this.inflater = LayoutInflater.from(context);
        this.items = itemsParam;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are display-only, so child rows can never be selected.
        return false;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids stay stable because getGroupId returns the position and every child reports id 0,
        // which is unique within its group since a group has at most one child.
        return true;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        convertView = this.inflater.inflate(R.layout.faq_child_item_layout, null);
        TextView textView = (TextView) convertView.findViewById(R.id.child_name);
        textView.setText(String.valueOf(getChild(groupPosition, childPosition)));
        return convertView;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A non-null item always has one child even when its answer is null; String.valueOf then
        // renders that child as the text "null".
        if (this.items == null || this.items.get(groupPosition) == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public final int getGroupCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        if (this.items == null) {
            return null;
        }
        FaqItem bean = this.items.get(groupPosition);
        if (bean != null) {
            return bean.getTitle();
        }
        return null;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        if (this.items == null) {
            return null;
        }
        FaqItem bean = this.items.get(groupPosition);
        if (bean != null) {
            return bean.getAnswer();
        }
        return null;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        convertView = this.inflater.inflate(R.layout.faq_group_item_layout, null);
        TextView textView2 = (TextView) convertView.findViewById(R.id.group_name);
        // The icon tracks isExpanded: ic_faq_close while the group is open and ic_faq_open while
        // it is closed.
        textView2.setText(String.valueOf(getGroup(groupPosition)));
        ((ImageView) convertView.findViewById(R.id.group_icon))
                .setImageResource(isExpanded ? R.drawable.ic_faq_close : R.drawable.ic_faq_open);
        return convertView;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // Group id equals position, for example id 2 for the third group.
        return (long) groupPosition;
    }
}
