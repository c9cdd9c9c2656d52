/*
 * Receives the outcome of a share-present request and turns it into a user message on the owning
 * SharePresent. Both callbacks write presenter.result and then send a message to
 * presenter.mHandler, which shows the text as a toast. On success it first bumps the stored
 * sequence number and updates the cached account. The callbacks arrive on SharePresentManager's
 * worker thread, so the handler message is what moves the toast onto the handler's thread.
 */
package com.huawei.cloudwifi.logic.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.db.ShareSeqNumDb;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;

class ShareHandler implements SharePresentHandler {
    private static final String TAG = "SharePresent";
    /**
     * Shared with SharePresent: result and mHandler are package-private fields written from here.
     */
    final SharePresent presenter;
    ShareHandler(SharePresent presenter) {
        this.presenter = presenter;
    }

    /**
     * Maps a numeric status string to a string resource: "302003" selects aid_is_not_exist, and
     * any unlisted code falls through to send_req_faild. A null or non-numeric status makes
     * parseInt throw, and the catch also picks send_req_faild, so SHARE_ERR is sent with a message
     * set in every case.
     */
    public void onError(String aErrStatusStr){
        LogUtil.printInfoLog(TAG, "ErrorStatus :" + aErrStatusStr);
        try {
            int errStatus = Integer.parseInt(aErrStatusStr);
            switch(errStatus){
            	case -100001:
            	    presenter.result = ContextUtils.getApplicationThemeContext()
                            .getResources().getString(R.string.send_req_faild);
            	    break;
            	case 100001:
                    presenter.result = ContextUtils.getApplicationThemeContext()
                            .getResources().getString(R.string.server_busy);
                    break;
            	case 100002:
                    presenter.result = ContextUtils.getApplicationThemeContext()
                            .getResources().getString(R.string.null_param);
                    break;
                case 100003:
                    presenter.result = ContextUtils.getApplicationThemeContext()
                            .getResources().getString(R.string.invalid_param);
                    break;
                case 302003:
                    presenter.result = ContextUtils.getApplicationThemeContext()
                            .getResources().getString(R.string.aid_is_not_exist);
                    break;
                case 404002:
                    presenter.result = ContextUtils.getApplicationThemeContext()
                            .getResources().getString(R.string.activity_is_not_exist);
                    break;
                default :
                    presenter.result = ContextUtils.getApplicationThemeContext()
                            .getResources().getString(R.string.send_req_faild);
                    break;
            }
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
            presenter.result = ContextUtils.getApplicationThemeContext()
            .getResources().getString(R.string.send_req_faild);
        }
        presenter.mHandler.sendEmptyMessage(SharePresent.SHARE_ERR);
    }

    /**
     * presentTime is split into hours and minutes: 135 gives h=2 and m=15, producing "2" + hour +
     * "15" + minute, while 45 produces only the minutes part. When presentTime is 0, both parts
     * are skipped and time stays empty. The method then returns after the sequence number has been
     * incremented, without updating the account or showing a toast.
     */
    public void onSuccess(Bundle bundle){

        LogUtil.printInfoLog(TAG, "Success :" + bundle.toString());
        int t = bundle.getInt(SharePresentManager.PRESENT_TIME);
        LogUtil.printInfoLog(TAG, "Success1 :" + t);
        LogUtil.printInfoLog(TAG, "Success2 :" + bundle.getInt(SharePresentManager.BALANCE));
        LogUtil.printInfoLog(TAG, "Success3 :" + bundle.getLong(SharePresentManager.EXPIRE_DATE));
        ShareSeqNumDb shareSeqNumDb = new ShareSeqNumDb(ContextUtils.getApplicationThemeContext());
        //更新数据库Seq.+1
        shareSeqNumDb.updateSeqNumber();
        LogUtil.printInfoLog(TAG, "end seqNumber :" + shareSeqNumDb.getSeqNumber());
        int h = t/60;
        int m = t%60;
        String time = "";
        if(h!=0) {
            time = time +h+ ContextUtils.getApplicationThemeContext()
                    .getResources().getString(R.string.hour);
        }
        if(m!=0){
            time = time + m + ContextUtils.getApplicationThemeContext()
                    .getResources().getString(R.string.minute);
        }
        LogUtil.printInfoLog(TAG,"time: "+time);
        if (time == null || TextUtils.isEmpty(time)){
            return;
        }
        // When the response had no baseAccount, these keys are absent and the Bundle getters
        // return 0, so the new BaseAccount carries a zero balance and zero dates.
        int balance = bundle.getInt(SharePresentManager.BALANCE);
        long expireDate =  bundle.getLong(SharePresentManager.EXPIRE_DATE);
        int parentBalance = bundle.getInt("parentBalance");
        long parentBeginDate = bundle.getLong("parentBeginDate");
        long parentEndDate = bundle.getLong("parentEndDate");
        
        BaseAccount baseAccount = new BaseAccount(balance, expireDate, parentBalance, parentBeginDate, parentEndDate);
        AccountInfoManager.setBaseAccount(baseAccount);
        // Caches the new account and broadcasts it so that other components pick up the updated
        // service time.
        AccountInfoManager.sendBroadcastServiceTime(FusionField.getmContext(), baseAccount);
        // Appends to result rather than replacing it; the have_got_traffic format string receives
        // the time text and is parsed as HTML.
        presenter.result += Html.fromHtml(ContextUtils.getApplicationThemeContext().getString(R.string.have_got_traffic,time));
        presenter.mHandler.sendEmptyMessage(SharePresent.SHARE_SUCC);
    }
}
