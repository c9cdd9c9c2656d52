/*
 * Click handler for the confirm button of NoIMEIActivity; any click performs an immediate logout
 * with a null second argument, the same call the back key makes there.
 */
package com.huawei.cloudwifi.account.welcome;

import android.view.View;

import com.huawei.cloudwifi.logout.LogoutTool;
import com.huawei.cloudwifi.logout.LogoutType;

final class NoIMEIClickListener implements View.OnClickListener
{
    final NoIMEIActivity activity;

    NoIMEIClickListener(NoIMEIActivity noIMEIActivity)
    {
        this.activity = noIMEIActivity;
    }

    public final void onClick(View arg0)
    {
        LogoutTool.logout(LogoutType.LOGOUT_IMEDIATELY, null);
    }
}
