/*
 * Holds the protocol version, account type and account copied from HWAccountRequestCommonInfo;
 * CheckAccountExistRequest reads these to build its XML body.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

public class CheckAccountExistRequestBean
{
  private String mAccount;
  private int mAccountType;
  private String mProtocolVersion;

  /**
   * The values are copied at construction, so generateHWAccount must already have succeeded or the
   * account will be null.
   */
  public CheckAccountExistRequestBean()
  {
    this.mProtocolVersion = HWAccountRequestCommonInfo.getProtocolversion();
    this.mAccountType = HWAccountRequestCommonInfo.getAccounttype();
    this.mAccount = HWAccountRequestCommonInfo.getAccount();
  }

  public String getAccount()
  {
    return this.mAccount;
  }

  public int getAccountType()
  {
    return this.mAccountType;
  }

  public String getProtocolVersion()
  {
    return this.mProtocolVersion;
  }

  public String toString()
  {
    return "CheckAccountExistRequestBean [mProtocolVersion=" + this.mProtocolVersion + ", mAccountType=" + this.mAccountType + ", mAccount=" + this.mAccount + "]";
  }
}
