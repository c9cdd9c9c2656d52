/*
 * Keeps advertisement state in SharedPreferences: the support tag, the last update time and the
 * last list version. It also answers two questions: is any network connected, and does a time fall
 * on the same local date as the saved update time? Every method looks up AppContext.getContext()
 * itself and falls back to 0 or false when the context is null, so a missing context never throws
 * here. isSameDay relies on saveUpdateAdvTime having run earlier, because otherwise it compares
 * against 0.
 */
package com.huawei.cloudwifi.ui.advertisement;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.cloudwifi.logic.synservertime.SyncLog;
import com.huawei.cloudwifi.util.AppContext;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AdvUtils
{
    /**
     * Returns 0 when there is no context, when the key is missing, or when reading it throws, for
     * example because the key holds a value of another type.
     */
    public static int getSupportAdvTag()
    {
        int i = 0;
        Context localContext = AppContext.getContext();
        if (localContext != null)
        {
            // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
            SharedPreferences localSharedPreferences = localContext.getSharedPreferences("SupportAdvTag", 0);
            try
            {
                i = localSharedPreferences.getInt("supportAdv", 0);
            }
            catch (Exception localException)
            {
                AdvLogger.logError("AdvertisementUtils", "getSupportAdvTag err...");
            }
        }
        return i;
    }

    public static void saveUpdateAdvTime(long paramLong)
    {
        Context localContext = AppContext.getContext();
        if (localContext != null)
        {
            SharedPreferences.Editor localEditor = localContext.getSharedPreferences("UpdateAdvTime", 0).edit();
            localEditor.putLong("advTime", paramLong);
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            localEditor.commit();
        }
    }

    public static boolean isNetworkAvailable()
    {
        Context localContext = AppContext.getContext();
        boolean bool = false;
        if (localContext != null)
        {
            try
            {
                NetworkInfo localNetworkInfo = ((ConnectivityManager)localContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // getActiveNetworkInfo gives null when no network is active, and bool then stays
                // false.
                if (localNetworkInfo != null)
                    bool = localNetworkInfo.isConnected();
            }
            catch (Exception localException)
            {
                AdvLogger.logError("AdvertisementUtils", "isNetworkAvailable err: " + localException.getMessage());
            }
            return bool;
        }
        return false;
    }

    /**
     * Formats both times as yyyy-MM-dd in the default time zone and compares the two strings. For
     * example, 23:59 and 00:01 on the next local day give false even though they are two minutes
     * apart. With nothing saved, the other time is 0, the epoch.
     */
    public static boolean isSameDay(long paramLong)
    {
        SyncLog.info("AdvertisementUtils", "isOneDay time:" + paramLong + " updatetime:" + getUpdateAdvTime());
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // DateFormat.format(Object) accepts a Number and treats it as milliseconds since the
        // epoch.
        return localSimpleDateFormat.format(Long.valueOf(paramLong)).equals(localSimpleDateFormat.format(Long.valueOf(getUpdateAdvTime())));
    }

    public static void saveAdvVersion(long paramLong)
    {
        Context localContext = AppContext.getContext();
        if (localContext != null)
        {
            SharedPreferences.Editor localEditor = localContext.getSharedPreferences("AdvVersion", 0).edit();
            localEditor.putLong("advsversion", paramLong);
            localEditor.commit();
        }
    }

    /**
     * Read only by isSameDay. Returns 0 when no context, no saved value or a failed read.
     */
    private static long getUpdateAdvTime()
    {
        long l = 0L;
        Context localContext = AppContext.getContext();
        if (localContext != null)
        {
            SharedPreferences localSharedPreferences = localContext.getSharedPreferences("UpdateAdvTime", 0);
            try
            {
                l = localSharedPreferences.getLong("advTime", 0L);
            }
            catch (Exception localException)
            {
                AdvLogger.logError("AdvertisementUtils", "getUpdateAdvTime err...");
            }
        }
        return l;
    }

    /**
     * Returns 0 when nothing has been saved, when there is no context, or when the read fails.
     */
    public static long getAdvVersion()
    {
        long l = 0L;
        Context localContext = AppContext.getContext();
        if (localContext != null)
        {
            SharedPreferences localSharedPreferences = localContext.getSharedPreferences("AdvVersion", 0);
            try
            {
                l = localSharedPreferences.getLong("advsversion", 0L);
            }
            catch (Exception localException)
            {
                AdvLogger.logError("AdvertisementUtils", "getAdvVersion err...");
            }
        }
        return l;
    }
}
