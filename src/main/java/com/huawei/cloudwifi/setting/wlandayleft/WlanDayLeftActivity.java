/*
 * Shows today's remaining WLAN time as an animated hour and minute readout. Values come from three
 * sources: a network query in onResume answered by DayConsumeRequestCallback, the cached
 * DayConsume read by getCacheLeftTime, and a restored saved state. Each source calls
 * sendLeftTimeMessage. WlanDayLeftHandler turns that message into a closed loading dialog and a
 * call to startLeftTimeAnimation, and LeftTimeAnimatorListener writes each frame to the text
 * views. TrafficInfoReceiver triggers a cache re-read on traffic updates.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.dialog.DialogBean;
import com.huawei.cloudwifi.dialog.ProgressDialogFragment;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.notify.components.NotifyUtils;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public class WlanDayLeftActivity extends UiBaseActivity {

    /**
     * Package-visible so LeftTimeAnimatorListener can write to these views.
     */
    TextView hourText;
    TextView minuteText;
    private BroadcastReceiver trafficReceiver = new TrafficInfoReceiver(this);
    private Handler handler = new WlanDayLeftHandler(this);
    /**
     * Set only when a network query starts. WlanDayLeftHandler dismisses it when a left-time
     * message arrives from any source.
     */
    ProgressDialogFragment loadingDialog;
    private ValueAnimator leftTimeAnimator;

    /**
     * The value now on screen, updated on every animation frame, and the start point of the next
     * animation.
     */
    int currentLeftTime = 0;
    /**
     * True until onResume has run a first load. It is saved across recreation, so a restored
     * activity does not query again unless a notification jump asks for it.
     */
    private boolean notUpdatedToUi = true;
    /**
     * The end value of the latest animation. It is saved instead of currentLeftTime, so a restore
     * shows the final value rather than a frame from the middle of the animation.
     */
    private int targetLeftTime = 0;

    /**
     * Reads the cached DayConsume from TrafficAccountManager without a network call. It posts that
     * value's time left, or 0 when nothing is cached.
     */
    final void getCacheLeftTime() {
        int leftTime;
        DayConsume dayConsume = TrafficAccountManager.getInstance().getDayConsume();
        VersionLog.logDebug("WlanDayLeftActivity", "getCacheLeftTime DayConsume:" + dayConsume);
        if (dayConsume == null) {
            leftTime = 0;
        } else {
            leftTime = dayConsume.getTimeLeft();
        }
        sendLeftTimeMessage(leftTime);
    }

    final void sendLeftTimeMessage(int dayLeft) {
        // Uses what 101, the only code WlanDayLeftHandler acts on, so the animation starts on the
        // handler's thread rather than the caller's.
        Message msg = this.handler.obtainMessage(101);
        msg.obj = dayLeft;
        this.handler.sendMessage(msg);
    }

    // Animates the shown time from the current value to the given one, at most 800 ms long.
    final void startLeftTimeAnimation(int leftTime) {
        int duration;
        // Cancelling stops the old updates. The new animation starts from the last frame the old
        // one wrote to currentLeftTime.
        if (this.leftTimeAnimator != null) {
            this.leftTimeAnimator.cancel();
        }
        VersionLog.logInfo("WlanDayLeftActivity", "startDayLeftTimeAnimal mCurrentLeftTime:" + this.currentLeftTime);
        // Only the start point is clamped to 0. The target is used as passed.
        if (this.currentLeftTime < 0) {
            this.currentLeftTime = 0;
        }
        this.leftTimeAnimator = ValueAnimator.ofInt(new int[]{this.currentLeftTime, leftTime});
        int timeSpand = Math.abs(leftTime - this.currentLeftTime);
        // Allows 30 ms per unit, capped at 800 ms. A change of 10 takes 300 ms, a change of 100
        // would take 3000 ms and is cut to 800, and no change takes 0 ms.
        if (timeSpand * 30 > 800) {
            duration = 800;
        } else {
            duration = timeSpand * 30;
        }
        this.leftTimeAnimator.setDuration((long) duration);
        this.leftTimeAnimator.addUpdateListener(new LeftTimeAnimatorListener(this));
        // Recorded so onSaveInstanceState can keep the end value even if the animation has not
        // finished.
        this.targetLeftTime = leftTime;
        this.leftTimeAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_wlandayleft_layout);
        ((TextView) findViewById(R.id.title)).setText(R.string.skytone_wlan_remaining);
        findViewById(R.id.rlfreegettime).setOnClickListener(new FreeTimeClickListener(this));
        this.hourText = (TextView) findViewById(R.id.left_hour);
        this.minuteText = (TextView) findViewById(R.id.left_minute);
        // Start and target both become the saved value, so the handler runs a 0 ms animation that
        // simply redraws it.
        if (savedInstanceState != null) {
            this.notUpdatedToUi = savedInstanceState.getBoolean("isNotUpdataToUi", true);
            this.currentLeftTime = savedInstanceState.getInt("mCurrentLeftTime", 0);
            sendLeftTimeMessage(this.currentLeftTime);
        }
        BroadcastUtils.registerLocalReceiver(this.trafficReceiver, "trafficAccountInfoUpted");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unregisterLocalReceiver(this.trafficReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int type = NotifyUtils.performNotifyOperateJump(getIntent());
        // A positive result from the notification jump also forces a reload after the first one.
        // Offline, the cached value and a toast are shown. Online, the current value is redrawn, a
        // loading dialog opens, and the query's callback posts the new value.
        if (this.notUpdatedToUi || type > 0) {
            if (!NetworkUtil.isNetworkConnected()) {
                getCacheLeftTime();
                ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.net_work_not_connected));
            } else {
                startLeftTimeAnimation(this.currentLeftTime);
                VersionLog.logInfo("WlanDayLeftActivity", "showLoadDialg");
                this.loadingDialog = new ProgressDialogFragment();
                DialogBean config = new DialogBean();
                config.setMessage(R.string.skytone_wlan_remaining_loading);
                this.loadingDialog.initDialog(config);
                this.loadingDialog.showFragment(this);
                TrafficAccountManager.getInstance().queryDayConsume(new DayConsumeRequestCallback(this));
            }
            // Cleared in both branches, so later resumes do not reload unless a notification jump
            // asks for it.
            this.notUpdatedToUi = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mCurrentLeftTime", this.targetLeftTime);
            outState.putBoolean("isNotUpdataToUi", this.notUpdatedToUi);
            return;
        }
        VersionLog.logDebug("WlanDayLeftActivity", "onSaveInstanceState failed,outState is null.");
    }
}
