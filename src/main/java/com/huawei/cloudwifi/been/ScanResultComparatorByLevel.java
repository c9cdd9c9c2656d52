/*
 * Comparator that sorts scan results by signal level, strongest first, by reversing the operands
 * and reducing the difference to its sign.
 */
package com.huawei.cloudwifi.been;

import android.net.wifi.ScanResult;

import com.huawei.cloudwifi.util.comparators.BasicComparator;

public class ScanResultComparatorByLevel extends BasicComparator {
    public ScanResultComparatorByLevel() {
        super(false);
    }

    public int subCompare(ScanResult scanResult1, ScanResult scanResult2) {
        long diff = (long) (scanResult2.level - scanResult1.level);
        // Maps the difference to 1, 0 or -1; for example levels -70 and -50 give 20, which returns
        // 1.
        return diff > 0 ? 1 : diff == 0 ? 0 : -1;
    }

    @Override
    public int subCompare(Object o1, Object o2) {
        return subCompare((ScanResult) o1, (ScanResult) o2);
    }
}
