/*
 * Fetches account info on a worker thread started by requeryByAccount. It builds the request from
 * the stored aid, present version and exp session, then runs it. A "000000" result refreshes the
 * exp session and is handed to saveResult. Any other result, or no result, is reported through
 * notifyFailure and registers the connectivity receiver, so a later network change retries. The
 * running flag is cleared last, which lets the next requeryByAccount start a new fetch.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.trafficaccountinfo.expsession.ExpSessionDelegate;
import com.huawei.cloudwifi.logic.trafficaccountinfo.prefs.TrafficInfoStore;
import com.huawei.cloudwifi.logic.trafficaccountinfo.request.AccountInfoRequest;
import com.huawei.cloudwifi.logic.trafficaccountinfo.request.AccountInfoResult;
import com.huawei.cloudwifi.logic.trafficaccountinfo.request.GetAccountInfoParams;

final class AccountInfoUpdateTask implements Runnable {
    final TrafficAccountManager owner;

    AccountInfoUpdateTask(TrafficAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        TrafficLog.log("TRAAIL", "doGetAccountInfoBusiness");
        GetAccountInfoParams param = new GetAccountInfoParams();
        param.setAID(AccountPrefs.getAid());
        String presentDate = TrafficInfoStore.getPresentDate();
        int presentToVer = TrafficInfoStore.getPresentToVer();
        // CPVer is the stored present date with the present toVer appended, so date "X" and toVer
        // 4 give "X4". It is left unset when there is no present date.
        if (!TextUtils.isEmpty(presentDate)) {
            param.setCPVer(presentDate + presentToVer);
        }
        param.setExpSession(ExpSessionDelegate.getInstance().getExpSession());
        AccountInfoResult result = new AccountInfoRequest(param).execute();
        if (result != null && "000000".equals(result.getResultCode())) {
            ExpSessionDelegate.getInstance().refresh();
            // prompt 0 and a null countValue mean only the present sums and the plain left-time
            // broadcast can fire in saveResult.
            this.owner.saveResult(result.getDayConsume(), result.getDayPresent(), result.getServersTime(), 0, null, "getAccountInfo", false);
        } else if (result != null) {
            this.owner.notifyFailure(result.getResultCode(), "getAccountInfo");
            this.owner.registerDynamicReceiver();
        } else {
            // A missing result is reported with the literal code "null", the same code
            // requeryByAccount uses when there is no aid.
            this.owner.notifyFailure("null", "getAccountInfo");
            this.owner.registerDynamicReceiver();
        }
        // Skipping this leaves accountInfoRunning true, and every later requeryByAccount would
        // then start no thread.
        this.owner.accountInfoRunning.set(false);
    }
}
