/*
 * Keeps the Wi-Fi session state as keyed strings in a replaceable WifiInfoSaveInterface backend,
 * plus a set of in-memory flags. Every persisted value is turned into text, encrypted with
 * AES128Encrypter before setValue and decrypted on read. The typed readers give "", 0 or false
 * when a key is missing, and 0 or false when it cannot be parsed. Timing works from a connection
 * point: setElapseRealTime stores an elapsedRealtime reading, saveRequestTime turns the time since
 * it into rounded minutes, and isNeedSendContinueRequest compares the same minutes with the stored
 * time slice and threshold. Error records are TrafficPriceParams marshalled through a Parcel into
 * private app files.
 */
package com.huawei.cloudwifi.logic.wifis.common;

import android.content.Context;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.WifiAccount;
import com.huawei.cloudwifi.component.encrypt.AES128Encrypter;
import com.huawei.cloudwifi.db.WifiInfoDbSaveMgr;
import com.huawei.cloudwifi.logic.wifis.request.getaplist.GetAplistResult;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceParams;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * wifi信息管理类,提供时间序列号，接入点列表，corePoint相关数据的获取
 */
public final class WifiInfoMgr {
	public static final String FILE_ERR_RECORD_PREFIX = "err_";

	private static final String TAG = "WifiInfoMgr";

	/**
	 * These flags live only in static fields, so unlike the keyed values they start as false again
	 * when the process restarts; each is read and written only through its own getter and setter.
	 */
	private static boolean isConnectingFlg = false;

	private static boolean disConnectingFlg = false;

	private static boolean openingWifiFlg = false;

	private static boolean isUploadingFlg = false;

	private static boolean isCreatingErrLog = false;

	private static boolean isAbortFlg = false;

	/**
	 * 是否已启动异常定时器
	 */
	private static boolean isStartErrTimer = false;

	/**
	 * Holds a SystemClock.elapsedRealtime() millisecond reading taken at the connection point;
	 * every minute count in this class is measured from it.
	 */
	private static final String ELAPSE_REALTIME = "elapsedRealtime";

	/**
	 * Time slice and threshold are minute counts, compared with the rounded minutes in
	 * isNeedSendContinueRequest.
	 */
	private static final String CURRENT_ACCESS_TIME_SLICE = "catslice";

	private static final String CURRENT_ACCESS_THRESHOLD = "cathreshold";

	/**
	 * Minutes since the connection point, rounded as in saveRequestTime; also used to rebuild the
	 * connection point after the uptime clock restarts.
	 */
	private static final String T_ACCESS_REQUESTTIME = "tAccessRequestTime";

	/**
	 * 断开连接后是否退出
	 */
	private static boolean exitAfterDisconnect = false;

	/**
	 * 是否连上WiFi
	 */
	private static final String IS_CONNECT = "isConnected";

	private static final String SSID = "ssid";

	private static final String WIFI_INFO_PASS = "wifiInfoPass";

	private static final String WIFI_INFO_WTYPE = "wifiInfoWtype";

	private static final String TRAFFIC_PRICE_SEQ = "trafficPriceSeq";

	private static final String CONNECT_USER_IP = "connectUserIp";

	/**
	 * 用于计算距离WIFI连接的时间
	 */
	private static final String T_LAST_CONN_TIME = "lastConnTime";

	private static final String STOP_SEND_TRAFFICPRICEREQ = "stopSendTrafficpricereq";

	private static final String CMCC_USER_IP = "cmccUserIp";

	private static final String CMCC_SID = "cmccSid";

	private static final String CMCC_AC_NAME = "cmccAcName";

	private static final String CMCC_URL = "cmccUrl";

	/**
	 * 保存AP列表
	 */
	private static final String T_ACCESS_POINTS = "tAccessPoints";

	/**
	 * 上一次获取到的AP列表的版本号
	 */
	private static final String T_ACCESS_POINTS_VERSION = "tAccessPointsVersion";

	private static final String T_ACCESS_POINTS_DATE = "tAccessPointsDate";

