/*
 * Wraps the system AlarmManager in one process-wide instance: getAlarmId maps a module name to a
 * stored numeric id through AlarmDatabase, stopAlarm cancels the alarm behind a PendingIntent, and
 * startSingleTimer schedules a one-shot wake-up alarm measured from elapsed time since boot. The
 * Context given to the first getInstance call is used by every later call. On KitKat and above an
 * exact alarm is tried first, and the inexact set is used if setExact throws.
 */
package com.huawei.cloudwifi.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.huawei.cloudwifi.alarm.db.AlarmDatabase;
import com.huawei.cloudwifi.logger.CloudLogger;

/**
 * 管理AlarmManager的工具类
 */
public final class AlarmHelper {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static AlarmHelper instance = null;
    private Context context = null;
    /**
     * Google的AlarmManager
     */
    private AlarmManager alarmManager = null;

    /**
     * With a null context, both context and alarmManager stay null, and stopAlarm then skips its
     * cancel.
     */
    private AlarmHelper(Context context) {
        if (context != null) {
            this.context = context;
            alarmManager = (AlarmManager) this.context
                    .getSystemService(Context.ALARM_SERVICE);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context argument is
     * ignored once the instance exists.
     */
    public synchronized static AlarmHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmHelper(context);
        }
        return instance;
    }

    /**
     * 获取对应流水号的alarmId
     * 
     * @param moudleName 流水号
     * @return int
     */
    public final int getAlarmId(String moudleName) {
        // Returns the stored row id for this name, or inserts a new row and returns its id, so one
        // name keeps the same id while its row exists.
        return AlarmDatabase.getInstance(context).getOrCreateId(moudleName);
    }

    /**
     * 停止PendingIntent指定的定时器
     * 
     * @param intent 定时器操作内容
     */
    public final void stopAlarm(PendingIntent intent) {
        // AlarmManager.cancel removes every alarm whose PendingIntent matches this one.
        if (intent != null && alarmManager != null) {
            CloudLogger.debug("AlarmV1.0.0", "TAlarmManager", "stop alarm : "
                    + intent);
            alarmManager.cancel(intent);
        }
    }

    /**
     * 启动单次alarm
     * 
     * @param cycleTime alarm触发延时
     * @param pendingIntent alarm响应PendingIntent
     */
    public final void startSingleTimer(PendingIntent pendingIntent, int cycleTime) {
        if (pendingIntent == null) {
            CloudLogger.debug("AlarmV1.0.0", "TAlarmManager", "pendingIntent is null");
            return;
        }

        // setExact exists only from API 19; on older levels set already fires at the requested
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (pendingIntent == null) {
                    CloudLogger.debug("AlarmV1.0.0", "TAlarmManager",
                            "pendingIntent is null");
                    return;
                }
                // cycleTime is in milliseconds added to elapsedRealtime, which counts sleep, and
                // the WAKEUP type wakes the device; e.g. 60000 fires about one minute later.
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
                        .elapsedRealtime() + cycleTime, pendingIntent);
                CloudLogger.debug("AlarmV1.0.0", "TAlarmManager",
                        "startSingleTimer cycleTime : " + cycleTime);
                // Returns so that the set call below does not schedule the alarm a second time.
                return;
            } catch (Exception e) {
                // setExact调用失败时，回退到set方法
            }
        }
        if (pendingIntent == null) {
            CloudLogger.debug("AlarmV1.0.0", "TAlarmManager", "pendingIntent is null");
            return;
        }
        // Reached below KitKat, or when setExact threw.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                + cycleTime, pendingIntent);
        CloudLogger.debug("AlarmV1.0.0", "TAlarmManager", "startSingleTimer cycleTime : "
                + cycleTime);
    }
}
