/*
 * Declares the callbacks a wifi UI offers: six show methods that take WifiCallBackData, plus
 * updates for the connect time, the icon status and the connection time.
 */
package com.huawei.cloudwifi.ui.wifis.center.common;

import com.huawei.cloudwifi.been.WifiCallBackData;

public interface WifiUiCallBack
{

    /**
     * @brief show search view
     */
    void showSearchView(WifiCallBackData obj);

    void updateTConnTime(int t);

    void showConnectedView(WifiCallBackData obj);

    void showAbortView(WifiCallBackData obj);

    void showWifiView(WifiCallBackData obj);

    void showConnectingView(WifiCallBackData obj);

    void showConnectView(WifiCallBackData obj);
    
    void changeImgStatus(int num);

    void refreshConnectTime();

}