	/**
	 * Read by isSendingContinueRequest and written by setSendingContinueRequest; while it holds
	 * true, isNeedSendContinueRequest returns false at once.
	 */
	private static final String IS_NEED_CONTINUE_REQUEST = "isNeedContinueRequest";

	private static final String TRAFFIC_PRICE_SID = "trafficPriceSid";

	private static final String WIFI_INFO_WID = "wifiInfoWid";

	private static final String WIFI_INFO_AUTHPATH = "wifiInfoAuthpath";

	private static final String WIFI_INFO_TIMELIMIT = "wifiInfoTimeLimit";

	private static final String WIFI_INFO_OPERATOR = "wifiinfooperator";

	private static final String WIFI_INFO_AUTHTYPE = "wifiinfoauthtype";

	private static final String CURRENT_ACCESS_TID = "tid";

	/**
	 * SSIDs are joined with this separator in one stored string, so an SSID that itself contains
	 * ';' comes back as two entries.
	 */
	private static final String ACCESS_POINTS_SEPARATOR = ";";

	private static final String T_ACCESS_POINTS_SORTED = "tAccessPointsSorted";

	/**
	 * Key for every encrypt and decrypt call here, so stored values only read back as written
	 * while it stays the same.
	 */
	private static final String SECRET_KEY = "PLACEHOLDER_SECRET_KEY";

	private static final String T_SERVICE_REBOOT = "rebootT";

	private static final String T_SERVICE_ZAN = "zanFlg";

	/**
	 * Every persisted read, write and delete in this class goes through this backend.
	 */
	private static WifiInfoSaveInterface saveMgr = new WifiInfoDbSaveMgr();// 可灵活替换实现

	/**
	 * Only static members, so no instances are made.
	 */
	private WifiInfoMgr() {
	}

	/**
	 * Puts the separator before each item and then drops the first character, e.g. ["a","b"] gives
	 * ";a;b" and then "a;b"; an empty list returns "".
	 */
	private static String changeListToStr(List<String> accessList) {
		StringBuffer buffer = new StringBuffer();
		for (String string : accessList) {
			buffer.append(ACCESS_POINTS_SEPARATOR);
			buffer.append(string);
		}
		if (buffer.length() == 0) {
			return "";
		}
		return buffer.toString().substring(1);
	}

	/**
	 * The list returned is fixed-size, so add or remove on it throws
	 * UnsupportedOperationException. Trailing empty entries are dropped by split, e.g. "a;;b;"
	 * gives [a, "", b].
	 */
	private static List<String> changeStrToList(String str) {
		return Arrays.asList(str.split(ACCESS_POINTS_SEPARATOR));
	}

	/**
	 * Removes the per-connection keys. It leaves the AP list, its version, date and sorted flag,
	 * the request time, the reboot flag, the continue-request flag, the operator and the auth type
	 * in place. It also leaves the in-memory flags unchanged.
	 */
	public static void clear() {
		WifiUtils.printWifiLog(TAG, "clear");
		deleteKey(SSID);
		deleteKey(IS_CONNECT);
		deleteKey(WIFI_INFO_WID);
		deleteKey(WIFI_INFO_PASS);
		deleteKey(WIFI_INFO_WTYPE);
		deleteKey(WIFI_INFO_AUTHPATH);
		deleteKey(WIFI_INFO_TIMELIMIT);
		deleteKey(TRAFFIC_PRICE_SEQ);
		deleteKey(TRAFFIC_PRICE_SID);
		deleteKey(CURRENT_ACCESS_TIME_SLICE);
		deleteKey(CURRENT_ACCESS_THRESHOLD);
		deleteKey(T_LAST_CONN_TIME);
		deleteKey(CURRENT_ACCESS_TID);
		deleteKey(CMCC_AC_NAME);
		deleteKey(CMCC_USER_IP);
		deleteKey(CMCC_URL);
		deleteKey(CMCC_SID);
		deleteKey(T_SERVICE_ZAN);
		// 保存连接点时间重置
		deleteKey(ELAPSE_REALTIME);
		// 连接点Ip重置
		deleteKey(CONNECT_USER_IP);
		// 停止发送流量接口
		deleteKey(STOP_SEND_TRAFFICPRICEREQ);
	}

