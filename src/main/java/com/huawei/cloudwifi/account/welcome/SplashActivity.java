/*
 * Entry screen that decides where the app starts. When isAllowPrivacy and isNoMindPrivacy both
 * hold, onCreate routes at once; otherwise it shows the privacy announcement fragment, and
 * acceptance comes back through the PrivacyAcceptCallback method showLoggingOutDialog, which runs
 * the same routing. Routing sends a device without an IMEI to NoIMEIActivity. Otherwise it opens
 * the guide after a version change, the advertisement screen when the ad support tag is 1, or the
 * main screen, and then finishes the splash.
 */
package com.huawei.cloudwifi.account.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.account.PrivacyAnnouncementFragment;
import com.huawei.cloudwifi.account.guide.UiGuideActivity;
import com.huawei.cloudwifi.account.PrivacyAcceptCallback;
import com.huawei.cloudwifi.ads.AdvertisementActivity;
import com.huawei.cloudwifi.ui.advertisement.AdvUtils;
import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.ui.UiUtils;

public class SplashActivity extends UiBaseActivity implements PrivacyAcceptCallback
{
    private static final String TAG = "SplashActivity";

    private void hideLoggingOutDialog()
    {
        // With no IMEI the splash is not finished and background service is not enabled;
        // NoIMEIActivity is simply started on top of it.
        if (TextUtils.isEmpty(CommonUtils2.getImei()))
        {
            VersionLog.logInfo(TAG, "imei is null");
            
            Intent intent = new Intent();
            intent.setClass(this, NoIMEIActivity.class);
            startActivity(intent);
        }
        else
        {
            UiUtils.isUiProcess();

            if (CommonUtils2.isVersionChanged(this))
            {
                //升级更新以后首次登录进入欢迎界面
                boolean showGuide = CommonUtils2.isVersionChanged(this);
                VersionLog.logInfo(TAG, "need show guide:" + "needShow:" + showGuide);
                VersionLog.logInfo(TAG, "in goToGuideView");
                Intent intent = new Intent();
                // The launching intent's action is copied so the guide sees how the app was
                // started; a null launch intent leaves the action unset.
                Intent intent2 = getIntent();
                if (intent2 != null)
                {
                    intent.setAction(intent2.getAction());
                }
                intent.setClass(this, UiGuideActivity.class);
                startActivity(intent);
            }
            else
            {
                // Tag 1 is the only value that routes through the ad screen, which starts the main
                // activity itself when it ends.
                if(1 == AdvUtils.getSupportAdvTag()) {
                    Intent intent = new Intent();
                    Intent intent2 = getIntent();
                    if (intent2 != null) {
                        intent.setAction(intent2.getAction());
                    }
                    intent.setClass(this, AdvertisementActivity.class);
                    startActivity(intent);
                }else {
                    VersionLog.logInfo(TAG, "in goToMainView");
                    UiUtils.startMainActivity(this);
                }
            }
            
            // Finishing and saving the background-service flag happen only in this IMEI branch,
            // after the next activity has been started.
            finish();
            UiUtils.saveAllowBackgroundService(true);
        }
    }

    @Override
    public void finish()
    {
        VersionLog.logDebug(TAG, "finish");
        // dialogEnabled is an inherited flag cleared before finishing;
        // overridePendingTransition(0, 0) right after super.finish() drops the exit animation so
        // the next screen appears without a transition.
        dialogEnabled = false;
        super.finish();
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        VersionLog.logInfo(TAG, "onCreate");
        boolean allowPrivacy = UiUtils.isAllowPrivacy();
        boolean noMind = UiUtils.isNoMindPrivacy();
        VersionLog.logDebug(TAG, "splash oncreate:allowPrivacy:" + allowPrivacy + " noMindPrivacy:" + noMind);
        if (allowPrivacy && noMind)
        {
            hideLoggingOutDialog();
        }
        else
        {
            // requestWindowFeature must come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.splash_layout);
            if (findViewById(R.id.privacy_announcement) != null)
            { 
                // After a recreation the fragment manager restores the existing fragment, so a new
                // one is added only on first creation; otherwise two would stack in the container.
                if (savedInstanceState == null)
                {
                    PrivacyAnnouncementFragment privacyFragment = new PrivacyAnnouncementFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.privacy_announcement, privacyFragment).commit();
                }
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        VersionLog.logInfo(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UiUtils.setTopActivity(null);
    }

    @Override
    public final void showLoggingOutDialog()
    {
        hideLoggingOutDialog();
    }
}
