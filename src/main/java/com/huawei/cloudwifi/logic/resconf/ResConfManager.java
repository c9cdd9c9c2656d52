/*
 * Keeps the app's resource configuration in step with the server. This covers the operator,
 * operator-priority, region, SSID, time-limit and share versions, plus per-language text versions.
 * requestUpdate, called directly or by the day-change receiver, starts at most one background
 * ResConfUpdateTask at a time, guarded by the updating flag that the task clears. The task runs
 * updateResConfVersion, which skips the request if today's update is already recorded. Otherwise
 * it sends the stored versions, and on a "000000" result calls applyResConfResult to save new
 * values, then broadcasts the change.
 */
package com.huawei.cloudwifi.logic.resconf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.LangConf;
import com.huawei.cloudwifi.db.lang.LangEntry;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.langres.ResLangManager;
import com.huawei.cloudwifi.logic.langres.db.LangResDao;
import com.huawei.cloudwifi.logic.prioritySsid.PrioritySsidManager;
import com.huawei.cloudwifi.logic.refreshop.RefreshOpManager;
import com.huawei.cloudwifi.logic.refreshopprio.RefreshOpProManager;
import com.huawei.cloudwifi.logic.refreshovsregn.RefreshOvsRegnManager;
import com.huawei.cloudwifi.logic.refreshtimelimit.RefreshTimeLimitManager;
import com.huawei.cloudwifi.logic.refrssid.RefreshSsidManager;
import com.huawei.cloudwifi.logic.resconf.request.GetResConfVersionParams;
import com.huawei.cloudwifi.logic.resconf.request.ResConfVersionFetcher;
import com.huawei.cloudwifi.logic.resconf.request.ResConfVersionResult;
import com.huawei.cloudwifi.logic.resconf.store.ResConfDao;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.logic.synservertime.SyncTimeManager;
import com.huawei.cloudwifi.ui.advertisement.AdvUtils;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 资源数据 资源主要分为两种：语言文本、运营商等配置
 *
 */
public final class ResConfManager {

    /**
     * The eager singleton is built when the class loads, which runs the constructor's manager
     * creation and receiver registration.
     */
    private static ResConfManager INSTANCE = new ResConfManager();

    public static ResConfManager getInstance() {
        return INSTANCE;
    }

    /**
     * Package-visible so ResConfUpdateTask can reset it to false. requestUpdate sets it to true
     * when it claims the update.
     */
    AtomicBoolean updating = new AtomicBoolean(false);

    private BroadcastReceiver dayChangeReceiver = new DifferentDayReceiver(this);

    private ResConfManager() {
        // Calling getInstance on each refresh manager and ResLangManager creates them before any
        // update runs. The receiver is then registered under the singleton's lifetime.
        RefreshOpManager.getInstance();
        RefreshOpProManager.getInstance();
        RefreshOvsRegnManager.getInstance();
        RefreshTimeLimitManager.getInstance();
        RefreshSsidManager.getInstance();
        PrioritySsidManager.getInstance();
        ResLangManager.getInstance();
        BroadcastUtils.registerLocalReceiver(dayChangeReceiver, "differentDayBroadCast");
    }

