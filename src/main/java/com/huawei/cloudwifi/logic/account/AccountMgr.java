/*
 * Singleton that runs the account setup chain in a fixed order. First HW account init yields a
 * service token and user ID, then getAT() turns the service token into an access token, and
 * finally TAccountMgr opens the account and yields an aid. Each step runs on a callback or a new
 * thread and stores its result through AccountInfo. The run ends with a broadcast carrying an
 * INIT_ACCOUNT_RST_* code. mCurRequest records the current stage. mRequestSeq identifies the
 * current run so late results from a cancelled run are dropped. init(Context) must come first
 * because the broadcasts use mContext.
 */
package com.huawei.cloudwifi.logic.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.gafrequest.Access;
import com.huawei.cloudwifi.logic.account.gafrequest.ServiceToken2AccessTokenRequest;
import com.huawei.cloudwifi.logic.account.hw_account.HWAccountMgr;
import com.huawei.cloudwifi.logic.account.t_account.TAccountMgr;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.SeqUtils;

public final class AccountMgr {

	/**
	 * The same string serves as both the broadcast action and the int extra key; the extra holds
	 * one of the INIT_ACCOUNT_RST_* codes below.
	 */
	public static final String	BROADCAST_INIT_ACCOUNT_ON_RESPONSED	= "broadcast_init_accounton_responsed";	//获取账号信息广播通知名称

	public static final int		INIT_ACCOUNT_RST_CANCEL				= 1;	// 取消开通
	public static final int		INIT_ACCOUNT_RST_FAIL				= 2;	//获取账号信息失败广播
	public static final int		INIT_ACCOUNT_RST_FAIL_NO_IMEI		= 4;																		// 采集不到IMEI
	public static final int		INIT_ACCOUNT_RST_FAIL_NO_MAC		= 3;																		// 用户未开启WIFI，采集不到MAC
	public static final int		INIT_ACCOUNT_RST_FAIL_UNSUPPORT		= 5;																		//不支持服务
	public static final int		INIT_ACCOUNT_RST_OK					= 0;																		//获取账号信息成功广播

	private static final AccountMgr	INST							= new AccountMgr();

	private static final String	TAG								= "AccountMgr";
	/**
	 * Stage codes held in mCurRequest. NO_REQUEST means idle, and any other value makes
	 * isInRequesting() true.
	 */
	public static final int		NO_REQUEST						= 0;

	public static final int		CHECKACCOUNT_REQUEST			= 1;																				//校验账号
	public static final int		REGISTER_REQUEST				= 2;																				//华为账号注册
	public static final int		LOGIN_REQUEST					= 3;																				//华为账号登录
	public static final int		GETAT_REQUEST					= 4;																				//AT转换
	public static final int		OPENACCOUNT_REQUEST				= 5;																				//开通帐号
	/**
	 * Compared with TAccountMgr's result code after a failed open to choose
	 * INIT_ACCOUNT_RST_FAIL_UNSUPPORT.
	 */
	private static final String	ERRCODE_UNSUPPORTED_SERVICES	= "302006";					//当前用户不支持上云服务

	public static AccountMgr getInst() {
		return INST;
	}

	/**
	 * Set by init(). Every terminal callback calls sendBroadcast on it.
	 */
	private Context							mContext;
	private int								mCurRequest						= NO_REQUEST;
	private ServiceToken2AccessTokenRequest	mSt2atReq;

	/**
	 * Token of the active run, set from SeqUtils in initAccountInfo() and nulled by
	 * cancelInitAccount(). Each async step captures it at start and acts only while the field
	 * still equals its copy.
	 */
	String									mRequestSeq;

	private AccountMgr() {
	}

