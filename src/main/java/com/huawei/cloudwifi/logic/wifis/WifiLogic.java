/*
 * Fronts the Wi-Fi logic in two layers. The instance methods pass UI actions to logic objects that
 * all share one CommonLogic, and they listen for two app broadcasts between onCreate and
 * onDestory. The engine layer drives the state machine: start registers the session receivers once
 * and starts WifiStateMachine, the static request methods post numbered messages to it, and
 * notifyResult sends result codes out to the registered ResultListeners. getInstance returns a
 * shared instance, but the constructor is public.
 */
package com.huawei.cloudwifi.logic.wifis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.util.Log;

import com.huawei.cloudwifi.been.ResultCode;
import com.huawei.cloudwifi.logic.wifis.authorImp.AuthorUtils;
import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.ResultListener;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.logicImpl.ChangeWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.CommonLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.ConnectWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.ContinueWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.DisconnectWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.OpenWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.SearchWifiLogic;
import com.huawei.cloudwifi.logic.wifis.logicImpl.ZanWifiLogic;
import com.huawei.cloudwifi.logic.wifis.open.WifiOpener;
import com.huawei.cloudwifi.logic.wifis.open.WifiSwitcher;
import com.huawei.cloudwifi.logic.wifis.status.WifiStateMachine;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField.ZanStatus;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 逻辑处理类
 */
public class WifiLogic {

	private static final String TAG = "WifiLogic";

	/**
	 * Each logic object below is built with this same CommonLogic, so all of them work on one
	 * shared object.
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
	 * Read once when the object is built; the receiver below is registered and unregistered on
	 * this context.
	 */
	private Context context = ContextUtils.getApplicationContext();

	private BroadcastReceiver mStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The two actions are checked as separate ifs rather than else-if, but an intent
			// carries only one action.
			if ("disconnect_t_over".equals(action)) {
				new WifiAdmin().forgetTmoduleNetwork();
				initView();
				commonLogic.stopRequestTime();
			}

