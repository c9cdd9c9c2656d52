package com.huawei.cloudwifi.ui.wifis.center.wifi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.huawei.cloudwifi.been.WifiCallBackData;
import com.huawei.cloudwifi.ui.wifis.center.common.CommonHandleFragment;
import com.huawei.cloudwifi.ui.wifis.center.common.WifiUiCallBack;

/**
 * The one Wi-Fi business fragment of the main screen. It is never attached to a FragmentManager:
 * the screen calls its lifecycle by hand and gets every view callback through WifiUiCallBack.
 */
public class WifiBusinessFragment extends CommonHandleFragment
{
    private static WifiBusinessFragment businessFragment;

    private WifiUiCallBack wifiUiCallBack;

    public static synchronized WifiBusinessFragment getBusinessFragment()
    {
        if (businessFragment == null)
        {
            businessFragment = new WifiBusinessFragment();
        }
        return businessFragment;
    }

    public WifiUiCallBack getWifiUiCallBack()
    {
        return wifiUiCallBack;
    }

    public void setWifiUiCallBack(WifiUiCallBack callBack)
    {
        wifiUiCallBack = callBack;
    }

    /**
     * onCreateView never runs for a fragment that is not attached, so the logic listener is set
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getLogic().setListener(this);
    }

    /**
     * The views belong to the screen (its own layout), so there is nothing to inflate here.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container)
    {
    }

    // The screen clears the callback when it is destroyed, so each call checks for it.

    @Override
    protected void changeImgStatus(int num)
    {
        if (wifiUiCallBack != null)
        {
            wifiUiCallBack.changeImgStatus(num);
        }
    }

    @Override
    protected void showConnectView(WifiCallBackData obj)
    {
        if (wifiUiCallBack != null)
        {
            wifiUiCallBack.showConnectView(obj);
        }
    }

    @Override
    protected void showAbortView(WifiCallBackData obj)
    {
        if (wifiUiCallBack != null)
        {
            wifiUiCallBack.showAbortView(obj);
        }
    }

    @Override
    protected void showConnectedView(WifiCallBackData obj)
    {
        if (wifiUiCallBack != null)
        {
            wifiUiCallBack.showConnectedView(obj);
        }
    }

    @Override
    protected void showConnectingView(WifiCallBackData obj)
    {
        if (wifiUiCallBack != null)
        {
            wifiUiCallBack.showConnectingView(obj);
        }
    }

    @Override
    protected void showSearchView(WifiCallBackData obj)
    {
        if (wifiUiCallBack != null)
        {
            wifiUiCallBack.showSearchView(obj);
        }
    }

    @Override
    protected void showWifiView(WifiCallBackData obj)
    {
        if (wifiUiCallBack != null)
        {
            wifiUiCallBack.showWifiView(obj);
        }
    }

    @Override
    protected void updateTConnTime(int t)
    {
        if (wifiUiCallBack != null)
        {
            wifiUiCallBack.updateTConnTime(t);
        }
    }

    @Override
    protected void refreshConnectTime()
    {
        if (wifiUiCallBack != null)
        {
            wifiUiCallBack.refreshConnectTime();
        }
    }
}
