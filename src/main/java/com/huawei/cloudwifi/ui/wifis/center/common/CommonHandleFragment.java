/*
 * Abstract base fragment that turns wifi logic callbacks, system wifi broadcasts and a 10-second
 * timer into calls on abstract view methods. Logic callbacks and timer ticks go through a
 * MyHandler into handleMessage, which routes them to handleLogicCallback or refreshTConnectTime.
 * Broadcasts arrive through StatusReceiver, which calls rssSignalChanged or updateTConnTime.
 * onCreate must run first, because it sets wifiManager and registers the receiver that onDestroy
 * later unregisters. One static WifiLogic is shared by every instance, and onCreateView makes the
 * current fragment its listener.
 */
package com.huawei.cloudwifi.ui.wifis.center.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cloudwifi.been.WifiCallBackData;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener;
import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener.Status;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * Base fragment that receives wifi logic callbacks and wifi broadcasts and
 * dispatches them to the view methods on the main thread.
 */
public  abstract class CommonHandleFragment extends Fragment implements
    LogicCallBackListener
{
    private static final String TAG="CommonHandleFragment";
    
    /**
     * Static, so every instance shares this one WifiLogic. Its listener is whichever fragment last
     * ran onCreateView, and any instance's onDestroy calls onDestory on it.
     */
    private static WifiLogic logic =new WifiLogic();
    private WifiManager wifiManager;
    
    /**
     * Receives a signal bucket from 0 to 5 from calculateSignalLevel, or 0 when wifi is off or no
     * target service is known.
     */
    protected abstract void changeImgStatus(int num);

    public WifiLogic getLogic()
    {
        return logic;
    }
    
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. It holds the fragment only weakly.
     */
    private Handler handler =new MyHandler(this);
    
    private Handler getHander()
    {
        return handler;
    }

    private static final int MSG_ID_LOGIC_CALLBACK = 2;
    private static final int MSG_ID_REFRESH_CONNECT_TIME = 3;
    
    /**
     * Delay in milliseconds between timer ticks, which is 10 seconds.
     */
    private static final int REFRESH_CONNECT_INTERVAL = 10000;

    /** {@inheritDoc} */
    @Override
    public void callback(WifiCallBackData obj)
    {
        // A callback that arrives while the fragment is detached is dropped. Otherwise the data is
        // queued as a message, so the view methods run on the handler's thread rather than the
        // caller's.
        if (isDetached())
        {
            WifiUtils.printWifiLog(TAG,"fragment 已被分离！");
            return;
        }
        
        Message msg =Message.obtain();
        msg.what = MSG_ID_LOGIC_CALLBACK;
        msg.obj = obj;
        getHander().sendMessage(msg);
    }
    private void handleLogicCallback(WifiCallBackData obj)
    {
        WifiUtils.printWifiLog(TAG,"handleLogicCallback this: "+this);
        WifiUtils.printWifiLog(TAG, "handleLogicCallback"+obj.toString());
        // A toast is shown only for a positive resource id; 0 or a negative id means there is no
        // message.
        if(obj.getToastResId()>0)
            ToastUtils.toastLongMsg(obj.getToastResId());
        Status status = obj.getStatus();
        // Each status maps to exactly one show method, and statuses without a case are ignored.
        switch (status)
        {
            case connectView:
                WifiUtils.printWifiLog(TAG,"handleLogicCallback call back showConnectView");
                showConnectView(obj);
                break;
            case abortView:
                WifiUtils.printWifiLog(TAG,"handleLogicCallback call back showAbortView");
                showAbortView(obj);
                break;
            case connectedView:
                WifiUtils.printWifiLog(TAG,"handleLogicCallback call back showConnectedView");
                showConnectedView(obj);
                break;
            case connecting:
                WifiUtils.printWifiLog(TAG,"handleLogicCallback call back showConnectingView");
                showConnectingView(obj);
                break;
            case searchView:
                WifiUtils.printWifiLog(TAG,"handleLogicCallback call back showSearchView");
                showSearchView(obj);
                break;
            case wifiView:
                WifiUtils.printWifiLog(TAG,"handleLogicCallback call back showWifiView");
                showWifiView(obj);
                break;
            default:
                break;
        }
    }
    protected abstract void showConnectView(WifiCallBackData obj);
        
    protected abstract void showAbortView(WifiCallBackData obj);
        
    protected abstract void showConnectedView(WifiCallBackData obj);
        
    protected abstract void showConnectingView(WifiCallBackData obj);
        
    protected abstract void showSearchView(WifiCallBackData obj);
        
    protected abstract void showWifiView(WifiCallBackData obj);
        
    protected abstract void initView(LayoutInflater inflater, ViewGroup container);
    
    /**
     * Reached from MyHandler. It is final, so subclasses cannot change how the two message ids are
     * routed.
     */
    final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_ID_LOGIC_CALLBACK:
            {
                handleLogicCallback((WifiCallBackData)msg.obj);
                break;
            }
            case MSG_ID_REFRESH_CONNECT_TIME:
            {
                refreshTConnectTime();
                break;
            }
            default:
            {
                break;
            }
        }
    }
    

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    	// Must be set before onResume, because refreshView, tryToScan and the timer all
    	// dereference wifiManager.
    	wifiManager = (WifiManager) FusionField.getmContext().getSystemService(Context.WIFI_SERVICE);  
        logic.onCreate();
        registerReceiver();

    }

    /**
     * Called by StatusReceiver with the account balance, or with -1 when no account is known.
     */
    protected abstract void updateTConnTime(int t);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        WifiUtils.printWifiLog(TAG,"onCreateView begin");
        // Order matters here: the subclass views are built before this fragment becomes the shared
        // logic's listener and before the logic's initView runs.
        initView(inflater,container);
        getLogic().setListener(this);
        getLogic().initView();
        WifiUtils.printWifiLog(TAG,"onCreateView end");
        return null;
    }
    
    /** {@inheritDoc} */
    @Override
    public void onDestroy()
    {
        WifiUtils.printWifiLog(TAG,"onDestroy begin");
        super.onDestroy();
        // Stops the shared logic and unregisters the receiver registered in onCreate. The two
        // calls must stay paired, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getLogic().onDestory();
        unRegisterReceiver();
        WifiUtils.printWifiLog(TAG,"onDestroy end");
    }
    
    /**
     * Starts a wifi scan when no target service is known and no connection is in progress.
     */
    private void tryToScan()
    {
        // Scans only when no target ScanResult is known and the wifi state is idle, meaning not
        // connecting, disconnecting, aborted or connected. Results come back as
        // SCAN_RESULTS_AVAILABLE_ACTION to StatusReceiver, which calls rssSignalChanged.
        if(null==logic.getTServiceLevel()&&!WifiInfoMgr.isConnecting()&&!WifiInfoMgr.isDisConnecting()&&!WifiInfoMgr.isAbort()&&!WifiInfoMgr.isConnected())
        {
            wifiManager.startScan();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onPause()
    {
        super.onPause();
        onPauseEx();
    }

    /**
     * Subclasses may override this hook, but an override that skips super leaves the 10-second
     * timer running after pause.
     */
    protected void onPauseEx()
    {
        WifiUtils.printWifiLog(TAG,"stop refresh");
        getHander().removeMessages(MSG_ID_REFRESH_CONNECT_TIME);
    }

    /** {@inheritDoc} */
    @Override
    public void onResume()
    {
        super.onResume();
        onResumeEx();
    }

    /**
     * Redraws the view, starts the timer (refreshTConnectTime reschedules itself) and may start a
     * scan. An override that skips super leaves the timer stopped.
     */
    protected void onResumeEx()
    {
        WifiUtils.printWifiLog(TAG,"onResumeEx begin");
        WifiUtils.printWifiLog(TAG,"start refresh");

        refreshView();
        refreshTConnectTime();
        tryToScan();
        WifiUtils.printWifiLog(TAG,"onResumeEx end");
    }

    /**
     * Picks one of three states and calls handleLogicCallback directly and synchronously, not
     * through the handler. If wifi is off and nothing is connecting, connected, disconnecting or
     * opening, the icon is set to 0 and wifiView is shown. If wifi is on and a target ScanResult
     * exists, the icon comes from its level and connectView is shown when idle. If wifi is on with
     * no target, searchView is shown when idle and not opening, and the icon is set to 0.
     */
    private void refreshView()
    {
        if(!wifiManager.isWifiEnabled()&&!WifiInfoMgr.isConnecting()&&!WifiInfoMgr.isConnected()&&!WifiInfoMgr.isDisConnecting()&&!WifiInfoMgr.isOpeningWifi())
        {
            changeImgStatus(0);
            WifiCallBackData obj = WifiCallBackData.getData(Status.wifiView, -1, -1, -1);
            // The suffixes 1, 2 and 3 record which branch of refreshView produced the data.
            obj.setTestNum(TAG+"1");
            handleLogicCallback(obj);
            return;
        } 
        ScanResult level = logic.getTServiceLevel();
        if(level != null)
        {
            // calculateSignalLevel with 6 levels maps the dBm value into 0 to 5, the same scale
            // that rssSignalChanged uses.
            changeImgStatus(WifiManager.calculateSignalLevel(level.level, 6));
            // The connect view is forced only when idle, so the view of a connection already in
            // progress is not overwritten.
            if(!WifiInfoMgr.isConnecting()&&!WifiInfoMgr.isDisConnecting()&&!WifiInfoMgr.isAbort()&&!WifiInfoMgr.isConnected())
            {
                WifiCallBackData obj = WifiCallBackData.getData(Status.connectView, -1, -1, -1);
                obj.setTestNum(TAG+"2");
                handleLogicCallback(obj);
            }              
             
        }  
        else
        {
            if(!WifiInfoMgr.isConnecting()&&!WifiInfoMgr.isDisConnecting()&&!WifiInfoMgr.isAbort()&&!WifiInfoMgr.isConnected()&&!WifiInfoMgr.isOpeningWifi())
            {
                WifiCallBackData obj = WifiCallBackData.getData(Status.searchView, -1, -1, -1);
                obj.setTestNum(TAG+"3");
                handleLogicCallback(obj);
            }
            changeImgStatus(0);
        }    
        
    }

    /**
     * Called on a timer tick only while connected and neither connecting nor disconnecting.
     */
    protected abstract void refreshConnectTime();


    /**
     * Built with this instance, so broadcasts call back into it. It is registered on the
     * application context and stays registered until onDestroy.
     */
    private	BroadcastReceiver mStatusListener =new StatusReceiver(this);  

    private void registerReceiver()
    {
        WifiUtils.printWifiLog(TAG,"mStatusListener registerReceiver ");  
        IntentFilter mFilter = new IntentFilter();  
        // This custom action carries a baseAccount extra; the other five are system wifi actions.
        // StatusReceiver handles all six.
        mFilter.addAction("broadcast_available_service_time");
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);  
        mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);  
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);  
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);  
        ContextUtils.getApplicationContext().registerReceiver(mStatusListener,mFilter);
    }
    private void unRegisterReceiver()
    {
        WifiUtils.printWifiLog(TAG,"mStatusListener unRegisterReceiver ");
        ContextUtils.getApplicationContext().unregisterReceiver(mStatusListener);
    }


    /**
     * Called for each wifi broadcast and each timer tick. While connected it only updates the icon
     * from the live RSSI; otherwise it re-evaluates the whole view through refreshView.
     */
    final void rssSignalChanged()
    {
        if(WifiInfoMgr.isConnected())
        {
            changeImgStatus(WifiManager.calculateSignalLevel(wifiAdmin.getCurrentRssi(), 6));
        }
        else
        {
            refreshView(); 
        }       
    }
    /**
     * Each tick refreshes the icon or view, updates the connect time only when connected and
     * stable, and then reschedules itself. Removing pending ticks first keeps at most one queued,
     * so calls from both onResume and handleMessage do not double the rate.
     */
    protected void refreshTConnectTime()
    {
        rssSignalChanged();
        WifiUtils.printWifiLog(TAG,"refreshTConnectTime connect:"+WifiInfoMgr.isConnected()+" isDisConnecting"+WifiInfoMgr.isDisConnecting()+" isConnecting"+WifiInfoMgr.isConnecting());
        if(WifiInfoMgr.isConnected()&&!WifiInfoMgr.isDisConnecting()&&!WifiInfoMgr.isConnecting())
        {
            refreshConnectTime();
        }
        getHander().removeMessages(MSG_ID_REFRESH_CONNECT_TIME);
        getHander().sendEmptyMessageDelayed(MSG_ID_REFRESH_CONNECT_TIME, REFRESH_CONNECT_INTERVAL);
    }

    /**
     * Field initializers run before any lifecycle method, so rssSignalChanged can use this field
     * even though it is declared last.
     */
    private WifiAdmin wifiAdmin = new WifiAdmin();

}