			if ("broadcast_init_accounton_responsed".equals(action)) {
				// The extra is keyed by the action name, and a missing extra defaults to -1. Only
				// an explicit 0 counts as success and refreshes the access points.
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

	/**
	 * Called from onCreate and paired with unRegisterReceiver in onDestory.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("disconnect_t_over");
		filter.addAction("broadcast_init_accounton_responsed");

		context.registerReceiver(mStatusListener, filter);
	}

	private void unRegisterReceiver() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// for example onDestory without onCreate; that is logged and ignored.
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
		// Null and empty lists both give false; only a non-empty list gives true.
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
	
	/**
	 * The receiver is registered first, then the access points are refreshed, then AuthorUtils
	 * calls register on every author.
	 */
	public void onCreate() {
		WifiUtils.printWifiLog(TAG, "onCreate begin");
		registerReceiver();
		commonLogic.updateAccessPoint();
		
		AuthorUtils.getInstance().register();
		WifiUtils.printWifiLog(TAG, "onCreate end");
	}

	/**
	 * Undoes the receiver and author registration done in onCreate; the engine receivers
	 * registered by start are left in place.
	 */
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

	// ---- Entry points of the state-machine engine (status/, task/) used by the tab UI (state/,
	// connect/ui, wlan/, push/, logout/). Progress and result codes go to the ResultListeners.

	private static WifiLogic instance;

	/**
	 * Copy-on-write, so notifyResult can iterate while listeners are added or removed from other
	 * threads without a ConcurrentModificationException.
	 */
	private final List<ResultListener> resultListeners = new CopyOnWriteArrayList<ResultListener>();

	/**
	 * The instance is created on the first call; because the constructor is public, separate
	 * WifiLogic objects with their own listener lists can still exist.
	 */
	public static synchronized WifiLogic getInstance() {
		if (instance == null) {
			instance = new WifiLogic();
		}
		return instance;
	}

	public void notifyResult(int code) {
		WifiUtils.logWithLevel(TAG, Log.INFO, "notifyResult:" + code);
		// Each call wraps the code in a new ResultCode and delivers that same object to every
		// listener, in registration order.
		ResultCode resultCode = new ResultCode(code);
		for (ResultListener l : resultListeners) {
			l.onResult(resultCode);
		}
	}

	/**
	 * Unlike setListener(LogicCallBackListener), which passes its listener to CommonLogic, this
	 * one adds to the local list and ignores null and duplicates.
	 */
	public void setListener(ResultListener listener) {
		if (listener != null && !resultListeners.contains(listener)) {
			resultListeners.add(listener);
		}
	}

	public void removeListener(ResultListener listener) {
		resultListeners.remove(listener);
	}

	/**
	 * Set on the first start and never reset, so the engine receivers stay registered for the life
	 * of this object.
	 */
	private boolean engineReceiversRegistered = false;

	/**
	 * Starts the state machine and, once, the receivers of its session broadcasts (local) and of
	 * the account init result.
	 */
	public void start() {
		if (!engineReceiversRegistered) {
			engineReceiversRegistered = true;
			// Registers for broadcast_init_account_on_responsed. That action name is spelled
			// differently from broadcast_init_accounton_responsed, which mStatusListener handles.
			BroadcastUtils.registerLocalReceiver(new ConnectionReceiver(this), "broadcast_connect_tserice",
					"broadcast_disconnect_tserice");
			BroadcastUtils.registerReceiverWithPermission(new InitAccountReceiver(this),
					"broadcast_init_account_on_responsed");
		}
		// Runs on every call, including calls where the receivers were already registered.
		WifiStateMachine.getInstance().start();
	}

	/** Turns Wi-Fi on (WifiOpener reports 101001/101002/199xxx). */
	public void startMonitor() {
		new WifiOpener(this).open();
	}

	/** Scans (WifiSwitcher reports 200000/201001/299xxx). */
	public void searchWifi() {
		new WifiSwitcher(this).switchWifi();
	}

	public static void requestConnect() {
		// Static: posts message 1 to the shared state machine without needing a WifiLogic
		// instance.
		WifiStateMachine.getInstance().sendMessageOnce(1);
	}

	/** Connects again with session retry count 1 (InitState message 9). */
	public static void requestReset() {
		WifiStateMachine.getInstance().sendMessageOnce(9);
	}

	/** The flag ConnectionLogic.ensureNotBlocked turns into an aborted connect. */
	public static void abortConnect() {
		// Only sets a preference flag; nothing is sent to the state machine here.
		WifiPrefs.setStarted(true);
	}

	public static void disconnectWithReason(String reason) {
		WifiUtils.logWithLevel(TAG, Log.INFO, "disconnect:" + reason);
		// The reason is only logged; every reason sends the same message 2.
		WifiStateMachine.getInstance().sendMessageOnce(2);
	}

	/** Rechecks the time slice (ConnectedState message 5). */
	public static void recheckWithReason(String reason) {
		WifiUtils.logWithLevel(TAG, Log.INFO, "recheck:" + reason);
		// As with disconnect, the reason is only logged and message 5 is the same for every
		// caller.
		WifiStateMachine.getInstance().sendMessageOnce(5);
	}

	/**
	 * A pushed Wi-Fi task: its session id (sID) goes to ConnectedState as message 8, which acts
	 * only when it is the current session.
	 */
	public static void handlePushCallback(String body) {
		String sid = null;
		try {
			// The null fallback gives null when sID is absent, and malformed JSON is caught and
			// also leaves null. In both cases message 8 is still sent, with a null sid.
			sid = new JSONObject(body).optString("sID", null);
		} catch (Exception e) {
			WifiUtils.logWithLevel(TAG, Log.ERROR, "push body err:" + e.toString());
		}
		WifiStateMachine.getInstance().sendMessage(8, sid);
	}
}
