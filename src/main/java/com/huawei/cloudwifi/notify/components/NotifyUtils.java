/*
 * Helpers for the notification click path: they build the intents and PendingIntents that
 * notifications carry, decide where a tap leads and detect whether the app is in the foreground.
 * Every built intent carries the notice id in the intent_extra_key extra, which getNotifyId and
 * NotifyJumpActivity read back. goToOperateActivity asks checkStartBackToAppEnable whether to open
 * the specific screen or to call startBackToApp.
 */
package com.huawei.cloudwifi.notify.components;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloudwifi.account.welcome.SplashActivity;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.notify.NotifyMsgSender;
import com.huawei.cloudwifi.util.AppContext;

import java.util.List;

/**
 * 通知消息工具类<br>
 */
public abstract class NotifyUtils
{
    /**
     * 功能描述: 执行通知点击操作<br>
     * @param intent
     * @return
     */
    public static int performNotifyOperateJump(Intent intent)
    {
        final String tag = "NotifyUtils";
        // Returns 0 when nothing was done; otherwise it returns the id that was reported.
        if (intent == null)
        {
            NotifyLog.info(tag, "performNotifyOperateJump intent is null.");
            return 0;
        }

        int notifyId = getNotifyId(intent);
        if (notifyId == Integer.MIN_VALUE)
        {
            NotifyLog.info(tag, "performNotifyOperateJump notifyId is invalid.");
            return 0;
        }

        NotifyLog.info(tag, "performNotifyOperateJump sendOperateBtnBroadCast:" + notifyId);
        NotifyMsgSender.sendOperate(notifyId);
        // Removing the extra makes the intent single-use: a second call with the same intent finds
        // MIN_VALUE and returns 0 without reporting again.
        intent.removeExtra("intent_extra_key");
        return notifyId;
    }

    /**
     * 根据notifyId，生成一个PendingIntent<br> 
     * @param notifyId
     * @return
     */
    public static PendingIntent buildPendingIntent(int notifyId)
    {
        // No action is set, so the intent takes NotifyJumpActivity's notice-id path and not its
        // update path.
        Intent notifyIntent = buildNotifyIntent(null, notifyId);
        notifyIntent.setClass(AppContext.getContext(), NotifyJumpActivity.class);

        return createPendingActivity(notifyIntent);
    }

    /**
     * 返回起到App的Intent
     * @param context
     * @return
     */
    public static Intent buildLauncherIntent(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN); 
        intent.addCategory(Intent.CATEGORY_LAUNCHER);  
        intent.setClass(context, SplashActivity.class);
        // Together with MAIN and LAUNCHER, these flags make the start act like a launcher tap,
        // which is how startBackToApp resumes an app that still has activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }
    
    /**
     * 根据action，生成一个Intent<br> 
     * @param notifyId
     * @return
     */
    public static Intent buildNotifyIntent(String action, int notifyId)
    {
        Intent intent = null;
        // An empty or null action gives an intent with no action.
        if (TextUtils.isEmpty(action))
        {
            intent = new Intent();
        }
        else
        {
            intent = new Intent(action);
        }
        
        intent.putExtra("intent_extra_key", notifyId);
        return intent;
    }

