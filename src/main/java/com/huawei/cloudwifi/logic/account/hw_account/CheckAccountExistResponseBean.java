/*
 * Holds the four text values parsed from the account-existence reply.
 * CheckAccountExistRequest.parseXMLResponse fills them through the setters, and HWAccountMgr
 * decides between login and registration through isHWAccountWithTModleExist.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

public class CheckAccountExistResponseBean
{
  private static final String EXIST_HWACCOUNT_FLAG_NOT_EXIST = "0";
  private String mAcctSecurityFlag;
  private String mExistCloudAccount;
  private String mProtocolVersion;
  private String mRegisterAppName;

  public String getAcctSecurityFlag()
  {
    return this.mAcctSecurityFlag;
  }

  public String getExistCloudAccount()
  {
    return this.mExistCloudAccount;
  }

  public String getProtocolVersion()
  {
    return this.mProtocolVersion;
  }

  public String getRegisterAppName()
  {
    return this.mRegisterAppName;
  }

  /**
   * Returns true for any non-null value other than "0". A missing element (null) or "0" counts as
   * not existing, while "1" or even an empty string counts as existing, and in that case
   * HWAccountMgr logs in instead of registering.
   */
  public boolean isHWAccountWithTModleExist()
  {
    return (this.mExistCloudAccount != null) && (!this.mExistCloudAccount.equals(EXIST_HWACCOUNT_FLAG_NOT_EXIST));
  }

  public void setAcctSecurityFlag(String acctSecurityFlag)
  {
    this.mAcctSecurityFlag = acctSecurityFlag;
  }

  public void setExistCloudAccount(String existCloudAccount)
  {
    this.mExistCloudAccount = existCloudAccount;
  }

  public void setProtocolVersion(String protocolVersion)
  {
    this.mProtocolVersion = protocolVersion;
  }

  public void setRegisterAppName(String registerAppName)
  {
    this.mRegisterAppName = registerAppName;
  }

  public String toString()
  {
    return "CheckAccountExistResponseBean [mProtocolVersion=" + this.mProtocolVersion + ", mExistCloudAccount=" + this.mExistCloudAccount + ", mAcctSecurityFlag=" + this.mAcctSecurityFlag + ", mRegisterAppName=" + this.mRegisterAppName + "]";
  }
}
