package com.huawei.cloudwifi.notify.components;

import com.huawei.cloudwifi.ui.UiUtils;

/**
 * Tells whether the app is still in its start-up progress (privacy agreement not accepted), during
 * which a notification tap must not jump into a detail screen.
 */
public final class NotifyJumpProgress
{
    private NotifyJumpProgress()
    {
    }

    public static boolean isInNotJumpProgress()
    {
        return !UiUtils.isAllowPrivacy();
    }
}