	/**
	 * 取消获取账号信息，通知初始化完毕并结束轮询
	 */
	private void onAllCanceled() {
		LogUtil.printDebugLog(TAG, "init Account: onAllCanceled: —— last req:" + getInst().getCurRequest());
		// Resetting to NO_REQUEST lets the next initAccountInfo() start a fresh run.
		setCurRequest(NO_REQUEST);
		Intent intent = new Intent(BROADCAST_INIT_ACCOUNT_ON_RESPONSED);
		intent.putExtra(BROADCAST_INIT_ACCOUNT_ON_RESPONSED, INIT_ACCOUNT_RST_CANCEL);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 初始化失败，通知初始化完毕并结束轮询
	 */
	final void onAllFail(int rst) {
		LogUtil.printDebugLog(TAG, "init Account: onAllFail: —— last req:" + getInst().getCurRequest());
		setCurRequest(NO_REQUEST);
		Intent intent = new Intent(BROADCAST_INIT_ACCOUNT_ON_RESPONSED);
		intent.putExtra(BROADCAST_INIT_ACCOUNT_ON_RESPONSED, rst);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 初始化完毕，通知初始化完毕并结束轮询
	 */
	final void onAllSuccess() {
		// Checks the stored values again, so a success report is sent only when the service token,
		// user ID and aid are all present; otherwise it reports INIT_ACCOUNT_RST_FAIL.
		boolean onOK = hasInitAccountInfoOK();
		if (onOK) {
			LogUtil.printDebugLog(TAG, "init Account: onAllSuccess: —— last req:" + getInst().getCurRequest());
			setCurRequest(NO_REQUEST);
			Intent intent = new Intent(BROADCAST_INIT_ACCOUNT_ON_RESPONSED);
			intent.putExtra(BROADCAST_INIT_ACCOUNT_ON_RESPONSED, INIT_ACCOUNT_RST_OK);
			mContext.sendBroadcast(intent);

		} else {
			onAllFail(INIT_ACCOUNT_RST_FAIL);
		}
	}

	/**
	 * {@link #getAT()}触发条件，需要初始化完ServiceToken/UserID才能调用
	 */
	final void startGetATReq() {
		LogUtil.printDebugLog(TAG, "init Account: startGetATReq");
		// The stage is set before the thread starts so a cancel during the network call still sees
		// an active request.
		mCurRequest = GETAT_REQUEST;
		final String mRequestSeq = this.mRequestSeq;
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					String at = getAT();
					
					// Checked after getAT() returns, because getAT() blocks on the network. If the
					// run was cancelled, no broadcast is sent, though a token getAT() stored stays
					// stored.
					if (mRequestSeq == null || !mRequestSeq.equals(AccountMgr.this.mRequestSeq)) {
						return ;
					}

					if (TextUtils.isEmpty(at)) {
						onAllFail(INIT_ACCOUNT_RST_FAIL);
					} else {
						LogUtil.printDebugLog(TAG, "init Account: access token obtained");
						//开启开通上云请求
						startOpenTAccountReq();
					}
				} catch (Exception e) {
					LogUtil.printErrorLog(TAG, "occur err in get AT:" + e);
					if (mRequestSeq == null || !mRequestSeq.equals(AccountMgr.this.mRequestSeq)) {
						return ;
					}
					onAllFail(INIT_ACCOUNT_RST_FAIL);
				}
			}
		};
		t.start();
	}

	/**
	 * @return true:子线程初始化Request启动，需要另外执行轮询等待完成
	 */
	private boolean startInitHWAccountReq() {
		// The local copy shadows the field, so the callback compares the run it belongs to against
		// the current one.
		final String mRequestSeq = this.mRequestSeq;
		HWAccountMgr instance = HWAccountMgr.getInst();
		boolean tmp = instance.initHWAccount(new HWAccountInitListener() {
			@Override
			public void onInitedFinished(boolean hasRegistered, String serviceToken, String userID) {
				// These writes happen before the cancel check, so credentials arriving after a
				// cancel are still kept for the next run.
				if (hasRegistered) {
					AccountInfo.setHasRegistered(hasRegistered);
				}

				if (!TextUtils.isEmpty(serviceToken) && !TextUtils.isEmpty(userID)) {
					AccountInfo.setServiceToken(serviceToken);
					AccountInfo.setUserID(userID);
				}

				//收到响应，已经取消流程，不处理
				if (mRequestSeq == null || !mRequestSeq.equals(AccountMgr.this.mRequestSeq)) {
					return ;
				}

				// Reads storage rather than the arguments, so values saved by an earlier run also
				// count as success.
				if (TextUtils.isEmpty(AccountInfo.getServiceToken())
						|| TextUtils.isEmpty(AccountInfo.getUserID())) {
					// 失败结束
					AccountMgr.this.onAllFail(INIT_ACCOUNT_RST_FAIL);
				} else {
					// 开启取AT请求线程
					AccountMgr.this.startGetATReq();
				}
			}
		});
		// True means the init started asynchronously and the listener above will fire.
		return tmp;
	}

	/**
	 * 开通上云请求，需要初始化完ServiceToken/UserID才能调用
	 */
	final void startOpenTAccountReq() {
		LogUtil.printDebugLog(TAG, "init Account: startOpenTAccountReq");
		mCurRequest = OPENACCOUNT_REQUEST;
		final String mRequestSeq = this.mRequestSeq;
		Thread t = new Thread() {
			@Override
			public void run() {

				try {
					// When an aid is already stored, the open is skipped and the run goes straight
					// to onAllSuccess().
					if (TextUtils.isEmpty(AccountInfo.getAid())) {
						//执行开通
						String aid = TAccountMgr.getInst().openAccount();
						if (!TextUtils.isEmpty(aid)) {
							//结果ok
							AccountInfo.setAid(aid);
						} else {
							//结果失败
							if (mRequestSeq == null || !mRequestSeq.equals(AccountMgr.this.mRequestSeq)) {
								return ;
							}
							// Result code 302006 maps to INIT_ACCOUNT_RST_FAIL_UNSUPPORT (5); any
							// other failure, including a null code, maps to INIT_ACCOUNT_RST_FAIL
							// (2).
							String errCode = TAccountMgr.getInst().getResultCode();
							if ((errCode != null) && errCode.equals(ERRCODE_UNSUPPORTED_SERVICES)) {

								AccountMgr.this.onAllFail(INIT_ACCOUNT_RST_FAIL_UNSUPPORT);
							} else {
								AccountMgr.this.onAllFail(INIT_ACCOUNT_RST_FAIL);
							}
							return ;
						}
					}
					if (mRequestSeq == null || !mRequestSeq.equals(AccountMgr.this.mRequestSeq)) {
						return ;
					}
					AccountMgr.this.onAllSuccess();

				} catch (Exception e) {
					LogUtil.printErrorLog(TAG, "occur err in get AT:" + e);
					if (mRequestSeq == null || !mRequestSeq.equals(AccountMgr.this.mRequestSeq)) {
						return ;
					}
					AccountMgr.this.onAllFail(INIT_ACCOUNT_RST_FAIL);
				}
			}
		};
		t.start();
	}

	/**
	 * @return 是否取消初始化流程
	 */
	public final boolean cancelInitAccount() {
		// 取消流程
		LogUtil.printDebugLog(TAG, "init Account: cancel req:" + "mCurRequest" + mCurRequest);
		// Only the HW account stages are passed to HWAccountMgr.cancelInit(). The access token and
		// open threads keep running, but their results are discarded because mRequestSeq becomes
		// null.
		boolean rst = !(mCurRequest == NO_REQUEST);
		if ((mCurRequest == CHECKACCOUNT_REQUEST) // 取消校验账号
				|| (mCurRequest == REGISTER_REQUEST) //取消注册
				|| (mCurRequest == LOGIN_REQUEST)) {//取消登录
			HWAccountMgr.getInst().cancelInit();
		}

		LogUtil.printDebugLog(TAG, "init Account: cancel req:" + "rst" + rst);
		if (rst) {
			onAllCanceled();
			setCurRequest(NO_REQUEST);
			// With the token null, every pending mRequestSeq check fails, so no second broadcast
			// follows the cancel broadcast.
			mRequestSeq = null;
		}

		return rst;
	}

	/**
	 * @return the at
	 */
	public final String getAT() {
		// Returns the cached token when one is stored. Otherwise it cancels any earlier conversion
		// request, converts the stored service token, and caches a non-empty result. On error code
		// 1202 it clears the service token and aid and returns the empty value it read, so the
		// next initAccountInfo() restarts from HW account init.
		String ret = AccountInfo.getAccessToken();
		if (TextUtils.isEmpty(ret)) {
			if (mSt2atReq != null) {
				mSt2atReq.cancelReq();
				mSt2atReq = null;
			}
			mSt2atReq = new ServiceToken2AccessTokenRequest();
			Access accessToken = mSt2atReq.getAccessToken(AccountInfo.getServiceToken());
			if (accessToken != null) {
				String errCode = accessToken.getErrCode();
				if ("1202".equals(errCode)) {
					AccountInfo.setServiceToken(null);
					AccountInfo.setAid(null);
				} else {
					ret = accessToken.getAccessToken();
					if (TextUtils.isEmpty(ret)) {
						ret = null;
					} else {
						AccountInfo.setAccessToken(ret);
					}
				}
			}
		}
		return ret;
	}

	public final int getCurRequest() {
		return mCurRequest;
	}

	/**
	 * @return true:allInitOK
	 */
	public final boolean hasInitAccountInfoOK() {
		// HW account (service token and user ID) and the opened account (aid) are stored
		boolean allOK = !TextUtils.isEmpty(AccountInfo.getServiceToken())
				&& !TextUtils.isEmpty(AccountInfo.getUserID()) && !TextUtils.isEmpty(AccountInfo.getAid());

		return allOK;
	}

	/**
	 * Must be called before initAccountInfo(), since every result broadcast needs mContext.
	 */
	public final void init(Context context) {
		mContext = context;
		HWAccountMgr.getInst().init();
	}

	/**
	 * 初始化账号信息，如果未开始Request，需要添加Listener后获得结果，如在初始化过程中没结果则会一直在调用侧轮询，App需要连网
	 * 如获得结果，还需要添加Listener。
	 * 
	 * @return boolean, false:未开始Request，不需要添加Listener也不需要轮询等待
	 */
	public final boolean initAccountInfo() {
		boolean rst = false;//是否异步启动获取账号信息流程
		// Only starts when idle; a call made during a run returns false without touching it.
		if (!isInRequesting()) {
			//流程未启动，启动流程
			mRequestSeq = SeqUtils.getSeq();
			// The first missing item decides where the chain starts. For example, with the service
			// token and user ID stored but no access token, startGetATReq() runs and true is
			// returned. If all four values are stored, nothing starts and false is returned.
			if (TextUtils.isEmpty(AccountInfo.getServiceToken())
					|| TextUtils.isEmpty(AccountInfo.getUserID())) {
				rst = startInitHWAccountReq();
			} else if (TextUtils.isEmpty(AccountInfo.getAccessToken())) {
				startGetATReq();
				rst = true;
			} else if (TextUtils.isEmpty(AccountInfo.getAid())) {
				//开启开通上云服务请求
				startOpenTAccountReq();
				rst = true;
			}
		}

		return rst;
	}

	/**
	 * Clears the cached token so the next getAT() fetches a new one with the stored service token.
	 */
	public final void invalidAT() {
		AccountInfo.setAccessToken(null);
	}

	/**
	 * @return AccountMgr的request没完成，接口用情况下account相关接口不应进入
	 */
	public final boolean isInRequesting() {
		return !(mCurRequest == NO_REQUEST);
	}

	public final void setCurRequest(int curRequest) {
		mCurRequest = curRequest;
	}

}
