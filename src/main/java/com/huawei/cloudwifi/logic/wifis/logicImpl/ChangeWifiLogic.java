/*
 * Switches the device to another hotspot, or reruns the connect flow, on a worker thread. change()
 * first requires at least two usable access points. requestNextT then starts an ArgsRunnable on a
 * MyHandlerThread, and isChangingNetWork keeps a second flow from starting while one runs.
 * changeBussinessFlow asks GetWifiRequest for accounts that match the scanned access points; when
 * switching it drops the current SSID. It then logs out and tries the accounts in access-point
 * order through CommonLogic.connectToWifi until one connects. Each return path clears
 * WifiInfoMgr's connecting flag.
 */
package com.huawei.cloudwifi.logic.wifis.logicImpl;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.ScanResultComparatorByAplist;
import com.huawei.cloudwifi.been.WifiAccount;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.logic.wifis.common.AbortException;
import com.huawei.cloudwifi.logic.wifis.common.ExitException;
import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener.Status;
import com.huawei.cloudwifi.logic.wifis.common.MyHandlerThread;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.common.WifiDisableException;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.logic.wifis.request.getwifi.GetWifiRequest;
import com.huawei.cloudwifi.logic.wifis.request.getwifi.GetWifiResult;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeWifiLogic {
	private static final String TAG = "ChangeWifiLogic";
	private CommonLogic common;
    
	/**
	 * Set by requestNextT and cleared by ArgsRunnable once the flow returns; it is package-private
	 * so the runnable can reset it.
	 */
	boolean isChangingNetWork = false;

	public ChangeWifiLogic(CommonLogic common) {
		this.common = common;
	}

	/**
	 * changeFlg true means move away from the current SSID. False runs a plain connect, where
	 * failures log out instead of showing a toast on the connected view.
	 */
	final void changeBussinessFlow(boolean changeFlg) {
		WifiUtils.printWifiLog(TAG, "changeBussinessFlow 当前SSID:"+WifiInfoMgr.getCurrentSsid());
		if(changeFlg){
			WifiUtils.printWifiLog(TAG, "changeBussinessFlow changing");
			common.sendResult(-1,Status.connecting, 
					43, 0, "ChangeWifiLogic3");
		}
		// 设置正在连接标志
		WifiInfoMgr.setIsConnecting(true);
		List<ScanResult> enableAccessPoints = common.getEnableAccessPoints();
		WifiAdmin wifiAdmin = new WifiAdmin();
		if (null == enableAccessPoints || enableAccessPoints.isEmpty()) {
			// END.未搜索到WiFi
			changeBussinessFlowErrReturn(changeFlg);
			return;
		}
		// 切换时：少于两个热点或所有SSID都与当前SSID相同，则无可切换的网络
		if (changeFlg) {
			if (enableAccessPoints.size()<2) {
				changeBussinessFlowErrReturn(changeFlg);
				return;
			}
			String currentSsid = WifiInfoMgr.getCurrentSsid();
			boolean isAllSsidSame = true;
			for (ScanResult accessPoint : enableAccessPoints) {
				String originSsid = accessPoint.SSID;
				String ssid;
				// Quotes are stripped before comparing with the current SSID, so "\"abc\"" becomes
				// abc; a null or empty SSID is compared unchanged. The loop stops at the first
				// SSID that differs.
				if(!TextUtils.isEmpty(originSsid)){
					ssid = originSsid.replace("\"", "");
				}else{
					ssid = originSsid;
				}

				if (!currentSsid.equals(ssid)) {
					isAllSsidSame = false;
					break;
				}
			}
			if (isAllSsidSame) {
				changeBussinessFlowErrReturn(changeFlg);
				return;
			}
			WifiUtils.printWifiLog(TAG, "changeBussinessFlow changing");
			// 显示可用网络页面的连接动画
			common.sendResult(-1,Status.connecting, 21, 20, "ChangeWifiLogic4");
		}
		GetWifiRequest getWifiRequest = new GetWifiRequest(enableAccessPoints);
		GetWifiResult getWifiResult = (GetWifiResult) getWifiRequest.request();
		// The service-time broadcast goes out whenever a base account is present, even if the
		// request itself did not succeed.
		if (null != getWifiResult && getWifiResult.getBaseAccount() != null) {
		    AccountInfoManager.sendBroadcastServiceTime(ContextUtils.getApplicationContext(),
		            getWifiResult.getBaseAccount());
		}
		
		if (null == getWifiResult || !getWifiResult.isSuccess()) {
			changeBussinessFlowErrReturn(changeFlg);
			return;
		}
		List<WifiAccount> wifis = getWifiResult.getWifiList();
		if (null == wifis || wifis.isEmpty()) {
			changeBussinessFlowErrReturn(changeFlg);
			return;
		}
		if (changeFlg) {
			// If the only account returned has the getCmccSid SSID, there is nothing to switch to.
			if(wifis.size()==1 && WifiInfoMgr.getCmccSid().equals(wifis.get(0).getSsid())){
				changeBussinessFlowErrReturn(changeFlg);
				return;
			}
			// 排除当前已连接的SSID
			List<WifiAccount> newWifis = new ArrayList<WifiAccount>();
			for(WifiAccount wifi : wifis) {
				// This filters out the connected SSID; for example, accounts A and B with current
				// SSID A leave [B].
				if(!wifi.getSsid().equals(WifiInfoMgr.getCurrentSsid())){
					newWifis.add(wifi);
				}
			}
			if(newWifis.isEmpty()) {
				changeBussinessFlowErrReturn(changeFlg);
				return;
			}
			wifis = newWifis;
		}
		// 登出
		common.logout();

		// 证明排序筛选了
		if (WifiInfoMgr.isAccessPointsSorted()) {
			// The order of the access points decides which account is tried first, because the
			// loop below follows that order.
			Collections.sort(enableAccessPoints,
					new ScanResultComparatorByAplist());
		}
		// 是否连接成功
		boolean isConnected = false;
		try {
			int scanListsize = enableAccessPoints.size();
			// The outer loop goes over access points and the inner loop over accounts. The second
			// argument is true only for the last access point; with 3 access points it is true
			// only when u is 2. The raw scan SSID is compared here, without stripping quotes.
			for (int u = 0; u < scanListsize; u++) {
				ScanResult accessPoint = enableAccessPoints.get(u);
				for (WifiAccount account : wifis) {
					if (accessPoint.SSID.equals(account.getSsid())) {
						WifiUtils.printWifiLog(TAG, "尝试使用：" + account.getSsid());
						isConnected = common.connectToWifi(account,
								(u == scanListsize - 1),wifis);
						if(isConnected){
							break;
						}
					}
				}
				// 只要一个连接成功，就退出
				if (isConnected) {
					break;
				}
			}
			// No account connected; the method returns without sending any result to the UI.
			if (!isConnected) {
				// END.已尝试所有可用WiFi
				WifiInfoMgr.clearOther();
				WifiInfoMgr.setIsConnecting(false);
				WifiUtils.printWifiLog(TAG, "已尝试所有可用帐号，但仍未成功连接");
				return;
			}

		} catch (ExitException e) {
			WifiInfoMgr.clear();
			WifiInfoMgr.clearOther();
			wifiAdmin.forgetTmoduleNetwork();
			// END.连接失败页面
			common.sendResult(e.getToastId(),Status.connectView, 10, "ChangeWifiLogic5");
		} catch (WifiDisableException e) {
			WifiInfoMgr.clear();
			WifiInfoMgr.clearOther();
			// END.搜索列表页面
			common.sendResult(Status.searchView,-1, "ChangeWifiLogic6");
		}catch (AbortException e) {
			// 用户点击的中止操作
            WifiInfoMgr.clear();
            WifiInfoMgr.clearOther();
            wifiAdmin.forgetTmoduleNetwork();
            // END.连接失败页面
            common.sendResult(Status.connectView,-1, "ChangeWifiLogic7");
		}
		// Reached after a successful connection or after any of the handled exceptions.
		WifiInfoMgr.setIsConnecting(false);
	}
	
	/**
	 * A switch reports failure on the connected view, while a plain connect logs out instead.
	 */
	private void changeBussinessFlowErrReturn(boolean changeFlg){
		WifiInfoMgr.setIsConnecting(false);
		if(changeFlg){
			common.sendResult(
					25,Status.connectedView, -1, "ChangeWifiLogic2");
		}else{
			common.logout();
		}
	}

	public void change() {
		WifiUtils.printWifiLog(TAG, "change begin");
		List<ScanResult> enableAccessPoints = common.getEnableAccessPoints();
		// The two-access-point check runs before any thread starts, so a failed check shows its
		// toast straight away.
		if (null == enableAccessPoints || enableAccessPoints.size() < 2) {
			// END.已连接界面弹toast
			common.sendResult(25,Status.connectedView, -1, "ChangeWifiLogic1");
			return;
		} else {
			requestNextT(true);
		}
	}

	public void requestNextT(final boolean changeFlg) {
		// A call made while a flow is running returns without starting a new thread.
		if(isChangingNetWork) {
			return;
		}
		isChangingNetWork = true;
		Runnable run = new ArgsRunnable(this, changeFlg);
		MyHandlerThread thread = new MyHandlerThread("requestNextT-thread", run);
		thread.start();
	}

}