    /**
     * 存储资源配置信息 存储各配置版本号、语言标识及版本号、更新日期
     *
     * @param langEntries
     *            需要更新的语言标识
     * @param result
     *            伺服器资源配置数据
     */
    static void applyResConfResult(List<LangEntry> langEntries, ResConfVersionResult result) {
        // A version is stored only when the server sends a positive value. A value of 0 or below
        // leaves the saved version untouched.
        if (result.getOpVer() > 0) {
            ResConfSettings.setOpVersion(result.getOpVer(), false);
        }
        if (result.getOpPrVer() > 0) {
            ResConfSettings.setOpPriorityVersion(result.getOpPrVer(), false);
        }
        if (result.getRgVer() > 0) {
            ResConfSettings.setOverseasRegionVersion(result.getRgVer(), false);
        }
        if (result.getSsidVer() > 0) {
            ResConfSettings.setSsidVersion(result.getSsidVer(), false);
        }

        boolean notifyMsg = false;
        List<LangConf> langconf = result.getLangconf();
        String lang = AccountConfig.getLocale();
        if (langconf != null) {
            for (LangConf lc : langconf) {
                // Matches server and local entries by lang. A local match takes the server's
                // serLang and version. If the local version was empty or differs, syncedVersion is
                // cleared so the language counts as unsynced. For example, local "3" and server
                // "4" give version "4" and syncedVersion "". Server languages with no local entry
                // are ignored.
                for (LangEntry lEntry : langEntries) {
                    if (lEntry.getLang().equals(lc.getLang())) {
                        lEntry.setSerLang(lc.getSerLang());
                        if (TextUtils.isEmpty(lEntry.getVersion()) || !lEntry.getVersion().equals(lc.getVer())) {
                            lEntry.setSyncedVersion("");
                        }
                        lEntry.setVersion(lc.getVer());
                    }
                }
            }

            // Second pass over local entries that are still unsynced. It looks for another entry
            // with the same non-empty serLang whose syncedVersion equals its serLang. When one is
            // found, its stored texts are renamed to this entry's lang, and this entry is marked
            // synced with its serLang.
            for (LangEntry lEntry : langEntries) {
                if (!TextUtils.isEmpty(lEntry.getSyncedVersion())) {
                    continue;
                }
                for (LangEntry rEntry : langEntries) {
                    if (lEntry.getLang().equals(rEntry.getLang())) {
                        continue;
                    }

                    // 查找serLang相同且已同步的其他语言
                    if (TextUtils.isEmpty(lEntry.getSerLang()) || !lEntry.getSerLang().equals(rEntry.getSerLang())) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(rEntry.getSyncedVersion())
                            && rEntry.getSyncedVersion().equals(rEntry.getSerLang())) {

                        // 标识被重用 替换tag
                        LangResDao.renameKey(rEntry.getLang(), lEntry.getLang());
                        lEntry.setSyncedVersion(lEntry.getSerLang());
                        // notifyMsg is set only when the renamed entry is the current locale. The
                        // reload broadcast below therefore fires only when the displayed texts
                        // changed.
                        if (lang.equals(lEntry.getLang())) {
                            notifyMsg = true;
                        }
                    }
                }
            }
            // Every local entry is written back, changed or not, but only when the server sent a
            // langconf list.
            ResConfDao.updateLangInfos(langEntries);
        }
        if (result.getPlVer() > 0) {
            ResConfSettings.setTimeLimitVersion(result.getPlVer(), false);
        }