	/**
	 * Removes the two keys that clear leaves: the request minutes and the reboot flag.
	 */
	public static void clearOther() {
		WifiUtils.printWifiLog(TAG, "clearOther");
		deleteKey(T_ACCESS_REQUESTTIME);
		deleteKey(T_SERVICE_REBOOT);
	}

	public static void clearRequestTime() {
		deleteKey(T_ACCESS_REQUESTTIME);
	}

	/**
	 * Removes a file from the app's private storage, such as one written by saveErrRecord.
	 */
	public static void deleteFile(String fileName) {
		ContextUtils.getApplicationContext().deleteFile(fileName);
	}

	private static void deleteKey(String key) {
		saveMgr.deleteValueByKey(key);
	}

	/**
	 * Never returns null: an empty stored string gives a new ArrayList, and anything else gives
	 * the fixed-size list from changeStrToList.
	 */
	public static List<String> getAccessPoints() {
		String accessPointsStr = getString(T_ACCESS_POINTS);
		WifiUtils.printLog(TAG, accessPointsStr);
		List<String> list;
		if (!TextUtils.isEmpty(accessPointsStr)) {
			list = changeStrToList(accessPointsStr);
			for (String string : list) {
				WifiUtils.printLog(TAG, "getAccessPoints: " + string);
			}
		} else {
			WifiUtils.printLog(TAG, "accessPointsStr is empty");
			list = new ArrayList<String>();
		}
		return list;
	}

	public static String getAccessPointsDate() {
		return getString(T_ACCESS_POINTS_DATE);
	}

	public static String getAccessPoitsVersion() {
		return getString(T_ACCESS_POINTS_VERSION);
	}

	/**
	 * Any decrypted text other than "true" (ignoring case) yields false, as does a missing key.
	 */
	private static boolean getBoolean(String key) {
		String value = saveMgr.getValue(key);
		boolean retBoolean = false;
		if (!TextUtils.isEmpty(value)) {
			// 原配置值
			String str = AES128Encrypter.decrypt(value, SECRET_KEY);
			retBoolean = Boolean.parseBoolean(str);
		}
		return retBoolean;
	}

	public static String getCmccAcName() {
		return getString(CMCC_AC_NAME);
	}

	public static String getCmccSid() {
		return getString(CMCC_SID);
	}

	public static String getCmccUrl() {
		return getString(CMCC_URL);
	}

	public static String getCmccUserIp() {
		return getString(CMCC_USER_IP);
	}

	public static int getConnectUserIp() {
		return getInt(CONNECT_USER_IP);
	}

	public static String getCurrentSsid() {
		return getString(SSID);
	}

	public static int getCurrentThreshold() {
		return getInt(CURRENT_ACCESS_THRESHOLD);
	}

	public static int getCurrentTimeSlice() {
		return getInt(CURRENT_ACCESS_TIME_SLICE);
	}

	public static long getElapseRealTime() {
		return getLong(ELAPSE_REALTIME);
	}

	/**
	 * Reads the whole file in 1024-byte chunks and unmarshalls the bytes into a Parcel, from which
	 * TrafficPriceParams is rebuilt. A missing file makes openFileInput throw an IOException. The
	 * finally block closes both streams and recycles the Parcel after params has been built from
	 * it.
	 */
	public static TrafficPriceParams getErrRecord(String fileName) throws IOException {
		TrafficPriceParams params;
		FileInputStream inputStream = null;
		Parcel saveParcel = null;
		ByteArrayOutputStream outputStream = null;
		try {
			inputStream = ContextUtils.getApplicationContext().openFileInput(fileName);
			byte[] tempByte = new byte[1024];
			outputStream = new ByteArrayOutputStream();
			int readLength;
			while ((readLength = inputStream.read(tempByte)) != -1) {
				outputStream.write(tempByte, 0, readLength);
			}

			byte[] tempResultByte = outputStream.toByteArray();
			saveParcel = Parcel.obtain();
			saveParcel.unmarshall(tempResultByte, 0, tempResultByte.length);

			// unmarshall leaves the position at the end of the data, so it is reset to 0 before
			// reading, or the constructor would read from the end.
			saveParcel.setDataPosition(0);
			params = new TrafficPriceParams(saveParcel);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (saveParcel != null) {
				saveParcel.recycle();
			}
		}
		return params;
	}

