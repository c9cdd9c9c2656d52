/*
 * Asks the account server whether a password account exists for the device account, and turns the
 * XML reply into a CheckAccountExistResponseBean. The parent XMLRequest receives the handler and
 * the endpoint URL; this class supplies the request body through createRequestPara and reads the
 * response stream in parseXMLResponse. The result goes back only through the handler, as what 1003
 * with the bean on success or as an empty what 1000 when parsing throws.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.protocol.XMLRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class CheckAccountExistRequest extends XMLRequest
{
  /**
   * The URL is built when the class loads, so it uses whatever root EnvironmentConfig returns at
   * that moment.
   */
  private static final String CHECKACCOUNTURL = EnvironmentConfig.getUpUrlRoot() + "/AccountServer/IUserInfoMng/chkHasPasswdAcct";
  private static final String TAG = "CheckAccountExistRequest";
  private static final String TAG_ACCOUNTTYPE = "accountType";
  private static final String TAG_ACCTSECURITYFLAG = "acctSecurityFlag";
  private static final String TAG_CHECKPWD_REQUEST_ROOT = "ChkHasPasswdAcctReq";
  private static final String TAG_EXISTCLOUDACCOUNT = "existCloudAccount";
  private static final String TAG_REGISTERAPPNAME = "registerAppName";
  private static final String TAG_USERACCOUNT = "userAccount";
  private static final String TAG_VERSION = "version";
  /**
   * This is the same handler given to the parent; it is kept here because parseXMLResponse posts
   * its results to it directly.
   */
  private Handler mHandler;
  private CheckAccountExistRequestBean mRequestBean;

  public CheckAccountExistRequest(Handler handler, CheckAccountExistRequestBean requestBean)
  {
    super(handler, CHECKACCOUNTURL);
    this.mHandler = handler;
    this.mRequestBean = requestBean;
  }

  /**
   * Writes the version, the account type and the account, in that order, under the root
   * ChkHasPasswdAcctReq. Returns null when the bean is null or serialization throws.
   */
  protected String createRequestPara()
  {
    if (this.mRequestBean == null)
      return null;
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter writer = new StringWriter();
    try
    {
      serializer.setOutput(writer);
      // Passing false writes standalone="no" in the XML declaration.
      serializer.startDocument("utf-8", Boolean.valueOf(false));
      serializer.startTag(null, TAG_CHECKPWD_REQUEST_ROOT);
      serializer.startTag(null, TAG_VERSION);
      serializer.text(this.mRequestBean.getProtocolVersion());
      serializer.endTag(null, TAG_VERSION);
      serializer.startTag(null, TAG_ACCOUNTTYPE);
      // The int type is sent as its decimal text, so type 0 becomes "0".
      serializer.text(String.valueOf(this.mRequestBean.getAccountType()));
      serializer.endTag(null, TAG_ACCOUNTTYPE);
      serializer.startTag(null, TAG_USERACCOUNT);
      serializer.text(this.mRequestBean.getAccount());
      serializer.endTag(null, TAG_USERACCOUNT);
      serializer.endTag(null, TAG_CHECKPWD_REQUEST_ROOT);
      serializer.endDocument();
      // The log receives the output of getHideSecuretFieldLog instead of the raw XML, while the
      // raw XML is what gets returned.
      LogUtil.printLog(TAG, "createRequestPara" + LogUtil.getHideSecuretFieldLog(writer.toString(), LogUtil.LogType.LogTypeXml), LogUtil.INFO_LEVEL);
      return writer.toString();
    }
    catch (IllegalArgumentException e)
    {
      LogUtil.printLog(TAG, e.toString(), LogUtil.ERROR_LEVEL);
      return null;
    }
    catch (IllegalStateException e)
    {
      LogUtil.printLog(TAG, e.toString(), LogUtil.ERROR_LEVEL);
      return null;
    }
    catch (IOException e)
    {
      LogUtil.printLog(TAG, e.toString(), LogUtil.ERROR_LEVEL);
    }
    return null;
  }

  /**
   * Visits every start tag at any depth and copies the four known elements into the bean. Unknown
   * tags are skipped, and elements that never appear leave their fields null. On END_DOCUMENT the
   * bean is posted as what 1003, which HWAccountMgr names CHECKACCOUNT_RESULT_PARSER_SUCCESS.
   */
  protected void parseXMLResponse(InputStream stream)
  {
    CheckAccountExistResponseBean bean = new CheckAccountExistResponseBean();
    try
    {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(stream, "UTF-8");
      // The loop has no exit condition of its own; it ends only through the return at END_DOCUMENT
      // or through an exception.
      for (int eventType = parser.getEventType(); ; eventType = parser.next())
      {
        if (eventType == XmlPullParser.END_DOCUMENT)
        {
          Message message;
          if (this.mHandler != null)
          {
            message = new Message();
            message.what = 1003;
            message.obj = bean;
            this.mHandler.sendMessage(message);
          }
          return;
        }
        if (eventType != XmlPullParser.START_TAG)
          continue;
        // nextText consumes the element's text and its end tag, so the following parser.next()
        // continues after the element.
        if (TAG_VERSION.equals(parser.getName()))
          bean.setProtocolVersion(parser.nextText());
        else if (TAG_EXISTCLOUDACCOUNT.equals(parser.getName()))
          bean.setExistCloudAccount(parser.nextText());
        else if (TAG_ACCTSECURITYFLAG.equals(parser.getName()))
          bean.setAcctSecurityFlag(parser.nextText());
        else if (TAG_REGISTERAPPNAME.equals(parser.getName()))
          bean.setRegisterAppName(parser.nextText());
      }
    }
    catch (Exception e)
    {
      // Any failure, including an empty or malformed stream, becomes what 1000
      // (CHECKACCOUNT_RESULT_PARSER_ERR), and any partly filled bean is dropped.
      LogUtil.printLog(TAG, e.toString(), LogUtil.ERROR_LEVEL);
      if (this.mHandler != null)
        this.mHandler.sendEmptyMessage(1000);
    }
  }
}
