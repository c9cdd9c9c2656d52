/*
 * Caches one row's icon, name, arrow and uninstall-tip views so ShareAdapter can rebind a recycled
 * row without lookups.
 */
package com.huawei.cloudwifi.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ShareViewHolder
{
    ImageView icon;

    TextView name;

    View arrow;

    TextView uninstallTip;
}
