// Stand-in for the vendor push SDK receiver (com.huawei.android.pushagent.api.PushEventReceiver):
// turns the push service's broadcasts into onToken / onPushMsg calls. Token broadcast: action
// com.huawei.android.push.intent.REGISTRATION, extra "device_token" (bytes); message broadcast:
// action com.huawei.android.push.intent.RECEIVE, extra "msg_data" (bytes), "device_token".
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

public abstract class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        byte[] token = intent.getByteArrayExtra("device_token");
        String tokenText = token == null ? null : new String(token, StandardCharsets.UTF_8);
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
            onToken(context, tokenText, intent.getExtras());
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), tokenText);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }
}
