/*
 * Singleton entry point for share-resource work. syncShareRes compares two stored share versions
 * and asks the server for share resources unless they match. It then saves the returned version
 * under both flags and stores the converted records in the language resource store and the share
 * key map table. The request methods each start a new thread for the sync or for an activity
 * notification, and report through ResultCallback. Once the receiver is registered, each
 * resConfigInfoUpdated broadcast triggers a refresh. Two static locks keep syncs, and
 * notifications, from overlapping.
 */
package com.huawei.cloudwifi.share.request;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.ResourceEntry;
import com.huawei.cloudwifi.db.res.ResRecord;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.langres.ResLangManager;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.share.data.ShareKeyMapDb;
import com.huawei.cloudwifi.share.request.refreshshareres.RefreshShareResRequest;
import com.huawei.cloudwifi.share.request.refreshshareres.RefreshShareResResult;
import com.huawei.cloudwifi.share.request.refreshshareres.ShareResItem;
import com.huawei.cloudwifi.util.BroadcastUtils;

import java.util.ArrayList;
import java.util.List;

public final class ShareRequestManager
{
    private static final ShareRequestManager instance = new ShareRequestManager();
    
    /**
     * Created with the singleton but only receives broadcasts after registerResConfigReceiver is
     * called.
     */
    private BroadcastReceiver resConfigReceiver = new ResConfigReceiver(this);
    
    /**
     * Package-visible so NotifyActivityThread can hold it around each notification request.
     */
    static Object notifyLock = new Object();
    
    /**
     * Held for the whole of syncShareRes, so syncs started from several threads run one after
     * another. A later sync reads the version an earlier one stored.
     */
    private static Object refreshLock = new Object();
    
    private ShareRequestManager() {}
    
    public static ShareRequestManager getInstance()
    {
        return instance;
    }
    
    /**
     * 将共享资源转换为本地资源记录和共享内容映射
     */
    private static void convertShareRes(List<ShareResItem> shareResList, String lang,
        List<ResRecord> resRecords, List<ContentValues> keyMapValues)
    {
        // Either output list may be null to skip that conversion. An item whose resource list is
        // null adds nothing to either list.
        for (ShareResItem item : shareResList)
        {
            // 本地共享资源解析
            if (resRecords != null)
            {
                List<ResourceEntry> resourceEntrys = item.getResList();
                List<ResRecord> shareResRecords = new ArrayList<ResRecord>();
                if (resourceEntrys != null)
                {
                    for (ResourceEntry entry : resourceEntrys)
                    {
                        ResRecord record = new ResRecord();
                        record.setKey(entry.getResKey());
                        record.setType(String.valueOf(entry.getResType()));
                        if (!TextUtils.isEmpty(entry.getResValue()))
                        {
                            // Server values are keyed by the request language and default values
                            // by the default locale. For example, with lang zh, default locale en,
                            // resValue A and resValueDef B, the values are {zh=A, en=B}. If both
                            // keys are the same locale, the default value, put second, wins. Empty
                            // values are left out.
                            record.getValues().put(lang, entry.getResValue());
                        }
                        if (!TextUtils.isEmpty(entry.getResValueDef()))
                        {
                            record.getValues().put(AccountConfig.getDefaultLocale(), entry.getResValueDef());
                        }
                        shareResRecords.add(record);
                    }
                }
                resRecords.addAll(shareResRecords);
            }
            
            // 共享内容映射解析
            List<ResourceEntry> resourceEntrys = item.getResList();
            if (resourceEntrys != null && keyMapValues != null)
            {
                for (ResourceEntry entry : resourceEntrys)
                {
                    // One row per resource entry, each repeating its item's platform id and
                    // status. An item with three entries yields three rows.
                    ContentValues value = new ContentValues();
                    value.put("plat_id", item.getPlatId());
                    value.put("status", item.getStatus());
                    value.put("res_key", entry.getResKey());
                    keyMapValues.add(value);
                }
            }
        }
    }
    
    /**
     * 共享时机逻辑拉取接口 返回结果:是否有更新
     */
    public static boolean syncShareRes()
    {
        synchronized (refreshLock)
        {
            // Always true here. It selects which stored version each call reads and also serves as
            // the return value.
            boolean checkShaVersion = true;
            // 获取当前最新的版本号
            Long newShaVersion = ResConfSettings.getShareVersion(checkShaVersion);
            Long oldShaVersion = ResConfSettings.getShareVersion(!checkShaVersion);
            
            // Skips the network call only when the flag-true version is non-null, equals the
            // flag-false version and is not 0. Both at 7 returns false at once. Both at 0, or a
            // null flag-true version, still fetches.
            if (newShaVersion != null && newShaVersion.equals(oldShaVersion) && oldShaVersion != 0)
            {
                CloudLogger.debug("ShareV1.0.1", "ShareRequestMgr",
                    "newShaVersion equal oldShaVersion,not RefreshShareResResult.Version:" + oldShaVersion);
                return !checkShaVersion;
            }
            
            RefreshShareResRequest refreshShaResRequest =
                new RefreshShareResRequest(newShaVersion);
            RefreshShareResResult refreshResResult = (RefreshShareResResult) refreshShaResRequest.execute();
            CloudLogger.debug("ShareV1.0.1", "ShareRequestMgr",
                "RefreshShareResResult:" + ((refreshResResult == null) ? null : refreshResResult.toString()));
            // 处理拉取数据
            if (refreshResResult != null)
            {
                // Saving the returned version under both flags makes the next sync skip the
                // request, unless that version is 0. A reply without ver leaves both stored
                // versions unchanged.
                if (refreshResResult.getVer() != null)
                {
                    ResConfSettings.setShareVersion(refreshResResult.getVer(), true);
                    ResConfSettings.setShareVersion(refreshResResult.getVer(), false);
                }
                
                List<ShareResItem> shareResList = refreshResResult.getShaResList();
                if (shareResList != null)
                {
                    List<ResRecord> shareResRecords = new ArrayList<ResRecord>();
                    List<ContentValues> keyMapValues = new ArrayList<ContentValues>();
                    convertShareRes(shareResList, refreshResResult.getLang(), shareResRecords, keyMapValues);
                    
                    if (!shareResRecords.isEmpty())
                    {
                        ResLangManager.getInstance().insertOrUpdate(
                            shareResRecords.toArray(new ResRecord[shareResRecords.size()]));
                    }
                    if (!keyMapValues.isEmpty())
                    {
                        ShareKeyMapDb.insertAll(keyMapValues);
                    }
                }
                // True for any parsed reply, whatever its result code. False comes only from a
                // missing, empty, code-less or unparseable reply.
                return checkShaVersion;
            }
            return !checkShaVersion;
        }
    }
    
    /**
     * 通知服务器激活活动
     * 
     * @param platId 平台ID
     * @param callback 通知后的回调
     */
    public final void requestNotifyActivity(int platId, ResultCallback<Integer> callback)
    {
        // Starts a new thread per call. The given id becomes the request's platform id, while the
        // activity id sent to the server stays fixed inside NotifyActivityRequest.
        new NotifyActivityThread(this, "requestNotifyActivity", platId, callback).start();
    }
    
    /**
     * 刷新共享资源
     */
    public final void requestRefreshShareRes(ResultCallback<Boolean> callback)
    {
        new RefreshShareResThread(this, "requestRefreshShareRes", callback).start();
    }
    
    /**
     * 注册资源配置的广播接收器
     */
    public final void registerResConfigReceiver()
    {
        BroadcastUtils.registerLocalReceiver(
            resConfigReceiver, "resConfigInfoUpdated");
    }
}
