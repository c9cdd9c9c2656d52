/*
 * Background job started by ResLangManager.insertOrUpdate. It saves each given resource record
 * through LangResDao, then collects every supported locale that at least one record has no value
 * for, and clears the synced version of each collected locale through ResConfDao. All of this runs
 * while holding the ResLangManager instance's monitor, so concurrent insert jobs run one after
 * another.
 */
package com.huawei.cloudwifi.logic.langres;

import com.huawei.cloudwifi.db.res.ResRecord;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.langres.db.LangResDao;
import com.huawei.cloudwifi.logic.resconf.store.ResConfDao;

import java.util.ArrayList;
import java.util.List;

final class InsertResTask implements Runnable
{
    final ResRecord[] items;
    
    final ResLangManager owner;
    
    InsertResTask(ResLangManager aResLangManager, ResRecord[] pItems)
    {
        owner = aResLangManager;
        items = pItems;
    }
    
    @Override
    public final void run()
    {
        synchronized (owner)
        {
            List<String> unsupportlangs = new ArrayList<String>();
            for (ResRecord item : items)
            {
                LangResDao.saveRes(item);
            }
            
            // Example: with supported locales en and fr and records whose value maps hold {en} and
            // {en, fr}, only fr is collected, and only once, because the contains check skips
            // repeats.
            for (String lang : AccountConfig.getSupportedLocales())
            {
                for (ResRecord item : items)
                {
                    if (!item.getValues().keySet().contains(lang))
                    {
                        if (!unsupportlangs.contains(lang))
                        {
                            unsupportlangs.add(lang);
                        }
                    }
                }
            }
            
            for (String uLang : unsupportlangs)
            {
                ResConfDao.clearSyncedVer(uLang);
            }
        }
    }
}
