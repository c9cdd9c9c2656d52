/*
 * Keeps one shared list of tip views and shows them only while a stored tip flag is true and the
 * account is ready. Fragments add and remove their views through addTipView and removeTipView, and
 * setTipHide clears the flag. Once registerReceivers has run, TipHelperReceiver refreshes the
 * views on traffic-info and account broadcasts. The flag lives in a SharedPreferences file, so it
 * persists across app restarts.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.view.View;

import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

public final class WlanDayLeftTipHelper {
    /**
     * Created eagerly. Its receiver and view list are shared by every caller of getInstance.
     */
    private static final WlanDayLeftTipHelper instance = new WlanDayLeftTipHelper();
    private BroadcastReceiver receiver = new TipHelperReceiver(this);
    /**
     * Holds the views themselves, so each owner must remove its view when its screen goes away.
     * addTipView keeps duplicates out.
     */
    List<View> tipViews = new ArrayList<>();

    public static WlanDayLeftTipHelper getInstance() {
        return instance;
    }

    public static void setTipHide() {
        VersionLog.logInfo("WlanDayLeftTipHelper", "setTipHide");
        getPrefs().edit().putBoolean("wlanDayLefttip_state", false).commit();
    }

    static SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return AppContext.getContext().getSharedPreferences("wlanDayLefttip_state_properties", 0);
    }

    // Tip views are shown only while the tip flag is set and the account info is ready.
    final void updateTipVisibility() {
        boolean visibility;
        // Defaults to false, so the tip stays hidden until a first-time traffic update sets the
        // flag.
        boolean isShowTip = getPrefs().getBoolean("wlanDayLefttip_state", false);
        AccountManager.getInstance();
        boolean isAccoutInfoOk = AccountManager.isAccountReady();
        VersionLog.logInfo("WlanDayLeftTipHelper", "isShowTip:" + isShowTip + "|isAccoutInfoOk:" + isAccoutInfoOk);
        if (isShowTip && isAccoutInfoOk) {
            visibility = true;
        } else {
            visibility = false;
        }
        VersionLog.logInfo("WlanDayLeftTipHelper", "updateViewsVisable viewsize:" + this.tipViews.size() + (visibility ? "show" : "hide"));
        for (View view : this.tipViews) {
            // Uses GONE rather than INVISIBLE, so a hidden tip takes no layout space.
            ViewUtils.setViewVisibility(view, visibility ? View.VISIBLE : View.GONE);
        }
    }

    public final void removeTipView(View rowView) {
        if (this.tipViews.contains(rowView)) {
            VersionLog.logInfo("WlanDayLeftTipHelper", "unregister tipView remove list");
            this.tipViews.remove(rowView);
        }
    }

    public final void registerReceivers() {
        VersionLog.logInfo("WlanDayLeftTipHelper", "register ");
        // One receiver is registered both for a local broadcast and for a broadcast registered
        // with a permission. unregisterReceivers undoes both, so the two calls go in pairs.
        BroadcastUtils.registerLocalReceiver(this.receiver, "trafficAccountInfoUpted");
        BroadcastUtils.registerReceiverWithPermission(this.receiver, "broadcast_HWAccountUpdate");
    }

    public final void addTipView(View rowView) {
        VersionLog.logInfo("WlanDayLeftTipHelper", "initTipViewShowState tipView");
        if (!this.tipViews.contains(rowView)) {
            this.tipViews.add(rowView);
        }
        // Refreshes every listed view, not only the new one, so a newly added view starts in the
        // correct state.
        updateTipVisibility();
    }

    public final void unregisterReceivers() {
        BroadcastUtils.unregisterLocalReceiver(this.receiver);
        BroadcastUtils.unregisterReceiver(this.receiver);
    }
}
