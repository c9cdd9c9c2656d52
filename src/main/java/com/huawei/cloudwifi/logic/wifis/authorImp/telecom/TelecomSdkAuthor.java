/*
 * Singleton telecom Wi-Fi authenticator that logs in and out through a bound CtWifiService.
 * register() starts and binds the service and listens for its status, result and connection-lost
 * broadcasts. onServiceConnected stores the binder in ctwifiService, which login and logout read
 * on their own worker threads. login() sets successFlg to pending and the receiver fills it in
 * from LOGIN_RESULT, so callers poll isLoginSuccess() within getLoginTimeOut(). logout() sets
 * logoutSuccessFlg once its thread has cleared the saved Wi-Fi state, and unregister() undoes
 * register().
 */
package com.huawei.cloudwifi.logic.wifis.authorImp.telecom;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.nordetra.api.ctwifi.CtWifiService;
import com.nordetra.api.ctwifi.ProvinceMapper;
import com.huawei.cloudwifi.been.WifiAccount;
import com.huawei.cloudwifi.logic.wifis.authorImp.BaseAuthor;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.Locale;

/**
 * 
 * 电信登录
 * 
 */
public class TelecomSdkAuthor extends BaseAuthor {
	/**
	 * Returned by getLoginTimeOut() as the limit callers allow for a login result.
	 */
	private static final int LOGIN_TIME_OUT = 45;
	private static final String TAG = "TelecomSdkAuthor";
	/**
	 * Built when the class loads, so the constructor's ContextUtils call needs the application
	 * context to be ready by then.
	 */
	private static final TelecomSdkAuthor INSTANCE = new TelecomSdkAuthor();
	/**
	 * Three states: null while a login is pending, true or false once LOGIN_RESULT arrives or
	 * login() fails before calling the service.
	 */
	Boolean successFlg = null;
	/**
	 * Set true only at the end of the logout thread; logout() resets it to false first.
	 */
	boolean logoutSuccessFlg = false;
	/**
	 * Null until onServiceConnected runs; login then fails at once and logout skips the service
	 * call.
	 */
	CtWifiService.IService ctwifiService = null;
	/**
	 * Keeps ctWifiReceiver from being registered or unregistered twice.
	 */
	private boolean isRegisted = false;
	private ProvinceMapper mapper;

	private TelecomSdkAuthor() {
		// Maps an account id to the province id that login passes to the service.
		mapper = ProvinceMapper.getInstance(ContextUtils.getApplicationContext());
	}

	public synchronized static TelecomSdkAuthor getInstance() {
		return INSTANCE;
	}

