/*
 * Dialog callback handed to the task reminder tip; confirming the dialog sends the local broadcast
 * that asks for a jump to the marker.
 */
package com.huawei.cloudwifi.wlan.view;

import com.huawei.cloudwifi.dialog.DialogListener;
import com.huawei.cloudwifi.util.BroadcastUtils;

final class JumpToMarkerListener extends DialogListener
{
    final TabWlanFragment fragment;
    
    JumpToMarkerListener(final TabWlanFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onPositive()
    {
        BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.jmptomarker");
    }
}
