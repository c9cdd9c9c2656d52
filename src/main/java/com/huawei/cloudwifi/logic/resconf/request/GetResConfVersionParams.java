/*
 * Carries the fields of a resource configuration version query: a Base of common fields, aID,
 * several long version fields, the langconf list, supActs and advSup. ResConfVersionFetcher calls
 * paramsIsOk first and, only if it passes, wraps this object in a GafRequest as the request
 * payload. Numeric fields start at 0 and lists at null until set. Setters keep the caller's list
 * reference instead of copying it, so later edits to that list show up here.
 */
package com.huawei.cloudwifi.logic.resconf.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.LangConf;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

import java.util.List;

public class GetResConfVersionParams implements INonObfuscateable {

    /**
     * 公共参数
     */
    private Base base = new com.huawei.cloudwifi.logic.account.gafrequest.Base();

    private String                aID;

    private long                  opVer;

    private long                  opPrVer;

    private long                  rgVer;

    private long                  ssidVer;

    /**
     * 语言包版本信息列表
     */
    private List<LangConf>        langconf;

    private long                  plVer;

    private List<Integer>         supActs;

    private long                  shaVer;

    private int                   advSup;

    public String getAID() {
        return aID;
    }

    public int getAdvSup() {
        return advSup;
    }

    public Base getBase() {
        return base;
    }

    public List<LangConf> getLangconf() {
        return langconf;
    }

    public long getOpPrVer() {
        return opPrVer;
    }

    public long getOpVer() {
        return opVer;
    }

    public long getPlVer() {
        return plVer;
    }

    public long getRgVer() {
        return rgVer;
    }

    public long getShaVer() {
        return shaVer;
    }

    public long getSsidVer() {
        return ssidVer;
    }

    public List<Integer> getSupActs() {
        return supActs;
    }

    /**
     * 校验参数是否合法
     * 
     * @return true; 合法 ; false 非法
     */
    public boolean paramsIsOk() {
        // Both conditions must hold: every field Base treats as required must be OK, and aID must
        // be non-empty. A null or "" aID therefore fails even when base is complete. If
        // setBase(null) was called, this throws NullPointerException, and ResConfVersionFetcher's
        // generic catch turns that into a null result.
        return base.allMustFieldIsOK() && !TextUtils.isEmpty(aID);
    }

    public void setAID(String aID) {
        this.aID = aID;
    }

    public void setAdvSup(int advSup) {
        this.advSup = advSup;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setLangconf(List<LangConf> langconf) {
        this.langconf = langconf;
    }

    public void setOpPrVer(long opPrVer) {
        this.opPrVer = opPrVer;
    }

    public void setOpVer(long opVer) {
        this.opVer = opVer;
    }

    public void setPlVer(long plVer) {
        this.plVer = plVer;
    }

    public void setRgVer(long rgVer) {
        this.rgVer = rgVer;
    }

    public void setShaVer(long shaVer) {
        this.shaVer = shaVer;
    }

    public void setSsidVer(long ssidVer) {
        this.ssidVer = ssidVer;
    }

    public void setSupActs(List<Integer> supActs) {
        this.supActs = supActs;
    }

    @Override
    public String toString() {
        // Each element of a non-null list gets its own prefixed entry, so supActs [1, 2] appears
        // as " supActs:1 supActs:2". A null list is left out entirely, while a null aID prints as
        // "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append(" base:" + base);
        buffer.append(" aID:" + aID);
        buffer.append(" opVer:" + opVer);
        buffer.append(" opPrVer:" + opPrVer);
        buffer.append(" rgVer:" + rgVer);
        buffer.append(" ssidVer:" + ssidVer);
        if (langconf != null) {
            for (LangConf instance : langconf) {
                buffer.append(" langconf:" + instance);
            }
        }
        buffer.append(" plVer:" + plVer);
        if (supActs != null) {
            for (Integer instance : supActs) {
                buffer.append(" supActs:" + instance);
            }
        }
        buffer.append(" shaVer:" + shaVer);
        buffer.append(" advSup:" + advSup);
        return buffer.toString();
    }

}
