/*
 * Builds the XML body for an account registration call and turns the server's XML reply into a
 * RegisterResponseBean posted to a Handler. The constructor stores a RegisterRequestBean and
 * passes the handler and the fixed registration URL to XMLRequest. createRequestPara writes a
 * RegisterCloudAccountReq document with no device information, and parseXMLResponse copies the
 * result code and the version, userAccount and userID texts into a fresh response bean. Neither
 * override is called within this class.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.LogUtil.LogType;
import com.huawei.cloudwifi.util.protocol.XMLRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class RegisterRequest extends XMLRequest {
    
    private static final String TAG_PROPERTY_RESULTCODE = "resultCode";
    private static final String TAG_RESULT = "result";
    private static final String TAG_REGISTER_REQUEST_ROOT = "RegisterCloudAccountReq";
    private static final String TAG_VERSION = "version";
    private static final String TAG_ACCOUNTTYPE = "accountType";
    private static final String TAG_USERACCOUNT = "userAccount";
    private static final String TAG_PSW = "password";
    private static final String TAG_REQCLIENTTYPE = "reqClientType";
    private static final String TAG_REGISTERCHANNEL = "registerChannel";
    private static final String TAG_USERID = "userID";

    /**
     * Fixed when the class is initialized, from whatever EnvironmentConfig.getUpUrlRoot() returns
     * at that moment.
     */
    private static final String REGISTERURL = EnvironmentConfig.getUpUrlRoot()
            + "/AccountServer/IUserInfoMng/registerCloudAccount";
    private RegisterRequestBean mRequestBean;
    /**
     * Kept so parseXMLResponse can post its outcome; a null handler means no message is sent on
     * success or failure.
     */
    private Handler mHandler;

    public RegisterRequest(Handler handler, RegisterRequestBean bean) {
        super(handler, REGISTERURL);
        mRequestBean = bean;
        mHandler = handler;
    }

    @Override
    protected String createRequestPara() {
        String xml = null;
        // A missing bean yields an empty body rather than null.
        if (null == mRequestBean) {
            xml = "";
        } else {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            
            // Children are written in the order version, accountType, userAccount, password,
            // reqClientType, registerChannel.
            try {
                xmlSerializer.setOutput(writer);
                xmlSerializer.startDocument("utf-8", false);
                xmlSerializer.startTag(null, TAG_REGISTER_REQUEST_ROOT);

                // version
                xmlSerializer.startTag(null, TAG_VERSION);
                xmlSerializer.text(mRequestBean.getProtocolVersion());
                xmlSerializer.endTag(null, TAG_VERSION);

                xmlSerializer.startTag(null, TAG_ACCOUNTTYPE);
                // The bean returns this value as an int, so it is turned into decimal text here;
                // reqClientType below is handled the same way.
                xmlSerializer.text(String.valueOf(mRequestBean.getAccountType()));
                xmlSerializer.endTag(null, TAG_ACCOUNTTYPE);

                xmlSerializer.startTag(null, TAG_USERACCOUNT);
                xmlSerializer.text(mRequestBean.getAccount());
                xmlSerializer.endTag(null, TAG_USERACCOUNT);

                xmlSerializer.startTag(null, TAG_PSW);
                xmlSerializer.text(mRequestBean.getPassword());
                xmlSerializer.endTag(null, TAG_PSW);

                xmlSerializer.startTag(null, TAG_REQCLIENTTYPE);
                xmlSerializer.text(String.valueOf(mRequestBean.getReqClientType()));
                xmlSerializer.endTag(null, TAG_REQCLIENTTYPE);

                xmlSerializer.startTag(null, TAG_REGISTERCHANNEL);
                xmlSerializer.text(mRequestBean.getRegisterChannal());
                xmlSerializer.endTag(null, TAG_REGISTERCHANNEL);

                xmlSerializer.endTag(null, TAG_REGISTER_REQUEST_ROOT);
                xmlSerializer.endDocument();
            } catch (IllegalArgumentException e) {
                LogUtil.printLog("RegisterRequest", e.toString(), LogUtil.ERROR_LEVEL);
                return xml;
            } catch (IllegalStateException e) {
                LogUtil.printLog("RegisterRequest", e.toString(), LogUtil.ERROR_LEVEL);
                return xml;
            } catch (IOException e) {
                LogUtil.printLog("RegisterRequest", e.toString(), LogUtil.ERROR_LEVEL);
                return xml;
            }
            // Read only after endDocument, when the writer holds the complete document.
            xml = writer.toString();
            // The body contains the password element and is logged only after passing through
            // getHideSecuretFieldLog.
            LogUtil.printLog("RegisterRequest", "createRequestPara"
                    + LogUtil.getHideSecuretFieldLog(xml, LogType.LogTypeXml),
                    LogUtil.INFO_LEVEL);

        }

        return xml;
    }

    @Override
    protected void parseXMLResponse(InputStream is) {
        RegisterResponseBean registerResponseBean = new RegisterResponseBean();
        String resultCode;
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(is, "UTF-8");

            int event = pullParser.getEventType();
            // Every event is visited to the end of the document; only START_TAG does work, tags
            // match by name at any depth, and a repeated tag overwrites the earlier value.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        if (TAG_RESULT.equals(pullParser.getName())) {
                            // The result code is an attribute of the result element; when it is
                            // missing the value is null, parsing fails in setResultCode, and the
                            // code stays at -1.
                            resultCode = pullParser.getAttributeValue(null, TAG_PROPERTY_RESULTCODE);
                            LogUtil.printLog("RegisterRequest", "resultCode=" + resultCode,
                                    LogUtil.INFO_LEVEL);

                            registerResponseBean.setResultCode(resultCode);
                        } else if (TAG_VERSION.equals(pullParser.getName())) {
                            // nextText leaves the parser on the element's END_TAG, so the next()
                            // below steps past it.
                            registerResponseBean.setProtocolVersion(pullParser.nextText());
                        } else if (TAG_USERACCOUNT.equals(pullParser.getName())) {
                            registerResponseBean.setUserAccount(pullParser.nextText());
                        } else if (TAG_USERID.equals(pullParser.getName())) {
                            registerResponseBean.setUserID(pullParser.nextText());
                        }

                        break;
                }

                event = pullParser.next();
            }// end while

        } catch (Exception e) {
            LogUtil.printLog("RegisterRequest", e.toString(), LogUtil.ERROR_LEVEL);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1001);
            }
            return;
        }

        // A complete parse always posts message 1004 with the bean in msg.obj, even when the
        // server reported an error, so the receiver checks isRegisteredOK.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 1004;
            msg.obj = registerResponseBean;
            mHandler.sendMessage(msg);
        }
    }
}
