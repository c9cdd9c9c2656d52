/*
 * Opens the "baseAccount_properties" shared preferences in private mode (0) through the context
 * that AppContext supplies.
 */
package com.huawei.cloudwifi.logic.account.t_account;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.cloudwifi.util.AppContext;

final class BaseAccountPrefs {
    static SharedPreferences getPreferences() {
        Context localContext = AppContext.getContext();
        return localContext.getSharedPreferences("baseAccount_properties", 0);
    }
}