    /**
     * 功能描述: 判断应用是否在前台显示<br>
     * 
     * @return
     */
    public  static boolean isApplicationBrought()
    {
        final String TAG = "NotifyUtils";
        boolean isBrought = false;
        ActivityManager ampManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (null != ampManager)
        {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = ampManager.getRunningAppProcesses();
            // A null process list counts as not in the foreground.
            if (appProcesses == null)
            {
                NotifyLog.debug(TAG, "isApplicationBrought() appProcesses is null.");
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
            {
                if (appProcess == null || appProcess.processName == null)
                {
                    continue;
                }

                // importance为100表示应用在前台
                if (appProcess.processName.equals(AppContext.getContext().getPackageName()))
                {
                    isBrought = appProcess.importance == 100;
                    NotifyLog.debug(TAG, "isApplicationBrought() importance:" + appProcess.importance + "|isBrought:"
                            + isBrought);
                    return isBrought;
                }
            }
        }
        else
        {
            NotifyLog.debug(TAG, "isApplicationBrought() ActivityManager is null.");
        }

        // This is reached when no process has the package name, or when there is no
        // ActivityManager, and returns false.
        return isBrought;
    }

    public static boolean goToOperateActivity(Context context, Class<? extends Activity> activityClass, int notifyId)
    {
        // Returns true only when the requested screen was started; false means the tap was sent
        // back to the app instead.
        boolean hasStartActivity = false;
        if (checkStartBackToAppEnable())
        {
            NotifyLog.info("NotifyUtils", "goToOperateActivity  startBackToApp");
            startBackToApp(context);
        }
        else
        {
            NotifyLog.info("NotifyUtils", "goToOperateActivity  startToActivity");
            hasStartActivity = true;
            startToActivity(context, activityClass, notifyId);
        }

        return hasStartActivity;
    }
    
    public static int getNotifyId(Intent intent)
    {
        return intent.getIntExtra("intent_extra_key", Integer.MIN_VALUE);
    }

    /**
     * 返回应用：Activity列表为空时启动SplashActivity，否则拉起应用
     */
    public static void startBackToApp(Context context)
    {
        // 查看是否在ListActivity
        if (UiUtils.getListActivities().isEmpty())
        {
            NotifyLog.debug("NotifyUtils", "startBackToApp ListActivity isEmpty,"
            		+ "goto SplashActivity. ");
            Intent splashIntent = new Intent(context, SplashActivity.class);
            // A non-Activity context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed
            // to start an activity from it.
            if (!(context instanceof Activity))
            {
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(splashIntent);
            // The calling activity is finished so that it does not stay behind the splash screen.
            if (context instanceof Activity) 
            {
                ((Activity) context).finish();
            }
        }
        else
        {
            NotifyLog.debug("NotifyUtils", "startBackToApp ListActivity isNotEmpty,goBackToApp. ");
            // While activities are still alive, the launcher-style intent resumes the existing
            // task instead of starting again at the splash screen.
            context.startActivity(buildLauncherIntent(context));
        }

    }

    /**
     * 进入具体的子界面
     */
    private static void startToActivity(Context context, Class<? extends Activity> activityClass, int notifyId)
    {
        // A null context or class is only logged, and nothing is started.
        if (context == null || activityClass == null)
        {
            NotifyLog.info("NotifyUtils", "startToActivity() error, context:" + context + "  activityClass:" + activityClass);
            return;
        }
        Intent intent = buildNotifyIntent(null, notifyId);
        intent.setClass(context, activityClass);
        // setFlags replaces any earlier flags. CLEAR_TOP removes the activities above an existing
        // instance of the target in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 判断当前操作,是回首页或者进子页面<br>
     * 
     * @return boolean 返回true，不跳入各个详情页面，否则返回false,跳转至详情页面
     */
    private static boolean checkStartBackToAppEnable()
    {
        // Either condition alone skips the detail screen: the jump-progress state reported by
        // NotifyJumpProgress, or the message-center switch still being off.
        if (NotifyJumpProgress.isInNotJumpProgress())
        {
            NotifyLog.info("NotifyUtils", "checkStartBackToAppEnable()  is InNotJumpProgress,return true");
            return true;
        }

        if (!NotifySwitch.isEnabled())
        {
            NotifyLog.info("NotifyUtils", "checkStartBackToAppEnable()  Notify disable,return true");
            return true;
        }

        return false;
    }
    
    public static PendingIntent createPendingActivity(Intent intent)
    {
        // The request code is the low 32 bits of System.nanoTime, so successive calls get distinct
        // PendingIntents. With a shared code, intents that differ only in extras would match, and
        // FLAG_UPDATE_CURRENT would overwrite the earlier notice id.
        return PendingIntent.getActivity(AppContext.getContext(),
                (int) System.nanoTime(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
