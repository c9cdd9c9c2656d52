/*
 * Builds the feedback request off the main thread, sends it through GafRequestClient and reports
 * the outcome to the activity's handler as a result-code String. It reads feedbackType, content
 * and contactInfo, which onClick fills in before starting the thread, and stores the request it
 * builds in the activity's feedBackRequest field.
 */
package com.huawei.cloudwifi.setting.feedback;

import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.ServiceNames;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.ui.more.feedback.FeedBackReq;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.cloudwifi.util.log.VersionLog;

import org.json.JSONObject;

final class FeedBackThread extends Thread {
    final UiFeedBackActivity activity;

    FeedBackThread(UiFeedBackActivity uiFeedBackActivity) {
        this.activity = uiFeedBackActivity;
    }

    @Override
    public final void run() {
        // 100003 is the code reported whenever no result code can be read: an empty response, a
        // parse failure or any exception from the call.
        String errorCode = "100003";
        VersionLog.logInfo(UiFeedBackActivity.TAG, "Thread is running.");
        VersionLog.logInfo(UiFeedBackActivity.TAG, "sendFeedbackRequest type： " + this.activity.feedbackType);
        this.activity.feedBackRequest = new FeedBackReq();
        FeedBackReq feedBackReq = this.activity.feedBackRequest;
        GafRequestClient.getInstance();
        feedBackReq.setBase(GafRequestClient.newBase());
        this.activity.feedBackRequest.setType(this.activity.feedbackType);
        // The stored SSID, the content and the contact info are each set only when non-empty, so
        // they stay unset on the request otherwise.
        if (!TextUtils.isEmpty(WifiPrefs.getCaRecord())) {
            this.activity.feedBackRequest.setSsId(WifiPrefs.getCaRecord());
        }
        this.activity.feedBackRequest.setGps(new GPS());
        if (!TextUtils.isEmpty(this.activity.content)) {
            this.activity.feedBackRequest.setContent(this.activity.content);
        }
        this.activity.feedBackRequest.setClientType(1);
        if (!TextUtils.isEmpty(this.activity.contactInfo)) {
            this.activity.feedBackRequest.setConInfo(this.activity.contactInfo);
        }
        try {
            GafRequest params = new GafRequest("feedBackReq", ServiceNames.feedBack, this.activity.feedBackRequest);
            String errorString = GafRequestClient.getInstance().call(params);
            if (!TextUtils.isEmpty(errorString)) {
                // Reads resultCode from the JSON reply, passing 100003 as the fallback; a reply
                // that is not valid JSON throws JSONException and is handled by the catch.
                errorCode = JsonUtil.getString(new JSONObject(errorString), "resultCode", "100003");
            }
        } catch (Exception e) {
            errorCode = "100003";
            VersionLog.logDebugOnly(UiFeedBackActivity.TAG, "Exception:" + e.toString());
        }
        Message msg = new Message();
        msg.obj = errorCode;
        this.activity.handler.sendMessage(msg);
    }
}
