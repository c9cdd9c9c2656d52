/*
 * Holds the result of an update check and fills itself from three server responses.
 * parseJsonToVersionInfo reads the check JSON: status, the force flag, and the component's
 * version, URL and size. parseJsonToVersioinapk reads the package descriptor XML: paths, MD5,
 * size, package and version. parseXmlChangelogToVersionInfo picks the changelog text for the
 * device language. All parsers write into the same mutable fields; both the JSON and the XML
 * parser set totalSize, so the one run last wins. Parse errors are logged and swallowed, leaving
 * fields null for isValidate and isNewVersion to judge.
 */
package com.huawei.cloudwifi.ui.more.update;

import android.text.TextUtils;

import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewVersionInfo {
    /**
     * 语言
     */
    public static final String LANGUAGE_EN = "en-us";
    /**
     * 表示升级失败
     */
    public static final String RESPONSE_STATUS_ERROR = "-1";
    /**
     * 表示有新版本
     */
    public static final String RESPONSE_STATUS_SUCCESS_NEW_VERSION = "0";
    /**
     * 表示没有新版本
     */
    public static final String RESPONSE_STATUS_SUCCESS_NO_VERSION = "1";
    /**
     * 表示服务器端没处理好
     */
    public static final String RESPONSE_STATUS_SERVER_BUSY = "2";
    
    /**
     * 表示强制升级
     */
    public static final String RESPONSE_FORCE_UPDATE = "1";
    
    /**
     * 表示非强制升级
     */
    public static final String RESPONSE_NOT_FORCE_UPDATE = "0";
    
    /**
     * 全量apk
     */
    public static final String FULLSTR = "full";
    private static final String TAG = "NewVersionInfo";
    /**
     * Package size, set from JSON "size" as a double or from XML "size" as a long, whichever parse
     * ran last.
     */
    private double totalSize;
    /**
     * Source path from the XML spath tag. It is appended to url in getApkPath and is required by
     * isValidate.
     */
    private String sPath = null;
    private String dPath = null;
    private String apkPath = null;
    private String filePath = null;
    private String versionId = null;
    private String strMd5 = null;
    private String name = null;
    private String version = null;
    private String description = null;
    private String url = null;
    private String createtime = null;
    private String packageName = null;
    private String versionCode = null;
    private String versionName = null;
    /**
     * Raw status string from the check JSON, compared against the RESPONSE_STATUS_* constants.
     */
    private String status = null;
    /**
     * Only the exact string "1" counts as forced in isForceUpdate; null or any other value means
     * optional.
     */
    private String forceUpdate = null;
    /**
     * Text chosen by parseXmlChangelogToVersionInfo for the device language, or the en-us text as
     * a fallback.
     */
    private String changelog = null;
    
    public NewVersionInfo()
    {
    }
    
    /**
     * Sets the download descriptor fields directly, without parsing. version, url, status and the
     * other check fields stay null, and filePath is not set here.
     */
    public NewVersionInfo(long totalSize, String sPath, String apkPath, String dPath,
            String versionId, String strMd5)
    {
        this.totalSize = totalSize;
        this.sPath = sPath;
        this.apkPath = apkPath;
        this.dPath = dPath;
        this.versionId = versionId;
        this.strMd5 = strMd5;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public boolean isForceUpdate() {
        return RESPONSE_FORCE_UPDATE.equals(forceUpdate);
    }

    public String getUrl()
    {
        return url;
    }

    public String getChangelog()
    {
        return changelog;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getApkPath() {
        apkPath = url + FULLSTR+File.separator+sPath;
        return apkPath;
    }

    public String getStrMd5() {
        return strMd5;
    }

    public String getName() {
        return name;
    }
    
    /**
     * 判断是否需要升级
     * @param currentVersionCode 当前版本号
     * @return 服务器版本号为空或大于当前版本号时返回true
     */
    public boolean isNewVersion(int currentVersionCode){
        // An empty server version counts as newer, so this returns true. A non-numeric version
        // makes Integer.parseInt throw NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        
        int newVersionCode = Integer.parseInt(version);
        // Strictly greater means newer. For example, current 12 with server "13" gives true, but
        // server "12" gives false.
        if(currentVersionCode < newVersionCode) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 版本信息是否正确
     * @return 
     */
    public boolean isValidate() {
        // All four fields are required; they come from the XML descriptor (sPath, strMd5) and the
        // check JSON (version, versionId), so both parses must have succeeded.
        if (TextUtils.isEmpty(sPath)
                || TextUtils.isEmpty(version)
                || TextUtils.isEmpty(versionId)
                || TextUtils.isEmpty(strMd5)) {
            return false;
        } else { 
            return true;
        }
    }
    
    /**
     * Picks the feature text under the language element whose first attribute equals the device's
     * lowercase language-region string, such as "zh-cn". If no language matched, it falls back to
     * the "en-us" text. language tracks the most recent language start tag, so each feature is
     * attributed to the language element read before it.
     */
    public void parseXmlChangelogToVersionInfo(InputStream inStream) {
        XmlPullParser pullParser = null;
        InputStream inputStream = null;
        String defaultStr = null;
        try {
            // Strips a leading UTF-8 byte order mark so the pull parser sees the XML declaration
            // first.
            inputStream = UpdateHelper.getInputStream(inStream);
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(inputStream, HTTP.UTF_8);
            String currentLanguage = UpdateHelper.getLanguage(FusionField.getmContext());
            String language = null;
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (UpdateHelper.LANGUAGE.equalsIgnoreCase(nodeName))
                        {
                            // Attribute index 0 is taken whatever its name, so the language code
                            // must be the element's first attribute.
                            language = pullParser.getAttributeValue(0);
                        } else if (UpdateHelper.FEATURE.equalsIgnoreCase(nodeName)) {
                            if (currentLanguage.equals(language)) {
                                // nextText consumes the element's text and moves the parser to its
                                // end tag, so it can be called only once per feature element.
                                changelog = pullParser.nextText();
                            }
                            // 英文说明作为缺省内容
                            if(LANGUAGE_EN.equals(language)) {
                                // When changelog is already set, by this feature or an earlier
                                // one, the en-us text is not read, because the default will not be
                                // used. This also avoids a second nextText on the same element.
                                if(changelog == null) {
                                    defaultStr = pullParser.nextText();
                                } else {
                                    defaultStr = changelog;
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
            
            // Applies the en-us default only when no feature matched the device language; if
            // neither exists, changelog stays null.
            if(changelog == null) {
                changelog = defaultStr;
            }
        } catch (XmlPullParserException e) {
            LogUtil.printErrorLog(TAG, " parse apk response xml error:" + e.getMessage());
        } catch (Exception e) {
            // Any other failure is also logged and swallowed, so callers only ever see an
            // unchanged or null changelog.
            LogUtil.printErrorLog(TAG, " parse apk response xml error:" + e.getMessage());
        } finally {
            if(inputStream != null) {
                safeClose(inputStream);
            }
        }
    }
    
    public void parseJsonToVersionInfo(String versionInfo) {
        // Reads status and, only when status is "0", every element of components. Each component
        // overwrites the previous one, so the fields end up holding the last component's values.
        // For example, status "1" skips components but still reads forcedupdate. A key missing
        // from a component throws JSONException before forcedupdate is read, leaving forceUpdate
        // null while earlier fields stay set.
        LogUtil.printInfoLog(TAG, "update versionInfo back info: " + versionInfo);
        try {
            JSONObject jsonObject = new JSONObject(versionInfo);
            status = jsonObject.getString("status");
            if (RESPONSE_STATUS_SUCCESS_NEW_VERSION.equals(status)) {
                JSONArray components = jsonObject.getJSONArray("components");
                int size = components.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject2 = components.getJSONObject(i);
                    name = jsonObject2.getString("name");
                    version = jsonObject2.getString("version");
                    versionId = jsonObject2.getString("versionID");
                    url = jsonObject2.getString("url");
                    totalSize = jsonObject2.getDouble("size");
                    createtime = jsonObject2.getString("createTime");
                    description = jsonObject2.getString("description");
                    
                }
            }
            forceUpdate = jsonObject.getString("forcedupdate");
        } catch (JSONException e) {
            LogUtil.printErrorLog(TAG, "parse fileurl response json error:" + e.getMessage());
        }
    }

    /**
     * 解析apk返回的xml
     * @param inStream
     */
    public void parseJsonToVersioinapk(InputStream inStream) {
        // Matches tag names case-insensitively and takes each matched element's text. Unknown tags
        // are skipped, and a repeated tag overwrites the earlier value.
        XmlPullParser pullParser;
        InputStream inputStream = null;
        try {
            LogUtil.printInfoLog(TAG, "parseJsonToVersioinapk");
            inputStream = UpdateHelper.getInputStream(inStream);
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(inputStream, HTTP.UTF_8);
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        if (UpdateHelper.SPATH.equalsIgnoreCase(nodeName)) {
                            sPath = pullParser.nextText();
                        }
                        else if (UpdateHelper.DPATH.equalsIgnoreCase(nodeName)) {
                            dPath = pullParser.nextText();
                        }
                        else if (UpdateHelper.MD5_TAG.equalsIgnoreCase(nodeName)) {
                            strMd5 = pullParser.nextText();
                        }
                        else if (UpdateHelper.TOTAL_SIZE.equalsIgnoreCase(nodeName)) {
                            // size is parsed as a long. A non-numeric value throws
                            // NumberFormatException, which neither catch clause handles, so it
                            // propagates after the finally block closes the stream.
                            totalSize = Long.parseLong(pullParser.nextText());
                        }
                        else if (UpdateHelper.PACKAGE_NAME.equalsIgnoreCase(nodeName)) {
                            packageName = pullParser.nextText();
                        }
                        else if (UpdateHelper.NEW_VERSION.equalsIgnoreCase(nodeName)) {
                            versionName = pullParser.nextText();
                        }
                        else if (UpdateHelper.NEW_VERSIONCODE.equalsIgnoreCase(nodeName)) {
                            versionCode = pullParser.nextText();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtil.printErrorLog(TAG, " parse apk response xml error:" + e.getMessage());
            
        } catch (IOException e) {
            LogUtil.printErrorLog(TAG, " parse apk response xml error:" + e.getMessage());
        } finally {
            // Closing the wrapping stream also closes the caller's stream underneath it.
            if(inputStream != null) {
                safeClose(inputStream);
            }
        }
    }
    
    /**
     * Swallows close failures, printing them, so a failed close cannot replace the outcome of the
     * parse.
     */
    private static void safeClose(InputStream responseInputStream) {
        if (responseInputStream != null) {
            try {
                responseInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public double getTotalSize() {
        return totalSize;
    }
    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }
    public String getsPath() {
        return sPath;
    }
    public String getdPath() {
        return dPath;
    }
    public String getPackageName() {
        return packageName;
    }
    public String getVersionCode() {
        return versionCode;
    }
    public String getVersionName() {
        return versionName;
    }
    public String getStatus() {
        return status;
    }
    public String getCreatetime() {
        return createtime;
    }
}
