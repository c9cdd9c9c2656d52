// Stand-in for the vendor push SDK entry (com.huawei.android.pushagent.PushManager). Plain: no push
// service is reachable here, so a token request yields no token (no onToken call).
package com.huawei.android.pushagent;

import android.content.Context;

public final class PushManager {
    public static void requestToken(Context context) {
    }
}
