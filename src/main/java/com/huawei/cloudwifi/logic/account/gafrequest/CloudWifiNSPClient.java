/*
 * NSPClient that receives its access token at construction; setHost overwrites the static HOST_API
 * shared by every client.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import com.huawei.opengw.android.NSPClient;

public class CloudWifiNSPClient extends NSPClient {
    public CloudWifiNSPClient(String accessToken) {
        super(accessToken);
    }
    
    public static void setHost(String host) {
        HOST_API = host;
    }
}
