/*
 * Keeps the base account in a private app file and fetches it from the server while none is
 * stored. Loading the class registers a connectivity receiver. When connectivity changes, no
 * stored account can be read and the active network is connected, the receiver calls
 * getAccountInfoReq. That method starts at most one background thread at a time, guarded by
 * isGetAccountInfoIng. The thread calls the getAccountInfo service, parses a successful reply,
 * clears the flag and broadcasts the result, which may be null. File reads and writes use
 * BaseAccount's Parcel layout, and the public accessors synchronize on the class.
 */
package com.huawei.cloudwifi.logic.accountinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.opengw.android.NSPException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoManager {
	
	private static final String TAG = "AccountInfoManager";
	/**
	 * Set under the class lock in getAccountInfoReq and cleared by the worker through the
	 * synchronized setter, so while it is true further requests are dropped.
	 */
	private static boolean isGetAccountInfoIng = false;
	private final static String BASEACCOUNT_FILE = "baseAccount";
	public static final String BROADCAST_AVAILABLE_SERVICE_TIME = "broadcast_available_service_time";//通知可用服务剩余时间的广播
	
	private static BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent arg1) {
			LogUtil.printInfoLog(TAG, "onReceive");
			BaseAccount baseAccount = getBaseAccount();
			// Any readable stored account stops the fetch, so network changes trigger requests
			// only while the file is missing or unreadable.
			if (baseAccount != null) {// already have
				return ;
			}
			
			boolean isAvailableNetWork = false;
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			LogUtil.printInfoLog(TAG, "connManager: " + (connManager == null ? "null" : "not null"));
			if (connManager != null && null != connManager.getActiveNetworkInfo()) {
				NetworkInfo.State state = connManager.getActiveNetworkInfo().getState();
				LogUtil.printInfoLog(TAG, "network state: " + state);
				
				if (NetworkInfo.State.CONNECTED == state) {
					isAvailableNetWork = true;
				}
			}
			
			if (isAvailableNetWork) {
				getAccountInfoReq();
			}
		}
		
	};
	
	static {
		LogUtil.printInfoLog(TAG, "static init");
		IntentFilter networkIntent= new IntentFilter();
		networkIntent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Runs once, on first use of the class. If FusionField's context is null here, this call
		// throws and class initialization fails.
		FusionField.getmContext().registerReceiver(networkChangeReceiver, networkIntent);
	}
	
	private AccountInfoManager()
	{
		LogUtil.printInfoLog(TAG, "AccountInfoManager");
	}
	
	/**
	 * 获取账户基本信息的请求
	 */
	public static synchronized void getAccountInfoReq()
	{
		LogUtil.printInfoLog(TAG, "getAccountInfoReq isGetAccountInfoIng: " + isGetAccountInfoIng);
		// The check and the set both happen under the class lock, so concurrent callers start at
		// most one worker thread.
		if (!isGetAccountInfoIng) {
			isGetAccountInfoIng = true;
			LogUtil.printInfoLog(TAG, "begin get account info");
			new Thread(){
				@Override
				public void run() {
					LogUtil.printInfoLog(TAG, "generate get account info thread");
					getAccountInfoReqTask();
				}
			}.start();
		}
	}
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 10 * 1000;
	private static final String GAF_URL = "tmodule.service.chs.common.getAccountInfo";
	
	/**
	 * Runs on the worker thread and blocks on the network call with 10-second connect and read
	 * timeouts. The fetched account is only broadcast; this method does not write it to the file.
	 */
	static void getAccountInfoReqTask()
	{
		LogUtil.printInfoLog(TAG, "getAccountInfoReqTask");
		GetAccountInfoReq getAccountInfoReq = new GetAccountInfoReq();
		LogUtil.printInfoLog(TAG, "base: " + GAFRequestMgr.getInst().createBaseInfo().toString());
		getAccountInfoReq.setBase(GAFRequestMgr.getInst().createBaseInfo());
		String aid = AccountInfo.getAid();
		LogUtil.printInfoLog(TAG, "aid: " + aid);
		getAccountInfoReq.setaID(aid);
		
		BaseAccount ba = null;
		try 
		{
			Map<String, Object> paramsoObj = new HashMap<String, Object>();
			paramsoObj.put("getAccountInfoReq", getAccountInfoReq);

			String rsp = GAFRequestMgr.getInst().callGAF(GAF_URL, paramsoObj, CONNECT_TIMEOUT, READ_TIMEOUT);	
			LogUtil.printInfoLog(TAG, "getAccountInfoReqTask resp: " + rsp);
			// 解析
			if (!TextUtils.isEmpty(rsp)) {
				JSONObject json = new JSONObject(rsp);
				String resultCode = json.optString("resultCode");
				LogUtil.printInfoLog(TAG, "resultCode: " + resultCode);
				// Only the code "000000" counts as success, and any other code leaves ba null.
				if ("000000".equals(resultCode)) {
					//解析返回成功
					JSONObject bjson = json.getJSONObject("baseAccount");
					int balance = bjson.getInt("balance");
					long expireDate = bjson.getLong("expireDate");
					
					// The parent values are optional and keep -1 when absent, matching
					// BaseAccount's unset marker.
					int parentBalance = -1;
					if (bjson.has("parentBalance")) {
						parentBalance = bjson.getInt("parentBalance");
					}
					long parentBeginDate = -1;
					if (bjson.has("parentBeginDate")) {
						parentBeginDate = bjson.getLong("parentBeginDate");
					}
					long parentEndDate = -1;
					if (bjson.has("parentEndDate")) {
						parentEndDate = bjson.getLong("parentEndDate");
					}
					ba = new BaseAccount(balance, expireDate, parentBalance, parentBeginDate, parentEndDate);
					LogUtil.printInfoLog(TAG, "balance: " + balance + " expireDate: " + expireDate + " parentBalance: " + parentBalance + " parentBeginDate: " + parentBeginDate + " parentEndDate: " + parentEndDate);
				} else {
					LogUtil.printInfoLog(TAG, "RESP_FAIL");
				}
			} else {
				LogUtil.printInfoLog(TAG, "getAccountInfo response is empty");
			}
		} catch (NSPException e) {
			LogUtil.printErrorLog(TAG, "NSPException: " + e.getMessage());
		} catch (JSONException e) {
			LogUtil.printErrorLog(TAG, "JSONException: " + e.getMessage());
		} catch (NullPointerException e) {
			LogUtil.printErrorLog(TAG, "NullPointerException: " + e.getMessage());
		}
		// Clearing the flag after the try, including after any of the three caught exceptions,
		// lets the next network change start a new fetch.
		setGetAccountInfoIng(false);
		
		// The broadcast is sent on failure too, with a null baseAccount extra, so receivers must
		// handle null.
		sendBroadcastServiceTime(FusionField.getmContext(), ba);
		return;
	}
	/**
	 * Reads the file on every call without caching. It returns null when the context is null or
	 * the file is missing or unreadable.
	 */
	public static synchronized BaseAccount getBaseAccount() {
		LogUtil.printInfoLog(TAG, "getBaseAccount");
		return readBaseAccountFromFile(BASEACCOUNT_FILE);
	}
	
	private static BaseAccount readBaseAccountFromFile(String fileName) {
		LogUtil.printInfoLog(TAG, "readBaseAccount");
		BaseAccount ba = null;
		Context mContext = FusionField.getmContext();
		if (mContext != null) {
			FileInputStream fis = null;
			ByteArrayOutputStream baos = null;
			Parcel parcel = null;
			try {
				// A missing file throws FileNotFoundException, which is the normal "no stored
				// account" case and yields null.
				fis = mContext.getApplicationContext().openFileInput(fileName);
				byte[] buf = new byte[1024];
				baos = new ByteArrayOutputStream();
				int len;
				// Copies the whole file in 1024-byte chunks, so files longer than one buffer are
				// read in full.
				while((len = fis.read(buf)) != -1) {
					baos.write(buf, 0, len);
				}
				byte[] baBuf = baos.toByteArray();
				parcel = Parcel.obtain();
				parcel.unmarshall(baBuf, 0, baBuf.length);
				// unmarshall leaves the read position at the end of the data, so the position must
				// be rewound before the constructor reads the fields.
				parcel.setDataPosition(0);
				ba = new BaseAccount(parcel);
			} catch (FileNotFoundException e) {
				LogUtil.printErrorLog(TAG, "FileNotFoundException: " + e.getMessage());
			} catch (IOException e) {
				LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
			} catch (NullPointerException e1) {
				LogUtil.printErrorLog(TAG, "NullPointerException: " + e1.getMessage());
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
					}
				}
				
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
					}
				}
				
				if (parcel != null) parcel.recycle();
			}
		}
		LogUtil.printInfoLog(TAG, "readBaseAccount ret: " + ba);
		return ba;
	}
	
	private static void saveBaseAccountToFile(BaseAccount ba, String fileName) {
		LogUtil.printInfoLog(TAG, "saveBaseAccount");
		// The account is serialized before the context check, in the same five-value layout that
		// readBaseAccountFromFile decodes.
		Parcel parcel = Parcel.obtain();
		ba.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		FileOutputStream fos = null;
		boolean ret = false;
		Context mContext = FusionField.getmContext();
		if (mContext != null) {
			try {
				// MODE_PRIVATE replaces any previous contents, so the file always holds a single
				// account.
				fos = mContext.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
				byte[] buf = parcel.marshall();
				fos.write(buf);
				fos.flush();
				ret = true;
			} catch (FileNotFoundException e) {
				LogUtil.printErrorLog(TAG, "FileNotFoundException: " + e.getMessage());
			} catch (IOException e) {
				LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
			} finally {
				if (parcel != null) parcel.recycle();
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
					}
				}
			}
		}
		LogUtil.printInfoLog(TAG, "saveBaseAccountToFile ret: " + ret);
	}
	
	public static synchronized void setBaseAccount(BaseAccount ba) {
		BaseAccount oldBa = readBaseAccountFromFile(BASEACCOUNT_FILE);// 从文件读出来的baseaccount
		if (ba != null) {
			// Example: an incoming account with the same balance, expiry and parent values as the
			// stored one produces no write, even if its consumption differs. A null argument is
			// ignored, and an unreadable file makes oldBa null, which forces a write.
			if (!ba.equals(oldBa)) {
				saveBaseAccountToFile(ba, BASEACCOUNT_FILE);
			}
		}
	}
	
	public static synchronized void setGetAccountInfoIng(boolean isIng) {
		AccountInfoManager.isGetAccountInfoIng = isIng;
	}
	
	public static void sendBroadcastServiceTime(Context context, BaseAccount ba) {
		Intent intent = new Intent(BROADCAST_AVAILABLE_SERVICE_TIME);
		// BaseAccount is Parcelable, so the account, or null, travels in the intent under the
		// "baseAccount" key.
		intent.putExtra("baseAccount", ba);
		context.sendBroadcast(intent);
	}
}
