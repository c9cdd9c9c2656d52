package com.huawei.cloudwifi.logic.wifis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;

import com.huawei.cloudwifi.logic.wifis.authorImp.AuthorUtils;
import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.logicImpl.ChangeWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.CommonLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.ConnectWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.ContinueWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.DisconnectWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.OpenWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.SearchWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.ZanWifiLogic;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField.ZanStatus;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;

/**
 * 逻辑处理类
 */
public class WifiLogic {

	private static final String TAG = "WifiLogic";

	/**
	 * Must be declared first. The field initializers below run in order and pass this one shared
	 * instance to every sub-logic.
	 */
	CommonLogic commonLogic = new CommonLogic();
	private OpenWifiLogic openLogic = new OpenWifiLogic(commonLogic);
	private ConnectWifiLogic connectLogic = new ConnectWifiLogic(commonLogic);
	private ContinueWifiLogic continueLogic = new ContinueWifiLogic(commonLogic);
	private ChangeWifiLogic changeLogic = new ChangeWifiLogic(commonLogic);
	private SearchWifiLogic searchLogic = new SearchWifiLogic(commonLogic);
	private DisconnectWifiLogic disconnectLogic = new DisconnectWifiLogic(commonLogic);
	private ZanWifiLogic zanLogic = new ZanWifiLogic(commonLogic);
	/**
	 * The application context lets registration outlive any single activity.
	 */
	private Context context = ContextUtils.getApplicationContext();

	private BroadcastReceiver mStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Order: forget the network, reset the view, then stop time requests.
			if ("disconnect_t_over".equals(action)) {
				new WifiAdmin().forgetTmoduleNetwork();
				initView();
				commonLogic.stopRequestTime();
			}

			if ("broadcast_init_accounton_responsed".equals(action)) {
				// A missing extra yields -1 and counts as failure. Only 0 triggers an access point
				// update.
				boolean result = intent.getIntExtra("broadcast_init_accounton_responsed", -1) == 0;
				if(result) {
					commonLogic.updateAccessPoint();
				}
				
			}

		}
	};

	public WifiLogic() {
		WifiUtils.printWifiLog(TAG, "WifiLogic construct this: " + this);
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("disconnect_t_over");
		filter.addAction("broadcast_init_accounton_responsed");

		context.registerReceiver(mStatusListener, filter);
	}

	private void unRegisterReceiver() {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
		// for example onDestory without onCreate. That case is logged and ignored.
		try
		{
			context.unregisterReceiver(mStatusListener);
		}
		catch(Exception e)
		{
			WifiUtils.printWifiLog(TAG, "Exception: " +e.getMessage());
		}
		
	}

	public void abort() {
		connectLogic.abort();
	}

	public void change() {
		changeLogic.change();
	}

	public void connect() {
		connectLogic.connect();

	}

	public void continueTrafficPrice() {
		continueLogic.continueTrafficPrice();
	}

	public void creatErrLog() {
		commonLogic.creatErrLog();
	}

	public void disConnectTService() {
		disconnectLogic.disConnectTService();
	}

	public ScanResult getTServiceLevel() {
		return commonLogic.getTServiceLevel();
	}

	public void initView() {
		commonLogic.initView();
	}

	public boolean isExitEnableAccessPoints() {
		// True only when the list is non-null and non-empty.
		List list = commonLogic.getEnableAccessPoints();
		boolean result = false;
		
		if(list != null && !list.isEmpty()) {
			result = true;
		}else {
			result = false;
		}
		
		return result;
	}

	public void logout() {
		commonLogic.logout();
	}
	
	public void onCreate() {
		WifiUtils.printWifiLog(TAG, "onCreate begin");
		// onDestory undoes both the receiver and author registrations made here.
		registerReceiver();
		commonLogic.updateAccessPoint();
		
		AuthorUtils.getInstance().register();
		WifiUtils.printWifiLog(TAG, "onCreate end");
	}

	public void onDestory() {
		WifiUtils.printWifiLog(TAG, "onDestory begin");
		unRegisterReceiver();
		AuthorUtils.getInstance().unregister();
		WifiUtils.printWifiLog(TAG, "onDestory end");
	}
	
	public void openWifi() {
		openLogic.openWifi();
	}

	public void requestNextT(boolean send) {
		changeLogic.requestNextT(send);
	}

	public void search() {
		searchLogic.search();

	}

	public void setListener(LogicCallBackListener listener) {
		commonLogic.setListener(listener);

	}

	public void upateZanInfo(ZanStatus zanStatus) {
		zanLogic.upateZanInfo(zanStatus);
	}
}
