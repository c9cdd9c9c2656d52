/*
 * Mutable holder for one language record with five string fields, each read and written through
 * its getter and setter. No field is checked or defaulted, so unset fields stay null. toString
 * joins all five into one line.
 */
package com.huawei.cloudwifi.db.lang;

public final class LangEntry {
    private String id;
    private String lang;
    private String serLang;
    private String syncedVersion;
    private String version;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getLang() {
        return this.lang;
    }

    public final void setLang(String lang) {
        this.lang = lang;
    }

    public final String getSerLang() {
        return this.serLang;
    }

    public final void setSerLang(String serLang) {
        this.serLang = serLang;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getSyncedVersion() {
        return this.syncedVersion;
    }

    public final void setSyncedVersion(String syncedVersion) {
        this.syncedVersion = syncedVersion;
    }

    @Override
    public final String toString() {
        // Each field gets a space and a label, and null prints as "null", so id "1" and lang "en"
        // with the rest unset give " id:1 lang:en serLang:null ver:null synedVer:null".
        StringBuffer dsb = new StringBuffer();
        dsb.append(" id:" + this.id);
        dsb.append(" lang:" + this.lang);
        dsb.append(" serLang:" + this.serLang);
        dsb.append(" ver:" + this.version);
        dsb.append(" synedVer:" + this.syncedVersion);
        return dsb.toString();
    }
}
