/*
 * Hosts the share list. When the network is connected it sets up a title-less translucent window
 * and adds a ShareFragment into R.id.lShareList; otherwise it shows a toast and closes at once.
 */
package com.huawei.cloudwifi.share;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.ToastUtils;

public class ShareActivity extends UiBaseActivity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CloudLogger.info("ShareV1.0.1",
            "ShareActivity",
            "onCreate...");
        if (NetworkUtil.isNetworkConnected())
        {
            setTranslucentStatus();
            // requestWindowFeature must come before setContentView, because Android rejects it
            // once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.shareactivity_layout);
            ((TextView)findViewById(R.id.title)).setText(R.string.skytone_wlan_share);
            
            // On recreation the fragment manager restores the earlier ShareFragment, so adding one
            // only when there is no saved state avoids a second copy.
            if (savedInstanceState == null)
            {
                ShareFragment shareFragment = new ShareFragment();
                getSupportFragmentManager().beginTransaction()
                    .add(R.id.lShareList, shareFragment)
                    .commitAllowingStateLoss();
            }
            CloudLogger.info("ShareV1.0.1",
                "ShareActivity",
                "onCreate.");
        }
        else
        {
            // finish() right after the toast means no layout or fragment is created without a
            // connection.
            ToastUtils.toastShortMsg(R.string.net_work_not_connected);
            finish();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        CloudLogger.info("ShareV1.0.1",
            "ShareActivity",
            "onSaveInstanceState.");
    }
}
