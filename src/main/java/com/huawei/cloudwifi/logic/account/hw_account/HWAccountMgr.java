/*
 * Singleton that runs account initialisation as a chain of HTTP requests: it checks whether the
 * account exists, registers if it does not, then logs in. Each request posts its outcome to
 * mHandler. handleReqMsg routes that outcome to a step that either starts the next request or ends
 * the flow by calling the listener's onInitedFinished with the registered flag, service token and
 * user ID. AccountMgr's current-request number (1 check, 2 register, 3 login) records which step
 * is in flight, and cancelInit relies on it. init must run before initHWAccount, because every
 * request is given mHandler.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.account.AccountMgr;
import com.huawei.cloudwifi.logic.account.HWAccountInitListener;
import com.huawei.cloudwifi.util.LogUtil;

public final class HWAccountMgr
{
  private static final HWAccountMgr INST = new HWAccountMgr();
  /**
   * The codes from 1000 to 1005 are message what values for parse outcomes; 1000 and 1003 are the
   * values CheckAccountExistRequest actually posts.
   */
  public static final int LOGIN_RESULT_PARSER_SUCCESS = 1005;
  public static final int CHECKACCOUNT_RESULT_PARSER_ERR = 1000;
  public static final int CHECKACCOUNT_RESULT_PARSER_SUCCESS = 1003;
  public static final int REGISTER_RESULT_PARSER_SUCCESS = 1004;
  public static final int REGISTER_RESULT_PARSER_ERR = 1001;
  private static final String TAG = "HWAccountMgr";
  public static final int LOGIN_RESULT_PARSER_ERR = 1002;
  private CheckAccountExistRequest mCheckAccountReq;
  private CheckAccountExistResponseBean mCheckAccountRespBean;
  private Handler mHandler;
  private HWAccountInitListener mHwAccountMgrListener;
  private LoginRequest mLoginReq;
  private LoginResponseBean mLoginRespBean;
  private RegisterRequest mRegisterReq;
  private RegisterResponseBean mRegisterRespBean;
  /**
   * Set once an existence check or a registration succeeds, or when the account was already
   * registered. It is reported to the listener even if the later login fails.
   */
  private boolean mRegistredOK;
  private String mServiceToken;
  private String mUserId;

  private HWAccountMgr()
  {
  }

  public static HWAccountMgr getInst()
  {
    return INST;
  }

  /**
   * An existing account goes straight to login and an absent one to registration; a null bean ends
   * the flow through onRequestError.
   */
  private void onChkAccountParserOK(Message message)
  {
    this.mCheckAccountRespBean = ((CheckAccountExistResponseBean)message.obj);
    if (this.mCheckAccountRespBean != null)
    {
      LogUtil.printDebugLog(TAG, "init Account: onChkAccountParserOK: —— existAccount:" + this.mCheckAccountRespBean.getExistCloudAccount());
      if (this.mCheckAccountRespBean.isHWAccountWithTModleExist())
      {
        this.mRegistredOK = true;
        startLoginReq();
        return;
      }
      startRegisterReq();
      return;
    }
    onRequestError();
  }

  /**
   * Token and user ID are overwritten only when the bean is non-null, so a null bean leaves the
   * earlier values in place for the listener.
   */
  private void onLoginParserOK(Message message)
  {
    this.mLoginRespBean = ((LoginResponseBean)message.obj);
    if (this.mLoginRespBean != null)
    {
      this.mServiceToken = this.mLoginRespBean.getServiceToken();
      this.mUserId = this.mLoginRespBean.getUserID();
    }
    // An empty token is printed as it is, while a non-empty one is replaced by asterisks.
    LogUtil.printDebugLog(TAG, "init Account: onLoginParserOK: —— mServiceToken:" + (TextUtils.isEmpty(this.mServiceToken) ? this.mServiceToken : "******") + " mUserId:" + this.mUserId);
    // A login that returns no token and no user ID and marks the user as not existing falls back
    // to registration; if that registration succeeds, login runs again.
    if ((TextUtils.isEmpty(this.mServiceToken)) && (TextUtils.isEmpty(this.mUserId)) && (this.mLoginRespBean != null) && (this.mLoginRespBean.isUserNotExist()))
    {
      startRegisterReq();
      return;
    }
    // Every other login outcome ends the flow, including one with only partial credentials.
    if (this.mHwAccountMgrListener != null)
    {
      this.mHwAccountMgrListener.onInitedFinished(this.mRegistredOK, this.mServiceToken, this.mUserId);
      return;
    }
  }

  /**
   * Ends the flow with whatever state has been gathered so far. onParserError, onRequestCanceled
   * and onRequestError do the same and differ only in their log text.
   */
  private void onNetworkError()
  {
    LogUtil.printInfoLog(TAG, "onNetworkError:" + AccountMgr.getInst().getCurRequest());
    if (this.mHwAccountMgrListener != null)
    {
      this.mHwAccountMgrListener.onInitedFinished(this.mRegistredOK, this.mServiceToken, this.mUserId);
      return;
    }
  }

  private void onParserError()
  {
    LogUtil.printInfoLog(TAG, "onParserError:" + AccountMgr.getInst().getCurRequest());
    if (this.mHwAccountMgrListener != null)
    {
      this.mHwAccountMgrListener.onInitedFinished(this.mRegistredOK, this.mServiceToken, this.mUserId);
      return;
    }
  }

  /**
   * A registration that reports success sets mRegistredOK and moves on to login; a failed or null
   * result ends the flow through onRequestError.
   */
  private void onRegisterParserOK(Message message)
  {
    this.mRegisterRespBean = ((RegisterResponseBean)message.obj);
    if (this.mRegisterRespBean != null)
    {
      LogUtil.printDebugLog(TAG, "init Account: onRegisterParserOK: —— existAccount:" + this.mRegisterRespBean.isRegisteredOK());
      if (this.mRegisterRespBean.isRegisteredOK())
      {
        this.mRegistredOK = true;
        startLoginReq();
        return;
      }
      LogUtil.printErrorLog(TAG, "register error");
      onRequestError();
      return;
    }
    LogUtil.printErrorLog(TAG, "register error");
    onRequestError();
  }

  private void onRequestCanceled()
  {
    LogUtil.printInfoLog(TAG, "onRequestCanceled:" + AccountMgr.getInst().getCurRequest());
    if (this.mHwAccountMgrListener != null)
    {
      this.mHwAccountMgrListener.onInitedFinished(this.mRegistredOK, this.mServiceToken, this.mUserId);
      return;
    }
  }

  private void onRequestError()
  {
    LogUtil.printInfoLog(TAG, "onRequestError:" + AccountMgr.getInst().getCurRequest());
    if (this.mHwAccountMgrListener != null)
    {
      this.mHwAccountMgrListener.onInitedFinished(this.mRegistredOK, this.mServiceToken, this.mUserId);
      return;
    }
  }

  private void startCheckAccountReq()
  {
    LogUtil.printDebugLog(TAG, "init Account: startCheckAccountReq");
    // The step number is recorded before sending so that cancelInit can target this request while
    // it is in flight.
    AccountMgr.getInst().setCurRequest(1);
    CheckAccountExistRequestBean requestBean = new CheckAccountExistRequestBean();
    this.mCheckAccountReq = new CheckAccountExistRequest(this.mHandler, requestBean);
    this.mCheckAccountReq.sendHttpRequest();
  }

  private void startLoginReq()
  {
    LogUtil.printDebugLog(TAG, "init Account: startLoginReq");
    AccountMgr.getInst().setCurRequest(3);
    LoginRequestBean requestBean = new LoginRequestBean();
    this.mLoginReq = new LoginRequest(this.mHandler, requestBean);
    this.mLoginReq.sendHttpRequest();
  }

  private void startRegisterReq()
  {
    LogUtil.printDebugLog(TAG, "init Account: startRegisterReq");
    AccountMgr.getInst().setCurRequest(2);
    RegisterRequestBean requestBean = new RegisterRequestBean();
    this.mRegisterReq = new RegisterRequest(this.mHandler, requestBean);
    this.mRegisterReq.sendHttpRequest();
  }

  /**
   * Cancels only the request that matches the recorded step. Returns false when no known step is
   * recorded or its request object does not exist yet.
   */
  public final boolean cancelInit()
  {
    int curRequest = AccountMgr.getInst().getCurRequest();
    if ((curRequest == 1) && (this.mCheckAccountReq != null))
    {
      this.mCheckAccountReq.cancelReq();
      return true;
    }
    if ((curRequest == 2) && (this.mRegisterReq != null))
    {
      this.mRegisterReq.cancelReq();
      return true;
    }
    if ((curRequest == 3) && (this.mLoginReq != null))
    {
      this.mLoginReq.cancelReq();
      return true;
    }
    return false;
  }

  /**
   * Codes 500 and 600 both end the flow as network errors, 700 as a cancellation and 800 as a
   * request error. The three parser-error codes end it as a parse failure, and the three success
   * codes advance the chain.
   */
  final void handleReqMsg(Message message)
  {
    switch (message.what)
    {
    case 500:
    {
      String str = (String)message.obj;
      LogUtil.printDebugLog(TAG, "init Account: req:" + AccountMgr.getInst().getCurRequest() + " —— network err:" + str);
      onNetworkError();
      return;
    }
    case 600:
      onNetworkError();
      return;
    case 700:
      onRequestCanceled();
      return;
    case 800:
      onRequestError();
      return;
    case CHECKACCOUNT_RESULT_PARSER_ERR:
    case REGISTER_RESULT_PARSER_ERR:
    case LOGIN_RESULT_PARSER_ERR:
      LogUtil.printDebugLog(TAG, "init Account: req:" + AccountMgr.getInst().getCurRequest() + " —— parser error");
      onParserError();
      return;
    case CHECKACCOUNT_RESULT_PARSER_SUCCESS:
      onChkAccountParserOK(message);
      return;
    case REGISTER_RESULT_PARSER_SUCCESS:
      onRegisterParserOK(message);
      return;
    case LOGIN_RESULT_PARSER_SUCCESS:
      onLoginParserOK(message);
      return;
    default:
      LogUtil.printErrorLog(TAG, "unknown msg:" + message.what);
      return;
    }
  }

  /**
   * The no-argument Handler binds to the calling thread's Looper, so init needs a thread that has
   * one, and every request result is then handled on that thread.
   */
  public final void init()
  {
    this.mHandler = new Handler()
    {
      public void handleMessage(Message message)
      {
        HWAccountMgr.this.handleReqMsg(message);
      }
    };
  }

  /**
   * Returns false without sending anything when the listener is null, the device account cannot be
   * generated, or the stored registration already holds both a token and a user ID; in that last
   * case the listener is not called. A registered device missing either value skips the existence
   * check and logs in directly, while an unregistered one starts with the check.
   */
  public final boolean initHWAccount(HWAccountInitListener listener)
  {
    this.mHwAccountMgrListener = listener;
    if (this.mHwAccountMgrListener == null)
      return false;
    if (!HWAccountRequestCommonInfo.generateHWAccount())
      return false;
    if (AccountInfo.hasRegistered())
    {
      if ((TextUtils.isEmpty(AccountInfo.getServiceToken())) || (TextUtils.isEmpty(AccountInfo.getUserID())))
      {
        this.mRegistredOK = true;
        startLoginReq();
        return true;
      }
      return false;
    }
    startCheckAccountReq();
    return true;
  }
}
