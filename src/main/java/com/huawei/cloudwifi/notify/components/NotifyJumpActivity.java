/*
 * Trampoline activity that notification taps open: it reads the launching intent, starts the
 * screen that matches it and finishes at once. handleIntent tries three cases in order, an intent
 * carrying the notice-id extra, then the update action, then a plain return to the app, and stops
 * at the first one that handles the intent. Both onCreate and onNewIntent call it, so a reused
 * instance also handles each new tap. A handled intent is cleared with setIntent(null) so that a
 * later getIntent() does not see it again.
 */
package com.huawei.cloudwifi.notify.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudwifi.MainActivity;
import com.huawei.cloudwifi.setting.SettingActivity;
import com.huawei.cloudwifi.setting.wlandayleft.WlanDayLeftActivity;
import com.huawei.cloudwifi.notify.NotifyMsgSender;
import com.huawei.cloudwifi.util.log.VersionLog;

public class NotifyJumpActivity extends Activity
{
    private static final String TAG = "NotifyJumpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        NotifyLog.info(TAG, "onCreate.");
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent)
    {
        // 1.  notify operation btn action event
        boolean bHandleSuccess = doOperateBtnIntent(intent);
        // Step 1 comes before step 2, so an intent that has both the notice-id extra and the
        // update action goes down the notice path.
        if (bHandleSuccess)
        {
            NotifyLog.info(TAG, "handleIntent doNotifyJumpIntent success.");
            finish();
            return;
        }
        
        // 2.  update button action event
        bHandleSuccess = doUpdateAction(intent);
        if (bHandleSuccess)
        {
            NotifyLog.info(TAG, "handleIntent doUpdateAction success.");
            finish();
            return;
            
        }
        
        // 3.  回到应用
        NotifyUtils.startBackToApp(this);
        // This is reached for any intent that matched neither case, including a null one. When the
        // app has no listed activities, startBackToApp also finishes this activity itself.
        setIntent(null);//避免这个intent被再次响应，
        finish();
    }

    /**
     * 功能描述: 处理update对话框按钮动作<br>
     * 
     * @param intent
     * @return 是否已处理
     */
    private boolean doUpdateAction(Intent intent)
    {
        if (intent == null)
        {
            return false;
        }
        
        String action = intent.getAction();
        NotifyLog.info(TAG, "doUpdateAction action:" + action);
        if ("update.jump.activity".equals(action))
        {
            // 300 is passed on as the notice-id extra of the started screen. goToOperateActivity
            // may go back to the app instead, when the message-center switch is off.
            NotifyUtils.goToOperateActivity(this, SettingActivity.class, 300);
            setIntent(null);//避免这个intent被再次响应，
            return true;
        }
        return false;
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        NotifyLog.info(TAG, "onNewIntent.");
        setIntent(intent);// 关键，否则getIntent还是第一次的intent

        handleIntent(intent);
    }

    private boolean doOperateBtnIntent(Intent intent)
    {
        boolean handleSuccess = false;

        if (intent == null)
        {
            NotifyLog.info(TAG, "doOperateBtnIntent intent is null.");
            return handleSuccess;
        }

        int notifyId = intent.getIntExtra("intent_extra_key", Integer.MIN_VALUE);
        NotifyLog.info(TAG, "doOperateBtnIntent notifyId:" + notifyId);
        // MIN_VALUE is the default for a missing extra, so an intent without an id is left for the
        // later steps.
        if (Integer.MIN_VALUE == notifyId)
        {
            return handleSuccess;
        }

        // 1. been.NotifyManager中的通知跳转到WlanDayLeftActivity
        if (com.huawei.cloudwifi.been.NotifyManager.getAllIds().contains(notifyId))
        {
            // Ids listed in been.NotifyManager open the days-left screen and also report an
            // operate event for 102, the id under which NotifyCtrlMgr keeps the controller for
            // those ids.
            Class<? extends Activity> unconnectedActClass = WlanDayLeftActivity.class;
            boolean res = NotifyUtils.goToOperateActivity(this, unconnectedActClass, notifyId);

            VersionLog.logInfo(TAG, "GOTO WlanDayLeftActivity Success:" + res);
            
            NotifyMsgSender.sendOperate(102);
        }
        else
        {
            // Any other id opens the main screen, with the same id passed along.
            Class<? extends Activity> unconnectedActClass = MainActivity.class;
            boolean res = NotifyUtils.goToOperateActivity(this, unconnectedActClass, notifyId);

            VersionLog.logInfo(TAG, "GOTO MainActivity Success:" + res);
        }

        // 本Intent使用一次就无效
        setIntent(null);
        // The intent counts as handled even when goToOperateActivity went back to the app instead
        // of the target; res only feeds the log.
        handleSuccess = true;
        return handleSuccess;
    }
}