	private ServiceConnection ctWifiServiceConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder binder) {
			// The binder is cast directly to CtWifiService.IService, so the service must hand back
			// that interface itself.
			ctwifiService = (CtWifiService.IService) binder;
			WifiUtils.printWifiLog(TAG, "telecom onServiceConnected -> 初始化 ctwifiService:" + ctwifiService.toString());

			if (ctwifiService.isLogined()) {
				WifiUtils.printWifiLog(TAG, "telecom onServiceConnected -> 当前已连接");
			}
		}
	};

	private BroadcastReceiver ctWifiReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			if (action.equals("com.nordetra.android.ctwifi.LOGIN_STATUS")) {
				int code = intent.getExtras().getInt("CODE");
				int step_cur = intent.getExtras().getInt("STEP_CUR");
				int step_tot = intent.getExtras().getInt("STEP_TOT");

				WifiUtils.printWifiLog(TAG, "telecom LOGIN_STATUS_ACTION ->code:" + code + " code msg:"
						+ ctwifiService.getStatusMsg(code) + " " + step_cur + "/" + step_tot);

			} else if (action.equals("com.nordetra.android.ctwifi.LOGIN_RESULT")) {
				int code = intent.getExtras().getInt("CODE");

				// Codes 0 and -1 both count as success; any other code, for example 3, sets
				// successFlg to false.
				if (code == 0 || code == -1) {
					// 成功
					successFlg = true;
				} else {
					successFlg = false;
				}
				WifiUtils.printWifiLog(TAG, "telecom LOGIN_RESULT_ACTION ->code:" + code + "  code msg:"
						+ ctwifiService.getStatusMsg(code));
			} else if (action.equals("com.nordetra.android.ctwifi.CONNECTIONLOST")) {
				WifiUtils.printWifiLog(TAG, "telecom CONNECTIONLOST_ACTION ->连接中断");
			}
		}
	};

	private void registerReceiver() {
		WifiUtils.printWifiLog(TAG, "registerReceiver isRegisted:" + isRegisted);
		if (!isRegisted) {
			isRegisted = true;
			IntentFilter ctFilter = new IntentFilter();
			ctFilter.addAction("com.nordetra.android.ctwifi.LOGIN_STATUS");
			ctFilter.addAction("com.nordetra.android.ctwifi.LOGIN_RESULT");
			ctFilter.addAction("com.nordetra.android.ctwifi.CONNECTIONLOST");
			// From Android 13 the receiver takes an export flag; RECEIVER_NOT_EXPORTED keeps
			// broadcasts from other apps from reaching it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				ContextUtils.getApplicationContext().registerReceiver(ctWifiReceiver, ctFilter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				ContextUtils.getApplicationContext().registerReceiver(ctWifiReceiver, ctFilter);
			}
		}
	}

	private void startService() {
		WifiUtils.printWifiLog(TAG, "startService");
		// Starting the service as well as binding it keeps it alive apart from the binding;
		// BIND_AUTO_CREATE delivers the binder to ctWifiServiceConn later, not during this call.
		ContextUtils.getApplicationContext().startService(
				new Intent(ContextUtils.getApplicationContext(), CtWifiService.class));

		ContextUtils.getApplicationContext().bindService(
				new Intent(ContextUtils.getApplicationContext(), CtWifiService.class), ctWifiServiceConn,
				Context.BIND_AUTO_CREATE);
	}

	private void stopSerivce() {
		WifiUtils.printWifiLog(TAG, "stopSerivce");
		// Unbinds first, then stops; unbinding a connection that was never bound throws, which
		// unregister() catches.
		ContextUtils.getApplicationContext().unbindService(ctWifiServiceConn);
		ContextUtils.getApplicationContext().stopService(
				new Intent(ContextUtils.getApplicationContext(), CtWifiService.class));
	}

	/**
	 * Uppercases only an ASCII lowercase first letter, e.g. "abc1" becomes "Abc1"; null, empty or
	 * any other first character comes back unchanged.
	 */
	final String toUpperFirstCase(String src) {
		if (!TextUtils.isEmpty(src)) {
			char[] cs = new char[1];
			cs[0] = src.charAt(0);
			String firstChar = new String(cs);
			if (cs[0] >= 'a' && cs[0] <= 'z') {
				src = src.replaceFirst(firstChar, firstChar.toUpperCase(Locale.ENGLISH));
			}
		}
		return src;
	}

	@Override
	public int getLoginTimeOut() {
		return LOGIN_TIME_OUT;
	}

	@Override
	public Boolean isLoginSuccess() {
		return successFlg;
	}

	@Override
	public boolean isLogoutSuccess() {
		return logoutSuccessFlg;
	}

	@Override
	public void login(final WifiAccount account) {
		try {
			// Pending again, so isLoginSuccess() returns null until the receiver or a failure
			// below decides.
			successFlg = null;
			// 根据账号匹配省份编号
			final String pId = mapper.matchProvinceId(account.getWid());
			new Thread() {
				@Override
				public void run() {
					WifiUtils.printWifiLog(TAG, "telecom login...");
					String wid = toUpperFirstCase(account.getWid());// 首字母大写
					// Reads the field once so that the null check and the call use the same
					// reference.
					CtWifiService.IService service = ctwifiService;
					if (service == null) {
						WifiUtils.printWifiLog(TAG, "ctwifiService is null");
						successFlg = false;
						return;
					}
					// The account id goes to the service with its first letter raised, while the
					// province is matched on the id as given.
					service.login(wid, account.getPass(), pId);
					WifiUtils.printWifiLog(TAG, "telecom login.");
				}
			}.start();
		} catch (Exception e) {
			WifiUtils.printWifiLog(TAG, "telecom login", e);
			// Only catches failures in matchProvinceId or in starting the thread, not failures
			// inside the worker.
			successFlg = false;
		}
	}

	@Override
	public void logout() {
		successFlg = null;
		logoutSuccessFlg = false;
		try {
			new Thread() {
				@Override
				public void run() {
					if (ctwifiService != null) {
						WifiUtils.printWifiLog(TAG, "telecom logout isLogined  ->" + ctwifiService.isLogined());
						ctwifiService.logout();// 电信
					} else {
						WifiUtils.printWifiLog(TAG, "ctwifiService is null");
					}

					// The cleanup runs even without a service, so logoutSuccessFlg ends true
					// whenever the thread finishes without throwing.
					WifiAdmin mgr = new WifiAdmin();
					WifiInfoMgr.clear();
					WifiInfoMgr.clearOther();
					mgr.forgetTmoduleNetwork();
					WifiUtils.printWifiLog(TAG, "telecom logout ->  end haha");
					logoutSuccessFlg = true;
				}
			}.start();

		} catch (Exception e) {
			WifiUtils.printWifiLog(TAG, "telecom logout", e);
		}
	}

	@Override
	public void register() {
		// The service is bound before login is called so that ctwifiService has had time to
		// connect.
		startService();
		// 注册广播接收者
		registerReceiver();
	}

	@Override
	public void unregister() {
		try {
			WifiUtils.printWifiLog(TAG, "unregister isRegisted:" + isRegisted);
			if (isRegisted) {
				isRegisted = false;
				ContextUtils.getApplicationContext().unregisterReceiver(ctWifiReceiver);
			}
			// Runs even when no receiver was registered; any exception is logged and ignored.
			stopSerivce();
		} catch (Exception e) {
			WifiUtils.printWifiLog(TAG, TAG, e);
		}
	}

}
