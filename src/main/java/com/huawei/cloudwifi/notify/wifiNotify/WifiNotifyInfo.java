/*
 * Builds the ongoing Wi-Fi notification under id 100 with a custom layout. Tapping the body opens
 * UiMainActivity. The right button opens it with a marker extra that
 * WifiNotifyUtils.isWifiNotifyJump detects. The left button sends the ignore broadcast, which the
 * service handles by cancelling the notification. FLAG_NO_CLEAR and FLAG_ONGOING_EVENT stop the
 * user from clearing it, so it goes away only through the ignore button or the service.
 */
package com.huawei.cloudwifi.notify.wifiNotify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiMainActivity;
import com.huawei.cloudwifi.notify.BaseNotifyInfo;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.ResUtils;

public class WifiNotifyInfo extends BaseNotifyInfo {

    private static final int WIFINOTIFY_ID = 100;
    private static final int CONTENTINTENT_REQUESTCODE = 0;
    private static final int CONNECTEINTENT_REQUESTCODE = 1;

    private Context mContext = ContextUtils.getApplicationContext();

    public WifiNotifyInfo() {
        super(WIFINOTIFY_ID);
    }

    private RemoteViews createContentView() {
        final RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.wifinotify);
        // Android ignores extras when matching PendingIntents. Request code 1 therefore keeps this
        // activity intent separate from the body's code-0 intent, and FLAG_UPDATE_CURRENT makes
        // sure the marker extra is applied.
        Intent intet = getJumpToMainIntent();
        intet.putExtra(WifiNotifyConstance.ACTION_WIFINOFIFY_NAME, WifiNotifyConstance.ACTION_WIFINOFIFY_VALUE);
        final PendingIntent jumpIntetn = PendingIntent.getActivity(mContext, CONNECTEINTENT_REQUESTCODE, intet,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.detailright, jumpIntetn);

        // This is an implicit broadcast carrying the ignore action, which the service's receiver
        // is registered for. Request code 0 does not clash with the activity intent because
        // getBroadcast and getActivity create separate PendingIntents.
        intet = new Intent(WifiNotifyConstance.BROADCAST_ACTION_WIFINOFIFY_IGNORE);
        final PendingIntent ignoreIntent = PendingIntent.getBroadcast(mContext, CONTENTINTENT_REQUESTCODE, intet, 0);
        remoteViews.setOnClickPendingIntent(R.id.detailleft, ignoreIntent);

        return remoteViews;
    }

    private Intent getJumpToMainIntent() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(mContext, UiMainActivity.class);
        // NEW_TASK is needed because the activity is started from outside any activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    @Override
    protected Notification createNotifyInfo() {
        final Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.when = System.currentTimeMillis();
        notification.tickerText = ResUtils.getString(R.string.wifinotify_ticker);
        final Intent intent = getJumpToMainIntent();
        final PendingIntent contentIntent = PendingIntent.getActivity(mContext, CONTENTINTENT_REQUESTCODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notification.contentView = createContentView();
        return notification;
    }
}