	/**
	 * Text that is not a valid int is swallowed and read as 0, the same as a missing key.
	 */
	private static int getInt(String key) {
		String value = saveMgr.getValue(key);
		int retInt = 0;
		if (!TextUtils.isEmpty(value)) {
			// 原配置值
			String str = AES128Encrypter.decrypt(value, SECRET_KEY);
			try {
				retInt = Integer.parseInt(str);
			} catch (NumberFormatException e) {

			}
		}
		return retInt;
	}

	public static int getLastConnTime() {
		return getInt(T_LAST_CONN_TIME);
	}

	/**
	 * Same as getInt, with 0 for missing or unparsable text.
	 */
	private static long getLong(String key) {
		String value = saveMgr.getValue(key);
		long retLong = 0;
		if (!TextUtils.isEmpty(value)) {
			// 原配置值
			String str = AES128Encrypter.decrypt(value, SECRET_KEY);
			try {
				retLong = Long.parseLong(str);
			} catch (NumberFormatException e) {

			}
		}
		return retLong;
	}

	/**
	 * Only peeks at the next number without storing it; updateTrafficSeq stores the increment. A
	 * stored 4 gives 5, and a missing key gives 1.
	 */
	public static int getNextTrafficSeq() {
		return getInt(TRAFFIC_PRICE_SEQ) + 1;
	}
	
    /**
     * Recomputes the minutes first, so the value reflects now. If no connection point is stored,
     * saveRequestTime writes nothing and the last stored value or 0 comes back.
     */
    public static int getRequestTime() {
        //确保修改后的时间保存到数据库
        saveRequestTime();
        return getInt(T_ACCESS_REQUESTTIME);
    }

	/**
	 * Returns "" for a missing or empty stored value; otherwise it returns the decrypted text.
	 */
	private static String getString(String key) {
		String value = saveMgr.getValue(key);
		if (!TextUtils.isEmpty(value)) {
			// 原配置值
			return AES128Encrypter.decrypt(value, SECRET_KEY);
		}
		return "";
	}

	public static String getTid() {
		return getString(CURRENT_ACCESS_TID);
	}

	public static String getTrafficPriceSid() {
		return getString(TRAFFIC_PRICE_SID);
	}

	/**
	 * Builds a new WifiAccount from seven keys; missing strings come back as "" and missing ints
	 * as 0.
	 */
	public static WifiAccount getWifiInfo() {
		WifiAccount wifiinfo = new WifiAccount();

		wifiinfo.setWid(getString(WIFI_INFO_WID));
		wifiinfo.setPass(getString(WIFI_INFO_PASS));
		wifiinfo.setWType(getInt(WIFI_INFO_WTYPE));
		wifiinfo.setAuthPath(getString(WIFI_INFO_AUTHPATH));
		wifiinfo.setTimeLimit(getInt(WIFI_INFO_TIMELIMIT));
		wifiinfo.setAuthType(getInt(WIFI_INFO_AUTHTYPE));
		wifiinfo.setOperator(getInt(WIFI_INFO_OPERATOR));
		return wifiinfo;
	}

    /**
     * 获取本地保存的zan值
     */
    public static String getZanValue() {
        return getString(T_SERVICE_ZAN);
    }

    public static boolean isAbort() {
		return isAbortFlg;
	}

	public static boolean isAccessPointsSorted() {
		return getBoolean(T_ACCESS_POINTS_SORTED);
	}

