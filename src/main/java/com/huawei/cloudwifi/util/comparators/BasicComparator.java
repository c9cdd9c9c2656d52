package com.huawei.cloudwifi.util.comparators;

import java.util.Comparator;

/**
 * Comparator whose order comes from subCompare; a reversed one turns that order round.
 */
public abstract class BasicComparator implements Comparator {

    private final boolean reverse;

    public BasicComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int result = subCompare(o1, o2);
        return reverse ? -result : result;
    }

    public abstract int subCompare(Object o1, Object o2);
}
