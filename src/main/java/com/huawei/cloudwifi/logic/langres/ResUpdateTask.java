/*
 * Runs one language-resource sync with the server on a background thread. It loads all stored
 * resource records and asks the server for every record key in each unsynced language. On success
 * it records the sync time, writes the returned values into the matching records and saves them,
 * stores the returned version per language entry, and triggers a values reload. Each return path
 * clears the owner's updating flag, so refreshResInfo can start the next run.
 */
package com.huawei.cloudwifi.logic.langres;

import com.huawei.cloudwifi.been.LangRes;
import com.huawei.cloudwifi.been.Res;
import com.huawei.cloudwifi.db.lang.LangEntry;
import com.huawei.cloudwifi.db.res.ResRecord;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.langres.db.LangResDao;
import com.huawei.cloudwifi.logic.langres.request.GetLangResRequest;
import com.huawei.cloudwifi.logic.langres.request.LangResResponse;
import com.huawei.cloudwifi.logic.resconf.store.ResConfDao;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.logic.synservertime.SyncTimeManager;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ResUpdateTask implements Runnable
{
    final ResLangManager owner;
    
    ResUpdateTask(ResLangManager pOwner)
    {
        owner = pOwner;
    }
    
    @Override
    public final void run()
    {
        CloudLogger.info("LibV1.0.1", "ResLangRes",
                "upResInL b");
        // Checked again because Wi-Fi or the elapsed time can change between refreshResInfo and
        // the moment this thread starts.
        if (!ResLangManager.shouldUpdateRes())
        {
            CloudLogger.info("LibV1.0.1", "ResLangRes", "upResInL e not wifi");
            owner.updating.set(false);
            return;
        }
        
        if(!ResConfDao.isNeedSyn())
        {
            CloudLogger.info("LibV1.0.1", "ResLangRes", "upResInL no need upt");
        }
        
        List<ResRecord> requestItems = LangResDao.getAllRes();
        if (requestItems == null || requestItems.isEmpty())
        {
            owner.updating.set(false);
            return;
        }
        
        // Records are indexed by key so that each returned Res can be matched to the stored record
        // it updates in place.
        Map<String, ResRecord> map = new HashMap<String, ResRecord>();
        for (ResRecord item : requestItems)
        {
            map.put(item.getKey(), item);
        }
        
        List<Res> resList = ResLangManager.toResList(requestItems);
        List<LangEntry> pLangItems = ResConfDao.queryLangInfos();
        List<LangRes> langReses = ResLangManager.buildLangResList(pLangItems,
                resList);
        
        // Nothing is requested when every language entry already has a version equal to its synced
        // version, or when there are no entries.
        if (langReses.isEmpty())
        {
            owner.updating.set(false);
            return;
        }

        // 服务端语言标识与本地语言的对应关系
        Map<String, String> english2cloudName = new HashMap<String, String>();
        for (LangEntry lItem : pLangItems)
        {
            english2cloudName.put(lItem.getSerLang(), lItem.getLang());
        }
        
        GetLangResRequest requester = new GetLangResRequest();
        requester.setLangReses(langReses);
        LangResResponse responseEntry = requester.requestLangRes();
        if (responseEntry == null)
        {
            LibLog.logWithError("ResLangRes",
                    "err result:" + "res null", null);
        }
        else
        {
            LibLog.logWithError("ResLangRes",
                    "err result:" + responseEntry.getResultCode(), null);
        }
        
        if (responseEntry != null)
        {
            String resultCode = responseEntry.getResultCode();
            // Only this result code counts as success. On any other code, or on a null response,
            // the records, versions and sync time stay unchanged, so the next refreshResInfo is
            // not held back by the one-hour gate.
            if ("000000".equals(resultCode))
            {
                SyncTimeManager.getInstance();
                ResConfSettings.setLangResSyncTime(SyncTimeManager
                        .getCurrentServerTime());

                List<LangRes> responseLangRes = responseEntry.getLangReses();

                // 更新资源项中的值
                for (LangEntry lItem : pLangItems)
                {
                    for (LangRes lr : responseLangRes)
                    {
                        if (lItem.getSerLang().equals(lr.getLang()))
                        {
                            for (Res r : lr.getReses())
                            {
                                ResRecord res = map.get(r.getResKey());
                                res.setType("" + r.getResType());
                                // Values are keyed by the entry's local language name, not the
                                // server name. A response block for server language X updates the
                                // records under the local name of every entry whose serLang is X.
                                res.getValues().put(lItem.getLang(),
                                        r.getResValue());
                            }
                        }
                    }
                }
                
                // 保存更新后的资源项
                LangResDao.updateResList(requestItems);
                
                // 更新同步版本号
                for (LangRes lr : responseLangRes)
                {
                    for (LangEntry lItem : pLangItems)
                    {
                        if (lItem.getSerLang().equals(lr.getLang()))
                        {
                            // The version returned by the server is written for each entry id
                            // whose server language matches the response block.
                            ResConfDao.updateSyncedVer(lItem.getId(),
                                    lr.getVer());
                        }
                    }
                }
                
                // The reload runs on its own thread; getString returns the new strings once
                // ResKeyValuesReloadTask has replaced values.
                owner.notifyLangChanged();
            }
        }
        
        CloudLogger.info("LibV1.0.1", "ResLangRes",
                "upResInL e");
        
        owner.updating.set(false);
    }
}