	public static boolean isConnected() {
		return getBoolean(IS_CONNECT);
	}

	public static boolean isConnecting() {
		return isConnectingFlg;
	}

	public static boolean isCreatingErrLog() {
		return isCreatingErrLog;
	}

	public static boolean isDisConnecting() {
		return disConnectingFlg;
	}

	public static boolean isExitAfterDisconnect() {
		return exitAfterDisconnect;
	}

	/**
	 * Returns true only in the last minutes before the time slice ends. With timeSlice 30 and
	 * threshold 5, the first test holds for 26..29 minutes and the second for 24..29, so 24..29
	 * give true. With threshold 10, 21..29 give true. Any count of 30 or more gives false. With no
	 * stored connection point, elapsed is the whole uptime.
	 */
	public static boolean isNeedSendContinueRequest() {
		boolean ret = false;

		if (isSendingContinueRequest()) {
			// 在online包或error包发送间隔
			WifiUtils.printWifiLog(TAG, "isNeedSendContinueRequest isSendingContinueRequest");
			return false;
		}

		// 距离连接点已过去的分钟数，余数超过40秒按一分钟计
		long elapsed = SystemClock.elapsedRealtime() - getElapseRealTime();
		long minutes = elapsed / (1000 * 60);
		if (elapsed % (1000 * 60) > 40 * 1000) {
			minutes += 1;
		}

		int timeSlice = getCurrentTimeSlice();
		int threhole = getCurrentThreshold();
		WifiUtils.printWifiLog(TAG, "isNeedSendContinueRequest minute:" + minutes);
		WifiUtils.printWifiLog(TAG, "isNeedSendContinueRequest timeSlice - threhole:" + (timeSlice - threhole));
		WifiUtils.printWifiLog(TAG, "isNeedSendContinueRequest timeSlice:" + timeSlice);

		// 处于时间片结束前的阈值区间内，或距离时间片结束不超过6分钟时需要续传
		if ((minutes > timeSlice - threhole && minutes < timeSlice) || (minutes < timeSlice && minutes + 6
				>= timeSlice)) {
			ret = true;
			WifiUtils.printWifiLog(TAG, "isNeedSendContinueRequest true");
		} else {
			ret = false;
			WifiUtils.printWifiLog(TAG, "isNeedSendContinueRequest false");
		}
		return ret;
	}

	public static boolean isNeedToReboot() {
		return getBoolean(T_SERVICE_REBOOT);
	}

	public static boolean isOpeningWifi() {
		return openingWifiFlg;
	}

	public static boolean isSendingContinueRequest() {
		return getBoolean(IS_NEED_CONTINUE_REQUEST);
	}

	/**
	 * Match is by String.equals on the whole SSID, so case and spacing must agree.
	 */
	public static boolean isSsidInAplist(String ssid) {
		List<String> aplist = getAccessPoints();
		if (aplist == null || aplist.isEmpty()) {
			return false;
		}
		return aplist.contains(ssid);
	}

	public static boolean isStartingErrTime() {
		return isStartErrTimer;
	}

	public static boolean isStopSendTrafficPriceReq() {
		return getBoolean(STOP_SEND_TRAFFICPRICEREQ);
	}

	public static boolean isUploading() {
		return isUploadingFlg;
	}

	/**
	 * Stores the joined SSIDs, the version and whereTime as decimal text, which
	 * getAccessPointsDate later returns as a string; result must not be null.
	 */
	public static void saveAccessPoints(GetAplistResult result, long whereTime) {
		WifiUtils.printLog(TAG, "saveAccessPoints : " + changeListToStr(result.getSsIDList()));
		setString(T_ACCESS_POINTS, changeListToStr(result.getSsIDList()));
		setString(T_ACCESS_POINTS_VERSION, result.getVersion());
		setString(T_ACCESS_POINTS_DATE, String.valueOf(whereTime));
	}

	public static void saveAccessPointsSorted(GetAplistResult result) {
		setBoolean(T_ACCESS_POINTS_SORTED, result.isSorted());
	}

