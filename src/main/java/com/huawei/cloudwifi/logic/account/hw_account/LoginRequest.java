/*
 * Builds the XML body for an account login call and turns the server's XML reply into a
 * LoginResponseBean posted to a Handler. The constructor stores a LoginRequestBean and passes the
 * handler and the fixed login URL to XMLRequest. createRequestPara serializes the bean's values
 * into a UserLoginAuthReq document. parseXMLResponse pull-parses a response stream, copying the
 * result code and the version, userID, ServiceToken and siteID texts into a fresh response bean.
 * Neither override is called within this class.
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

public class LoginRequest extends XMLRequest {

    /**
     * Element and attribute names used both to write the request document and to match tags in the
     * reply; each must match the server's spelling exactly, case included.
     */
    private static final String TAG_DEVICETYPE = "deviceType";
    private static final String TAG_PROPERTY_RESULTCODE = "resultCode";
    private static final String TAG_RESULT = "result";
    private static final String TAG_REGISTER_REQUEST_ROOT = "UserLoginAuthReq";
    private static final String TAG_VERSION = "version";
    private static final String TAG_ACCOUNTTYPE = "accountType";
    private static final String TAG_USERACCOUNT = "userAccount";
    private static final String TAG_IFGETDEVICEINFOLIST = "ifGetDeviceInfoList";
    private static final String TAG_PSW = "password";
    private static final String TAG_DEVICEINFO = "deviceInfo";
    private static final String TAG_DEVICEID = "deviceID";
    private static final String TAG_TERMINALTYPE = "terminalType";
    private static final String TAG_REQCLIENTTYPE = "reqClientType";
    private static final String TAG_REGISTERCHANNEL = "registerChannel";
    private static final String TAG_APPID = "appID";
    private static final String TAG_USERID = "userID";
    private static final String TAG_SERVICETOKEN = "ServiceToken";
    private static final String TAG_SITEID = "siteID";

    /**
     * Computed once when the class is initialized, so the root returned by
     * EnvironmentConfig.getUpUrlRoot() at that moment is used for every later LoginRequest, even
     * if it changes afterwards.
     */
    private static final String LOGINURL = EnvironmentConfig.getUpUrlRoot()
            + "/AccountServer/IUserInfoMng/userLoginAuth";
    private LoginRequestBean mRequestBean;
    /**
     * Kept so parseXMLResponse can post its outcome; when it is null, both the parsed bean and the
     * failure notice are dropped without any message.
     */
    private Handler mHandler;

    public LoginRequest(Handler handler, LoginRequestBean bean) {
        super(handler, LOGINURL);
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

            // The call order here fixes the order of children in the request: version,
            // accountType, userAccount, ifGetDeviceInfoList, password, deviceInfo, reqClientType,
            // registerChannel, then appID.
            try {
                xmlSerializer.setOutput(writer);
                // Writes an XML declaration with encoding utf-8 and standalone set to no before
                // the root element.
                xmlSerializer.startDocument("utf-8", false);
                xmlSerializer.startTag(null, TAG_REGISTER_REQUEST_ROOT);

                // version
                xmlSerializer.startTag(null, TAG_VERSION);
                xmlSerializer.text(mRequestBean.getProtocolVersion());
                xmlSerializer.endTag(null, TAG_VERSION);

                xmlSerializer.startTag(null, TAG_ACCOUNTTYPE);
                xmlSerializer.text(mRequestBean.getAccountType());
                xmlSerializer.endTag(null, TAG_ACCOUNTTYPE);

                xmlSerializer.startTag(null, TAG_USERACCOUNT);
                xmlSerializer.text(mRequestBean.getAccount());
                xmlSerializer.endTag(null, TAG_USERACCOUNT);

                xmlSerializer.startTag(null, TAG_IFGETDEVICEINFOLIST);
                xmlSerializer.text(mRequestBean.getIfGetDeviceInfoList());
                xmlSerializer.endTag(null, TAG_IFGETDEVICEINFOLIST);

                xmlSerializer.startTag(null, TAG_PSW);
                xmlSerializer.text(mRequestBean.getPassword());
                xmlSerializer.endTag(null, TAG_PSW);

                // deviceInfo is a container: deviceType, deviceID and terminalType nest inside it,
                // and it must be closed before reqClientType starts so the remaining fields sit
                // directly under the root.
                xmlSerializer.startTag(null, TAG_DEVICEINFO);

                xmlSerializer.startTag(null, TAG_DEVICETYPE);
                xmlSerializer.text(mRequestBean.getDeviceType());
                xmlSerializer.endTag(null, TAG_DEVICETYPE);

                xmlSerializer.startTag(null, TAG_DEVICEID);
                xmlSerializer.text(mRequestBean.getDeviceID());
                xmlSerializer.endTag(null, TAG_DEVICEID);

                xmlSerializer.startTag(null, TAG_TERMINALTYPE);
                xmlSerializer.text(mRequestBean.getTerminalType());
                xmlSerializer.endTag(null, TAG_TERMINALTYPE);

                xmlSerializer.endTag(null, TAG_DEVICEINFO);

                xmlSerializer.startTag(null, TAG_REQCLIENTTYPE);
                xmlSerializer.text(mRequestBean.getReqClientType());
                xmlSerializer.endTag(null, TAG_REQCLIENTTYPE);

                xmlSerializer.startTag(null, TAG_REGISTERCHANNEL);
                // The registerChannel element carries the bean's login channel value; the tag name
                // is the same one the register request uses.
                xmlSerializer.text(mRequestBean.getLoginChannelChannal());
                xmlSerializer.endTag(null, TAG_REGISTERCHANNEL);

                xmlSerializer.startTag(null, TAG_APPID);
                xmlSerializer.text(mRequestBean.getAppid());
                xmlSerializer.endTag(null, TAG_APPID);

                xmlSerializer.endTag(null, TAG_REGISTER_REQUEST_ROOT);
                xmlSerializer.endDocument();
            } catch (IllegalArgumentException e) {
                LogUtil.printLog("LoginRequest", e.toString(), LogUtil.ERROR_LEVEL);
                return xml;
            } catch (IllegalStateException e) {
                LogUtil.printLog("LoginRequest", e.toString(), LogUtil.ERROR_LEVEL);
                return xml;
            } catch (IOException e) {
                LogUtil.printLog("LoginRequest", e.toString(), LogUtil.ERROR_LEVEL);
                return xml;
            }
            // The StringWriter holds the complete document only after endDocument has run, which
            // is why it is read after the try block.
            xml = writer.toString();
            // The body, which includes the password element, goes through getHideSecuretFieldLog
            // with LogTypeXml before it is logged.
            LogUtil.printLog("LoginRequest", "createRequestPara"
                    + LogUtil.getHideSecuretFieldLog(xml, LogType.LogTypeXml),
                    LogUtil.INFO_LEVEL);

        }

        return xml;
    }

    @Override
    protected void parseXMLResponse(InputStream is) {
        // One bean is filled across the whole parse; fields whose tags never appear stay null and
        // the result code stays at -1.
        LoginResponseBean registerResponseBean = new LoginResponseBean();
        String resultCode;
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(is, "UTF-8");

            int event = pullParser.getEventType();
            // Walks every event to the end of the document; only START_TAG events do work, and
            // tags are matched by name at any depth, so a repeated tag overwrites the value taken
            // from an earlier one.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        if (TAG_RESULT.equals(pullParser.getName())) {
                            // The code comes from the resultCode attribute of the result element,
                            // not its text; if the attribute is absent the value is null,
                            // setResultCode fails to parse it, and the code stays -1.
                            resultCode = pullParser.getAttributeValue(null, TAG_PROPERTY_RESULTCODE);
                            LogUtil.printLog("LoginRequest", "resultCode=" + resultCode,
                                    LogUtil.INFO_LEVEL);

                            registerResponseBean.setResultCode(resultCode);
                        } else if (TAG_VERSION.equals(pullParser.getName())) {
                            // nextText returns the element's text and leaves the parser on its
                            // END_TAG, so the next() at the bottom of the loop moves past the
                            // closed element.
                            registerResponseBean.setProtocolVersion(pullParser.nextText());
                        } else if (TAG_USERID.equals(pullParser.getName())) {
                            registerResponseBean.setUserID(pullParser.nextText());
                        } else if (TAG_SERVICETOKEN.equals(pullParser.getName())) {
                            registerResponseBean.setServiceToken(pullParser.nextText());
                        } else if (TAG_SITEID.equals(pullParser.getName())) {
                            registerResponseBean.setSiteId(pullParser.nextText());
                        }

                        break;
                }

                event = pullParser.next();
            }// end while

        } catch (Exception e) {
            LogUtil.printLog("LoginRequest", e.toString(), LogUtil.ERROR_LEVEL);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1002);
            }
            return;
        }

        // After a complete parse the bean goes out as message 1005 in msg.obj whatever result code
        // it holds, so the receiver has to inspect the bean to tell a successful login from a
        // server-side error.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 1005;
            msg.obj = registerResponseBean;
            mHandler.sendMessage(msg);
        }
    }
}
