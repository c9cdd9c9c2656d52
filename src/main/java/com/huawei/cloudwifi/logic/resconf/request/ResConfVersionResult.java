/*
 * Holds the parsed reply of the resource configuration version query, filled field by field by
 * ResConfVersionFetcher.parseResConfVersion. It mirrors GetResConfVersionParams, except that it
 * carries resultCode and has no Base or aID. supActs holds the values parsed from the reply's
 * onlActs array, and shaVer is read through getOnlActsShaVer. Versions the reply lacked stay 0 and
 * absent lists stay null. Lists are stored and returned by reference.
 */
package com.huawei.cloudwifi.logic.resconf.request;

import com.huawei.cloudwifi.been.LangConf;

import java.util.List;

public final class ResConfVersionResult {

    /**
     * Never null or empty on an instance returned by ResConfVersionFetcher, because parsing
     * returns null when the code is missing.
     */
    private String         resultCode;

    private long           opVer;

    private long           opPrVer;

    private long           rgVer;

    private long           ssidVer;

    private List<LangConf> langconf;

    private long           plVer;

    /**
     * Filled from the reply's onlActs array, not from a supActs key.
     */
    private List<Integer>  supActs;

    private long           shaVer;

    private int            advSup;

    public final int getAdvSup() {
        return advSup;
    }

    public final long getOnlActsShaVer() {
        return shaVer;
    }

    public final long getOpPrVer() {
        return opPrVer;
    }

    public final long getOpVer() {
        return opVer;
    }

    public final long getPlVer() {
        return plVer;
    }

    public final long getRgVer() {
        return rgVer;
    }

    public final String getResultCode() {
        return resultCode;
    }

    public final long getSsidVer() {
        return ssidVer;
    }

    public final List<Integer> getSupActs() {
        return supActs;
    }

    public final List<LangConf> getLangconf() {
        return langconf;
    }

    public final void setAdvSup(int advSup) {
        this.advSup = advSup;
    }

    public final void setOpVer(long opVer) {
        this.opVer = opVer;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public final void setLangconf(List<LangConf> langconf) {
        this.langconf = langconf;
    }

    public final void setOpPrVer(long opPrVer) {
        this.opPrVer = opPrVer;
    }

    public final void setSupActs(List<Integer> supActs) {
        this.supActs = supActs;
    }

    public final void setRgVer(long rgVer) {
        this.rgVer = rgVer;
    }

    public final void setSsidVer(long ssidVer) {
        this.ssidVer = ssidVer;
    }

    public final void setShaVer(long shaVer) {
        this.shaVer = shaVer;
    }

    public final void setPlVer(long plVer) {
        this.plVer = plVer;
    }

    @Override
    public final String toString() {
        // Same layout as GetResConfVersionParams.toString, except that resultCode leads and
        // supActs values are labelled onlActs; null lists are skipped.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" resultCode:" + resultCode);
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
                buffer.append(" onlActs:" + instance);
            }
        }
        buffer.append(" shaVer:" + shaVer);
        buffer.append(" advSup:" + advSup);
        return buffer.toString();
    }
}
