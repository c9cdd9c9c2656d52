/*
 * Full-screen ad shown between the splash and the main screen. onCreate loads the current valid ad
 * from AdvDataBaseLogic and its cached bitmap. If either is missing it goes straight to the main
 * activity; otherwise it sets skip and countdown visibility and starts AdvCountdownRunnable on a
 * main-looper handler. The runnable drives countDownSeconds and timeOut, and finishIfTimeOut
 * starts the main activity and finishes once timeOut is set while reEntered is false. onPause sets
 * reEntered, and onResume clears it and checks again, so a timeout reached while the screen is
 * hidden is acted on only when it returns.
 */
package com.huawei.cloudwifi.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.ads.database.AdvDataBaseLogic;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.ui.advertisement.AdvInfo;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.ui.advertisement.image.ImageViewManager;

import java.util.Locale;

public class AdvertisementActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * Main-looper handler so the countdown runs on the UI thread and may touch views; the fields
     * without private are shared with AdvCountdownRunnable.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout btnLine = null;
    private TextView skipButton = null;
    private ImageView advImageView = null;
    TextView showTimeView = null;
    private boolean canSkip = false;
    private boolean showCountDown = false;
    boolean timeOut = false;
    private boolean reEntered = false;
    private String clickUrl = "";
    int countDownSeconds = 0;
    Runnable countDownRunnable = new AdvCountdownRunnable(this);
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.advImageview:
                //点击触发点击事件
                if (!TextUtils.isEmpty(clickUrl))
                {
                    String url = clickUrl;
                    dealUrlClickAction(url);
                }
                else
                {
                    AdvLogger.logInfo(TAG, "clickImageView or url is null...");
                }
                break;
            case R.id.skipBtn:
                if (canSkip) { // 点击跳过事件
                    if (skipButton != null)
                    {
                        AdvLogger.logInfo(TAG, "clickSkipBtn ...");
                        // Removing the pending tick first stops a later timeout from starting the
                        // main activity a second time.
                        handler.removeCallbacks(countDownRunnable);
                        UiUtils.startMainActivity(this);
                        finish();
                    }
                    else
                    {
                        AdvLogger.logError(TAG, "clickSkipBtn is null...");
                    }
                }
                break;
            default:
                break;
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AdvLogger.logInfo(TAG, "AdvertisementActivity onCreate... ");
        setContentView(R.layout.advertisement_layout);
        // Both flags are reset on each creation, so a recreated activity starts with no pending
        // timeout or resume state.
        timeOut = false;
        reEntered = false;
        btnLine = (RelativeLayout) findViewById(R.id.advBtnLine);
        showTimeView = (TextView) findViewById(R.id.showTime);
        skipButton = (TextView) findViewById(R.id.skipBtn);
        skipButton.setOnClickListener(this);
        advImageView = (ImageView) findViewById(R.id.advImageview);
        advImageView.setOnClickListener(this);
        AdvLogger.logInfo(TAG, "dealLogic enter... ");
        AdvInfo info = AdvDataBaseLogic.getInstance().getValidAdvInfo();
        if (info == null)
        {
            timeOut = true;
            finishIfTimeOut();
        }
        else
        {
            AdvLogger.logInfo(TAG, "dealLogic loadbitmap... ");
            Bitmap bitmap = ImageViewManager.getInstance().getBitmap(info.getImgUrl());
            if (null == bitmap)
            {
                timeOut = true;
                finishIfTimeOut();
            }
            else
            {
                advImageView.setImageBitmap(bitmap);
                // Flag mapping follows parseAdvs: JSON canSkip was stored via setEnabled,
                // showCountDown via setClickable, time via setVideoDuration and clickUrl via
                // setLinkUrl.
                canSkip = info.isEnabled();
                showCountDown = info.isClickable();
                countDownSeconds = info.getVideoDuration();
                clickUrl = info.getLinkUrl();
                if (!canSkip && skipButton != null)
                {
                    skipButton.setVisibility(View.GONE);
                }
                if (!showCountDown && showTimeView != null)
                {
                    showTimeView.setVisibility(View.GONE);
                }
                // The button strip is hidden only when both of its controls are hidden.
                if (!canSkip && !showCountDown && btnLine != null)
                {
                    btnLine.setVisibility(View.GONE);
                }
                // post runs the first tick right away, so a duration of 0 or less times out on
                // that first run.
                handler.post(countDownRunnable);
                AdvLogger.logInfo(TAG, "dealLogic end... ");
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        // Stops further ticks so none fire on a destroyed activity.
        handler.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean result = true;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            // the back key is ignored while the advertisement shows
            break;

        default:
            result = super.onKeyUp(keyCode, event);
            break;
        }
        return result;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        AdvLogger.logInfo(TAG, "AdvertisementActivity onPause... ");
        // Pausing, for example when the ad link opens another app, holds off the timeout finish
        // until onResume.
        reEntered = true;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        AdvLogger.logInfo(TAG, "AdvertisementActivity onResume... ");
        if (reEntered)
        {
            reEntered = false;
            // Clearing the flag before the call lets a timeout that happened while paused now
            // start the main activity.
            finishIfTimeOut();
        }
    }
    
    final void finishIfTimeOut()
    {
        AdvLogger.logInfo(TAG, "finishActivityLogic.." + "isTimeOut." + timeOut + " |" + "isReEnter." + reEntered);
        // Both conditions are needed: timeOut alone while paused does nothing, and onResume
        // repeats the check later.
        if (timeOut && !reEntered)
        {
            UiUtils.startMainActivity(this);
            finish();
        }
    }
    
    private void dealUrlClickAction(String value)
    {
        try
        {
            if ((TextUtils.isEmpty(value)) || (this == null))
            {
                AdvLogger.logInfo("AdvertisementUiUtils", "clickUrl is null...");
                return;
            }
            // 1、判断是否有协议
            // 2、WEB URL默认添加http
            String url = value.toLowerCase(Locale.getDefault());
            if ((!url.startsWith("http://")) && (!url.startsWith("https://")))
            {
                url = "http://" + value;
            }
            else
            {
                url = value;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        }
        catch (Exception ex)
        {
            // Any failure to parse or launch, such as no app handling the view intent, is logged
            // and the ad stays on screen.
            AdvLogger.logError("AdvertisementUiUtils", "official_name err: " + ex.getMessage());
        }
    }
    private static final String TAG = "AdvertisementActivity";
}
