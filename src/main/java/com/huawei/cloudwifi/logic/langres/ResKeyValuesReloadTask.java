/*
 * Reloads the key/value strings for the current locale from LangResDao into the manager's shared
 * values map, then sends the local broadcast "com.huawei.cloudwifi.keyValueChanged". Both steps
 * run under owner.lock, so the broadcast goes out only after values has been replaced.
 */
package com.huawei.cloudwifi.logic.langres;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.langres.db.LangResDao;
import com.huawei.cloudwifi.util.BroadcastUtils;

final class ResKeyValuesReloadTask implements Runnable
{
    final ResLangManager owner;

    ResKeyValuesReloadTask(ResLangManager aResLangManager)
    {
        owner = aResLangManager;
    }
    
    @Override
    public final void run()
    {
        synchronized (owner.lock)
        {
            owner.values = LangResDao.getResMap(AccountConfig.getLocale());
            CloudLogger.debug("LibV1.0.1", "ResLangRes",
                    "send broad KEY_VALUES_CHANGED");
            BroadcastUtils
                    .sendLocalBroadcast("com.huawei.cloudwifi.keyValueChanged");
        }
    }
}
