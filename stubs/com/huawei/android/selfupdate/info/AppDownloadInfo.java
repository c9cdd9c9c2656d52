// Stand-in for the vendor self-update SDK (com.huawei.android.selfupdate), which the tree lacks.
package com.huawei.android.selfupdate.info;

public class AppDownloadInfo {
    public String STORAGEPATH;
    public String MD5;
    public long TOTALSIZE;
    public long CURRENTPROGRESS;
    public String VERSION_CODE;
}
