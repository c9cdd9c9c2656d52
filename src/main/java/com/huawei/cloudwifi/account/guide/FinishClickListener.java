/*
 * Handles the start button on the guide's last page: saves the version tag, opens the main
 * activity, then finishes the guide activity passed in at construction.
 */
package com.huawei.cloudwifi.account.guide;

import android.view.View;

import com.huawei.cloudwifi.ui.UiUtils;

/**
 * 跳转按钮的事件处理器.
 * 点击开始按钮后，进入主页面.
 */
final class FinishClickListener implements View.OnClickListener {
    
    //活动所属Activity.
    private final UiGuideActivity activity;
    
    FinishClickListener(UiGuideActivity a) {
        activity = a;
    }
    
    @Override
    public void onClick(View v) {
        //保存版本标记.
        UiUtils.saveVersionTag();
        //进入主页面.
        UiUtils.startMainActivity(activity);
        //关闭自己.
        activity.finish();
    }
}
