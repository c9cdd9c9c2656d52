package com.huawei.cloudwifi.logic.refrssid.request;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

import java.util.List;

/**
 * Request parameters for the ssid refresh call. Only base is checked before sending.
 */
public class RefreshSsidParams implements INonObfuscateable {
    /**
     * Defaults to a new Base, so paramsIsOk only fails on null after setBase(null).
     */
    private Base base = new Base();

    private int type;

    private int queryType;

    /**
     * 当前版本号
     */
    private long ver;

    private List<Integer> condition;

    public Base getBase() {
        return base;
    }

    public List<Integer> getCondition() {
        return condition;
    }

    public int getQueryType() {
        return queryType;
    }

    public int getType() {
        return type;
    }

    public long getVer() {
        return ver;
    }

    /**
     * 检查接口必填字段
     *
     * @return true or false
     */
    public boolean paramsIsOk() {
        // type, queryType, ver and condition are not validated here.
        return base.allMustFieldIsOK();
    }

    /**
     * @param base
     *            the base to set
     */
    public void setBase(Base base) {
        this.base = base;
    }

    /**
     * @param condition
     *            the condition to set
     */
    public void setCondition(List<Integer> condition) {
        this.condition = condition;
    }

    /**
     * @param queryType
     *            the queryType to set
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param ver
     *            the ver to set
     */
    public void setVer(long ver) {
        this.ver = ver;
    }

    /**
     * 无敏感参数的toString，用于打印日志
     *
     * @return 无敏感信息的toString
     */
    @Override
    public String toString() {
        // base is left out of this text. Each condition item prints in brackets, e.g. [1][2], and
        // nothing follows the label when condition is null.
        StringBuffer sb = new StringBuffer();
        sb.append(" type:" + type);
        sb.append(" queryType:" + queryType);
        sb.append(" ver:" + ver);
        sb.append(" codition:");
        if (condition != null) {
            for (Integer cd : condition) {
                sb.append("[" + cd + "]");
            }
        }
        return sb.toString();
    }

}
