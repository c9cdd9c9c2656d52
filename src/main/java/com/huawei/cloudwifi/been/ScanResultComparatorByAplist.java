/*
 * Comparator that sorts Wi-Fi scan results by descending score. The score is the signal level plus
 * a large bonus for SSIDs in the WifiInfoMgr access point list. The list and the level threshold
 * are read once in the constructor, so later changes to the list do not affect a comparator that
 * already exists.
 */
package com.huawei.cloudwifi.been;

import android.net.wifi.ScanResult;

import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.comparators.BasicComparator;

import java.util.HashMap;
import java.util.List;

public class ScanResultComparatorByAplist extends BasicComparator {
    private static final int MIN_SORT_LEVEL = 2;
    private static final int PRIORITY_RATIO = 1000;
    static final String TAG = "";
    private int minSortRssidValue;
    private HashMap pointsMap;

    public ScanResultComparatorByAplist() {
        super(false);
        this.pointsMap = new HashMap();
        this.minSortRssidValue = 0;
        List list = WifiInfoMgr.getAccessPoints();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            // Earlier list entries get higher priority: with 3 entries, the first gets 3 and the
            // last gets 1; for a duplicate SSID the later put wins, so it gets the lower value.
            this.pointsMap.put((String) list.get(i), Integer.valueOf(count - i));
        }
        this.minSortRssidValue = WifiUtils.calculateRssiByLevel(MIN_SORT_LEVEL);
    }

    private int getAccessPointScore(ScanResult scanResult) {
        LogUtil.printInfoLog("", "level: " + scanResult.level);
        int score = scanResult.level;
        Integer priority = (Integer) this.pointsMap.get(scanResult.SSID);
        // The bonus applies only at or above the level-2 RSSI threshold; for example level -60
        // with priority 3 scores -60 + 3000 = 2940, while weaker results keep their raw level.
        if (scanResult.level >= this.minSortRssidValue && priority != null) {
            score += priority.intValue() * PRIORITY_RATIO;
        }
        return score;
    }

    public int subCompare(ScanResult scanResult1, ScanResult scanResult2) {
        // Subtracting the first score from the second sorts higher scores first.
        return getAccessPointScore(scanResult2) - getAccessPointScore(scanResult1);
    }

    @Override
    public int subCompare(Object o1, Object o2) {
        return subCompare((ScanResult) o1, (ScanResult) o2);
    }
}
