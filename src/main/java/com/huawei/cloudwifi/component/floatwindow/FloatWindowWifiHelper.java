/*
 * Checks the latest Wi-Fi scan for networks whose SSID is in a configured list and whose signal
 * level is above -100 dBm. getEnableAccessPoints builds that filtered list. getTServiceLevel and
 * isExitEnableAccessPoints each rerun it, to pick the first entry or to test whether any entry
 * exists. The single instance takes its WifiManager from the application context when the class
 * loads, so ContextUtils must already have a context by then.
 */
package com.huawei.cloudwifi.component.floatwindow;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.huawei.cloudwifi.been.ScanResultComparatorByLevel;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.ContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FloatWindowWifiHelper
{

    private static final FloatWindowWifiHelper INSTANCE = new FloatWindowWifiHelper();

    private static final String TAG = "FloatWindowWifiHelper";

    /**
     * 信号强度需高于此值
     */
    private static final int WIFI_MIN_LEVEL = -100;

    private WifiManager mWifiManager = null;

    private FloatWindowWifiHelper()
    {
        mWifiManager = (WifiManager) ContextUtils.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized FloatWindowWifiHelper getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns null when the scan list is null or empty, but an empty list when scans exist and
     * none match, so callers must handle both. The SSID list comes from WifiInfoMgr, with two
     * fixed names as the fallback when it is null or empty. Results are sorted with
     * ScanResultComparatorByLevel before filtering, and the sort reorders the list returned by
     * getScanResults.
     */
    public List getEnableAccessPoints()
    {
        List<String> accessPoints = new ArrayList<String>();
        List<ScanResult> events = new ArrayList<ScanResult>();
        List<ScanResult> results = null;

        List<String> vaccessPoints = WifiInfoMgr.getAccessPoints();
        FloatUtils.printLog(TAG, "getEnableAccessPoints accessPoints size:"
                + (vaccessPoints == null ? null : vaccessPoints.size()));

        if (vaccessPoints != null && !vaccessPoints.isEmpty())
        {
            accessPoints = vaccessPoints;
        }
        else
        {
            accessPoints.add("ChinaNet");
            accessPoints.add("CMCC");
        }

        results = mWifiManager.getScanResults();
        if (results == null || results.isEmpty())
        {
            return null;
        }
        else
        {
            Collections.sort(results, new ScanResultComparatorByLevel());
            for (ScanResult scanResult : results)
            {
                // Matching is exact and case-sensitive through List.contains on Strings. The level
                // must be strictly above -100, so a network at exactly -100 is dropped.
                if (accessPoints.contains(scanResult.SSID)
                        && scanResult.level > WIFI_MIN_LEVEL)
                {
                    events.add(scanResult);
                }
            }
        }

        return events;
    }

    public ScanResult getTServiceLevel()
    {
        List<ScanResult> results = getEnableAccessPoints();
        if (results == null || results.isEmpty())
        {
            return null;
        }

        // Takes the first entry in ScanResultComparatorByLevel order.
        ScanResult bestPoint = results.get(0);
        FloatUtils.printLog(TAG, "getTServiceLevel bestPoint SSID:" + (bestPoint == null ? null : bestPoint.SSID));

        if (bestPoint == null
                || bestPoint.level <= WIFI_MIN_LEVEL)
        {
            bestPoint = null;
        }

        return bestPoint;
    }

    public boolean isExitEnableAccessPoints()
    {
        List<ScanResult> results = getEnableAccessPoints();
        FloatUtils.printLog(TAG, "isExitEnableAccessPoints results:" + (results == null ? null : results.size()));

        return results != null && !results.isEmpty();
    }

}
