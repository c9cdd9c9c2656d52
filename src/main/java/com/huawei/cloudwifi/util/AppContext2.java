/*
 * Static helpers: exposes an application Context captured once from AppContext when the class
 * loads, passes the network-environment check through to AccountConfig, and tests an int against
 * fixed sets of values.
 */
package com.huawei.cloudwifi.util;

import android.content.Context;

import com.huawei.cloudwifi.logic.account.config.AccountConfig;

public final class AppContext2
{
    private static Context context = AppContext.getContext();

    public static Context getContext() {
        return context;
    }

    public static boolean isTypeOneOrTwo(int paramInt) {
        return (1 == paramInt) || (2 == paramInt);
    }

    public static boolean isPublicNetworkEnv() {
        return AccountConfig.isPublicNetworkEnv();
    }

    public static boolean isTypeOneTwoOrFour(int paramInt) {
        return (1 == paramInt) || (2 == paramInt) || (4 == paramInt);
    }
}
