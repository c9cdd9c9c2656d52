/*
 * Screen shown when the device has no IMEI. It shows no_imei_layout, and both its confirm button
 * and the back key log the account out at once through LogoutTool, so it offers no way onward into
 * the app.
 */
package com.huawei.cloudwifi.account.welcome;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.logout.LogoutTool;
import com.huawei.cloudwifi.logout.LogoutType;

public class NoIMEIActivity extends UiBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.no_imei_layout);
        Button btn = (Button) findViewById(R.id.confirm);
        if (btn != null)
        {
            btn.setOnClickListener(new NoIMEIClickListener(this));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean result = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here because result stays true, so the default back handling
                // never runs and the immediate logout takes its place.
                LogoutTool.logout(LogoutType.LOGOUT_IMEDIATELY, null);
                break;

            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }
}
