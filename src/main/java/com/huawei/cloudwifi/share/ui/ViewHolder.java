package com.huawei.cloudwifi.share.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one share list item.
 */
class ViewHolder {
    ImageView mShareImageView;
    TextView mShareTextView;

}
