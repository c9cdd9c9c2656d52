/*
 * Process-wide singleton that serves localized resource strings from an in-memory map and starts
 * the background jobs that maintain it. insertOrUpdate, refreshResInfo and notifyLangChanged each
 * start a new thread running InsertResTask, ResUpdateTask or ResKeyValuesReloadTask. The static
 * helpers gate and shape the server sync. Creating the instance registers a ResLangReceiver for
 * three local broadcast actions.
 */
package com.huawei.cloudwifi.logic.langres;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.LangRes;
import com.huawei.cloudwifi.been.Res;
import com.huawei.cloudwifi.db.lang.LangEntry;
import com.huawei.cloudwifi.db.res.ResRecord;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.logic.synservertime.SyncTimeManager;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResLangManager
{
    private static ResLangManager instance = new ResLangManager();
    
    /**
     * Replaced by ResKeyValuesReloadTask while it holds lock; it stays null until the first reload
     * finishes, and until then getString returns "".
     */
    Map<String, String> values;
    
    /**
     * Zero-length array used as the monitor that ResKeyValuesReloadTask holds while it replaces
     * values.
     */
    byte[] lock = new byte[0];
    
    AtomicBoolean updating = new AtomicBoolean(false); // 是否正在更新本地资源
    
    private BroadcastReceiver receiver = null;
    
    private ResLangManager()
    {
        receiver = new ResLangReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_connect_tserice");
        filter.addAction("reloadResKeyValues");
        filter.addAction("resConfigInfoUpdated");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(
                receiver, filter);
    }
    
    public static ResLangManager getInstance()
    {
        return instance;
    }
    
    /**
     * Each request item carries only the record's key; no other field of the record is copied.
     */
    static List<Res> toResList(List<ResRecord> pItems)
    {
        List<Res> result = new ArrayList<Res>();
        
        Res info = null;
        for (ResRecord r : pItems)
        {
            info = new Res();
            info.setResKey(r.getKey());
            result.add(info);
        }
        return result;
    }
    
    /**
     * Emits one LangRes per distinct server language whose entry is still unsynced. Example:
     * entries (en, ver 3, synced 2), (en, ver 4, synced 1) and (fr, ver 2, synced 2) yield a
     * single LangRes for en with version 2. The second en entry is a repeat, and fr is skipped
     * because its versions match. Every LangRes shares the same pResList instance.
     */
    static List<LangRes> buildLangResList(List<LangEntry> pLangInfos,
            List<Res> pResList)
    {
        List<LangRes> result = new ArrayList<LangRes>();
        List<String> langs = new ArrayList<String>();
        for (LangEntry t : pLangInfos)
        {
            // 忽略本地语言信息中已经更新过同步版本号的项目
            boolean ignore = t.getVersion().equals(t.getSyncedVersion());
            if (!ignore && !langs.contains(t.getSerLang()))
            {
                // 顺序添加本地语言项目，忽略掉重复出现的项
                langs.add(t.getSerLang());
                LangRes l = new LangRes();
                l.setLang(t.getSerLang());
                l.setVer(t.getSyncedVersion());
                l.setReses(pResList);
                result.add(l);
            }
        }
        return result;
    }
    
    /**
     * Returns true only on Wi-Fi and when more than one hour (60 * 60 * 1000 = 3,600,000 ms) of
     * server time has passed since the last recorded language-resource sync. For example, 59
     * minutes after a sync it returns false.
     */
    static boolean shouldUpdateRes()
    {
        CloudLogger.info("LibV1.0.1", "ResLangRes", "upResInL b");
        if (!NetworkUtil.isWifiConnected())
        {
            CloudLogger.info("LibV1.0.1", "ResLangRes", "upResInL e not wifi");
            return false;
        }
        
        SyncTimeManager.getInstance();
        long now = SyncTimeManager.getCurrentServerTime();
        if ((now - ResConfSettings.getLangResSyncTime()) > 60 * 60 * 1000)
        {
            return true;
        }
        return false;
    }
    
    /**
     * The reload runs on a new thread, so a call that finds values null usually still sees null
     * and returns "". A missing or empty value also comes back as "", never null.
     */
    public final String getString(String key)
    {
        if (values == null)
        {
            notifyLangChanged();
        }

        if (values == null)
        {
            return "";
        }
        String value = values.get(key);
        if(TextUtils.isEmpty(value))
        {
            value = "";
        }
        return value;
    }
    
    public final void insertOrUpdate(ResRecord... pItems)
    {
        InsertResTask run = new InsertResTask(this, pItems);
        // Each call starts its own thread. InsertResTask synchronizes on this object, so
        // concurrent inserts run one at a time.
        new Thread(run, "insetOrUpdate-" + System.currentTimeMillis()).start();
    }
    
    public final void refreshResInfo()
    {
        if(!ResLangManager.shouldUpdateRes())
        {
            CloudLogger.info("LibV1.0.1", "ResLangRes", "upResInL e not wifi");
            return;
        }
        
        // Only the caller whose getAndSet flips updating from false to true starts a
        // ResUpdateTask. Later calls return at once until the task clears the flag.
        if(updating.getAndSet(true))
        {
            return;
        }
        
        ResUpdateTask r = new ResUpdateTask(this);
        new Thread(r, "updateResInfo-" + System.currentTimeMillis()).start();
    }
    
    public final void notifyLangChanged()
    {
        ResKeyValuesReloadTask run = new ResKeyValuesReloadTask(this);
        new Thread(run, "onLangChanged-" + System.currentTimeMillis()).start();
    }
}
