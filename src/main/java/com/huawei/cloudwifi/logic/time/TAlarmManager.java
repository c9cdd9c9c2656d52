/*
 * Wraps Android's AlarmManager to fire a repeating wakeup broadcast with action ALART_ACTION,
 * carrying a caller tag, at a fixed period. The constructor turns seconds into milliseconds.
 * startTimer builds the PendingIntent and schedules it, and stopTimer cancels the PendingIntent
 * kept from the latest startTimer call. formatTime turns a count of seconds into an elapsed-time
 * string.
 */
package com.huawei.cloudwifi.logic.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.huawei.cloudwifi.util.WifiUtils;

public class TAlarmManager
{
    private static final String TAG = "TimeManager";
    
    private Context mContext;
    
    private AlarmManager mAlarmManager;
    
    private PendingIntent mPendingIntent;
    
    public static final String ALART_ACTION = "alart_action";
    
    public static final String ALART_TAG = "alart_tag";
    
    public static final int TIME_STATISTICS_ID = 1;
    
    public static final int WIFI_USED_TIME_ID = 2;
    
    public static final int FEED_BACK_ID = 3;
    
    //以毫秒为单位
    private int mSeconds;
    
    //用于将秒变为毫秒
    private static final int UNIT = 1000;
    
    /**
     * With a null context, mContext stays null and the period stays at 1; otherwise seconds = 5
     * gives mSeconds = 5000.
     */
    public TAlarmManager(Context context, int seconds)
    {
        
        mContext = null;
        mAlarmManager = null;
        mPendingIntent = null;
        mSeconds = 1;
        
        if (context != null)
        {
            mContext = context;
            mSeconds = seconds * UNIT;
        }
        
    }
    
    /**
     * 转换时间
     * 
     * @param times
     */
    public String formatTime(long times)
    {
        // The argument is in seconds: 125 gives "02:05" and 3725 gives "1:02:05".
        return DateUtils.formatElapsedTime(times);
    }
    
    /**
     * 启动重复的定时广播，注意：定时器会一直重复，必须调用stopTimer关闭
     */
    public void startTimer(String tag, int id)
    {
        // 定时发送的广播
        Intent intent = new Intent(ALART_ACTION);
        intent.putExtra(ALART_TAG, tag);
        
        mPendingIntent = null;
        // The id is the request code. With FLAG_UPDATE_CURRENT, a later call with the same id and
        // action gets the same PendingIntent and replaces its tag extra; a different id gives a
        // separate alarm.
        mPendingIntent = PendingIntent.getBroadcast(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        // 开启定时器
        mAlarmManager = null;
        mAlarmManager = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        // The first broadcast comes one period from now on the elapsed-realtime clock, which
        // counts during sleep, and the alarm wakes the device. After that it repeats every
        // mSeconds milliseconds.
        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + mSeconds, mSeconds,
                mPendingIntent);
        
        return;
    }
    
    /**
     * 定时器关闭
     */
    public void stopTimer()
    {
        // 取消定时器，循环
        if (mPendingIntent != null)
        {
            WifiUtils
                    .printLog(TAG, "stop TAlarmManager instance : " + this
                            + " PendingIntent : " 
                            + mPendingIntent
                            + "  alarm duration : " + mSeconds);
            // Only the PendingIntent from the most recent startTimer is cancelled; mAlarmManager
            // is assigned in the same call that sets mPendingIntent.
            mAlarmManager.cancel(mPendingIntent);
        }
        
        return;
    }
    
}
