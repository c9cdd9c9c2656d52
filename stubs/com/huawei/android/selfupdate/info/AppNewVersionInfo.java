// Stand-in for the vendor self-update SDK (com.huawei.android.selfupdate), which the tree lacks.
package com.huawei.android.selfupdate.info;

public class AppNewVersionInfo {
    public String VERSION_NAME;
    public String VERSION_CODE;
    public String VERSION_ID;
    public String DESCRIPTION;
    public int FORCEREMIND;
}
