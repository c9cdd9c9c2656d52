/*
 * Null-tolerant wrappers for common view operations: setters do nothing when the view is null,
 * getters return null, and inflation goes through the shared application context.
 * setViewGroupChildVisibility applies setViewVisibility to each direct child, so only one level of
 * the tree changes.
 */
package com.huawei.cloudwifi.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 与视图控件相关的工具类，封装针对UI的一些操作
 */
public final class ViewUtils {

    private ViewUtils() {

    }

    /**
     * A null EditText gives null, not an empty string.
     */
    public static String getEditText(EditText et) {
        return et != null ? et.getText().toString() : null;
    }

    public static String getText(TextView tv) {
        if (tv != null && tv.getText() != null) {
            return tv.getText().toString();
        }
        return null;
    }

    public static View inflaterView(int layoutId) {
        // Passing no parent means the inflated root is returned detached, and its layout params
        // from XML are not applied.
        return inflaterView(layoutId, null);
    }

    /**
     * With a non-null group the inflated view is attached to it, and the group, not the new view,
     * is returned.
     */
    public static View inflaterView(int layoutId, ViewGroup group) {
        Context ctx = ContextUtils.getApplicationContext();
        return LayoutInflater.from(ctx).inflate(layoutId, group);
    }

    /**
     * GONE and INVISIBLE both count as not visible. Only this view's own flag is checked, so a
     * VISIBLE child of a hidden parent still returns true.
     */
    public static boolean isViewVisible(View v) {
        if (v != null) {
            if (v.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public static void setEnabled(View v, boolean isEnable) {
        if (v != null) {
            v.setEnabled(isEnable);
        }
    }

    public static void setText(TextView tv, String content) {
        if (tv != null) {
            tv.setText(content);
        }
    }

    /**
     * 设置父结点组中的所有子视图的可见性
     *
     * @param group 父结点组
     * @param visibility
     */
    public static void setViewGroupChildVisibility(ViewGroup group,
            int visibility) {
        if (group != null) {
            final int count = group.getChildCount();
            // Only direct children change; grandchildren keep their own visibility.
            for (int i = 0; i < count; i++) {
                View v = group.getChildAt(i);
                setViewVisibility(v, visibility);
            }
        }
    }

    /**
     * Sets the text colour when v is a TextView.
     */
    public static void setTextColor(View v, int color) {
        // Any other view type, and null, is ignored because instanceof is false for them.
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        }
    }

    public static void setViewVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

}