        // The supported-activities list is saved whenever the server sends one, even if it is
        // empty.
        if (result.getSupActs() != null) {
            ResConfSettings.setSupActsList(result.getSupActs());
        }
        if (result.getOnlActsShaVer() > 0) {
            ResConfSettings.setShareVersion(result.getOnlActsShaVer(), false);
        }
        if (notifyMsg) {
            BroadcastUtils.sendLocalBroadcast("reloadResKeyValues");
        }
        // The stored date is the server time as a decimal string. isUpdatedToday parses it with
        // Long.parseLong, so it must stay in that form.
        String date = SyncTimeManager.getInstance().getCurrentServerTime() + "";
        ResConfSettings.setUpdateDate(date);
    }

    /**
     * 向伺服器请求资源配置并保存结果
     */
    static void updateResConfVersion() {
        CloudLogger.info("LibV1.0.1", "ResConfL", (Object) "upRESCfInL b");

        // When today's update is already recorded, no request is made, but listeners still get
        // resConfigInfoUpdated so they can proceed with the stored data.
        if (isUpdatedToday()) {
            BroadcastUtils.sendLocalBroadcast("resConfigInfoUpdated");
            return;
        }

        // The same langEntries list builds the request and, when the reply is accepted, is changed
        // and saved by applyResConfResult.
        List<LangEntry> langEntries = ResConfDao.queryLangInfos();

        // 组装请求参数
        GetResConfVersionParams resConfParam = new GetResConfVersionParams();
        resConfParam.setOpVer(ResConfSettings.getOpVersion(true));
        resConfParam.setOpPrVer(ResConfSettings.getOpPriorityVersion(true));
        resConfParam.setRgVer(ResConfSettings.getOverseasRegionVersion(true));
        resConfParam.setSsidVer(ResConfSettings.getSsidVersion(true));

        List<LangConf> langConfs = new ArrayList<LangConf>();
        for (LangEntry langEntry : langEntries) {
            LangConf lconf = new LangConf();
            lconf.setLang(langEntry.getLang());
            lconf.setSerLang(langEntry.getSerLang());
            lconf.setVer(langEntry.getVersion());
            langConfs.add(lconf);
        }
        resConfParam.setLangconf(langConfs);
        resConfParam.setPlVer(ResConfSettings.getTimeLimitVersion(true));
        resConfParam.setSupActs(ResConfSettings.getSupActsList());
        resConfParam.setShaVer(ResConfSettings.getShareVersion(true));
        resConfParam.setAID(AccountPrefs.getAid());
        //设置是否支持广告标记
        resConfParam.setAdvSup(AdvUtils.getSupportAdvTag());
        ResConfVersionResult result = new ResConfVersionFetcher().requestResConfVersion(resConfParam);
        // Only result code "000000" is applied. For a null result or any other code, nothing is
        // stored and no broadcast is sent. The update date also stays unchanged, so the next
        // trigger the same day tries again.
        if (result != null && "000000".equals(result.getResultCode())) {
            applyResConfResult(langEntries, result);

            //保存对广告是否支持
            int support = result.getAdvSup();
            Context context = AppContext.getContext();
            if (context != null) {
                // The advert-support flag goes into SharedPreferences "SupportAdvTag" under
                // "supportAdv" with mode 0. commit writes synchronously, which runs here on the
                // update thread.
                SharedPreferences.Editor localEditor = context.getSharedPreferences("SupportAdvTag", 0).edit();
                localEditor.putInt("supportAdv", support);
                localEditor.commit();
            }

            // These broadcasts are sent only after every value above has been stored, so listeners
            // read the new data.
            BroadcastUtils.sendLocalBroadcast("resConfigInfoUpdated");
            BroadcastUtils.sendLocalBroadcast("advsResConfigInfoUpdated");
        } else {
            if (result == null) {
                VersionLog.logWithError("ResConfL", "err result: res null", null);
            } else {
                VersionLog.logWithError("ResConfL", "err result:" + result.getResultCode(), null);
            }
        }
        CloudLogger.info("LibV1.0.1", "ResConfL", (Object) "upRESCfInL e");
    }

    /**
     * Returns true only when a stored date parses as a long and isToday returns 1. A missing date,
     * an unparsable date or any other isToday value gives false, so an update is attempted.
     */
    static boolean isUpdatedToday() {
        String last = ResConfSettings.getUpdateDate();
        if (!TextUtils.isEmpty(last)) {
            try {
                return SyncTimeManager.getInstance().isToday(Long.parseLong(last)) == 1;
            } catch (Exception e) {
                CloudLogger.info("LibV1.0.1", "ResConfL", (Object) "upt E");
            }
        }

        CloudLogger.info("LibV1.0.1", "ResConfL", (Object) "no upt date");
        return false;
    }

    /**
     * 更新资源配置信息
     */
    public void requestUpdate() {
        // The saved date and the today check rely on server time, so calls made before time sync
        // are dropped, not queued.
        if (!(SyncTimeManager.getInstance().isSynced())) {
            CloudLogger.info("LibV1.0.1", "ResConfL", (Object) "time not syned!");
            return;
        }

        // getAndSet checks and claims the flag in one atomic step. A second caller sees true and
        // returns until the task resets it.
        if (updating.getAndSet(true)) {
            return;
        }

        ResConfUpdateTask task = new ResConfUpdateTask(this);
        // The millisecond suffix gives each update thread its own name.
        String name = "updateResConfVersion" + "-" + System.currentTimeMillis();
        Thread t = new Thread(task, name);
        t.start();
    }

}