	// cmccAcName
	public static void saveCmccAcName(String cmccAcName) {
		setString(CMCC_AC_NAME, cmccAcName);
	}

	// cmccSid
	public static void saveCmccSid(String cmccSid) {
		setString(CMCC_SID, cmccSid);
	}

	public static void saveCmccUrl(String cmccUrl) {
		setString(CMCC_URL, cmccUrl);
	}

	public static void saveCmccUserIp(String cmccUserIp) {
		setString(CMCC_USER_IP, cmccUserIp);
	}

	public static void saveConnected(boolean connected) {
		setBoolean(IS_CONNECT, connected);
	}

	public static void saveCurrentSsid(String ssid) {
		setString(SSID, ssid);
	}

	/**
	 * Writes the Parcel bytes of bean in one go. MODE_PRIVATE replaces any existing file of that
	 * name, and getErrRecord reads the same format back. The Parcel is recycled and the stream
	 * closed even when a write throws.
	 */
	public static void saveErrRecord(TrafficPriceParams bean, String fileName) throws IOException {
		TrafficPriceParams params;
		FileOutputStream outputStream = null;
		Parcel savePacel = null;
		try {
			params = bean;
			savePacel = Parcel.obtain();
			params.writeToParcel(savePacel, 1);

			// 存储
			outputStream = ContextUtils.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			outputStream.write(savePacel.marshall());
			outputStream.flush();
		} finally {
			if (savePacel != null) {
				savePacel.recycle();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	// 重启服务标志位设置
	public static void saveRebootFlg(boolean rebootFlg) {
		setBoolean(T_SERVICE_REBOOT, rebootFlg);
	}

	/**
	 * 保存请求包时间,保存的是距离连接点的时间 以分钟为单位
	 */
	public static void saveRequestTime() {
		// 记录连接点的时间
		long elapseRealTime = getElapseRealTime();
		if (elapseRealTime > 0) {
			// 当前时间小于保存的时间（手机重启过）
			if (SystemClock.elapsedRealtime() < elapseRealTime) {
				// 记录和连接点的时间差
				long tAccessRequestlastTime = getLong(T_ACCESS_REQUESTTIME);
				elapseRealTime = SystemClock.elapsedRealtime() - tAccessRequestlastTime * 60 * 1000;
				setLong(ELAPSE_REALTIME, elapseRealTime);
			}
			WifiUtils.printLog(TAG, "current :" + SystemClock.elapsedRealtime());
			WifiUtils.printLog(TAG, "ElapseReal :" + elapseRealTime);
			long tRequestTime = (SystemClock.elapsedRealtime() - elapseRealTime);
			// Rounded as in isNeedSendContinueRequest: 12 min 41 s stores 13, and 12 min 40 s
			// stores 12.
			long accessRequestMinite = tRequestTime / (1000 * 60);
			if (tRequestTime % (1000 * 60) > 40 * 1000) {
				setLong(T_ACCESS_REQUESTTIME, accessRequestMinite + 1);
			} else {
				setLong(T_ACCESS_REQUESTTIME, accessRequestMinite);
			}
		}

	}

    public static void saveTid(String tId) {
	    setString(CURRENT_ACCESS_TID, tId);
	}

	public static void saveTrafficPriceSid(String sidString) {
	    setString(TRAFFIC_PRICE_SID, sidString);	
	}

	public static void saveWifiInfo(WifiAccount wifiinfo){
	    setString(WIFI_INFO_WID, wifiinfo.getWid());
        setString(WIFI_INFO_PASS, wifiinfo.getPass());
        setInt(WIFI_INFO_WTYPE, wifiinfo.getWType());
        setString(WIFI_INFO_AUTHPATH, wifiinfo.getAuthPath());
        setInt(WIFI_INFO_TIMELIMIT, wifiinfo.getTimeLimit());
        setInt(WIFI_INFO_OPERATOR, wifiinfo.getOperator());
        setInt(WIFI_INFO_AUTHTYPE, wifiinfo.getAuthType());		
	}

    public static void setAbort(boolean isAbort) {
		isAbortFlg = isAbort;
	}

	/**
	 * Stored as the encrypted text "true" or "false", which getBoolean parses back.
	 */
	private static void setBoolean(String key, boolean value) {
		String string = value + "";
		String enc = AES128Encrypter.encrypt(string + "", SECRET_KEY);
		saveMgr.setValue(key, enc);
	}

	public static void setConnectUserIp(int connectUserIp) {
		setInt(CONNECT_USER_IP, connectUserIp);
	}

	public static void setCurrentThreshold(int currentThreshold) {
		setInt(CURRENT_ACCESS_THRESHOLD, currentThreshold);
	}

	public static void setCurrentTimeSlice(int currentTimeSlice) {
		setInt(CURRENT_ACCESS_TIME_SLICE, currentTimeSlice);
	}

	/**
	 * saveRequestTime and isNeedSendContinueRequest treat this value as an elapsedRealtime()
	 * reading in milliseconds; a value of 0 or less turns off saveRequestTime.
	 */
	public static void setElapseRealTime(long elapseRealTime) {
		setLong(ELAPSE_REALTIME, elapseRealTime);
	}

	public static void setExitAfterDisconnect(boolean isNeedExit) {
		exitAfterDisconnect = isNeedExit;
	}

	/**
	 * Stored as the encrypted decimal text, which getInt parses back.
	 */
	private static void setInt(String key, int value) {
		String string = value + "";
		String enc = AES128Encrypter.encrypt(string + "", SECRET_KEY);
		saveMgr.setValue(key, enc);
	}

	public static void setIsConnecting(boolean isConnectingFlg) {
		WifiInfoMgr.isConnectingFlg = isConnectingFlg;
	}

	public static void setIsCreatingErrLog(boolean isCreatingErrLog) {
		WifiInfoMgr.isCreatingErrLog = isCreatingErrLog;
	}

	public static void setIsDisConnecting(boolean isDisConnecting) {
		disConnectingFlg = isDisConnecting;
	}

	public static void setIsOpeningWifi(boolean isOpeningWifi) {
		openingWifiFlg = isOpeningWifi;
	}

	public static void setIsUploading(boolean isUploading) {
		isUploadingFlg = isUploading;
	}

	/**
	 * 保存成功保存时间对应的距离连接点的时间
	 */
	public static void setLastConnTime(int lastConnTime) {
		setInt(T_LAST_CONN_TIME, lastConnTime);
	}

	/**
	 * Stored as the encrypted decimal text, which getLong parses back.
	 */
	private static void setLong(String key, long value) {
		String string = value + "";
		String enc = AES128Encrypter.encrypt(string + "", SECRET_KEY);
		saveMgr.setValue(key, enc);
	}

	public static void setSendingContinueRequest(boolean isSending) {
		// 保存是否在online包或error包发送间隔
		setBoolean(IS_NEED_CONTINUE_REQUEST, isSending);
	}

	public static void setStartingErrTime(boolean isStartErrTimer) {
		WifiInfoMgr.isStartErrTimer = isStartErrTimer;
	}

	public static void setStopSendTrafficPriceReq(boolean isStop) {
		setBoolean(STOP_SEND_TRAFFICPRICEREQ, isStop);
	}

	/**
	 * The value goes to the encrypter as it is, with no conversion.
	 */
	private static void setString(String key, String value) {
		String enc = AES128Encrypter.encrypt(value, SECRET_KEY);
		saveMgr.setValue(key, enc);
	}

	public static void setZanFlg(String zanFlg) {
        setString(T_SERVICE_ZAN, zanFlg);
    }

	/**
	 * Reads, adds one and writes back, so a missing key becomes 1; two callers at once can both
	 * write the same number.
	 */
	public static void updateTrafficSeq() {
		setInt(TRAFFIC_PRICE_SEQ, getInt(TRAFFIC_PRICE_SEQ) + 1);
	}

}
